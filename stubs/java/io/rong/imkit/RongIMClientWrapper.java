// Stand-in for the RongCloud IMKit SDK (not served by any registry here): keeps the app's listener for
// incoming messages; a test hands a message to the listener it gets back.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

public class RongIMClientWrapper {

    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;

    public static synchronized void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static synchronized RongIMClient.OnReceiveMessageListener getOnReceiveMessageListener() {
        return receiveMessageListener;
    }
}
