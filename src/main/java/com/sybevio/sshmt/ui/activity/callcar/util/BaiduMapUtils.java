/*
 * Static helper for converting a GPS latitude and longitude into a Baidu LatLng.
 */
package com.sybevio.sshmt.ui.activity.callcar.util;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapUtils {

    // 未做坐标转换，始终返回null
    public static LatLng convertPointGpsToBaidu(double oldLatitude, double oldLongitude) {
        return null;
    }


}
