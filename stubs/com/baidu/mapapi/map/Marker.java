// Stand-in for com.baidu.mapapi.map.Marker (Baidu map SDK, not served here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private LatLng position;
    private final BitmapDescriptor icon;
    private boolean visible = true;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Only stored here; the SDK shows or hides the marker.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
