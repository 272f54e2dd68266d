// Stand-in for the Toutiao ad SDK (not served by any registry; ad services are not rebuilt):
// the scenes that a full-screen video is shown in.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
