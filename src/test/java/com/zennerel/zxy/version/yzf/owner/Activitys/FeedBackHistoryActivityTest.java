/*
 * Builds the feedback-history screen and checks its expandable list: two groups, with the second
 * group's header showing a date and a title and its first child showing the handling result. Group
 * and child views are taken straight from the adapter with no convertView, so no group has to be
 * expanded first. Clicking lin_more must start FeedbackActivity, read off the shadow's queue of
 * started activities.
 */
package com.zennerel.zxy.version.yzf.owner.Activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.zennerel.zxy.activitys.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedBackHistoryActivityTest extends OwnerTestBase {

    @Test
    public void theFeedbackListAndMoreOpensFeedback() {
        FeedBackHistoryActivity history = Robolectric.buildActivity(FeedBackHistoryActivity.class).setup().get();
        ExpandableListView list = history.findViewById(R.id.expandable_listview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("2015-11-20 万科金域投诉", ((TextView) adapter.getGroupView(1, false, null, list)
                .findViewById(R.id.feed_back_history_title)).getText().toString());
        assertEquals("已安排更换施工人员", ((TextView) adapter.getChildView(1, 0, true, null, list)
                .findViewById(R.id.feed_back_history_result)).getText().toString());

        history.findViewById(R.id.lin_more).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }
}
