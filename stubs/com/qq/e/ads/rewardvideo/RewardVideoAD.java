// Stand-in for the GDT ad SDK (not served by any registry; ad services are not rebuilt):
// a rewarded video for one placement. A load answers later on the main looper and holds an ad
// until VALID_MILLIS have passed on SystemClock.elapsedRealtime's clock; a show plays it whole.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import adsdk.Ads;

public class RewardVideoAD {
    static final long VALID_MILLIS = 30 * 60 * 1000;

    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    /**
     * volumeOn is not read, unlike GDT's, which starts the video muted when it is false.
     */
    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Ads.load(posId, (code, message) -> listener.onError(new AdError(code, message)), () -> {
            shown = false;
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        shown = true;
        Ads.play(listener::onADShow, listener::onADExpose, listener::onVideoComplete, listener::onReward,
                listener::onADClose);
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
