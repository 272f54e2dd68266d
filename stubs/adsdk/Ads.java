// Shared by the ad SDK stand-ins in stubs/ (Toutiao, GDT, Kuaishou; no registry serves them, and
// ad services are not rebuilt): loads answer later on the main looper, a placement id that is not
// a number fails, a video plays its callbacks in order, and a view ad is a solid placeholder.
package adsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class Ads {
    /** The view ad that showed last, for a tap by whoever drives the app. */
    public static View lastShown;

    /** The error code of a load whose placement id is not a number. */
    public static final int BAD_PLACEMENT = 101;

    private Ads() {
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /**
     * Answers a load later on the main looper. An ad network's placement ids are numbers: an
     * empty, null or other id fails with BAD_PLACEMENT and a message, any other id is loaded.
     */
    public static void load(String placementId, BiConsumer<Integer, String> failed, Runnable loaded) {
        post(() -> {
            if (placementId == null || !placementId.matches("\\d+")) {
                failed.accept(BAD_PLACEMENT, "placement id is not a number: " + placementId);
            } else {
                loaded.run();
            }
        });
    }

    /**
     * Runs each step as its own task on the main looper, the next posted once the one before has
     * run, so that what a step posts comes before the next step.
     */
    public static void play(Runnable... steps) {
        playFrom(steps, 0);
    }

    private static void playFrom(Runnable[] steps, int index) {
        if (index < steps.length) {
            post(() -> {
                steps[index].run();
                playFrom(steps, index + 1);
            });
        }
    }

    /**
     * Makes the view a solid placeholder ad in the given colour: attached to a window it counts as
     * shown, and a tap on it is a click; both are answered on the main looper with the view.
     */
    public static <V extends View> V placeholder(V view, int color, Consumer<V> shown, Consumer<V> clicked) {
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> post(() -> clicked.accept(view)));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                lastShown = v;
                post(() -> shown.accept(view));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
