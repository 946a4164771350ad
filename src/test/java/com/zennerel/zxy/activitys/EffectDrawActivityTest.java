/*
 * Checks that two drawing screens read a JSON picture list from the "json" extra into a grid, and
 * that tapping a cell starts the photo viewer with every URL, every description and the tapped
 * index. The shared helper tapSecond drives both screens with only the grid id differing. A third
 * test feeds text that is not JSON, or no extra at all, and expects an empty grid rather than a
 * crash.
 */
package com.zennerel.zxy.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.image.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EffectDrawActivityTest extends OwnerTestBase {

    /**
     * Two pictures, so the tapped second cell has index 1 and the arrays handed to the viewer hold
     * two entries in list order.
     */
    static final String JSON = "["
            + "{\"PicUrl\":\"http://127.0.0.1/a.jpg\",\"PicDesc\":\"客厅\",\"PicWidth\":\"400\",\"PicHeight\":\"300\"},"
            + "{\"PicUrl\":\"http://127.0.0.1/b.jpg\",\"PicDesc\":\"卧室\",\"PicWidth\":\"300\",\"PicHeight\":\"400\"}]";

    /** Taps the second picture and answers the photo viewer's Intent. */
    static Intent tapSecond(android.app.Activity screen, int grid) {
        AdapterView<?> pictures = screen.findViewById(grid);
        assertEquals(2, pictures.getAdapter().getCount());
        // Binds position 1 once before clicking it, as the grid would when the cell comes on
        // screen.
        pictures.getAdapter().getView(1, null, pictures);
        pictures.performItemClick(null, 1, 1);
        // getNextStartedActivity takes the oldest recorded start, which here can only be the
        // viewer launched by this click.
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(new String[]{"http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg"}, viewer.getStringArrayExtra("image_urls"));
        assertArrayEquals(new String[]{"客厅", "卧室"}, viewer.getStringArrayExtra("text"));
        // A default of -1 makes a missing index extra fail this check instead of passing as 0.
        assertEquals(1, viewer.getIntExtra("image_index", -1));
        return viewer;
    }

    @Test
    public void theRenderingsFromTheExtraOpenInThePhotoViewer() {
        EffectDrawActivity draw = Robolectric.buildActivity(EffectDrawActivity.class,
                new Intent().putExtra("json", JSON)).setup().get();
        tapSecond(draw, R.id.grid_view);
    }

    @Test
    public void theConstructionDrawingsFromTheExtraOpenInThePhotoViewer() {
        ProjectEffectDrawActivity draw = Robolectric.buildActivity(ProjectEffectDrawActivity.class,
                new Intent().putExtra("json", JSON)).setup().get();
        tapSecond(draw, R.id.grid_work_draw);
    }

    @Test
    public void unreadableConstructionDrawingsShowAnEmptyGrid() {
        ProjectEffectDrawActivity draw = Robolectric.buildActivity(ProjectEffectDrawActivity.class,
                new Intent().putExtra("json", "暂无图纸")).setup().get();
        assertEquals(0, ((AdapterView<?>) draw.findViewById(R.id.grid_work_draw)).getAdapter().getCount());
        // Built with no Intent extras at all, so the screen must also cope with the json value
        // being absent.
        ProjectEffectDrawActivity none = Robolectric.buildActivity(ProjectEffectDrawActivity.class).setup().get();
        assertEquals(0, ((AdapterView<?>) none.findViewById(R.id.grid_work_draw)).getAdapter().getCount());
    }
}
