package com.lansatec.app.ui.widget.media;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that keeps its focused row: when the focus comes back to the list, it goes to the row that had it last
 * (or the one set), not to the first one.
 */
public class FocusKeepRecyclerView extends RecyclerView {
    private int currentFocusPosition;

    public FocusKeepRecyclerView(Context context) {
        super(context);
    }

    public FocusKeepRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentFocusPosition() {
        return currentFocusPosition;
    }

    public void setCurrentFocusPosition(int position) {
        currentFocusPosition = position;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION) {
            currentFocusPosition = position;
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View row = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(currentFocusPosition);
        return row != null && row.requestFocus() || super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}
