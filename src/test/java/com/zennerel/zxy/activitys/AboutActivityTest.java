/*
 * Covers the about screen and the pages it leads to. Each of its three rows starts its own
 * activity, and the FAQ list shows three entries. Feedback is refused when blank and is sent and
 * closed when it has text; when the backend does not know the session, the screen stays open.
 */
package com.zennerel.zxy.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import backend.Backend;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutActivityTest extends OwnerTestBase {

    /**
     * Clicks the row and returns the class name of the activity it started; each call uses up one
     * started intent, so the rows are checked one after another.
     */
    private static String opened(Activity from, int row) {
        from.findViewById(row).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theRowsOpenFunctionsFaqAndFeedback() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(FunctionActivity.class.getName(), opened(about, R.id.center_about_function));
        assertEquals(FAQActivity.class.getName(), opened(about, R.id.center_about_faq));
        assertEquals(FeedbackActivity.class.getName(), opened(about, R.id.center_about_feedback));

        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        ListView list = faq.findViewById(R.id.faq_list);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndSentOtherwise() throws Exception {
        loginAs("u2");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.faq_edit_text)).setText("   ");
        feedback.findViewById(R.id.faq_button_submit).performClick();
        assertEquals("请填写反馈的内容！", toast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.faq_edit_text)).setText("排行榜能按月查看吗");
        feedback.findViewById(R.id.faq_button_submit).performClick();
        // The screen closes only after a successful answer, so the test waits for that before
        // checking the toast.
        waitFor(feedback::isFinishing);
        assertEquals("提交成功！", toast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackWithAnUnknownSessionStays() throws Exception {
        loginAs("u2");
        // u2's stored session is changed after login, so the session the app sends no longer
        // matches, and the backend answers with 登录已失效.
        Backend.store.find("users", "UserID", "u2").put("SessionID", "another");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.faq_edit_text)).setText("排行榜能按月查看吗");
        feedback.findViewById(R.id.faq_button_submit).performClick();
        waitFor(() -> "登录已失效".equals(toast()));
        assertEquals("登录已失效", toast());
        assertFalse(feedback.isFinishing());
    }
}
