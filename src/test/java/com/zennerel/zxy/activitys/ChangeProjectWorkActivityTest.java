/*
 * Checks that the project chooser, opened for a logged-in user with no project list available,
 * shows the network-check toast and never sets an adapter on its list.
 */
package com.zennerel.zxy.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangeProjectWorkActivityTest extends OwnerTestBase {

    @Test
    public void withoutACachedListShowsNone() throws Exception {
        loginAs("u2");
        ChangeProjectWorkActivity chooser = Robolectric.buildActivity(ChangeProjectWorkActivity.class).setup().get();
        assertEquals("请检查您的网络！", toast());
        // A null adapter, not an empty one, is what the screen leaves when nothing could be
        // loaded.
        assertNull(((ListView) chooser.findViewById(R.id.change_work_project_list)).getAdapter());
    }
}
