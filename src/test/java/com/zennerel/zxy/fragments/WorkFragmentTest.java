/*
 * Runs WorkFragment inside a test-only FragmentActivity host built through Robolectric and checks
 * what it shows and which screens it opens. The first test logs in as "u2" and waits until the
 * pager holds three project pages. It checks one page's fields and the project stored in
 * preferences, then follows the project-chooser round trip and the clicks that each start another
 * activity. The second test logs in as "u1" with no active network and expects a toast and an
 * empty pager. It then seeds the cached project list in preferences and expects a fresh host to
 * show it. Preferences read through PreferenceUtil carry the selected project between steps.
 */
package com.zennerel.zxy.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.activityS.ArchivesDetailActivity_all;
import com.com.mdd.ddkj.owner.activityS.version_2.WorkProgressActivity;
import com.com.mdd.ddkj.owner.toolS.PreferenceUtil;
import com.zennerel.zxy.activitys.AllProjectActivity;
import com.zennerel.zxy.activitys.ChangeProjectWorkActivity;
import com.zennerel.zxy.activitys.UpdateWorkPicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WorkFragmentTest extends OwnerTestBase {

    /** The program has no host for this fragment; the test gives it one. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The same id 1 is given to add() below, so the fragment's view is placed in this
            // frame.
            frame.setId(1);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(1, new WorkFragment()).commit();
        }
    }

    /**
     * A pager with no adapter yet counts as 0 pages, so polling can start before the fragment has
     * set one.
     */
    private static int pages(ViewPager pager) {
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The page showing the given house (the pager keeps its pages in any child order). */
    private static View page(ViewPager pager, String house) {
        // Only pages the ViewPager keeps attached are its children, by default the current one and
        // one on each side; when no child shows the house the method gives null, and the caller's
        // next call on it throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.project_area_name).equals(house)) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * An absent key gives the default passed here, so the equals comparisons in the tests never
     * meet null.
     */
    private String pref(String key) {
        return PreferenceUtil.getPrefString(context, key, "");
    }

    /**
     * Robolectric removes the intent it returns, so successive calls check successive starts in
     * order; with no start pending it returns null and the chained calls throw.
     */
    private static String next(Activity host) {
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheStaffsProjectsAndOpensTheirScreens() throws Exception {
        loginAs("u2");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ViewPager pager = (ViewPager) host.findViewById(R.id.viewPager);
        // The pages appear only once the fragment's project data arrives, so the test polls before
        // asserting.
        waitFor(() -> pages(pager) == 3);
        assertEquals(3, pages(pager));
        View first = page(pager, "阳光花园3-2-501");
        assertEquals("王业主", text(first, R.id.project_bus_name));
        assertEquals("120m²", text(first, R.id.project_bus_home_area));
        assertEquals("13800000001", text(first, R.id.project_bus_telephone));
        assertEquals("水电施工", text(first, R.id.project_bus_home_node));
        // Once the pages load, the selected project's id is kept in preferences; here it must be
        // p1.
        assertEquals("p1", pref("ProjectID"));
        // For "u2" the stage-acceptance entry shows and progress detail is hidden; the second test
        // expects the reverse for "u1".
        assertEquals(View.VISIBLE, host.findViewById(R.id.work_project_jieduanyanshou).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.work_project_pregress_detail).getVisibility());

        pager.setCurrentItem(2);
        // Turning to the third page (index 2) must store p4 along with its house name; the test
        // polls for the id before checking the name.
        waitFor(() -> pref("ProjectID").equals("p4"));
        assertEquals("翠苑5-101", pref("HouseName"));

        host.findViewById(R.id.lin_more).performClick();
        // The chooser is started for a result; its intent is replayed into a real
        // ChangeProjectWorkActivity so the chosen row can travel back to the host.
        Intent change = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ChangeProjectWorkActivity.class.getName(), change.getComponent().getClassName());
        ChangeProjectWorkActivity chooser = Robolectric.buildActivity(ChangeProjectWorkActivity.class, change).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.change_work_project_list);
        assertEquals(3, list.getAdapter().getCount());
        // Clicking row 1 stores p2 in preferences at once, before any result reaches the host.
        list.performItemClick(null, 1, 1);
        assertEquals("p2", pref("ProjectID"));
        // Delivering the chooser's result intent to the host moves the pager to index 1, matching
        // the chosen row.
        shadowOf(host).receiveResult(change, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(1, pager.getCurrentItem());

        host.findViewById(R.id.take_photo).performClick();
        assertEquals(UpdateWorkPicActivity.class.getName(), next(host));
        host.findViewById(R.id.work_project_jieduanyanshou).performClick();
        assertEquals(AllProjectActivity.class.getName(), next(host));
        host.findViewById(R.id.work_project_archives).performClick();
        assertEquals(ArchivesDetailActivity_all.class.getName(), next(host));
        // Clicking a project page itself, not a button, opens the progress screen.
        page(pager, "碧水湾8-201").performClick();
        assertEquals(WorkProgressActivity.class.getName(), next(host));
    }

    @Test
    public void offlineShowsTheCachedProjectsAndOtherRolesGetProgressDetail() throws Exception {
        loginAs("u1");
        // A null active network makes the fragment take its offline path, which, with no cached
        // list, shows the toast and leaves the pager empty.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host empty = Robolectric.buildActivity(Host.class).setup().get();
        assertEquals("请检查您的网络！", toast());
        assertEquals(0, pages((ViewPager) empty.findViewById(R.id.viewPager)));

        // Seeding the projectJsonData preference gives the offline path a one-project list; a new
        // host is built so the fragment reads the list from its start.
        PreferenceUtil.setPrefString(context, "projectJsonData",
                "[{\"ProjectID\":\"p3\",\"HouseName\":\"东湖小区2-302\",\"TotalArea\":\"70\",\"ClientName\":\"王业主\"}]");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ViewPager pager = (ViewPager) host.findViewById(R.id.viewPager);
        assertEquals(1, pages(pager));
        // TotalArea "70" is shown with "m²" appended.
        assertEquals("70m²", text(page(pager, "东湖小区2-302"), R.id.project_bus_home_area));
        assertEquals("p3", pref("ProjectID"));
        // For "u1" the stage-acceptance entry is hidden, and the progress-detail entry opens
        // WorkProgressActivity instead.
        assertEquals(View.GONE, host.findViewById(R.id.work_project_jieduanyanshou).getVisibility());
        host.findViewById(R.id.work_project_pregress_detail).performClick();
        assertEquals(WorkProgressActivity.class.getName(), next(host));
    }
}
