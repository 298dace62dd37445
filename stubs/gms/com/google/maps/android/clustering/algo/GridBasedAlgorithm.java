// Stand-in for com.google.maps.android.clustering.algo.GridBasedAlgorithm (android-maps-utils): the world at the
// whole zoom level is cut into square cells of 100 dp (Web Mercator); the items in one cell make one cluster,
// placed at the cell's centre.
package com.google.maps.android.clustering.algo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GridBasedAlgorithm<T extends ClusterItem> {
    private static final int GRID_SIZE = 100;
    /**
     * Adding the same item twice counts it twice here; the library keeps its items in a set, so
     * the second add is ignored.
     */
    private final List<T> items = new ArrayList<>();

    public void addItem(T item) {
        items.add(item);
    }

    public Set<? extends Cluster<T>> getClusters(float zoom) {
        long numCells = (long) Math.ceil(256 * Math.pow(2, (int) zoom) / GRID_SIZE);
        Map<Long, GridCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            double x = Math.floor((item.getPosition().longitude / 360 + 0.5) * numCells);
            double sinY = Math.sin(Math.toRadians(item.getPosition().latitude));
            double y = Math.floor((0.5 - Math.log((1 + sinY) / (1 - sinY)) / (4 * Math.PI)) * numCells);
            long coord = (long) (numCells * x + y);
            GridCluster<T> cluster = cells.get(coord);
            if (cluster == null) {
                double lat = 90 - Math.toDegrees(2 * Math.atan(Math.exp(((y + 0.5) / numCells - 0.5) * 2 * Math.PI)));
                cluster = new GridCluster<>(new LatLng(lat, ((x + 0.5) / numCells - 0.5) * 360));
                cells.put(coord, cluster);
            }
            cluster.items.add(item);
        }
        // Clusters keep the order in which their cells were first met; the library returns a
        // HashSet, which has no fixed order.
        return new LinkedHashSet<>(cells.values());
    }

    private static class GridCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        private final List<T> items = new ArrayList<>();

        GridCluster(LatLng position) {
            this.position = position;
        }

        public LatLng getPosition() { return position; }
        public Collection<T> getItems() { return items; }
        public int getSize() { return items.size(); }
    }
}
