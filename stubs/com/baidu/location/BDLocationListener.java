// Stand-in for com.baidu.location.BDLocationListener (Baidu location SDK, not served here).
package com.baidu.location;

/**
 * Receives location fixes from a LocationClient, on the main thread.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
