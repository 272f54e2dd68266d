// Stand-in for the Toutiao ad SDK (not served by any registry; ad services are not rebuilt):
// a rewarded video, which plays whole when shown and rewards what its request named.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adsdk.Ads;

public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setShowDownLoadBar(boolean show) {
    }

    /**
     * Drops the listener, so none of its callbacks fire, unlike the Toutiao SDK, which reports a
     * download's progress to it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Ads.play(listener::onAdShow, listener::onVideoComplete,
                () -> listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName), listener::onAdClose);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
