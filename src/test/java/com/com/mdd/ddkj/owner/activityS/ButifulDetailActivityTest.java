/*
 * Exercises the design case detail screen against cases seeded in Backend.store. intent() copies a
 * case's fields into the extras a tapped case carries. open() builds the screen and waits until
 * the photo count reads "3张", which marks that the photo request answered. The tests then cover
 * the quote tabs, liking and unliking, sharing, and handing the photos to the viewer. They also
 * cover refusals without a login, closing on back when a case has no quote items, replies that are
 * not JSON, and replies that arrive after the screen is destroyed.
 */
package com.com.mdd.ddkj.owner.activityS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.zennerel.zxy.tools.Urls;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ButifulDetailActivityTest extends OwnerTestBase {

    /** The extras LookDecFragment puts for a tapped case. */
    private Intent intent(String caseId) {
        // find returns the seeded row for the given MRoomID; an unknown id would give null and a
        // NullPointerException in the loop.
        Map<String, Object> c = Backend.store.find("designCases", "MRoomID", caseId);
        Intent i = new Intent(context, ButifulDetailActivity.class);
        i.putExtra("ID", caseId);
        for (String key : new String[]{"PicDesigName", "MRoomLabel", "MRoomStyle", "MRoomFromCommpany", "MRoomPrice",
                "MRoomAuthorIcon", "Materialsprice", "MRoomLogoUrl", "Halfprice", "ShareUrl", "ShareText",
                "HalfAvePrice", "AllAvePrice"}) {
            // String.valueOf turns a field absent from the row into the text "null" instead of
            // failing.
            i.putExtra(key, String.valueOf(c.get(key)));
        }
        // The case starts as not collected, so the first tap on the like button adds a like.
        i.putExtra("MRoomIsCollection", "0");
        return i;
    }

    private ActivityController<ButifulDetailActivity> open(String caseId) throws Exception {
        ActivityController<ButifulDetailActivity> screen = Robolectric.buildActivity(ButifulDetailActivity.class, intent(caseId)).setup();
        TextView photos = (TextView) screen.get().findViewById(R.id.detail_icons_count);
        // Any case opened through here must have three photos, or this wait is not met.
        waitFor(() -> "3张".equals(photos.getText().toString()));
        return screen;
    }

    @Test
    public void caseDetailShowsPhotosQuotesLikesAndSharesIt() throws Exception {
        loginAs("u1");
        ButifulDetailActivity a = open("c2").get();
        ListView main = (ListView) a.findViewById(R.id.listView);
        waitFor(() -> main.getAdapter() != null);
        assertEquals("小户型收纳 · 客厅", ((TextView) a.findViewById(R.id.detail_share_text)).getText().toString());
        ExpandableListView half = (ExpandableListView) a.findViewById(R.id.list);
        assertEquals(2, half.getExpandableListAdapter().getGroupCount());
        assertEquals(2, half.getExpandableListAdapter().getChildrenCount(0)); // 人工: 水电改造, 墙面找平
        assertEquals(3, main.getAdapter().getCount()); // 木地板, 墙地砖, 主材合计

        // Switching to the second tab shows the main-material list and hides the half-package
        // panel lin_price.
        a.findViewById(R.id.radioButton2).performClick();
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lin_price).getVisibility());

        // The first tap adds a like: the case's MRoomCollectionCount is raised and one caseLikes
        // row is stored. The second tap below removes that row again.
        a.findViewById(R.id.image_zan).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals("收藏成功", toast());
        // The back end keeps the count as a string, so it is compared as "13".
        assertEquals("13", Backend.store.find("designCases", "MRoomID", "c2").get("MRoomCollectionCount"));
        assertEquals(1, Backend.store.where("caseLikes", "MRoomID", "c2").size());
        a.findViewById(R.id.image_zan).performClick();
        waitFor(() -> "已取消收藏".equals(toast()));
        assertEquals(0, Backend.store.where("caseLikes", "MRoomID", "c2").size());

        a.findViewById(R.id.lin_share).performClick();
        waitFor(() -> "分享成功".equals(toast()));
        // The share row records the Path value the screen sends; the test pins it at "5".
        assertEquals("5", Backend.store.where("caseShares", "MRoomID", "c2").get(0).get("Path"));

        // The photo strip opens EffectDrawActivity_JX with all three photos passed as a JSON array
        // in the "json" extra.
        a.findViewById(R.id.detail_back_image).performClick();
        Intent photos = shadowOf(a).getNextStartedActivity();
        assertEquals(EffectDrawActivity_JX.class.getName(), photos.getComponent().getClassName());
        assertEquals(3, new JSONArray(photos.getStringExtra("json")).length());
    }

    @Test
    public void likeWithoutLoginIsRefused() throws Exception {
        // Without loginAs the like request is refused with a toast starting with the error prefix,
        // and no caseLikes row is kept.
        ButifulDetailActivity a = open("c3").get();
        a.findViewById(R.id.image_zan).performClick();
        waitFor(() -> toast() != null && toast().startsWith("错误"));
        assertTrue(toast().startsWith("错误"));
        assertEquals(0, Backend.store.where("caseLikes", "MRoomID", "c3").size());
    }

    @Test
    public void backOnCaseWithoutQuoteItemsClosesIt() throws Exception {
        // Removing c4's quote items before opening leaves the screen with nothing to switch
        // between, and back finishes the activity.
        Backend.store.table("caseItems").removeAll(Backend.store.where("caseItems", "MRoomID", "c4"));
        ButifulDetailActivity a = open("c4").get();
        a.findViewById(R.id.lin_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareOnSecondCaseDoesNotReachClosedOne() throws Exception {
        loginAs("u1");
        // c5 is opened and destroyed first, so this checks that a share on the next screen is
        // recorded for c6 alone.
        open("c5").destroy();
        ButifulDetailActivity a = open("c6").get();
        a.findViewById(R.id.lin_share).performClick();
        waitFor(() -> "分享成功".equals(toast()));
        assertEquals(1, Backend.store.where("caseShares", "MRoomID", "c6").size());
    }

    @Test
    public void repliesThatAreNotJsonShowAnError() throws Exception {
        String photos = Urls.GetPicDetail, like = Urls.CollePic;
        // Pointing both endpoints at an HTML page makes each reply fail JSON parsing. The finally
        // block restores the static fields so later tests use the real endpoints.
        Urls.GetPicDetail = Urls.CollePic = Urls.server + "Money_FAQ.html"; // an HTML page
        try {
            ButifulDetailActivity a = Robolectric.buildActivity(ButifulDetailActivity.class, intent("c2")).setup().get();
            a.findViewById(R.id.image_zan).performClick();
            // Two toasts are expected, one from the failed photo load and one from the failed
            // like, and the latest carries the generic error text.
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals("未知错误，请先检查网络？", toast());
        } finally {
            Urls.GetPicDetail = photos;
            Urls.CollePic = like;
        }
    }

    @Test
    public void likeAnswerAfterLeavingIsDropped() throws Exception {
        ActivityController<ButifulDetailActivity> screen = open("c3");
        ButifulDetailActivity a = screen.get();
        a.findViewById(R.id.image_zan).performClick(); // refused: nobody is logged in
        // Polls for up to 5 seconds until the refusal's message with what 2 is queued on
        // handlerZan; the main looper has not run yet, so it is still pending.
        for (long end = System.currentTimeMillis() + 5000; !a.handlerZan.hasMessages(2) && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // Destroying before idling the looper delivers the queued message to a destroyed screen,
        // and the assert requires that it shows no toast.
        screen.destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
