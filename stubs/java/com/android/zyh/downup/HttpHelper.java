// Stand-in for the zyh downup download library (not served by any registry here): downloads a URL over HTTP into
// a file of the configured folder on a background thread, telling the listener on the main thread.
package com.android.zyh.downup;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.zyh.downup.core.HttpConfiguration;
import com.android.zyh.downup.interfaces.FileLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

    private static final String TAG = "HttpHelper";
    private static HttpConfiguration configuration;

    public static synchronized void init(HttpConfiguration config) {
        configuration = config;
    }

    /** Saves url as fileName in the configured folder. */
    public static void download(final String url, final String fileName, final FileLoadingListener listener) {
        final HttpConfiguration config;
        synchronized (HttpHelper.class) {
            config = configuration;
        }
        final File file = new File(config.cachePath, fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    public void run() {
                        listener.onLoadingStarted(url);
                    }
                });
                try {
                    fetch(url, file, listener, config.isDebug);
                    post(new Runnable() {
                        public void run() {
                            listener.onLoadingComplete(url, file);
                        }
                    });
                } catch (final IOException e) {
                    Log.w(TAG, "download of " + url + " failed", e);
                    post(new Runnable() {
                        public void run() {
                            listener.onLoadingFailed(url, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "HttpHelper-download").start();
    }

    private static void fetch(final String url, File file, final FileLoadingListener listener, boolean debug)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status);
            }
            final long total = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int current = done;
                    if (debug) {
                        Log.d(TAG, url + ": " + current + "/" + total);
                    }
                    post(new Runnable() {
                        public void run() {
                            listener.onProgressUpdate(url, total, current);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
