/*
 * Tests the feedback form. The text is trimmed before sending; a successful submit toasts,
 * finishes the screen and leaves one stored entry under the user's id. Whitespace-only text is
 * refused at once, the screen stays open and nothing is stored.
 */
package com.com.mdd.ddkj.owner.activityS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import backend.Backend;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class FeedbackActivityTest extends OwnerTestBase {

    @Test
    public void feedbackIsKeptAndTheScreenCloses() throws Exception {
        loginAs("u1");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.faq_edit_text)).setText("  希望能看到每天的施工照片  ");
        screen.findViewById(R.id.faq_button_submit).performClick();
        // The submit answers asynchronously, and finishing the screen is the sign the reply was
        // handled.
        waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals("提交成功！", toast());
        List<Map<String, Object>> kept = Backend.store.where("feedbacks", "UserID", "u1");
        assertEquals(1, kept.size());
        assertEquals("希望能看到每天的施工照片", kept.get(0).get("Content"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        loginAs("u1");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.faq_edit_text)).setText("   ");
        screen.findViewById(R.id.faq_button_submit).performClick();
        assertEquals("请填写反馈的内容！", toast());
        assertFalse(screen.isFinishing());
        assertTrue(Backend.store.table("feedbacks").isEmpty());
    }
}
