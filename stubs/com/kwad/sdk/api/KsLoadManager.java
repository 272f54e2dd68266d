// Stand-in for the Kuaishou ad SDK (not served by any registry; ad services are not rebuilt):
// loads rewarded videos. A load answers later on the main looper: placement 0 (what the app
// makes of an id that is not a number) fails, any other gives one ad.
package com.kwad.sdk.api;

import java.util.List;

import adsdk.Ads;

public class KsLoadManager {
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        Ads.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(Ads.BAD_PLACEMENT, "placement id is not a number: " + scene.posId);
            } else {
                listener.onRewardVideoAdLoad(List.of(new KsRewardVideoAd()));
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }
}
