/*
 * Serves as the start page for sending. Five items lead to a new target, the user's own wallet,
 * the market address, or one of two contact lists, and a list of recent transfer targets sits
 * below them. initData requests the recent records and wires the items. It relies on bindViews,
 * called from initView, having already filled itemViews and the views. The wallet and market items
 * first ask the server for an address and only then open TransfersActivity; when no address
 * exists, they open the page for setting one up. Tapping a recent record turns its type into the
 * page key TransfersActivity expects and passes the target details as extras.
 */
package com.cylerel.wallet.firstmodule.goptransfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.address.GuorenMarketActivity;
import com.cylerel.wallet.minemodule.address.WalletAddressActivity;
import com.cylerel.wallet.minemodule.address.WalletContactsActivity;
import com.cylerel.wallet.project.widget.view.SettingItemView;
import com.cylerel.wallet.model.bean.firstpage.transfergop.RecentTransferRecords;
import com.cylerel.wallet.model.bean.firstpage.transfergop.WalletAddress;
import com.cylerel.wallet.model.bean.minepage.GopMarketAddress;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;
import com.lormetec.base.module.adapter.ProLvAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 页面功能：转果仁首页
 */

public class TransferGuorenActivity extends TitleBarActivity implements View.OnClickListener {
    private SettingItemView newTargetItem, myWalletItem, marketItem;    // 转到新目标、我的钱包、果仁市场
    private SettingItemView guorenContactItem, walletContactItem;    // 转果仁至果仁宝联系人、钱包联系人
    ListView recordListView;  // 最近转账记录展示列表
    ScrollView scrollView;

    /**
     * These hold the last tapped recent record; only RecordItemClickListener writes them.
     */
    String pendingName, pendingAddress, pendingPhone, pendingPhoto; // 未决定

    /**
     * setupItems pairs this array with itemViews and Constants.transfer_item by index, so all
     * three must keep the same order as the add calls in bindViews.
     */
    String[] itemTitles = new String[]{"转到新目标", "转到我的钱包",
            "转到果仁市场", "转到果仁宝联系人", "转到钱包联系人"};  // 功能项标题
    ArrayList<SettingItemView> itemViews = new ArrayList<>();

    // 从这个地方刷新，转账记录显示列表，网络返回并解析成功后
    List<RecentTransferRecords.DataEntity.TransferOutListEntity> recentRecords = new ArrayList<>();
    List<WalletAddress.DataEntity.WalletListEntity> walletAddresses = new ArrayList<>();

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        showLoading();
        requestRecentRecords(); // 获取最近转账列表，待展示
        tvUserTitle.setText("转果仁"); // 页面标题
        titleBtnRight.setVisibility(View.GONE);   // 右半部分全都不需要
        // The title's left button is routed to onClick, where ib_main_left opens HomeActivity.
        titleIbLeft.setOnClickListener(this);
        setupItems();

