// Stand-in for com.baidu.mapapi.map.BitmapDescriptor (Baidu map SDK, not served here).
// Only names the image (a resource id or an asset); the stand-in map draws nothing.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;
    final String assetName;

    BitmapDescriptor(int resourceId, String assetName) {
        this.resourceId = resourceId;
        this.assetName = assetName;
    }
}
