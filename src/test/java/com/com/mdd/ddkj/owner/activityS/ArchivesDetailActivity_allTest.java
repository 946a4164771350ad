/*
 * Checks the archive detail screen in two ways. Opened with no extras, it takes the project, title
 * and area from preferences and loads two node rows from the back end. Its row adapter, when a row
 * is reused for an item without pictures, clears the picture grid and click listener left by the
 * previous item.
 */
package com.com.mdd.ddkj.owner.activityS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.Beans.ArchivesItemDt_all;
import com.com.mdd.ddkj.owner.adapterS.ArchivesItemAdapter_all;
import com.com.mdd.ddkj.owner.toolS.PreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class ArchivesDetailActivity_allTest extends OwnerTestBase {

    @Test
    public void openedWithoutExtrasShowsTheCurrentProject() throws Exception {
        loginAs("u2");
        // Preferences are written before the activity is built because it reads them during setup;
        // ProjectID p1 selects which nodes the back end returns.
        PreferenceUtil.setPrefString(context, "ProjectID", "p1");
        PreferenceUtil.setPrefString(context, "HouseName", "阳光花园3-2-501");
        PreferenceUtil.setPrefString(context, "TotalArea", "120");
        ArchivesDetailActivity_all archive = Robolectric.buildActivity(ArchivesDetailActivity_all.class).setup().get();
        assertEquals("阳光花园3-2-501", ((TextView) archive.findViewById(R.id.public_top_title)).getText().toString());
        // The area is shown with a unit suffix, so the stored "120" becomes "120m²".
        assertEquals("120m²", ((TextView) archive.findViewById(R.id.TotalArea)).getText().toString());
        ListView list = ((PullToRefreshListView) archive.findViewById(R.id.archives_items)).getRefreshableView();
        // Rows arrive asynchronously after setup, so the wait needs both the count of 2 and a
        // non-null second item before reading WorkNodes.
        waitFor(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItem(1) != null);
        assertEquals("布管", ((ArchivesItemDt_all) list.getAdapter().getItem(1)).WorkNodes);
    }
    @Test
    public void aRowReusedForANodeWithoutPicturesDropsTheLastNodesPictures() {
        ArchivesDetailActivity_all archive = Robolectric.buildActivity(ArchivesDetailActivity_all.class).setup().get();
        ArchivesItemDt_all withPictures = new ArchivesItemDt_all();
        // An empty PicUrl keeps the row from fetching an image; only the grid's item count matters
        // here.
        withPictures.PicList = "[{\"PicID\":\"f4-1\",\"PicUrl\":\"\"}]";
        ArchivesItemAdapter_all adapter = new ArchivesItemAdapter_all(archive, Arrays.asList(withPictures, new ArchivesItemDt_all()));
        ListView list = ((PullToRefreshListView) archive.findViewById(R.id.archives_items)).getRefreshableView();
        // Binding item 0 first fills the row's grid with one picture and sets a click listener on
        // it.
        View row = adapter.getView(0, null, list);
        // Passing the row back as convertView for item 1 must return the same view, so the asserts
        // below inspect a recycled row, not a fresh one.
        assertEquals(row, adapter.getView(1, row, list));
        GridView pictures = (GridView) row.findViewById(R.id.archives_node_icon);
        // A count of 0 and no listener show that binding the picture-less item reset both things
        // item 0 had set.
        assertEquals(0, pictures.getAdapter().getCount());
        assertNull(pictures.getOnItemClickListener());
    }
}
