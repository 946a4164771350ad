// Stand-in for the Umeng social share SDK (not served by any registry here): a platform's sign-on handler;
// adding it to the share SDK does nothing here, as no platform app is reached.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {

    public void addToSocialSDK() {
    }
}
