/*
 * Caches the child views of a list row so repeated lookups skip findViewById.
 */
package com.cylerel.wallet.project.base;

import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder {
    //以空间换时间，避免每次调用findViewById，提升listview的效果
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The row's tag holds a SparseArray from view id to child view, created on first use. The
        // tag must hold nothing else, or the cast fails.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);

        }
        View childView = viewHolder.get(id);
        // The first request for an id searches the view tree and caches the result, and later
        // calls return the cached view. An id that is not found caches null, so it is searched
        // again on every call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);

        }
        return (T) childView;
    }


}
