// Stand-in for the Kuaishou ad SDK (not served by any registry; ad services are not rebuilt):
// the SDK's settings; the stand-in needs none of them.
package com.kwad.sdk.api;

public final class SdkConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        /**
         * Drops every setting, unlike Kuaishou's, whose config keeps them.
         */
        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
