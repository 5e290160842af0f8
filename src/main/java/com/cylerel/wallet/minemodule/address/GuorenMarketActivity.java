/*
 * Manages the user's single market address: it loads it from the server when the screen opens,
 * lets the user add one by scanning a QR code, delete it from a swipe menu, and go on to a
 * transfer to it. queryMarketAddress, addMarketAddress and deleteMarketAddress each post the token
 * (add also posts the scanned text). On status 200 they update marketAddress, addressList, the
 * adapter and setButtonClickable together, so the list, the add area and the transfer button stay
 * in step. The transfer button first runs a real-name check whose answer in doUpdateForUser picks
 * the next page, a verification prompt, a logout or an error. Leaving by back or the left title
 * button posts an AddressMoreUpdate carrying the current address.
 */
package com.cylerel.wallet.minemodule.address;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.DensityUtils;
import com.lormetec.base.utils.PermisssionUtils;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.UI.FlipAnimation;
import com.cylerel.wallet.firstmodule.goptransfer.TransfersActivity;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.minepage.GopMarketAddress;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.mine.AddressMoreUpdate;
import com.cylerel.wallet.model.http.GuorenHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.NoviceGuideDialog;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for the swipe menu, the flip animation's progress, the user
 * query presenter and the two-button dialog, so each of those callbacks below runs on this
 * instance.
 */
public class GuorenMarketActivity extends TitleBarActivity implements SwipeMenuListView.OnMenuItemClickListener, FlipAnimation.InterpolatedTimeListener, GuorenUserPresenter.UserQueryResultWatcher, TwoSelectDialog.DialogFragmentClickImpl {

    SwipeMenuListView addressListView;
    private Button transferButton;
    ImageButton titleLeftButton, titleRightButton;
    private TextView titleLabel;
    TextView addAddressHint, addAddressText, addAddressTips;
    EditText addressInput;
    View footerView;
    LinearLayout addAddressLayout;
    FrameLayout addAddressFrame;

    /**
     * Holds at most one address, because every path that adds to it clears it first; the adapter
     * shows this same list, so changes need notifyDataSetChanged or a new adapter.
     */
    AddressAdapter adapter;
    /**
     * An empty string means no address is stored; this is the value reported in AddressMoreUpdate
     * on leaving and passed on by startNextPage.
     */
    String marketAddress = "";
    List<String> addressList = new ArrayList<>();

    boolean hasMarketAddress;
    /**
     * Mirrors the transfer button's enabled state, which is true exactly while an address is
     * stored; tryStartScan also reads it to refuse a second scan.
     */
    private boolean buttonClickable;
    private int requestCode;

    boolean hideAddButton = false;            //true时隐藏添加按钮、显示地址输入区
    /**
     * Reset to false by each startFlipAnimation, so interpolatedTime swaps the views only once per
     * run.
     */
    boolean animationHalfway = false;         //判断动画是否走了一半
    FlipAnimation flipAnimation;              //翻转动画
    TextView hintText;
    private TwoSelectDialog confirmDialog;

    private void initViews() {
        titleLeftButton = (ImageButton) findViewById(R.id.scan_title_left);
        titleRightButton = (ImageButton) findViewById(R.id.scan_title_right);
        titleLabel = (TextView) findViewById(R.id.tv_scan_title);
        // These views live in the footer, so footerView must already be inflated; initView calls
        // this only after addFooterView.
        addressInput = (EditText) footerView.findViewById(R.id.add_content);
        transferButton = (Button) footerView.findViewById(R.id.address_btn_transfer);
        addAddressHint = (TextView) footerView.findViewById(R.id.address_add);
        addAddressTips = (TextView) footerView.findViewById(R.id.add_address_tips);
        addAddressText = (TextView) footerView.findViewById(R.id.address_add_text);
        addAddressLayout = (LinearLayout) footerView.findViewById(R.id.add_address_ll);
        addAddressFrame = (FrameLayout) footerView.findViewById(R.id.address_add_fl);

    }

    @Override
    public int layoutId() {
        return R.layout.activity_guoren_market;
    }

