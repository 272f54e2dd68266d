// Stand-in for the GDT ad SDK (not served by any registry; ad services are not rebuilt):
// a banner for one placement, itself the ad's view, a solid placeholder. A load answers later on
// the main looper.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import adsdk.Ads;

public class UnifiedBannerView extends FrameLayout {
    static final int COLOR = 0xFF00897B;

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        Ads.placeholder(this, COLOR, v -> listener.onADExposure(), v -> listener.onADClicked());
    }

    public void loadAD() {
        Ads.load(posId, (code, message) -> listener.onNoAD(new AdError(code, message)), listener::onADReceive);
    }
}
