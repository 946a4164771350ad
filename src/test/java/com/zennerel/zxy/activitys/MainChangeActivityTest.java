/*
 * Checks that the change list screen turns a flat JSON list from the "json" extra into an
 * expandable list with one group per TotalID, each group's children starting with a header row
 * before its items. It then checks that tapping an item row with a description shows that text in
 * an alert, while tapping one with an empty description raises no new alert.
 */
package com.zennerel.zxy.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainChangeActivityTest extends OwnerTestBase {

    /**
     * T1 appears twice with a T2 row between, so rows must be collected by TotalID: T1 gets a
     * header plus two items (3 children), T2 a header plus one (2).
     */
    private static final String JSON = "["
            + "{\"TotalID\":\"T1\",\"ItemName\":\"墙砖\",\"Unit\":\"m²\",\"Number\":\"10\",\"ItemUnitPrice\":\"80\",\"ItemTotalPrice\":\"800\",\"ItemDesc\":\"300x600 通体砖\"},"
            + "{\"TotalID\":\"T2\",\"ItemName\":\"吊顶\",\"Unit\":\"m²\",\"Number\":\"6\",\"ItemUnitPrice\":\"120\",\"ItemTotalPrice\":\"720\",\"ItemDesc\":\"\"},"
            + "{\"TotalID\":\"T1\",\"ItemName\":\"地漏\",\"Unit\":\"个\",\"Number\":\"2\",\"ItemUnitPrice\":\"50\",\"ItemTotalPrice\":\"100\",\"ItemDesc\":\"\"}]";

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsAreGroupedByTotalUnderAHeaderAndShowTheirCraft() {
        MainChangeActivity change = Robolectric.buildActivity(MainChangeActivity.class,
                new Intent().putExtra("json", JSON)).setup().get();
        ExpandableListView list = change.findViewById(R.id.expandable_jcbgd);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals(3, adapter.getChildrenCount(0));
        assertEquals(2, adapter.getChildrenCount(1));
        assertEquals("T1", text(adapter.getGroupView(0, false, null, list), R.id.change_group_title));
        assertEquals("项目名称", text(adapter.getChildView(0, 0, false, null, list), R.id.change_item_name));
        View tiles = adapter.getChildView(0, 1, false, null, list);
        assertEquals("墙砖", text(tiles, R.id.change_item_name));
        assertEquals("800", text(tiles, R.id.change_item_total_price));
        assertEquals("地漏", text(adapter.getChildView(0, 2, false, null, list), R.id.change_item_name));

        list.expandGroup(0);
        // With group 0 expanded, flat position 0 is the group row, 1 the header and 2 the first
        // item, so position 2 is the tiles row.
        list.performItemClick(tiles, 2, 0);
        AlertDialog craft = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("300x600 通体砖", shadowOf(craft).getMessage().toString());
        // Position 3 is the second T1 item, whose ItemDesc is empty; no new alert appears, so the
        // latest alert is still the first one.
        list.performItemClick(tiles, 3, 0);
        assertSame(craft, ShadowAlertDialog.getLatestAlertDialog());
    }
}
