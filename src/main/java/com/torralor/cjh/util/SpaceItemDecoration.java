/*
 * Gives every RecyclerView item a left and bottom gap of spacing pixels, except that positions 0,
 * 3, 6 and so on get no left gap, matching a three-column grid.
 */
package com.torralor.cjh.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 设置Item间的距离
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;
        // For example, position 4 gives 4 % 3 = 1, so that item keeps its left gap.
        if (parent.getChildAdapterPosition(view) % 3 == 0) {
            outRect.left = 0;
        }//每行第一个item不留左边距
    }


}
