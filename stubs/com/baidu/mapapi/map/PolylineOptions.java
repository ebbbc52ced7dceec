// Stand-in for com.baidu.mapapi.map.PolylineOptions (Baidu map SDK, not served here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    private int color;
    private List<LatLng> points;

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    @Override
    Overlay create() {
        // Fewer than two points pass here; the real SDK rejects them.
        return new Polyline(color, new ArrayList<LatLng>(points));
    }
}
