// Stand-in for com.google.maps.android.clustering.view.DefaultClusterRenderer (android-maps-utils): puts one marker
// on the map per cluster of at least minClusterSize items, else one per item, each styled by its onBefore...Rendered
// hook; item markers go into the cluster manager's marker collection.
package com.google.maps.android.clustering.view;

import android.content.Context;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.ui.IconGenerator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final Context context;
    private final GoogleMap map;
    private final MarkerManager.Collection itemMarkers;
    private final Map<Marker, T> items = new HashMap<>();
    private final Map<Marker, Cluster<T>> clusters = new HashMap<>();
    private int minClusterSize = 4;
    private ClusterManager.OnClusterClickListener<T> clusterClickListener;
    private ClusterManager.OnClusterItemClickListener<T> clusterItemClickListener;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.context = context;
        this.map = map;
        itemMarkers = clusterManager.getMarkerCollection();
    }

    public int getMinClusterSize() { return minClusterSize; }
    public void setMinClusterSize(int minClusterSize) { this.minClusterSize = minClusterSize; }

    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    public Marker getMarker(T item) {
        for (Map.Entry<Marker, T> entry : items.entrySet())
            if (entry.getValue() == item) return entry.getKey();
        return null;
    }

    public void onClustersChanged(Set<? extends Cluster<T>> newClusters) {
        // Every marker is removed and made anew on each call, so markers got from getMarker go
        // stale; the library reuses the marker of an item still shown.
        itemMarkers.clear();
        items.clear();
        for (Marker marker : clusters.keySet()) marker.remove();
        clusters.clear();
        for (Cluster<T> cluster : newClusters) {
            if (cluster.getSize() >= minClusterSize) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                clusters.put(map.addMarker(options), cluster);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    items.put(itemMarkers.addMarker(options), item);
                }
            }
        }
    }

    public boolean onMarkerClick(Marker marker) {
        if (items.containsKey(marker))
            return clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick(items.get(marker));
        return clusters.containsKey(marker) && clusterClickListener != null && clusterClickListener.onClusterClick(clusters.get(marker));
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    // The default cluster icon shows the number of items.
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        // The library shows exact counts only below 10 and buckets above that, so 12 shows "10+"
        // and 57 shows "50+" on a coloured circle; this stub shows "12" and "57" with no
        // background.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(new IconGenerator(context).makeIcon(String.valueOf(cluster.getSize()))));
    }
}
