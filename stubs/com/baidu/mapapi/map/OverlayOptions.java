// Stand-in for com.baidu.mapapi.map.OverlayOptions (Baidu map SDK, not served here).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** Makes the overlay that BaiduMap.addOverlay adds. */
    abstract Overlay create();
}
