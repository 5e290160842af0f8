/*
 * Shows the user's bound credit cards in a list, loaded through BankHttp into the shared result
 * field that both the adapter and openRepayDetail read. Tapping a row or its repay icon opens
 * CreditRepayActivity with the chosen card. The list footer holds the add-card text and an
 * empty-state layout. Tapping that layout starts a real-name check through GuorenUserPresenter,
 * which leads either to adding a card or to identity authentication. A MyBanListEvent with a true
 * message reloads the list, and both back paths pop to HomeActivity and post UpdateData(true).
 */
package com.cylerel.wallet.firstmodule.credit;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.bankcard.AddBankCardActivity;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.minepage.SearchBankBean;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.model.event.mine.MyBanListEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.bank.BankHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;

public class CreditcardListActivity extends TitleBarActivity implements GuorenUserPresenter.UserQueryResultWatcher, TwoSelectDialog.DialogFragmentClickImpl {

    /**
     * 添加银行卡
     */
    private TextView addCardText;
    private LinearLayout emptyLayout;
    private ListView bankListView;
    /**
     * Null until the first response with status 200 arrives; the adapter is only attached after
     * that, so its reads of this field see a loaded value.
     */
    public SearchBankBean result;
    private TwoSelectDialog dialog;
    View footView;

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    /**
     * 初始化--------银行卡列表
     */
    private void initBankListView() {
        bankListView = (ListView) findViewById(R.id.mybank_lv);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_my_bank_card;
    }

    @Override
    public void initView() {
        super.initView();

        initBankListView();
        tvUserTitle.setText(getString(R.string.creditcard_repay));
        titleBtnRight.setVisibility(View.GONE);

        // Inflated without a parent and added as a non-selectable footer, so taps on it do not
        // reach BankItemClickListener; its children are looked up through footView, not the
        // activity layout.
        footView = View.inflate(this, R.layout.lv_footview_bankcard, null);
        //添加----footview
        bankListView.addFooterView(footView, null, false);

        //添加银行卡
        addCardText = (TextView) footView.findViewById(R.id.tv_add_card);
        addCardText.setText(getString(R.string.add_credit_card));
        //无卡--空状态的布局
        emptyLayout = (LinearLayout) footView.findViewById(R.id.bank_empty);

    }

    @Override
    public void initData() {
        super.initData();

        loadBankList();

        bankListView.setOnItemClickListener(new BankItemClickListener());

    }

    private void loadBankList() {
        BankHttp bankHttp = new BankHttp(initTag());
        // Requests bound cards of the kind at index 1 of BusinessConstant.bankType; both response
        // overloads cast to SearchBankBean and funnel into handleBankList.
        bankHttp.getBindBankList(BusinessConstant.bankType[1], new RequestResultCallBack() {
            @Override
            public void onResponse(Object response) {
                SearchBankBean result = (SearchBankBean) response;

                handleBankList(result);
            }

            @Override
            public void onResponse(BaseBean bean) {
                SearchBankBean result = (SearchBankBean) bean;

                handleBankList(result);
            }

            public void handleBankList(SearchBankBean result) {
                // Hands the result to the base callback first; the list itself is only touched
                // when the status is 200, so any other status leaves the screen as it was.
                super.onResponse(result);

                if (result.getStatus() == 200) {

                    // Stored on the activity before the adapter is created, because
                    // BankCardAdapter reads this field rather than holding its own list.
                    CreditcardListActivity.this.result = result;

                    // A present but empty list still gets an adapter with zero rows; only a
                    // missing data or list object hides the list view.
                    if (result.getData() != null && result.getData().getList() != null) {
                        bankListView.setAdapter(new BankCardAdapter());
                        bankListView.setVisibility(View.VISIBLE);
                    } else {//显示空白

                        bankListView.setVisibility(View.GONE);
                    }
                    showContent();
                }

            }
        });

    }

