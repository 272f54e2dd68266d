// Stand-in for the Toutiao ad SDK (not served by any registry; ad services are not rebuilt):
// init starts the SDK and makes its manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager adManager;

    public static void init(Context context, TTAdConfig config) {
        // Ignores the config, unlike the Toutiao SDK.
        adManager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
