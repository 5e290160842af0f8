/*
 * Drives a bonus-claiming page shown in a view pager. On load it starts a ring animation sized to
 * the screen width, then asks BonusHttp for the current bonus state and maps the returned status
 * onto the pool total, the claimed total, the history links and the claim button's text, colors
 * and clickability. Tapping the claim button sends a claim request. Success posts UpdateData and
 * opens a share or result dialog; failure opens a failure dialog and reloads the state through
 * refrash. Event-bus handlers either re-request the state with an animation reset, or pause the
 * animation and show loading.
 */
package com.cylerel.wallet.bonus;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.BaseTextUtils;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.ViewpagerFragment;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.bonus.BonusGetBean;
import com.cylerel.wallet.model.bean.bonus.BonusInBean;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.first.MoneyFragUpdateData;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.bonus.BonusHttp;
import com.cylerel.wallet.project.ShareFunction;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.d;

import okhttp3.Call;

/**
 * 领取红利fragment
 */
public class BonusFragment extends ViewpagerFragment implements View.OnClickListener, BonusShareDialog.ShareClickListener {
    private RelativeLayout titleBarLayout;
    private TextView titleView;
    private ImageButton titleShareRightButton;
    private ImageButton titleShareLeftButton;
    private TextView titleShareRightText;
    /**
     * Receives drawParams in initData and is reset in the MoneyFragUpdateData handler or paused in
     * the DrawStopEvent handler.
     */
    private DrawView drawView;
    /**
     * Built once in initData from the screen width; no other method in this class reads it.
     */
    private PointLayout drawParams;
    private TextView allBonusText;
    private TextView getBonusTitleText;
    private ImageView historyImage;
    private Button bonusButton;
    private TextView historyText;
    private BonusShareDialog shareDialog;
    private BonusGetBonusDialog getBonusDialog;
    /**
     * Created in initData before the first request; every request method in this class goes
     * through this instance.
     */
    private BonusHttp bonusHttp;
    /**
     * Written in every branch of a successful state response, as the server's receiveEli with a
     * fixed suffix appended. It stays null until the first such response arrives, so opening the
     * help detail before then sends null as the mReceiveEli extra.
     */
    private String receiveEli;
    private TextView inviteText;
    private TextView helpText;

    /**
     * Reads the title-bar views from mContentView, so mContentView must already hold the inflated
     * layout. initView calls this before bindViews and before it sets the title text.
     */
    public void actionBarAssignViews() {
        titleView = (TextView) mContentView.findViewById(R.id.tv_user_title);
        titleShareRightButton = (ImageButton) mContentView.findViewById(R.id.ib_title_share_right);
        titleShareLeftButton = (ImageButton) mContentView.findViewById(R.id.ib_title_share_left);
        titleBarLayout = (RelativeLayout) mContentView.findViewById(R.id.title_bar_layout);
        titleShareRightText = (TextView) mContentView.findViewById(R.id.tv_title_share_right);
    }

    /**
     * Returns true to match the onEvent handlers at the bottom of the class, which take
     * MoneyFragUpdateData and DrawStopEvent.
     */
    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    /**
     * Six views get this fragment as their click listener, and onClick tells them apart by view
     * id. The history text, the history image and the claimed-total title all lead to the same
     * history screen.
     */
    private void bindViews() {
        drawView = (DrawView) mContentView.findViewById(R.id.dv);
        allBonusText = (TextView) mContentView.findViewById(R.id.tv_bonus_allbonus);
        historyText = (TextView) mContentView.findViewById(R.id.tv_getbonus_history);
        historyImage = (ImageView) mContentView.findViewById(R.id.iv_bonus_history);
        helpText = (TextView) mContentView.findViewById(R.id.tv_bonus_help);
        getBonusTitleText = (TextView) mContentView.findViewById(R.id.tv_bonus_title_getbonus);
        bonusButton = (Button) mContentView.findViewById(R.id.bonus_btn);
        bonusButton.setOnClickListener(this);
        inviteText = (TextView) mContentView.findViewById(R.id.tv_bonus_invite);
        inviteText.setOnClickListener(this);
        historyText.setOnClickListener(this);
        getBonusTitleText.setOnClickListener(this);
        historyImage.setOnClickListener(this);
        helpText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The base class's initData runs first; the views used below were bound earlier in
        // initView.
        super.initData();
        //圆环动画

        /*获取屏幕像素参数传递给动画*/
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The raw pixel width of the default display is the only input PointLayout gets here, so
        // the ring's geometry scales with screen width.
        int width = wm.getDefaultDisplay().getWidth();

        /*生成动态参数*/
        drawParams = new PointLayout(width);
        // The help label's text gets the bonus_help color over the range given by the last two
        // arguments, 0 and 1.
        helpText.setText(BaseTextUtils.changeTextColor(context.getResources().getString(R.string.bonus_label_rule), context.getResources().getColor(R.color.bonus_help), 0, 1));
        // bonusHttp has to exist before requestBonusIn on the next line, which calls BonusIn on
        // it.
        bonusHttp = new BonusHttp(initTag());
        requestBonusIn();
        drawView.startAnimation(drawParams);//开始动画
    }

