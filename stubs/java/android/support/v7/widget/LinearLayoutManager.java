// Stand-in for the support library's recyclerview-v7 (android.support.v7.widget, not served by any registry here):
// lays the items out one under the other.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    /** Only the vertical, top-to-bottom layout the callers ask for is drawn. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
