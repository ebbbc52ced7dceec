// Stand-in for com.baidu.mapapi.map.Polyline (Baidu map SDK, not served here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {

    private final int color;
    private final List<LatLng> points;

    Polyline(int color, List<LatLng> points) {
        this.color = color;
        this.points = points;
    }
}
