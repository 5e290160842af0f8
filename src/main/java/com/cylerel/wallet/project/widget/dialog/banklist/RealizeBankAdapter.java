/*
 * Supplies a list view with the user's bank cards from a SearchBankBean, plus one extra add-card
 * row at index supportBankSize, so getCount is the number of cards plus one. getItem and getView
 * turn a row position into a card index by subtracting one for rows after the add row, and they
 * keep the result in the shared originalPosition field. Each card row shows the bank name, a
 * savings or credit label and the last four card digits. Cards that support withdrawal get the
 * normal icon and colour, and the others get a gray icon and a reason text. bankPosition, read as
 * a card index, decides which row shows the selection mark.
 */
package com.cylerel.wallet.project.widget.dialog.banklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.minepage.SearchBankBean;
import com.cylerel.wallet.project.business.BankUtils;

public class RealizeBankAdapter extends BaseAdapter {

    private Context context;

    private SearchBankBean searchBankBean;//所有银行卡列表
    int bankPosition;
    private int supportBankSize;

    public RealizeBankAdapter(SearchBankBean searchBankBean, Context context, int bankPosition, int supportBankSize) {
        this.searchBankBean = searchBankBean;
        // Only the application context is kept, and it is used for inflating layouts and looking
        // up colours.
        this.context = context.getApplicationContext();
        this.bankPosition = bankPosition;
        this.supportBankSize = supportBankSize;
    }


    @Override
    public int getCount() {
        L.i("count----" + (searchBankBean.getData().getList().size() + 1));
        // Example: 4 cards with supportBankSize 2 give 5 rows. Rows 0 and 1 are cards 0 and 1, row
        // 2 is the add row, and rows 3 and 4 are cards 2 and 3.
        return (searchBankBean.getData().getList().size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // Rows after supportBankSize shift down by one to skip the add row, and the row at
        // supportBankSize itself maps to card supportBankSize.
        if (position > supportBankSize) {
            originalPosition = position - 1;
        } else {
            originalPosition = position;
        }
        L.i("getItem----" + originalPosition);
        return searchBankBean.getData().getList().get(originalPosition);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static final int TYPE_ADD = 0;// 添加按钮
    public static final int TYPE_ITEM = 1;// 数据条目

    /**
     * Only the row at supportBankSize uses the add layout. With getViewTypeCount returning 2, the
     * list view recycles each layout only for rows of the same type, and the cast of the tag to
     * ViewHolder relies on that.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == supportBankSize) {
            return TYPE_ADD;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Both getItem and getView write this field, so its value holds only until the next call to
     * either of them.
     */
    private int originalPosition;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        L.i("position1-----" + position);
        int type = getItemViewType(position);
        View view;
        if (convertView == null) {
            L.i("supportsize----" + supportBankSize + "  position---" + position);
            switch (type) {
                case TYPE_ADD:
                    view = LayoutInflater.from(context).inflate(R.layout.item_banklist_addbank, null);
                    break;
                case TYPE_ITEM:
                    L.i("itemposition----" + position);
                    viewHolder = new ViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.item_list_selectbankcard, null);
                    viewHolder.bankcard_img = (ImageView) view.findViewById(R.id.bankcard_img);
                    viewHolder.bankcard_name = (TextView) view.findViewById(R.id.bankcard_name);
                    viewHolder.select_bankcard_num = (TextView) view.findViewById(R.id.select_bankcard_num);
                    viewHolder.select_default = (ImageView) view.findViewById(R.id.select_default);
                    view.setTag(viewHolder);
                    break;
                default:
                    view = convertView;
                    break;
            }
        } else {
            // A recycled add row has no ViewHolder tag, so the holder is read only for item rows.
            if (type == TYPE_ITEM) {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = convertView;
            }
        }
        if (type != TYPE_ADD) {
            if (position > supportBankSize) {
                originalPosition = position - 1;
            } else {
                originalPosition = position;
            }
            L.i("itemposition2----" + originalPosition);
            // The mark shows when the card index equals bankPosition, except that card 0 never
            // shows it if that card does not support withdrawal.
            if (bankPosition == originalPosition) {
                L.i("bankPosition---" + bankPosition);
                if (originalPosition == 0 && !searchBankBean.getData().getList().get(originalPosition).isSupportWithdraw()) {
                    viewHolder.select_default.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.select_default.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.select_default.setVisibility(View.INVISIBLE);
            }
            L.i("beanSize---" + searchBankBean.getData().getList().size());
            String bankName = searchBankBean.getData().getList().get(originalPosition).getBankName();
            String cardNo = searchBankBean.getData().getList().get(originalPosition).getCardNo();
            // Takes the last four characters of the card number, so cardNo must be at least four
            // characters long; a number ending in 1234 gives "1234".
            String linkPhone = cardNo.substring(cardNo.length() - 4, cardNo.length());
            String cardType = searchBankBean.getData().getList().get(originalPosition).getCardType();
            // A card type that matches neither BankUtils.bankCardType entry is shown as its raw
            // text.
            if (cardType.equals(BankUtils.bankCardType[0])) {
                cardType = "储蓄卡";
            } else if (cardType.equals(BankUtils.bankCardType[1])) {
                cardType = "信用卡";
            }
            viewHolder.bankcard_name.setText(bankName + " " + cardType + " (" + linkPhone + ")");
            if (searchBankBean.getData().getList().get(originalPosition).isSupportWithdraw()) {
                viewHolder.select_bankcard_num.setVisibility(View.GONE);
                viewHolder.bankcard_img.setImageResource(BankUtils.setBankCardIcon(bankName));
                viewHolder.bankcard_name.setTextColor(context.getResources().getColor(R.color.font2));
            } else {

                L.i("beanSize2---" + searchBankBean.getData().getList().size());
                viewHolder.select_bankcard_num.setVisibility(View.VISIBLE);
                viewHolder.bankcard_name.setTextColor(context.getResources().getColor(R.color.font_func_norm));
                viewHolder.bankcard_img.setImageResource(BankUtils.setBankCardGrayIcon(bankName));
                // The reason text depends only on the card type: the first bankCardType entry gets
                // the unsupported-bank-card message, and any other type gets the
                // unsupported-credit-card message.
                if (searchBankBean.getData().getList().get(originalPosition).getCardType().equals(BankUtils.bankCardType[0])) {
                    viewHolder.select_bankcard_num.setText("暂不支持该银行卡收款");
                } else {
                    viewHolder.select_bankcard_num.setText("暂不支持信用卡收款");
                }
            }
            L.i("beanSize3---" + searchBankBean.getData().getList().size());
        }
        return view;
    }

    private class ViewHolder {
        ImageView bankcard_img, select_default;
        TextView bankcard_name, select_bankcard_num;
    }
}
