// Stand-in for the support library's recyclerview-v7 (android.support.v7.widget, not served by any registry here):
// lays the items out in rows of spanCount equal columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;

    /**
     * spanCount below 1 passes; the library throws.
     */
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    @Override
    int getSpanCount() {
        return spanCount;
    }
}
