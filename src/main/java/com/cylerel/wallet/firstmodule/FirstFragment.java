/*
 * Drives the wallet home page, showing the holder's GOP balance, its value in yuan, the buy price,
 * annual yield and yesterday's and total profit, and routing taps to the buy, cash-out, history
 * and web pages. Data arrives through a chain of requests: requestGopPrice fetches the bid price,
 * a valid price triggers requestGopNum for holdings and bonus rate, and that calls
 * requestHistoryIncome, so each step multiplies by the gopPrice stored before it. After holdings
 * load, a Timer posts messages to the main-thread handler, which keeps adding to totalIncome and
 * totalGopAmount so the balance appears to grow live. Pausing, hiding or a new holdings answer
 * cancels that ticker. Static resources come back through the CommonResourcesWatcher callback and
 * start the version-update check.
 */
package com.cylerel.wallet.firstmodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.DensityUtils;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.gopbuy.BuyGuorenActivity;
import com.cylerel.wallet.firstmodule.homepage.VersionUpdateDialog;
import com.cylerel.wallet.firstmodule.realize.RealizeActivity;
import com.cylerel.wallet.firstmodule.wealth.HistoryIncomeActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.maintab.ViewpagerFragment;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.base.BuyGopPrice;
import com.cylerel.wallet.model.bean.common.LocalUserInfo;
import com.cylerel.wallet.model.bean.firstpage.FirstPageBean;
import com.cylerel.wallet.model.bean.firstpage.MyGuorenNum;
import com.cylerel.wallet.model.bean.firstpage.UpdateBean;
import com.cylerel.wallet.model.bean.realize.RealizeCheckBean;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.bean.wealthpage.HistoryIncome;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.business.StaticResourcesPresenter;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.common.CommonHttp;
import com.cylerel.wallet.model.http.gop.GopNumHttp;
import com.cylerel.wallet.model.http.gop.GopPriceHttp;
import com.cylerel.wallet.model.http.realize.RealizeHttp;
import com.cylerel.wallet.model.http.users.UserHttp;
import com.cylerel.wallet.model.http.wealth.WealthHttp;
import com.cylerel.wallet.project.UI.CustomVerticalCenterSpan;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.ProTipsDialog;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import static com.cylerel.wallet.utils.GuorenUtils.BigDecimalAdd;
import static com.cylerel.wallet.utils.GuorenUtils.BigDecimaleDiv;
import static com.cylerel.wallet.utils.GuorenUtils.BigDecimaleMul;
import static com.cylerel.wallet.utils.GuorenUtils.getNumStr2;
import static com.cylerel.wallet.utils.GuorenUtils.getNumStr2Up;
import static com.cylerel.wallet.utils.GuorenUtils.getNumStr3Down;
import static com.cylerel.wallet.utils.GuorenUtils.getNumStr7Up;
import static com.cylerel.wallet.utils.GuorenUtils.getNumStr8Down;
import static com.cylerel.wallet.utils.GuorenUtils.halfSizeSpannaText;
import static com.cylerel.wallet.utils.GuorenUtils.sizeSpannaText;

//首页

