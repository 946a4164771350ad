// Stand-in for the zyh downup download library (not served by any registry here): where downloads go (cachePath:
// the app's external cache folder, else its cache folder) and whether to log them.
package com.android.zyh.downup.core;

import android.content.Context;

import java.io.File;

public class HttpConfiguration {

    public final String cachePath;
    public final boolean isDebug;

    private HttpConfiguration(Builder builder) {
        File dir = builder.context.getExternalCacheDir();
        if (dir == null) {
            dir = builder.context.getCacheDir();
        }
        this.cachePath = dir.getAbsolutePath();
        this.isDebug = builder.isDebug;
    }

    public static class Builder {

        private final Context context;
        private boolean isDebug;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder builderIsDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public HttpConfiguration build() {
            return new HttpConfiguration(this);
        }
    }
}
