// Stand-in for the Kuaishou ad SDK (not served by any registry; ad services are not rebuilt):
// a rewarded video, which can be shown once and then plays whole.
package com.kwad.sdk.api;

import android.app.Activity;

import adsdk.Ads;

public class KsRewardVideoAd {
    private boolean shown;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in takes no play settings: the second argument is not read. */
    public void showRewardVideoAd(Activity activity, Object playConfig) {
        shown = true;
        Ads.play(listener::onVideoPlayStart, listener::onVideoPlayEnd, listener::onRewardVerify,
                listener::onPageDismiss);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
