/*
 * Shows the user's wallet address list and lets them add an address by scanning a QR code, remove
 * it with a swipe, and start a transfer to it. initData loads the list from the server. A
 * non-empty result keeps only the first wallet's address and id, hides the add frame and enables
 * the transfer button; an empty result or a successful delete disables it. The buttonClickable
 * flag set by setButtonClickable gates both sides: scanning is offered only while it is false, so
 * at most one address is held at a time. The transfer button first checks whether the user is
 * name-authenticated, then opens either the transfer page or the authentication page with the same
 * wallet extras, and leaving the screen posts an AddressMoreUpdate carrying the current address.
 */
package com.cylerel.wallet.minemodule.address;

import android.Manifest;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.UI.Rotate3dAnimation;
import com.cylerel.wallet.firstmodule.goptransfer.TransfersActivity;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.WalletList;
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
 * 钱包地址界面
 */

public class WalletAddressActivity extends TitleBarActivity implements

        Rotate3dAnimation.InterpolatedTimeListener,
        GuorenUserPresenter.UserQueryResultWatcher, TwoSelectDialog.DialogFragmentClickImpl {


    EditText addressInput;
    TextView addressHint, addressTips, addressAddText, addressDesc4, addressDesc2, addressDesc3;
    ImageView addressIcon;
    LinearLayout addressAddLayout;
    Button transferButton;
    FrameLayout addressAddFrame;
    View bottomView;
    SwipeMenuListView walletListView;
    AddressAdapter walletAdapter;
    /**
     * Read once when the activity is constructed; the list and delete requests reuse it, while
     * addWalletAddress fetches a fresh token for its own request.
     */
    String gopToken = GuorenUtils.getGopToken();
    /**
     * Address of the first wallet from the last query: null until a query returns a wallet, and an
     * empty string after a delete. It is posted back on exit and passed to the next page.
     */
    String walletAddress;
    /**
     * Id of the first wallet from the last non-empty query; stays 0 until one arrives and is not
     * reset after a delete.
     */
    int defaultWalletId = 0;
    /**
     * Adapter data; cleared on every query and delete, after which it holds at most the one first
     * address.
     */
    List<String> walletAddresses = new ArrayList<>();
    /**
     * Full response of the last non-empty query; deleteWallet maps a swiped position to a wallet
     * id through it.
     */
    WalletList walletList;
    ImageButton titleLeftButton, titleRightButton;
    TextView titleLabel;
    private TextView titleText;//标题
    private TwoSelectDialog twoSelectDialog;

    @Override
    public int layoutId() {
        return R.layout.activity_wallet_address;
    }

    @Override
    public int actionBarLayoutID() {
        return R.layout.titlebar_scan;
    }

    private boolean addressAvailable;
    Rotate3dAnimation flipAnimation;
    Context context;
    private SwipeMenuCreator menuCreator;

    /**
     * True while a wallet is on file; it mirrors the transfer button's enabled state and blocks
     * new scans.
     */
    private boolean buttonClickable;

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        context = this;

        // The list view is looked up inside initSwipeMenu, so this call must come before the
        // footer and header are attached to it.
        initSwipeMenu();

        // Most input views live in this footer rather than in the activity layout, so initViews
        // can only run after it has been inflated.
        bottomView = LayoutInflater.from(this).inflate(R.layout.layout_wallet_address_bottom, null);
        walletListView.addFooterView(bottomView);
        View view = LayoutInflater.from(this).inflate(R.layout.lv_add_address_header, null);
        walletListView.addHeaderView(view);

        initViews();
        titleText.setText("我的钱包");
        addressInput.setHint("");
        addressHint.setHint("扫一扫 添加钱包地址");

        addressAddText.setText(R.string.wallet_address_desc);
        transferButton.setText("转GOP到钱包");
        addressTips.setText(getString(R.string.transfer_gop_to_this_address_can_safekeep_offline));

        SpannableString ss = new SpannableString(getString(R.string.wallet_address_desc));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);

        // Enlarges the first 11 characters to 16dp; the string resource must be at least 11
        // characters long, or setSpan throws.
        ss.setSpan(ass, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addressAddText.setText(ss);
        addressDesc2.setText(getString(R.string.wallet_address_desc2));
        addressDesc3.setText(getString(R.string.wallet_address_desc3));
        addressDesc4.setVisibility(View.GONE);
        addressIcon.setVisibility(View.GONE);
    }

    /**
     * Gives rows of view type 0 a 70dp red delete item and routes a tap on it to deleteWallet with
     * that row's position. The swipe start and end callbacks do nothing.
     */
    private void initSwipeMenu() {
        walletListView = (SwipeMenuListView) findViewById(R.id.address_wallet_lv);
        menuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 0:
                        addDeleteItem(menu);
                        break;
                }
            }

            private void addDeleteItem(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        WalletAddressActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                deleteItem.setWidth(DensityUtils.dp2px(context, 70));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        walletListView.setMenuCreator(menuCreator);
        walletListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (menu.getViewType()) {
                    case 0:
                        deleteWallet(position);
                        break;
                }
                return false;

            }
        });
        walletListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

    }

    @Override
    public void initData() {
        queryWalletList();
    }


    @Override
    public void onBackPressed() {
        // Posts the current address so listeners see whether a wallet exists now; after a delete
        // it carries an empty string.
        AddressMoreUpdate updateRecord = new AddressMoreUpdate();
        updateRecord.isWalletAddress = true;
        updateRecord.hadWalletAdd = walletAddress;
        ProHelper.eventPost(updateRecord);
        finish();
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.scan_title_left:
                AddressMoreUpdate update = new AddressMoreUpdate();
                update.hadWalletAdd = walletAddress;
                update.isWalletAddress = true;
                ProHelper.eventPost(update);
                finish();
                break;
            // No break: the scan button falls through to the add-address case, so both request the
            // camera permission with request code 104, which onRequestPermissionsResult matches.
            case R.id.scan_title_right:
                // 扫描按钮
            case R.id.address_add:
                // 请求摄像头权限
                PermisssionUtils.requestPermissionActivity(WalletAddressActivity.this
                        , Manifest.permission.CAMERA
                        , 104
                        , new PermisssionUtils.PermissionMethodInterface() {
                            @Override
                            public void run() {
                                scanIfAllowed();
                            }
                        });
                break;
            case R.id.address_btn_transfer:
                // Kept unclickable until doUpdateForUser handles the authentication result, so
                // repeated taps cannot start several queries.
                transferButton.setClickable(false);
                checkUserNamed();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the scanner only when no wallet is on file. With one present, the user is told to
     * swipe-delete it first, which keeps a single address.
     */
    private void scanIfAllowed() {
        if (!buttonClickable) {
            startCaptureActivity();
        } else {
            ToastUtils.showLong(context, "将地址左滑删除后可重新扫码");

        }
    }

    private void startCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // Request code 0; onActivityResult does not check the code and treats any OK result as a
        // scan.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The scanner returns its text under the "result" extra. It is written into the input
            // first because addWalletAddress reads the address back from addressInput.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String result = bundle.getString("result");
                addressInput.setText(result);

                // CheckUtils screens the scanned text first, and addWalletAddress then applies its
                // own emptiness and length checks.
                if (CheckUtils.checkAddress(result)) {
                    addWalletAddress();
                } else {
                    showScanError();
                }
            }
        }
    }

    private void showScanError() {
        ToastUtils.showShort(context, "请扫描正确的二维码");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 104:
                // An empty grant array is treated like a denial and leads to the settings dialog
                // instead of the scanner.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 获取摄像头权限成功
                    L.i(initTag() + "---摄像头权限被允许");
                    scanIfAllowed();
                } else {
                    // 获取摄像头权限失败
                    L.i(initTag() + "---摄像头权限被拒绝 was denied !");
                    PermisssionUtils.showSettingDialog(this, getString(R.string.permission_camera_desc), false);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private boolean animationTriggered;

    /**
     * Flips addressAddFrame about its centre using its measured size, so the frame must already be
     * laid out. Resetting animationTriggered lets interpolatedTime swap the views once during this
     * run.
     */
    private void startFlipAnimation() {
        final float centerX = addressAddFrame.getWidth() / 2.0f;
        final float centerY = addressAddFrame.getHeight() / 2.0f;
        flipAnimation = new Rotate3dAnimation(centerX, centerY, false);
        if (flipAnimation == null) return;
        flipAnimation.setInterpolatedTimeListener(this);
        flipAnimation.setFillAfter(true);
        addressAddFrame.startAnimation(flipAnimation);
        animationTriggered = false;
    }

    /**
     * Chooses what the flip reveals: true shows the add layout and hides the hint, false does the
     * reverse.
     */
    boolean addHidden = false;

    /**
     * The three title views come from the activity's title bar; all the others are looked up in
     * bottomView.
     */
    private void initViews() {
        titleLeftButton = (ImageButton) findViewById(R.id.scan_title_left);
        titleRightButton = (ImageButton) findViewById(R.id.scan_title_right);
        titleText = (TextView) findViewById(R.id.tv_scan_title);
        addressInput = (EditText) bottomView.findViewById(R.id.add_content);
        transferButton = (Button) bottomView.findViewById(R.id.address_btn_transfer);
        addressHint = (TextView) bottomView.findViewById(R.id.address_add);
        addressTips = (TextView) bottomView.findViewById(R.id.add_address_tips);
        addressAddText = (TextView) bottomView.findViewById(R.id.address_add_text);
        addressAddLayout = (LinearLayout) bottomView.findViewById(R.id.add_address_ll);
        addressDesc4 = (TextView) bottomView.findViewById(R.id.address_add_desc4);
        addressDesc2 = (TextView) bottomView.findViewById(R.id.address_add_desc2);
        addressDesc3 = (TextView) bottomView.findViewById(R.id.address_add_desc3);
        addressIcon = (ImageView) bottomView.findViewById(R.id.address_iv_desc2);
        addressAddFrame = (FrameLayout) bottomView.findViewById(R.id.address_add_fl);
    }

    /**
     * Shows the scanning guide dialog only while the stored flag is false. It runs after every
     * successful list query, and this method never sets the flag itself.
     */
    public void noviceGuide() {
        boolean isFirstIn = (boolean) SPUtils.get(this, "shaomiao_novice_guide", false);
        if (!isFirstIn) {
            NoviceGuideDialog noviceGuideDialog = new NoviceGuideDialog("shaomiao");
            FragmentManager manager = getFragmentManager();
            String tag = initTag();
            //显示dialog
            if (!(noviceGuideDialog instanceof DialogFragment)) {
                noviceGuideDialog.show(manager, tag);
            } else {
                VdsAgent.showDialogFragment(noviceGuideDialog, manager, tag);
            }
        }
    }

    //region-------------------------------获取钱包地址---------------------------------------------------------------

    final void queryWalletList() {
        // params is shared by every request in this activity, so it is cleared first to drop keys
        // such as walletId or address left over from an earlier call.
        params.clear();
        params.put("gopToken", gopToken);
        httpRequest(GuorenHttp.wallet_list, params, new RequestResult() {
            @Override
            public void onResponse(BaseBean response) {
                // Both response overloads cast to WalletList and share one parser.
                parseWalletList((WalletList) response);
            }

            @Override
            public void onResponse(Object response) {
                parseWalletList((WalletList) response);
            }

            public void parseWalletList(WalletList response) {
                super.onResponse(response);
                // Any status other than 200 leaves the fields, list, adapter and button untouched.
                if (response.getStatus() == 200) {
                    // Only the first wallet is used and any others are ignored. For example,
                    // wallets A and B yield walletAddress A, defaultWalletId of A, and a one-row
                    // list.
                    if (response.getData().getWalletList().size() > 0) {
                        walletAddress = response.getData().getWalletList().get(0).getAddress();
                        defaultWalletId = response.getData().getWalletList().
                                get(0).getId();
                        showContent();
                        walletAddresses.clear();
                        walletAddresses.add(response.getData().getWalletList().get(0).getAddress());
                        walletList = response;

                        addressAddFrame.setVisibility(View.GONE);
                        // Enables transfer and, through buttonClickable, blocks further scans
                        // until this wallet is deleted.
                        setButtonClickable(true);
                    } else {
                        walletAddresses.clear();
                        setButtonClickable(false);
                    }
                    // A new adapter is built on each query, so the list also refreshes after an
                    // add triggers a reload.
                    walletAdapter = new AddressAdapter(walletAddresses, context);
                    walletListView.setAdapter(walletAdapter);

                    noviceGuide();

                    L.i(initTag() + "queryWallet");
                }
            }
        });
    }

    /**
     * Looks up the wallet at the swiped position in walletList, so that field must hold the last
     * non-empty query. On a 200 response the screen returns to its empty state: the list is
     * cleared, the add frame and hint are shown, the add layout is hidden, the input is emptied
     * and scanning is allowed again.
     */
    private void deleteWallet(int position) {

        int walletId = walletList.getData().getWalletList().get(position).getId();

        params.clear();
        params.put("gopToken", gopToken);
        params.put("walletId", walletId);
        httpRequest(GuorenHttp.wallet_delete, params, new RequestResult<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                super.onResponse(response);
                if (response.getStatus() == 200) {
                    walletAddress = "";
                    L.i("isHaveMarket=" + true + ";" + "-----删除地址");

                    walletAddresses.clear();
                    walletAdapter.notifyDataSetChanged();
                    addressAddFrame.setVisibility(View.VISIBLE);
                    addressHint.setVisibility(View.VISIBLE);
                    addressAddLayout.setVisibility(View.GONE);

                    addressInput.setText("");

                    setButtonClickable(false);
                }
            }
        });
    }

    private void addWalletAddress() {
        int addressSize = addressInput.getText().toString().trim().length();
        if (!TextUtils.isEmpty(addressInput.getText().toString().trim())) {
            // Only trimmed lengths of 35, 36, 67 or 68 characters are sent. Any other length gets
            // a format error toast, and empty input gets a separate one.
            if (addressSize == 67 || addressSize == 68 || addressSize == 35 || addressSize == 36) {
                final String gopToken = GuorenUtils.getGopToken();
                params.clear();
                params.put("gopToken", gopToken);
                params.put("address", addressInput.getText().toString().trim());
                // Sends the address as the default wallet; on 200 the list is reloaded so the
                // fields, adapter and button follow the server.
                params.put("defaultWallet", true);
                httpRequest(GuorenHttp.wallet_add, params, new RequestResult<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        super.onResponse(response);
                        if (response.getStatus() == 200) {
                            queryWalletList();
                            ToastUtils.showShort(context, "添加成功");
                        }
                    }
                });
            } else {
                ToastUtils.showShort(context, "请输入正确的钱包地址");
            }
        } else {
            ToastUtils.showShort(context, "地址不能为空");
        }
    }

    //endregion

    public void setButtonClickable(boolean buttonClickable) {
        // Updates the button's enabled state and the scan gate together so the two never disagree.
        transferButton.setEnabled(buttonClickable);
        this.buttonClickable = buttonClickable;
    }

    @Override
    public void interpolatedTime(float interpolatedTime) {
        // Called during the animation with its progress. Past the halfway point the hint and add
        // layout are swapped once. For example, at 0.51 with animationTriggered false the swap
        // happens, and the flag then blocks it for 0.6 and every later frame.
        if (interpolatedTime > 0.5f && !animationTriggered) {
            L.i(initTag() + "---interpolatedTime:" + interpolatedTime);
            animationTriggered = true;
            addressHint.setVisibility((addHidden ? View.GONE : View.VISIBLE));
            addressAddLayout.setVisibility((addHidden ? View.VISIBLE : View.GONE));
        }
    }

    //region-------------------------------实名认证和打开转账界面---------------------------------------------------------------

    private void openTransferPage(boolean isNameAuthenPage) {
        Intent intent;
        Bundle bundle = new Bundle();

        // Both targets receive the same page key, wallet id and address; the name-authentication
        // page also gets authen_psd_tag set to 12.
        if (isNameAuthenPage) {
            intent = new Intent(context, NameAuthenActivity.class);
            bundle.putInt("authen_psd_tag", 12);
        } else {
            intent = new Intent(context, TransfersActivity.class);
        }

        bundle.putInt(Constants.transfer_page_key, Constants.trans_mywallet_value);
        bundle.putInt("default_walletid", defaultWalletId);
        bundle.putString("phone_or_address", walletAddress);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    private void checkUserNamed() {
        // A new presenter is created per tap with this activity registered as its watcher; the
        // result is handled in doUpdateForUser.
        GuorenUserPresenter userPresenter = new GuorenUserPresenter();
        userPresenter.addUserQueryResultWatcher(this);
        userPresenter.getUserIsNamed();
    }

    @Override
    public void doUpdateForUser(int queryType, Object object) {
        // Only query type 2 is handled. Status 200 opens the transfer page, 400 asks for name
        // authentication, 300 clears the stored user info, and null or any other status shows a
        // request error. Each branch then makes the transfer button clickable again.
        switch (queryType) {
            case 2:
                if (object != null && ((BaseBean) object).getStatus() == 200) {
                    openTransferPage(false);
                } else if (object != null && ((BaseBean) object).getStatus() == 400) {
                    // 未实名认证
                    showNameAuthDialog();
                } else if (object != null && ((BaseBean) object).getStatus() == 300) {
                    ProjectPresenter.getInstance().clearUserInfo(); // 登录失效，清除用户信息
                    ToastUtils.showLong(getString(R.string.token_disable_login_again));
                } else {
                    ToastUtils.showLong(context, getString(R.string.request_error));
                }
                transferButton.setClickable(true);
                break;
        }
    }

    private void showNameAuthDialog() {
        twoSelectDialog = new TwoSelectDialog();
        twoSelectDialog.setSelectButtonClick(this);
        twoSelectDialog.setDialogText(getString(R.string.name_authen_title), getString(R.string.pleace_identity_for_security), getString(R.string.name_authen_ok), getString(R.string.name_authen_no));
        FragmentManager manager = getFragmentManager();
        String tag = initTag();
        if (!(twoSelectDialog instanceof DialogFragment)) {
            twoSelectDialog.show(manager, tag);
        } else {
            VdsAgent.showDialogFragment(twoSelectDialog, manager, tag);
        }
    }

    @Override
    public void doPositiveClick() {
        // The dialog field was set in showNameAuthDialog, and it is dismissed only after the
        // authentication page has been started.
        openTransferPage(true); // 进入实名认证界面
        twoSelectDialog.dismiss();
    }

    @Override
    public void doNegativeClick() {
        // Guarded because the dialog field stays null until showNameAuthDialog has run.
        if (twoSelectDialog!=null){
            twoSelectDialog.dismiss();
        }
    }

    //endregion


}
