/*
 * Runs once per process and stores itself in a static, so the static getOaid can reach the
 * instance field. The Umeng callback writes the OAID, and the field is volatile so a read on
 * another thread sees that write. A lifecycle callback counts started activities. It calls
 * MainActivity's foreground and background hooks only when the count moves from 0 to 1 or from 1
 * to 0.
 */
package com.valdator.mk_app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.umeng.commonsdk.UMConfigure;

/**
 * The app's Application. At start it sets up Umeng analytics, with the app key and channel that
 * the manifest's UMENG_APPKEY and UMENG_CHANNEL meta-data give, and asks Umeng for the device's
 * OAID, which getOaid() returns once Umeng has answered. It tells Flutter when the app comes to
 * the foreground (its first started activity starts) and leaves it (its last started activity
 * stops).
 */
public class MkApplication extends Application {
    private static MkApplication app;
    private volatile String oaid;
    private int startedActivities;

    /**
     * The OAID that Umeng gave, null while it has not answered or where the device offers none.
     */
    public static String getOaid() {
        return app.oaid;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        UMConfigure.preInit(this, null, null);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        // The lambda's parameter shares the field's name, so this.oaid is needed to reach the
        // field. The field is only ever written here, so getOaid stays null until Umeng answers.
        UMConfigure.getOaid(this, oaid -> this.oaid = oaid);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment compares the old count. The first start, or a return from the
                // background, goes from 0 to 1 and notifies foreground. A second activity starting
                // on top goes from 1 to 2 and does nothing.
                if (startedActivities++ == 0) {
                    MainActivity.notifyForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement compares the new count, so only the last stop, from 1 to 0,
                // notifies background. When one activity replaces another, Android starts the new
                // one before stopping the old, so the count stays above zero.
                if (--startedActivities == 0) {
                    MainActivity.notifyBackground();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
