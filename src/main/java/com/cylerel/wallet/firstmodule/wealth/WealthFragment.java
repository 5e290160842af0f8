/*
 * Wealth screen that fetches three values independently: the user's guoren count, the market bid
 * price and the average cost price. From these it shows the count, the price, the total value and
 * the floating gain or loss. The requests run in parallel with no ordering, so each callback
 * stores its value in a field and recomputes whatever its inputs now allow.
 * showFloatingGainAndLoss acts only once all three values are known. Pull-to-refresh re-requests
 * only the price and saves the refresh time in SPUtils for the last-updated label, while a
 * ViewPager of graph pages toggles the income30 label.
 */
package com.cylerel.wallet.firstmodule.wealth;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.BaseTextUtils;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.wealth.fragment.WealthGraphPager;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.base.BuyGopPrice;
import com.cylerel.wallet.model.bean.firstpage.MyGuorenNum;
import com.cylerel.wallet.model.bean.wealthpage.AverageCostPriceBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.gop.GopNumHttp;
import com.cylerel.wallet.model.http.gop.GopPriceHttp;
import com.cylerel.wallet.model.http.wealth.WealthHttp;
import com.cylerel.wallet.utils.CalculateUtils;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class WealthFragment extends BaseFragment implements View.OnClickListener{

    /**
     * This starts empty, so the gain/loss guard returns until the server's average cost price
     * arrives. A successful cost response replaces it.
     */
    String averageCostPrice = "";
    PullToRefreshScrollView pullScrollView;
    int[] cardBackgrounds = { R.drawable.cf_bg, R.drawable.cf_bg2 };
    String expectIncomeLabel = ""; //预期收益

    //果仁价格和数量
    double guorenNum = -1;
    /**
     * Stays 0 until a positive bid arrives, and the count callback reads 0 as "no price yet".
     */
    double guorenPrice = 0;
    ViewPager graphPager;
    PagerAdapter graphAdapter;
    TextView expectIncomeText;
    boolean isChartMode = true;

    double previousGuorenPrice = 0;
    double previousGuorenValue = 0;

    private LinearLayout topLayout;
    private TextView incomeNumText;//收益文本
    private TextView headerTopText;//盈亏文本
    private TextView incomeSignText;//收益符号
    private TextView headerBottomSignText;//成本价标记
    private TextView averagePriceText;//成本价
    private TextView myGuorenText;//我的果仁数目
    private TextView totalValueText;//果仁总价值
    private TextView guorenPriceText;//果仁价格
    private TextView income30Text;
    private List<FrameLayout> frameLayouts;

    /**
     * initData uses these fields (for example topLayout), so this binding must have run before it.
     */
    private void bindViews() {
        topLayout = (LinearLayout) mContentView.findViewById(R.id.wealth_top);
        incomeNumText = (TextView)mContentView.findViewById(R.id.income_num);
        incomeSignText = (TextView) mContentView.findViewById(R.id.wealth_income_zhengfu);
        averagePriceText = (TextView)mContentView.findViewById(R.id.wealth_header_bottom);
        myGuorenText = (TextView) mContentView.findViewById(R.id.wealth_my_guoren);
        totalValueText = (TextView) mContentView.findViewById(R.id.wealth_total_value);
        guorenPriceText = (TextView) mContentView.findViewById(R.id.wealth_guoren_price);
        income30Text = (TextView) mContentView.findViewById(R.id.chart_income30);
                graphPager = (ViewPager) mContentView.findViewById(R.id.wealth_vp);
        headerBottomSignText = (TextView)mContentView.findViewById(R.id.wealth_header_bottom_sign);
        headerTopText = (TextView)mContentView.findViewById(R.id.wealth_header_top);
        pullScrollView = (PullToRefreshScrollView)mContentView.findViewById(R.id.pr_sv_wealth);
        expectIncomeText = (TextView)mContentView.findViewById(R.id.tv_graph_right);
    }


    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.frag_wealth;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        income30Text.setVisibility(View.VISIBLE);
        //预期收益
        double annualized7Return = Double.parseDouble(SPUtils.get(SPUtils.get(Constants.user_phone, "") + "annualized7Return", "0.00").toString());
        // Only positive rates get an explicit "+". Negatives already carry "-", and zero shows
        // with no sign, so for example 3.5 becomes " +3.5%".
        if (annualized7Return > 0) {
        expectIncomeLabel = getString(R.string.expect_income) + " +"+annualized7Return+"%";
        } else {
          expectIncomeLabel = getString(R.string.expect_income) + " " + annualized7Return + "%";
        }
        // Recolors the label from character offset 8 to its end with color font6.
        SpannableStringBuilder stringBuilder = BaseTextUtils.changeTextColor(expectIncomeLabel, getResources().getColor(R.color.font6), 8, expectIncomeLabel.length());
        expectIncomeText.setText(stringBuilder);
    }

    @Override
    protected void initData() {
        super.initData();
        // The three requests are fired without waiting. The refresh setup and adapter below do not
        // depend on their results.
        loadData();
        setupRefresh();
        topLayout.setOnClickListener(this);
        graphAdapter = new WealthGraphPager(getChildFragmentManager());
        graphPager.setAdapter(graphAdapter);
        graphPager.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        view.getId();
    }

    private void loadData() {
        // The call order here does not set the order in which answers arrive, so each callback
        // copes with the others not having answered yet.
        requestGopNum();
        requestGopPrice();
        requestAverageCostPrice();
    }

    /**
     * 请求平均成本价
     */
    private void requestAverageCostPrice() {
        WealthHttp wealthHttp = new WealthHttp(initTag());
        wealthHttp.getAverageCostPrice(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                // The cast assumes WealthHttp delivers an AverageCostPriceBean for this call.
                onAverageCostPriceResponse((AverageCostPriceBean) response);
            }

            public void onAverageCostPriceResponse(AverageCostPriceBean response) {
                super.onResponse(response);
                L.i(initTag() + "---average_cost_price" + GsonUtil.toJson(response));
                // A non-200 status or missing data is ignored. averageCostPrice keeps its old
                // value and no error is shown.
                if (response.getStatus() == 200) {
                    if (response.getData() != null && response.getData().getUserAvgCostPrice() != null) {
                        averageCostPrice = response.getData().getUserAvgCostPrice();
                        L.i(initTag() + "---average_cost_price:" + averageCostPrice + "---response" + response.getData().getUserAvgCostPrice() );
                        // Only the displayed copy is rounded. The unrounded string is kept for the
                        // gain/loss math.
                        averagePriceText.setText(CalculateUtils.CalcRoundingThreeDecimal(averageCostPrice));
                        showFloatingGainAndLoss();
                        showContent();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showError();
            }
        });
    }

    private void setupRefresh() {
        // The label is set only once a refresh time has been stored, such as by refreshData.
        if (!TextUtils.isEmpty((String)SPUtils.get(context, "WEALTH_REFRESH_TIME", ""))) {
            pullScrollView.getLoadingLayoutProxy()
                    .setLastUpdatedLabel("最后更新时间 "+(String)SPUtils.get(context, "WEALTH_REFRESH_TIME", ""));
        }
        pullScrollView.getLoadingLayoutProxy().setPullLabel("下拉可刷新");
        pullScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
        pullScrollView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新");
        pullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // refreshData writes the new time before this line reads it back, so the label
                // shows the time of the refresh just started.
                refreshData();
                if (!TextUtils.isEmpty((String)SPUtils.get(context, "WEALTH_REFRESH_TIME", ""))) {
                    pullScrollView.getLoadingLayoutProxy()
                            .setLastUpdatedLabel("最后更新时间 "+(String)SPUtils.get(context, "WEALTH_REFRESH_TIME", ""));
                }
            }
        });
    }

    private void refreshData() {
        // Only the price is re-requested. The count and average cost keep their loaded values
        // until initData runs again.
        requestGopPrice();
        // Saved when the request is sent, not when it succeeds, so a failed refresh still updates
        // the stored time.
        SPUtils.put(context, "WEALTH_REFRESH_TIME", DateUtils.getCurrentDate2());
    }

    private void placeholder() {
    }

    private void requestGopNum() {
        GopNumHttp.getInstance().requestGetGopNum(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                onGopNumResponse((MyGuorenNum) response);
            }

            public void onGopNumResponse(MyGuorenNum response) {
                super.onResponse(response);
                // A non-200 status or null data goes to showResponseError and leaves guorenNum
                // unchanged. If guorenNum was still -1, gain/loss stays blocked.
                if (response.getStatus() == 200 && response.getData() != null) {
                    L.i(initTag() + ";果仁数--" + response.getData().getGopNum());
                    guorenNum = response.getData().getGopNum();
                    myGuorenText.setText(GuorenUtils.getNumStr3Down(guorenNum));
                    L.i(initTag() +"--价格："+ guorenPrice+";--数目："+guorenNum);
                    // With no price yet, the price callback computes the value once the bid
                    // arrives. For example, 500 guoren at 1.2 gives 600.
                    if (guorenPrice != 0) {
                        double tgv = guorenNum * guorenPrice;
                        L.i(initTag()+"--果仁价值--"+tgv);
                        totalValueText.setText(GuorenUtils.getNumStr2(tgv));
                        showFloatingGainAndLoss();
                    }
                } else {
                    showResponseError();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showError();
            }
        });
    }

    /**
     * 切换view布局需要进行的操作
     */
    public void switchView() {
        if (isChartMode) {
            sendPriceTag(1);
            graphAdapter.notifyDataSetChanged();
        } else {
            sendPriceTag(1);
            graphAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 发送 price_tag 广播
     *
     * @param priceTag price_tag 的值
     */
    protected void sendPriceTag(int priceTag) {
        L.i(initTag() + "--price_tag--" + priceTag);
        Intent intent = new Intent();
        intent.setAction("com.cylerel.wallet.pricetag.receiver");
        intent.putExtra("price_tag_key", priceTag);
        context.sendBroadcast(intent);
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    public void onEvent(UpdateData updateData) {
        L.d(initTag() + "---OnEvent收到了消息：" + updateData.getMsg());
        // Only a true message reloads. initData re-sends all three requests and also builds a new
        // graph adapter and listeners.
        if (updateData.getMsg()) {
            initData();
        }
    }

    public void requestGopPrice() {
        GopPriceHttp gopPriceHttp = new GopPriceHttp(initTag());
        gopPriceHttp.getGuoMarketBuyPrice(initTag(), new StringCallback() {
            @Override
            public void onResponse(String response) {
                onGopPriceResponse(response);

            }

            //返回格式为 {"bid":...}，不能用既定的基类解析
            public void onGopPriceResponse(String response) {
                // The JSON is parsed directly with Gson. A parse failure is printed and leaves
                // bean null, which takes the error branch.
                BuyGopPrice bean = null;
                try {
                    bean = GsonUtil.json2Bean(response, BuyGopPrice.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A bid of 0 or below is handled like a failed response: the price and its views
                // stay as they were.
                if (bean != null && !(bean.bid <= 0)) {
                    guorenPrice = bean.bid;
                    guorenPriceText.setText(GuorenUtils.getNumStr3Down(guorenPrice));
                    //显示价格和数目乘积
                    L.i(initTag() + "--价格：" + guorenPrice + ";--数目：" + guorenNum);
                    // Until the count arrives, value and gain are left to the count callback.
                    if (guorenNum != -1) {
                        double tgv = guorenNum * guorenPrice;
                        L.i(initTag() + "--果仁价值--" + tgv);
                        totalValueText.setText(GuorenUtils.getNumStr2(tgv));
                        //计算浮动盈亏
                        showFloatingGainAndLoss();
                    }
                    // The spinner is ended here, in the bad-data branch and in onError alike, so a
                    // pull-to-refresh closes whatever the outcome.
                    pullScrollView.onRefreshComplete();

                } else {
                    // isAdded guards getString, which throws while the fragment is detached from
                    // its activity.
                    if (isAdded()) {
                        ToastUtils.showLong(context, getString(R.string.request_server_error));
                    }
                    pullScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isAdded()) {
                    ToastUtils.showLong(context, getString(R.string.request_empty));
                }
                pullScrollView.onRefreshComplete();
            }
        });
    }

    public void showFloatingGainAndLoss()
    {
        try {

            // This needs a positive price, a loaded count (not the -1 start value) and a non-empty
            // cost price. Without them the views are left untouched.
            if (!(guorenPrice > 0 && guorenNum > -1 && !TextUtils.isEmpty(averageCostPrice))) {
                return;
            }
            double average_price = Double.parseDouble(averageCostPrice);
            // For example, price 1.2, cost 1.0 and count 500 give s = 0.2 * 500 = 100. A loss
            // makes s negative and hides the sign view.
            double s = (guorenPrice - average_price) * guorenNum;
            if (s < 0) {
                incomeSignText.setVisibility(View.GONE);
            } else if (s > 0) {
                incomeSignText.setVisibility(View.VISIBLE);
            } else {
                incomeSignText.setVisibility(View.VISIBLE);
                s = Math.abs(s);
            }
            incomeNumText.setText(GuorenUtils.getNumStr2(s));
            String sp = "";
            // A zero cost would divide by zero, so the percentage is set to "0" instead.
            if (average_price == 0) {
                sp = "0";
            } else {
                // For example, (1.2 - 1.0) / 1.0 * 100 = 20, which is then formatted by
                // getNumStr2.
                sp = GuorenUtils.getNumStr2(((guorenPrice - average_price) / average_price) * 100);
            }
            // Only a gain of at least 1% adds the percentage to the header. Losses and smaller
            // gains show the plain title.
            if (Double.parseDouble(sp) >= 1) {
                headerTopText.setText("浮动盈亏(+"+sp+"%)");

            } else {
                headerTopText.setText("浮动盈亏");
            }
            L.i(initTag()+"--guorenNum:" + guorenNum + "--guorenPrice:" + guorenPrice + "---average_price:" + average_price + "---s:" + s + "--sp:" + sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps the income30 label and the graph adapter in step with the selected graph page.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            System.out.println("------------------->>>>>>>>>>>>>" + position);
            // The income30 label shows only on the first page. Any other page hides it and
            // broadcasts price tag 1 through switchView.
            if (position == 0) {
                income30Text.setVisibility(View.VISIBLE);
                graphAdapter.notifyDataSetChanged();
            } else {
                income30Text.setVisibility(View.GONE);
                switchView();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

}
