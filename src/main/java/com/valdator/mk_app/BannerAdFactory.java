/*
 * Reuses FeedAdFactory's whole attach flow and replaces only its two load hooks. The Toutiao path
 * keeps the parent's slot and listener but asks the SDK for a banner express ad. The GDT path
 * builds a unified banner view, and the container receives that view once the SDK reports an ad.
 */
package com.valdator.mk_app;

import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * The banner ad that showBannerAd puts into its container: type 1 is a Toutiao banner express ad,
 * type 3 a GDT unified banner, and any other type loads nothing. It attaches like a feed ad.
 */
public class BannerAdFactory extends FeedAdFactory {
    /**
     * Set by attachGdt before loading, because the listener's onADReceive adds this same view. A
     * second attach on one factory points it at a new view.
     */
    private UnifiedBannerView banner;

    private BannerAdFactory(String placementId, String appId, int type, float widthDp, float heightDp) {
        super(placementId, appId, type, widthDp, heightDp);
    }

    public static BannerAdFactory create(String placementId, String appId, int type, float widthDp, float heightDp) {
        return new BannerAdFactory(placementId, appId, type, widthDp, heightDp);
    }

    @Override
    protected void loadToutiao(AdSlot slot, TTAdNative.NativeExpressAdListener listener) {
        // The slot carries the placement, a count of one and the size in dp, just as for a feed
        // ad; only the SDK call differs.
        MainActivity.adNative.loadBannerExpressAd(slot, listener);
    }

    @Override
    protected void attachGdt(LinearLayout container) {
        banner = new UnifiedBannerView(MainActivity.instance, appId, placementId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                logError(error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                container.addView(banner);
            }

            @Override
            public void onADExposure() {
                MainActivity.sendAdEvent(2, placementId, adId);
            }

            @Override
            public void onADClicked() {
                MainActivity.sendAdEvent(3, placementId, adId);
            }
        });
        // Runs after the field is assigned, since onADReceive reads the field.
        banner.loadAD();
    }
}
