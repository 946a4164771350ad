/*
 * Drives the post detail screen from the extras an archive row passes for post f1. The screen
 * shows the work type as its title, the space name, the post's photos, and loads comments for the
 * FlowID. A blank comment is refused at once. A real one is sent, after which the list reloads,
 * the box clears, every shown dialog is closed and the back end stores it under the logged-in
 * user's name. Without a login the comment load reports the session error.
 */
package com.com.mdd.ddkj.owner.activityS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class ArchivesItemDetailActivityTest extends OwnerTestBase {

    /** The extras ArchivesItemAdapter_all puts for post f1 of the site sp1. */
    private ArchivesItemDetailActivity open() {
        Intent i = new Intent(context, ArchivesItemDetailActivity.class);
        // Two PicList entries give the header grid its 2 items; the empty PicUrls avoid image
        // loads.
        i.putExtra("PicList", "[{\"PicID\":\"p1\",\"PicUrl\":\"\"},{\"PicID\":\"p2\",\"PicUrl\":\"\"}]");
        i.putExtra("PicDesc", "厨房水电开槽完成");
        i.putExtra("Createtime", "2016-03-01 10:00");
        i.putExtra("UploadUser", "李工长");
        i.putExtra("UpdateUserRoleName", "工长");
        i.putExtra("WorkTypeName", "水电");
        i.putExtra("SpaceName", "厨房");
        i.putExtra("FlowID", "f1");
        return Robolectric.buildActivity(ArchivesItemDetailActivity.class, i).setup().get();
    }

    @Test
    public void postShowsItsPhotosAndCommentsAndTakesANewComment() throws Exception {
        loginAs("u1");
        ArchivesItemDetailActivity a = open();
        assertEquals("水电", ((TextView) a.findViewById(R.id.public_top_title)).getText().toString());
        assertEquals("厨房", ((TextView) a.findViewById(R.id.head_location)).getText().toString());
        assertEquals(2, ((android.widget.GridView) a.findViewById(R.id.head_grid_view_icons)).getAdapter().getCount());
        ListView comments = (ListView) a.findViewById(R.id.archives_item_detail_list_view);
        // The comment list gets its adapter only when the back end answers, so the wait checks for
        // null before the seeded count of 1.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        assertEquals(1, comments.getAdapter().getCount());

        EditText box = (EditText) a.findViewById(R.id.submit_context);
        // Whitespace-only text counts as empty, and the refusal toast is checked without waiting
        // because no request is made.
        box.setText("   ");
        a.findViewById(R.id.submit_command).performClick();
        assertEquals("请填写评论内容后在提交！", toast());

        box.setText("槽口整齐，辛苦了");
        a.findViewById(R.id.submit_command).performClick();
        // Count 2 is the seeded comment plus the new one, which shows the list was reloaded after
        // the submit.
        waitFor(() -> comments.getAdapter().getCount() == 2);
        assertEquals("提交成功！", toast());
        assertEquals("", box.getText().toString());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing()); // the submit's progress dialog too
        }
        // Index 1 is the new comment stored after the seeded one for f1; the name asserted belongs
        // to the account logged in as u1.
        List<Map<String, Object>> kept = Backend.store.where("flowComments", "FlowID", "f1");
        assertEquals("王业主", kept.get(1).get("ComUserName"));
        assertEquals("槽口整齐，辛苦了", kept.get(1).get("CommentContent"));
    }

    @Test
    public void commentsNeedALogin() throws Exception {
        // With no loginAs the session is unknown, so the comment request comes back with the
        // session error text.
        ArchivesItemDetailActivity a = open();
        waitFor(() -> toast() != null);
        assertEquals(context.getString(R.string.error_sessionid), toast());
    }
}
