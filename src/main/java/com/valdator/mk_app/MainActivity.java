/*
 * Bridges a Flutter UI to several ad SDKs and to device queries through two method channels that
 * onCreate creates, one for app-level calls such as screenshots and one for ad calls. Most ad
 * calls are routed by their "type" argument to one SDK, and that SDK's callbacks report back to
 * Dart through invokeMethod events such as onAdEvent, onRewardAdVerified and onRewardAdClose.
 * Loaded ads, their ids and pending results live in fields shared by the load and show handlers,
 * so a show normally follows a load, and the splash and full-screen paths cope with either order.
 * Feed, banner and splash views go into an overlay layout that onCreate lays over the content
 * root.
 */
package com.valdator.mk_app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * adNative is set only by initTouTiaoSdk, so the splash, type-1 reward and full-screen loads all
 * depend on an earlier initAd call with type 1.
 */
public class MainActivity extends FlutterActivity {

    /**
     * Set in onCreate; getImei, getMacAddress and the package checks read it, and
     * isQqDownloaderInstalled and openQqDownloaderMarket return early while it is null.
     */
    public static MainActivity instance;
    public static TTAdManager adManager;
    public static TTAdNative adNative;
    /**
     * Both stay null until onCreate runs, which is why notifyForeground, notifyBackground and
     * sendAdEvent check them first.
     */
    private static MethodChannel appChannel, adChannel;
    public static boolean adEnabled;
    private String logTag = "mk_main";
    /**
     * When a type-1 reward load finishes with a requestId equal to this, the ad is kept unshown
     * and the field is cleared; any other requestId is shown at once.
     */
    private String preloadRequestId = "";
    /**
     * Recorded by a type-1 loadRewardAd call; the fallback branch of handleShowRewardAd loads from
     * this placement, not from the show call's own argument.
     */
    private String rewardPlacementId = "";
    /**
     * Regenerated on each RewardVideoAD load, so Dart can tell one load's show answer and close
     * and reward events from another's.
     */
    private String rewardAdId = "";
    /**
     * fullScreenAdId and fullScreenAd hold at most one loaded full-screen ad until
     * showFullScreenAd uses it and clears both.
     */
    private String fullScreenAdId = "";
    private TTFullScreenVideoAd fullScreenAd;
    private RewardVideoAD qqRewardAd;
    /**
     * True from onADLoad until the ad closes or errors; it gates showAD and keeps a ready ad from
     * being replaced by another loadAD.
     */
    private boolean qqRewardAdLoaded;
    /**
     * Null before the first load and during every load, because loadKuaiRewardAd clears it before
     * requesting.
     */
    private KsRewardVideoAd kuaiRewardAd;
    /**
     * Saved so that onPageDismiss can reload the same placement after an ad is dismissed.
     */
    private String kuaiPlacementId = "";

    /**
     * Regenerated on every splash load and passed to Dart as the show answer once the splash is
     * displayed.
     */
    private String splashAdId = "";
    private String splashPlacementId = "";
    /**
     * Cleared at the start of each load, so a show request during a load waits in splashResult
     * rather than reusing a consumed ad.
     */
    private TTSplashAd splashAd;
    //MethodChannel.Result存一份,开屏成功时候再返回
    private MethodChannel.Result splashResult = null;

