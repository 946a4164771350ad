/*
 * Checks that the completion text field gains focus from a tap and that the back row closes the
 * screen.
 */
package com.zennerel.zxy.activitys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.com.mdd.ddkj.owner.OwnerTestBase;
import com.com.mdd.ddkj.owner.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OverallComletionActivityTest extends OwnerTestBase {

    @Test
    public void aTapFocusesTheText() {
        OverallComletionActivity overall = Robolectric.buildActivity(OverallComletionActivity.class).setup().get();
        EditText text = overall.findViewById(R.id.over_all_completion_edit_context);
        // No focus right after setup, so the check below shows that the click gave it.
        assertFalse(text.hasFocus());
        text.performClick();
        assertTrue(text.hasFocus());
        overall.findViewById(R.id.lin_back).performClick();
        assertTrue(overall.isFinishing());
    }
}
