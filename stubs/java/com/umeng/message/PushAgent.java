// Stand-in for the Umeng push SDK (not served by any registry here): remembers whether push delivery
// is on for this device; nothing is delivered.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    private boolean enabled = true;

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void enable() {
        enabled = true;
    }

    public synchronized void disable() {
        enabled = false;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }
}