        // The page is scrolled to the top here and again in onStart, so the five items show first
        // whenever the page returns.
        scrollView.smoothScrollTo(0, 0);
        recordListView.setOnItemClickListener(new RecordItemClickListener(TransferGuorenActivity.this));

    }

    private void requestRecentRecords() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        httpRequest(GuorenHttp.transfer__recent_guoren, params, new RecentTransferCallback(TransferGuorenActivity.this));
    }


    private void setupItems() {
        // The fixed count of 5 needs at least five entries in itemViews and itemTitles, or get
        // throws IndexOutOfBoundsException. Every item except the last draws a bottom line.
        for (int i = 0; i < 5; i++) {
            itemViews.get(i).setItemIcon(Constants.transfer_item[i]);
            itemViews.get(i).setTitle(itemTitles[i]);
            if (i != 4) {
                itemViews.get(i).showBottomLine();
            }
            itemViews.get(i).setOnClickListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
    }

    @Override
    public int layoutId() {
        return R.layout.transfer_guoren;
    }

    private void bindViews() {
        newTargetItem = (SettingItemView) findViewById(R.id.transfer_new_item);
        myWalletItem = (SettingItemView) findViewById(R.id.transfer_mywallet_item);
        marketItem = (SettingItemView) findViewById(R.id.transfer_market_item);
        guorenContactItem = (SettingItemView) findViewById(R.id.transfer_guorencontact_item);
        walletContactItem = (SettingItemView) findViewById(R.id.transfer_walletcontact_item);
        recordListView = (ListView) findViewById(R.id.transfer_guoren_orderrecord_listview);
        scrollView = (ScrollView) findViewById(R.id.transfer_guoren_scrollview);

        // The list is cleared before adding, so a repeated bindViews keeps exactly five entries
        // and the indices stay in place.
        itemViews.clear();
        itemViews.add(newTargetItem);
        itemViews.add(myWalletItem);
        itemViews.add(marketItem);
        itemViews.add(guorenContactItem);
        itemViews.add(walletContactItem);
    }


    String keyword = "";
    String placeholder = "131231sddasdasdadadad";

    /**
     * 查询我的钱包地址列表
     */
    private void requestWalletList() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        httpRequest(GuorenHttp.wallet_list, params, new WalletListCallback(TransferGuorenActivity.this));
    }

    /**
     * 查询果仁市场信息
     */
    private void requestMarketQuery() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        httpRequest(GuorenHttp.guoren_market_query, params, new MarketQueryCallback(TransferGuorenActivity.this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.transfer_new_item:    // 转到新目标
                intent2Activity(activity, NewTargetActivity.class);
                break;
            case R.id.transfer_mywallet_item:    // 转到我的钱包
                // No page opens here. WalletListCallback decides where to go once the wallet list
                // arrives, and the market item works the same way.
                requestWalletList();
                break;
            case R.id.transfer_market_item:    // 转到果仁市场
                requestMarketQuery();
                break;
            case R.id.transfer_guorencontact_item:   // 转到果仁宝联系人
                // Both contact items open the same WalletContactsActivity. The value under
                // transfer_contacts_key tells that page which kind of contacts to list, and its
                // getPageTag reads it.
                intent2Activity(activity, WalletContactsActivity.class,
                        Constants.transfer_contacts_key, Constants.contacts_guroenbao_value);
                break;
            case R.id.transfer_walletcontact_item:   // 转到钱包联系人
                intent2Activity(activity, WalletContactsActivity.class,
                        Constants.transfer_contacts_key, Constants.contacts_wallet_value);
                break;
            case R.id.ib_main_left:
                // Finishing after HomeActivity opens removes this page from the back stack.
                intent2Activity(activity, HomeActivity.class);
                finish();
                break;
        }
    }


    /**
     * transfer/recent: the recent targets fill recentRecords and the record list (name, and masked
     * phone or address).
     */
    static class RecentTransferCallback extends RequestResult<RecentTransferRecords> {
        final TransferGuorenActivity activity;

        RecentTransferCallback(TransferGuorenActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(RecentTransferRecords bean) {
            super.onResponse(bean);
            // On a failed answer, the list keeps its previous adapter and contents.
            if (bean.getStatus() == 200 && bean.getData() != null && bean.getData().getTransferOutList() != null) {
                activity.recentRecords.clear();
                activity.recentRecords.addAll(bean.getData().getTransferOutList());
                activity.recordListView.setAdapter(new ProLvAdapter(activity.recentRecords) {
                    @Override
                    public View getView(int position, View view, ViewGroup parent) {
                        // Row views are reused when the ListView hands one back; a new one is
                        // inflated only when none is given.
                        if (view == null) {
                            view = View.inflate(activity, R.layout.lv_transfer_records, null);
                        }
                        RecentTransferRecords.DataEntity.TransferOutListEntity record = activity.recentRecords.get(position);
                        ((TextView) view.findViewById(R.id.trans_lvitem_title)).setText(record.getName());
                        ((TextView) view.findViewById(R.id.trans_lvitem_address)).setText(TextUtils.isEmpty(record.getPhone())
                                ? GuorenUtils.getMaskAddress(record.getAddress()) : GuorenUtils.getMaskPhone(record.getPhone()));
                        return view;
                    }
                });
            }
        }
    }

    /**
     * A tapped record becomes the pending target, and the transfer page opens for it (page key by
     * its type, as TransfersActivity reads them).
     */
    static class RecordItemClickListener implements AdapterView.OnItemClickListener {
        final TransferGuorenActivity activity;

        RecordItemClickListener(TransferGuorenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RecentTransferRecords.DataEntity.TransferOutListEntity record = activity.recentRecords.get(position);
            activity.pendingName = record.getName();
            activity.pendingAddress = record.getAddress();
            activity.pendingPhone = record.getPhone();
            activity.pendingPhoto = record.getPhoto();
            // GOP_CONTACT 3, WALLET_CONTACT 2, ME_WALLET 0, GOP_MARKET 1
            int page = new int[]{3, 2, 0, 1}[Arrays.asList(BusinessConstant.transfer_type).indexOf(record.getType())];
            Bundle bundle = new Bundle();
            bundle.putInt(Constants.transfer_page_key, page);
            // Page 3 (app contact) sends the phone as the target; every other page sends the
            // address.
            bundle.putString("phone_or_address", page == 3 ? activity.pendingPhone : activity.pendingAddress);
            bundle.putInt("personId", record.getPersonId());
            bundle.putInt("default_walletid", record.getWalletId());
            bundle.putString("name", activity.pendingName);
            bundle.putString("photo", activity.pendingPhoto);
            activity.startActivity(new Intent(activity, TransfersActivity.class).putExtras(bundle));
        }
    }

    /**
     * wallet/list: transfers to the first wallet address; without one, the wallet address page opens.
     */
    static class WalletListCallback extends RequestResult<WalletAddress> {
        final TransferGuorenActivity activity;

        WalletListCallback(TransferGuorenActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(WalletAddress bean) {
            super.onResponse(bean);
            // A failed answer leaves the user on this page and does nothing else.
            if (bean.getStatus() != 200 || bean.getData() == null) {
                return;
            }
            // The server's list replaces walletAddresses. A null or empty list sends the user to
            // WalletAddressActivity instead of the transfer page.
            activity.walletAddresses = bean.getData().getWalletList();
            if (activity.walletAddresses == null || activity.walletAddresses.isEmpty()) {
                activity.intent2Activity(activity, WalletAddressActivity.class);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(Constants.transfer_page_key, Constants.trans_mywallet_value);
            // The first wallet in the answer becomes the default target, and its id and address go
            // as extras.
            bundle.putInt("default_walletid", activity.walletAddresses.get(0).getId());
            bundle.putString("phone_or_address", activity.walletAddresses.get(0).getAddress());
            activity.startActivity(new Intent(activity, TransfersActivity.class).putExtras(bundle));
        }
    }

    /**
     * user/gopMarketAddress: transfers to the market address; without one, the market address page
     * opens.
     */
    static class MarketQueryCallback extends RequestResult<GopMarketAddress> {
        final TransferGuorenActivity activity;

        MarketQueryCallback(TransferGuorenActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(GopMarketAddress bean) {
            super.onResponse(bean);
            if (bean.getStatus() != 200 || bean.getData() == null) {
                return;
            }
            // A null or empty market address sends the user to GuorenMarketActivity instead of the
            // transfer page.
            if (TextUtils.isEmpty(bean.getData().getGopMarketAddress())) {
                activity.intent2Activity(activity, GuorenMarketActivity.class);
                return;
            }
            activity.intent2Activity(activity, TransfersActivity.class, Constants.transfer_page_key, Constants.trans_market_value,
                    "phone_or_address", bean.getData().getGopMarketAddress());
        }
    }
}
