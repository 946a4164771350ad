/*
 * Opens the complaint detail screen for the id passed in the CompID extra and checks what it shows
 * from the Backend store. The first test covers the texts, both picture grids, the tap that opens
 * the image viewer at the tapped picture, and the satisfaction feedback that closes the screen
 * with RESULT_OK and is saved. Two more tests cover a complaint whose feedback is already given
 * and a complaint that belongs to another user.
 */
package com.com.mdd.ddkj.owner.activityS.version_2.version_new;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import backend.Backend;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.toolS.Urls;
import com.image.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ComplaintDetailActivityTest extends OwnerTestBase {

    /**
     * The wait is on the date text because it stays empty until the detail has arrived.
     */
    private ComplaintDetailActivity open(String compId) throws Exception {
        loginAs("u1");
        ComplaintDetailActivity screen = Robolectric.buildActivity(ComplaintDetailActivity.class,
                new Intent(context, ComplaintDetailActivity.class).putExtra("CompID", compId)).setup().get();
        waitFor(() -> text(screen, R.id.compaint_date).length() > 0);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheComplaintAndSendsSatisfaction() throws Exception {
        ComplaintDetailActivity screen = open("c1");
        // The screen puts a label before each stored value.
        assertEquals("投诉日期：2016-05-12 09:30:00", text(screen, R.id.compaint_date));
        assertEquals("投诉内容：水电开槽过深，工人没有按图纸施工。", text(screen, R.id.compaint_content));
        assertEquals("张监理", text(screen, R.id.complaint_do_result_person));
        assertEquals("处理结果：已安排返工，重新开槽并修补墙面", text(screen, R.id.complaint_do_result_content));
        // result_show stays hidden while c1 has no feedback.
        assertEquals(View.GONE, screen.findViewById(R.id.result_show).getVisibility());

        GridView pics = (GridView) screen.findViewById(R.id.customer_complain_icons_id);
        // c1 has two complaint pictures and one result picture.
        assertEquals(2, pics.getAdapter().getCount());
        assertEquals(1, ((GridView) screen.findViewById(R.id.customer_complain_icons_result)).getAdapter().getCount());
        // Tapping position 1 passes every picture URL, each built from Urls.server and the picture
        // id, and index 1, so the viewer opens on the second picture.
        pics.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(new String[]{Urls.server + "ComplaintPic?PicID=cp1", Urls.server + "ComplaintPic?PicID=cp2"},
                viewer.getStringArrayExtra("image_urls"));
        assertEquals(1, viewer.getIntExtra("image_index", 0));

        // The screen finishes only after the answer arrives, so the test waits on isFinishing
        // before it checks the toast, the result code and the stored FeedBack "1".
        screen.findViewById(R.id.complaint_yes).performClick();
        waitFor(screen::isFinishing);
        assertEquals("反馈成功！", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1", Backend.store.find("complaints", "CompID", "c1").get("FeedBack"));
    }

    @Test
    public void givenFeedbackIsShownInsteadOfTheButtons() throws Exception {
        // c2 already has feedback, so the buttons are hidden, the word 满意 is shown and the
        // complaint-picture grid is gone.
        ComplaintDetailActivity screen = open("c2");
        assertEquals(View.GONE, screen.findViewById(R.id.lin_do_show).getVisibility());
        assertEquals("满意", text(screen, R.id.complaint_result));
        assertEquals(View.GONE, screen.findViewById(R.id.customer_complain_icons_id).getVisibility());
    }

    @Test
    public void aComplaintOfAnotherUserIsRefusedAndTheScreenCloses() throws Exception {
        // c1 is given to u2 in the store before the screen opens, so u1's request is answered as
        // if the complaint did not exist, and the screen closes itself.
        Backend.store.find("complaints", "CompID", "c1").put("UserID", "u2");
        loginAs("u1");
        ComplaintDetailActivity screen = Robolectric.buildActivity(ComplaintDetailActivity.class,
                new Intent(context, ComplaintDetailActivity.class).putExtra("CompID", "c1")).setup().get();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("投诉不存在", toast());
    }
}
