/*
 * Shows the user's bound bank cards in a list, opening a repayment screen for credit cards and a
 * detail screen for other cards. initData starts the card request, and its response is stored in
 * the shared field result, which both BankCardAdapter and BankItemClickListener read on every
 * call. Adding a card starts at the bank_empty view in the list footer: onclick disables it and
 * asks GuorenUserPresenter whether the user is name-verified, and doUpdateForUser routes on the
 * reply's status and then re-enables it. A MyBanListEvent carrying true triggers a fresh load, so
 * the list reflects a newly added card.
 */
package com.cylerel.wallet.minemodule.bankcard;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.credit.CreditRepayActivity;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.firstpage.FirstPageBean;
import com.cylerel.wallet.model.bean.minepage.SearchBankBean;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.model.business.StaticResourcesPresenter;
import com.cylerel.wallet.model.event.mine.MyBanListEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.bank.BankHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyBankCardActivity extends TitleBarActivity implements GuorenUserPresenter.UserQueryResultWatcher, StaticResourcesPresenter.CommonResourcesWatcher,TwoSelectDialog.DialogFragmentClickImpl{
    /**
     * Last accepted card-list response, sorted when it has data; it stays null until the first 200
     * response arrives and is replaced on each later one.
     */
    public SearchBankBean result;
    private LinearLayout emptyView;
    private int emptyViewId;
    private ListView bankListView;
    private TwoSelectDialog selectDialog;
    List<String> bankNames=new ArrayList<>();
    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    private void initBankListView(){
        bankListView= (ListView) findViewById(R.id.mybank_lv);
    }
    @Override
    public int layoutId() {
        return R.layout.activity_my_bank_card;
    }

    @Override
    public void initView() {
        super.initView();
        initBankListView();
        tvUserTitle.setText(getResources().getText(R.string.my_bankcard));
        titleBtnRight.setVisibility(View.GONE);
        // The footer is added with isSelectable false, so tapping it never reaches
        // BankItemClickListener; it keeps the bank_empty add-card entry at the end of the list
        // whether or not any cards exist.
        footView = View.inflate(this, R.layout.lv_footview_bankcard,null);
        bankListView.addFooterView(footView,null,false);
        emptyViewId= R.id.bank_empty;
        emptyView=(LinearLayout)footView.findViewById(emptyViewId);
    }
    View footView;
    @Override
    public void initData(){
        super.initData();
        StaticResourcesPresenter presenter=new StaticResourcesPresenter();
        presenter.addCommonResourcesWatcher(this);
        presenter.getStaticResources();
        loadBankCards();
        bankListView.setOnItemClickListener(new BankItemClickListener());
    }
    private void loadBankCards(){
        BankHttp requestHttp = new BankHttp(initTag());
        requestHttp.getBindBankList("", new RequestResultCallBack() {
            // Both callback overloads funnel into handleBankList, and the casts assume the request
            // delivers a SearchBankBean.
            @Override
            public void onResponse(BaseBean res) {
                handleBankList((SearchBankBean) res);
            }

            @Override
            public void onResponse(Object o) {
                handleBankList((SearchBankBean)o);
            }
            public void handleBankList(SearchBankBean response){
                super.onResponse(response);
                // On a non-200 status, result and the current adapter are left untouched, so a
                // list shown earlier stays on screen.
                if(response.getStatus() != 200){
                    showResponseError();
                    return;
                }
                // Sorting is skipped when data is null, so result then holds the raw response;
                // BankCardAdapter is never installed in that case.
                result = response.getData() == null ? response : BankUtils.sortBankCardsForWithdraw(response);
                // The card adapter is set only when both data and its list exist, because
                // BankCardAdapter dereferences them without checks.
                if(response.getData() != null && response.getData().getList() != null) {
                    bankListView.setAdapter(new BankCardAdapter());
                }else{
                    // An empty ArrayAdapter still lets the footer display; because its list is
                    // empty, getView is never called and the 0 layout resource is never inflated.
                    bankListView.setAdapter(new ArrayAdapter<String>(MyBankCardActivity.this, 0, new ArrayList<String>()));
                }
                showContent();
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure only shows the error state and leaves result as it was.
                showError();
            }
        });
    }
    @Override
    public void getCommonResources(FirstPageBean response) {
    }

    /**
     * Handles the title back button and the add-card footer entry.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.bank_empty:
                //设置不允许快速点击
                emptyView.setClickable(false);
                // The verification reply comes back through doUpdateForUser, which is also where
                // the footer is made clickable again; until a reply arrives, further taps are
                // ignored.
                GuorenUserPresenter presenter=new GuorenUserPresenter();
                presenter.addUserQueryResultWatcher(this);
                presenter.getUserIsNamed();
                break;
        }
    }

    @Override
    public void doUpdateForUser(int type, Object object) {
        // Status 200 opens AddBankCardActivity, passing 1 under addbank_psd_tag; 400 asks for name
        // verification; 300 clears the stored user info and asks the user to log in again; null or
        // any other status shows a generic request error.
        if(object !=null&&((BaseBean)object).getStatus()==200){
            intent2Activity(context, AddBankCardActivity.class, "addbank_psd_tag", 1);
            }else if(object != null && ((BaseBean)object).getStatus() == 400){
            showNameAuthenDialog();
             } else if(object != null && ((BaseBean)object).getStatus() == 300){
            ProjectPresenter.getInstance().clearUserInfo();
            ToastUtils.showLong(getString(R.string.token_disable_login_again));
            } else {
            ToastUtils.showLong(context, getString(R.string.request_error));
        }
                //恢复可点击设置
                emptyView.setClickable(true);
    }
    private void showNameAuthenDialog() {
        // A new dialog is built on each call and kept in selectDialog, so that the button
        // callbacks can dismiss it.
        selectDialog = new TwoSelectDialog();
        selectDialog.setSelectButtonClick(this);
        selectDialog.setDialogText(getString(R.string.name_authen_title),getString(R.string.pleace_identity_for_security),getString(R.string.name_authen_ok),getString(R.string.name_authen_no));
        selectDialog.show(getFragmentManager(), initTag());
    }
    @Override
    public void doPositiveClick() {
        // Opens NameAuthenActivity with 2 under authen_psd_tag; this relies on selectDialog having
        // been set by showNameAuthenDialog, the only place that shows it.
        intent2Activity(context, NameAuthenActivity.class, "authen_psd_tag", 2);
        selectDialog.dismiss();
    }

    @Override
    public void doNegativeClick() {
        if(selectDialog!=null){
            selectDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The adapter reads result on each call rather than keeping its own copy; loadBankCards
     * installs a new instance only after result has been set and its list is non-null.
     */
    class BankCardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Only card rows are counted here; the non-selectable footer is added on top of this
            // count by the ListView.
            return result.getData().getList().size();
        }

        @Override
        public Object getItem(int position) {
            return result.getData().getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankCardHolder holder;
            // Rows are recycled: a new row inflates the layout and caches its child views in a
            // BankCardHolder tag, and a reused row reads them back from that tag.
            if (convertView == null) {
                holder = new BankCardHolder();
                convertView = View.inflate(activity, R.layout.view_bank_card, null);
                holder.bankIconView = (ImageView) convertView.findViewById(R.id.bankcard_icon);
                holder.bankNameView = (TextView) convertView.findViewById(R.id.bank_name);
                holder.cardTypeView = (TextView) convertView.findViewById(R.id.bankcard_type);
                holder.cardNumView = (TextView) convertView.findViewById(R.id.bankcard_num);
                holder.cardBgView = (RelativeLayout) convertView.findViewById(R.id.bankcard_bg);
                holder.realizeIconView = (ImageView) convertView.findViewById(R.id.banklist_realize_icon);
                holder.repayIconView = (ImageView) convertView.findViewById(R.id.repay_icon);
                convertView.setTag(holder);
            } else {
                holder = (BankCardHolder) convertView.getTag();
            }
            // Final so that the repay click listener below captures this row's card.
            final SearchBankBean.DataEntity.ListEntity entity = result.getData().getList().get(position);
            String bankName = entity.getBankName();
            holder.bankNameView.setText(bankName);
            holder.cardNumView.setText(entity.getCardNo());
            holder.bankIconView.setImageResource(BankUtils.setBankCardIcon(bankName));
            holder.cardBgView.setBackgroundResource(BankUtils.setBankCardBg1(bankName));
            // Cards matching BankUtils.withdrawCardType hide the realize icon. Both branches set
            // visibility because a recycled row keeps the previous row's state.
            if (entity.getWithdrawCard().equals(BankUtils.withdrawCardType)){
                //提现卡，不显示图标
                holder.realizeIconView.setVisibility(View.GONE);
            }else{
                holder.realizeIconView.setVisibility(View.VISIBLE);
            }
            String cardType = entity.getCardType();
            // Only "CREDIT_CARD" shows the credit label and a tappable repay icon; any other type
            // is labelled as a savings card with the icon hidden. A listener left on a recycled
            // row is harmless there because the icon is gone.
            if(cardType.equals("CREDIT_CARD")){
                holder.cardTypeView.setText(getString(R.string.credit_card));
                holder.repayIconView.setVisibility(View.VISIBLE);
                holder.repayIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,CreditRepayActivity.class);
                        // bundle is shared across taps, so it is cleared first; otherwise an
                        // intent_tag from a credit tap would ride along to a later detail screen.
                        bundle.clear();
                        bundle.putString("intent_tag","MyBankCardActivity");
                        bundle.putSerializable("bankDetail",entity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }else{
                holder.cardTypeView.setText(getString(R.string.chuxu_bankcard));
                holder.repayIconView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
    class BankItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            // Positions outside the card list are ignored, so a stale position after a reload
            // cannot index past the end.
            if (result.getData().getList().size()>position){
                SearchBankBean.DataEntity.ListEntity entity = result.getData().getList().get(position);
                L.i(initTag());
                L.i(entity.getBankName() + ";绑定时间--" + entity.getCreateTime());
                Intent intent;
                bundle.clear();
                // Credit cards go to CreditRepayActivity with intent_tag set; every other card
                // goes to BankDetailActivity. Both receive the card under bankDetail.
                if(entity.getCardType().equals("CREDIT_CARD")){
                    intent = new Intent(context,CreditRepayActivity.class);
                    bundle.putString("intent_tag","MyBankCardActivity");
                }else{
                    intent = new Intent(context,BankDetailActivity.class);
                }
                bundle.putSerializable("bankDetail",entity);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }
    /**
     * 绑定的银行卡
     */
    class BankCardHolder {
        RelativeLayout cardBgView;
        TextView bankNameView;
        TextView cardNumView;
        ImageView bankIconView;
        TextView cardTypeView;
        ImageView realizeIconView;
        ImageView repayIconView;
    }

    /**
     * Only a true message reloads; a false one is only logged.
     */
    public void onEvent(MyBanListEvent object){
        L.d("harvic---OnEvent收到了消息："+object.getMsg());
        if (object.getMsg()) {
            loadBankCards();
        }
    }
}