    /**
     * Resets the page to a neutral state and then requests the bonus state. Every response branch
     * overwrites part of this reset. Only status "2" leaves the button clickable, and only status
     * "2" keeps the "get" text and selector background set here.
     */
    private void requestBonusIn() {
        // Placeholder total. The status "0" branch below never writes allBonusText, so the
        // placeholder stays visible in that case.
        allBonusText.setText("---");
        getBonusTitleText.setVisibility(View.VISIBLE);
        // Shows the zero-claimed string, colored over the range 6 to 10, until a response replaces
        // it.
        getBonusTitleText.setText(BaseTextUtils.changeTextColor(context.getResources().getString(R.string.bonus_hasgetbonuszero), context.getResources().getColor(R.color.bonus_money), 6, 10));
        historyText.setVisibility(View.VISIBLE);
        historyImage.setVisibility(View.VISIBLE);
        bonusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bonus_btn_selector));
        bonusButton.setTextColor(context.getResources().getColor(R.color.white));
        bonusButton.setText(context.getResources().getString(R.string.bonus_button_get));
        // Stays unclickable while the request is in flight, so the claim can't be sent against a
        // state that hasn't loaded.
        bonusButton.setClickable(false);
        // Both onResponse overloads cast the result and route it to handleBonusIn, so either
        // overload the caller uses gets the same handling.
        bonusHttp.BonusIn(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean baseBean) {
                handleBonusIn((BonusInBean) baseBean);
            }

            @Override
            public void onResponse(Object baseBean) {
                handleBonusIn((BonusInBean) baseBean);
            }

            // Passes the bean to the superclass handling first. It then needs both status 200 and
            // non-null data; otherwise the page switches to its error view. Inside, the data's
            // status string picks one of four branches: "0", "1", "2" or anything else.
            public void handleBonusIn(BonusInBean baseBean) {
                super.onResponse(baseBean);
                if (baseBean.getStatus() == 200 && baseBean.getData() != null) {
                    // Status "0" shows the bonus_systemweihu text on a disabled button and hides
                    // the claimed-total title and the history links. It does not show the
                    // first-visit dialog.
                    if (baseBean.getData().status.equals("0")) {
                        bonusButton.setText(context.getResources().getString(R.string.bonus_systemweihu));
                        bonusButton.setClickable(false);
                        bonusButton.setTextColor(context.getResources().getColor(R.color.bonus_unclick_test));
                        bonusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bonus_btn_no_selector));
                        getBonusTitleText.setVisibility(View.GONE);
                        historyText.setVisibility(View.GONE);
                        historyImage.setVisibility(View.GONE);
                        //需要在request请求的时候就赋值
                        receiveEli = baseBean.getData().receiveEli + "个";
                        L.i("----receiveEli----" + receiveEli);
                    } else if (baseBean.getData().status.equals("1")) {
                        // A negative pool is shown as "0.000" rather than passed to the formatter.
                        if (baseBean.getData().totalRecord.bonusPool < 0) {
                            allBonusText.setText("0.000");
                        } else {
                            allBonusText.setText(GuorenUtils.getNumStr3Down((baseBean.getData().totalRecord.bonusPool)));
                        }
                        // The label is bonus_hasgetbonus, then the total formatted by getNumStr2,
                        // then bonus_yuan. The colored range starts at 6 and ends 6 past that
                        // start by the formatted total's length. For example, if getNumStr2
                        // returns "12.50" (5 characters), the range is 6 to 11. totalMoney is a
                        // string, so a non-numeric value makes Double.parseDouble throw
                        // NumberFormatException.
                        getBonusTitleText.setText(BaseTextUtils.changeTextColor(context.getResources().getString(R.string.bonus_hasgetbonus) +
                                GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().totalRecord.totalMoney)) +
                                context.getResources().getString(R.string.bonus_yuan), context.getResources().getColor(R.color.bonus_money), 6, 6 + GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().totalRecord.totalMoney)).length()));
                        // The parsed value is compared with 0, so "0", "0.0" and "0.00" all hide
                        // the history links.
                        if (Double.parseDouble(baseBean.getData().totalRecord.totalMoney) == 0) {
                            historyText.setVisibility(View.GONE);
                            historyImage.setVisibility(View.GONE);
                        }
                        // Status "1" shows the server's msg on a button that stays disabled.
                        bonusButton.setText(baseBean.getData().msg);
                        bonusButton.setClickable(false);
                        bonusButton.setTextColor(context.getResources().getColor(R.color.bonus_unclick_test));
                        bonusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bonus_btn_no_selector));
                        //需要在request请求的时候就赋值
                        receiveEli = baseBean.getData().receiveEli + "个";
                        L.i("----receiveEli----" + receiveEli);
                        // An empty "bonusFirst" preference means the first-visit dialog hasn't run
                        // yet. The flag is written before the dialog is shown, so later responses
                        // skip it for as long as the stored value lasts. This branch passes a
                        // fixed literal, not receiveEli.
                        if (SPUtils.get(context, "bonusFirst", "").equals("")) {
                            SPUtils.put(context, "bonusFirst", "finish");
                            BonusTwoSelectDialog dialog = new BonusTwoSelectDialog("13个");
                            dialog.show(context.getFragmentManager(), initTag());
                        }
                    } else if (baseBean.getData().status.equals("2")) {
                        if (baseBean.getData().totalRecord.bonusPool < 0) {
                            allBonusText.setText("0.000");
                        } else {
                            allBonusText.setText(GuorenUtils.getNumStr3Down((baseBean.getData().totalRecord.bonusPool)));
                        }
                        getBonusTitleText.setText(BaseTextUtils.changeTextColor(context.getResources().getString(R.string.bonus_hasgetbonus) +
                                GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().totalRecord.totalMoney)) +
                                context.getResources().getString(R.string.bonus_yuan), context.getResources().getColor(R.color.bonus_money), 6, 6 + GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().totalRecord.totalMoney)).length()));
                        if (Double.parseDouble(baseBean.getData().totalRecord.totalMoney) == 0) {
                            historyText.setVisibility(View.GONE);
                            historyImage.setVisibility(View.GONE);
                        }
                        bonusButton.setClickable(true);
                        //需要在request请求的时候就赋值
                        receiveEli = baseBean.getData().receiveEli + "个";
                        L.i("----receiveEli----" + receiveEli);
                        if (SPUtils.get(context, "bonusFirst", "").equals("")) {
                            SPUtils.put(context, "bonusFirst", "finish");
                            // Unlike the other branches, status "2" gives the first-visit dialog
                            // the freshly set receiveEli.
                            BonusTwoSelectDialog dialog = new BonusTwoSelectDialog(receiveEli);
                            dialog.show(context.getFragmentManager(), initTag());
                        }
                    } else {
                        if (baseBean.getData().totalRecord.bonusPool < 0) {
                            allBonusText.setText("0.000");
                        } else {
                            allBonusText.setText(GuorenUtils.getNumStr3Down((baseBean.getData().totalRecord.bonusPool)));
                        }
                        bonusButton.setText(baseBean.getData().msg);
                        bonusButton.setClickable(false);
                        bonusButton.setTextColor(context.getResources().getColor(R.color.bonus_unclick_test));
                        bonusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bonus_btn_no_selector));
                        getBonusTitleText.setText(BaseTextUtils.changeTextColor(context.getResources().getString(R.string.bonus_hasgetbonus) +
                                GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().totalRecord.totalMoney)) +
                                context.getResources().getString(R.string.bonus_yuan), context.getResources().getColor(R.color.bonus_money), 6, 6 + GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().totalRecord.totalMoney)).length()));
                        if (Double.parseDouble(baseBean.getData().totalRecord.totalMoney) == 0) {
                            historyText.setVisibility(View.GONE);
                            historyImage.setVisibility(View.GONE);
                        }
                        //需要在request请求的时候就赋值
                        receiveEli = baseBean.getData().receiveEli + "个";
                        L.i("----receiveEli----" + receiveEli);
                        if (SPUtils.get(context, "bonusFirst", "").equals("")) {
                            SPUtils.put(context, "bonusFirst", "finish");
                            BonusTwoSelectDialog dialog = new BonusTwoSelectDialog("13个");
                            dialog.show(context.getFragmentManager(), initTag());
                        }
                    }
                    // Runs after any of the four branches, including maintenance status "0", so
                    // the content view is shown whenever the response was 200 with data.
                    showContent();
                } else {
                    showError();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // On a transport failure the error view is shown, and the button stays unclickable
                // as the reset left it.
                super.onError(call, e);
                showError();
            }
        });
    }

    @Override
    public void initView() {
        // Title views are looked up before bindViews so both sets are ready before the title text
        // is set.
        actionBarAssignViews();
        bindViews();
        titleView.setText(context.getResources().getString(R.string.bonus_title));
        // Both share buttons in the title bar are hidden on this page; the title-bar text view is
        // left unchanged.
        titleShareRightButton.setVisibility(View.GONE);
        titleShareLeftButton.setVisibility(View.GONE);
        context = getActivity();
    }

    //获得当前页面布局
    @Override
    public int layoutId() {
        return R.layout.frag_bonus;
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bonus_help:

                openBonusDetail();
                break;
            case R.id.tv_getbonus_history:
            case R.id.iv_bonus_history:
            case R.id.tv_bonus_title_getbonus:
                intent2Activity(context, BonusHistoryActivity.class);
                break;
            case R.id.bonus_btn:
                // Disabling the button before sending stops repeated taps from sending more claims
                // while one is pending. It becomes clickable again on a non-200 or failed claim,
                // or when refrash sees status "2".
                bonusButton.setClickable(false);
                requestBonusGet();
                break;
            case R.id.tv_bonus_invite:
                // Opens the invite-friends page in WebViewActivity. The URL is URL_ACTIVITY_INDEX
                // with "&gopToken=" and the current token appended, joined with "&" rather than
                // "?".
                Intent intent = new Intent(context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_INVITE_FRIENDS);
                bundle.putString(WebConstants.KEY_BUNDLE_URL, WebConstants.URL_ACTIVITY_INDEX + "&gopToken=" + GuorenUtils.getGopToken());
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Passes receiveEli from the latest state response under the "mReceiveEli" key; it is null if
     * no response has set it yet.
     */
    private void openBonusDetail() {
        Intent intent = new Intent(context, BonusDetailActivity.class);
        intent.putExtra("mReceiveEli",receiveEli);
        context.startActivity(intent);
    }

    /**
     * Sends a claim. The success branch ends with the button disabled. The failure branches hand
     * the button's state over to refrash. A non-200 response or a transport error re-enables the
     * button.
     */
    private void requestBonusGet() {
        bonusHttp.BonusGet(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean baseBean) {
                handleBonusGet((BonusGetBean) baseBean);
            }

            @Override
            public void onResponse(Object baseBean) {
                handleBonusGet((BonusGetBean) baseBean);
            }

            // Calls the superclass handling first. UpdateData(true) is posted before
            // receiveSuccess is checked, so subscribers hear about every 200 response with data,
            // whether or not the claim succeeded.
            public void handleBonusGet(BonusGetBean baseBean) {
                super.onResponse(baseBean);
                if (baseBean.getStatus() == 200 && baseBean.getData() != null) {
                    ProHelper.eventPost(new UpdateData(true));
                    // receiveSuccess is a string compared with "true"; any other value, including
                    // "TRUE", counts as failure.
                    if (baseBean.getData().receiveSuccess.equals("true")) {
                        if (baseBean.getData().totalRecord.bonusPool < 0) {
                            allBonusText.setText("0.000");
                        } else {
                            allBonusText.setText(GuorenUtils.getNumStr3Down(baseBean.getData().totalRecord.bonusPool));
                        }
                        getBonusTitleText.setText(BaseTextUtils.changeTextColor(context.getResources().getString(R.string.bonus_hasgetbonus) +
                                GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().totalRecord.totalMoney)) +
                                context.getResources().getString(R.string.bonus_yuan), context.getResources().getColor(R.color.bonus_money), 6, 6 + GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().totalRecord.totalMoney)).length()));
                        // History links are shown on every successful claim, without the
                        // zero-total check the state handlers apply.
                        historyText.setVisibility(View.VISIBLE);
                        historyImage.setVisibility(View.VISIBLE);
                        // After a successful claim the button shows bonus_todayhasget and stays
                        // disabled; this handler does not re-request the state.
                        bonusButton.setText(context.getResources().getString(R.string.bonus_todayhasget));
                        bonusButton.setClickable(false);
                        bonusButton.setTextColor(context.getResources().getColor(R.color.bonus_unclick_test));
                        bonusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bonus_btn_no_selector));
                        // A whetherShare of "true" opens the share dialog with the formatted total
                        // plus a fixed suffix. Otherwise the result dialog shows today's bonusNum
                        // (formatted by getNumStr3Down) and bonusMoney (formatted by getNumStr2).
                        if (baseBean.getData().whetherShare.equals("true")) {
                            showShareDialog(GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().totalRecord.totalMoney)) + "元");
                        } else {
                            showGetBonusDialog(GuorenUtils.getNumStr3Down(Double.parseDouble(baseBean.getData().todayRecord.bonusNum)), GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().todayRecord.bonusMoney)));
                        }
                    } else {
                        // A failReason of exactly 1 gets the bonus_todayfinish message; every
                        // other value gets bonus_tryagainlater.
                        if (baseBean.getData().failReason == 1) {
                            BonusGetFailureDialog dialog = new BonusGetFailureDialog(context.getResources().getString(R.string.bonus_todayfinish));
                            dialog.show(context.getFragmentManager(), initTag());
                        } else {
                            BonusGetFailureDialog dialog = new BonusGetFailureDialog(context.getResources().getString(R.string.bonus_tryagainlater));
                            dialog.show(context.getFragmentManager(), initTag());
                        }
                        // Reloads the state so the button's clickability again follows the
                        // server's status.
                        refrash();
                    }
                } else {
                    // A non-200 response or missing data only re-enables the button, so the user
                    // can retry; no error view is shown.
                    bonusButton.setClickable(true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                bonusButton.setClickable(true);
            }
        });
    }

    /**
     * Re-requests the bonus state without the reset that requestBonusIn does, and never calls
     * showContent or showError. Because nothing is reset, fields a branch doesn't touch keep their
     * earlier values; in the status "2" branch, for example, the button text stays whatever it
     * was. Non-200 responses and transport errors re-enable the button.
     */
    public void refrash() {
        bonusHttp.BonusIn(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean baseBean) {
                handleBonusIn((BonusInBean) baseBean);
            }

            @Override
            public void onResponse(Object baseBean) {
                handleBonusIn((BonusInBean) baseBean);
            }

            public void handleBonusIn(BonusInBean baseBean) {
                super.onResponse(baseBean);
                if (baseBean.getStatus() == 200 && baseBean.getData() != null) {
                    if (baseBean.getData().status.equals("0")) {
                        // Sets the placeholder explicitly, since refrash has no reset step before
                        // the request.
                        allBonusText.setText("---");
                        getBonusTitleText.setVisibility(View.GONE);
                        historyText.setVisibility(View.GONE);
                        historyImage.setVisibility(View.GONE);
                        bonusButton.setText(context.getResources().getString(R.string.bonus_systemweihu));
                        bonusButton.setClickable(false);
                        bonusButton.setTextColor(context.getResources().getColor(R.color.bonus_unclick_test));
                        // In this status "0" branch the disabled look comes from the plain
                        // bonus_unclick_bg color, not the bonus_btn_no_selector drawable.
                        bonusButton.setBackgroundColor(context.getResources().getColor(R.color.bonus_unclick_bg));
                        //需要在request请求的时候就赋值
                        receiveEli = baseBean.getData().receiveEli + "个";
                        L.i("----receiveEli----" + receiveEli);
                    } else if (baseBean.getData().status.equals("1")) {
                        if (baseBean.getData().totalRecord.bonusPool < 0) {
                            allBonusText.setText("0.000");
                        } else {
                            allBonusText.setText(GuorenUtils.getNumStr3Down((baseBean.getData().totalRecord.bonusPool)));
                        }
                        getBonusTitleText.setText(BaseTextUtils.changeTextColor(context.getResources().getString(R.string.bonus_hasgetbonus) +
                                GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().totalRecord.totalMoney)) +
                                context.getResources().getString(R.string.bonus_yuan), context.getResources().getColor(R.color.bonus_money), 6, 6 + GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().totalRecord.totalMoney)).length()));
                        if (Double.parseDouble(baseBean.getData().totalRecord.totalMoney) == 0) {
                            historyText.setVisibility(View.GONE);
                            historyImage.setVisibility(View.GONE);
                        }
                        //需要在request请求的时候就赋值
                        receiveEli = baseBean.getData().receiveEli + "个";
                        L.i("----receiveEli----" + receiveEli);
                        bonusButton.setText(baseBean.getData().msg);
                        bonusButton.setClickable(false);
                        bonusButton.setTextColor(context.getResources().getColor(R.color.bonus_unclick_test));
                        bonusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bonus_btn_no_selector));
                    } else if (baseBean.getData().status.equals("2")) {
                        if (baseBean.getData().totalRecord.bonusPool < 0) {
                            allBonusText.setText("0.000");
                        } else {
                            allBonusText.setText(GuorenUtils.getNumStr3Down((baseBean.getData().totalRecord.bonusPool)));
                        }
                        getBonusTitleText.setText(BaseTextUtils.changeTextColor(context.getResources().getString(R.string.bonus_hasgetbonus) +
                                GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().totalRecord.totalMoney)) +
                                context.getResources().getString(R.string.bonus_yuan), context.getResources().getColor(R.color.bonus_money), 6, 6 + GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().totalRecord.totalMoney)).length()));
                        if (Double.parseDouble(baseBean.getData().totalRecord.totalMoney) == 0) {
                            historyText.setVisibility(View.GONE);
                            historyImage.setVisibility(View.GONE);
                        }
                        //需要在request请求的时候就赋值
                        receiveEli = baseBean.getData().receiveEli + "个";
                        L.i("----receiveEli----" + receiveEli);
                        // Enables the button without changing its text or background, so it keeps
                        // the look it had before the reload.
                        bonusButton.setClickable(true);
                    } else {
                        if (baseBean.getData().totalRecord.bonusPool < 0) {
                            allBonusText.setText("0.000");
                        } else {
                            allBonusText.setText(GuorenUtils.getNumStr3Down((baseBean.getData().totalRecord.bonusPool)));
                        }
                        getBonusTitleText.setText(BaseTextUtils.changeTextColor(context.getResources().getString(R.string.bonus_hasgetbonus) +
                                GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().totalRecord.totalMoney)) +
                                context.getResources().getString(R.string.bonus_yuan), context.getResources().getColor(R.color.bonus_money), 6, 6 + GuorenUtils.getNumStr2(Double.parseDouble(baseBean.getData().totalRecord.totalMoney)).length()));
                        if (Double.parseDouble(baseBean.getData().totalRecord.totalMoney) == 0) {
                            historyText.setVisibility(View.GONE);
                            historyImage.setVisibility(View.GONE);
                        }
                        bonusButton.setText(baseBean.getData().msg);
                        bonusButton.setClickable(false);
                        bonusButton.setTextColor(context.getResources().getColor(R.color.bonus_unclick_test));
                        bonusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bonus_btn_no_selector));
                        //需要在request请求的时候就赋值
                        receiveEli = baseBean.getData().receiveEli + "个";
                        L.i("----receiveEli----" + receiveEli);
                        // In refrash, only the fallback status branch can show the first-visit
                        // dialog, and it passes a fixed literal.
                        if (SPUtils.get(context, "bonusFirst", "").equals("")) {
                            SPUtils.put(context, "bonusFirst", "finish");
                            BonusTwoSelectDialog dialog = new BonusTwoSelectDialog("13个");
                            dialog.show(context.getFragmentManager(), initTag());
                        }
                    }
                } else {
                    // A non-200 response or missing data only re-enables the button.
                    bonusButton.setClickable(true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                bonusButton.setClickable(true);
            }
        });
    }

    /**
     * Registers this fragment as the dialog's listener, so a share choice comes back through
     * doShareClick. The dialog is kept in shareDialog so that callback can dismiss it.
     */
    private void showShareDialog(String content) {
        shareDialog = new BonusShareDialog(content);
        shareDialog.setShareClickListener(this);
        shareDialog.show(context.getFragmentManager(), initTag());
    }

    /**
     * The result dialog is kept in getBonusDialog; nothing else in this class reads it afterwards.
     */
    private void showGetBonusDialog(String bonusNumber, String bonusValue) {
        getBonusDialog = new BonusGetBonusDialog(bonusNumber, bonusValue);
        getBonusDialog.show(context.getFragmentManager(), initTag());
    }

    @Override
    public void doShareClick(String title) {
        shareDialog.dismiss();
        share(title);
    }

    /**
     * web_url_tag and the fields below are filled by share(); shareApi also gates
     * onActivityResult.
     */
    public String web_url_tag;
    private ShareFunction shareFunction;
    private View rootView;
    private ClipboardManager clipboardManager;
    private d yaoyouImage3;
    private d yaoyouImage7;
    private d appIconImage;
    String shareNickname;
    private UMShareAPI shareApi;
    String annualized7Return;

    /**
     * Collects share inputs into fields: URL tags, the root content view, the clipboard service,
     * three d instances built from bundled drawables, a nickname, a return figure and the
     * UMShareAPI instance. Each call rebuilds all of them.
     */
    public void share(String content) {
        // Adds the stored "userTag" preference to a fixed query fragment; an empty tag still
        // yields the fragment, with nothing after "appUserTag=".
        web_url_tag = "appOrigin=android&appUserTag=" + SPUtils.get(context, "userTag", "");
        shareFunction = new ShareFunction();
        rootView = context.findViewById(android.R.id.content);
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
        yaoyouImage3 = new d(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.yaoyou3));
        yaoyouImage7 = new d(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.yaoyou7));
        appIconImage = new d(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
        /*获取昵称*/
        String userinfo = (String) SPUtils.get(context, "userinfo", "");
        if (userinfo.equals("")) {
            shareNickname = context.getResources().getString(R.string.bonus_guoxiaomeng);
        } else {
            // The stored preference holds the user-info JSON, which GsonUtil maps onto
            // UserInfoBean to read the nickname.
            UserInfoBean userInfoBean = GsonUtil.json2Bean(userinfo, UserInfoBean.class);
            shareNickname = userInfoBean.getData().getNickname();
            if (shareNickname.equals("")) {
                shareNickname = context.getResources().getString(R.string.bonus_guoxiaomeng);
            }
        }
        // The register URL carries the user tag twice: once as uid and once inside web_url_tag.
        // The result is only logged here.
        String web_url = WebConstants.URL_APP_REGISTER + "uid=" + SPUtils.get(context, "userTag", "") + "&" + web_url_tag;
        L.i(initTag() + web_url);
        // The preference key is the stored phone value followed by "annualized7Return". For
        // example, a stored phone P gives the key P + "annualized7Return". A missing or empty
        // value there falls back to "10.00".
        if (null != SPUtils.get(context, SPUtils.get(context, Constants.user_phone, "") + "annualized7Return", "") && !"".equals(SPUtils.get(context, SPUtils.get(context, Constants.user_phone, "") + "annualized7Return", ""))) {
            annualized7Return = (String) SPUtils.get(context, SPUtils.get(context, Constants.user_phone, "") + "annualized7Return", "");
        } else {
            annualized7Return = "10.00";
        }
        // Assigned last, so onActivityResult starts forwarding only after share() has finished at
        // least once.
        shareApi = UMShareAPI.get(context);
    }

    // 将返回结果转交给友盟分享
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to UMShareAPI only when share() has already set shareApi; before
        // that, only the superclass sees them.
        super.onActivityResult(requestCode, resultCode, data);
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A true message repeats the full reset-and-request path of requestBonusIn and restarts the
     * ring through resetAnimation; false messages are only logged.
     */
    public void onEvent(MoneyFragUpdateData event) {
        L.d(initTag() + "---OnEvent收到了消息：" + event.getMsg());
        if (event.getMsg()) {
            requestBonusIn();
            drawView.resetAnimation();
        }
    }

    /**
     * A true message pauses the ring and switches the page to its loading view; nothing in this
     * class switches it back except a later state response or error.
     */
    public void onEvent(DrawStopEvent event) {
        L.d(initTag() + "---OnEvent收到了消息：" + event.getMsg());
        if (event.getMsg()) {
            drawView.pauseAnimation();
            showLoading();
        }
    }
}