    /**
     * rootContainer is the activity's content frame; overlayContainer fills it and holds the
     * splash, feed and banner views.
     */
    private FrameLayout rootContainer = null;
    private LinearLayout overlayContainer = null;
    private LinearLayout feedAdContainer = null;
    private LinearLayout bannerAdContainer = null;
    /**
     * Tracks only the feed and banner containers; the splash view is never added, so
     * removeAllOverlays and the ad screenshot ignore it.
     */
    private Set<View> overlayViews = new HashSet<View>();

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the lifecycle callbacks so MobclickAgent sees each resume and pause of this
        // activity.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Does nothing when the view is null, detached, or its parent is not a ViewGroup; the splash
     * listeners rely on this after the view may already be gone.
     */
    public static void removeSelfFromParent(View self) {
        if (self != null) {
            ViewParent parent = self.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(self);
            }
        }
    }

    /**
     * Static, so it needs no activity reference; the event is dropped if appChannel does not exist
     * yet.
     */
    public static void notifyForeground() {
        if (appChannel != null) {
            appChannel.invokeMethod("onForeground", "");
        }
    }
    public static void notifyBackground() {
        if (appChannel != null) {
            appChannel.invokeMethod("onBackground", "");
        }
    }

    /**
     * UUID.toString gives 36 characters with four hyphens, so the result is 32 hex characters.
     */
    public static String generateUuid(){
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel: 33 dp at density 2.75 gives
     * 90.75 + 0.5 = 91.25, which becomes 91.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Sends up to two JPEG byte arrays to Dart at quality 25. The first, onAdScreenshot, captures
     * the whole content root and is sent only while a feed or banner container is tracked. The
     * second, onFlutterScreenshot, captures the Flutter view. Each capture has its own try block,
     * so a failed ad capture still lets the Flutter capture run.
     */
    private void captureScreenshots() {
        //首先尝试获取当前广告页面截图
        if(overlayViews.size() > 0) {
            //如果没有广告，不获取广告截图
            try {
                rootContainer.setDrawingCacheEnabled(true);
                rootContainer.buildDrawingCache(true);
                Bitmap bitmap = rootContainer.getDrawingCache();
                if (bitmap != null) {
                    // The drawing-cache bitmap belongs to the view, and disabling the cache on the
                    // next line releases it, so a copy is taken first.
                    Bitmap copied = Bitmap.createBitmap(bitmap);
                    rootContainer.setDrawingCacheEnabled(false);
                    if (copied != null) {
                        // 将Bitmap转成截图二进制数据
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Quality 25 of 100 keeps the byte array small before it crosses the
                        // method channel.
                        copied.compress(Bitmap.CompressFormat.JPEG, 25, baos);
                        byte[] bytes = baos.toByteArray();
                        baos.close();
                        appChannel.invokeMethod("onAdScreenshot", bytes);
                    }
                }
                else {
                    // The cache is switched off on this path too, so the flag never stays enabled
                    // after a failed build.
                    rootContainer.setDrawingCacheEnabled(false);
                }
            } catch (Exception e) {
                Log.e(logTag, "taking ad screenshot: " + e.getMessage());
            }
        }

        //获取后获取一份Flutter内容的截图
        try {
            View view = getWindow().getDecorView().getRootView();
            view.setDrawingCacheEnabled(true);
            // getBitmap renders the Flutter view's own content, which the drawing cache of the
            // surrounding views does not provide.
            Bitmap bitmap = getFlutterView().getBitmap();
            view.setDrawingCacheEnabled(false);
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 25, baos);
                byte[] bytes = baos.toByteArray();
                baos.close();
                appChannel.invokeMethod("onFlutterScreenshot", bytes);
            }
        } catch (Exception e) {
            Log.e(logTag, "taking flutter screenshot: " + e.getMessage());
        }
    }


    /**
     * Event 2 is sent from show callbacks and event 3 from click callbacks in this file. The map
     * is built on the caller's thread and the invokeMethod call is posted to the main looper,
     * because SDK callbacks may arrive on other threads and Flutter channels are used from the
     * platform thread.
     */
    public static void sendAdEvent(int event, String placementId, String adId) {
        if (adChannel == null) return;
        final Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("placement_id", placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adChannel.invokeMethod("onAdEvent", params);
            }
        });
    }

    /**
     * Type 1 and type 4 initialise their SDKs. Any other type, including 3, whose RewardVideoAD
     * takes app_id per ad, still answers true without doing anything.
     */
    private void handleInitAd(Map<String, Object> args, MethodChannel.Result result) {
        final String app_id = (String)args.get("app_id");
        // Casting the map value unboxes an Integer, so a missing "type" throws
        // NullPointerException and a non-integer value throws ClassCastException.
        final int type = (int)args.get("type");
        if (type == 1) {
            //toutiao
            initTouTiaoSdk(app_id);
        }
        if (type == 4) {
            //kuaishou
            initKuaiSdk(app_id);
        }
        result.success(true);
    }
    /**
     * Type 1 only records the placement, because showTouTiaoRewardAd does the actual load at show
     * time. Type 3 builds one RewardVideoAD and reuses it for every later load. Type 4 starts a
     * load only when no ad is held.
     */
    private void handleLoadRewardAd(Map<String, Object> args, MethodChannel.Result result) {
        final String app_id = (String)args.get("app_id");
        final String placement_id = (String)args.get("placement_id");
        final int type = (int)args.get("type");
        if(type == 1) {
            rewardPlacementId = placement_id;
        }
        if (type == 3) {
            if(qqRewardAd == null) {
                // Built only once, so the placement_id and app_id of the first call stay in effect
                // for every later load and event of this ad.
                qqRewardAd = new RewardVideoAD(MainActivity.this, app_id, placement_id, new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        qqRewardAdLoaded = true;
                        rewardAdId = generateUuid();
                        // The expire timestamp is on the elapsedRealtime clock, as the check in
                        // handleShowRewardAd shows, so it is shifted to wall time. For example,
                        // wall 1,000,000 ms, elapsed 50,000 and expiry 80,000 give a wall time of
                        // 1,030,000, which is 30 s ahead.
                        String msg = "load ad success ! "
                                + "expireTime = " + new Date(System.currentTimeMillis()
                                + qqRewardAd.getExpireTimestamp() - SystemClock.elapsedRealtime()) + " " + rewardAdId;
                        Log.i(logTag, msg);
                    }

                    @Override
                    public void onVideoCached() {
                        Log.i(logTag, "onVideoCached " +  " " + rewardAdId);
                    }

                    @Override
                    public void onADShow() {
                        sendAdEvent(2, placement_id, rewardAdId);
                        Log.i(logTag, "onADShow " + rewardAdId);
                    }

                    @Override
                    public void onADExpose() {
                        Log.i(logTag, "onADExpose " + rewardAdId);
                    }

                    @Override
                    public void onReward() {
                        Log.i(logTag, "onReward " + rewardAdId);
                        //给予奖励回调
                        adChannel.invokeMethod("onRewardAdVerified", rewardAdId );
                    }

                    @Override
                    public void onADClick() {
                        Log.i(logTag, "onADClick " + rewardAdId);
                        sendAdEvent(3, placement_id, rewardAdId);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(logTag, "onVideoComplete " + rewardAdId);
                    }

                    @Override
                    public void onADClose() {
                        Log.i(logTag, "onADClose " + rewardAdId);
                        adChannel.invokeMethod("onRewardAdClose", rewardAdId);
                        // Marked not loaded before the reload so that a show request in the next
                        // second cannot call showAD on the used ad.
                        qqRewardAdLoaded = false;
                        // Reloads one second after close, so a fresh ad is usually ready for the
                        // next show.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(logTag, "start to reload qq reward ad");
                                qqRewardAd.loadAD();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onError(AdError adError) {
                        Log.i(logTag,
                                "onError, error code: " + adError.getErrorCode() + ", error msg: "
                                        + adError.getErrorMsg());
                        qqRewardAdLoaded = false;
                        // Each error schedules a retry 2 s later. The check inside skips the retry
                        // if another load has succeeded in the meantime, and every further error
                        // schedules another retry.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!qqRewardAdLoaded) {
                                    Log.i(logTag, "start to reload qq reward ad");
                                    qqRewardAd.loadAD();
                                }
                            }
                        }, 2000);
                    }
                }, true);
            }
            // Runs for a new ad and for later calls alike, but only when nothing is ready, so a
            // ready ad is kept.
            if(!qqRewardAdLoaded){
                qqRewardAd.loadAD();
            }

        }
        if(type == 4) {
            // The placement is saved only when no ad is held, and onPageDismiss reloads with that
            // saved value.
            if (kuaiRewardAd == null) {
                kuaiPlacementId = placement_id;
                loadKuaiRewardAd(kuaiPlacementId);
            }
        }
    }
    /**
     * Type 3 returns early only after a successful showAD, answering with rewardAdId. Every other
     * type-3 path reloads and then falls to the final else branch, as does type 4 without an
     * enabled ad, so those requests play a TTAdSdk reward ad from rewardPlacementId. The result is
     * answered by whichever show method runs.
     */
    private void handleShowRewardAd(Map<String, Object> args, MethodChannel.Result result) {
        final String placement_id = (String)args.get("placement_id");

        final int type = (int)args.get("type");
        if(type == 3) {
            if(qqRewardAdLoaded) {
                if (!qqRewardAd.hasShown()) {
                    long currentTime = SystemClock.elapsedRealtime();
                    // One second of margin: with an expiry of 60,000 and elapsedRealtime at
                    // 59,500, 59,500 < 59,000 is false, so the ad counts as expired.
                    long expireTime = qqRewardAd.getExpireTimestamp() - 1000;
                    if (currentTime < expireTime) {
                        qqRewardAd.showAD();
                        result.success(rewardAdId);
                        return;
                    } else {
                        final String message = "激励视频广告已过期，请再次请求广告后进行广告展示！";
                        Log.i(logTag, message);
                        qqRewardAd.loadAD();
                    }
                } else {
                    final String message = "此条广告已经展示过，请再次请求广告后进行广告展示！";
                    Log.i(logTag, message);
                    qqRewardAd.loadAD();
                }
            }
            else if (qqRewardAd != null) {
                qqRewardAd.loadAD();
            }
        }

        if(type == 1) {
            // A fresh id per show; it becomes the ad slot's user id and the id carried by this
            // ad's close and verify events and by the result.
            final String requestId = generateUuid();
            Log.i(logTag, "start to show: " + requestId);
            showTouTiaoRewardAd(result, placement_id, requestId);
        }
        else if(type == 4 && kuaiRewardAd != null && kuaiRewardAd.isAdEnable()) {
            final String requestId = generateUuid();
            showKuaiRewardAd(result, placement_id, requestId);
        }
        else {
            // 其余情况回退到头条激励视频
            final String requestId = generateUuid();
            Log.i(logTag, "start to show: " + requestId);
            // Uses the placement stored by a type-1 loadRewardAd, which stays empty if no such
            // call was made.
            showTouTiaoRewardAd(result, rewardPlacementId, requestId);
        }
    }

    /**
     * Answers its caller at once with an empty string and loads in the background;
     * handleShowSplashAd's result carries the real outcome. The 3000 ms argument bounds the load,
     * and onTimeout fires when it runs out. onAdSkip and onAdTimeOver call this with null args and
     * result to preload the next splash for the stored placement.
     */
    private void handleLoadSplashAd(Map<String, Object> args, MethodChannel.Result result){
        if(args != null) {
            this.splashPlacementId = (String) args.get("placement_id");
        }
        if(result != null) result.success("");
        splashAdId = UUID.randomUUID().toString().replaceAll("-", "");
        // Dropped before the new load so that a show arriving meanwhile waits for onSplashAdLoad
        // instead of redisplaying the finished ad.
        splashAd = null;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(splashPlacementId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(logTag, message);
                // A pending show gets an empty answer and is cleared, so the result is answered at
                // most once.
                if(splashResult != null) {
                    splashResult.success("");
                    splashResult = null;
                }
            }

            @Override
            public void onTimeout() {
                Log.i(logTag, "splash ad timeout");
                if(splashResult != null) {
                    splashResult.success("");
                    splashResult = null;
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                //广告加载成功
                Log.d(logTag, "开屏广告请求成功");
                if (ad == null) {
                    if(splashResult != null) {
                        splashResult.success("");
                        splashResult = null;
                    }
                    return;
                }
                splashAd = ad;
                //展示广告，并传入广告展示的容器
                if(splashResult != null) {
                    showSplash();
                }
            }

        }, 3000);
    }

    /**
     * Works in either order. If the ad is already loaded it is shown now; otherwise onSplashAdLoad
     * shows it, because splashResult is now set. result is answered later, with splashAdId when
     * the ad shows, or with "" when the load fails or times out.
     */
    private void handleShowSplashAd(Map<String, Object> args, MethodChannel.Result result){
        final String placement_id = (String)args.get("placement_id");
        final int type = (int)args.get("type");
        // Stored so that the reload after a skip or time-over uses this placement.
        this.splashPlacementId = placement_id;
        if(type == 1)
        {
            this.splashResult = result;
            if(splashAd != null){
                //广告已加载完毕
                showSplash();
            }
        }
    }
    /**
     * Requires splashAd to be non-null; both callers check this. The view is added to
     * overlayContainer but not to overlayViews, and only the skip, time-over and click callbacks
     * below remove it.
     */
    private void showSplash() {
        View splash = splashAd.getSplashView();
        if (splash != null) {
            overlayContainer.addView(splash);
        }
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // 点击后延迟移除开屏视图
                Log.d(logTag, "onSplashAdClicked");
                sendAdEvent(3, splashPlacementId, splashAdId);
                // After a click the view is removed one second later instead of at once.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeSelfFromParent(splash);
                    }
                }, 1000);

            }
            @Override
            public void onAdShow(View view, int type) {
                Log.i(logTag, "onSplashAdShow" );
                if(splashResult != null) {
                    // The pending show is answered with this splash's id on first display and then
                    // cleared, so repeated show callbacks do not answer twice.
                    splashResult.success(splashAdId);
                    splashResult = null;
                }
            }
            @Override
            public void onAdSkip(){
                Log.i(logTag, "onSplashAdSkip");
                removeSelfFromParent(splash);
                // Removes the finished view, then preloads the next splash; null args keep
                // splashPlacementId and a null result skips the immediate answer.
                handleLoadSplashAd(null, null);
            }
            @Override
            public void onAdTimeOver(){
                Log.i(logTag, "onSplashAdTimeOver" );
                removeSelfFromParent(splash);
                handleLoadSplashAd(null, null);
            }
        });
    }

    /**
     * Clears the container from the layout, from the tracking set and from the field, so the next
     * showFeedAd builds a new one; it does nothing when no feed is shown.
     */
    private void removeFeedAd() {
        if(feedAdContainer != null) {
            overlayContainer.removeView(feedAdContainer);
            overlayViews.remove(feedAdContainer);
            feedAdContainer = null;
        }
    }

    private void removeBannerAd() {
        if(bannerAdContainer != null) {
            overlayContainer.removeView(bannerAdContainer);
            overlayViews.remove(bannerAdContainer);
            bannerAdContainer = null;
        }
    }

    /**
     * Removes every tracked container but leaves the feedAdContainer and bannerAdContainer fields
     * as they are.
     */
    private void removeAllOverlays() {
        for(View view : overlayViews)  {
            overlayContainer.removeView(view);
        }
        overlayViews.clear();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plugins are registered and instance is set before the overlay and channels that the
        // handlers below depend on are created.
        GeneratedPluginRegistrant.registerWith(this);
        instance = this;
        rootContainer = findViewById(android.R.id.content);
        overlayContainer = new LinearLayout(this);
        overlayContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The overlay is added after the existing content, so it is drawn above the Flutter view.
        rootContainer.addView(overlayContainer, params);
        appChannel = new MethodChannel(getFlutterView(), "mk.valdator.com/appmanager");
        appChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
                // The notification calls and any unknown method answer false instead of
                // notImplemented.
                switch (methodCall.method) {
                    case "requestNotification": {
                        result.success(false);
                        break;
                    }
                    case "sendNotification": {
                        result.success(false);
                        break;
                    }
                    case "takeScreenshot": {
                        // The capture runs on this thread before answering, and the answer is true
                        // even when a capture fails, because failures are only logged.
                        captureScreenshots();
                        result.success(true);
                        break;
                    }
                    default:
                        result.success(false);
                        break;
                }
            }
        });

        adChannel = new MethodChannel(getFlutterView(), "mk.valdator.com/admanager");
        adChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
                // args.get runs before the switch, so every call on this channel must carry a map;
                // null arguments throw for every method.
                Map<String, Object> args = (Map<String, Object>) methodCall.arguments;
                final String app_id = (String) args.get("app_id");
                final String placement_id = (String) args.get("placement_id");
                switch (methodCall.method) {
                    case "initAd":
                        handleInitAd(args, result);
                        break;
                    case "request_permission":
                        // The answer is true whether or not adManager exists, that is, whether or
                        // not type-1 init has run.
                        if (adManager != null) {
                            adManager.requestPermissionIfNecessary(getApplication());
                        }
                        result.success(true);
                        break;
                    case "loadRewardAd":
                        handleLoadRewardAd(args, result);
                        break;
                    case "showRewardAd":
                        handleShowRewardAd(args, result);
                        break;
                    case "loadSplashAd":
                        // Only type 1 is handled for the splash and full-screen methods.
                        final int splash_load_type = (int)args.get("type");
                        if(splash_load_type == 1) {
                            handleLoadSplashAd(args, result);
                        }
                        break;
                    case "showSplashAd":
                        final int splash_show_type = (int)args.get("type");
                        if(splash_show_type == 1) {
                            handleShowSplashAd(args, result);
                        }
                        break;
                    case "loadFullScreenAd": {
                        final int full_screen_type = (int)args.get("type");
                        if(full_screen_type == 1) {
                            loadFullScreenAd(placement_id, result);
                        }
                        break;
                    }
                    case "showFullScreenAd": {
                        final int full_screen_type = (int)args.get("type");
                        if(full_screen_type == 1) {
                            showFullScreenAd(placement_id, result);
                        }
                        break;
                    }
                    case "showFeedAd": {
                        // The previous feed container is removed first, so at most one exists at a
                        // time.
                        removeFeedAd();

                        final int ad_type = (int)args.get("type");
                        // Width, height, x and y arrive from Dart as doubles in dp and become
                        // pixel sizes and a top and left margin inside the vertical overlay.
                        double w = (double)args.get("width");
                        double h = (double)args.get("height");
                        double x = (double)args.get("x");
                        double y = (double)args.get("y");
                        Log.i(logTag, "showFeedAd w " + w + " h " + h + " x " + x + " y " + y);
                        feedAdContainer = new LinearLayout(MainActivity.this);
                        feedAdContainer.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dpToPx(getApplicationContext(), (float)w),
                                dpToPx(getApplicationContext(), (float)h));
                        p.setMargins(dpToPx(getApplicationContext(), (float)x), dpToPx(getApplicationContext(), (float)y), 0, 0);
                        overlayContainer.addView(feedAdContainer, p);
                        overlayViews.add(feedAdContainer);
                        // The value returned by attaching the factory's ad to the new container is
                        // what Dart receives as the answer.
                        result.success(FeedAdFactory.create(placement_id, app_id, ad_type, (float)w, (float)h).attach(feedAdContainer));
                        break;
                    }
                    case "showBannerAd": {
                        // Same pattern as the feed ad: one banner at a time, sized and offset from
                        // the dp values.
                        removeBannerAd();
                        final int ad_type = (int)args.get("type");
                        double w = (double)args.get("width");
                        double h = (double)args.get("height");
                        double x = (double)args.get("x");
                        double y = (double)args.get("y");
                        Log.i(logTag, "showBannerAd " + placement_id+ " w " + w + " h " + h + " x " + x + " y " + y);
                        bannerAdContainer = new LinearLayout(MainActivity.this);
                        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dpToPx(getApplicationContext(), (float)w),
                                dpToPx(getApplicationContext(), (float)h));
                        p.setMargins(dpToPx(getApplicationContext(), (float)x), dpToPx(getApplicationContext(), (float)y), 0, 0);
                        overlayContainer.addView(bannerAdContainer, p);
                        overlayViews.add(bannerAdContainer);
                        result.success(BannerAdFactory.create(placement_id, app_id, ad_type, (float)w, (float)h).attach(bannerAdContainer));
                        break;
                    }
                    case "hideFeedAd":
                        removeFeedAd();
                        result.success(null);
                        break;
                    case "hideBannerAd":
                        removeBannerAd();
                        result.success(null);
                        break;
                    case "hideOverlayAds":
                        removeAllOverlays();
                        result.success(null);
                        break;
                    case "getImei":
                        result.success(getImei(instance));
                        break;
                    case "getMac":
                        result.success(getMacAddress(instance));
                        break;
                    case "getOaid":
                        result.success(MkApplication.getOaid());
                        break;
                    case "requestReview":
                        // Answers the string "true" or "false", while isYYBInstalled answers a
                        // boolean.
                        result.success(openYybReview());
                        break;
                    case "isYYBInstalled":
                        result.success(isQqDownloaderInstalled());
                        break;
                    default:
                        // Unknown ad methods answer notImplemented, unlike the app channel, which
                        // answers false.
                        result.notImplemented();
                        break;
                }
            }
        });
    }

    /**
     * Tries a fixed sequence of telephony queries and returns the first value that is neither null
     * nor empty. The reflective getDeviceId(int) lookup happens first, so if it throws, none of
     * the queries run. Any exception ends the sequence and "" is returned.
     */
    private static String getImei(Context context) {
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Looked up by reflection and called with slot 1 and later slot 2, between the direct
            // getDeviceId and getImei calls.
            Method fn = telephonyManager.getClass().getMethod("getDeviceId", int.class);
            imei = telephonyManager.getDeviceId();
            if (null != imei && !"".equals(imei))
                return imei;
            imei = (String)fn.invoke(telephonyManager, 1);
            if (null != imei && !"".equals(imei))
                return imei;
            imei = telephonyManager.getImei(0);
            if (null != imei && !"".equals(imei))
                return imei;
            imei = telephonyManager.getImei(1);
            if (null != imei && !"".equals(imei))
                return imei;
            imei = (String)fn.invoke(telephonyManager, 2);
            if (null != imei && !"".equals(imei))
                return imei;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the listed sentinel when there is no context or WifiManager, null when
     * getConnectionInfo fails or returns null, and otherwise whatever WifiInfo reports.
     */
    @SuppressLint("MissingPermission")
    private static String getWifiMac(Context context) {
        if (context == null) {
            return "02:00:00:00:00:00";
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return "02:00:00:00:00:00";
        }

        WifiInfo wi = null;
        try {
            wi = wm.getConnectionInfo();
        } catch (Exception e) {

        }
        if (wi == null) {
            return null;
        }
        return wi.getMacAddress();
    }


    /**
     * Keeps the default when the file cannot be opened or read; otherwise it returns the file's
     * first line.
     */
    private static String readWlan0MacFromFile() {
        String mac = "02:00:00:00:00:00"; //default value
        try {
            try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"))) {
                mac = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * Scans every interface for one named wlan0, ignoring case. It returns "" when that interface
     * has no hardware address and the default when there is no such interface or the scan throws.
     */
    private static String readWlan0MacFromInterfaces() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b: macBytes) {
                    // With a byte argument, %02X prints its unsigned value, so 0xAB gives "AB:".
                    // The bytes {0x0A, 0xAB} give "0A:AB:", and the trailing colon is removed
                    // below.
                    mac.append(String.format("%02X:",b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }

                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Tries three sources in order and returns the first that is not empty and not one of the
     * listed rejected values; "" is returned if all three are rejected. Only the first source is
     * checked for null.
     */
    public static String getMacAddress(Context context) {
        String wifiMac = getWifiMac(context);
        if (wifiMac != null && !(wifiMac.equals("")||wifiMac.equals("02:00:00:00:00:00")||wifiMac.equals("DU:MM:YA:DD:RE:SS"))) {
            return wifiMac;
        }
        String wlan0Mac = readWlan0MacFromFile();
        if (!(wlan0Mac.equals("")||wlan0Mac.equals("02:00:00:00:00:00")||wlan0Mac.equals("DU:MM:YA:DD:RE:SS"))) {
            return wlan0Mac;
        }
        wlan0Mac = readWlan0MacFromInterfaces();
        if (!(wlan0Mac.equals("")||wlan0Mac.equals("02:00:00:00:00:00")||wlan0Mac.equals("DU:MM:YA:DD:RE:SS"))) {
            return wlan0Mac;
        }
        return "";
    }

    /**
     * Walks the full installed-package list and compares each name to one fixed package, ignoring
     * case; it returns false before onCreate.
     */
    public static boolean isQqDownloaderInstalled() {
        if(instance == null)
            return false;
        PackageManager packageManager = instance.getPackageManager();
        List<PackageInfo> list = packageManager.getInstalledPackages(0);
        for(int i =0;i < list.size();i++) {
            PackageInfo info = list.get(i);
            if(info.packageName.equalsIgnoreCase("com.tencent.android.qqdownloader")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a market URI for this app's own package and restricts the intent to that one
     * installed package, so no chooser appears. Failures such as a missing handler are only
     * printed.
     */
    public static void openQqDownloaderMarket() {
        if(instance == null)
            return;
        try {
            Uri uri = Uri.parse("market://details?id=" + instance.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.tencent.android.qqdownloader");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            instance.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String openYybReview() {
        if(!isQqDownloaderInstalled())
            return "false";
        else {
            openQqDownloaderMarket();
        }
        return "true";
    }

    //region kuaishou
    private void initKuaiSdk(String app_id) {
        // debug and showNotification are fixed on, and the app id comes from Dart.
        KsAdSDK.init(getApplication(), new SdkConfig.Builder()
                .appId(app_id)
                .appName("宝石大冒险")
                .showNotification(true)
                .debug(true)
                .build());
    }

    /**
     * Clears the held ad first, so that show checks see no ad during the load. A placement that is
     * null or not numeric leaves id 0: "123" becomes 123L, while "abc" is logged and 0 is used.
     * Only the first ad of a non-empty list is kept, and on error the field stays null.
     */
    private void loadKuaiRewardAd(String placement_id) {
        kuaiRewardAd = null;
        long placement = 0;
        if(placement_id != null) {
            try
            {
                placement = Long.parseLong(placement_id);
            }
            catch(Exception ex) {
                Log.e("loadRewardAd", "kuai placement is not long type number");
            }
        }
        KsScene scene = new KsScene.Builder(placement).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.i(logTag, "onError, error code: " + code + ", error msg: " + msg);
            }
            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                Log.i(logTag, "Kuai rewarded Video loaded.");
                if(list != null && list.size() > 0) {
                    kuaiRewardAd = list.get(0);
                }
            }
        });
    }
    /**
     * handleShowRewardAd calls this only after checking the same condition. The answer, requestId,
     * is sent right after playback starts, before the ad ends or the reward is verified.
     */
    private void showKuaiRewardAd(final MethodChannel.Result result, final String placementId, final String requestId) {
        if(kuaiRewardAd == null || !kuaiRewardAd.isAdEnable()) return;
        kuaiRewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.i(logTag, "onAdVideoBarClick: ");
                sendAdEvent(3, placementId, requestId);
            }

            @Override
            public void onPageDismiss() {
                adChannel.invokeMethod("onRewardAdClose", requestId);
                Log.i(logTag, "onRewardAdClose: " + requestId);
                // A dismiss triggers an immediate reload with the placement that
                // handleLoadRewardAd saved.
                loadKuaiRewardAd(kuaiPlacementId);
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                Log.i(logTag, "onVideoError: " + requestId);
            }

            @Override
            public void onVideoPlayEnd() {
                Log.i(logTag, "onVideoComplete: " + requestId);
            }

            @Override
            public void onVideoPlayStart() {
                Log.i(logTag, "onAdShow: " + requestId);
                sendAdEvent(2, placementId, requestId);
            }

            @Override
            public void onRewardVerify() {
                Log.i(logTag, "onRewardVerify:  " + requestId);
                adChannel.invokeMethod("onRewardAdVerified", requestId);
            }
        });
        kuaiRewardAd.showRewardVideoAd(this, null);
        result.success(requestId);
    }
//endregion

    //region toutiao
    private void initTouTiaoSdk(String app_id) {
        // After init, stores the manager and creates adNative; both are static, and the splash,
        // reward and full-screen loads use adNative.
        TTAdSdk.init(getApplication(),
                new TTAdConfig.Builder()
                        .appId(app_id)
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName("宝石大冒险")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程，true支持
                        .build());

        adManager = TTAdSdk.getAdManager();

        //создаём TTAdNative объект.
        adNative = TTAdSdk.getAdManager().createAdNative(this);
    }

    /**
     * Requests a fresh ad on every call, so the show happens only inside the load callback. The
     * result is answered with requestId once the ad loads, whether shown or preloaded, or with the
     * error code as a string if the load fails. requestId doubles as the slot's user id, and the
     * placement also goes in as media extra.
     */
    private void showTouTiaoRewardAd(final MethodChannel.Result result, final String placementId, final String requestId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量为1到3条
                .setImageAcceptedSize(1080, 1920)//这个参数设置即可，不影响个性化模板广告的size
                .setRewardName("宝石") //奖励的名称
                .setRewardAmount(100)  //奖励的数量
                .setExpressViewAcceptedSize(500, 500) //个性化模板广告尺寸
                .setUserID(requestId)//用户id,必传参数
                .setOrientation(1) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .setMediaExtra(placementId) //用户透传的信息
                .build();

        //请求广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(logTag, "onError: " + code + " " + message + " " + requestId + placementId);
                result.error("" + code, message, null);
            }

            //rewardVideoAd cached 说明广告预加载好了
            @Override
            public void onRewardVideoCached() {
                Log.i(logTag, "onRewardVideoCached: " + requestId);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                // The interaction listener is attached before the ad is shown, so its show and
                // click events reach sendAdEvent with this requestId.
                rewardVideoAd.setShowDownLoadBar(true);
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i(logTag, "onAdShow: " + requestId);
                        sendAdEvent(2, placementId, requestId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(logTag, "onAdVideoBarClick: ");
                        sendAdEvent(3, placementId, requestId);
                    }

                    @Override
                    public void onAdClose() {
                        adChannel.invokeMethod("onRewardAdClose", requestId);
                        Log.i(logTag, "onRewardAdClose: " + requestId);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(logTag, "onVideoComplete: " + requestId);
                    }

                    @Override
                    public void onVideoError() {
                        Log.i(logTag, "onVideoError: " + requestId);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.i(logTag, "onRewardVerify: " + rewardVerify + " " + requestId);
                        // onRewardAdVerified is sent only when the SDK reports the reward as
                        // verified.
                        if(rewardVerify) {
                            adChannel.invokeMethod("onRewardAdVerified", requestId);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i(logTag, "onSkippedVideo: ");
                    }

                });
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
                //展示广告，并传入广告展示的容器
                if(requestId.equals(preloadRequestId)) {
                    preloadRequestId = "";
                    Log.i(logTag, "rewardVideoAd preloaded: " + requestId);
                }
                else {
                    // Ordinary show path: the freshly loaded ad is played immediately from this
                    // activity.
                    rewardVideoAd.showRewardVideoAd(MainActivity.this);
                    Log.i(logTag, "rewardVideoAd start to show: " + requestId);
                }
                result.success(requestId);
            }
        });
    }
