// Stand-in for the Pgyer update SDK (not served by any registry here): told what an update check found.
// An update's answer is JSON {"data":{"downloadURL":..,"releaseNote":..}}.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    public abstract void onNoUpdateAvailable();

    public abstract void onUpdateAvailable(String result);

    /** The new version read from an update answer; its download URL is null when the answer has none. */
    public static AppBean getAppBeanFromString(String result) {
        AppBean bean = new AppBean();
        try {
            bean.setDownloadURL(new JSONObject(result).getJSONObject("data").optString("downloadURL", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /** Hands the download link to whatever app views it. */
    public static void startDownloadTask(Activity activity, String downloadURL) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
    }
}
