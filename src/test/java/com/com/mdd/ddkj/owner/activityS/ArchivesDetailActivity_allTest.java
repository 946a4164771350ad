package com.com.mdd.ddkj.owner.activityS;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.Beans.ArchivesItemDt_all;
import com.com.mdd.ddkj.owner.toolS.PreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ArchivesDetailActivity_allTest extends OwnerTestBase {

    @Test
    public void openedWithoutExtrasShowsTheCurrentProject() throws Exception {
        loginAs("u2");
        PreferenceUtil.setPrefString(context, "ProjectID", "p1");
        PreferenceUtil.setPrefString(context, "HouseName", "阳光花园3-2-501");
        PreferenceUtil.setPrefString(context, "TotalArea", "120");
        ArchivesDetailActivity_all archive = Robolectric.buildActivity(ArchivesDetailActivity_all.class).setup().get();
        assertEquals("阳光花园3-2-501", ((TextView) archive.findViewById(R.id.public_top_title)).getText().toString());
        assertEquals("120m²", ((TextView) archive.findViewById(R.id.TotalArea)).getText().toString());
        ListView list = ((PullToRefreshListView) archive.findViewById(R.id.archives_items)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItem(1) != null);
        assertEquals("布管", ((ArchivesItemDt_all) list.getAdapter().getItem(1)).WorkNodes);
    }
}
