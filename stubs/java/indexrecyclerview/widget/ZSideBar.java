// Stand-in for the IndexRecyclerView sample module (indexrecyclerview, copied into the app and not served by
// any registry here): a SideBar that scrolls a contact list to the section of the touched letter.
package indexrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import indexrecyclerview.adapter.ContactAdapter;

public class ZSideBar extends SideBar {

    public ZSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Touching a letter scrolls the list to the first row of that section (the adapter must be a ContactAdapter). */
    public void setupWithRecycler(final RecyclerView recyclerView) {
        setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (!(recyclerView.getAdapter() instanceof ContactAdapter)) {
                    return;
                }
                int position = ((ContactAdapter) recyclerView.getAdapter()).getPositionForSection(s.charAt(0));
                if (position != -1 && recyclerView.getLayoutManager() != null) {
                    recyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });
    }
}
