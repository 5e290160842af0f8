/*
 * Confirmation dialog for removing one bank card, identified by the cardId given to the
 * constructor. The window has no title and a transparent background, and back and outside taps do
 * not close it, so only the two buttons act. Cancel dismisses the dialog. Confirm sends cardId
 * with the gop token to the delete endpoint through the application-wide request params, and
 * DeleteBankCardCallback handles the answer.
 */
package com.cylerel.wallet.minemodule.bankcard;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.globe.GuorenHttp;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.cylerel.wallet.utils.GuorenUtils;

public class BankDeleteDialog extends ProDialogFragment implements View.OnClickListener{

    private Button cancelButton,confirmButton;
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    int cardId;

    public BankDeleteDialog() {
    }

    public BankDeleteDialog(int cardId ) {
        this.cardId = cardId;
    }

    /**
     * 删除银行卡
     */
    private void deleteBankCard() {
        // The application-wide params map is cleared first so keys from other requests are not
        // sent with the delete.
        CylerelApplication.requestParams.clear();
        CylerelApplication.requestParams.put("gopToken", GuorenUtils.getGopToken());
        CylerelApplication.requestParams.put("cardId",cardId);
        CylerelApplication.httpRequest(GuorenHttp.delete_bankcards, CylerelApplication.requestParams, new DeleteBankCardCallback(this));
    }


    private void bindViews(View v) {
        cancelButton = (Button) v.findViewById(R.id.dialog_delete_card_cancel);
        confirmButton = (Button) v.findViewById(R.id.dialog_delete_card_confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_delete_card_cancel:
                dismiss();
                break;
            case R.id.dialog_delete_card_confirm:
                // Confirm only sends the request; it does not dismiss the dialog here.
                deleteBankCard();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View v = inflater.inflate(R.layout.dialog_delete_card, container, false);
        bindViews(v);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return v;
    }
}
