/*
 * Runs the transfer home screen: a ListView whose header holds two rows, one opening the contact
 * list and one pushing a new-recipient fragment, and whose list positions map to recent transfer
 * records. initView inflates the header and collects its two rows into itemViews, and initData
 * then labels those rows, sets the host activity's title bar and attaches click listeners, so
 * initData needs initView to have run first. A tapped record becomes a Bundle for
 * TransfersActivity, with keys chosen by the record's type. TransferRecordAdapter draws the same
 * record type with an icon and a masked phone or address.
 */
package com.cylerel.wallet.firstmodule.goptransfer.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.module.adapter.ProLvAdapter;
import com.lormetec.base.utils.DensityUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.goptransfer.TransferGopActivity;
import com.cylerel.wallet.firstmodule.goptransfer.TransfersActivity;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.contactsmodule.ContactsActivity;
import com.cylerel.wallet.model.bean.firstpage.transfergop.RecentTransferRecords;
import com.cylerel.wallet.model.bean.firstpage.transfergop.WalletAddress;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.constant.ResourcesConstants;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.project.widget.view.SettingItemView;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferHomeFragment extends BaseFragment implements View.OnClickListener {

    ListView contactsListView;
    /**
     * Indexed in step with itemViews and ResourcesConstants.transfer_item, so index 0 labels the
     * contacts row and index 1 the new-recipient row.
     */
    String itemTitles[] = {"转给我的联系人", "转给新朋友"}; //item的标题
    /**
     * Filled by initHeaderItems in the fixed order contacts then new target; setupItemViews
     * depends on that order and on the size being 2.
     */
    ArrayList<SettingItemView> itemViews = new ArrayList<>();
    View headerView;
    private SettingItemView newTargetItem;
    private SettingItemView contactsItem;

    /**
     * Read by TransferItemClickListener by list position minus one, so its indices must line up
     * with the adapter rows below the header.
     */
    List<RecentTransferRecords.DataEntity.TransferOutListEntity> transferRecords = new ArrayList<>();

    List<WalletAddress.DataEntity.WalletListEntity> walletAddresses = new ArrayList<>();
    /**
     * Overwritten by TransferRecordAdapter.getView for each row it draws, so these hold whichever
     * row was bound last.
     */
    String selectedName;
    String selectedPhone;
    String selectedAddress;
    String selectedPhoto = null;

    private void findTransferListView(){
          contactsListView = (ListView) mContentView.findViewById(R.id.transfer_lv_contacts);
    }

    /**
     * Must run after headerView is inflated, because both rows are looked up inside the header and
     * not in mContentView.
     */
    private void initHeaderItems(){
        newTargetItem = (SettingItemView)headerView.findViewById(R.id.transiv_new_target);
        contactsItem = (SettingItemView)headerView.findViewById(R.id.transiv_guoren_contacts);

        // Clearing first keeps the list at exactly two entries if initView runs again, which the
        // fixed loop in setupItemViews relies on.
        itemViews.clear();
        itemViews.add(contactsItem);
        itemViews.add(newTargetItem);

        for (int i = 0; i < itemViews.size(); i++){
            // Both sizes are given in dp and converted to pixels for the current screen density
            // before being passed on.
            itemViews.get(i).setIconSize(DensityUtils.dp2px(getActivity(), 35), DensityUtils.dp2px(getActivity(), 55));
        }
    }

    @Override
    public int layoutId() {
        return  R.layout.activity_transfer_guoren;
    }

    @Override
    public boolean activityState() {
        return  true;
    }

    @Override
    protected void initView() {
        super.initView();

        // The list view must be found before a header can be added to it.
        findTransferListView();
        headerView = View.inflate(context, R.layout.layout_trans_home_header, null);
        contactsListView.addHeaderView(headerView);
        initHeaderItems();
    }

    private void setupItemViews() {
        // Fixed at 2 because itemViews, itemTitles and transfer_item each have two entries in
        // matching order.
        for (int i=0; i<2; i++) {
            itemViews.get(i).setItemIcon(ResourcesConstants.transfer_item[i]);
            itemViews.get(i).setTitle(itemTitles[i]);

            // Only the upper row (contacts) gets a divider, which separates it from the
            // new-recipient row below.
            if(i == 0){
                itemViews.get(i).showBottomLine();
            }
            itemViews.get(i).setOnClickListener(TransferHomeFragment.this);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The casts below assume the host is a TransferGopActivity; any other host throws
        // ClassCastException.
        initEmptyState();
        ((TransferGopActivity)getActivity()).tvUserTitle.setText(getResources().getText(R.string.gop_transfer));
        ((TransferGopActivity)getActivity()).titleBtnRight.setVisibility(View.GONE);

        setupItemViews();
        // Record taps go through the ListView listener, while the two header rows use this
        // fragment's onClick.
        contactsListView.setOnItemClickListener(new TransferItemClickListener());

        ((TransferGopActivity)getActivity()).titleIbLeft.setOnClickListener(this);
    }

    /**
     * Turns a tapped list position into the arguments TransfersActivity reads: a page key,
     * "phone_or_address", an id and the display name and photo.
     */
    class TransferItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            L.i(initTag() + "-------lv：position--" + (position - 1));

            //减去header的位置
            int pos = position - 1;
            // The header view occupies ListView position 0, so pos -1 is a header tap and is
            // ignored here; its own rows handle their clicks.
            if(pos == -1){
                return;
            }

            Intent intent = new Intent(getActivity(), TransfersActivity.class);
            //传递参数
            Bundle bundle = new Bundle();

            // Type index 0 sends the phone and personId; index 1 sends the address and personId,
            // or walletId when personId is 0; index 2 sends the address as "default_walletid"
            // data; index 3 sends only the address.
            if(transferRecords.get(pos).getType().equals(BusinessConstant.transfer_type[0])){
                bundle.putInt(Constants.transfer_page_key, Constants.trans_cylerel_contacts);
                bundle.putString("phone_or_address", transferRecords.get(pos).getPhone());
                bundle.putInt("personId", transferRecords.get(pos).getPersonId());
            }else if(transferRecords.get(pos).getType().equals(BusinessConstant.transfer_type[1])){
                bundle.putInt(Constants.transfer_page_key, Constants.trans_wallet_contacts_value);
                bundle.putString("phone_or_address", transferRecords.get(pos).getAddress());

                // A personId of 0 is treated as no person, e.g. a record with personId 0 and
                // walletId 12 sends personId 12.
                if(transferRecords.get(pos).getPersonId() != 0) {
                    bundle.putInt("personId", transferRecords.get(pos).getPersonId());
                }else {
                    bundle.putInt("personId", transferRecords.get(pos).getWalletId());
                }
            }else if(transferRecords.get(pos).getType().equals(BusinessConstant.transfer_type[2])){
                bundle.putInt(Constants.transfer_page_key, Constants.trans_mywallet_value);
                bundle.putString("phone_or_address", transferRecords.get(pos).getAddress());
                bundle.putInt("default_walletid", transferRecords.get(pos).getWalletId());
            }else if(transferRecords.get(pos).getType().equals(BusinessConstant.transfer_type[3])){
                bundle.putInt(Constants.transfer_page_key, Constants.trans_market_value);
                bundle.putString("phone_or_address", transferRecords.get(pos).getAddress());
            }
            // Name and photo are added for every type, even when no type matched and no page key
            // was set.
            bundle.putString("name", transferRecords.get(pos).getName());
            bundle.putString("photo", transferRecords.get(pos).getPhoto());
            intent.putExtras(bundle);

            startActivity(intent);
        }
    }

    /**
     * Binds each record to a recycled row view, picking the icon and the masked subtitle from the
     * record's type.
     */
    class TransferRecordAdapter extends ProLvAdapter {
        List<RecentTransferRecords.DataEntity.TransferOutListEntity> records;

        public TransferRecordAdapter(List records){
            super(records);
            TransferRecordAdapter.this.records = records;
            L.i(initTag() + "list的集合大小：" + records.size());
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            RecordViewHolder viewHolder;

            // A new row is inflated only when no recycled view is given; its holder is stored in
            // the tag so later calls skip the findViewById lookups.
            if(view == null){
                viewHolder  = new RecordViewHolder();
                view = View.inflate(getActivity(), R.layout.lv_transfer_records, null);
                viewHolder.icon = (ImageView)view.findViewById(R.id.trans_lvitem_icon);
                // Captures the layout's own icon before any image is loaded, so recycled rows of
                // types 2 and 3 can be reset to it.
                viewHolder.defaultIcon = viewHolder.icon.getDrawable();
                viewHolder.titleView = (TextView)view.findViewById(R.id.trans_lvitem_title);
                viewHolder.addressView = (TextView)view.findViewById(R.id.trans_lvitem_address);
                view.setTag(viewHolder);
            }else {
                viewHolder = (RecordViewHolder)view.getTag();
            }

            selectedName = records.get(i).getName();
            selectedPhone = records.get(i).getPhone();
            selectedAddress = records.get(i).getAddress();
            selectedPhoto = records.get(i).getPhoto();

            if(records.get(i).getType().equals(BusinessConstant.transfer_type[0])){
                L.i(initTag() + ":position---" + i + "---photo--" + selectedPhoto);
                // An empty photo URL falls back to a local drawable; otherwise Picasso loads the
                // URL into the recycled ImageView.
                if(TextUtils.isEmpty(selectedPhoto)){
                    viewHolder.icon.setImageResource(R.drawable.he_icon);
                }else {
                    ProHelper.getPicassoHelper().load(selectedPhoto).into(viewHolder.icon);
                }

                if(selectedPhone != null){
                    // The phone is shown through GuorenUtils.getMaskPhone rather than in full.
                    viewHolder.addressView.setText(GuorenUtils.getMaskPhone(selectedPhone));
                }
                if(!TextUtils.isEmpty(selectedName)){
                    viewHolder.titleView.setText(selectedName);
                }else {
                    viewHolder.titleView.setText("未命名用户");
                }
            }else if(records.get(i).getType().equals(BusinessConstant.transfer_type[2])){
                //图标不变
                viewHolder.icon.setImageDrawable(viewHolder.defaultIcon);
            }else if(records.get(i).getType().equals(BusinessConstant.transfer_type[3])){
                //图标不变
                viewHolder.icon.setImageDrawable(viewHolder.defaultIcon);
            }else  if(records.get(i).getType().equals(BusinessConstant.transfer_type[1])){
                viewHolder.icon.setImageResource(R.drawable.zgr_qblxr);
            }

            // Every type other than index 0 shows a masked wallet address and falls back to an
            // unnamed-address title.
            if(!records.get(i).getType().equals(BusinessConstant.transfer_type[0])){
                if(selectedAddress != null){
                    viewHolder.addressView.setText(GuorenUtils.getMaskAddress(selectedAddress));
                }
                if(!TextUtils.isEmpty(selectedName)){
                    viewHolder.titleView.setText(selectedName);
                }else {
                    viewHolder.titleView.setText("未命名地址");
                }
            }
            return view;
        }
    }

    /**
     * Caches one row's child views and the icon the layout started with.
     */
    class RecordViewHolder {
        ImageView icon;
        Drawable defaultIcon;
        TextView titleView;
        TextView addressView;
    }

    private void initEmptyState(){
    }

    /***
     * 说明：view点击监听
     * ***/
    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.title_ib_left:
                // Back closes every activity stacked above HomeActivity and posts UpdateData(true)
                // on the event bus for listeners to refresh.
                ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                ProHelper.eventPost(new UpdateData(true));
                break;
            case R.id.transiv_guoren_contacts:
                intent2Fragment(context, ContactsActivity.class, "contacts_list_key",0);
                break;
            case R.id.transiv_new_target:
                // Pushes NewTargetFragment onto the fragment back stack, so back returns to this
                // screen.
                commitBackStackFragment(new NewTargetFragment(), "NewTargetFragment");
                break;
            default:
                break;
        }
    }
}
