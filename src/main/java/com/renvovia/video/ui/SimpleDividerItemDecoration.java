/*
 * Divider decoration for a vertical RecyclerView. getItemOffsets reserves mDividerHeight pixels
 * under every item, and onDrawOver paints the drawable below each visible child except the last,
 * optionally inset from both sides.
 */
package com.renvovia.video.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvovia.video.R;

/**
 * 基础的分割线
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int inset;
    private int mDividerHeight;
    public SimpleDividerItemDecoration(Context context, int mDividerHeight) {
        this.mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        this.mDividerHeight = mDividerHeight;
    }
    public SimpleDividerItemDecoration(Context context, int inset,int mDividerHeight) {
        this.inset = inset;
        this.mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        this.mDividerHeight = mDividerHeight;
    }

    /**
     * Uses the given drawable, falling back to the default line drawable when it is null. inset
     * stays 0 here and in the two-argument constructor, so those decorations span the full padded
     * width.
     */
    public SimpleDividerItemDecoration(Context context, Drawable divider, int mDividerHeight) {
        if (divider != null) {
            this.mDivider = divider;
        } else {
            this.mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        }
        this.mDividerHeight = mDividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // The loop stops one short of childCount, so no divider is drawn under the last visible
        // child. The drawn height is the drawable's intrinsic height, independent of
        // mDividerHeight.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            // For example, a width of 1080 with no padding and an inset of 30 draws from 30 to
            // 1050.
            if (inset > 0) {
                mDivider.setBounds(left + inset, top, right - inset, bottom);
            } else {
                mDivider.setBounds(left, top, right, bottom);
            }
            mDivider.draw(c);
        }
    }
}
