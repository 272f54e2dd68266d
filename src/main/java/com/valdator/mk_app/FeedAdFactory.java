/*
 * One factory is made per ad, and attach chooses the SDK by type. Both paths load one ad
 * asynchronously and add its view to the given container inside the load callback. Exposure and
 * clicks go out through MainActivity.sendAdEvent with this factory's placement and generated id.
 * Subclasses change only loadToutiao and attachGdt; the slot building and the Toutiao listeners
 * stay here. A failed load is only logged through logError and leaves the container empty.
 */
package com.valdator.mk_app;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * The feed ad that showFeedAd puts into its container: type 1 is a Toutiao native express ad,
 * type 3 a GDT native express ad, and any other type loads nothing. The ad sends onAdEvent 2 when
 * it shows and 3 when it is clicked.
 */
public class FeedAdFactory {
    private static final String TAG = "mk_ad";
    protected final String placementId;
    protected final String appId;
    private final int type;
    /**
     * Used only by the Toutiao slot as the accepted express view size; the GDT paths never read
     * width or height.
     */
    private final float widthDp;
    private final float heightDp;
    /**
     * Generated once per factory, so every event and log line of one ad carries the same id. This
     * is also why attach can return the id before the ad has loaded.
     */
    protected final String adId = MainActivity.generateUuid();

    protected FeedAdFactory(String placementId, String appId, int type, float widthDp, float heightDp) {
        this.placementId = placementId;
        this.appId = appId;
        this.type = type;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static FeedAdFactory create(String placementId, String appId, int type, float widthDp, float heightDp) {
        return new FeedAdFactory(placementId, appId, type, widthDp, heightDp);
    }

    /**
     * Starts the load; the ad's view goes into the container once it is ready, and a load error
     * is only logged. Returns the new ad's id, or "" for a type that loads nothing.
     */
    public String attach(LinearLayout container) {
        if (type == 1) {
            attachToutiao(container);
        } else if (type == 3) {
            attachGdt(container);
        } else {
            // No load starts here, so no event or log line ever carries this factory's adId.
            return "";
        }
        return adId;
    }

    /**
     * Hook that BannerAdFactory overrides to request a banner instead; the slot and the listener
     * both come from attachToutiao.
     */
    protected void loadToutiao(AdSlot slot, TTAdNative.NativeExpressAdListener listener) {
        MainActivity.adNative.loadNativeExpressAd(slot, listener);
    }

    protected void attachGdt(LinearLayout container) {
        // Loads with the container's context. loadAD(1) asks for a single ad, and onADLoaded adds
        // the first view of the list.
        new NativeExpressAD(container.getContext(), appId, placementId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                logError(error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                container.addView(ads.get(0));
            }

            @Override
            public void onADExposure(NativeExpressADView ad) {
                MainActivity.sendAdEvent(2, placementId, adId);
            }

            @Override
            public void onADClicked(NativeExpressADView ad) {
                MainActivity.sendAdEvent(3, placementId, adId);
            }
        }).loadAD(1);
    }

    protected void logError(int code, String message) {
        // For id u1, placement 7001, code 5 and message "none", this logs "ad u1 of 7001 failed to
        // load: 5 none" at error level.
        Log.e(TAG, "ad " + adId + " of " + placementId + " failed to load: " + code + " " + message);
    }

    private void attachToutiao(LinearLayout container) {
        // The code id is the placement and one ad is requested. The accepted size is taken in dp
        // straight from the constructor, for example 300 by 150.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .build();
        loadToutiao(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                logError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used, matching the count of one in the slot.
                TTNativeExpressAd ad = ads.get(0);
                // Show (event 2) and click (event 3) come from this listener and are keyed by the
                // factory's placement and id, not by anything the SDK returns.
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int interactionType) {
                        MainActivity.sendAdEvent(3, placementId, adId);
                    }

                    @Override
                    public void onAdShow(View view, int interactionType) {
                        MainActivity.sendAdEvent(2, placementId, adId);
                    }
                });
                container.addView(ad.getExpressAdView());
            }
        });
    }
}
