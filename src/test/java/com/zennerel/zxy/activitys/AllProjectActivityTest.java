/*
 * Drives the acceptance-upload screen, using helpers from UpdateWorkPicActivityTest to pick photos
 * and a place, read texts, and read the newest stored row and its pictures. The first test shows
 * the checks the submit button makes in order (photos, then place, then node) and then the
 * acceptance that gets stored. The second makes the upload step fail and then the acceptance step
 * fail, and checks that the retry sends only the newly picked picture. Both addresses are static
 * fields, so they are captured when each test instance is built and restored after every test.
 */
package com.zennerel.zxy.activitys;

import static com.zennerel.zxy.activitys.UpdateWorkPicActivityTest.last;
import static com.zennerel.zxy.activitys.UpdateWorkPicActivityTest.ownFile;
import static com.zennerel.zxy.activitys.UpdateWorkPicActivityTest.pickPhotos;
import static com.zennerel.zxy.activitys.UpdateWorkPicActivityTest.pickPlace;
import static com.zennerel.zxy.activitys.UpdateWorkPicActivityTest.pictures;
import static com.zennerel.zxy.activitys.UpdateWorkPicActivityTest.stored;
import static com.zennerel.zxy.activitys.UpdateWorkPicActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.activityS.ProjectListActivity;
import com.com.mdd.ddkj.owner.MyApplication;
import com.com.mdd.ddkj.owner.toolS.PreferenceUtil;
import com.baidu.location.LocationClient;
import com.zennerel.zxy.tools.Urls;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class AllProjectActivityTest extends OwnerTestBase {

    /**
     * These are read when JUnit builds the test instance, before the test changes them, so
     * restoreAddresses can put the original values back.
     */
    private final String uploadAddress = Urls.UpdateLoadPic, checkAddress = Urls.ProjectCheck;

    @After
    public void restoreAddresses() {
        Urls.UpdateLoadPic = uploadAddress;
        Urls.ProjectCheck = checkAddress;
    }

    @Test
    public void refusesWhatIsMissingThenKeepsTheAcceptance() throws Exception {
        loginAs("u2");
        PreferenceUtil.setPrefString(context, "ProjectID", "p1");
        AllProjectActivity check = Robolectric.buildActivity(AllProjectActivity.class).setup().get();
        // The location text is already shown right after setup.
        assertEquals("北京市东城区天安门", text(check, R.id.tv_loc_name));
        // With nothing picked, submitting fails on the photos first; each later click reports the
        // next missing item: the place, then the small node.
        check.findViewById(R.id.lin_more).performClick();
        assertEquals("上传失败，忘记选择要上传的图像了？", toast());
        pickPhotos(check, ownFile(context.getCacheDir(), "tiles.jpg", "tiles").getPath());
        check.findViewById(R.id.lin_more).performClick();
        assertEquals("上传失败，忘记选择拍摄地点了？", toast());
        // Place index 2 is 卫生间.
        pickPlace(check, 2);
        assertEquals("卫生间", text(check, R.id.place_name));
        check.findViewById(R.id.lin_more).performClick();
        assertEquals("上传失败，忘记选择小节点了？", toast());

        // project_house opens ProjectListActivity for a result; the ProjectID p4 it returns
        // replaces the stored p1 for this upload, and the returned house name is shown.
        check.findViewById(R.id.project_house).performClick();
        Intent pick = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals(ProjectListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(check).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("ProjectID", "p4").putExtra("HouseName", "翠苑5-101"));
        assertEquals("翠苑5-101", text(check, R.id.project_house_text));
        // id3 picks the small node, which the stored row records as CheckNodeID 300 with work type
        // 瓦工.
        check.findViewById(R.id.id3).performClick();
        ((EditText) check.findViewById(R.id.new_create_diary_edit)).setText("卫生间墙砖验收");
        check.findViewById(R.id.lin_more).performClick();
        waitFor(check::isFinishing);
        assertEquals("上传成功~", toast());

        // last returns the newest projectChecks row; its picture is stored with the same bytes
        // that were picked.
        Map<String, Object> row = last("projectChecks");
        assertEquals("p4", row.get("ProjectID"));
        assertEquals("300", row.get("CheckNodeID"));
        assertEquals("瓦工", row.get("WorkTypeName"));
        assertEquals("瓦工", row.get("WorkNodes"));
        assertEquals("卫生间", row.get("SpaceName"));
        assertEquals("卫生间墙砖验收", row.get("PicDesc"));
        assertEquals("北京市东城区天安门", row.get("LocaDesc"));
        assertEquals("tiles", new String(stored(pictures(row).get(0))));
    }

    @Test
    public void aRetryAfterAnUnreadableAnswerSendsOnlyItsOwnPicturesBeforeAnyLocationFix() throws Exception {
        loginAs("u2");
        PreferenceUtil.setPrefString(context, "ProjectID", "p1");
        // A new, unstarted LocationClient replaces the application's client, so no location fix
        // arrives during this test.
        MyApplication.getInstance().mLocClient = new LocationClient(context); // no fix comes
        AllProjectActivity check = Robolectric.buildActivity(AllProjectActivity.class).setup().get();
        pickPlace(check, 2);
        check.findViewById(R.id.id3).performClick();
        pickPhotos(check, ownFile(context.getCacheDir(), "tiles.jpg", "tiles").getPath());
        // This address answers with a file rather than a reply the screen can read, so pointing a
        // step at it makes that step fail.
        String unreadable = Urls.server + "DocFile?FileID=f_budget1";
        Urls.UpdateLoadPic = unreadable;
        // The upload step fails first and shows the generic toast.
        check.findViewById(R.id.lin_more).performClick();
        waitFor(() -> "未知错误，请先检查网络？".equals(toast()));
        assertEquals("未知错误，请先检查网络？", toast());

        // Now the upload works but the acceptance step fails; the toasts are reset so that the
        // wait sees the new toast and not the old one.
        Urls.UpdateLoadPic = uploadAddress;
        Urls.ProjectCheck = unreadable;
        ShadowToast.reset();
        check.findViewById(R.id.lin_more).performClick();
        waitFor(() -> "未知错误，请先检查网络？".equals(toast()));
        assertEquals("未知错误，请先检查网络？", toast());

        Urls.ProjectCheck = checkAddress;
        // After both failures a new photo is picked; the stored row then holds only this picture
        // and not the tiles picture from the failed attempts.
        pickPhotos(check, ownFile(context.getCacheDir(), "grout.jpg", "grout").getPath());
        check.findViewById(R.id.lin_more).performClick();
        waitFor(check::isFinishing);
        assertEquals("上传成功~", toast());
        List<Map<String, Object>> pics = pictures(last("projectChecks"));
        assertEquals(1, pics.size());
        assertEquals("grout", new String(stored(pics.get(0))));
    }
}
