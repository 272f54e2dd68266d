/*
 * Each step line goes through play. Device steps change Robolectric shadows and never launch the
 * app. Every other step launches the app the first time, then acts: a channel call, a looper wait,
 * a lifecycle move, a click or a skip. After each such step the main looper is idled and the calls
 * sent to Dart since the last print are printed, followed by the overlay size and any started
 * activities. Tests read this output back by step number through printed and answered.
 */
package com.valdator.mk_app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import adsdk.Ads;
import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

/**
 * The start: Robolectric launches the app from its manifest, and this class plays the Dart side
 * from the calls file that -Dcalls names, one step a line (see README). It prints each step, each
 * answer with its step's number, every call that Java sends to Dart, and after each step how many
 * views the ad overlay holds and any activity that was started.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Start {
    /**
     * Prefix of both channel names; printSent strips it so lines read "dart admanager ...".
     */
    private static final String CHANNELS = "mk.valdator.com/";

    /** All that was printed, in order. */
    public final List<String> out = new ArrayList<>();
    /** Each step's answer, as printed, by the step's number. */
    public final Map<Integer, String> answers = new HashMap<>();
    /**
     * Stays null until the first non-device step launches the launcher activity.
     */
    private ActivityController<? extends Activity> controller;
    private FlutterView flutterView;
    /** The overlay that MainActivity puts the ads in. */
    ViewGroup overlay;
    /**
     * Index in flutterView.sentToDart of the first call not yet printed, so each sent call is
     * printed exactly once.
     */
    private int printedSent;
    /**
     * Counts non-blank, non-comment lines across every play call, device steps included.
     */
    private int step;

    @Test
    public void start() throws IOException, JSONException {
        play(Files.readAllLines(Paths.get(System.getProperty("calls"))));
    }

    /** Plays the steps in a new start and returns it. */
    public static Start run(String... steps) throws JSONException {
        Start start = new Start();
        start.play(Arrays.asList(steps));
        return start;
    }

    /** Plays the steps; their numbers go on from the steps played before. */
    public void play(List<String> lines) throws JSONException {
        for (String line : lines) {
            line = line.trim();
            // Blank lines and lines starting with # are not steps and take no number.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            step++;
            print(step + " > " + line);
            // Splits into at most three words, so the JSON argument, which contains spaces, stays
            // whole as the third.
            String[] words = line.split(" ", 3);
            if (words[0].equals("device")) {
                device(words[1], words[2]);
                continue;
            }
            // Device steps returned above without launching, so they can set up the phone before
            // the app exists.
            if (controller == null) {
                launch();
            }
            act(step, words);
            // Runs everything due on the main looper without moving its clock, so the step's
            // callbacks land before printing; only a wait step moves time.
            shadowOf(Looper.getMainLooper()).idle();
            // Catches calls sent after the step's answer, or by a step that has no answer at all.
            printSent();
            print("overlay " + overlay.getChildCount());
            // getNextStartedActivity removes each intent as it returns it, so a started activity
            // is printed only under the step that started it.
            for (Intent started; (started = shadowOf(application()).getNextStartedActivity()) != null; ) {
                print("started " + started.toUri(0));
            }
        }
    }

    /** An admanager step whose argument map has a type, an app id and a placement id. */
    static String ad(String method, int type, String placementId) {
        // ad("showFeedAd", 1, "7001") gives admanager showFeedAd {"type": 1, "app_id": "5001",
        // "placement_id": "7001"}.
        return "admanager " + method + " {\"type\": " + type + ", \"app_id\": \"5001\", \"placement_id\": \"" + placementId + "\"}";
    }

    /** What was printed after a step's own line and before the next step's, trimmed. */
    List<String> printed(int step) {
        List<String> printed = new ArrayList<>();
        boolean inStep = false;
        for (String line : out) {
            // Only step lines have the form "n > ". Answers print as "[n] ...", so they fall
            // inside whichever step is running.
            if (line.matches("\\d+ > .*")) {
                // A late answer is listed under the step during which it was printed, not the step
                // it answers, for example a show that a later load answers.
                inStep = line.startsWith(step + " > ");
            } else if (inStep) {
                printed.add(line.trim());
            }
        }
        return printed;
    }

    /** The value that a step was answered with, by success. */
    String answered(int step) {
        // Expects a success answer: "success abc" gives "abc", and "success " gives an empty
        // string.
        return answers.get(step).substring("success ".length());
    }

    private static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    private void device(String what, String value) {
        // This branch returns before any application() call, so under lazy loading the step does
        // not create the Application itself.
        if (what.equals("oaid")) {
            // A nubia phone, whose maker's OAID service is a content provider; set up before the
            // app starts, as Umeng looks for it then.
            ShadowBuild.setManufacturer("nubia");
            ShadowBuild.setBrand("nubia");
            ShadowContentResolver.registerProviderInternal("cn.nubia.provider.deviceid.dataid", new OaidProvider(value));
            return;
        }
        // Every other device step goes through application(), which creates the Application if
        // lazy loading has not yet done so.
        TelephonyManager telephony = application().getSystemService(TelephonyManager.class);
        switch (what) {
            case "imei":
                shadowOf(telephony).setDeviceId(value);
                // Sets both the device id and the IMEI, so either query returns the value.
                shadowOf(telephony).setImei(value);
                break;
            case "mac":
                WifiInfo info = ShadowWifiInfo.newInstance();
                shadowOf(info).setMacAddress(value);
                shadowOf(application().getSystemService(WifiManager.class)).setConnectionInfo(info);
                break;
            case "grant":
                shadowOf(application()).grantPermissions(value);
                break;
            case "install":
                // A package info that has only the name, so a lookup of this package finds it
                // installed.
                PackageInfo installed = new PackageInfo();
                installed.packageName = value;
                shadowOf(application().getPackageManager()).installPackage(installed);
                break;
            default:
                throw new IllegalArgumentException("unknown device step: " + what);
        }
        // As on a phone, the device id is read only with the phone-state permission.
        shadowOf(telephony).setReadPhoneStatePermission(
                application().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    @SuppressWarnings("unchecked")
    private void launch() {
        Context app = application();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            // The launcher intent comes from the manifest, and its component's class name is
            // loaded into the class that buildActivity needs.
            Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, so MkApplication has
            // already notified foreground by this point.
            controller = Robolectric.buildActivity(activity, launcher).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        flutterView = ((FlutterActivity) controller.get()).getFlutterView();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The overlay is taken by position, at index 1 of the content frame, so the layout must
        // keep it there.
        overlay = (ViewGroup) content.getChildAt(1);
    }

    private void act(int step, String[] words) throws JSONException {
        switch (words[0]) {
            case "appmanager":
            case "admanager":
                // A step with no third word sends null arguments, and handlers may reject them, as
                // DeviceQueriesTest shows.
                call(step, CHANNELS + words[0], words[1], words.length > 2 ? words[2] : null);
                break;
            case "wait":
                // idleFor advances the looper clock by the given milliseconds and runs whatever
                // falls due; "wait 1000" runs a task posted for one second later.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                break;
            case "background":
                // Stopping the only activity brings the started count to zero, so the app reports
                // background.
                controller.pause().stop();
                break;
            case "foreground":
                // restart() runs onRestart and onStart; onStart brings the count back to one
                // before resume.
                controller.restart().resume();
                break;
            case "click":
                // Clicks the view held in Ads.lastShown.
                Ads.lastShown.performClick();
                break;
            case "skip":
                ArrayList<View> skips = new ArrayList<>();
                overlay.findViewsWithText(skips, "Skip", View.FIND_VIEWS_WITH_TEXT);
                // Takes the last view in the overlay with the text Skip; when there is none, get
                // throws.
                skips.get(skips.size() - 1).performClick();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + words[0]);
        }
    }

    private void call(int step, String channel, String method, String json) throws JSONException {
        Map<String, Object> arguments = null;
        if (json != null) {
            arguments = new HashMap<>();
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A JSON null becomes a Java null. Numbers keep JSONObject's types, an Integer for
                // 300 and a Double for 300.0, and the handlers then cast them.
                arguments.put(key, object.isNull(key) ? null : object.get(key));
            }
        }
        // The Result files its answer under the step in which the call was made, even when the
        // answer arrives during a later step.
        flutterView.callFromDart(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer(step, "success " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer(step, "error " + errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
                answer(step, "notImplemented");
            }
        });
    }

    private void answer(int step, String answer) {
        // Pending sent calls are printed first, so a call sent before the answer appears above it.
        printSent();
        answers.put(step, answer);
        print("[" + step + "] " + answer);
    }

    private void printSent() {
        for (; printedSent < flutterView.sentToDart.size(); printedSent++) {
            FlutterView.Sent sent = flutterView.sentToDart.get(printedSent);
            Object argument = sent.call().arguments;
            if (argument instanceof byte[] bytes) {
                // A JPEG starts with the bytes FF D8. Only the length and this flag are printed,
                // for example "byte[5120] JPEG".
                boolean jpeg = bytes.length > 1 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8;
                argument = "byte[" + bytes.length + "]" + (jpeg ? " JPEG" : "");
            }
            // A call to onAdEvent on the admanager channel prints as "dart admanager onAdEvent
            // {event=2, ...}".
            print("dart " + sent.channel().substring(CHANNELS.length()) + " " + sent.call().method + " " + argument);
        }
    }

    private void print(String line) {
        out.add(line);
        // Kept in out for the tests and echoed to standard output for runs from a calls file.
        System.out.println(line);
    }

    /** A nubia phone's OAID service: a provider that answers the OAID it was given. */
    static class OaidProvider extends ContentProvider {
        private final String oaid;

        OaidProvider(String oaid) {
            this.oaid = oaid;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Returns one row with one column, whatever URI, projection or selection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] {"device_ids_grndid"});
            cursor.addRow(new Object[] {oaid});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
