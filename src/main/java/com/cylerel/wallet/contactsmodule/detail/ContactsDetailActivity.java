/*
 * Shows one contact's details from Intent extras and launches the follow-up screens. initView
 * binds the views, then bindData reads page_tag (default 2) to choose a layout. The linked-contact
 * layout shows phone, nickname, remark and real name; the wallet-contact layout shows a masked
 * address and the name. onclick opens RemarkNameActivity with the contact id, or TransfersActivity
 * with a bundle built in goTransfer. A remark that comes back is written into the view. Both back
 * paths return CODE_CONTACT_DETAIL, which ContactsFragment checks before reloading its list.
 */
package com.cylerel.wallet.contactsmodule.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetec.base.ImageLoaderProvider;
import com.lormetec.base.util.log.LogUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.goptransfer.TransfersActivity;
import com.cylerel.wallet.model.constant.AvatarResources;
import com.cylerel.wallet.model.constant.IntentKeys;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactsDetailActivity extends TitleBarActivity {

    private CircleImageView avatarView;
    private TextView nickView, phoneView, nameView,realNameView, remarkView;
    private ImageView realNameIcon;
    private int personId;
    /**
     * Set when a remark result arrives; the result code sent on exit is the same either way.
     */
    private boolean remarkChanged = false;
    String personName;
    String address;
    String nickName, phone, picture;
    private String realName, remark;
    int pageTag;


    @Override
    public int layoutId() {
        return R.layout.contact_detail_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBtnRight.setVisibility(View.GONE);
        // initViews must run first, because bindData writes into the views it finds.
        initViews();
        bindData();
    }

    private void bindData(){
        Intent intent=getIntent();
        // A missing extra defaults to 2, the linked-contact layout.
        pageTag = intent.getIntExtra("page_tag", 2);
        picture = intent.getStringExtra("sendPicture");

        // A non-empty picture URL is loaded into the avatar. Otherwise page 2 gets the GOP avatar
        // and every other value gets the wallet avatar.
        if(picture != null && !picture.equals("")){
            ImageLoaderProvider.getImageLoader().load(picture).into(avatarView);
        }else {
            if(pageTag == 2){
                avatarView.setImageResource(AvatarResources.GOP_CONTACT_AVATAR);
            }else {
                avatarView.setImageResource(AvatarResources.WALLET_CONTACT_AVATAR);
            }

        }

        phone = intent.getStringExtra("sendPhone");
        nickName = intent.getStringExtra("sendNick");
        personName = intent.getStringExtra("sendName");
        address = intent.getStringExtra("sendAddress");
        remark = intent.getStringExtra("sendRemark");
        realName = intent.getStringExtra("sendRealName");
        LogUtils.info(initTag() + "--sendAddress--" + address+"---sendNick---"+nickName);

            // Only pageTag 2 takes the linked-contact branch; any other value, 3 included, shows
            // the wallet layout.
            if(pageTag == 2){
                tvUserTitle.setText("果仁宝联系人");
                phoneView.setText(phone);
                // A null or empty nickname shows the "未命名用户" placeholder instead.
                if(nickName != null && !nickName.equals("")){
                    nickView.setText(nickName);
                }else {
                    nickView.setText("未命名用户");
                }

                if(remark != null && !remark.equals("")){
                    remarkView.setVisibility(View.VISIBLE);
                    remarkView.setText("备注名：" + remark);
                }else {
                    remarkView.setVisibility(View.GONE);
                }

                // 进行显示真实姓名还是进行实名认证显示
                if(realName != null && !realName.equals("")){
                    // A known real name hides the verification icon and shows the name; without
                    // one, the icon shows and the name line is hidden.
                    realNameIcon.setVisibility(View.GONE);
                    realNameView.setVisibility(View.VISIBLE);
                    realNameView.setText("真实姓名：" + realName);
                }else {
                    realNameIcon.setVisibility(View.VISIBLE);
                    realNameView.setVisibility(View.GONE);
                }

            }else {
                tvUserTitle.setText("钱包联系人");
                // The wallet address is shown masked by the utility. The name goes in the nickname
                // line, and the separate name view is hidden.
                phoneView.setText(GuorenUtils.getMaskAddress(address));
                nickView.setText(personName);
                nameView.setVisibility(View.GONE);
            }

            // Defaults to 0 when absent. This id is what the remark and transfer screens receive.
            personId = intent.getIntExtra("id", 0);

    }

    private void initViews() {
        avatarView = (CircleImageView) findViewById(R.id.contact_head);
        nickView = (TextView) findViewById(R.id.contact_nick);
        phoneView = (TextView) findViewById(R.id.contact_phone);
        nameView = (TextView) findViewById(R.id.contact_name);
        realNameIcon=(ImageView) findViewById(R.id.contact_icon);
        realNameView = (TextView) findViewById(R.id.contact_realName);
        remarkView = (TextView) findViewById(R.id.contact_remark);
    }

    public void onclick(View view) {
        switch (view.getId()){
            case R.id.header_back_iv:
                // The same code ContactsFragment's onActivityResult tests for, so going back makes
                // the list refresh.
                setResult(IntentKeys.CODE_CONTACT_DETAIL) ;
                finish();
                break;
            case R.id.contact_set_remark:
                Intent intent=new Intent(ContactsDetailActivity.this, RemarkNameActivity.class);
                intent.putExtra("personId", personId);
                // The reply is handled in onActivityResult only when the result code also equals
                // CODE_REMARK_NAME.
                startActivityForResult(intent, IntentKeys.CODE_REMARK_NAME);
                break;
            case R.id.contact_transform:
                goTransfer();
                break;
        }
    }

    private void goTransfer() {
        Intent intent=new Intent(ContactsDetailActivity.this, TransfersActivity.class);
        Bundle bundle = new Bundle();
        // Page 2 transfers to GOP by phone, and page 3 to a wallet by address. Any other value
        // sets neither key, yet personId, name and photo are still sent.
        if (pageTag == 2) {
            bundle.putInt(IntentKeys.TRANSFER_TYPE, IntentKeys.TRANSFER_TO_GOP);
            bundle.putString("phone_or_address",phone);
        }else if(pageTag == 3){
            bundle.putInt(IntentKeys.TRANSFER_TYPE, IntentKeys.TRANSFER_TO_WALLET);
            bundle.putString("phone_or_address",address);
        }
        bundle.putInt("personId", personId);
        bundle.putString("name", personName);
        bundle.putString("photo", picture);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /*
     * 设置备注名返回后更新显示
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When both codes match, this reads the "remark" string extra from the returned Intent.
        if(requestCode == IntentKeys.CODE_REMARK_NAME && resultCode == IntentKeys.CODE_REMARK_NAME){
            // Page 2 shows it as a remark label. Otherwise it replaces the nickname line, which in
            // the wallet layout holds the name.
            if(pageTag == 2){
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setText("备注名：" + data.getStringExtra("remark"));
            }else {
                nickView.setText(data.getStringExtra("remark"));
            }

            remarkChanged = true;
        }
    }


    @Override
    public void onBackPressed() {
        // Skips super.onBackPressed and finishes directly, so the result code is set before
        // closing.
        setResult(IntentKeys.CODE_CONTACT_DETAIL) ;
        finish();
    }
}
