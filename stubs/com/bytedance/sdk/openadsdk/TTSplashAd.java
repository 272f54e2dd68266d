// Stand-in for the Toutiao ad SDK (not served by any registry; ad services are not rebuilt):
// a splash: a solid placeholder with a skip control. It shows once attached to a window, and its
// time is over after DISPLAY_MILLIS unless it was taken away before.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import adsdk.Ads;

public class TTSplashAd {
    static final long DISPLAY_MILLIS = 5000;

    private final FrameLayout view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = Ads.placeholder(new FrameLayout(context), 0xFFFB8C00, this::shown, v -> listener.onAdClicked(v, 0));
        TextView skip = new TextView(context);
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.DKGRAY);
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(v -> Ads.post(() -> listener.onAdSkip()));
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    private void shown(View view) {
        listener.onAdShow(view, 0);
        Ads.postDelayed(() -> {
            if (view.isAttachedToWindow()) {
                listener.onAdTimeOver();
            }
        }, DISPLAY_MILLIS);
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
