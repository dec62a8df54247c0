/*
 * Stand-in for the pull-to-refresh layout of com.github.orangegangsters:swipy (outside code; its served
 * build needs the old support library): the members the app calls, over androidx's
 * SwipeRefreshLayout, which takes this layout's children.
 */
package com.omadahealth.github.swipyrefreshlayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipyRefreshLayout extends FrameLayout {

    /** The edge the list was pulled from. */
    public enum Direction { TOP }

    public interface OnRefreshListener {
        void onRefresh(Direction direction);
    }

    private final SwipeRefreshLayout layout;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layout = new SwipeRefreshLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) children.add(getChildAt(i));
        removeAllViews();
        for (View child : children) layout.addView(child);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        layout.setOnRefreshListener(() -> listener.onRefresh(Direction.TOP));
    }

    public boolean isRefreshing() {
        return layout.isRefreshing();
    }

    public void setRefreshing(boolean refreshing) {
        layout.setRefreshing(refreshing);
    }
}
