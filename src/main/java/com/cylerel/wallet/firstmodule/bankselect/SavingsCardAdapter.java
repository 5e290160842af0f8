/*
 * Binds a list of supported savings cards to rows for an Android list view, marking one row as
 * selected. The position passed to the constructor is compared with each row's position on every
 * bind, so only that row shows the mark when it is in range. Rows show the bank's full-color icon,
 * a savings-card label with the last four digits, and the limit notice only when one exists.
 */
package com.cylerel.wallet.firstmodule.bankselect;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.user.BankListBean;
import com.cylerel.wallet.project.business.BankUtils;

import java.util.List;

public class SavingsCardAdapter extends BaseAdapter {

    List<BankListBean.DataEntity.SupportSavingsDepositCardEntity> savingsCards;
    Context context;

    /**
     * Row whose default mark is shown; a value matching no position, such as -1, marks none.
     */
    int selectedPosition;

    public SavingsCardAdapter(List<BankListBean.DataEntity.SupportSavingsDepositCardEntity> savingsCards, Context context, int selectedPosition) {
        this.savingsCards = savingsCards;
        this.context = context.getApplicationContext();
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return savingsCards.size();
    }

    @Override
    public Object getItem(int position) {
        return savingsCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SavingsCardViewHolder holder = null;
        // Recycled rows reuse the holder kept as their tag, so visibility is set in both branches
        // below rather than only when shown.
        if (convertView == null) {
            holder = new SavingsCardViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_selectbankcard, null);
            holder.cardImage = (ImageView) convertView.findViewById(R.id.bankcard_img);
            holder.cardName = (TextView) convertView.findViewById(R.id.bankcard_name);
            holder.cardNumber = (TextView) convertView.findViewById(R.id.select_bankcard_num);
            holder.defaultMark = (ImageView) convertView.findViewById(R.id.select_default);
            convertView.setTag(holder);
        } else {
            holder = (SavingsCardViewHolder) convertView.getTag();
        }

        if (selectedPosition == position){
            holder.defaultMark.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the mark's space, so unselected rows keep the same
            // layout as the selected one.
            holder.defaultMark.setVisibility(View.INVISIBLE);
        }

        String bankName = savingsCards.get(position).getBankName();
        String cardNo = savingsCards.get(position).getCardNo();
        // Needs at least four characters; e.g. "6222020212345678" gives "5678", shown after the
        // bank name and 储蓄卡 (savings card).
        String cardNoLast = cardNo.substring(cardNo.length() - 4, cardNo.length());
        holder.cardName.setText(bankName + " 储蓄卡 (" + cardNoLast + ")");
        // TextUtils.isEmpty treats null and "" alike, so cards with no notice hide the line
        // entirely.
        if (!TextUtils.isEmpty(savingsCards.get(position).getLimitNotify())) {
            holder.cardNumber.setVisibility(View.VISIBLE);
            holder.cardNumber.setText(savingsCards.get(position).getLimitNotify());
        } else {
            holder.cardNumber.setVisibility(View.GONE);
        }
        holder.cardImage.setImageResource(BankUtils.setBankCardIcon(bankName));
        holder.cardName.setTextColor(context.getResources().getColor(R.color.font2));

        return convertView;
    }

    private class SavingsCardViewHolder {
        ImageView cardImage, defaultMark;
        TextView cardName, cardNumber;
    }
}
