/*
 * Drives the work-progress screen through Robolectric against the Backend store. Each test opens
 * the activity and checks one behaviour: paging the feed, filtering it by work type, comments and
 * replies, the header refresh after a project-change event, or the report for an unknown session.
 * Position 0 of the list adapter is a header, so progress rows are read from index 1 on. The
 * controller is kept in a field so that close() can destroy the screen after each test.
 */
package com.com.mdd.ddkj.owner.activityS.version_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.activityS.ProgressFiles.WorkProgressItemData;
import com.com.mdd.ddkj.owner.eventBusS.PushProject;
import com.com.mdd.ddkj.owner.toolS.PreferenceUtil;
import com.com.mdd.ddkj.owner.toolS.Urls;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WorkProgressActivityTest extends OwnerTestBase {

    /**
     * JUnit makes a new instance for each test, so this stays null until a screen is built, and
     * close() then skips destroy.
     */
    private ActivityController<WorkProgressActivity> controller;
    private WorkProgressActivity activity;
    private PullToRefreshListView pull;
    private ListView list;

    /** A closed screen no longer answers the project change that later tests post. */
    @After
    public void close() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private void open() throws Exception {
        // setup() takes the activity through create, start and resume before any of its views are
        // read.
        controller = Robolectric.buildActivity(WorkProgressActivity.class).setup();
        activity = controller.get();
        pull = (PullToRefreshListView) activity.findViewById(R.id.archives_items);
        // The refreshable view is the inner ListView whose adapter holds the header and then the
        // rows.
        list = pull.getRefreshableView();
        // A count above 1 means at least one row has arrived after the header at position 0;
        // polling is needed because rows are not there right after setup.
        waitFor(() -> list.getAdapter().getCount() > 1);
    }

    /** The progress ids of the rows below the header. */
    private String ids() {
        StringBuilder ids = new StringBuilder();
        // Starting at 1 skips the header: with rows w1, w2 and w3 the count is 4 and the result is
        // "w1 w2 w3".
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            ids.append(((WorkProgressItemData) list.getAdapter().getItem(i)).ProgressID).append(' ');
        }
        // trim drops the trailing space after the last id; with no rows the result is "".
        return ids.toString().trim();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void feedTakesTheFirstProjectPagesByThreeAndFiltersByWorkType() throws Exception {
        // No ProjectID is stored before opening, so the next assertions check that the screen
        // chose p1 by itself and saved both its id and the serialized project.
        loginAs("u1");
        open();

        assertEquals("p1", PreferenceUtil.getPrefString(context, "ProjectID", ""));
        assertTrue(PreferenceUtil.getPrefString(context, "CurrentProject", "").contains("\"ProjectID\":\"p1\""));
        // The first page holds three rows.
        assertEquals("w1 w2 w3", ids());
        assertEquals("阳光花园3-2-501", text(R.id.house_name));
        assertEquals("120m²", text(R.id.TotalArea));
        ImageView logo = (ImageView) activity.findViewById(R.id.logo_icon);
        // The logo appears after the list, so poll until a bitmap 40 pixels wide is drawn.
        waitFor(() -> logo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 40);
        assertEquals(40, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth()); // the first rendering, not the placeholder

        // pullUp fetches the next page, which holds only w4.
        pull.pullUp();
        waitFor(() -> ids().equals("w1 w2 w3 w4"));
        assertEquals("w1 w2 w3 w4", ids());
        // A second pull-up finds no more rows; the toast and the visible is_show_datas view are
        // checked at once, without waiting.
        pull.pullUp();
        assertEquals("没有更多数据了", toast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.is_show_datas).getVisibility());
        // pullDown reloads from the first page, so w4 is dropped and three rows remain.
        pull.pullDown();
        waitFor(() -> ids().equals("w1 w2 w3"));
        assertEquals("w1 w2 w3", ids());

        GridView nodes = (GridView) activity.findViewById(R.id.grid);
        assertEquals(3, nodes.getAdapter().getCount());
        // Tapping node 1 of the three-node grid keeps only the rows of that node's work type, and
        // only w3 has it.
        nodes.performItemClick(null, 1, 1);
        waitFor(() -> ids().equals("w3"));
        assertEquals("w3", ids());
        // all_datas clears the filter and brings back the unfiltered first page.
        activity.findViewById(R.id.all_datas).performClick();
        waitFor(() -> ids().equals("w1 w2 w3"));
        assertEquals("w1 w2 w3", ids());
    }

    @Test
    public void commentAndReplyAreKeptAndShown() throws Exception {
        loginAs("u1");
        // ProjectID is stored beforehand, so the screen loads p1 directly.
        PreferenceUtil.setPrefString(context, "ProjectID", "p1");
        open();
        // Builds the view for w1 straight from the adapter so that its buttons can be clicked.
        View row = list.getAdapter().getView(1, null, list);
        EditText box = (EditText) activity.findViewById(R.id.submit_context);

        row.findViewById(R.id.command_icon).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_command).getVisibility());
        // Whitespace-only text is refused with a toast, checked without waiting, so no request is
        // sent.
        box.setText("  ");
        activity.findViewById(R.id.submit_command).performClick();
        assertEquals("请填写评论内容后在提交！", toast());

        // w1 already has two comments, so this one lands at index 2 of its CommentList.
        box.setText("水电改得不错");
        activity.findViewById(R.id.submit_command).performClick();
        waitFor(() -> "提交成功！".equals(toast()));
        WorkProgressItemData w1 = (WorkProgressItemData) list.getAdapter().getItem(1);
        assertEquals("水电改得不错", w1.CommentList.get(2).CommentContent);
        assertEquals(View.GONE, activity.findViewById(R.id.lin_command).getVisibility());

        ListView comments = (ListView) row.findViewById(R.id.list_view_command);
        // Tapping comment 1 turns the next submit into a reply to its author, and the hint shows
        // that author's name.
        comments.performItemClick(null, 1, 1);
        assertEquals("回复@李工长", box.getHint().toString());
        box.setText("好的");
        activity.findViewById(R.id.submit_command).performClick();
        // The success toast is already showing from the first submit, so this waits on the comment
        // count, which reaches 4 once the reply is added.
        waitFor(() -> w1.CommentList.size() == 4);

        // The comments kept for w1 come back in insertion order: index 2 is the plain comment with
        // an empty ComToUserID, and index 3 is the reply addressed to s2.
        List<Map<String, Object>> kept = Backend.store.where("flowComments", "FlowID", "w1");
        assertEquals("u1", kept.get(2).get("ComUserID"));
        assertEquals("", kept.get(2).get("ComToUserID"));
        assertEquals("好的", kept.get(3).get("CommentContent"));
        assertEquals("s2", kept.get(3).get("ComToUserID"));
        assertEquals("李工长", w1.CommentList.get(3).ComToUserName);
    }

    @Test
    public void aProjectChangeRefreshesTheHeader() throws Exception {
        loginAs("u1");
        PreferenceUtil.setPrefString(context, "ProjectID", "p1");
        open();
        // The stored house name and area change after the screen opens; the area is shown with a
        // suffix, so "90" becomes "90m²".
        PreferenceUtil.setPrefString(context, "HouseName", "滨江一号");
        PreferenceUtil.setPrefString(context, "TotalArea", "90");
        // The header is checked right after the post, with no wait, so the screen rereads the
        // stored values while the event is being posted.
        EventBus.getDefault().post(new PushProject());
        assertEquals("滨江一号", text(R.id.house_name));
        assertEquals("90m²", text(R.id.TotalArea));
    }

    @Test
    public void anUnknownSessionIsReported() throws Exception {
        // No loginAs here, so the request carries a session the backend does not know.
        controller = Robolectric.buildActivity(WorkProgressActivity.class).setup();
        activity = controller.get();
        waitFor(() -> context.getString(R.string.error_sessionid).equals(toast()));
        assertEquals(context.getString(R.string.error_sessionid), toast());
        // After the error, ProjectID is still unset.
        assertEquals("", PreferenceUtil.getPrefString(context, "ProjectID", ""));
    }
}
