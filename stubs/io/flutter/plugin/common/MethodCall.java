// Stand-in for the Flutter embedding's MethodCall (Flutter's engine is not served): a method name
// and its argument, as the channel codec would hand them over.
package io.flutter.plugin.common;

/**
 * Lacks Flutter's argument and hasArgument accessors.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
