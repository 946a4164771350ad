/*
 * Drives the leave request screen: two date pickers, a popup of reasons, a free-text reason and
 * the submit button. The first test walks each validation toast in order before a real send and
 * reads the stored leave back from Backend.store. The other two point the submit address at a
 * local HttpServer that replies 500 once a latch opens, to check that a failed request hides the
 * loading dialog and that a screen destroyed mid-request leaves no dialog on the next screen.
 * Urls.SubLeave is a shared static, so the @After method puts it back.
 */
package com.zennerel.zxy.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.PopupWindow;

import backend.Backend;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.sun.net.httpserver.HttpServer;
import com.zennerel.zxy.tools.Urls;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public class LeaveActivityTest extends OwnerTestBase {

    /**
     * Read when the test instance is built, before any test rewrites the static, so stopServer can
     * restore it.
     */
    private final String address = Urls.SubLeave;
    private HttpServer server;

    /** Leave requests go to a server that answers 500 with a JSON body once the gate opens. */
    private void serveLeave(CountDownLatch gate) throws Exception {
        // Port 0 lets the system choose a free port; the real one is read back when the URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets several exchanges wait on the latch at once without blocking each
        // other.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            try {
                // Holds each answer until the latch reaches zero; a latch created with count 0
                // never waits.
                gate.await();
            } catch (InterruptedException e) {
                // An interrupted wait returns without sending any response.
                return;
            }
            byte[] body = "{\"Code\":\"500\",\"Msg\":\"busy\"}".getBytes();
            ex.sendResponseHeaders(500, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Only the submit address is redirected; every other request keeps its usual destination.
        Urls.SubLeave = "http://127.0.0.1:" + server.getAddress().getPort() + "/SubLeave";
    }

    @After
    public void stopServer() {
        Urls.SubLeave = address;
        if (server != null) {
            // A stop delay of 0 ends the server at once, so the next test can start its own.
            server.stop(0);
        }
    }

    /** Opens the screen and asks for a sick leave of 2016-03-01 to 2016-03-03. */
    private static ActivityController<LeaveActivity> askSickLeave() {
        ActivityController<LeaveActivity> screen = Robolectric.buildActivity(LeaveActivity.class).setup();
        LeaveActivity leave = screen.get();
        // updateDate takes a zero-based month, so 2 here becomes the third month in the stored
        // text the first test checks.
        pickDate(leave, R.id.leave_start_date, 2016, 2, 1);
        pickDate(leave, R.id.leave_end_date, 2016, 2, 3);
        leave.findViewById(R.id.leave_reason_message).performClick();
        // The reason list is a PopupWindow, not a dialog, so it is reached through the
        // application's shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.event_sick_leave).performClick();
        submit(leave);
        return screen;
    }

    private static void pickDate(LeaveActivity leave, int row, int year, int month, int day) {
        leave.findViewById(row).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted main-looper work so the chosen date reaches the screen before the next
        // step.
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
        // This final send goes through lin_more, while the refusals above came from leave_submit.
        leave.findViewById(R.id.lin_more).performClick();
        // The request runs off the main thread, so the test polls until the screen finishes itself
        // after success.
        waitFor(leave::isFinishing);
        assertEquals("申请已经提交！", toast());
        Map<String, Object> kept = Backend.store.find("leaves", "UserID", "u2");
        // Picking event_other_leave is stored as LeaveType "2", with the typed text kept as
        // Content.
        assertEquals("2", kept.get("LeaveType"));
        assertEquals("2016年3月1日", kept.get("StartDate"));
        assertEquals("2016年3月3日", kept.get("EndDate"));
        assertEquals("家里装修", kept.get("Content"));
    }

    @Test
    public void aFailedRequestClosesTheLoadingDialog() throws Exception {
        loginAs("u2");
        // A latch of count 0 makes the server answer at once with the 500 body.
        serveLeave(new CountDownLatch(0));
        LeaveActivity leave = askSickLeave().get();
        waitFor(() -> "请求失败！".equals(toast()));
        assertEquals("请求失败！", toast());
        // The latest dialog is the loading dialog raised by the send; after the failure it must no
        // longer show, and the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(leave.isFinishing());
    }

    @Test
    public void aScreenClosedDuringARequestLeavesNoDialogToTheNext() throws Exception {
        loginAs("u2");
        CountDownLatch gate = new CountDownLatch(1);
        serveLeave(gate);
        // The first screen's request stays blocked on the latch while that screen is paused,
        // stopped and destroyed.
        askSickLeave().pause().stop().destroy();
        LeaveActivity next = askSickLeave().get();
        // The newest dialog must belong to the second screen; getBaseContext unwraps the dialog's
        // context to the activity that made it.
        assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        gate.countDown();
        // Opening the gate lets both blocked requests fail; waiting for two toasts keeps the test
        // running until both answers have been handled.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
    }
}
