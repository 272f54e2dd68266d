// Stand-in for the Toutiao ad SDK (not served by any registry; ad services are not rebuilt):
// a feed or banner ad whose view is a solid placeholder.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adsdk.Ads;

public class TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, int color) {
        view = Ads.placeholder(new View(context), color,
                v -> listener.onAdShow(v, 0), v -> listener.onAdClicked(v, 0));
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