    @Override
    public int actionBarLayoutID() {
        return R.layout.titlebar_scan;
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();

        addressListView = (SwipeMenuListView) findViewById(R.id.address_market_smlv);
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_wallet_address_bottom, null);
        addressListView.addFooterView(footerView);
        View headerview = LayoutInflater.from(this).inflate(R.layout.lv_add_address_header, null);
        addressListView.addHeaderView(headerview);
        RelativeLayout topLayout = (RelativeLayout) headerview.findViewById(R.id.address_top_bg);
        ImageView ivTip = (ImageView) headerview.findViewById(R.id.address_top_icon);
        topLayout.setBackgroundResource(R.drawable.grsc_bg);
        ivTip.setVisibility(View.GONE);
        initViews();
        titleLabel.setText("我的碧谷网");
        initSwipeMenu();
        addressInput.setHint("");
        addAddressHint.setHint("扫一扫 添加碧谷网果仁地址");
        SpannableString addressTextSpan = new SpannableString(getString(R.string.market_address_desc));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true); //spannable字体大小
        // Enlarges only the first 13 characters of the description to 16 (the true flag makes the
        // size density-independent); the string resource must be at least 13 characters long or
        // setSpan throws.
        addressTextSpan.setSpan(sizeSpan, 0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addAddressText.setText(addressTextSpan);
    }

    @Override
    public void initData() {
        queryMarketAddress();
        // The query runs asynchronously, so its result arrives after the menu listener is attached
        // here.
        addressListView.setOnMenuItemClickListener(this);
    }

    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem;
                // Every row gets one red delete item 70 dp wide; onMenuItemClick runs the delete
                // for view type 0.
                deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
                        63, 37)));
                // set item width
                deleteItem.setWidth(DensityUtils.dp2px(context, 70));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        addressListView.setMenuCreator(creator);
    }

    /**
     * Dispatches by view id for the title buttons, the add hint and the transfer button.
     */
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.scan_title_left:
                L.i("--isHaveMarket--" + hasMarketAddress);
                AddressMoreUpdate updateEvent = new AddressMoreUpdate();
                updateEvent.isWalletAddress = false;
                updateEvent.hadMarketAdd = marketAddress;
                ProHelper.eventPost(updateEvent);
                finish();
                break;
            // No break here: the right title button falls through to the add hint's case and
            // starts the same camera-permission and scan flow.
            case R.id.scan_title_right:

            case R.id.address_add:
                // Request code 104 is matched in onRequestPermissionsResult, which also calls
                // tryStartScan once the user grants the camera.
                PermisssionUtils.requestPermissionActivity(this, Manifest.permission.CAMERA, 104, new PermisssionUtils.PermissionMethodInterface() {
                    @Override
                    public void run() {
                        tryStartScan();
                    }
                });

                break;
            case R.id.address_btn_transfer:
                // Stays unclickable until doUpdateForUser handles the check result, so repeated
                // taps don't start more queries meanwhile.
                transferButton.setClickable(false);
                checkNameAuth();
                break;

        }
    }

    private void tryStartScan() {
        // buttonClickable is true only while an address is stored, so a second scan is refused
        // until the swipe delete clears it.
        if (!buttonClickable) {
            openScanner();
        } else {
            ToastUtils.showLong(context, "将地址左滑删除后可重新扫码");
        }
    }

    private void openScanner() {
        Intent scanIntent = new Intent(this, CaptureActivity.class);
        // The request code is 0; onActivityResult switches on the result code alone.
        startActivityForResult(scanIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The scanner returns its text under the "result" key; it is written into the
                    // input first because addMarketAddress reads the address from there.
                    String result = bundle.getString("result");
                    addressInput.setText(result);
                    // checkAddress screens the scan; addMarketAddress still applies its own
                    // emptiness and length rule afterwards.
                    boolean isQRCode = CheckUtils.checkAddress(result);
                    if (isQRCode) {
                        addMarketAddress();
                    } else {
                        showInvalidQrToast();
                    }

                }
                break;
            default:
                break;
        }
    }

    private void showInvalidQrToast(){
        ToastUtils.showShort(context,"请扫描正确的二维码");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 104:
                // An empty grantResults array is treated like a denial, which opens the settings
                // dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// Permission Granted
                    L.i(initTag() + "---摄像头权限被允许");
                    tryStartScan();
                } else {// Permission Denied
                    L.i(initTag() + "---摄像头权限被拒绝 was denied !");
                    PermisssionUtils.showSettingDialog(this, getString(R.string.permission_camera_desc), false);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 开始翻转动画
     */
    private void startFlipAnimation() {
        // The animation rotates around the frame's center; before layout, width and height are 0
        // and the pivot falls on the corner.
        float centerX = addAddressFrame.getWidth() / 2.0f;
        float centerY = addAddressFrame.getHeight() / 2.0f;
        flipAnimation = new FlipAnimation(centerX, centerY, false);
        if (flipAnimation != null) {
            flipAnimation.setInterpolatedTimeListener(this);
            // fillAfter keeps the end state of the rotation once the animation finishes.
            flipAnimation.setFillAfter(true);
            addAddressFrame.startAnimation(flipAnimation);
            animationHalfway = false;
        }
    }

    @Override
    public void onBackPressed() {
        L.i("--isHaveMarket--" + hasMarketAddress);
        AddressMoreUpdate updateEvent = new AddressMoreUpdate();
        // Posts the same event as the left title button, so the previous screen learns the current
        // address however this one is left.
        updateEvent.hadMarketAdd = marketAddress;
        updateEvent.isWalletAddress = false;
        ProHelper.eventPost(updateEvent);
        finish();
    }

    //第一次进入显示遮罩层
    public void noviceGuide() {
        // The flag is read with a default of false, so the guide dialog shows whenever the flag
        // has never been stored.
        boolean noviceGuideSet = (Boolean) SPUtils.get(this, "shaomiao_novice_guide", false);
        if (!noviceGuideSet) {
            DialogFragment dialog = new NoviceGuideDialog("shaomiao");
            dialog.show(getFragmentManager(), initTag());
        }
    }

    //查询果仁地址
    public void queryMarketAddress() {
        // params is shared by all requests in this activity, so each request clears it before
        // adding its own values.
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        httpRequest(GuorenHttp.gopMarket_info, params, new RequestResult() {
            @Override
            public void onResponse(BaseBean result) {
                handleQueryResult((GopMarketAddress) result);
            }

            @Override
            public void onResponse(Object result) {
                handleQueryResult((GopMarketAddress) result);
            }

            // Both onResponse overloads route here; any status other than 200 leaves the screen
            // unchanged.
            public void handleQueryResult(GopMarketAddress dto) {
                super.onResponse(dto);
                if (dto.getStatus() == 200) {
                    showContent();
                    noviceGuide();
                    marketAddress = dto.getData().getGopMarketAddress();
                    if (!TextUtils.isEmpty(marketAddress)) {
                        L.i("isHaveMarket=true;-----" + "查询有地址");
                        hasMarketAddress = true;
                        // Hides the scan area, since only one address can be stored at a time.
                        addAddressFrame.setVisibility(View.GONE);
                        addressList.clear();
                        addressList.add(marketAddress);
                        setButtonClickable(true);
                    } else {
                        L.i("isHaveMarket=false;-----" + "查询无地址");
                        hasMarketAddress = false;
                        addressList.clear();
                        setButtonClickable(false);
                    }
                    // The adapter is created here, or in addMarketAddress if still missing.
                    // deleteMarketAddress calls notifyDataSetChanged on it, so it relies on this
                    // query or an add having succeeded first.
                    adapter = new AddressAdapter(addressList, context);
                    addressListView.setAdapter(adapter);
                }
            }
        });
    }


    //删除果仁地址
    public void deleteMarketAddress() {
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        // Deleting removes the server record by token alone, without sending the address.
        httpRequest(GuorenHttp.gopMarket_delete, params, new RequestResult<BaseBean>() {
            @Override
            public void onResponse(BaseBean dto) {
                super.onResponse(dto);
                if (dto.getStatus() == 200) {
                    hasMarketAddress = false;
                    marketAddress = "";
                    L.i("isHaveMarket=true;-----" + "删除地址");
                    addressList.clear();
                    adapter.notifyDataSetChanged();
                    // Restores the add area: hint shown, input row hidden, input emptied, so the
                    // next scan starts from a blank state.
                    addAddressFrame.setVisibility(View.VISIBLE);
                    addAddressHint.setVisibility(View.VISIBLE);
                    addAddressLayout.setVisibility(View.GONE);
                    addressInput.setText("");
                    setButtonClickable(false);
                }
            }
        });
    }


    // swipe menu listView item事件监听抽取
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The position is ignored because the list holds at most one address; the local list
        // empties only after the server answers 200.
        switch (menu.getViewType()) {
            case 0:
                deleteMarketAddress();
                break;
        }
        return false;

    }

    /*****
     * 添加果仁地址
     */
    private void addMarketAddress() {
        // The trimmed length must be 67 or 68: for example 66 and 69 both fail the strict bounds
        // and show the invalid-address toast, while blank text is caught first with its own toast.
        int contentLenght = addressInput.getText().toString().trim().length();
        if (TextUtils.isEmpty(addressInput.getText().toString().trim())) {
            ToastUtils.showShort(context, "地址不能为空");
        } else {
            if (contentLenght > 66 && contentLenght < 69) {
                String gopToken = GuorenUtils.getGopToken();
                params.clear();
                params.put("gopToken", gopToken);
                params.put("gopMarketAddress", addressInput.getText().toString().trim());
                httpRequest(GuorenHttp.gopMarket_add, params, new RequestResult<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean dto) {
                        super.onResponse(dto);
                        if (dto.getStatus() == 200) {
                            marketAddress = addressInput.getText().toString().trim();
                            hasMarketAddress = true;
                            addressList.clear();
                            addressList.add(addressInput.getText().toString().trim());
                            // The adapter exists only if a query succeeded earlier; otherwise it
                            // is created here over the same list.
                            if (adapter == null) {
                                adapter = new AddressAdapter(addressList, context);
                                addressListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            addAddressFrame.setVisibility(View.GONE);
                            setButtonClickable(true);
                            ToastUtils.showShort(context, "添加成功");
                        }
                    }
                });
            } else {
                ToastUtils.showShort(context, "请输入正确的碧谷网地址");
            }
        }
    }

    public void setButtonClickable(boolean clickable) {
        // Keeps the button and the flag in step; callers use this instead of setting either one
        // alone.
        transferButton.setEnabled(clickable);
        buttonClickable = clickable;
    }

    @Override
    public void interpolatedTime(float interpolatedTime) {
        //判断动画是否执行到一半
        if (interpolatedTime > 0.5f && animationHalfway == false) {
            animationHalfway = true;
            L.i(initTag() + "---interpolatedTime:" + interpolatedTime);
            addAddressHint.setVisibility(hideAddButton ? View.GONE : View.VISIBLE);
            addAddressLayout.setVisibility(hideAddButton ? View.VISIBLE : View.GONE);
        }


    }

    private void startNextPage(boolean isAuthName) {
        Intent intent;
        Bundle bundle = new Bundle();
        if (isAuthName) {
            intent = new Intent(context, NameAuthenActivity.class);
            bundle.putInt("authen_psd_tag", 11);  //跳转到认证页面接收的参数
        } else {
            intent = new Intent(context, TransfersActivity.class);
        }
        // Added for both targets, so the verification page receives the same transfer type and
        // address as the transfer page.
        bundle.putInt(Constants.transfer_page_key, Constants.trans_market_value);
        bundle.putString("phone_or_address", marketAddress);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 发起个人信息的查询，看查否已经实名认证
     */
    private void checkNameAuth() {
        // A new presenter is made on each tap; its answer arrives in doUpdateForUser under tag 2.
        GuorenUserPresenter mPresenter = new GuorenUserPresenter();
        mPresenter.addUserQueryResultWatcher(this);
        mPresenter.getUserIsNamed();
    }

    @Override
    public void doUpdateForUser(int update_tag, Object result) {
        // Tag 2 is the real-name query started by checkNameAuth; other tags are ignored.
        switch (update_tag) {
            case 2:
                // Status 200 opens the transfer page, 400 asks for identity verification, 300
                // clears the login and asks to sign in again; a null result or any other status
                // shows a request error.
                if (result != null && ((BaseBean) result).getStatus() == 200) {
                    startNextPage(false);
                } else if (result != null && ((BaseBean) result).getStatus() == 400) {
                    showNameAuthDialog();
                } else if (result != null && ((BaseBean) result).getStatus() == 300) {
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(getString(R.string.token_disable_login_again));
                } else {
                    ToastUtils.showLong(context, getString(R.string.request_error));
                }
                // Re-enabled for every outcome of tag 2, undoing the setClickable(false) from
                // onclick.
                transferButton.setClickable(true);
                break;
        }
    }

    private void showNameAuthDialog() {
        // Kept in a field so that doPositiveClick and doNegativeClick can dismiss it.
        confirmDialog = new TwoSelectDialog();
        confirmDialog.setSelectButtonClick(this);
        confirmDialog.setDialogText(getString(R.string.name_authen_title),
                getString(R.string.pleace_identity_for_security),
                getString(R.string.name_authen_ok),
                getString(R.string.name_authen_no));
        confirmDialog.show(getFragmentManager(), initTag());
    }

    @Override
    public void doPositiveClick() {
        // Opens the verification page, then closes the prompt.
        startNextPage(true);
        confirmDialog.dismiss();
    }

    @Override
    public void doNegativeClick() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }
}
