/*
 * Opens the acceptance-stage screen with a "title" extra and checks that the title bar shows it
 * and that the grid holds eight stages, the third with a fixed message. Clicking position 2 must
 * start the image pager with an int array of drawable ids under "image_urls". The pager built from
 * that very intent is then checked for its page indicator.
 */
package com.zennerel.zxy.version.yzf.owner.Activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.image.ImagePagerActivity_Progress;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AcceptanceStageActivityTest extends OwnerTestBase {

    @Test
    public void aStageOpensItsPicturesInThePager() {
        AcceptanceStageActivity stages = Robolectric.buildActivity(AcceptanceStageActivity.class,
                new Intent().putExtra("title", "水电验收")).setup().get();
        assertEquals("水电验收", ((TextView) stages.findViewById(R.id.public_top_title)).getText().toString());
        GridView grid = stages.findViewById(R.id.grid_work_draw);
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("混水阀出水口间距标准", ((TextView) grid.getAdapter().getView(2, null, grid)
                .findViewById(R.id.acceptance_stage_message)).getText().toString());

        // The view is null and the id equals the position; only position 2 matters to what the
        // grid starts.
        grid.performItemClick(null, 2, 2);
        Intent open = shadowOf(stages).getNextStartedActivity();
        assertEquals(ImagePagerActivity_Progress.class.getName(), open.getComponent().getClassName());
        assertEquals(R.drawable.image_two_1, open.getIntArrayExtra("image_urls")[2]);

        ImagePagerActivity_Progress pager = Robolectric.buildActivity(ImagePagerActivity_Progress.class, open).setup().get();
        // For the third of eight pictures the indicator reads "3/8", i.e. the clicked position 2
        // plus one over the array length of 8.
        assertEquals("3/8", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
    }
}
