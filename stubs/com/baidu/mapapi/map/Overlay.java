// Stand-in for com.baidu.mapapi.map.Overlay (Baidu map SDK, not served here).
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;

    /** Takes the overlay off its map. */
    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
