/*
 * Wires the transfer fragment's views: inject finds each annotated field's view by resource id in
 * source, casts it into the target's field, and attaches click listeners that forward to
 * target.onclick for the delete button, the transfer button and the title-bar back button. reset
 * sets the same ten fields to null so the fragment stops holding them.
 */
package com.cylerel.wallet.firstmodule.goptransfer.transfer;

import android.view.View;

import butterknife.ButterKnife;

import com.cylerel.wallet.R;

public class TransferBaseFragmnet$$ViewInjector<T extends com.cylerel.wallet.firstmodule.goptransfer.transfer.TransferBaseFragmnet> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the inflated layout, so every id used
    // here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.trans_top_icon, "field 'transTopIcon'");
    target.transTopIcon = finder.castView(view, R.id.trans_top_icon, "field 'transTopIcon'");
    view = finder.findRequiredView(source, R.id.trans_top_title, "field 'transTopTitle'");
    target.transTopTitle = finder.castView(view, R.id.trans_top_title, "field 'transTopTitle'");
    view = finder.findRequiredView(source, R.id.trans_top_address, "field 'transTopAddress'");
    target.transTopAddress = finder.castView(view, R.id.trans_top_address, "field 'transTopAddress'");
    view = finder.findRequiredView(source, R.id.trans_num_delete, "field 'transNumDelete' and method 'onclick'");
    target.transNumDelete = finder.castView(view, R.id.trans_num_delete, "field 'transNumDelete'");
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap does not reach onclick twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onclick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.charge_desc_top, "field 'chargeDescTop'");
    target.chargeDescTop = finder.castView(view, R.id.charge_desc_top, "field 'chargeDescTop'");
    view = finder.findRequiredView(source, R.id.charge_num_top, "field 'chargeNumTop'");
    target.chargeNumTop = finder.castView(view, R.id.charge_num_top, "field 'chargeNumTop'");
    view = finder.findRequiredView(source, R.id.trans_rmb_num, "field 'trans_rmb_num'");
    target.trans_rmb_num = finder.castView(view, R.id.trans_rmb_num, "field 'trans_rmb_num'");
    view = finder.findRequiredView(source, R.id.trans_guoren_num, "field 'trans_guoren_num'");
    target.trans_guoren_num = finder.castView(view, R.id.trans_guoren_num, "field 'trans_guoren_num'");
    view = finder.findRequiredView(source, R.id.trans_desc, "field 'transDesc'");
    target.transDesc = finder.castView(view, R.id.trans_desc, "field 'transDesc'");
    view = finder.findRequiredView(source, R.id.trans_btn, "field 'transBtn' and method 'onclick'");
    target.transBtn = finder.castView(view, R.id.trans_btn, "field 'transBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onclick(clickedView);
        }
      });
    // The back button has no field; it is looked up only to attach the click listener.
    view = finder.findRequiredView(source, R.id.title_ib_left, "method 'onclick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onclick(clickedView);
        }
      });
  }

  /**
   * Clears only the view fields; the three click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.transTopIcon = null;
    target.transTopTitle = null;
    target.transTopAddress = null;
    target.transNumDelete = null;
    target.chargeDescTop = null;
    target.chargeNumTop = null;
    target.trans_rmb_num = null;
    target.trans_guoren_num = null;
    target.transDesc = null;
    target.transBtn = null;
  }
}
