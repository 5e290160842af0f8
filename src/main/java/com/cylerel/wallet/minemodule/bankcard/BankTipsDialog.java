/*
 * Dialog that shows the supported banks in a grid. onCreateView binds the views, reads the bank
 * list from the first-page JSON stored under firstpage_resources, and only then builds the adapter
 * that holds that list. Back and outside taps are disabled, so the close button is the only way
 * out.
 */
package com.cylerel.wallet.minemodule.bankcard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.UI.MyGridView;
import com.cylerel.wallet.model.constant.ResourcesConstants;
import com.cylerel.wallet.model.bean.firstpage.FirstPageBean;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.lormetec.base.utils.GsonUtil;
import com.cylerel.wallet.utils.SPUtils;

import java.util.List;

public class BankTipsDialog extends ProDialogFragment implements View.OnClickListener{
    private Button closeButton;
    MyGridView bankGrid;
    Context context;
    List<String> validBanks;

    public BankTipsDialog() {
        super();
    }

    public BankTipsDialog(Context context) {
        super();
        this.context = context;
    }


    private  void loadValidBanks(){
        // Parsed again each time the view is created, so the grid shows the stored JSON as it is
        // at that moment.
        FirstPageBean firstPageBean = GsonUtil.json2Bean((String) SPUtils.get(CylerelApplication.application, ResourcesConstants.firstpage_resources,""), FirstPageBean.class);
        validBanks = firstPageBean.getData().getValidBankList();
    }


    private void bindViews(View v) {
        closeButton = (Button) v.findViewById(R.id.dialog_bank_tips_button);
        bankGrid = (MyGridView)v.findViewById(R.id.dialog_bank_tips_grid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_bank_tips_button:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//为了去掉标题
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));//透明背景
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View v = inflater.inflate(R.layout.dialog_bank_tips, container, false);
        bindViews(v);
        // Must run before the adapter is built, because BankListAdapter takes the validBanks
        // reference in its constructor.
        loadValidBanks();
        bankGrid.setAdapter(new BankListAdapter(this));
        closeButton.setOnClickListener(this);
        return v;
    }

    /** One cell per supported bank, with its name. */
    static class BankListAdapter extends BaseAdapter {
        private final List<String> banks;

        /**
         * Keeps the dialog's list reference rather than a copy, so the adapter shows the list
         * loaded when the view was created.
         */
        BankListAdapter(BankTipsDialog dialog) {
            banks = dialog.validBanks;
        }

        @Override
        public int getCount() {
            return banks.size();
        }

        @Override
        public Object getItem(int position) {
            return banks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since a bank name carries no id of its own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as a TextView, and a new plain TextView is made only when
            // none is given, so each cell shows the bank name and nothing else.
            TextView cell = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
            cell.setText(banks.get(position));
            return cell;
        }
    }
}
