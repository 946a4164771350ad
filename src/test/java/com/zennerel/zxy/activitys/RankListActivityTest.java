/*
 * Checks that the rank screen loads one page into each of its two WebViews under the host from the
 * zxy.rank system property, shows the first page's container at start, and that the two tab
 * buttons swap which container is visible.
 */
package com.zennerel.zxy.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RankListActivityTest extends OwnerTestBase {

    @Test
    public void theTwoTabsSwitchTheirPages() {
        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class).setup().get();
        String host = System.getProperty("zxy.rank");
        // The property must point at a local server; if it is unset this line fails with an
        // exception.
        assertTrue(host.startsWith("http://127.0.0.1:"));
        assertEquals(host + "FXH5/2.0_phb_hpb.html",
                shadowOf((WebView) rank.findViewById(R.id.rank_list_haoping)).getLastLoadedUrl());
        assertEquals(host + "FXH5/2.0_phb_hyb.html",
                shadowOf((WebView) rank.findViewById(R.id.rank_list_huoyuedu)).getLastLoadedUrl());
        View good = rank.findViewById(R.id.rank_list_haoping_lin);
        View active = rank.findViewById(R.id.rank_list_huoyuedu_lin);
        assertEquals(View.VISIBLE, good.getVisibility());
        assertEquals(View.GONE, active.getVisibility());

        // metail_check_already_btn shows the second page and is marked selected;
        // metail_check_no_btn brings the first page back.
        rank.findViewById(R.id.metail_check_already_btn).performClick();
        assertEquals(View.GONE, good.getVisibility());
        assertEquals(View.VISIBLE, active.getVisibility());
        assertTrue(rank.findViewById(R.id.metail_check_already_btn).isSelected());

        rank.findViewById(R.id.metail_check_no_btn).performClick();
        assertEquals(View.VISIBLE, good.getVisibility());
        assertEquals(View.GONE, active.getVisibility());
    }
}
