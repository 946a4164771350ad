/*
 * Covers the team screen and the screen for adding a worker. One test loads the leader's members,
 * searches by role text, removes a member by tapping it and opens the add screen; another shows
 * the server's message when the stored session no longer matches. The last fills a new worker from
 * a fake contacts provider, walks each validation toast in order, picks a role from a dialog and
 * checks the stored member row.
 */
package com.zennerel.zxy.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

public class MyTeamActivityTest extends OwnerTestBase {

    /** The phone's contacts: one contact, 孙瓦工, with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            // A prefix match, so phone URIs carrying extra path segments still count as phone
            // queries.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // Phone queries must pass selection arguments; the contact URI sent with the pick
                // result below ends in 7.
                if ("7".equals(args[0])) {
                    c.addRow(new Object[]{"13900000033"});
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID});
            c.addRow(new Object[]{"孙瓦工", uri.getLastPathSegment()});
            return c;
        }

        /**
         * Returning true marks the provider as loaded; the write methods do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int count(ListView list) {
        // -1 tells a missing adapter apart from an empty one, so waiting for a count of 0 cannot
        // pass before any load arrived.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Lets both loads of the opening (onCreate and onResume) arrive. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of idling with 10 ms sleeps, about 300 ms in all; without them a late load
        // could replace the list during the search below.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void listsSearchesAndRemovesMembers() throws Exception {
        loginAs("u2");
        MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        ListView list = team.findViewById(R.id.list_my_team);
        // The leader is expected to have two members before any search.
        waitFor(() -> count(list) == 2);
        settle();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张水电", text(row, R.id.worker_name));
        assertEquals("水电工", text(row, R.id.worker_categray));
        assertEquals("13900000021", text(row, R.id.worker_phone));

        ((EditText) team.findViewById(R.id.edit_my_team)).setText("木工");
        team.findViewById(R.id.image_button_search).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("赵木工", text(list.getAdapter().getView(0, null, list), R.id.worker_name));

        // Tapping the only search hit removes that member, leaving the list empty.
        list.performItemClick(null, 0, 0);
        waitFor(() -> count(list) == 0);
        assertEquals(0, count(list));
        // The removed row is gone from the store while the leader still has one member, so only
        // the tapped member was deleted.
        assertNull(Backend.store.find("team_members", "StaffID", "s22"));
        assertEquals(1, Backend.store.where("team_members", "LeaderID", "u2").size());

        team.findViewById(R.id.lin_more).performClick();
        assertEquals(CreateWorkerActivity.class.getName(),
                shadowOf(team).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownSessionShowsTheServersMessage() throws Exception {
        loginAs("u2");
        // Changing the stored SessionID makes the session the screen sends no longer match, so the
        // server answers with its own message.
        Backend.store.find("users", "UserID", "u2").put("SessionID", "another");
        Robolectric.buildActivity(MyTeamActivity.class).setup();
        waitFor(() -> "登录已失效".equals(toast()));
        assertEquals("登录已失效", toast());
    }

    @Test
    public void addsAMemberFromTheContactsWithTheChosenRole() throws Exception {
        loginAs("u2");
        // Registers Contacts under the contacts authority so the pick result below is read through
        // it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        CreateWorkerActivity create = Robolectric.buildActivity(CreateWorkerActivity.class).setup().get();
        create.findViewById(R.id.lin_more).performClick();
        assertEquals("工人姓名没有填写哦~", toast());
        ((EditText) create.findViewById(R.id.create_worker_name)).setText("孙");
        create.findViewById(R.id.lin_more).performClick();
        assertEquals("队员联系方式没有填写哦~", toast());

        create.findViewById(R.id.create_worker_from_constrac).performClick();
        // The pick Intent is kept because receiveResult needs it to route the answer back.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("孙瓦工", ((EditText) create.findViewById(R.id.create_worker_name)).getText().toString());
        assertEquals("13900000033", ((EditText) create.findViewById(R.id.create_worker_mobile)).getText().toString());
        create.findViewById(R.id.lin_more).performClick();
        assertEquals("所属工种没有选择~", toast());

        create.findViewById(R.id.create_worker_role).performClick();
        AlertDialog roles = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the role dialog is the role then shown in worker_role_text and later stored as
        // RoleName.
        shadowOf(roles).clickOnItem(1);
        assertEquals("瓦工", ((TextView) create.findViewById(R.id.worker_role_text)).getText().toString());
        create.findViewById(R.id.lin_more).performClick();
        // Creation runs off the main thread; the screen finishes only after it succeeds.
        waitFor(create::isFinishing);
        assertEquals("创建成功！", toast());
        Map<String, Object> member = Backend.store.find("team_members", "Mobile", "13900000033");
        assertEquals("孙瓦工", member.get("StaffName"));
        assertEquals("瓦工", member.get("RoleName"));
        assertEquals("u2", member.get("LeaderID"));
        assertTrue(create.isFinishing());
    }
}
