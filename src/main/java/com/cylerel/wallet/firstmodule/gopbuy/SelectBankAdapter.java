/*
 * Backs a bank card picker list with one extra add-card row at addItemPosition; every other row
 * shows a card from the SearchBankBean list. getItemViewType, getItem and getView share one
 * mapping from list position to card index that skips the add row, and getItem and getView both
 * write the result into the dataIndex field. Bank rows show name, type and last four digits, are
 * greyed out when the card cannot pay, and show a check mark only for the card at
 * selectedPosition.
 */
package com.cylerel.wallet.firstmodule.gopbuy;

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

public class SelectBankAdapter extends BaseAdapter {
	
	private SearchBankBean bankBean;
	
	private Context context;
	
	/**
	 * List position of the add-card row; rows after it map to one card index lower.
	 */
	private int addItemPosition;
	
	/**
	 * Scratch value rewritten on each getItem or getView call; it carries nothing between calls.
	 */
	private int dataIndex;
	
	/**
	 * Card index, not list position, whose row shows the check mark.
	 */
	int selectedPosition;
	
	public static final int VIEW_TYPE_ADD = 0;
	public static final int VIEW_TYPE_BANK = 1;

	public SelectBankAdapter(SearchBankBean bankBean, Context context, int bindBankPosition, int position) {
		this.bankBean = bankBean;
		this.context = context.getApplicationContext();
		this.selectedPosition = bindBankPosition;
		this.addItemPosition = position;
	}

	@Override
	public int getCount() {
		// One row per card plus the add-card row, so 3 cards give 4 rows.
		return bankBean.getData().getList().size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Example with addItemPosition 2 and cards A, B, C: positions 0 and 1 give A and B, and
		// position 3 gives C.
		if (position > addItemPosition) {
			dataIndex = position - 1;
		} else {
			dataIndex = position;
		}
		return bankBean.getData().getList().get(dataIndex);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return position == addItemPosition ? VIEW_TYPE_ADD : VIEW_TYPE_BANK;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two layouts, so the list recycles add rows and bank rows separately and a reused
		// convertView matches its viewType.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		
		// Stays null for the add row, which has no holder; the binding block below skips that row.
		ViewHolder holder = null;
        if (convertView == null) {
            L.i("supportsize----"+addItemPosition+"  position---"+position);
            switch (viewType) {
            case VIEW_TYPE_ADD:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_banklist_addbank, null);
                break;
            case VIEW_TYPE_BANK:
            	L.i("itemposition----"+position);
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_selectbankcard, null);
                holder.cardIcon = (ImageView) convertView.findViewById(R.id.bankcard_img);
                holder.nameView = (TextView) convertView.findViewById(R.id.bankcard_name);
                holder.numberView = (TextView) convertView.findViewById(R.id.select_bankcard_num);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.select_default);
                convertView.setTag(holder);
                break;

            default:
                break;
            }
        } else {
            if (viewType == VIEW_TYPE_BANK) {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        
		if (viewType != VIEW_TYPE_ADD) {
			// the add item takes one slot, so positions after it map to the previous data index
			if (position > addItemPosition) {
				dataIndex = position - 1;
			} else {
				dataIndex = position;
			}
			// Every path sets the check mark's visibility, so a recycled row never keeps another
			// card's tick.
			if (selectedPosition == dataIndex) {
				L.i("bankPosition---" + selectedPosition);
				// The tick stays hidden when the selected card is the first one and cannot pay.
				if (dataIndex == 0 && !bankBean.getData().getList().get(dataIndex).isSupportPay()) {
					holder.checkIcon.setVisibility(View.INVISIBLE);
				} else {
					holder.checkIcon.setVisibility(View.VISIBLE);
				}
			} else {
				holder.checkIcon.setVisibility(View.INVISIBLE);
			}
			L.i("beanSize---" + bankBean.getData().getList().size());
			String bankName = bankBean.getData().getList().get(dataIndex).getBankName();
			String bankNo = bankBean.getData().getList().get(dataIndex).getCardNo();
			// Last four characters of the card number; the number must have at least four
			// characters or substring throws.
			String bankHindNo = bankNo.substring(bankNo.length() - 4, bankNo.length());
			String bankType = bankBean.getData().getList().get(dataIndex).getCardType();
			// Types equal to BankUtils.bankCardType[0] and [1] are shown as debit card and credit
			// card; any other value is shown as received.
			if (bankType.equals(BankUtils.bankCardType[0])) {
				bankType = "储蓄卡";
			} else if (bankType.equals(BankUtils.bankCardType[1])) {
				bankType = "信用卡";
			}
			holder.nameView.setText(bankName + " " + bankType + " (" + bankHindNo + ")");
			
			// Payable cards get a colored icon and getBankBindNum text; other cards get a grey
			// icon, a muted name color and a reason.
			if (bankBean.getData().getList().get(dataIndex).isSupportPay()) { //支持
				holder.numberView.setText(BankUtils.getBankBindNum(bankName));
				holder.cardIcon.setImageResource(BankUtils.setBankCardIcon(bankName));
				holder.nameView.setTextColor(context.getResources().getColor(R.color.font2));
			} else { //不支持
				L.i("beanSize2---" + bankBean.getData().getList().size());
				holder.numberView.setVisibility(View.VISIBLE);
				holder.nameView.setTextColor(context.getResources().getColor(R.color.font_func_norm));
				holder.cardIcon.setImageResource(BankUtils.setBankCardGrayIcon(bankName));
				// A type [0] card that cannot pay reads "this card cannot pay for now"; any other
				// card reads "this transaction accepts debit cards only".
				if (bankBean.getData().getList().get(dataIndex).getCardType().equals(BankUtils.bankCardType[0])) {
					holder.numberView.setText("暂不支持该银行卡付款");
				} else {
					holder.numberView.setText("该交易仅支持储蓄卡付款");
				}
			}
			L.i("beanSize3---" + bankBean.getData().getList().size());
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView cardIcon;
		TextView  nameView;
		TextView  numberView;
		ImageView checkIcon;
	}
	
}
