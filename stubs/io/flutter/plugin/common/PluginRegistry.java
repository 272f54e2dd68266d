// Stand-in for the Flutter embedding's PluginRegistry (Flutter's engine is not served): the type
// that GeneratedPluginRegistrant registers plugins with. This app registers none.
package io.flutter.plugin.common;

public interface PluginRegistry {
}
