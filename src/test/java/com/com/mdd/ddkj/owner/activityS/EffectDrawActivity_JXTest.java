/*
 * Tests the rendering viewer opened with a JSON list of pictures, where the pager, the "n/total"
 * indicator, the caption and the thumbnail grid stay in step. A thumbnail tap moves the pager,
 * updates the indicator and caption, expands the sliding panel and hides the tab bar. A null
 * caption shows as a single space, and an empty list gives no pages.
 */
package com.com.mdd.ddkj.owner.activityS;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EffectDrawActivity_JXTest extends OwnerTestBase {

    @Test
    public void thumbnailTapJumpsThePagerAndOpensThePanel() {
        Intent i = new Intent(context, EffectDrawActivity_JX.class);
        // Empty PicName values avoid image loads; the third item's null PicText exercises the
        // caption fallback.
        i.putExtra("json", "[{\"PicName\":\"\",\"PicText\":\"客厅\"},{\"PicName\":\"\",\"PicText\":\"卧室\"},"
                + "{\"PicName\":\"\",\"PicText\":null}]");
        i.putExtra("MRoomID", "c1");
        EffectDrawActivity_JX a = Robolectric.buildActivity(EffectDrawActivity_JX.class, i).setup().get();
        TextView indicator = (TextView) a.findViewById(R.id.indicator);
        TextView caption = (TextView) a.findViewById(R.id.text_show_descrp);
        // The indicator is 1-based: page index 0 of 3 items shows "1/3".
        assertEquals("1/3", indicator.getText().toString());
        assertEquals("客厅", caption.getText().toString());
        GridView grid = (GridView) a.findViewById(R.id.grid_effect_draw);
        assertEquals(3, grid.getAdapter().getCount());

        // A null view is enough because the tap is identified by position 1; the pager should land
        // on index 1, showing "2/3".
        grid.performItemClick(null, 1, 1);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("2/3", indicator.getText().toString());
        assertEquals("卧室", caption.getText().toString());
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED,
                ((SlidingUpPanelLayout) a.findViewById(R.id.sliding_layout)).getPanelState());
        assertEquals(View.GONE, a.findViewById(R.id.tabbar_item).getVisibility());

        grid.performItemClick(null, 2, 2);
        // Position 2 has a null PicText, so the caption falls back to a single space.
        assertEquals(" ", caption.getText().toString());
    }

    @Test
    public void anEmptyListOpensWithNoPages() {
        Intent i = new Intent(context, EffectDrawActivity_JX.class).putExtra("json", "[]").putExtra("MRoomID", "c1");
        EffectDrawActivity_JX a = Robolectric.buildActivity(EffectDrawActivity_JX.class, i).setup().get();
        // With "[]" both the grid and pager adapters exist but hold no items.
        assertEquals(0, ((GridView) a.findViewById(R.id.grid_effect_draw)).getAdapter().getCount());
        assertEquals(0, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
