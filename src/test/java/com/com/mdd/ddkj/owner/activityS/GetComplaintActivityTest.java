/*
 * Submitting the complaint form with no text toasts a refusal, keeps the form open and adds
 * nothing to the complaints table.
 */
package com.com.mdd.ddkj.owner.activityS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import backend.Backend;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GetComplaintActivityTest extends OwnerTestBase {

    @Test
    public void anEmptyComplaintIsRefused() throws Exception {
        loginAs("u1");
        GetComplaintActivity form = Robolectric.buildActivity(GetComplaintActivity.class,
                new Intent(context, GetComplaintActivity.class).putExtra("ProjectID", "p1")).setup().get();
        form.findViewById(R.id.get_complaint_submit).performClick();
        assertEquals("请填写投诉的内容！", toast());
        assertFalse(form.isFinishing());
        // The table still holds its 2 starting rows, so no complaint reached the back end.
        assertEquals(2, Backend.store.table("complaints").size());
    }
}
