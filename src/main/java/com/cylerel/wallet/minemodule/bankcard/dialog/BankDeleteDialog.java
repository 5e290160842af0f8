/*
 * Dialog fragment that asks the user to confirm deleting a bank card. Confirm dismisses it and,
 * when a PayWindow was supplied, shows that window through the same fragment manager. Cancel only
 * dismisses it.
 */
package com.cylerel.wallet.minemodule.bankcard.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.bankcard.BankDetailActivity;

public class BankDeleteDialog extends ProDialogFragment implements View.OnClickListener {
    private Button confirmButton, cancelButton;
    private BankDetailActivity.PayWindow payWindow;

    /**
     * The framework needs this constructor to recreate the fragment. payWindow is then null, which
     * is why confirm checks it.
     */
    public BankDeleteDialog() {
    }

    public BankDeleteDialog(BankDetailActivity.PayWindow payWindow) {
        this.payWindow = payWindow;
    }

    private void bindViews(View view) {
        cancelButton = (Button) view.findViewById(R.id.bank_delete_cancel);
        confirmButton = (Button) view.findViewById(R.id.bank_delete_confirm);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bank_delete_confirm:
                dismiss();
                if (payWindow != null) {
                    payWindow.show(getFragmentManager(), "PayWindow");
                }
                break;
            case R.id.bank_delete_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no title and a transparent window background, only the inflated layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither the back key nor an outside touch can close the dialog, so only the two buttons
        // do.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        View rootView = inflater.inflate(R.layout.activity_bank_delete_warn, container, false);
        bindViews(rootView);

        // The listeners are set after bindViews, which must find both buttons in the layout.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        return rootView;
    }
}
