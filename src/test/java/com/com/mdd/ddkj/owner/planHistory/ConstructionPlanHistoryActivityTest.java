/*
 * Opens the construction-plan history for project p1 and reads its expandable list. Each group is
 * a changed work type with its date, and its child row sets the new plan (end date, total days,
 * delay reason) against the old plan. A second test points the list address at a failing server
 * and checks that the screen shows a toast and no longer shows its dialog.
 */
package com.com.mdd.ddkj.owner.planHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.activityS.UpdataPasswordActivityTest;
import com.com.mdd.ddkj.owner.toolS.PreferenceUtil;
import com.com.mdd.ddkj.owner.toolS.Urls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ConstructionPlanHistoryActivityTest extends OwnerTestBase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eachChangeShowsTheNewAndTheOldPlan() throws Exception {
        loginAs("u1");
        PreferenceUtil.setPrefString(context, "ProjectID", "p1");
        ConstructionPlanHistoryActivity screen = Robolectric.buildActivity(ConstructionPlanHistoryActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expand_construction_plan_history);
        // The adapter is set only once the answer arrives, so wait until it is not null.
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        View group = adapter.getGroupView(0, false, null, list);
        assertEquals("水电", text(group, R.id.history_group_title));
        assertEquals("2016-03-10", text(group, R.id.history_group_date));

        // In child 0 of group 0 the new plan ends on 2016-03-14 after 10 days, and the old plan
        // ended on 2016-03-12 after 8 days.
        View child = adapter.getChildView(0, 0, true, null, list);
        assertEquals("2016-03-14", text(child, R.id.construction_plan_end_date));
        assertEquals("10", text(child, R.id.construction_plan_all_days));
        assertEquals("材料晚到两天", text(child, R.id.construction_plan_delay_reason));
        assertEquals("2016-03-12", text(child, R.id.construction_planed_end_date));
        assertEquals("8", text(child, R.id.construction_planed_all_days));
        // The old plan has no delay reason, so that view is gone rather than left blank.
        assertEquals(View.GONE, child.findViewById(R.id.construction_planed_delay_reason).getVisibility());
    }

    @Test
    public void aServerErrorClosesTheDialogAndSaysSo() throws Exception {
        loginAs("u1");
        // GetProjectPlanCList is a static field that every test shares, so its value is saved here
        // and put back in finally, even when an assertion fails.
        String address = Urls.GetProjectPlanCList;
        Urls.GetProjectPlanCList = failingAddress() + "GetProjectPlanCList";
        try {
            Robolectric.buildActivity(ConstructionPlanHistoryActivity.class).setup();
            waitFor(() -> "请求失败~".equals(toast()));
            assertEquals("请求失败~", toast());
            // The latest dialog the screen showed must be closed once the request has failed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Urls.GetProjectPlanCList = address;
        }
    }
}
