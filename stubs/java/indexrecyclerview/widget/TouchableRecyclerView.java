// Stand-in for the IndexRecyclerView sample module (indexrecyclerview, copied into the app and not served by
// any registry here): the contact list's RecyclerView.
package indexrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TouchableRecyclerView extends RecyclerView {

    public TouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