    /**
     * 打开 -- 信用卡详情
     */
    class BankItemClickListener implements AdapterView.OnItemClickListener {
        //监听
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            L.i("---条目点击---" + "onItemClick: " + "position=" + position);
            openRepayDetail(position);
        }
    }

    private void openRepayDetail(int position) {

        // Skips positions at or past the card count; with three cards the footer sits at position
        // 3, and 3 > 3 is false, so nothing opens.
        if (result.getData().getList().size() > position) {
            SearchBankBean.DataEntity.ListEntity values = result.getData().getList().get(position);

            Intent intent = new Intent(context, CreditRepayActivity.class);
            // The shared bundle is cleared so extras from an earlier open do not carry into this
            // intent; the card goes under bankDetail and the caller name under intent_tag.
            bundle.clear();
            bundle.putSerializable("bankDetail", values);
            bundle.putString("intent_tag", "CreditcardListActivity");

            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 点击---回退到主页面钱包，或添加银行卡
     */
    public void onclick(View view) {

        switch (view.getId()) {
            case R.id.title_ib_left:
                ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                ProHelper.eventPost(new UpdateData(true));
                break;

            case R.id.bank_empty:
                // Stays disabled until doUpdateForUser runs, which re-enables it for every
                // outcome, so repeated taps do not start several real-name queries.
                emptyLayout.setClickable(false);
                //没有添加银行卡，跳转到添加银行卡的界面
                checkUserNamed();

                break;
        }

    }

    /**
     * 回退到主页面钱包----刷新一下数据
     */
    @Override
    public void onBackPressed() {
        // Runs the default back handling, then the same pop-to-home and refresh post as the title
        // bar's back button.
        super.onBackPressed();

        ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
        ProHelper.eventPost(new UpdateData(true));

    }

    /**
     * 检查用户的认证情况
     */
    private void checkUserNamed() {

        // A fresh presenter is created for each check, with this activity as its watcher; the
        // answer arrives in doUpdateForUser.
        GuorenUserPresenter presenter = new GuorenUserPresenter();
        presenter.addUserQueryResultWatcher(this);
        presenter.getUserIsNamed();
    }

    @Override
    public void doUpdateForUser(int requestCode, Object response) {

        // Status 200 opens AddBankCardActivity with code 7. Status 400 shows the authentication
        // dialog. Status 300 clears stored user info and asks for a new login. A null response or
        // any other status shows a generic error toast.
        if (response != null && ((BaseBean) response).getStatus() == 200) {//实名认证

            intent2Activity(context, AddBankCardActivity.class, "addbank_psd_tag", 7);
        } else if (response != null && ((BaseBean) response).getStatus() == 400) {//没有实名
            showNameAuthenDialog();
        } else if (response != null && ((BaseBean) response).getStatus() == 300) {//重新登录
            ProjectPresenter.getInstance().clearUserInfo();
            ToastUtils.showLong(getString(R.string.token_disable_login_again));
        } else {
            ToastUtils.showLong(context, getString(R.string.request_error));
        }

        emptyLayout.setClickable(true);
    }

    /**
     * 对话框1--实名认证
     */
    private void showNameAuthenDialog() {
        dialog = new TwoSelectDialog();
        dialog.setSelectButtonClick(this);
        dialog
                .setDialogText(getString(R.string.name_authen_title),
                        getString(R.string.pleace_identity_for_security),
                        getString(R.string.name_authen_ok),
                        getString(R.string.name_authen_no));
        FragmentManager fragmentManager = getFragmentManager();
        String tag = initTag();
        // Shows the dialog directly when it is not a DialogFragment, otherwise routes the show
        // through VdsAgent.
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
        }
    }

    @Override
    public void doPositiveClick() {//实名认证
        //跳转到实名认证界面
        intent2Activity(context, NameAuthenActivity.class, "authen_psd_tag", 8);
        // Dismissal follows the move to NameAuthenActivity with code 8; the dialog field is set
        // here because only the dialog built in showNameAuthenDialog calls back.
        dialog.dismiss();
    }

    @Override
    public void doNegativeClick() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    //eventBus
    public void onEvent(MyBanListEvent event) {
        L.d("dev---OnEvent收到了消息：" + event.getMsg());

        // Only a true message reloads; the new response replaces result and attaches a fresh
        // adapter.
        if (event.getMsg()) {
            loadBankList();
        }
    }

    /**
     * 银行卡容器
     */
    class BankCardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Relies on handleBankList having checked data and list for null before attaching this
            // adapter.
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
            BankCardViewHolder viewHolder;

            // A new row is inflated and its views looked up once; recycled rows fetch them back
            // from the tag.
            if (convertView == null) {
                viewHolder = new BankCardViewHolder();
                //先去映射
                convertView = View.inflate(activity, R.layout.view_bank_card, null);
                viewHolder.cardBackground = (RelativeLayout) convertView.findViewById(R.id.bankcard_bg);
                viewHolder.cardNumText = (TextView) convertView.findViewById(R.id.bankcard_num);
                viewHolder.bankIcon = (ImageView) convertView.findViewById(R.id.bankcard_icon);
                viewHolder.bankNameText = (TextView) convertView.findViewById(R.id.bank_name);
                viewHolder.cardTypeText = (TextView) convertView.findViewById(R.id.bankcard_type);

                viewHolder.repayIcon = (ImageView) convertView.findViewById(R.id.repay_icon);

                (convertView).setTag(viewHolder);
            } else {
                viewHolder = (BankCardViewHolder) convertView.getTag();
            }

            /**
             * 赋值
             */
            String bankNameStr = result.getData().getList().get(position).getBankName();
            // The bank name picks the icon and the card background through BankUtils, and every
            // row is labelled as a credit card whatever the data holds.
            viewHolder.bankNameText.setText(bankNameStr);
            viewHolder.cardNumText.setText(result.getData().getList().get(position).getCardNo());
            viewHolder.bankIcon.setImageResource(BankUtils.setBankCardIcon(bankNameStr));

            viewHolder.cardBackground.setBackgroundResource(BankUtils.setBankCardBg1(bankNameStr));

            viewHolder.cardTypeText.setText(getString(R.string.credit_card));

            viewHolder.repayIcon.setVisibility(View.VISIBLE);
            // Opens the same detail screen as tapping the row; a new listener is set on each bind,
            // so a recycled row always points at its current position.
            viewHolder.repayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    openRepayDetail(position);

                }
            });


            return convertView;
        }
    }

    class BankCardViewHolder {

        ImageView bankIcon, extraIcon, repayIcon;

        TextView bankNameText, cardTypeText, cardNumText;

        RelativeLayout cardBackground;
    }
}
