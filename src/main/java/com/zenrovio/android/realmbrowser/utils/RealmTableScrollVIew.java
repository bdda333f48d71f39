/*
 * A horizontal scroll view that forwards raw touches to an optional listener and reports each
 * horizontal scroll position. From the child's width it also works out which edge arrows should
 * show, and it notifies only when that result changes. A scroll planned through planScrollBy is
 * applied right away and then again as a relative scroll after the next layout pass.
 */
package com.zenrovio.android.realmbrowser.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class RealmTableScrollVIew extends HorizontalScrollView {

    private OnArrowVisiblityChangeListener arrowVisiblityChangeListener;
    private View.OnTouchListener slideListener;
    /**
     * Starts as null, so the first scroll change always produces an arrow notification.
     */
    private ArrowVisiblity oldArrowStatus;
    private OnScroll onScroll;
    /**
     * The pending offset that doPlannedScroll adds after layout; a value of zero on both axes
     * means nothing is pending.
     */
    private int onLayoutScrollByX = 0;
    private int onLayoutScrollByY = 0;

    public RealmTableScrollVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RealmTableScrollVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealmTableScrollVIew(Context context) {
        super(context);
    }

    public void setSwipeListener(View.OnTouchListener listener){
        slideListener = listener;
    }

    public void setOnScrollChangeListener(OnArrowVisiblityChangeListener arrowVisiblityChangeListener){
        this.arrowVisiblityChangeListener = arrowVisiblityChangeListener;
    }

    public void setOnScrollListener(OnScroll onScroll){
        this.onScroll = onScroll;
    }

    /**
     * super is never called, so touches don't scroll this view themselves. Returning false reports
     * the event as not consumed, and scrolling happens only through scrollTo and scrollBy.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if(slideListener!=null)
            slideListener.onTouch(this, ev);

        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if(onScroll!=null)
            onScroll.onScroll(l);

        // Expects exactly one laid-out child as the scrolled content. For example, with a child
        // 1000 wide and a view 400 wide: l=0 gives RIGHT_VISIBLE, l=300 gives BOTH_VISIBLE, and
        // l=600 gives LEFT_VISIBLE because 400+600 >= 1000.
        if(arrowVisiblityChangeListener!=null) {
            ArrowVisiblity status;
            if (l == 0) {
                // At the start, a child no wider than the view can't scroll at all, so no arrow is
                // shown.
                if (getChildAt(0).getWidth() <= getWidth()) {
                    status = ArrowVisiblity.NO_VISIBLE;
                } else {
                    status = ArrowVisiblity.RIGHT_VISIBLE;
                }
            } else if (getWidth() + l >= getChildAt(0).getWidth()) {
                status = ArrowVisiblity.LEFT_VISIBLE;
            } else {
                status = ArrowVisiblity.BOTH_VISIBLE;
            }

            if (oldArrowStatus != status) {
                arrowVisiblityChangeListener.onArrowVisiblityChange(status);
            }

            oldArrowStatus = status;
        }
    }

    /**
     * Scrolls at once and also saves the offset, which the next onLayout applies once more as a
     * relative scrollBy.
     */
    public void planScrollBy(int x, int y) {
        onLayoutScrollByX = x;
        onLayoutScrollByY = y;

        scrollTo(x, y);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        doPlannedScroll();
    }

    public void doPlannedScroll() {
        // Clearing after the scroll makes each planned offset apply only once, so later layouts
        // don't move the view again.
        if (onLayoutScrollByX != 0 || onLayoutScrollByY != 0) {
            scrollBy(onLayoutScrollByX, onLayoutScrollByY);

            onLayoutScrollByX = 0;
            onLayoutScrollByY = 0;
        }
    }

    public interface OnArrowVisiblityChangeListener {
        void onArrowVisiblityChange(ArrowVisiblity arrowVisiblity);
    }

    public interface OnScroll {
        void onScroll(int scrollPosition);
    }

    /**
     * Each constant pairs View visibility values for the left and right arrows, and callers read
     * them through the two getters.
     */
    public enum ArrowVisiblity {
        LEFT_VISIBLE(View.VISIBLE, View.INVISIBLE),
        RIGHT_VISIBLE(View.INVISIBLE, View.VISIBLE),
        BOTH_VISIBLE(View.VISIBLE, View.VISIBLE),
        NO_VISIBLE(View.INVISIBLE, View.INVISIBLE);

        int leftArrowVisible;
        int rightArrowVisible;

        ArrowVisiblity(int leftArrowVisible, int rightArrowVisible){
            this.leftArrowVisible = leftArrowVisible;
            this.rightArrowVisible = rightArrowVisible;
        }

        public int getVisiblityOfLeftArrow() {
            return leftArrowVisible;
        }

        public int getVisiblityOfRightArrow() {
            return rightArrowVisible;
        }
    }
}
