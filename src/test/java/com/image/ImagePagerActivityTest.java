/*
 * Reaches the image viewer the way the app does: tapping the second picture in the renderings grid
 * gives the start intent, which then builds the viewer. The test checks the starting page, the
 * 1-based indicator "2/3" and the caption, swipes once to the third picture, and closes the viewer
 * with the back row.
 */
package com.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.activityS.EffectDrawActivity;
import com.com.mdd.ddkj.owner.toolS.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class ImagePagerActivityTest extends OwnerTestBase {

    @Test
    public void viewerStartsAtTheTappedPhotoAndSwipesWithIndexAndText() throws Exception {
        loginAs("u1");
        PreferenceUtil.setPrefString(context, "ProjectID", "p1");
        EffectDrawActivity renderings = Robolectric.buildActivity(EffectDrawActivity.class).setup().get();
        GridView grid = (GridView) renderings.findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent open = shadowOf(renderings).getNextStartedActivity();

        // visible() attaches the window so that the pager gets a width, which the fake drag below
        // depends on.
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, open).setup().visible().get();
        HackyViewPager pager = (HackyViewPager) viewer.findViewById(R.id.pager);
        TextView indicator = (TextView) viewer.findViewById(R.id.indicator);
        TextView text = (TextView) viewer.findViewById(R.id.text_show_descrp);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", indicator.getText().toString());
        assertEquals("主卧", text.getText().toString());

        pager.beginFakeDrag();
        // Dragging left by 60% of the width passes the halfway point, so on release the pager
        // settles on item 2 and the indicator shows "3/3".
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        waitFor(() -> pager.getCurrentItem() == 2);
        assertEquals("3/3", indicator.getText().toString());
        assertEquals("厨房", text.getText().toString());

        viewer.findViewById(R.id.lin_back).performClick();
        // Runs the main looper's pending work so the finish started by the click has happened
        // before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(true, viewer.isFinishing());
    }
}
