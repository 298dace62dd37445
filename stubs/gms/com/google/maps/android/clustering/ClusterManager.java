// Stand-in for com.google.maps.android.clustering.ClusterManager (android-maps-utils): when a renderer is set and
// when the camera comes to rest, the algorithm clusters the items for the camera's zoom and the renderer shows them;
// marker clicks go to the renderer, which calls the cluster or item click listener.
package com.google.maps.android.clustering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.algo.GridBasedAlgorithm;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    private final GoogleMap map;
    private final MarkerManager.Collection markerCollection;
    private GridBasedAlgorithm<T> algorithm;
    private DefaultClusterRenderer<T> renderer;

    /**
     * Unlike the library, which makes a default algorithm and renderer, this stub starts with
     * neither, so set the algorithm, then the renderer, before adding items or listeners.
     */
    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        markerCollection = new MarkerManager.Collection(map);
    }

    // The markers of the items shown one by one.
    public MarkerManager.Collection getMarkerCollection() { return markerCollection; }
    public GridBasedAlgorithm<T> getAlgorithm() { return algorithm; }
    public void setAlgorithm(GridBasedAlgorithm<T> algorithm) { this.algorithm = algorithm; }
    public DefaultClusterRenderer<T> getRenderer() { return renderer; }
    // As in the library, clustering runs after the caller's turn (on the main looper here), so the items added
    // meanwhile are in it.
    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
        final float zoom = map.getCameraPosition().zoom;
        new Handler(Looper.getMainLooper()).post(() -> renderer.onClustersChanged(algorithm.getClusters(zoom)));
    }

    public void addItem(T item) {
        algorithm.addItem(item);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        renderer.setOnClusterClickListener(listener);
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        renderer.setOnClusterItemClickListener(listener);
    }

    @Override
    public void onCameraIdle() {
        renderer.onClustersChanged(algorithm.getClusters(map.getCameraPosition().zoom));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return renderer.onMarkerClick(marker);
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }
}
