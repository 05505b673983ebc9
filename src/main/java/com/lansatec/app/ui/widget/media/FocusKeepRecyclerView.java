package com.lansatec.app.ui.widget.media;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A list that keeps its focused row: when the focus comes back to the list, it goes to the row that had it last
 * (or the one set), not to the first one. Once a row is set, an arrow key that enters the list goes there too, not to
 * the nearest row.
 */
public class FocusKeepRecyclerView extends RecyclerView {
    private int currentFocusPosition;
    private boolean focusPositionSet;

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
        focusPositionSet = true;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // A row that has no adapter position leaves the kept position as it was.
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION) {
            currentFocusPosition = position;
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View row = keptRow();
        // This falls back to the usual search when the kept row is not laid out or refuses the
        // focus.
        return row != null && row.requestFocus() || super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /** From outside a list with a row set, the row that had the focus (when it is laid out) is the one to move to. */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Only a move from outside the list is redirected. While the list holds the focus, moves
        // between rows use the usual search.
        View row = !focusPositionSet || hasFocus() ? null : keptRow();
        if (row != null && row.isFocusable()) {
            views.add(row);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    /** The row that had the focus last (or the one set), when it is laid out. */
    private View keptRow() {
        // findViewByPosition gives null for a row that is not laid out, for example one scrolled
        // away.
        return getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(currentFocusPosition);
    }
}
