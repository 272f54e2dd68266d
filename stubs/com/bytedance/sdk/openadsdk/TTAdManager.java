// Stand-in for the Toutiao ad SDK (not served by any registry; ad services are not rebuilt):
// makes the object that loads ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The stand-in reads nothing from the device, so it has no permission to ask for. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
