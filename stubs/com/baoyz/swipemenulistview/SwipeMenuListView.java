// Stand-in for the SwipeMenuListView library (not served by any registry): a plain ListView; a row's swipe menu is built on demand by the SwipeMenuCreator, and performMenuItemClick lets a test or try press a menu button (no swipe gesture or menu drawing here).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private ListAdapter menuAdapter;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Keeps the adapter as given: menu positions count its rows, not header views. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        menuAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    /** The swipe menu of an adapter row, as the creator builds it for the row's view type. */
    public SwipeMenu getMenu(int position) {
        SwipeMenu menu = new SwipeMenu(getContext(), menuAdapter.getItemViewType(position));
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        return menu;
    }

    /**
     * Opens the menu of an adapter row (swipe start/end) and presses its button at index. Returns
     * the listener's answer (true keeps the menu open), or false when there is no such button.
     */
    public boolean performMenuItemClick(int position, int index) {
        SwipeMenu menu = getMenu(position);
        if (index < 0 || index >= menu.getMenuItems().size()) {
            return false;
        }
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeStart(position);
            onSwipeListener.onSwipeEnd(position);
        }
        if (onMenuItemClickListener == null) {
            return false;
        }
        return onMenuItemClickListener.onMenuItemClick(position, menu, index);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }
}
