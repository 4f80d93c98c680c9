/*
 * Extends ListView with two touch gestures on each row's own buttons. A press that starts on a
 * row's move handle is followed until release, and the row under the finger then is passed to
 * DropListener.drop together with the starting row. A press on a row's delete button calls
 * RemoveListener.remove only if the finger is still on that button at release. While either
 * gesture is tracked its events are consumed; all other touches reach the normal ListView
 * handling.
 */
package com.nordeto.kmjbeauty.dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.nordeto.kmjbeauty.R;

/**
 * A ListView whose rows are reordered by their move handle (iv_adapter_favorites_move): a press
 * that starts on it and is released over another row calls DropListener.drop(from, to). A tap on
 * a row's delete button (iv_adapter_favorites_delete) calls RemoveListener.remove(position).
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        public void drop(int from, int to);
    }

    public interface RemoveListener {
        public void remove(int which);
    }

    private DropListener dropListener = null;
    private RemoveListener removeListener = null;
    /**
     * When false, a press on the move handle is not taken as a drag and falls through to the
     * delete check and the normal ListView handling.
     */
    private boolean dragEnabled = true;

    /**
     * INVALID_POSITION means no gesture is tracked; one press sets at most one of the two, because
     * ACTION_DOWN returns as soon as the first matches.
     */
    private int dragPosition = INVALID_POSITION;
    private int removePosition = INVALID_POSITION;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int position = pointToPosition(x, y);
                // The move handle is checked before the delete button, so a point on both would
                // start a drag.
                if (dragEnabled && isOnView(position, R.id.iv_adapter_favorites_move, x, y)) {
                    dragPosition = position;
                    // Returning true consumes the press, so the ListView does not start a click or
                    // scroll for it.
                    return true;
                }
                if (isOnView(position, R.id.iv_adapter_favorites_delete, x, y)) {
                    removePosition = position;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves during a tracked gesture are swallowed so the list does not scroll; the
                // row does not follow the finger while it is dragged.
                if (dragPosition != INVALID_POSITION || removePosition != INVALID_POSITION) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragPosition != INVALID_POSITION) {
                    // The target is the row under the finger at release; releasing outside any row
                    // or on the starting row calls nothing.
                    int to = pointToPosition(x, y);
                    if (to != INVALID_POSITION && to != dragPosition && dropListener != null) {
                        dropListener.drop(dragPosition, to);
                    }
                    // Cleared on every release so the next press starts fresh.
                    dragPosition = INVALID_POSITION;
                    return true;
                }
                if (removePosition != INVALID_POSITION) {
                    // The delete fires only if the finger is released on the same row's delete
                    // button, so sliding off cancels it.
                    if (isOnView(removePosition, R.id.iv_adapter_favorites_delete, x, y) && removeListener != null) {
                        removeListener.remove(removePosition);
                    }
                    removePosition = INVALID_POSITION;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops both tracked positions without calling either
                // listener.
                dragPosition = INVALID_POSITION;
                removePosition = INVALID_POSITION;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Whether (x, y) lies on the view with that id in the row at that position.
     */
    private boolean isOnView(int position, int id, int x, int y) {
        if (position == INVALID_POSITION) {
            return false;
        }
        // Adapter positions are turned into child indexes by subtracting the first visible
        // position, e.g. position 12 with 10 first visible is child 2.
        View view = getChildAt(position - getFirstVisiblePosition()).findViewById(id);
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        // The drawing rect is in the button's own coordinates; offsetting it into this list's
        // coordinates lets it be compared with the touch x and y.
        view.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(view, rect);
        return rect.contains(x, y);
    }
}
