/*
 * Scrolling never moves views directly. A drag only changes offset and asks for layout, and every
 * layout pass rebuilds the whole row from the adapter. Each pass hands the previous children back
 * as convertViews for the same positions, clamps offset, and shifts every child left by it.
 * Dividers are painted after the children, in the gaps. Adapter data changes reach the view
 * through the registered observer, which also just requests layout.
 */
package com.bramerel.sami.theme.keyboard.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

import app.res.StyleableIds;

/**
 * A list that lays its adapter's items out in one row, left to right, with a divider between
 * them, and scrolls sideways under the finger; a tap clicks the item under it. Its attributes are
 * StyleableIds.dimenAttrs: fadingEdgeLength, divider, requiresFadingEdge, dividerWidth.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private Drawable divider;
    private int dividerWidth;
    /**
     * Pixels the row is scrolled left; onLayout keeps it between 0 and the content width minus the
     * view width.
     */
    private int offset;
    /**
     * Holds the previous pass's children only during onLayout, indexed by adapter position.
     */
    private final ArrayList<View> oldViews = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };
    private final GestureDetector detector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.dimenAttrs);
        // Indexes follow the attribute order of dimenAttrs: 1 is divider and 3 is dividerWidth. A
        // missing width gives 0, so items touch.
        divider = a.getDrawable(1);
        dividerWidth = a.getDimensionPixelSize(3, 0);
        a.recycle();
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector go on to report scrolls and
                // taps for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the previous x minus the current x, so dragging the finger left scrolls
                // toward later items. Clamping waits for onLayout.
                offset += (int) dx;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // After a layout the children are all adapter items, added in order, so child
                // index i is adapter position i. Only x is tested, since the row has one line.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches the old adapter so its changes stop triggering layout here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // With no children left, the new adapter gets null convertViews instead of views from the
        // old one.
        offset = 0;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    // Scrolls the item to the row's start.
    @Override
    public void setSelection(int position) {
        // getLeft is already shifted by offset, so adding it puts the item at the row start after
        // layout, as far as the clamp allows. The position must have a child, which holds only
        // after a layout.
        offset += getChildAt(position).getLeft();
        requestLayout();
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
        invalidate();
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // For a height that is not exact, such as wrap_content, the row takes the height of a
        // newly made first item measured without limits.
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View first = adapter.getView(0, null, this);
            first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            setMeasuredDimension(getMeasuredWidth(), resolveSize(first.getMeasuredHeight(), heightSpec));
        }
    }

    // Lays every item out again at the scroll offset, handing the old views back for reuse.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            oldViews.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (adapter != null) {
            int height = bottom - top, x = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                // The old view at the same index is offered for reuse, or null when the row has
                // grown.
                View child = adapter.getView(i, i < oldViews.size() ? oldViews.get(i) : null, this);
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, -1, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
                // The width is left unspecified so each item takes its natural width; the height
                // is forced to the row's.
                child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                child.layout(x, 0, x + child.getMeasuredWidth(), height);
                x += child.getMeasuredWidth() + dividerWidth;
            }
            // The row stops at its ends.
            int max = Math.max(0, x - dividerWidth - (right - left));
            offset = Math.max(0, Math.min(offset, max));
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(-offset);
            }
        }
        // Cleared so the list does not keep old views alive between passes.
        oldViews.clear();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (divider != null) {
            // Only the gaps between neighbouring children get a divider, so n items draw n-1, each
            // at the right edge of the item before it.
            for (int i = 0; i < getChildCount() - 1; i++) {
                int x = getChildAt(i).getRight();
                divider.setBounds(x, 0, x + dividerWidth, getHeight());
                divider.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
