/*
 * Shows a user's accumulated profit and loss. A list header holds the overall total, total in and
 * total out, and a paged list of per-date entries follows it. initView wires the pull-up listener,
 * and initData attaches the header and adapter and loads page 1. Each pull raises the page counter
 * and loads the next page, whose records are appended to the list the adapter shares. After page
 * 1, two chained requests (a buy price, then a held amount) recompute the header total. Paging
 * stops once a page holds fewer than 10 records or page 3 is loaded.
 */
package com.cylerel.wallet.firstmodule.wealth;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.base.BuyGopPrice;
import com.cylerel.wallet.model.bean.firstpage.MyGuorenNum;
import com.cylerel.wallet.model.bean.wealthpage.HistoryIncome;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.gop.GopNumHttp;
import com.cylerel.wallet.model.http.gop.GopPriceHttp;
import com.cylerel.wallet.model.http.wealth.WealthHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.widget.dialog.ProTipsTitleDialog;
import com.cylerel.wallet.utils.GuorenUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 历史收益
 */

public class HistoryIncomeActivity extends TitleBarActivity {

    private PullToRefreshListView incomeListView;

    /**
     * Number of the page being requested, starting at 1. It is raised before each pull-up load and
     * lowered again if that load fails, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Same list instance the adapter reads, so appending here and calling notifyDataSetChanged is
     * how new pages reach the screen. It is only ever appended to.
     */
    List<HistoryIncome.DataEntity.AccuRecordsEntity> records = new ArrayList<>();
    private HistoryIncomeAdapter adapter;
    private ListView listView;
    private View footerView;
    private View headerView;
    private TextView totalIncomeNum;
    private TextView totalIncomeSign;
    private TextView totalInNum;
    private TextView totalOutNum;
    /**
     * Latest bid price, written by the price callback in requestGopPrice and read by the callback
     * in updateProfitLoss, which is only started after it has been set.
     */
    private double gopPrice;


    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_history_income;
    }


    /**
     * Inflates the header and footer without a parent. The header is attached in initData, and the
     * footer only once paging ends, so neither shows before then.
     */
    private void initHeaderAndFooter() {
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_history_head_lv, null);
        totalIncomeNum = (TextView) headerView.findViewById(R.id.his_totalincome_num);
        totalIncomeSign = (TextView) headerView.findViewById(R.id.his_totalincome_zhengfu);
        totalInNum = (TextView) headerView.findViewById(R.id.total_in_num);
        totalOutNum = (TextView) headerView.findViewById(R.id.total_out_num);

        incomeListView = (PullToRefreshListView) findViewById(R.id.his_income_lv);
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_history_footer_lv, null);

        // 上拉加载更多
        incomeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Only the end-side loading layout (second argument true) gets the pull-up labels,
        // matching the PULL_FROM_END mode set just above.
        ILoadingLayout layoutProxy = incomeListView.getLoadingLayoutProxy(false, true);
        layoutProxy.setPullLabel(getString(R.string.pull_up_to_load_more));
        layoutProxy.setRefreshingLabel(getString(R.string.hard_loading));
        layoutProxy.setReleaseLabel(getString(R.string.loss_to_load));
    }

    @Override
    public void initView() {
        super.initView();

        initHeaderAndFooter();

        tvUserTitle.setText(getString(R.string.total_profitloss));
        titleBtnRight.setVisibility(View.GONE);

        // Each pull-up asks for the next page. The listener only fires while the mode is not
        // DISABLED, so once paging ends no more requests go out.
        incomeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                loadHistoryIncome();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on incomeListView and headerView having been set in initView. The header is added
        // before the adapter is set, which ListView on older Android versions requires.
        listView = incomeListView.getRefreshableView();
        listView.addHeaderView(headerView);

        adapter = new HistoryIncomeAdapter(records);
        incomeListView.setAdapter(adapter);
        loadHistoryIncome();
    }

    /**
     * Fetches a buy price and, if it is usable, recomputes the header total from accuProfitLoss.
     * Errors and empty or unparsable responses leave the page-1 total from the history response in
     * place.
     */
    public void requestGopPrice(final double accuProfitLoss) {

        new GopPriceHttp(initTag()).getGuoMarketBuyPrice(initTag(), new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                handlePrice((String) response);
            }

            public void handlePrice(String result) {

                if (!TextUtils.isEmpty(result)) {

                    BuyGopPrice buyGopPrice = null;
                    try {
                        buyGopPrice = GsonUtil.json2Bean(result, BuyGopPrice.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only a positive bid is accepted. A missing, zero or negative price ends the
                    // chain without touching the header.
                    if (buyGopPrice != null && !(buyGopPrice.bid <= 0)) {

                        gopPrice = buyGopPrice.bid;

                        updateProfitLoss(accuProfitLoss);
                    }
                }
            }
        });
    }

    /**
     * Requests the held amount and combines it with the stored price: total = accuProfitLoss +
     * earnings × gopPrice, computed through the GuorenUtils BigDecimal helpers. Example:
     * accuProfitLoss -5, earnings 2 and price 3 give t = 1, shown as the formatted 1 with sign
     * "+".
     */
    private void updateProfitLoss(final double accuProfitLoss) {

        final GopNumHttp gopNumHttp = GopNumHttp.getInstance();

        gopNumHttp.requestGopNumAndBonus(new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean o) {
                handleGopNum((MyGuorenNum) o);

            }

            public void handleGopNum(MyGuorenNum response) {
                super.onResponse(response);
                // When the held amount is zero, the header keeps the value set from the history
                // response.
                if (response.getData().getEarningsGopNum() != 0) {

                    double t = GuorenUtils.BigDecimalAdd(accuProfitLoss, GuorenUtils.BigDecimaleMul(response.getData().getEarningsGopNum(), HistoryIncomeActivity.this.gopPrice));
                    totalIncomeNum.setText(GuorenUtils.getNumStr2(Math.abs(t)));
                    // The sign comes from the formatted text parsed back to a number, not from the
                    // raw value, so a value that formats to zero shows "+". The amount itself is
                    // shown without a sign.
                    totalIncomeSign.setText(Double.parseDouble(GuorenUtils.getNumStr2(t)) < 0 ? "-" : "+");

                }
            }
        });
    }

    /**
     * 历史总收益
     */
    private void loadHistoryIncome() {

        // Requests the current page. The callback chooses between first-page setup and appending
        // by reading the page field, which the pull listener has already raised.
        WealthHttp.getInstance().getUserHistoryIncomeList(this.page, new RequestResultCallBack<BaseBean>() {

            @Override
            public void onResponse(BaseBean o) {
                handleIncome((HistoryIncome) o);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failed first load replaces the content with an error state. A failed later
                // page undoes the page increment, shows a toast and ends the refresh spinner.
                // Example: a pull moves page from 1 to 2, the request fails, page returns to 1,
                // and the next pull asks for 2 again.
                if (page == 1) {
                    showError();
                } else {
                    page--;
                    ToastUtils.showLong(ProHelper.getInstance().getString(R.string.request_error));
                    incomeListView.onRefreshComplete();
                }
            }

            public void handleIncome(HistoryIncome response) {
                super.onResponse(response);

                // The content view is shown first, then replaced by the response-error or empty
                // state when the data is missing or has no records.
                HistoryIncomeActivity.this.showContent();

                if (response == null || response.getData() == null) {
                    HistoryIncomeActivity.this.showResponseError();
                    return;
                }

                // Page 1 fills the header and the first records. When fewer than 10 records come
                // back there is no further page, so pulling is turned off, but the footer is not
                // added.
                if (HistoryIncomeActivity.this.page == 1) {
                    if (!response.getData().isWhetherHaveRecords()) {
                        HistoryIncomeActivity.this.showEmpty(HistoryIncomeActivity.this.getString(R.string.no_history));
                        return;
                    }
                    totalIncomeNum.setText(GuorenUtils.getNumStr2(Math.abs(response.getData().getAccuProfitLoss())));
                    totalIncomeSign.setText(Double.parseDouble(GuorenUtils.getNumStr2(response.getData().getAccuProfitLoss())) < 0 ? "-" : "+");

                    // The header total set just above is provisional; this starts the price and
                    // amount chain that may overwrite it.
                    HistoryIncomeActivity.this.requestGopPrice(response.getData().getAccuProfitLoss());

                    totalInNum.setText(GuorenUtils.getNumStr2Up(response.getData().getAccuIn()));
                    totalOutNum.setText(GuorenUtils.getNumStr2Down(response.getData().getAccuOut()));
                    List<HistoryIncome.DataEntity.AccuRecordsEntity> accuRecords = response.getData().getAccuRecords();

                    HistoryIncomeActivity.this.records.addAll(accuRecords);
                    HistoryIncomeActivity.this.adapter.notifyDataSetChanged();
                    if (accuRecords.size() < 10) {
                        HistoryIncomeActivity.this.incomeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                } else {
                    if (response.getData() == null) {
                        return;
                    }
                    List<HistoryIncome.DataEntity.AccuRecordsEntity> accuRecords = response.getData().getAccuRecords();
                    HistoryIncomeActivity.this.records.addAll(accuRecords);
                    HistoryIncomeActivity.this.adapter.notifyDataSetChanged();
                    HistoryIncomeActivity.this.incomeListView.onRefreshComplete();
                    // Paging stops after page 3 or on a short page, and the footer is added to
                    // mark the end. Example: page 2 returning 7 records disables pulling and shows
                    // the footer; page 3 does so whatever its size.
                    if (HistoryIncomeActivity.this.page == 3 || accuRecords.size() < 10) {
                        HistoryIncomeActivity.this.incomeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        HistoryIncomeActivity.this.listView.addFooterView(HistoryIncomeActivity.this.footerView);
                    }
                }
            }
        });
    }

    /**
     * Click handler for the title back button and the help icon; any other id is ignored.
     */
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.img_profitloss_help:
                showTipsDialog(getString(R.string.profitloss_help));
                break;
        }
    }

    /**
     * Caches one row's views in the row's tag, so recycled rows skip findViewById.
     */
    class HistoryIncomeViewHolder {
        TextView dateText;
        TextView amountText;
        TextView signText;
        RelativeLayout itemBackground;
    }

    class HistoryIncomeAdapter extends BaseAdapter {
        private List<HistoryIncome.DataEntity.AccuRecordsEntity> items;

        public HistoryIncomeAdapter(List<HistoryIncome.DataEntity.AccuRecordsEntity> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given; otherwise it inflates a row and stores a new
         * holder as its tag. Every path sets the background, text, color and sign, so recycled
         * rows never keep stale values.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HistoryIncomeViewHolder holder = null;

            if (convertView == null) {
                holder = new HistoryIncomeViewHolder();
                convertView = View.inflate(HistoryIncomeActivity.this.context.getApplicationContext(), R.layout.lv_history_income, null);
                holder.dateText = (TextView) convertView.findViewById(R.id.hisincome_date);
                holder.amountText = (TextView) convertView.findViewById(R.id.hisincom_item_num);
                holder.signText = (TextView) convertView.findViewById(R.id.hisincome_zhengfu);
                holder.itemBackground = (RelativeLayout) convertView.findViewById(R.id.hisincome_lv_itembg);

                convertView.setTag(holder);

            } else {
                holder = (HistoryIncomeViewHolder) convertView.getTag();
            }

            // Rows alternate background by position: even rows are white and odd rows use bg1.
            if (position % 2 == 0) {
                holder.itemBackground.setBackgroundResource(R.color.white);
            } else {
                holder.itemBackground.setBackgroundResource(R.color.bg1);
            }

            holder.dateText.setText(items.get(position).getDate());

            double numStr = items.get(position).getCurrentProfitLoss();

            // Non-negative amounts use the first_charge_font color and "+", and negatives use
            // font_green and "-". As in the header, the sign is judged from the formatted text,
            // and the amount is shown as its absolute value.
            if (Double.parseDouble(GuorenUtils.getNumStr2(numStr)) >= 0) {
                holder.amountText.setTextColor(HistoryIncomeActivity.this.getResources().getColor(R.color.first_charge_font));
                holder.signText.setTextColor(HistoryIncomeActivity.this.getResources().getColor(R.color.first_charge_font));
                holder.signText.setText("+");
            } else {
                holder.amountText.setTextColor(HistoryIncomeActivity.this.getResources().getColor(R.color.font_green));
                holder.signText.setTextColor(HistoryIncomeActivity.this.getResources().getColor(R.color.font_green));
                holder.signText.setText("-");
            }
            holder.amountText.setText(GuorenUtils.getNumStr2(Math.abs(numStr)));

            return convertView;
        }
    }

    /**
     * 封装样式提示弹窗
     *
     * @param contentText
     */
    public void showTipsDialog(String contentText) {
        // Sets the text, calls hintTitle(true), left-aligns the content at size 12, then shows the
        // dialog on the activity's fragment manager under initTag().
        final ProTipsTitleDialog dialog = new ProTipsTitleDialog();
        dialog.setDialogText(contentText);
        dialog.hintTitle(true);
        dialog.setContentGravity(Gravity.LEFT);
        dialog.setDialogContentTextSize(12);

        FragmentManager fragmentManager = getFragmentManager();
        if (dialog instanceof DialogFragment) {
            VdsAgent.showDialogFragment(dialog, fragmentManager, initTag());
        } else {
            dialog.show(fragmentManager, initTag());
        }
    }
}
