// Stand-in for the Flutter embedding's BinaryMessenger (Flutter's engine is not served): it carries
// method calls between a named channel's Java handler and the Dart side, with no codec between.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /**
     * Flutter registers byte handlers via setMessageHandler instead.
     */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Hands a call from Java to the Dart side. */
    void send(String channel, MethodCall call);
}
