/*
 * Builds the tiles from a GridAdatper and places them in index order, so tile i sits in row i / 3
 * and column i % 3. setGridAdapter replaces every child and wires each tile's click to the shared
 * onItemClickListener. onMeasure sets each column to a third of the inner width and adds up the
 * tallest tile of each row. onLayout then places the tiles with the same column width. The
 * listener is read at click time, so it may be set before or after the adapter.
 */
package com.pellatra.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The tile grid of the home screens: the adapter's views in rows of three equal columns, each
 * row as high as its highest tile. A tap on a tile reports the tile and its position.
 */
public class MyGridLayout extends ViewGroup {
    private static final int COLUMNS = 3;
    private OnItemClickListener onItemClickListener;

    public interface GridAdatper {
        View getView(int position);

        int getCount();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public MyGridLayout(Context context) {
        super(context);
    }

    public MyGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds all tiles at once from the adapter.
     */
    public void setGridAdapter(GridAdatper adapter) {
        // Clears earlier tiles so that calling this again replaces the grid instead of appending
        // to it; getCount is read on every pass of the loop.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click handler reports its own index, not the loop
            // counter.
            final int position = i;
            View tile = adapter.getView(i);
            tile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            addView(tile);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division drops the remainder: an inner width of 1000 gives cells of 333, leaving
        // 1 pixel unused at the right.
        int cell = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is forced to exactly one cell, clamped at 0 when padding exceeds the width;
            // height is unspecified so each tile reports its natural height.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row closes on its third tile or on the last tile, so a partial last row still adds
            // its height: 7 tiles give rows of 3, 3 and 1.
            if (i % COLUMNS == COLUMNS - 1 || i == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed from the final bounds; each tile gets exactly one cell of width.
        int cell = (r - l - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % COLUMNS) * cell;
            // Each tile keeps its own measured height, and the row's tallest height only moves top
            // down, so shorter tiles leave space below them in their row.
            child.layout(left, top, left + cell, top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // No last-tile check is needed here, since nothing is placed after the final row.
            if (i % COLUMNS == COLUMNS - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }
}
