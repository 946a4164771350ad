// Stand-in for AndroidSlidingUpPanel (com.sothree.slidinguppanel, not served by any registry here):
// the first child is the main content, the second a panel at the bottom that is collapsed (only its
// top strip shows), expanded (shown whole) or hidden. Dragging the strip or setPanelState moves it
// and tells the PanelSlideListener.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED, COLLAPSED, HIDDEN
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelExpanded(View panel);

        void onPanelCollapsed(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    private final int collapsedHeight;
    private final int touchSlop;
    private PanelState state = PanelState.COLLAPSED;
    // 0 when collapsed, 1 when expanded.
    private float slideOffset;
    private PanelSlideListener listener;

    private float downY;
    private float downOffset;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapsedHeight = (int) (68 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        if (newState != PanelState.HIDDEN) {
            slideOffset = newState == PanelState.EXPANDED ? 1f : 0f;
        }
        requestLayout();
        View panel = getPanel();
        if (listener == null || panel == null) {
            return;
        }
        if (newState == PanelState.HIDDEN) {
            listener.onPanelHidden(panel);
            return;
        }
        listener.onPanelSlide(panel, slideOffset);
        if (newState == PanelState.EXPANDED) {
            listener.onPanelExpanded(panel);
        } else {
            listener.onPanelCollapsed(panel);
        }
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int stripHeight(View panel) {
        return Math.min(collapsedHeight, panel.getMeasuredHeight());
    }

    /** Height of the panel part that shows on screen. */
    private int visibleHeight(View panel) {
        if (state == PanelState.HIDDEN) {
            return 0;
        }
        int strip = stripHeight(panel);
        return strip + Math.round(slideOffset * (panel.getMeasuredHeight() - strip));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View panel = getPanel();
        if (panel != null) {
            panel.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, panel.getLayoutParams().width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST), 0, panel.getLayoutParams().height));
        }
        if (getChildCount() > 0) {
            int mainHeight = height - (panel == null || state == PanelState.HIDDEN ? 0 : stripHeight(panel));
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, mainHeight), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        }
        View panel = getPanel();
        if (panel != null) {
            int top = (b - t) - visibleHeight(panel);
            panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (panel == null || state == PanelState.HIDDEN) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only a touch on the panel's top strip may drag it.
            dragging = false;
            downY = ev.getY();
            downOffset = slideOffset;
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging
                && downY >= panel.getTop() && downY < panel.getTop() + stripHeight(panel)
                && Math.abs(ev.getY() - downY) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (!dragging || panel == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int range = Math.max(1, panel.getMeasuredHeight() - stripHeight(panel));
                slideOffset = Math.max(0f, Math.min(1f, downOffset + (downY - ev.getY()) / range));
                requestLayout();
                if (listener != null) {
                    listener.onPanelSlide(panel, slideOffset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Settles to the nearer end; the state is cleared first so the listener is told.
                PanelState target = slideOffset >= 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED;
                state = null;
                setPanelState(target);
                break;
        }
        return true;
    }
}
