// Stand-in for the Umeng push SDK (not served by any registry here): the device's push registration
// id, read from the system property "owner.push.registrationId" (empty when unset).
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return System.getProperty("owner.push.registrationId", "");
    }
}
