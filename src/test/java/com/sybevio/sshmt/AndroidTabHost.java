package com.sybevio.sshmt;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's TabHost is Android's own: Robolectric's ShadowTabHost adds the tab labels to the
 * TabHost itself and never hides a page. These shadows implement nothing, so every call runs the
 * framework's code (named in robolectric.properties).
 */
@Implements(TabHost.class)
public class AndroidTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
