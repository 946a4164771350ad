// Stand-in for the Pgyer update SDK (not served by any registry here): checks for a newer version;
// there is none to be had here, so it always finds no update and keeps no listener to unregister.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {

    public static void register(Activity activity, UpdateManagerListener listener) {
        listener.onNoUpdateAvailable();
    }

    public static void unregister() {
    }
}