public class FirstFragment extends ViewpagerFragment implements
    View.OnClickListener, StaticResourcesPresenter.CommonResourcesWatcher {

  private  LinearLayout topLayout;
  private  RelativeLayout outLayout;
  private RelativeLayout inLayout;
  private RelativeLayout bonusLayout;
  private  TextView totalIncomeText,priceDescText;
  private TextView yesterdayProfitText,totalProfitText,myGopNumText ,profitYearText
      ,newEnjoyDaysText,realTimeProfitText;
  private PullToRefreshScrollView refreshScrollView;
  private StaticResourcesPresenter presenter;
  /**
   * Build info handed to the update dialog; starts as an empty instance and is replaced in
   * getCommonResources before checkUpdateVersion can show the dialog.
   */
  FirstPageBean.DataEntity.AndroidEntity androidEntity =new FirstPageBean.DataEntity.AndroidEntity();
  private double gopNum = 0;//普通国人宝账户数量
  private double gopPrice = 0;//国人宝价格
  private double expGopNum = 0;//体验国人宝账户数量
  private double totalIncome =0;//国人宝账户总收益
  private double totalGopAmount;//国人宝持有量;累计收益国人宝和国人宝数量之和
  /**
   * Seed value until requestGopNum stores the server's rate; it sets both the timer period and the
   * per-tick increment, and below 1e-10 no ticker runs.
   */
  private double bonusRate = 0.0000001;//分红增值率
  /**
   * Only one ticker is kept: requestGopNum cancels the previous one before starting another, and
   * onPause and setUserVisibleHint cancel it too. A cancelled Timer cannot be rescheduled, so
   * startIncomeTimer always makes a new one.
   */
  private Timer timer;//用于动态刷新收益显示的定时器

  /**
   * Created on the main thread when the fragment is built, so messages sent from the Timer thread
   * are handled there and the TextView updates run on the UI thread. Each what=1 message is one
   * tick of the live balance.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          // Both branches make the shown balance grow by bonusRate GOP per second, matched to the
          // period chosen in startIncomeTimer. Example: rate 4e-7 ticks every 50 ms adding 0.05 ×
          // 4e-7 = 2e-8, and 20 ticks a second give 4e-7; rate 1e-7 ticks every 100 ms adding a
          // fixed 1e-8, and 10 ticks a second give 1e-7.
          if(bonusRate >= 0.0000002){
            // Value and amount move together: totalIncome rises by the same GOP step times the
            // current gopPrice.
            totalIncome = totalIncome + BigDecimaleMul(
                BigDecimaleMul(0.05,bonusRate) , gopPrice);
            totalGopAmount = totalGopAmount + BigDecimaleMul(0.05,bonusRate);
          }else{
            totalIncome = totalIncome + BigDecimaleMul(0.00000001 , gopPrice);
            totalGopAmount = totalGopAmount + 0.00000001;
          }
          // Both texts are rebuilt from the running totals on each tick; requestGopNum resets
          // those totals from server data on every reload.
          totalIncomeText.setText(halfSizeSpannaText(getNumStr7Up(totalIncome)));
          myGopNumText.setText(sizeSpannaText(getNumStr8Down(totalGopAmount)));
          break;
      }
    }
  };

  @Override public int layoutId() {
    return R.layout.fragment_first;
  }

  @Override public boolean isOpenEventBus() {
    return true;
  }

  @Override public void initView() {
    // Views must be bound before the listeners below attach to them.
    findViews();
    setRefreshListener();
    setClickListeners();
  }

  private void findViews() {
    refreshScrollView = mContentView.findViewById(R.id.first_sv_refresh);
    topLayout = mContentView.findViewById(R.id.rl_first_top);
    totalIncomeText = mContentView.findViewById(R.id.total_income_num);
    yesterdayProfitText = mContentView.findViewById(R.id.tv_yesterday_profitLoss);
    totalProfitText = mContentView.findViewById(R.id.tv_total_profitLoss);
    priceDescText = mContentView.findViewById(R.id.tv_price_desc);
    myGopNumText = mContentView.findViewById(R.id.tv_myGop_num);
    profitYearText = mContentView.findViewById(R.id.tv_profit_year);
    newEnjoyDaysText = mContentView.findViewById(R.id.tv_newEnjoy_days);
    realTimeProfitText = mContentView.findViewById(R.id.tv_realTime_profit);
    outLayout = mContentView.findViewById(R.id.rl_out_layout);
    inLayout = mContentView.findViewById(R.id.rl_in_layout);
    bonusLayout = mContentView.findViewById(R.id.rl_bonus_layout);
  }

  private void setRefreshListener() {
    refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
      @Override public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshData();
        // The spinner closes after a fixed two seconds, whether or not the requests started by
        // refreshData have answered.
        handler.postDelayed(new Runnable() {
          @Override public void run() {
            refreshScrollView.onRefreshComplete();
          }
        }, 2000);
      }
    });
  }

  /**
   * Builds "1 GOP = price 元 " with the unit words small and grey and the numbers large. For price
   * "1.234" (length 5) the price occupies indices 8–12 and " 元" occupies 13–14.
   */
  private SpannableString buildPriceSpan(String price) {
    SpannableString spannableString = new SpannableString("1 GOP = " + price + " 元 ");
    //颜色
    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_7e848f))
      ,1,5 ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Offsets after the price shift by its length: price.length()+8 is the space before 元, so
    // [L+8, L+10) covers " 元".
    spannableString.setSpan(new ForegroundColorSpan(
            context.getResources().getColor(R.color.font_7e848f))
        , price.length() + 8, price.length() + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    //字体大小
    spannableString.setSpan(new CustomVerticalCenterSpan(DensityUtils.sp2px(context, 10))
        , 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Large 15sp text covers the leading 1 and the span " = price"; the " GOP" and " 元" parts stay
    // at 10sp.
    spannableString.setSpan(new CustomVerticalCenterSpan(DensityUtils.sp2px(context, 15))
        , 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new CustomVerticalCenterSpan(DensityUtils.sp2px(context, 15))
        , 5, price.length() + 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    spannableString.setSpan(new CustomVerticalCenterSpan(DensityUtils.sp2px(context, 10))
        , price.length() + 8, price.length() + 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    return spannableString;
  }

  /**
   * Colours and enlarges only the number, which sits at [2, 2 + length) after the two-character
   * prefix; with "7" that is [2, 3).
   */
  private SpannableString buildYieldSpan(String num){
    SpannableString spannableString = new SpannableString("年化" + num + "%分红");
    //颜色
    spannableString.setSpan(
        new ForegroundColorSpan(context.getResources().getColor(R.color.font_light_blue))
        ,2, num.length() + 2,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 25))
        ,2,num.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  private SpannableString buildNewUserSpan(String remainDays){
    // The prefix plus colon is seven characters, so the red span [7, 7 + length) covers exactly
    // the day count; for example "12" gives [7, 9).
    SpannableString spannableString = new SpannableString("新手专享剩余:"+ remainDays + "天");
    spannableString.setSpan(
        new ForegroundColorSpan(context.getResources().getColor(R.color.font_red))
        ,7,remainDays.length() + 7,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  @Override public void initData() {
    super.initData();
    // Shows the last cached price at once (0.000 when none is cached), so the header is filled
    // before requestGopPrice answers.
    gopPrice = Double.valueOf(SPUtils.get("gopPrice", "0.000").toString());
    priceDescText.setText(buildPriceSpan(getNumStr3Down(gopPrice)));
    // Placeholder yield until requestGopNum supplies the server's annual revenue.
    profitYearText.setText(buildYieldSpan("7"));
    presenter = new StaticResourcesPresenter();
    // Registered before loadData so the static-resources answer reaches getCommonResources.
    presenter.addCommonResourcesWatcher(this);
    loadData();
  }

  private void setClickListeners(){
    topLayout.setOnClickListener(this);
    priceDescText.setOnClickListener(this);
    outLayout.setOnClickListener(this);
    inLayout.setOnClickListener(this);
    bonusLayout.setOnClickListener(this);
  }

  //判断应用是否需要升级
  private void checkUpdateVersion() {
    // Defaults to true. showUpdateDialog stores false, and while it stays false no further update
    // requests are made.
    boolean isUpdate = (boolean) SPUtils.get(context, "is_update_version", true);
    if (isUpdate) {
      requestVersionUpdate();
    }
  }

  //版本更新请求
  private void requestVersionUpdate(){
    // Both onResponse overloads run the same checks: a dialog appears only when status is 200,
    // data is present, and whetherUpdate and display are both true.
    new CommonHttp(initTag()).updateVersion(new RequestResultCallBack() {
      @Override public void onResponse(BaseBean baseBean) {
        UpdateBean updateBean = (UpdateBean) baseBean;
        super.onResponse(updateBean);
        if (updateBean.getStatus() == 200 && updateBean.getData() != null) {
          boolean whetherUpdate = updateBean.getData().whetherUpdate;
          boolean display = updateBean.getData().display;
          if (whetherUpdate) {
            if (display) {
              boolean whetherForceUpdate = updateBean.getData().whetherForceUpdate;
              String desc = "";
              // Joins the description items with newlines and no trailing one. For example
              // ["a","b"] becomes "a" newline "b", and an empty list gives an empty string.
              for (int i = 0; i < updateBean.getData().desc.size(); i++) {
                if(i==0){
                  desc = desc + updateBean.getData().desc.get(i);
                }else{
                  desc = desc + "\n" + updateBean.getData().desc.get(i);
                }
              }
              showUpdateDialog(desc,whetherForceUpdate);
            }
          }
        }
      }

      @Override public void onResponse(Object o) {
        UpdateBean updateBean = (UpdateBean) o;
        super.onResponse(updateBean);
        if (updateBean.getStatus() == 200 && updateBean.getData() != null) {
          boolean whetherUpdate = updateBean.getData().whetherUpdate;
          boolean display = updateBean.getData().display;
          if (whetherUpdate){
            if (display){
              String desc ="";
              for (int i = 0; i < updateBean.getData().desc.size(); i++) {
                if(i==0){
                  desc = desc + updateBean.getData().desc.get(i);
                }else{
                  desc = desc + "\n" + updateBean.getData().desc.get(i);
                }
              }
              showUpdateDialog(desc,updateBean.getData().whetherForceUpdate);
            }
          }
        }
      }
    });
  }

  //版本更新弹框
  private void showUpdateDialog(String desc, boolean whetherForceUpdate){
    // androidEntity comes from the latest static resources, so this must run after
    // getCommonResources has stored it.
    VersionUpdateDialog updateDialog = new VersionUpdateDialog(context,
        androidEntity,desc,whetherForceUpdate);
    updateDialog.show(context.getFragmentManager(),initTag());
    // Storing false here stops checkUpdateVersion from asking again on later resource loads.
    SPUtils.put(context,"is_update_version",false);
  }

  //更新奖励/积分请求
  private void requestUpdateReward(){
    // Fire-and-forget: the answer only goes to the base callback, and errors are only logged with
    // the request url.
    new CommonHttp(initTag()).updateVersionReward( new RequestResultCallBack<BaseBean>() {
      @Override public void onResponse(BaseBean baseBean) {
        super.onResponse(baseBean);
      }
      @Override public void onError(Call call, Exception e) {
        L.i("onerror--"+e + "------" + url);
      }
    });
  }

  //初始化资源数据请求
  private void loadData() {
    // Started together. Only requestGopPrice chains further requests, because requestGopNum and
    // requestHistoryIncome need its price.
    presenter.requestStaticResources();
    requestUpdateReward();
    requestUserInfo2();
    requestGopPrice();
  }

  //用户信息请求
  private void requestUserInfo2() {
    // Both onResponse overloads do the same work on a 200 answer with data. Each loads or creates
    // the local record for the current token, sets the WeChat red point once, saves the record
    // back, refreshes the tab dot and caches the raw user info.
    new UserHttp(initTag()).requestUserInfo(new RequestResultCallBack() {
      @Override public void onResponse(BaseBean baseBean) {
        UserInfoBean userInfoBean = (UserInfoBean) baseBean;
        super.onResponse(userInfoBean);
        if (userInfoBean.getStatus() == 200 && userInfoBean.getData() != null) {
          // The local record is stored with the token value itself as its key, so each logged-in
          // user has a separate entry.
          String uToken = (String) SPUtils.get(context, Constants.gopToken, "");
          String infoStr = (String) SPUtils.get(context,uToken,"");
          //每个用户首次登录如果没有就创建一个用户信息文件
          if (TextUtils.isEmpty(infoStr)) {
            // The value is read again after initLocalFile so the freshly created entry is parsed.
            GuorenBusinessUtils.initLocalFile();
            infoStr = (String) SPUtils.get(context,uToken,"");
          }
          LocalUserInfo localUserInfo;
          localUserInfo = GsonUtil.json2Bean(infoStr, LocalUserInfo.class);
          //初始化微信绑定红点状态
          if (!localUserInfo.redPoint_initWx){
            localUserInfo.redPoint_initWx = true;
            if (!userInfoBean.getData().getIsBindWxOpen() && !userInfoBean.getData().getIsBindWxMp()){
              localUserInfo.setRedPoint_wx(true);
            }else{
              localUserInfo.setRedPoint_wx(false);
            }
          }
          //用户信息保存
          String str = GsonUtil.toJson(localUserInfo);
          SPUtils.put(context,(String) SPUtils.get(context,Constants.gopToken,""),str);
          //更新小红点
          updateRedPoint();
          // The whole server bean is cached as JSON under the userinfo key.
          SPUtils.put(context,"userinfo",GsonUtil.toJson(userInfoBean));
        }
      }
      @Override public void onResponse(Object o) {
        UserInfoBean userInfoBean = (UserInfoBean) o;
        super.onResponse(userInfoBean);
        if (userInfoBean.getStatus() == 200 && userInfoBean.getData() != null) {
          String uToken = (String) SPUtils.get(context, Constants.gopToken, "");
          String infoStr = (String) SPUtils.get(context,uToken,"");
          //每个用户首次登录如果没有就创建一个用户信息文件
          if (TextUtils.isEmpty(infoStr)) {
            GuorenBusinessUtils.initLocalFile();
            infoStr = (String) SPUtils.get(context,uToken,"");
          }
          LocalUserInfo localUserInfo;
          localUserInfo = GsonUtil.json2Bean(infoStr, LocalUserInfo.class);
          //初始化微信绑定红点状态
          if (!localUserInfo.redPoint_initWx){
            localUserInfo.redPoint_initWx = true;
            if (!userInfoBean.getData().getIsBindWxOpen() && !userInfoBean.getData().getIsBindWxMp()){
              localUserInfo.setRedPoint_wx(true);
            }else{
              localUserInfo.setRedPoint_wx(false);
            }
          }
          //用户信息保存
          String str = GsonUtil.toJson(localUserInfo);
          SPUtils.put(context,(String) SPUtils.get(context,Constants.gopToken,""),str);
          //更新小红点
          updateRedPoint();
          SPUtils.put(context,"userinfo",GsonUtil.toJson(userInfoBean));
        }
      }
    });
  }

  //更新小红点
  private void updateRedPoint() {
    // The mine-tab dot shows when any of the security, more or WeChat dots is set or the
    // application-wide flag is on. The result is also stored as POINT_MINE.
    boolean isShowRedPoint = GuorenBusinessUtils.showRedPoint("POINT_SECURITY")
        || CylerelApplication.showMineRedPoint
        || GuorenBusinessUtils.showRedPoint("POINT_MORE")
        || GuorenBusinessUtils.showRedPoint("POINT_WX");
    // The host is cast to HomeActivity, so this fragment must be hosted by that activity.
    if (isShowRedPoint) {
      GuorenBusinessUtils.setRedPoint("POINT_MINE",true);
      ((HomeActivity)context).showPoint();
    } else {
      GuorenBusinessUtils.setRedPoint("POINT_MINE",false);
      ((HomeActivity)context).hintPoint();
    }
  }

  //国人宝价格显示请求
  public void requestGopPrice() {
    // A valid bid is cached, shown, and followed by requestGopNum. A null or unparsable body, or a
    // bid of zero or less, shows a server-error toast and stops the chain. An empty body does
    // nothing.
    new GopPriceHttp(initTag()).getGuoMarketBuyPrice(initTag(), new StringCallback() {
      @Override public void onResponse(Object o) {
        String jsonStr = (String) o;
        if (!TextUtils.isEmpty(jsonStr)) {
            BuyGopPrice priceBeean = null;
          try {
            // Parse failures are caught so they fall into the same error branch as a null result.
            priceBeean = GsonUtil.json2Bean(jsonStr, BuyGopPrice.class);
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (priceBeean == null || priceBeean.bid <= 0) {
              // isAdded guards getString, which needs the fragment attached when a late answer
              // arrives.
              if (isAdded()) {
                ToastUtils.showLong(context, getString(R.string.request_server_error));
              }
            } else {
              gopPrice = priceBeean.bid;
              SPUtils.put("gopPrice", gopPrice);
              L.i(initTag() + "----guoren_price=" + gopPrice);
              priceDescText.setText(buildPriceSpan(getNumStr3Down(gopPrice)));
              requestGopNum();//国人宝数量请求
            }
          }
        }
      @Override public void onError(Call call, Exception e) {
        // Uses ProHelper's instance for context and strings rather than the fragment, so this path
        // does not depend on the fragment being attached.
        ToastUtils.showLong(ProHelper.getInstance(),
            ProHelper.getInstance().getString(R.string.request_error));
      }
    });
  }

  //国人宝账户数量/价格/收益/分红率
  private void requestGopNum(){
    // Both onResponse overloads funnel into handleGopNumResponse.
    GopNumHttp.getInstance().requestGetGopNum(new RequestResultCallBack() {
      @Override public void onResponse(BaseBean baseBean) {
        MyGuorenNum myGuorenNum = (MyGuorenNum) baseBean;
        handleGopNumResponse(myGuorenNum);
      }
      @Override public void onResponse(Object o) {
        MyGuorenNum myGuorenNum = (MyGuorenNum) o;
        handleGopNumResponse(myGuorenNum);
      }
      public void handleGopNumResponse(MyGuorenNum myGuorenNum) {
        super.onResponse(myGuorenNum);
        if (myGuorenNum !=null && myGuorenNum.getData() != null){
          gopNum = myGuorenNum.getData().getGopNum();
          expGopNum = myGuorenNum.getData().getExpGopNum();
          double expGopMoney = myGuorenNum.getData().getExpGopMoney();
          double accumulativeIncome_forward = myGuorenNum.getData().getEarningsGopNum();
          // Shown balance is held GOP plus earned GOP, e.g. 100 + 2.5 = 102.5; the ticker then
          // grows it from this value.
          totalGopAmount = BigDecimalAdd(accumulativeIncome_forward,gopNum);
          myGopNumText.setText(sizeSpannaText(getNumStr8Down(totalGopAmount)));
          //v3分红增值率
          bonusRate = myGuorenNum.getData().getV3BonusRate();
          double annualRevenue = myGuorenNum.getData().getV3AnnualRevenue();
          SPUtils.put("annualRevenue",annualRevenue);
          // When the two-decimal string from getNumStr2Up parses back to the same value, the rate
          // × 100 is rounded and printed as a double, e.g. 0.07 → 7.0. Otherwise the exact decimal
          // is shifted two places and trailing zeros are stripped, e.g. 0.0725 → 7.25.
          if (Double.valueOf(getNumStr2Up(annualRevenue)) == annualRevenue){
            profitYearText.setText(buildYieldSpan((double) Math.round(annualRevenue*100) + "" ));
          }else {
            profitYearText.setText(buildYieldSpan(BigDecimal.valueOf(annualRevenue).movePointRight(2).stripTrailingZeros().toPlainString()));
          }
          // Daily income per 10,000 yuan is 10000 × rate / 365 at scale 10, e.g. 0.073 gives 730 /
          // 365 = 2.
          realTimeProfitText.setText("实时分红：万元每日"
              + getNumStr2(BigDecimaleDiv(BigDecimaleMul(10000,
              myGuorenNum.getData().getV3AnnualRevenue()),365,10))+"元");
          //新手专享剩余天数大于0时显示
          if (myGuorenNum.getData().getV3NewUserBonusLastDays() > 0){
            newEnjoyDaysText.setVisibility(View.VISIBLE);
            newEnjoyDaysText.setText(buildNewUserSpan(
                myGuorenNum.getData().getV3NewUserBonusLastDays()+""));
          } else{
            newEnjoyDaysText.setVisibility(View.GONE);
          }
          // Value in yuan is (held + earned GOP) × price plus expGopMoney, e.g. (100 + 2.5) × 1.2
          // + 10 = 133. When gopPrice is 0, the previous total is kept.
          if (gopPrice > 0){
            totalIncome =BigDecimalAdd(BigDecimaleMul(
                BigDecimalAdd(gopNum,accumulativeIncome_forward) ,gopPrice),expGopMoney);
          }
          L.i("myTotalIncom====" + totalIncome);
          // A negative total leaves the text and the running ticker untouched.
          if (totalIncome >= 0){
            L.i(initTag() + ";guoren_price:" + gopPrice + ";myguoren_num:" + gopNum);
            if (gopPrice >= 0) {
              totalIncomeText.setText(halfSizeSpannaText(getNumStr7Up(totalIncome)));
            }
            // Cancelled first so a reload never leaves two tickers adding to the same totals.
            if (timer != null) {
              timer.cancel();
            }
            // Below 1e-10, including a zero rate, no ticker is started. That also keeps the
            // division in startIncomeTimer away from zero. An answer that lands after onPause
            // starts none either; onResume refreshes.
            if (bonusRate >= 0.0000000001 && isResumed()){
              startIncomeTimer();
            }
          }
          // Passes earned GOP on so the total profit can add its current worth.
          requestHistoryIncome(accumulativeIncome_forward);
        }
      }
    });
  }

  @Override @Instrumented public void onClick(View v) {
    // Reports the click to VdsAgent before routing by view id.
    VdsAgent.onClick(this, v);
    switch (v.getId()) {
      case R.id.rl_first_top:
        intent2Activity(context, HistoryIncomeActivity.class);
        break;
      case R.id.tv_price_desc:
        intent2Fragment(context,WebViewActivity.class,WebConstants.KEY_WEBVIEW,WebConstants.PAGE_CODE_GOP_PRICE);
        break;
      case R.id.rl_bonus_layout:
        intent2Fragment(context,WebViewActivity.class,WebConstants.KEY_WEBVIEW,WebConstants.PAGE_CODE_BONUS);
        break;
      case R.id.rl_out_layout://变现
        handleOutLayoutClick();
        break;
      case R.id.rl_in_layout://买入
        handleInLayoutClick();
        break;
    }
  }

  private void handleInLayoutClick() {
    // When allowed, a tap on buy opens the bonus web page instead, recording today's date and
    // using up one of the stored times.
    int times = (int)SPUtils.get(getActivity(),"year_month_day_times",0);
    String spYearMonthDay = (String) SPUtils.get(getActivity(),"year_month_day","");
    L.i(initTag() + "---SpYearMonthDay=" + spYearMonthDay + "---SpTimes="+ times);
    boolean isOpen;
    // With no stored date, only a count of exactly 3 opens the page; the default of 0 never does.
    if (TextUtils.isEmpty(spYearMonthDay)){
      isOpen =  times == 3;
    }else{
      boolean isToday = (DateUtils.DateIsCurrentDay(spYearMonthDay) == 0);
      L.i(initTag() +"---isToday=" + isToday);
      // Once a date is stored, the page opens at most once per day and never after the count
      // reaches 0. Example: 3 with no date opens and leaves 2, another tap the same day goes to
      // the buy page, and the next day opens and leaves 1.
      if (isToday || times <= 0){
        isOpen = false;
      } else{
        isOpen = true;
      }
    }
    if (isOpen){
      intent2Fragment(context,WebViewActivity.class,WebConstants.KEY_WEBVIEW,WebConstants.PAGE_CODE_BONUS);
      SPUtils.put(getActivity(),"year_month_day",DateUtils.getCurrentDateString());
      SPUtils.put(getActivity(),"year_month_day_times",times -1);
    }else{
      intent2Fragment(context,BuyGuorenActivity.class,"page_tag","account_process_enter");
    }
  }

  private void handleOutLayoutClick(){
    // The server decides whether cash-out is allowed before RealizeActivity opens.
    new RealizeHttp(initTag()).gopRealizeCheck(new RequestResultCallBack() {
      @Override public void onResponse(BaseBean baseBean) {
        RealizeCheckBean checkBean = (RealizeCheckBean) baseBean;
        handleRealizeCheck(checkBean);
      }
      @Override public void onResponse(Object o) {
        RealizeCheckBean checkBean = (RealizeCheckBean) o;
        handleRealizeCheck(checkBean);
      }
      public void handleRealizeCheck(RealizeCheckBean checkBean) {
        // 500000 shows the forbidden tip (only while attached). 200 with data passes the whole
        // bean to RealizeActivity as a Serializable extra. 300 clears the stored user and toasts,
        // and anything else toasts the message.
        if (checkBean.getStatus() == 500000) {
          if (isAdded()) {
            ProTipsDialog dialog = new ProTipsDialog();
            dialog.setDialogText(getString(R.string.realize_forbid_tips));
            dialog.show(context.getFragmentManager(),initTag());
          }
        } else if (checkBean.getStatus() == 200 && checkBean.getData() != null) {
          Intent intent = new Intent(context, RealizeActivity.class);
          Bundle bundle = new Bundle();
          bundle.putSerializable("withdraCheckData", checkBean);
          intent.putExtras(bundle);
          context.startActivity(intent);
        } else if(checkBean.getStatus() == 300){
          ProjectPresenter.getInstance().clearUserInfo();
          ToastUtils.showLong(checkBean.getMsg());
        }else{
          ToastUtils.showLong(context,checkBean.getMsg());
        }
      }
    });
  }

  public void onEvent(UpdateData event) {
    L.d(initTag() + "---OnEvent收到了消息：" + event.getMsg());
    if (event.getMsg()) {
    }
  }

  //每次返回首页或暂停后返回fragment都执行刷新
  private  void refreshData(){
    // Starts the price → holdings → history chain, which also restarts the ticker when the
    // fragment is resumed.
    requestGopPrice();
    SPUtils.put(context,"HOME_REFRESH_TIME",DateUtils.getCurrentDate2());
    L.i(initTag() + "--refreshTime--" + DateUtils.getCurrentDate2());
    // Static resources are requested again only when no cached copy exists.
    if (TextUtils.isEmpty((String) SPUtils.get("firstpage_resources",""))){
      presenter.requestStaticResources();//刷新静态资源
    }
  }

  @Override public void getCommonResources(FirstPageBean firstBean) {
    // Without data the update check is skipped and androidEntity keeps its earlier value.
    if (firstBean.getData() == null){
      L.e(initTag() + "data数据为空");
    }else {
      androidEntity = firstBean.getData().getAndroid();
      checkUpdateVersion();
    }
  }

  //历史收益数据请求
  private void requestHistoryIncome(double amount){
    WealthHttp.getInstance().getUserHistoryIncomeList(1, new RequestResultCallBack() {
      @Override public void onResponse(BaseBean baseBean) {
        HistoryIncome historyIncome = (HistoryIncome) baseBean;
        handleHistoryIncome(historyIncome);
      }
      @Override public void onResponse(Object o) {
        HistoryIncome historyIncome = (HistoryIncome) o;
        handleHistoryIncome(historyIncome);
      }
      public void handleHistoryIncome(HistoryIncome historyIncome) {
        super.onResponse(historyIncome);
        if (historyIncome != null && historyIncome.getData() != null) {
          double yesterdayIncom = historyIncome.getData().getCurrentProfitLoss();
          // The sign is judged on the two-decimal string: a value that formats below zero keeps
          // its minus, and every other value gets a plus.
          if (Double.parseDouble(getNumStr2(yesterdayIncom)) < 0) {
            yesterdayProfitText.setText(getNumStr2(yesterdayIncom));
          } else {
            yesterdayProfitText.setText("+" + getNumStr2(yesterdayIncom));
          }
          // Total profit adds the current worth of earned GOP, amount × gopPrice, to the server's
          // accumulated profit/loss, e.g. 50 + 2.5 × 1.2 = 53.
          double totalIncom = historyIncome.getData().getAccuProfitLoss() + BigDecimaleMul(amount,gopPrice);
          if (Double.parseDouble(getNumStr2(totalIncom)) < 0) {
            totalProfitText.setText(getNumStr2(totalIncom));
          } else {
            totalProfitText.setText("+" + getNumStr2(totalIncom));
          }
        }
      }
    });
  }

  //动态显示国人宝数量
  private  void startIncomeTimer(){
    long time;
    // Period in milliseconds is 50 at 2e-7 and above, else 0.00001 / bonusRate; e.g. 1e-7 gives
    // 100 and 1e-9 gives 10000. The long cast drops any fraction.
    if (bonusRate >= 0.0000002){
      time = 50;
    }else{
      time = (long)BigDecimaleDiv(0.00001,bonusRate,10);
    }
     L.i("time-------" + time);
     timer = new Timer();
     // Delay 0 fires the first tick at once, and fixed-rate scheduling keeps the tick count per
     // second steady, which the handler's per-second growth relies on.
     timer.scheduleAtFixedRate(new TimerTask() {
          @Override public void run() {
            // The TimerTask runs on the Timer's own thread, so it only sends a message and leaves
            // view work to the handler.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
          }
        }
        ,0,time);
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    // Refreshes only when the page is shown and the inherited isPrepared and dataLoaded flags are
    // both set. Any other call, including hiding, cancels the ticker.
    if (isVisibleToUser && isPrepared && dataLoaded) {
      L.i(initTag() + "-ViewpagerFragment--setUserVisibleHint()--fragment可见");
      refreshData();
    } else {
      if (timer != null){
        L.i("first-----time.cancel");
        timer.cancel();
      }
      L.i(initTag() + "-ViewpagerFragment--setUserVisibleHint()--fragment不可见");
    }
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public void onPause() {
    super.onPause();
    L.i("first----onPause");
    // Pausing stops the ticker; the refresh in onResume starts a new one once the holdings answer
    // arrives.
    if(timer != null){
      timer.cancel();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    L.i("first___onResume");
    // Every return to the page reloads price, holdings and profit.
    refreshData();
  }
}
