// Stand-in for the Flutter embedding's FlutterView (Flutter's engine is not served): the view that
// would show the Dart screens, and the messenger between the method channels and the Dart side.
// The Dart side here is whoever calls callFromDart; it finds every call Java sent in sentToDart.
package io.flutter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterView extends View implements BinaryMessenger {
    /** A call that Java sent to Dart, with its channel's name. */
    public record Sent(String channel, MethodCall call) {
    }

    /** Every call that Java sent to Dart, in order. */
    public final List<Sent> sentToDart = new ArrayList<>();
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public FlutterView(Context context) {
        super(context);
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        // A null handler is stored here instead of removing the channel, as Flutter's
        // setMessageHandler(null) does.
        handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call) {
        sentToDart.add(new Sent(channel, call));
    }

    /**
     * The Dart side's call on a channel. As in Flutter, an exception thrown by the handler is
     * answered as error("error", its message, its stack trace), and a second reply throws.
     */
    public void callFromDart(String channel, MethodCall call, MethodChannel.Result dart) {
        MethodChannel.Result result = new MethodChannel.Result() {
            private boolean replied;

            private void reply() {
                if (replied) {
                    throw new IllegalStateException("Reply already submitted");
                }
                replied = true;
            }

            @Override
            public void success(Object value) {
                reply();
                dart.success(value);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply();
                dart.error(errorCode, errorMessage, errorDetails);
            }

            @Override
            public void notImplemented() {
                reply();
                dart.notImplemented();
            }
        };
        try {
            // On a channel with no handler, get returns null and the NullPointerException is
            // answered as error("error", ...); Flutter instead replies empty, which Dart raises as
            // a MissingPluginException.
            handlers.get(channel).onMethodCall(call, result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), Log.getStackTraceString(e));
        }
    }

    /** The current frame: with no engine to draw one, the view draws itself at its size. */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
