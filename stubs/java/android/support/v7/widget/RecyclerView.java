// Stand-in for the support library's recyclerview-v7 (android.support.v7.widget, not served by any registry here):
// a small list that creates and binds one view holder per adapter item (no recycling), lays the item
// views out as its layout manager says (one column, or rows of N for GridLayoutManager), draws its
// item decorations, scrolls by drag or scrollToPosition, and rebuilds when the adapter notifies a change.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<AdapterDataObserver>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<AdapterDataObserver>(observers)) {
                observer.onChanged();
            }
        }

        /**
         * Package-private here, unlike the public method of the real Adapter, so code outside this
         * package cannot unregister an observer.
         */
        void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        /** Scrolls so that the item at this adapter position is at the top. */
        public void scrollToPosition(int position) {
            if (recyclerView != null) {
                recyclerView.scrollToItem(position);
            }
        }

        /** Number of items laid out side by side in a row. */
        int getSpanCount() {
            return 1;
        }
    }

    public abstract static class ItemDecoration {
        /** Draws under the item views. */
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        /** Draws over the item views. */
        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        /** Space to leave around an item view. */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Passed to the decorations; this stand-in keeps no state in it. */
    public static class State {
    }

    public abstract static class ItemAnimator {
    }

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final State state = new State();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Every notification rebuilds all item views at once, whereas the real RecyclerView
            // marks its items changed and rebinds them in its next layout pass.
            rebuild();
        }
    };

    // Space around each child (decoration offsets plus margins), filled while measuring.
    private final List<Rect> offsets = new ArrayList<Rect>();
    private int contentHeight;
    private final int touchSlop;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Items are created and bound here, synchronously, while the real widget only requests a
        // layout and binds during it.
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        requestLayout();
        invalidate();
    }

    /** Kept for the callers; items appear without animation here. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /** Adapter position of an item view of this list, or -1. */
    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    /** Creates and binds a holder for every item, in adapter order. */
    @SuppressWarnings("unchecked")
    private void rebuild() {
        removeAllViews();
        if (adapter != null) {
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                addView(holder.itemView);
            }
        }
        requestLayout();
        invalidate();
    }

    private int spanCount() {
        return layoutManager == null ? 1 : Math.max(1, layoutManager.getSpanCount());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Set early so the decorations can read the width while they are asked for offsets.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getMeasuredHeight());
        int span = spanCount();
        int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / span;
        offsets.clear();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect rect = new Rect();
            Rect one = new Rect();
            for (ItemDecoration decor : decorations) {
                decor.getItemOffsets(one, child, this, state);
                rect.left += one.left;
                rect.top += one.top;
                rect.right += one.right;
                rect.bottom += one.bottom;
            }
            LayoutParams lp = child.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) lp;
                rect.left += margins.leftMargin;
                rect.top += margins.topMargin;
                rect.right += margins.rightMargin;
                rect.bottom += margins.bottomMargin;
            }
            offsets.add(rect);
            int childWidthSpec = span == 1
                    ? getChildMeasureSpec(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                            rect.left + rect.right, lp.width)
                    : MeasureSpec.makeMeasureSpec(Math.max(0, columnWidth - rect.left - rect.right), MeasureSpec.EXACTLY);
            int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    rect.top + rect.bottom, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            if (child.getVisibility() != GONE) {
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + rect.top + rect.bottom);
            }
            if (i % span == span - 1 || i == getChildCount() - 1) {
                y += rowHeight;
                rowHeight = 0;
            }
        }
        contentHeight = y + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int span = spanCount();
        int columnWidth = (r - l - getPaddingLeft() - getPaddingRight()) / span;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount() && i < offsets.size(); i++) {
            View child = getChildAt(i);
            Rect rect = offsets.get(i);
            int left = getPaddingLeft() + (i % span) * columnWidth + rect.left;
            int top = y + rect.top;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            if (child.getVisibility() != GONE) {
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + rect.top + rect.bottom);
            }
            if (i % span == span - 1 || i == getChildCount() - 1) {
                y += rowHeight;
                rowHeight = 0;
            }
        }
        scrollTo(0, Math.min(getScrollY(), maxScroll()));
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : decorations) {
            decor.onDraw(c, this, state);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decor : decorations) {
            decor.onDrawOver(c, this, state);
        }
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    void scrollToItem(int position) {
        if (position >= 0 && position < getChildCount() && position < offsets.size()) {
            int top = getChildAt(position).getTop() - offsets.get(position).top;
            scrollTo(0, Math.max(0, Math.min(top, maxScroll())));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) > touchSlop) {
            dragging = true;
            lastY = ev.getY();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int y = getScrollY() + (int) (lastY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
                lastY = ev.getY();
                return true;
            // A drag scrolls by exactly the finger's travel and stops on release; unlike the real
            // widget, there is no fling.
            default:
                dragging = false;
                return true;
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 : getScrollY() < maxScroll();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
