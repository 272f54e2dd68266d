/*
 * registerWith does nothing, so no plugin is ever added to the registry it receives.
 */
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Registers the app's Flutter plugins; the Flutter tool writes this file. This app uses none.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
    }
}
