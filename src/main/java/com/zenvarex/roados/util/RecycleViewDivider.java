/*
 * Reserves a gap of mHeight pixels after every item but the last, then paints a filled strip in
 * that gap. getItemOffsets and onDraw both choose the side by mOrientation and both skip the last
 * item through isLast, so the strip lands exactly in the space the offsets reserved.
 */
package com.zenvarex.roados.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given thickness and colour between neighbouring items. orientation is the
 * line's: LinearLayoutManager.VERTICAL puts a vertical line right of each item (for items side
 * by side), HORIZONTAL a horizontal line below each item. The last item gets none.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    /**
     * Line thickness in pixels; it serves both as the reserved offset and as the width or height
     * of the painted rectangle.
     */
    private final int mHeight;
    private final Paint mPaint;

    public RecycleViewDivider(Context context, int orientation, int height, int colour) {
        mOrientation = orientation;
        mHeight = height;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(colour);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, mHeight, 0);
        } else {
            outRect.set(0, 0, 0, mHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts past the child's right margin, where the reserved offset lies;
                // with right 200, margin 8 and mHeight 2 it covers x 208 to 210.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + mHeight, child.getBottom(), mPaint);
            } else {
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + mHeight, mPaint);
            }
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares the adapter position with the item count; with 5 items, position 4 is the last.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
