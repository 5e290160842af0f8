/*
 * A confirmation dialog shown after a card is added; the user cannot dismiss it without pressing
 * OK, and the OK button's effect depends on addType. Type 1 posts MyBanListEvent(true), which
 * makes MyBankCardActivity reload its list, and then pops the activities above that screen. Type 2
 * sets Constants.isAddBank to 1 and finishes the hosting activity. Any other type only dismisses.
 */
package com.cylerel.wallet.minemodule.bankcard.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.lormetec.base.ProHelper;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.bankcard.MyBankCardActivity;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.mine.MyBanListEvent;

public class AddBankSuccessDialog extends ProDialogFragment implements View.OnClickListener {
    Context context;
    int addType;
    @SuppressLint("ValidFragment")
    public AddBankSuccessDialog(Context context,int type) {
        this.context=context;
        this.addType=type;
    }
    /**
     * Built this way, context is null and addType is 0, so OK only dismisses the dialog.
     */
    public AddBankSuccessDialog() {}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps are blocked, so the only way to close the dialog is OK, and the
        // addType action always runs first.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view=inflater.inflate(R.layout.dialog_addbank_success,container,false);

        Button okButton= (Button) view.findViewById(R.id.dialog_addbank_ok);
        okButton.setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View v) {
        //发送响应的EventBus通知事件
        if(addType==1){
            ProHelper.eventPost(new MyBanListEvent(true));
            ProHelper.getScreenHelper().popActivitiesAbove(MyBankCardActivity.class);

        }else if(addType==2){
            Constants.isAddBank=1;
            getActivity().finish();
        }
        this.dismiss();
    }
}
