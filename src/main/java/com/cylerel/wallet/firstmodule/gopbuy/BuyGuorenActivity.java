/*
 * Deposit screen that turns a typed RMB amount into a GOP count and a 30-day dividend estimate,
 * using a bid price fetched from the server. Pressing buy runs a chain of steps: a range check in
 * onclick, a real-name query answered in doUpdateForUser, a limit query in checkWhetherAchieve2, a
 * decision in checkBuyLimit, and then createBuyOrder, which opens GopBuyPayActivity. The text
 * watcher, the price loader and the revenue loader share money, gopPrice, gopCount and
 * annualRevenue. The GOP count therefore reflects the server price only after loadBuyPrice has set
 * gopPrice above zero.
 */
package com.cylerel.wallet.firstmodule.gopbuy;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.base.BuyGopPrice;
import com.cylerel.wallet.model.bean.gopbuy.BuyCreateOrder;
import com.cylerel.wallet.model.bean.gopbuy.GopBuyWhetherAchieve;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.gop.GopPriceHttp;
import com.cylerel.wallet.model.http.gopbuy.GopBuyHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.PaddingTipsTitleDialog;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 此类是显示  持有GOP储值
 */
public class BuyGuorenActivity extends TitleBarActivity implements GuorenUserPresenter.UserQueryResultWatcher,
		TwoSelectDialog.DialogFragmentClickImpl {

	private TextView tv_buyin_rmb, tv_buyin_gop;
	private TextView tv_price, tv_buy_profit;
	private Button btn_priceDel;
	private Button btn_buy;
	private EditText et_money;

	/**
	 * Default yearly rate, replaced from SPUtils in loadAnnualRevenue; every dividend estimate is
	 * multiplied by it.
	 */
	double annualRevenue = 0.07;//预期年化收益
	private double gopPrice, gopCount;//gop当前价格，gop总数量
	/**
	 * Set only by the text watcher; onclick range-checks this value, not the raw field text.
	 */
	private double money;//输入的存入金额
	private String orderCode ;   //生成的订单号

	/**
	 * Both limit flags keep their last values when the limit query fails or returns no data; they
	 * start false, which lets the order go ahead.
	 */
	private boolean whetherAchieve ;        //是否达到购买上限
	private boolean whetherReachUpperLimit ;//是否达到持有上限

	/**
	 * Inclusive range, enforced in onclick and shown in the field hint.
	 */
	private int minMoney = 5, maxMoney= 20000;

	private TwoSelectDialog nameAuthenDialog;       //身份验证弹出框
	//跳转过来参数
	private double buyNum = 0;//跳转过来需要购买的gop数量
	/**
	 * Forwarded to the pay screen only when it is not empty.
	 */
	private String pageTag="";
	@Override
	public boolean activityState() {
		return true;
	}

	@Override
	public int layoutId() {
		return R.layout.activity_buy_guoren;
	}

	private void initViews() {
		tv_buyin_rmb = findViewById(R.id.tv_buyin_rmb);
		tv_buyin_gop = findViewById(R.id.tv_buyin_gop);
		tv_price = findViewById(R.id.tv_price);
		btn_priceDel = findViewById(R.id.btn_price_del);
		et_money = findViewById(R.id.et_buy_money);
		et_money.addTextChangedListener(moneyWatcher);
		btn_buy = findViewById(R.id.btn_buy);
		tv_buy_profit = findViewById(R.id.tv_buy_profit);
	}

	@Override
	public void initView() {
		super.initView();
		initViews();
		tvUserTitle.setText("存入GOP");
		titleBtnRight.setVisibility(View.GONE);
		et_money.setFocusable(true);
		et_money.setFocusableInTouchMode(true);
		et_money.requestFocus();
		// Focus goes to the amount field while the soft keyboard is hidden, so the keyboard stays
		// closed until the user taps the field.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_money.getWindowToken(), 0);

		//获取传递的值
		readIntentArgs();

	}

	@Override
	public void initData() {
		super.initData();
		tv_buyin_rmb.setText(GuorenUtils.halfSizeSpannaText("0.00"));
		tv_buyin_gop.setText(GuorenUtils.halfSizeSpannaText("0.000"));
		// Placeholder estimate, shown until loadAnnualRevenue replaces it using the stored rate.
		tv_buy_profit.setText(buildProfitSpan("10000", "57.53"));
		loadBuyPrice();
		loadAnnualRevenue();
	}

	/**
	 * Recomputes the RMB, GOP and dividend views after each edit, reading the field text itself
	 * rather than the Editable argument.
	 */
	EditTextWatcher moneyWatcher = new EditTextWatcher(true, et_money) {
		@Override
		public void afterTextChanged(Editable s) {
			String text = et_money.getText().toString().trim();
			L.i(initTag()+"---afterTextChanged="+text);
			if (text.length() > 0) {
				// Five characters, as in "20000", is treated as a complete entry and closes the
				// keyboard.
				if (text.length() == 5) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_money.getWindowToken(), 0);
				}

				money = Double.parseDouble(text);
				// A zero entry such as "0" or "0.00" is cleared; setText("") runs this watcher
				// again through its empty branch.
				if(money==0){
					et_money.setText("");
					tv_buyin_rmb.setText(GuorenUtils.halfSizeSpannaText("0.00"));
					tv_buyin_gop.setText(GuorenUtils.halfSizeSpannaText("0.000"));

					// 300000 × rate / 365 equals the 30-day dividend on 10000: with 0.07 this is
					// 21000 / 365 ≈ 57.53, which matches the label.
					double tmoney = GuorenUtils.BigDecimaleMul(300000, annualRevenue);
					double tinterest = GuorenUtils.BigDecimaleDiv(tmoney, 365, 10);

					tv_buy_profit.setText(buildProfitSpan("10000", GuorenUtils.getNumStr2(tinterest)));
				}
				else{
					btn_priceDel.setVisibility(View.VISIBLE);
					// The GOP count is the typed amount divided by the bid price; for example, 100
					// at a price of 2 gives 50.
					gopCount = GuorenUtils.BigDecimaleDiv(Double.valueOf(et_money.getText().toString()), gopPrice, 10);
					L.e(initTag()+ "---money=" + money + "-------gopcount=" + gopCount);
					tv_buyin_rmb.setText(GuorenUtils.halfSizeSpannaText(GuorenUtils.getNumStr2(money)));
					tv_buyin_gop.setText(GuorenUtils.halfSizeSpannaText(GuorenUtils.getNumStr3Down(gopCount)));

					double tmoney = GuorenUtils.BigDecimaleMul(money, annualRevenue);
					double tinterest = GuorenUtils.BigDecimaleDiv(tmoney, 365, 10);
					// Thirty days of simple daily interest: 200 × 0.07 / 365 × 30 ≈ 1.15.
					double interest = GuorenUtils.BigDecimaleMul(tinterest, 30);//30天收益
					// Below one yuan the estimate falls back to the 10000 example; 100 gives about
					// 0.58, so the default text is shown.
					if(interest<1){//收益过小时显示默认金额的收益
						interest = GuorenUtils.BigDecimaleMul(300000, annualRevenue);
						interest = GuorenUtils.BigDecimaleDiv(interest, 365, 10);
						tv_buy_profit.setText(buildProfitSpan("10000", GuorenUtils.getNumStr2(interest)));
					}else {
						tv_buy_profit.setText(buildProfitSpan(et_money.getText().toString(), GuorenUtils.getNumStr2(interest)));
					}
					// Any non-zero amount enables the button; the range is checked later, in
					// onclick.
					btn_buy.setEnabled(true);
				}
			} else {
				tv_buyin_rmb.setText(GuorenUtils.halfSizeSpannaText("0.00"));
				tv_buyin_gop.setText(GuorenUtils.halfSizeSpannaText("0.000"));

				double tmoney = GuorenUtils.BigDecimaleMul(300000, annualRevenue);
				double tinterest = GuorenUtils.BigDecimaleDiv(tmoney, 365, 10);

				tv_buy_profit.setText(buildProfitSpan("10000", GuorenUtils.getNumStr2(tinterest)));

				btn_priceDel.setVisibility(View.GONE);
				btn_buy.setEnabled(false);
			}
		}
	};

	/**
	 * 读取Intent传递过来的参数
	 */
	private void readIntentArgs() {
		// Assigns the inherited bundle field; a missing page_tag leaves pageTag null, which the
		// TextUtils.isEmpty check in createBuyOrder also skips.
		bundle = getIntent().getExtras();
		if (bundle!=null){
			buyNum = bundle.getDouble("buyNum",0);
			pageTag = bundle.getString("page_tag");
			L.i("---buyNum=" + buyNum+"---pageTag="+pageTag);
		}
	}

	private void loadAnnualRevenue(){
		// The rate is stored as a string under "annualRevenue", and "0.07" is used when nothing is
		// stored.
		annualRevenue = Double.valueOf(SPUtils.get("annualRevenue", "0.07").toString());
		double tinterest = GuorenUtils.BigDecimaleMul(300000, annualRevenue);
		tinterest = GuorenUtils.BigDecimaleDiv(tinterest, 365, 10);
		tv_buy_profit.setText(buildProfitSpan("10000", GuorenUtils.getNumStr2(tinterest)));
	}
	private SpannableString buildCurrentPriceSpan(String price){
		price = "当前存入价 " + price +" 元";
		SpannableString styledText = new SpannableString(price);
		// Colouring starts at offset 5, right after the five-character label, and runs to the end,
		// so it covers the price and the unit.
		styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font2)), 5,price.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return styledText;
	}
	private SpannableString buildProfitSpan(String money,String profit){
		String str = "30天前存入" + money +"元，已获得"+profit+"元分红";
		SpannableString styledText = new SpannableString(str);
		// The fixed text before money has 6 characters and the text between money and profit has
		// 5, so profit starts at 11 + money length. end2 adds one so the unit after profit is
		// coloured too; with "10000" and "57.53" the span runs from 16 to 22.
		int start = 11 + money.length();
		int end2 = start + 1 +profit.length();

		styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.font_light_blue)), start,end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return styledText;
	}
	private void loadBuyPrice() {
		// The hint is set before the request, so the allowed range shows while the price loads.
		et_money.setHint("输入存入金额 "+minMoney +"~"+maxMoney);
		new GopPriceHttp(initTag()).getGuoMarketBuyPrice(initTag(), new StringCallback() {
			@Override
			public void onResponse(Object o) {
				handlePriceResponse((String) o);
			}
			@Override
			public void onError(Call call, Exception e) {
				L.i(initTag() + "--onError--" + call.request() + "---" + e);
				showError();
			}
			public void handlePriceResponse(String response) {
				if (TextUtils.isEmpty(response)) {
					showResponseError();
					return;
				}
				BuyGopPrice buyGopPrice;
				try {
					buyGopPrice = GsonUtil.json2Bean(response, BuyGopPrice.class);
				} catch (Exception e) {
					// Unparsable JSON becomes a zero bid, which the check below turns into the
					// error view.
					buyGopPrice = new BuyGopPrice();
					buyGopPrice.bid = 0;
					e.printStackTrace();
				}
				gopPrice = buyGopPrice.bid;
				// A zero or negative price is treated as a failed load, and the content is not
				// shown.
				if (gopPrice <= 0) {
					showResponseError();
					return;
				}
				showContent();
				tv_price.setText(buildCurrentPriceSpan(GuorenUtils.getNumStr3Down(gopPrice)));
				//跳转过来需要购买的金额设置
				if (buyNum!=0){
					//判断存入的金额是否低于5元，是的话预置5元存入
					double tmoney = GuorenUtils.BigDecimaleMul(buyNum, gopPrice);
					// The preset amount is buyNum × price, raised to minMoney if lower and
					// otherwise rounded up to whole yuan. For example, 2 GOP at 1.3 gives 2.6, so
					// 5 is set; 10 GOP at 1.23 gives 12.3, so 13 is set.
					if (tmoney<minMoney){
						et_money.setText(""+minMoney);
					}else {
						double money2 = Math.ceil(tmoney);
						et_money.setText(""+(int)money2);
					}
					// setText runs the text watcher, which shows the clear button; the cursor is
					// then moved to the end and the button is hidden again.
					et_money.setSelection(et_money.getText().length());
					btn_priceDel.setVisibility(View.GONE);
				}
			}
		});
	}

	public void onclick(View view) {
		switch (view.getId()) {
			case R.id.btn_price_del:
				et_money.setText("");
				btn_priceDel.setVisibility(View.INVISIBLE);
				break;
			case R.id.btn_buy:
				// Clicks stay blocked until the range check fails or doUpdateForUser answers, so
				// repeated taps do not start parallel queries.
				btn_buy.setClickable(false);
				// Compares against money from the watcher; after the field is emptied money keeps
				// its last value, but the button is disabled by then.
				if (money<minMoney||money>maxMoney){
					ToastUtils.showShort(this,"请输入"+minMoney +"~"+maxMoney +"内的金额");
					btn_buy.setClickable(true);
					return;
				}
				checkNameAuthen();
				break;
			case R.id.tv_gopbuy_tips_xl://点击持有GOP限制 详情
				openTipsWebView();
				break;
			case R.id.title_ib_left:
				// Same as the back key: return to HomeActivity and post UpdateData(true).
				ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
				ProHelper.eventPost(new UpdateData(true));
				break;
		}
	}

	/**
	 * 打开详情web页面
	 */
	private void openTipsWebView() {
		Intent intent = new Intent(context, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("page_tag", "FROM_BuyGuoRenActivity");
		bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_BONUS);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * 检查是否达到了uplimit限制等
	 */
	private void  checkWhetherAchieve2(){
		// The progress bar stays up through the order request; it is dismissed in the refusal
		// branches of checkBuyLimit or after the order response.
		showProgrsssBar();
		new GopBuyHttp(initTag()).checkWhetherAchieve(new RequestResultCallBack() {
			@Override
			public void onResponse(BaseBean bean) {
				handleAchieveResponse((GopBuyWhetherAchieve)bean);
			}

			@Override
			public void onResponse(Object object) {
				handleAchieveResponse((GopBuyWhetherAchieve)object);
			}

			public void handleAchieveResponse(GopBuyWhetherAchieve bean){
				super.onResponse(bean);
				// The flags change only on status 200 with data; otherwise their previous values
				// decide checkBuyLimit.
				if (bean.getStatus() == 200&&bean.getData()!=null) {
					whetherAchieve = bean.getData().isWhetherAchieve();//T:达到上限，F：未达到上限
					whetherReachUpperLimit = bean.getData().isWhetherReachUpperLimit();//T:达到上限，F：未达到上限
				}
				checkBuyLimit();
			}

			@Override
			public void onError(Call call, Exception e) {
				// A failed request still goes on to checkBuyLimit, with the flags as they were.
				checkBuyLimit();
			}
		});
	}

	private void checkBuyLimit(){
		L.i("-------whetherAchieve="+whetherAchieve +"---whetherReachUpperLimit="+ whetherReachUpperLimit);
		// The holding limit is checked before the daily deposit limit, and an order is created
		// only when neither is reached.
		if(whetherReachUpperLimit){//F：未达到上限。T：达到上限。
			dismissProgressBar();
			ToastUtils.showLong(BuyGuorenActivity.this,"持有GOP已达20万上限, 请在碧谷网继续购买");
		}else{
			if (whetherAchieve) {
				dismissProgressBar();
				ToastUtils.showShort(BuyGuorenActivity.this,"今日存入金额已达上限, 明日再来吧");
			} else {
				createBuyOrder();
			}
		}
	}

	private void showTipsDialog( String title,String content){
		PaddingTipsTitleDialog  dialog = new PaddingTipsTitleDialog();
		dialog.setDialogText(title,content);
		FragmentManager fragmentManager = getFragmentManager();
		String tag = initTag();
		// A DialogFragment is shown through VdsAgent; anything else uses its own show method.
		if (!(dialog instanceof DialogFragment)) {
			dialog.show(fragmentManager, tag);
		} else {
			VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
		}
	}

	/**
	 * 检查是否实名认证
	 */
	private void checkNameAuthen(){
		GuorenUserPresenter userPresenter = new GuorenUserPresenter();
		userPresenter.addUserQueryResultWatcher(this);
		userPresenter.getUserIsNamed();
	}

	@Override
	public void doUpdateForUser(int flag, Object object) {
		// The status code decides the next step: 200 goes on to the limit check, 400 asks for
		// real-name verification, and 300 clears the stored user and asks for a new login. Any
		// other status, or a null result, shows a request error.
		if(null != object && ((BaseBean) object).getStatus() == 200){
			checkWhetherAchieve2();
		}else if(null != object && ((BaseBean) object).getStatus() == 400){
			showNameAuthenDialog();
		}
		else if(null != object && ((BaseBean) object).getStatus() == 300){
			ProjectPresenter.getInstance().clearUserInfo();
			ToastUtils.showLong(getString(R.string.token_disable_login_again));
		} else {
			ToastUtils.showLong(context, getString(R.string.request_error));
		}
		// Re-enables the button for every outcome, including the one that continues to the order
		// flow.
		btn_buy.setClickable(true);
	}

	private void showNameAuthenDialog(){
		nameAuthenDialog = new TwoSelectDialog();
		nameAuthenDialog.setSelectButtonClick(this);
		nameAuthenDialog.setDialogText(getString(R.string.name_authen_title),
				getString(R.string.pleace_identity_for_security),
				getString(R.string.name_authen_ok),
				getString(R.string.name_authen_no));
		TwoSelectDialog dialog = nameAuthenDialog;
		FragmentManager fragmentManager = getFragmentManager();
		String tag = initTag();
		if (!(dialog instanceof DialogFragment)) {
			dialog.show(fragmentManager, tag);
		} else {
			VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
		}
	}

	@Override
	public void doPositiveClick() {
		//实名认证
		Intent intent =new Intent(this,NameAuthenActivity.class);
		intent.putExtra("authen_psd_tag", 7);
		startActivity(intent);
		// The dialog is dismissed after startActivity, so it is gone when the user returns.
		nameAuthenDialog.dismiss();
	}

	@Override
	public void doNegativeClick() {
		if(nameAuthenDialog != null){
			nameAuthenDialog.dismiss();
		}
	}

	/**
	 * 点击返回键
	 */

	@Override
	public void onBackPressed() {
		// Does not call super, so instead of the default finish it pops every activity above
		// HomeActivity and posts UpdateData(true).
		ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
		ProHelper.eventPost(new UpdateData(true));
	}

	public void createBuyOrder() {
		// The order amount is the trimmed field text, not the parsed money value.
		new GopBuyHttp(initTag()).createBuyGopOrder(et_money.getText().toString().trim(), new RequestResultCallBack() {
			@Override
			public void onResponse(BaseBean bean) {
				handleCreateOrderResponse((BuyCreateOrder) bean);
			}

			@Override
			public void onResponse(Object object) {
				handleCreateOrderResponse((BuyCreateOrder) object);
			}

			public void handleCreateOrderResponse(BuyCreateOrder bean) {
				super.onResponse(bean);
				dismissProgressBar();
				// Only a 200 status with an order moves on to the pay screen; this handler shows
				// nothing for other statuses.
				if (bean.getStatus() == 200) {
					if (null!=bean.data && null != bean.data.buyinOrder) {
						orderCode = bean.data.buyinOrder.orderCode;
						//go to   提交支付订单界面
						Intent intent = new Intent(BuyGuorenActivity.this, GopBuyPayActivity.class);
						Bundle bundle = new Bundle();
						//有来源页标记时传递pageTag
						if (!TextUtils.isEmpty(pageTag)) {
							bundle.putString("page_tag", pageTag);
						}
						// The GOP count is the locally computed estimate, while the price and
						// order money come from the server's order.
						bundle.putString("getGop", GuorenUtils.getNumStr3Down(gopCount));
						bundle.putString("nowPrice", "" + bean.data.buyinOrder.price);
						bundle.putString("payMoney", "" + bean.data.buyinOrder.orderMoney);
						bundle.putString("orderCode", orderCode);

						intent.putExtras(bundle);
						startActivity(intent);
					}else{
						ToastUtils.showLong(BuyGuorenActivity.this.context,BuyGuorenActivity.this.getString(R.string.request_server_error));
					}
				}
			}
		});
	}

}
