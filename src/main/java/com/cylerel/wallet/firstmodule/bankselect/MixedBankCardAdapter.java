/*
 * Shows two card lists as one list for an Android list view: unsupported savings cards first, then
 * supported credit cards. getCount, getItem and getView share one split. Positions below the
 * savings list's size index that list, and later positions are shifted down by that size into the
 * credit list. Every row gets a gray bank icon, a label with the bank and the last four digits,
 * and the card's limit notice, with the default mark hidden.
 */
package com.cylerel.wallet.firstmodule.bankselect;

import android.content.Context;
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

public class MixedBankCardAdapter extends BaseAdapter {

    List<BankListBean.DataEntity.NotSupportSavingsDepositCardEntity> notSupportSavingsCards;
    List<BankListBean.DataEntity.SupportCreditCardEntity> creditCards;
    /**
     * Application context avoids holding an Activity; it is used for inflation and resources.
     */
    Context context;

    public MixedBankCardAdapter(List<BankListBean.DataEntity.NotSupportSavingsDepositCardEntity> notSupportSavingsCards,
                                List<BankListBean.DataEntity.SupportCreditCardEntity> creditCards,
                                Context context) {
        this.notSupportSavingsCards = notSupportSavingsCards;
        this.creditCards = creditCards;
        this.context = context.getApplicationContext();
    }

    /**
     * Both lists must be non-null; e.g. 2 savings and 3 credit cards give 5 rows.
     */
    @Override
    public int getCount() {
        return notSupportSavingsCards.size() + creditCards.size();
    }

    // Unsupported savings cards come first, followed by credit cards.
    @Override
    public Object getItem(int position) {

        // E.g. with 2 savings cards, position 1 returns savingsCards[1] and position 3 returns
        // creditCards[1].
        return position < notSupportSavingsCards.size() ? notSupportSavingsCards.get(position) :
                creditCards.get(position - notSupportSavingsCards.size());

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MixedCardViewHolder holder = null;
        // Recycled rows reuse the holder stored as their tag, so every view below is reset on each
        // bind.
        if (convertView == null) {
            holder = new MixedCardViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_selectbankcard, null);
            holder.cardImage = (ImageView) convertView.findViewById(R.id.bankcard_img);
            holder.cardName = (TextView) convertView.findViewById(R.id.bankcard_name);
            holder.cardNumber = (TextView) convertView.findViewById(R.id.select_bankcard_num);
            holder.defaultMark = (ImageView) convertView.findViewById(R.id.select_default);
            convertView.setTag(holder);
        } else {
            holder = (MixedCardViewHolder) convertView.getTag();
        }

        // No row in this list is shown as the default, so the mark is hidden on every bind,
        // including recycled rows.
        holder.defaultMark.setVisibility(View.GONE);

        if (position < notSupportSavingsCards.size()) {
            String bankName = notSupportSavingsCards.get(position).getBankName();
            String cardNo = notSupportSavingsCards.get(position).getCardNo();
            // Needs at least four characters; e.g. "6222020212345678" yields "5678". The label
            // reads the bank name, 储蓄卡 (savings card) and those digits.
            String cardNoLast = cardNo.substring(cardNo.length() - 4, cardNo.length());
            holder.cardName.setText(bankName + " 储蓄卡 (" + cardNoLast + ")");

            // Styling is identical in both branches: notice line visible, normal text color and a
            // gray icon chosen by bank name.
            holder.cardNumber.setVisibility(View.VISIBLE);
            holder.cardName.setTextColor(context.getResources().getColor(R.color.font_func_norm));
            holder.cardImage.setImageResource(BankUtils.setBankCardGrayIcon(bankName));
            holder.cardNumber.setText(notSupportSavingsCards.get(position).getLimitNotify());

        } else {
            // Indexes creditCards after removing the savings offset; the same last-four-digits
            // rule applies, labelled 信用卡 (credit card).
            String bankName = creditCards.get(position - notSupportSavingsCards.size()).getBankName();
            String cardNo = creditCards.get(position - notSupportSavingsCards.size()).getCardNo();
            String cardNoLast = cardNo.substring(cardNo.length() - 4, cardNo.length());
            holder.cardName.setText(bankName + " 信用卡 (" + cardNoLast + ")");

            holder.cardNumber.setVisibility(View.VISIBLE);
            holder.cardName.setTextColor(context.getResources().getColor(R.color.font_func_norm));
            holder.cardImage.setImageResource(BankUtils.setBankCardGrayIcon(bankName));
            holder.cardNumber.setText(creditCards.get(position - notSupportSavingsCards.size()).getLimitNotify());

        }

        return convertView;
    }

    private class MixedCardViewHolder {
        ImageView cardImage, defaultMark;
        TextView cardName, cardNumber;
    }
}
