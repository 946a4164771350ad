/*
 * Checks that the place picker, opened for a user with no places, shows the no-data toast and
 * finishes itself during setup.
 */
package com.zennerel.zxy.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.com.mdd.ddkj.owner.OwnerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectPlaceActivityTest extends OwnerTestBase {

    @Test
    public void withoutPlacesSaysSoAndCloses() throws Exception {
        loginAs("u1");
        SelectPlaceActivity places = Robolectric.buildActivity(SelectPlaceActivity.class).setup().get();
        assertEquals("没有数据！", toast());
        assertTrue(places.isFinishing());
    }
}
