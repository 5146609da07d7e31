package com.torralor.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView placed inside scrolling parents; callers turn nested scrolling off.
 */
public class CursorRecyclerView extends RecyclerView {

    public CursorRecyclerView(Context context) {
        super(context);
    }

    public CursorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
