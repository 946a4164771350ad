/*
 * Covers the complaint list for project p1. After the load, each group is one complaint headed by
 * house name and time, and its child shows the complaint text. Tapping the text opens the detail
 * for a result, with CompID set. The add button opens the filing form, whose successful submit
 * finishes with RESULT_OK. Delivering that result back makes the list reload with the new
 * complaint first. Without a login the add button stays invisible and the session error is shown.
 */
package com.com.mdd.ddkj.owner.activityS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.activityS.version_2.version_new.ComplaintDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

public class CustomerComplaintActivityTest extends OwnerTestBase {

    private CustomerComplaintActivity open() throws Exception {
        // ProjectID selects which complaints load; ProjectName is passed on to the filing form's
        // heading.
        CustomerComplaintActivity screen = Robolectric.buildActivity(CustomerComplaintActivity.class,
                new Intent(context, CustomerComplaintActivity.class)
                        .putExtra("ProjectID", "p1").putExtra("ProjectName", "阳光花园")).setup().get();
        // The adapter is set only once the back end answers, so later helpers can rely on it being
        // non-null.
        waitFor(() -> list(screen).getExpandableListAdapter() != null);
        return screen;
    }

    private static ExpandableListView list(Activity screen) {
        return (ExpandableListView) screen.findViewById(R.id.customer_complain_id);
    }

    /**
     * Builds the group view straight from the adapter, so the heading can be read without layout
     * or expansion.
     */
    private static String group(Activity screen, int i) {
        View v = list(screen).getExpandableListAdapter().getGroupView(i, false, null, list(screen));
        return ((TextView) v.findViewById(R.id.notify_group_title)).getText().toString();
    }

    @Test
    public void listsTheComplaintsAndATapOpensTheDetail() throws Exception {
        loginAs("u1");
        CustomerComplaintActivity screen = open();
        assertEquals(2, list(screen).getExpandableListAdapter().getGroupCount());
        // The heading joins the house name and the complaint time with a single space.
        assertEquals("阳光花园3-2-501 2016-05-12 09:30:00", group(screen, 0));

        ExpandableListView list = list(screen);
        list.expandGroup(0);
        // Expanding alone creates no child views; a layout pass with a real size is needed before
        // findViewById can reach the child, and idling runs the posted work.
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        View content = list.findViewById(R.id.customer_complain_content);
        assertEquals("水电开槽过深，工人没有按图纸施工。", ((TextView) content).getText().toString());
        content.performClick();

        // The detail is started for a result, so it is read with getNextStartedActivityForResult
        // and not getNextStartedActivity.
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ComplaintDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("c1", next.intent.getStringExtra("CompID"));
    }

    @Test
    public void aFiledComplaintShowsInTheListOnReturn() throws Exception {
        loginAs("u1");
        CustomerComplaintActivity screen = open();
        screen.findViewById(R.id.lin_more).performClick();
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GetComplaintActivity.class.getName(), next.intent.getComponent().getClassName());

        // The form is built from the exact intent the list sent, so it sees the same ProjectID and
        // ProjectName extras.
        GetComplaintActivity form = Robolectric.buildActivity(GetComplaintActivity.class, next.intent).setup().get();
        assertEquals("投诉工程：阳光花园", ((TextView) form.findViewById(R.id.get_complaint_project)).getText().toString());
        ((EditText) form.findViewById(R.id.get_complaint_edit)).setText("油漆味太重");
        form.findViewById(R.id.get_complaint_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Handing RESULT_OK back with the request's intent runs the list's result handling, which
        // triggers the reload awaited below.
        shadowOf(screen).receiveResult(next.intent, Activity.RESULT_OK, null);
        waitFor(() -> list(screen).getExpandableListAdapter().getGroupCount() == 3);
        assertEquals(3, list(screen).getExpandableListAdapter().getGroupCount());
        // The new complaint sits at group 0, so the list is newest first. Only the house-name
        // prefix is checked because the time is set when the complaint is filed.
        assertTrue(group(screen, 0).startsWith("阳光花园3-2-501 "));
        ExpandableListView l = list(screen);
        // getChildView with a null convertView builds the child without expanding the group.
        View child = l.getExpandableListAdapter().getChildView(0, 0, true, null, l);
        assertEquals("油漆味太重", ((TextView) child.findViewById(R.id.customer_complain_content)).getText().toString());
    }

    @Test
    public void anUnknownSessionIsTold() throws Exception {
        // No extras and no login; lin_more is already invisible right after setup, before any
        // reply arrives.
        CustomerComplaintActivity screen = Robolectric.buildActivity(CustomerComplaintActivity.class).setup().get();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.lin_more).getVisibility());
        waitFor(() -> toast() != null);
        assertEquals(context.getString(R.string.error_sessionid), toast());
    }
}
