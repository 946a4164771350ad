/*
 * Tests the renderings grid for the current project. Before each test a login and ProjectID p1 are
 * set, and the screen loads three renderings. A tap starts the image pager with the tapped index,
 * the captions and file URLs built from Urls.server. A second launch with no active network
 * toasts, yet still fills the grid from what the first load kept. When the load request gets no
 * answer, the progress dialog closes and the empty view shows.
 */
package com.com.mdd.ddkj.owner.activityS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.toolS.PreferenceUtil;
import com.com.mdd.ddkj.owner.toolS.Urls;
import com.image.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class EffectDrawActivityTest extends OwnerTestBase {

    @Before
    public void project() {
        loginAs("u1");
        PreferenceUtil.setPrefString(context, "ProjectID", "p1");
    }

    /**
     * The adapter's own view for the position serves as the clicked view, with position and id
     * equal. The intent the tap started is returned, or null if none was started.
     */
    private Intent tap(EffectDrawActivity screen, GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void renderingsAreShownAndATapOpensThePhotoViewer() throws Exception {
        EffectDrawActivity screen = Robolectric.buildActivity(EffectDrawActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        assertEquals(3, grid.getAdapter().getCount());

        Intent viewer = tap(screen, grid, 1);
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        // image_index carries the tapped position, here 1.
        assertEquals(1, viewer.getIntExtra("image_index", -1));
        assertArrayEquals(new String[]{"客厅", "主卧", "厨房"}, viewer.getStringArrayExtra("text"));
        // Each URL is Urls.server plus "DocFile?FileID=" and the rendering's file id; index 1 is
        // the second rendering, f_e2.
        assertEquals(Urls.server + "DocFile?FileID=f_e2", viewer.getStringArrayExtra("image_urls")[1]);
    }

    @Test
    public void offlineTheCachedRenderingsAreShownAndOpen() throws Exception {
        // The first launch runs online so the screen can keep the results; the offline launch
        // below depends on that.
        EffectDrawActivity online = Robolectric.buildActivity(EffectDrawActivity.class).setup().get();
        GridView first = (GridView) online.findViewById(R.id.grid_view);
        waitFor(() -> first.getAdapter().getCount() > 0);

        // A null active network makes the next screen treat the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EffectDrawActivity screen = Robolectric.buildActivity(EffectDrawActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.grid_view);
        // Both the toast and the three cached items are checked right after setup without waiting,
        // so the offline path fills the grid synchronously.
        assertEquals("请检查您的网络！", toast());
        assertEquals(3, grid.getAdapter().getCount());
        Intent viewer = tap(screen, grid, 2);
        assertEquals(Urls.server + "DocFile?FileID=f_e3", viewer.getStringArrayExtra("image_urls")[2]);
    }

    @Test
    public void aLoadWithoutAnAnswerClosesTheDialogAndShowsTheEmptyView() throws Exception {
        String address = Urls.GetEffectDraw;
        // Urls.GetEffectDraw is a static field, hence the restore in finally.
        Urls.GetEffectDraw = failingAddress();
        try {
            EffectDrawActivity screen = Robolectric.buildActivity(EffectDrawActivity.class).setup().get();
            View empty = screen.findViewById(R.id.lin_is_show);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, empty.getVisibility());
            // The latest dialog is the load's progress dialog, which must be dismissed when the
            // request fails.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Urls.GetEffectDraw = address;
        }
    }
}
