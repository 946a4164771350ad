// Stand-in for the zyh downup download library (not served by any registry here): told how a download goes;
// every call comes on the main thread.
package com.android.zyh.downup.interfaces;

import java.io.File;

public interface FileLoadingListener {
    void onLoadingStarted(String uri);

    /** total is the file's length in bytes (-1 when the server does not say), current the bytes so far. */
    void onProgressUpdate(String uri, long total, int current);

    void onLoadingComplete(String uri, File file);

    void onLoadingFailed(String uri, String error);

    void onLoadingCancelled(String uri);
}
