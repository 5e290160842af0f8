/*
 * Marker interface with no members, used as the bound for a presenter's view type.
 */
package com.lormetec.base.mvp.view;

public interface BaseView<T> {
}
