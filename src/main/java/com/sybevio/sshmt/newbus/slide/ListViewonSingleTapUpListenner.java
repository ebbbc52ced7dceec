/*
 * Has a single no-argument void callback, so implementers receive no position or event.
 */
package com.sybevio.sshmt.newbus.slide;

/**
 * 列表单击抬起监听
 */
public interface ListViewonSingleTapUpListenner {

    void onSingleTapUp();
}
