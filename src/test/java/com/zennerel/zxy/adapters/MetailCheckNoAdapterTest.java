/*
 * Checks that the adapter restores a row's views when a row view is recycled. It first builds a
 * row for a state-"2" item and expects its state field hidden. It then hands that same view back
 * as convertView for a state-"0" item. It expects the title, the state and the call icon to be
 * visible again, with the status text set for that state.
 */
package com.zennerel.zxy.adapters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.zennerel.zxy.beans.MetailCheckNoDt;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MetailCheckNoAdapterTest extends OwnerTestBase {

    /**
     * Only the icon and the state are filled in; every other field of the bean keeps its default.
     */
    private static MetailCheckNoDt item(String state) {
        MetailCheckNoDt dt = new MetailCheckNoDt();
        dt.icon = R.drawable.camera_default;
        dt.state = state;
        return dt;
    }

    @Test
    public void aRowOfAPassedItemShowsItsStatusAgainWhenReused() {
        List<MetailCheckNoDt> items = new ArrayList<>();
        items.add(item("2"));
        items.add(item("0"));
        MetailCheckNoAdapter adapter = new MetailCheckNoAdapter(context, items);
        ListView list = new ListView(context);
        View row = adapter.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.state).getVisibility());
        // Passing the first row back as convertView makes the adapter reuse a view whose state
        // field it hid for the "2" item, so the checks below pass only if getView makes those
        // views visible again for a "0" item.
        row = adapter.getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.title1).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.state).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon_call).getVisibility());
        assertEquals("审核不通过", ((TextView) row.findViewById(R.id.state)).getText().toString());
    }
}
