package com.zennerel.zxy.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.PopupWindow;

import backend.Backend;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

public class LeaveActivityTest extends OwnerTestBase {

    private static void pickDate(LeaveActivity leave, int row, int year, int month, int day) {
        leave.findViewById(row).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void submit(LeaveActivity leave) {
        leave.findViewById(R.id.leave_submit).performClick();
    }

    @Test
    public void eachMissingValueIsRefusedThenTheRequestIsKept() throws Exception {
        loginAs("u2");
        LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        submit(leave);
        assertEquals("请选择请假开始时间", toast());
        pickDate(leave, R.id.leave_start_date, 2016, 2, 1);
        submit(leave);
        assertEquals("请选择请假结束时间", toast());
        pickDate(leave, R.id.leave_end_date, 2016, 2, 3);
        submit(leave);
        assertEquals("请选择请假的原因", toast());

        leave.findViewById(R.id.leave_reason_message).performClick();
        PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        reasons.getContentView().findViewById(R.id.event_other_leave).performClick();
        assertFalse(reasons.isShowing());
        submit(leave);
        assertEquals("请填写请假的其他原因", toast());

        ((EditText) leave.findViewById(R.id.leave_reason_context)).setText("家里装修");
        leave.findViewById(R.id.lin_more).performClick();
        waitFor(leave::isFinishing);
        assertEquals("申请已经提交！", toast());
        Map<String, Object> kept = Backend.store.find("leaves", "UserID", "u2");
        assertEquals("2", kept.get("LeaveType"));
        assertEquals("2016年3月1日", kept.get("StartDate"));
        assertEquals("2016年3月3日", kept.get("EndDate"));
        assertEquals("家里装修", kept.get("Content"));
    }
}
