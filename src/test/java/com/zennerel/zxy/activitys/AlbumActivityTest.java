/*
 * Runs the album picker over a fake media provider. phoneHas writes small files and lists their
 * paths, and the provider answers any query with a single DATA column holding those paths. The
 * test picks and unpicks pictures in the grid, adds a camera photo, finishes, and reads the chosen
 * paths from the dataList extra of the result intent.
 */
package com.zennerel.zxy.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivityTest extends OwnerTestBase {

    /** The phone's pictures: the files listed in {@link #pictures}. */
    public static class Media extends ContentProvider {
        /**
         * This list is static so that phoneHas and the provider instance Robolectric creates share
         * it; each phoneHas call clears it first.
         */
        static final List<String> pictures = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            // Only the DATA column is returned, whatever projection, selection or sort order is
            // asked for.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : pictures) {
                c.addRow(new Object[]{path});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        /** Puts pictures with these contents on the phone. */
        static void phoneHas(File dir, String... contents) throws Exception {
            pictures.clear();
            for (int i = 0; i < contents.length; i++) {
                // File names follow the index, so the contents "one" and "two" become IMG_0.jpg
                // and IMG_1.jpg.
                File f = new File(dir, "IMG_" + i + ".jpg");
                Files.write(f.toPath(), contents[i].getBytes());
                pictures.add(f.getPath());
            }
            // The provider is registered under the authority "media", the one MediaStore URIs use,
            // so the activity's queries reach it.
            Robolectric.setupContentProvider(Media.class, "media");
        }
    }

    @SuppressWarnings("unchecked")
    static ArrayList<String> chosen(Activity album) {
        // Reads the list stored under dataList in the intent the activity set as its result.
        return (ArrayList<String>) shadowOf(album).getResultIntent().getExtras().getSerializable("dataList");
    }

    @Test
    public void picksPhonePicturesAsCopiesAndTakesPhotos() throws Exception {
        Media.phoneHas(context.getFilesDir(), "one", "two");
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.album_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping 0, then 1, then 0 again picks picture 0 and then unpicks it, so only picture 1
        // stays chosen.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0); // changed my mind

        album.findViewById(R.id.album_camera).performClick();
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The path comes from the EXTRA_OUTPUT Uri the activity gave the camera intent; the test
        // writes the photo bytes there before it returns RESULT_OK.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), "three".getBytes());
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
        // After the result, the photo joins the grid: 2 pictures plus 1 photo make 3.
        assertEquals(3, grid.getAdapter().getCount());

        album.findViewById(R.id.album_finish).performClick();
        ArrayList<String> chosen = chosen(album);
        // The chosen list holds picture 1 and the photo.
        assertEquals(2, chosen.size());
        assertEquals("two", new String(Files.readAllBytes(new File(chosen.get(0)).toPath())));
        // The chosen picture is a copy that has the same bytes at a different path, while the
        // camera photo keeps its own path.
        assertTrue(!chosen.get(0).equals(Media.pictures.get(1)));
        assertEquals(photo.getPath(), chosen.get(1));
    }
}
