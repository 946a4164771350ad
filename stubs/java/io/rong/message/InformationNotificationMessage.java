// Stand-in for the RongCloud IMLib SDK (not served by any registry here): a notice message with a
// text and an extra (the app's server puts JSON in the extra).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {

    private final String message;
    private final String extra;

    public InformationNotificationMessage(String message, String extra) {
        this.message = message;
        this.extra = extra;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }
}
