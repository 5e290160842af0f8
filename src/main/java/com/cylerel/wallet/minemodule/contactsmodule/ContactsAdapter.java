/*
 * Binds ContactJavaBean.DataEntry rows to item_contactslist views for a ListView and groups them
 * under letter headers. A row's section is the character code of the first character of its sort
 * letters. A row shows the header when it is the first row of that section, and hides its divider
 * when the next row starts a new section. Rows of one letter must therefore sit next to each other
 * in the list. pageType picks what a row shows and where a tap goes: 0 and 2 show the phone
 * number, other values show a masked address.
 */
package com.cylerel.wallet.minemodule.contactsmodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.goptransfer.TransfersActivity;
import com.cylerel.wallet.minemodule.contactsmodule.detail.ContactsDetailActivity;
import com.cylerel.wallet.model.bean.firstpage.ContactJavaBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 联系人界面的Adapter
 */
public class ContactsAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Holds the caller's list by reference. The fragment passes its sourceDataList, so refilling
     * that list and calling notifyDataSetChanged updates the rows.
     */
    private List<ContactJavaBean.DataEntry> contacts = null;
    private Activity activity;
    private ContactsFragment fragment;
    /**
     * Scratch value used only inside getView while deciding divider visibility.
     */
    int nextSection = -1;
    /**
     * 0 means transfer by phone, 1 transfer by address, and any other value opens the contact
     * detail screen.
     */
    int pageType;

    public ContactsAdapter(ContactsFragment fragment, Activity activity, List<ContactJavaBean.DataEntry> contacts, int pageType) {
        this.fragment = fragment;
        this.activity = activity;
        this.contacts = contacts;
        this.pageType = pageType;
        L.i("--page_tag:" + pageType);
    }

    /**
     * Swaps in a new list reference, for example a filtered one, and redraws.
     */
    public void setContacts(List<ContactJavaBean.DataEntry> mContactJavaBeanList) {
        this.contacts = mContactJavaBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        final ContactJavaBean.DataEntry dataEntry = contacts.get(position);

        // Inflates and caches child views only for a new row. Recycled rows reuse the ViewHolder
        // stored in the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_contactslist, null);
            viewHolder.settingItem = (RelativeLayout) view.findViewById(R.id.setting_item);
            viewHolder.nameText = (TextView) view.findViewById(R.id.contact_name);
            viewHolder.catalogText = (TextView) view.findViewById(R.id.txt_catalog);
            viewHolder.lineView = (TextView) view.findViewById(R.id.contact_line);
            viewHolder.phoneText = (TextView) view.findViewById(R.id.contact_phone);
            viewHolder.headImage = (CircleImageView) view.findViewById(R.id.contact_head);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // For example, a row whose sort letters are "A" gets section 65.
        int section = getSectionForPosition(position);
        // With rows A, A, B: row 0's next row is also A, so the divider shows; row 1's next row is
        // B, so the divider is hidden.
        if (position < contacts.size() - 1) {
            nextSection = getSectionForPosition(position + 1);
            if (nextSection != section) {
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }
        }
        // The last row has no following row, so its divider is always hidden.
        if (position == contacts.size() - 1) {
            viewHolder.lineView.setVisibility(View.GONE);

        }
        // The header shows only on the first row of a section. With rows A, A, B, rows 0 and 2
        // show "A" and "B", and row 1 shows none.
        if (position == getPositionForSection(section)) {
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(dataEntry.getSortLetters());
        } else {
            viewHolder.catalogText.setVisibility(View.GONE);

        }

        final String contactPersonName = contacts.get(position).getContactPersonName();
        final String gopUserNick = contacts.get(position).getGopUserNick();
        final String realName = contacts.get(position).getRealName();
        String name = contacts.get(position).getName();
        // A null or empty name gets a placeholder: an unnamed user on phone pages (0, 2) and an
        // unnamed address on the others.
        if (name == null || name.equals("")) {
            if (pageType == 0 || pageType == 2) {
                name = "未命名用户";
            } else {
                name = "未命名地址";
            }
        }
        L.i("---contactPersonName--" + contactPersonName + "--userNick--" + gopUserNick + "--name--" + name);

        viewHolder.nameText.setText(name);
        // Phone pages show the raw phone number. Other pages show the address through
        // GuorenUtils.getMaskAddress.
        if (pageType == 0 | pageType == 2) {
            viewHolder.phoneText.setText(contacts.get(position).getPhone());
        } else {
            viewHolder.phoneText.setText(GuorenUtils.getMaskAddress(contacts.get(position).getAddress()));
        }
        final String picture = contacts.get(position).getPicture();
        // A non-empty picture URL is loaded with Picasso. Without one, phone pages show the
        // default head icon and address pages hide the image.
        if (picture != null && !picture.equals("")) {
            viewHolder.headImage.setVisibility(View.VISIBLE);
            ProHelper.getPicassoHelper().load(picture).into(viewHolder.headImage);
        } else {
            if (pageType == 0 | pageType == 2) {
                viewHolder.headImage.setVisibility(View.VISIBLE);
                viewHolder.headImage.setImageResource(R.drawable.he_icon);
            } else {
                viewHolder.headImage.setVisibility(View.GONE);
            }
        }
        /**
         * 整个联系人条目的点击事件
         */
        final int id = contacts.get(position).getId();
        // Row values are captured as finals for the click listener. The listener is replaced on
        // every bind, so a recycled view always acts on its current row.
        final String phone = contacts.get(position).getPhone();
        final String address = contacts.get(position).getAddress();
        final String displayName = name;
        viewHolder.settingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Transfer by phone: passes the id, display name, photo, nick, remark, real name
                // and phone, plus the cylerel-contacts page key.
                if (pageType == 0) {//按手机号转账
                    Intent intent = new Intent(activity, TransfersActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("personId", id);
                    bundle.putString("name", displayName);
                    bundle.putString("photo", picture);
                    bundle.putString("sendNick", gopUserNick);
                    bundle.putString("sendRemark", contactPersonName);
                    bundle.putString("sendRealName", realName);
                    bundle.putString("phone_or_address", phone);
                    bundle.putInt(Constants.transfer_page_key, Constants.trans_cylerel_contacts);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else if (pageType == 1) {//按地址转账
                    // Transfer by address: sends the address under the same "phone_or_address"
                    // key, with the wallet-contacts page key.
                    Intent intent = new Intent(activity, TransfersActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("personId", id);
                    bundle.putString("name", displayName);
                    bundle.putString("photo", picture);
                    bundle.putString("phone_or_address", address);
                    bundle.putInt(Constants.transfer_page_key, Constants.trans_wallet_contacts_value);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                } else {//联系人条目点击进入联系人列表某一项详情
                    // Opens the detail screen for a result, using Constants.contactsCode as the
                    // request code. ContactsFragment.onActivityResult compares against the same
                    // code.
                    Intent intent = new Intent(activity, ContactsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("page_tag", pageType);
                    bundle.putString("sendAddress", address);
                    bundle.putString("sendName", displayName);
                    bundle.putString("sendNick", gopUserNick);
                    bundle.putString("sendRemark", contactPersonName);
                    bundle.putString("sendRealName", realName);
                    // Taken from the displayed text, so it is the phone on page 2 and the masked
                    // address on other detail pages.
                    bundle.putString("sendPhone", viewHolder.phoneText.getText().toString().trim());
                    bundle.putString("sendPicture", picture);
                    bundle.putInt("id", id);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, Constants.contactsCode);

                }

            }
        });

        return view;

    }

    /**
     * Caches a row's child views so that a recycled row skips findViewById.
     */
    final static class ViewHolder {
        TextView catalogText;
        TextView nameText;
        TextView lineView;
        TextView phoneText;
        RelativeLayout settingItem;
        CircleImageView headImage;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Expects non-empty sort letters; an empty string throws StringIndexOutOfBoundsException.
        // The case is kept as is.
        return contacts.get(position).getSortLetters().charAt(0);
    }


    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top, so each bind costs O(n). Returns -1 when no row's upper-cased
        // first letter matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = contacts.get(i).getSortLetters().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public Object[] getSections() {
        // No section labels are supplied, so fast-scroll shows no letter overlay.
        return null;
    }
}
