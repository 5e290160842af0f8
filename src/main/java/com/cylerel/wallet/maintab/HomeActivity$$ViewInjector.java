/*
 * Binds HomeActivity's tab_bar field to the RelativeLayout with id tab_bar found in the source.
 * reset clears the field again.
 */
package com.cylerel.wallet.maintab;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cylerel.wallet.R;

public class HomeActivity$$ViewInjector<T extends HomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description is passed along for the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.tab_bar, "field 'tab_bar'");
    target.tab_bar = (RelativeLayout) finder.castView(view, R.id.tab_bar, "field 'tab_bar'");
  }

  @Override public void reset(T target) {
    target.tab_bar = null;
  }
}
