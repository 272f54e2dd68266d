// Stand-in for the Toutiao ad SDK (not served by any registry; ad services are not rebuilt):
// a full-screen video, which plays whole when shown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adsdk.Ads;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        // Never reports a skip or a tap, unlike the Toutiao SDK.
        Ads.play(listener::onAdShow, listener::onVideoComplete, listener::onAdClose);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
