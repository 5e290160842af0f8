/*
 * Shows the user's bank cards in a bottom sheet. onCreate reads a page tag, a serialized
 * BankListBean and a selected position from the fragment arguments. onCreateView puts the bean's
 * supported savings cards into one list view, and its unsupported savings cards together with its
 * supported credit cards into a second. Tapping a supported card dismisses the sheet and reports
 * the row position to the BankDialogClickImpl set by setBankListDialogClickListener. The close
 * icon and any key on the list only dismiss the sheet, while the add-card row dismisses it and
 * starts AddBankCardActivity with a code chosen by the page tag.
 */
package com.cylerel.wallet.project.widget.dialog.banklist;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.bankselect.MixedBankCardAdapter;
import com.cylerel.wallet.firstmodule.bankselect.SavingsCardAdapter;
import com.cylerel.wallet.minemodule.bankcard.AddBankCardActivity;
import com.cylerel.wallet.model.bean.user.BankListBean;
import com.cylerel.wallet.project.UI.ListViewForScrollview;

import java.util.ArrayList;
import java.util.List;

public class BankListDialog extends ProDialogFragment {

    BankListBean bankList;
    private String pageTag;
    int bankPosition=-1;

    private ListViewForScrollview supportBank_list,notSupport_list;


    private List<BankListBean.DataEntity.SupportSavingsDepositCardEntity> supportSavingLists = new ArrayList<>();
    private List<BankListBean.DataEntity.NotSupportSavingsDepositCardEntity> notSupportSavingLists = new ArrayList<>();
    /**
     * Credit cards appear only in the second list, next to the unsupported savings cards.
     */
    private List<BankListBean.DataEntity.SupportCreditCardEntity> supportCreditCardLists = new ArrayList<>();

    RelativeLayout bank_list_left_top;
    private RelativeLayout item_banklist_addbank;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry bankList, because onCreateView reads it with no check; a
        // missing bankPosition key reads as 0 from Bundle.getInt, not -1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageTag = bundle.getString("select_bankcard_key");
            bankList = (BankListBean) bundle.getSerializable("bankList");
            bankPosition=bundle.getInt("bankPosition");
        }
    }

    private void assignViewsPop(View view) {
        supportBank_list = (ListViewForScrollview) view.findViewById(R.id.supportBank_list);
        notSupport_list = (ListViewForScrollview) view.findViewById(R.id.notSupport_list);
        bank_list_left_top = (RelativeLayout) view.findViewById(R.id.bank_list_left_top);
        item_banklist_addbank = (RelativeLayout) view.findViewById(R.id.item_banklist_addbank);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getDialog().setCancelable(false);
        this.getDialog().setCanceledOnTouchOutside(true);
        this.getDialog().getWindow().getAttributes().windowAnimations = R.style.mypopwindow_anim_style;
        View contentView = inflater.inflate(R.layout.pop_select_bankcard, container, false);
        assignViewsPop(contentView);

        // Each list is cleared before it is refilled, so creating the view again does not
        // duplicate entries; a null list in the bean leaves the matching list empty.
        supportSavingLists.clear();
        if (bankList.getData().getSupportSavingsDepositCard() != null) {
            supportSavingLists.addAll(bankList.getData().getSupportSavingsDepositCard());
        }
        notSupportSavingLists.clear();
        if (bankList.getData().getNotSupportSavingsDepositCard() != null) {
            notSupportSavingLists.addAll(bankList.getData().getNotSupportSavingsDepositCard());
        }
        supportCreditCardLists.clear();
        if (bankList.getData().getSupportCreditCard() != null) {
            supportCreditCardLists.addAll(bankList.getData().getSupportCreditCard());
        }
        supportBank_list.setAdapter(new SavingsCardAdapter(supportSavingLists,getActivity(),bankPosition));
        notSupport_list.setAdapter(new MixedBankCardAdapter(notSupportSavingLists,supportCreditCardLists,getActivity()));
        /**
         * ListView里面的条目点击事件
         */
        supportBank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Instrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The sheet closes before the listener is told. clickImpl is called directly, so
                // it must be set before a row is tapped. The position reported is the row index in
                // supportBank_list.
                dismiss();
                clickImpl.doListItemClick(position);
            }
        });
        /**
         * 监听手机键盘点击事件
         */
        supportBank_list.setOnKeyListener(new View.OnKeyListener() {// 监测手机按键

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {// 具体监测方法
                // Any key event that reaches the list, whether key down or key up, closes the
                // sheet and is consumed by returning true.
                dismiss();
                return true;
            }
        });
        /**
         * 左上角叉号点击事件
         */
        bank_list_left_top.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        /**
         * 添加银行卡点击事件
         */
        item_banklist_addbank.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // pageTag must be non-null here. realize_selectbank_value passes 4 and
                // gopbuy_selectbank_value passes 3 as addbank_psd_tag to intent2Activity; any
                // other tag makes the tap do nothing.
                if (pageTag.equals("realize_selectbank_value")){
                    dismiss();
                    intent2Activity(getActivity(), AddBankCardActivity.class, "addbank_psd_tag", 4);
                }else if (pageTag.equals("gopbuy_selectbank_value")){
                    dismiss();
                    intent2Activity(getActivity(), AddBankCardActivity.class, "addbank_psd_tag", 3);
                }
            }
        });

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pins the window to the bottom of the screen at full width and three fifths of the
        // height; for example, a 1920-pixel-tall screen gives 1920*3/5 = 1152 pixels.
        getDialog().getWindow().getAttributes().gravity = Gravity.BOTTOM;
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getDialog().getWindow().setLayout(metrics.widthPixels, (metrics.heightPixels * 3 / 5));
    }

    BankListDialog.BankDialogClickImpl clickImpl;

    public interface BankDialogClickImpl {
        public void doListItemClick(int position);
    }

    public void setBankListDialogClickListener(BankListDialog.BankDialogClickImpl clickImpl) {
        this.clickImpl = clickImpl;
    }


}
