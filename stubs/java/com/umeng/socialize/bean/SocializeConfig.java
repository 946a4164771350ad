// Stand-in for the Umeng social share SDK (not served by any registry here): the share settings of one
// service: its share listeners and the platforms left on the share board.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>();
    private final List<SHARE_MEDIA> platforms = new ArrayList<>(Arrays.asList(SHARE_MEDIA.values()));

    public synchronized void registerListener(SocializeListeners.SnsPostListener listener) {
        listeners.add(listener);
    }

    public synchronized boolean unregisterListener(SocializeListeners.SnsPostListener listener) {
        return listeners.remove(listener);
    }

    public synchronized void removePlatform(SHARE_MEDIA... removed) {
        platforms.removeAll(Arrays.asList(removed));
    }

    public synchronized List<SocializeListeners.SnsPostListener> getListeners() {
        return new ArrayList<>(listeners);
    }

    public synchronized List<SHARE_MEDIA> getPlatforms() {
        return new ArrayList<>(platforms);
    }
}
