// Stand-in for the RongCloud IMLib SDK (not served by any registry here): the connected client and
// the callback types the app hands to the IM kit.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    /** Answers a connect call. */
    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Why a call failed; this stand-in reports no such failure. */
    public enum ErrorCode {
    }

    /** Gets every incoming message; true when it was handled. */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private final String currentUserId;

    public RongIMClient(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }
}
