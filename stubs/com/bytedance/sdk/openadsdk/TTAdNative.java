// Stand-in for the Toutiao ad SDK (not served by any registry; ad services are not rebuilt):
// loads ads. Each load answers later on the main looper: a placement id that is not a number
// fails, any other gives an ad made from the request.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.List;

import adsdk.Ads;

public class TTAdNative {
    static final int FEED_COLOR = 0xFF1E88E5;
    static final int BANNER_COLOR = 0xFF43A047;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * timeoutMillis is not read and onTimeout is never called, unlike the Toutiao SDK, which calls
     * it when a splash load outlasts the timeout.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        load(slot, listener, () -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        load(slot, listener, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        load(slot, listener, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener, () -> listener.onNativeExpressAdLoad(List.of(new TTNativeExpressAd(context, FEED_COLOR))));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener, () -> listener.onNativeExpressAdLoad(List.of(new TTNativeExpressAd(context, BANNER_COLOR))));
    }

    private static void load(AdSlot slot, ErrorListener listener, Runnable loaded) {
        Ads.load(slot.codeId, listener::onError, loaded);
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