//endregion



    private void showFullScreenAd(String placementId, MethodChannel.Result result) {
        // Shows the held ad if there is one and answers with its id, then always starts loading
        // the next ad. result is nulled after answering so that loadFullScreenAd cannot answer it
        // again on error. Without a held ad, the caller's result goes to the load and gets an
        // answer only if that load fails.
        if(fullScreenAd != null) {
            fullScreenAd.showFullScreenVideoAd(this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            result.success(fullScreenAdId);
            fullScreenAd = null;
            fullScreenAdId = "";
            result = null;
        }
        loadFullScreenAd(placementId ,result);
    }

    /**
     * A loaded ad replaces any held one in fullScreenAd and fullScreenAdId. A given result is
     * answered only on error, together with an onFullScreenAdError event that carries requestId.
     */
    private void loadFullScreenAd(String placementId, MethodChannel.Result result) {
        // A new id per load; on success it becomes fullScreenAdId and is the id later returned by
        // showFullScreenAd.
        final String requestId = UUID.randomUUID().toString().replaceAll("-", "");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            //full screen video ad callback
            @Override
            public void onError(int code, String message) {
                Log.e(logTag, "fullScreenVideoAd error: " + code + " " + message);
                // The error event is sent on every failed load, including the reload that follows
                // a successful show, whose result is already null.
                adChannel.invokeMethod("onFullScreenAdError", requestId);
                if (result != null) result.error("" + code, message,null);
            }

            //full screen video ad load success
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.i(logTag, "fullScreenVideoAd loaded: " + requestId);
                //广告已预加载完毕，但并未展示
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i(logTag, "fullScreenVideoAd show: " + requestId);
                        sendAdEvent(2, placementId, requestId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(logTag, "fullScreenVideoAd click: " + requestId);
                        sendAdEvent(3, placementId, requestId);
                        //广告的下载bar点击回调
                    }

                    @Override
                    public void onAdClose() {
                        Log.i(logTag, "fullScreenVideoAd close: " + requestId);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(logTag, "fullScreenVideoAd video complete: " + requestId);
                        //广告视频播放完成
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i(logTag, "fullScreenVideoAd video skipped: " + requestId);
                        //广告视频中用户点击跳过
                    }
                });
                // Stored only after the listener is attached, so a held ad always reports show and
                // click events with its own requestId.
                fullScreenAd = ttFullScreenVideoAd;
                fullScreenAdId = requestId;
            }

            //full screen video ad cache success
            @Override
            public void onFullScreenVideoCached() {
                Log.i(logTag, "fullScreenVideoAd cached: " + requestId);
            }

        });
    }
}
