// Stand-in for the Umeng social share SDK (not served by any registry here): keeps the share text, media
// and listeners; openShare opens nothing and reports to the listeners that the share was cancelled.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

    /** The code reported when the user leaves the share board without sharing. */
    private static final int CANCELLED = -1;

    private final SocializeConfig config = new SocializeConfig();
    private final List<UMediaObject> shareMedia = new ArrayList<>();
    private String shareContent;

    public SocializeConfig getConfig() {
        return config;
    }

    public synchronized void setShareContent(String text) {
        shareContent = text;
    }

    public synchronized void setShareMedia(UMediaObject media) {
        shareMedia.add(media);
    }

    /** No board opens: the first platform left on it is reported cancelled to every listener. */
    public void openShare(Activity activity, boolean forceLogin) {
        List<SHARE_MEDIA> platforms = config.getPlatforms();
        if (platforms.isEmpty()) {
            return;
        }
        for (SocializeListeners.SnsPostListener listener : config.getListeners()) {
            listener.onComplete(platforms.get(0), CANCELLED, new SocializeEntity());
        }
    }
}
