/*
 * Checks that the settings screen opens message settings and password change, and that logout
 * clears the saved UserID and makes the main screen start the login screen.
 */
package com.zennerel.zxy.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.activityS.UpdataPasswordActivity;
import com.com.mdd.ddkj.owner.activityS.version_2.LoginActivity_2;
import com.com.mdd.ddkj.owner.activityS.version_2.MainActivity_V2;
import com.com.mdd.ddkj.owner.toolS.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SystemSettingActivityTest extends OwnerTestBase {

    @Test
    public void opensMessageSettingsAndPasswordAndLogsOut() {
        loginAs("u2");
        // The main screen is started first because the login start after logout is recorded on it,
        // not on the settings screen; it is destroyed at the end.
        ActivityController<MainActivity_V2> main = Robolectric.buildActivity(MainActivity_V2.class).setup();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.sys_message_set).performClick();
        assertEquals(MessageSetActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.center_sys_update_password).performClick();
        assertEquals(UpdataPasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.center_sys_logout).performClick();
        // The default is also empty, so this shows the UserID was cleared or removed.
        assertEquals("", PreferenceUtil.getPrefString(context, "UserID", ""));
        assertEquals(LoginActivity_2.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        main.destroy();
    }
}
