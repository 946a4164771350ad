/*
 * Opens the drawing list with the request address and a state passed as extras. It checks that
 * state "1" sets the title, that the list begins with a designer header followed by the drawings,
 * and that only drawing rows open the image viewer.
 */
package com.com.mdd.ddkj.owner.activityS.version_2.version_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;
import com.com.mdd.ddkj.owner.toolS.PreferenceUtil;
import com.com.mdd.ddkj.owner.toolS.Urls;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GetEffectDrawsActivityTest extends OwnerTestBase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void drawingsFollowTheDesignHeaderAndATapOpensThatPicture() throws Exception {
        loginAs("u1");
        PreferenceUtil.setPrefString(context, "ProjectID", "p1");
        // urlValue picks the request the screen sends; state "1" gives the title 施工图.
        Intent open = new Intent(context, GetEffectDrawsActivity.class).putExtra("urlValue", Urls.GetWorkDraw).putExtra("state", "1");
        GetEffectDrawsActivity screen = Robolectric.buildActivity(GetEffectDrawsActivity.class, open).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("施工图", text(screen.getWindow().getDecorView(), R.id.public_top_title));
        // One header plus two drawings make three adapter entries.
        assertEquals(3, list.getAdapter().getCount());
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("张设计", text(header, R.id.name));
        assertEquals("户型：3室2厅  面积：120m²  风格：现代简约", text(header, R.id.title));

        // Position 0 is the header, so tapping it starts no activity.
        list.performItemClick(header, 0, 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // List position 2 is the second drawing, so the viewer index is 2 minus 1 for the header,
        // giving 1, and the URL at that index is built from f_w2.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, viewer.getIntExtra("image_index", -1));
        assertEquals(Urls.server + "DocFile?FileID=f_w2", viewer.getStringArrayExtra("image_urls")[1]);
    }
}
