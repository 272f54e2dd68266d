// Stand-in for the GDT ad SDK (not served by any registry; ad services are not rebuilt):
// a feed ad's view, a solid placeholder.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import adsdk.Ads;

public class NativeExpressADView extends View {
    static final int COLOR = 0xFF8E24AA;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        Ads.placeholder(this, COLOR, listener::onADExposure, listener::onADClicked);
    }
}
