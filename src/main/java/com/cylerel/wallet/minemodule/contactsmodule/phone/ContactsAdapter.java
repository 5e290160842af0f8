/*
 * Binds the sorted contacts to list rows. It draws a letter header at the first row of each
 * section and a divider only between rows of the same section. Sections are compared by the char
 * code of each bean's letter, found by scanning the current list, so equal letters must be next to
 * each other. Registered contacts get an icon, while the others get a button that opens an SMS app
 * with an invitation text. With pageTag 0, tapping a row opens the transfer screen for that
 * number.
 */
package com.cylerel.wallet.minemodule.contactsmodule.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.goptransfer.TransfersActivity;
import com.cylerel.wallet.model.constant.Constants;

import java.util.List;

public class ContactsAdapter extends BaseAdapter {
    // 需要显示的数据
    private List<PhoneContactsBean> contacts = null;
    private Activity activity;
    int sectionCount = 0;
    /**
     * Scratch values reused across getView calls; each one only matters while a single row is
     * being bound.
     */
    String displayName = "";
    int pageTag = -1;// 为0时点击条目进入转账
    int nextLetter = -1;


    public ContactsAdapter(Activity activity,List<PhoneContactsBean> contacts,int pageTag) {
        this.activity = activity;
        this.contacts = contacts;
        this.pageTag = pageTag;
        L.i("--PhoneContactsAdapter---size:" + contacts.size()+"---page_tag:"+pageTag);
    }

    /**
     * Swapping the reference and calling notifyDataSetChanged makes the ListView ask getCount and
     * getView again, now against the new list.
     */
    public void updateList(List<PhoneContactsBean> filteredContact) {
        this.contacts = filteredContact;
        notifyDataSetChanged();
        L.i("--updateListView:" + filteredContact.size());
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final PhoneContactsBean bean = contacts.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.lv_phone_item, null);
            holder.settingItem = (RelativeLayout) convertView.findViewById(R.id.setting_item);
            holder.nameText = (TextView) convertView.findViewById(R.id.contact_name);
            holder.catalogText = (TextView) convertView.findViewById(R.id.txt_catalog);
            holder.lineView = (TextView) convertView.findViewById(R.id.contact_line);
            holder.phoneText = (TextView) convertView.findViewById(R.id.contact_phone);
            holder.headLayout = (RelativeLayout) convertView.findViewById(R.id.contact_head);
            holder.headText = (TextView) convertView.findViewById(R.id.contact_head_text);
            holder.smsButton = (Button) convertView.findViewById(R.id.btn_sms_recommend);
            holder.registeredIcon = (ImageView) convertView.findViewById(R.id.contact_registered_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int section = getLetterAt(position);
        // The divider is hidden when the next row starts a new section; for the letters A, A, B,
        // the first row shows it and the second hides it.
        if (position<contacts.size()-1){
            nextLetter =  getLetterAt(position+1);
            if (nextLetter!=section){
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }
        // The last row has no next row to compare with, so its divider is always hidden.
        if (position==contacts.size()-1){
            holder.lineView.setVisibility(View.GONE);
        }
        // 进行分section处理
        if (position == getPositionForLetter(section)) {
            holder.catalogText.setVisibility(View.VISIBLE);
            holder.catalogText.setText(bean.letter);
        } else {
            holder.catalogText.setVisibility(View.GONE);
        }
        holder.headText.setText(bean.firstStr);
        displayName = contacts.get(position).desplayName;

        // An empty or null name shows a placeholder name, and the avatar text becomes "#",
        // replacing firstStr.
        if (displayName == null || displayName.equals("")) {
            displayName = "未命名用户";
            holder.headText.setText("#");
        }
        L.i("---PhoneContactsBean----name--" + displayName+"---phoneNum:"+bean.phoneNum+"---letter:"+bean.letter+"---firstStr:"+bean.firstStr);
        holder.nameText.setText(displayName); // 通訊錄聯系哦人
        holder.phoneText.setText(contacts.get(position).phoneNum); //手机号
        L.i("-----position---" + position + "--letterNum:" + sectionCount);
        if (contacts.get(position).isRegistered) {
            holder.registeredIcon.setVisibility(View.VISIBLE);
            holder.smsButton.setVisibility(View.GONE);

        } else {
            holder.registeredIcon.setVisibility(View.GONE);
            holder.smsButton.setVisibility(View.VISIBLE);
        }
        // The row click listener is set only in this mode, and it passes the row's normalised
        // number as the transfer target.
        if (pageTag==0) {
            holder.settingItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(activity, TransfersActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(Constants.transfer_page_key, Constants.trans_target_phone_value);
                    bundle.putString("target", contacts.get(position).phoneNum);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
        holder.smsButton.setOnClickListener(new View.OnClickListener() {
               @Override
               @Instrumented
               public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The stored rate is keyed by the current user's phone plus a fixed suffix and
                    // defaults to "0.00"; a positive value gets a '+', so "3.5" gives "+3.5%"
                    // while "0.00" stays unsigned.
                    String yearReturn = SPUtils.get(activity, SPUtils.get(activity, Constants.user_phone, "") + "annualized7Return","0.00").toString();
                    Uri smsToUri = Uri.parse("smsto:"+bean.phoneNum);
                    // ACTION_SENDTO with an smsto: URI hands the number and the prefilled sms_body
                    // extra to an SMS app.
                    Intent intent = new Intent(Intent.ACTION_SENDTO,smsToUri);
                    String flag = "";
                    if (Double.parseDouble(yearReturn)>0){
                        flag="+";
                    }
                    String sms_body = ProHelper.getInstance().getString(R.string.expect_income)+flag+yearReturn+"%，"+activity.getResources().getString(R.string.sms_shared_text);
                    intent.putExtra("sms_body",sms_body);
                    activity.startActivity(intent);
               }
           }
        );
        return convertView;
    }

    /**
     * Returns the char code of the letter's first character, for example 65 for "A"; every bean
     * therefore needs a non-empty letter.
     */
    public int getLetterAt(int location) {
        return contacts.get(location).letter.charAt(0);
    }
    /**
     * 根据分类首字母的char值获取它第一次出现的位置，没有则返回-1
     */
    public int getPositionForLetter(int letter) {
        for (int i = 0; i < getCount(); i++) {
            if (contacts.get(i).letter.toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stored as the row's tag, so findViewById runs only when a new row is inflated.
     */
    static final class ViewHolder {
        RelativeLayout settingItem;
        TextView nameText;
        TextView catalogText;
        TextView lineView;
        TextView phoneText;
        RelativeLayout headLayout;
        TextView headText;
        Button smsButton;
        ImageView registeredIcon;

    }
    /**
     * Finds the zero-based section index of pos: starting at -1, it adds one for each section
     * start up to and including pos. For the letters A, A, B, C and pos 2, it counts positions 0
     * and 2 and ends at 1.
     */
    public void updateSectionCount(int pos){
        sectionCount=-1;
        for (int i=0;i<contacts.size();i++){
            if (i==getPositionForLetter(getLetterAt(i))){
               sectionCount++;
           }
           if (pos==i){
               break;
           }
        }
    }
}
