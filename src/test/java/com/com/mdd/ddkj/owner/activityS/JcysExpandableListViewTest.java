/*
 * Tests the budget screen, which takes its title and list address from extras. Each row shows a
 * budget's total. Tapping a row without a file shows a no-data toast. A row with a file is
 * downloaded into the cache as 3017.xls, and then either an install dialog is offered, when no
 * office app resolves, or that app is started read-only on the file. An unknown session or no
 * network leaves the empty hint visible, with the matching toast.
 */
package com.com.mdd.ddkj.owner.activityS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.toolS.PreferenceUtil;
import com.com.mdd.ddkj.owner.toolS.Urls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public class JcysExpandableListViewTest extends OwnerTestBase {

    @Before
    public void project() {
        loginAs("u1");
        PreferenceUtil.setPrefString(context, "ProjectID", "p1");
    }

    private JcysExpandableListView open(String url) throws Exception {
        // The "Urls" extra selects which budget list loads, so each test passes a different Urls
        // field.
        Intent i = new Intent(context, JcysExpandableListView.class).putExtra("title", "基础预算").putExtra("Urls", url);
        JcysExpandableListView screen = Robolectric.buildActivity(JcysExpandableListView.class, i).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.excel_list);
        // The wait ends on either outcome, a filled list or a visible empty hint, so one helper
        // serves both success and failure tests.
        waitFor(() -> list.getAdapter() != null || screen.findViewById(R.id.lin_is_show).getVisibility() == View.VISIBLE);
        return screen;
    }

    private void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void budgetFileIsDownloadedAndOfferedThroughTheWpsDialog() throws Exception {
        // With checkActivities on, starting an intent no installed activity handles throws
        // ActivityNotFoundException; the dialog asserted below is what the screen shows then.
        shadowOf((Application) context).checkActivities(true); // no office app is installed here
        JcysExpandableListView screen = open(Urls.GetBaseBudget);
        assertEquals("基础预算", ((TextView) screen.findViewById(R.id.public_top_title)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.excel_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("12000", ((TextView) row.findViewById(R.id.total_cost)).getText().toString());

        // Row 1 has no file, so the tap only toasts and nothing is downloaded.
        tap(list, 1);
        assertEquals("当前没有数据！", toast());

        tap(list, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog wps = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) wps.findViewById(R.id.wps_title)).getText().toString());
        // The file lands in the external cache directory when there is one, else the internal
        // cache. Its content must match the seeded Base64 of f_budget1, decoded and compared as
        // UTF-8 text.
        File saved = new File(screen.getExternalCacheDir() != null ? screen.getExternalCacheDir() : screen.getCacheDir(), "3017.xls");
        byte[] seeded = Base64.getDecoder().decode(Backend.store.find("files", "FileID", "f_budget1").get("Base64").toString());
        assertEquals(new String(seeded, StandardCharsets.UTF_8), new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // Turned off before pressing the positive button so the view intent starts without
        // throwing and can be read from the shadow.
        shadowOf((Application) context).checkActivities(false);
        wps.findViewById(R.id.wps_positive).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://downloads.example/apk/WPSOffice_139.apk", browser.getDataString());
        assertTrue(!wps.isShowing());
    }

    @Test
    public void installedOfficeAppGetsTheFileReadOnly() throws Exception {
        // checkActivities stays off here, so starting the office app succeeds and no dialog
        // appears.
        JcysExpandableListView screen = open(Urls.GetChangeBaseBudget);
        ListView list = (ListView) screen.findViewById(R.id.excel_list);
        assertEquals("1200", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.total_cost)).getText().toString());
        tap(list, 0);
        // The download is asynchronous. peekNextStartedActivity does not consume the intent, so
        // getNextStartedActivity can still return it afterwards.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent office = shadowOf(screen).getNextStartedActivity();
        assertEquals("cn.wps.moffice_eng", office.getComponent().getPackageName());
        assertEquals("READ_ONLY", office.getStringExtra("OPEN_MODE"));
        // The intent's data points at the cached 3017.xls file.
        assertTrue(office.getData().getPath().endsWith("/3017.xls"));
    }

    @Test
    public void unknownSessionAndNoNetworkShowTheEmptyHint() throws Exception {
        // Overwriting the session set in project() with one the back end does not know yields the
        // session error toast.
        PreferenceUtil.setPrefString(context, "SessionID", "stale");
        JcysExpandableListView screen = open(Urls.GetZCBudget);
        assertEquals(context.getString(R.string.error_sessionid), toast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_is_show).getVisibility());

        // With no active network the second screen toasts about the network instead of sending a
        // request, and shows the empty hint too.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen = open(Urls.GetZCBudget);
        assertEquals("请检查您的网络！", toast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_is_show).getVisibility());
    }
}
