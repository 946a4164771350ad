/*
 * Drives the work photo upload screen through project pick, place pick via SelectPlaceActivity,
 * work type and node grids, album pick and a description, then checks the row stored in workFlows
 * and its pictures in files. Its static helpers are shared; PhotoToReviewActivityTest imports
 * text. The tests cover the order of validation toasts, a default work type, a user without stored
 * nodes, and failures at either upload address followed by a retry. Urls.UpdateLoadPic and
 * Urls.UpdateWorkPic are shared statics, restored after each test.
 */
package com.zennerel.zxy.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.activityS.ProjectListActivity;
import com.com.mdd.ddkj.owner.toolS.PreferenceUtil;
import com.zennerel.zxy.tools.Urls;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UpdateWorkPicActivityTest extends OwnerTestBase {

    private final String uploadAddress = Urls.UpdateLoadPic, infoAddress = Urls.UpdateWorkPic;

    @After
    public void restoreAddresses() {
        Urls.UpdateLoadPic = uploadAddress;
        Urls.UpdateWorkPic = infoAddress;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a cell of a grid as a finger does (its children laid out first). */
    static void tap(GridView grid, int position) {
        // Runs pending main-looper work so the grid's adapter is in place before layout.
        ShadowLooper.idleMainLooper();
        // measure(0, 0) and a 480 by 4000 layout give the grid real children; without layout
        // getChildAt returns null and the click carries no view.
        grid.getRootView().measure(0, 0);
        grid.getRootView().layout(0, 0, 480, 4000);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Opens the place picker from the screen and answers it with a tap on a place. */
    static void pickPlace(Activity screen, int position) {
        screen.findViewById(R.id.select_place).performClick();
        // The picker's own Intent is replayed into a real SelectPlaceActivity so its extras reach
        // the picker.
        Intent place = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectPlaceActivity places = Robolectric.buildActivity(SelectPlaceActivity.class, place).setup().get();
        ((ListView) places.findViewById(R.id.list_select_place)).performItemClick(null, position, position);
        shadowOf(screen).receiveResult(place, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    /** Opens the album from the photo grid and answers it with these files. */
    static void pickPhotos(Activity screen, String... paths) {
        ((GridView) screen.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        Bundle chosen = new Bundle();
        // The chosen paths go back in the dataList extra, as an ArrayList.
        chosen.putSerializable("dataList", new ArrayList<>(List.of(paths)));
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(chosen));
    }

    static File ownFile(File dir, String name, String content) throws Exception {
        File f = new File(dir, name);
        // The text becomes the file body, so decoding the stored upload later gives the same text.
        Files.write(f.toPath(), content.getBytes());
        return f;
    }

    static byte[] stored(Map<String, Object> picture) {
        // Finds the file row by the picture's PicID and decodes its Base64 text back to the
        // uploaded bytes.
        return Base64.getDecoder().decode(
                Backend.store.find("files", "FileID", picture.get("PicID")).get("Base64").toString());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> pictures(Map<String, Object> row) {
        return (List<Map<String, Object>>) row.get("PicList");
    }

    static Map<String, Object> last(String table) {
        List<Map<String, Object>> rows = Backend.store.table(table);
        // The last row is the one the latest upload wrote; an empty table throws here.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void uploadsPhotosOfAProjectPlaceAndNode() throws Exception {
        loginAs("u2");
        // Puts two pictures in the phone's media; the later check expects each stored upload to
        // read as one of these names.
        AlbumActivityTest.Media.phoneHas(context.getFilesDir(), "kitchen-1", "kitchen-2");
        UpdateWorkPicActivity upload = Robolectric.buildActivity(UpdateWorkPicActivity.class).setup().get();
        // The location text is filled during setup, before any user step.
        assertEquals("北京市东城区天安门", text(upload, R.id.tv_loc_name));

        upload.findViewById(R.id.project_house).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        ProjectListActivity projects = Robolectric.buildActivity(ProjectListActivity.class, pick).setup().get();
        ListView list = (ListView) projects.findViewById(R.id.change_work_project_list);
        waitFor(() -> list.getAdapter() != null);
        // Position 1 of the project list is the project whose house is shown next and whose ID p2
        // is stored.
        list.performItemClick(null, 1, 1);
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, shadowOf(projects).getResultIntent());
        assertEquals("碧水湾8-201", text(upload, R.id.project_house_text));

        pickPlace(upload, 1);
        assertEquals("厨房", text(upload, R.id.place_name));

        // id2 selects a work type whose node grid has four cells; node 1 is tapped.
        upload.findViewById(R.id.id2).performClick();
        GridView nodes = (GridView) upload.findViewById(R.id.update_photo_work_gridview);
        assertEquals(4, nodes.getAdapter().getCount());
        tap(nodes, 1);

        ((GridView) upload.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
        Intent albumIntent = shadowOf(upload).getNextStartedActivityForResult().intent;
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        GridView phone = (GridView) album.findViewById(R.id.album_grid);
        // Two phone pictures are chosen; myGrid then counts 3 cells, the two photos plus one more.
        phone.performItemClick(null, 0, 0);
        phone.performItemClick(null, 1, 1);
        album.findViewById(R.id.album_finish).performClick();
        shadowOf(upload).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        assertEquals(3, ((GridView) upload.findViewById(R.id.myGrid)).getAdapter().getCount());
        // The album's returned paths are copies of the phone's files, later checked to be deleted
        // after upload.
        List<String> copies = AlbumActivityTest.chosen(album);

        ((EditText) upload.findViewById(R.id.new_create_diary_edit)).setText("厨房水管布好了");
        upload.findViewById(R.id.new_create_diary_create).performClick();
        // Uploads run off the main thread; the screen finishes once everything has been stored.
        waitFor(upload::isFinishing);
        assertEquals("上传成功~", toast());

        // p2 and 200 come from the picked project and work type, and SpaceID 2 from the place at
        // position 1.
        Map<String, Object> row = last("workFlows");
        assertEquals("p2", row.get("ProjectID"));
        assertEquals("u2", row.get("UpdateUserID"));
        assertEquals("200", row.get("WorkTypeID"));
        assertEquals("水电", row.get("WorkTypeName"));
        assertEquals("布管", row.get("WorkNodes"));
        assertEquals("厨房", row.get("SpaceName"));
        assertEquals("2", row.get("SpaceID"));
        assertEquals("厨房水管布好了", row.get("PicDesc"));
        assertEquals("北京市东城区天安门", row.get("LocaDesc"));
        assertEquals("116.397", row.get("Lon"));
        List<Map<String, Object>> pics = pictures(row);
        assertEquals(2, pics.size());
        // the uploads run side by side and may end in any order
        assertEquals(Set.of("kitchen-1", "kitchen-2"), Set.of(new String(stored(pics.get(0))), new String(stored(pics.get(1)))));
        // the uploaded copies are gone, the phone's own pictures stay
        assertFalse(new File(copies.get(0)).exists());
        // The phone's own picture still exists after the upload.
        assertTrue(new File(AlbumActivityTest.Media.pictures.get(0)).exists());
    }

    @Test
    public void refusesWhatIsMissingAndSendsTheFirstWorkTypeByDefault() throws Exception {
        loginAs("u2");
        PreferenceUtil.setPrefString(context, "ProjectID", "p1");
        UpdateWorkPicActivity upload = Robolectric.buildActivity(UpdateWorkPicActivity.class).setup().get();
        // The refusals come in order: photos first, then place, then node.
        upload.findViewById(R.id.new_create_diary_create).performClick();
        assertEquals("上传失败，忘记选择要上传的图像了？", toast());
        pickPhotos(upload, ownFile(context.getCacheDir(), "a.jpg", "a").getPath());
        upload.findViewById(R.id.new_create_diary_create).performClick();
        assertEquals("上传失败，忘记选择拍摄地点了？", toast());
        pickPlace(upload, 0);
        upload.findViewById(R.id.new_create_diary_create).performClick();
        assertEquals("上传失败，忘记选择小节点了？", toast());

        // Only a node is tapped, with no work type tab, so the first work type (100) is sent by
        // default.
        tap((GridView) upload.findViewById(R.id.update_photo_work_gridview), 0);
        upload.findViewById(R.id.new_create_diary_create).performClick();
        waitFor(upload::isFinishing);
        Map<String, Object> row = last("workFlows");
        assertEquals("p1", row.get("ProjectID"));
        assertEquals("100", row.get("WorkTypeID"));
        assertEquals("开工交底", row.get("WorkTypeName"));
        assertEquals("现场交底", row.get("WorkNodes"));
        // Position 0 of the place list is stored as 客厅.
        assertEquals("客厅", row.get("SpaceName"));
    }

    @Test
    public void opensWithoutStoredNodes() throws Exception {
        // u1 has no stored nodes, so switching to id3 leaves the node grid without an adapter.
        loginAs("u1");
        UpdateWorkPicActivity upload = Robolectric.buildActivity(UpdateWorkPicActivity.class).setup().get();
        upload.findViewById(R.id.id3).performClick();
        assertNull(((GridView) upload.findViewById(R.id.update_photo_work_gridview)).getAdapter());
    }

    @Test
    public void unreadableAnswersAreReportedAndARetrySendsOnlyItsOwnPictures() throws Exception {
        loginAs("u2");
        PreferenceUtil.setPrefString(context, "ProjectID", "p1");
        UpdateWorkPicActivity upload = Robolectric.buildActivity(UpdateWorkPicActivity.class).setup().get();
        pickPlace(upload, 0);
        tap((GridView) upload.findViewById(R.id.update_photo_work_gridview), 0);
        pickPhotos(upload, ownFile(context.getCacheDir(), "a.jpg", "a").getPath());
        // An address whose answer is not an upload reply, so the screen cannot read it and shows
        // the generic error toast.
        String unreadable = Urls.server + "DocFile?FileID=f_budget1";
        Urls.UpdateLoadPic = unreadable;
        upload.findViewById(R.id.new_create_diary_create).performClick();
        waitFor(() -> "未知错误，请先检查网络？".equals(toast()));
        assertEquals("未知错误，请先检查网络？", toast());

        Urls.UpdateLoadPic = uploadAddress;
        // Second round: the photo upload works, but the work-info post gets an unreadable answer.
        Urls.UpdateWorkPic = unreadable;
        // Reset so the wait below sees a new toast, not the one left from the first failure.
        ShadowToast.reset();
        upload.findViewById(R.id.new_create_diary_create).performClick();
        waitFor(() -> "未知错误，请先检查网络？".equals(toast()));
        assertEquals("未知错误，请先检查网络？", toast());

        Urls.UpdateWorkPic = infoAddress;
        // Picks a new photo b.jpg; the retry must store only this one.
        pickPhotos(upload, ownFile(context.getCacheDir(), "b.jpg", "b").getPath());
        upload.findViewById(R.id.new_create_diary_create).performClick();
        waitFor(upload::isFinishing);
        List<Map<String, Object>> pics = pictures(last("workFlows"));
        // One picture reading b, so photos from the failed rounds are not sent again.
        assertEquals(1, pics.size());
        assertEquals("b", new String(stored(pics.get(0))));
    }
}
