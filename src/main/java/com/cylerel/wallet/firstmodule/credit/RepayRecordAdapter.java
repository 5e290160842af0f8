/*
 * Binds a list of repayment records to rows. Each row shows a month header on the first record of
 * its year-month, the record's MM-dd date, the absolute amount and gop number, and a status text
 * and colour. Header placement comes from findPositionByYearMonth, which scans the list on each
 * bind, and tapping a row opens AccountDetailActivity with that record's id and status.
 */
package com.cylerel.wallet.firstmodule.credit;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.model.bean.credit.RepayRecordBean;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.List;

public class RepayRecordAdapter extends BaseAdapter {
    private Activity activity;
    List<RepayRecordBean.DataEntity.ListEntity> records;

    /**
     * The data list must be non-null, since its size is logged straight away.
     */
    public RepayRecordAdapter(Activity activity, List<RepayRecordBean.DataEntity.ListEntity> data) {
        this.records = data;
        this.activity = activity;
        L.e("RepayRecordAdapter:dataList集合大小---" + data.size());
    }


    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RepayRecordViewHolder holder;
        if (convertView == null) {
            holder = new RepayRecordViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.lv_item_creditrecord, null);
            holder.accountLayout = (LinearLayout) convertView.findViewById(R.id.layout_account);
            holder.monthText = (TextView) convertView.findViewById(R.id.account_item_month);
            holder.dateText = (TextView) convertView.findViewById(R.id.account_time);
            holder.moneyText = (TextView) convertView.findViewById(R.id.account_item_money);
            holder.statusText = (TextView) convertView.findViewById(R.id.account_status);
            holder.gopNumText = (TextView) convertView.findViewById(R.id.account_item_gopnum);
            convertView.setTag(holder);
        } else {
            holder = (RepayRecordViewHolder) convertView.getTag();
        }

        // The update time drives both the month header and the MM-dd label, each parsed through
        // DateUtils.
        final String date = records.get(position).getUpdateTime();
        int year = DateUtils.getYearFormDate(date);
        int monthTime = DateUtils.getMonthFormDate(date);
        L.i("----RepayRecordAdapter----monthTime---" + monthTime);
        L.i("----RepayRecordAdapter----position---" + position + "==" + findPositionByYearMonth(year, monthTime));
        //标签月份
        if (position == findPositionByYearMonth(year, monthTime)) {
            holder.monthText.setVisibility(View.VISIBLE);
            showMonthLabel(date, holder);
        } else {
            holder.monthText.setVisibility(View.GONE);
        }

        //具体时间----MM-dd
        showMonthDay(date, holder);

        // The sign is dropped so amounts always display as positive; the gop number below is shown
        // as an absolute value too.
        double money = Double.valueOf(records.get(position).getGetMoney());
        holder.moneyText.setText(GuorenUtils.getNumStr2(Math.abs(money)));

        holder.gopNumText.setText(GuorenUtils.getNumStr3Up(Math.abs(records.get(position).getGopNum())));

        final String status = records.get(position).getStatus();
        // Putting the literal first means a null status falls to the closed branch instead of
        // throwing; the three in-progress states share one label and colour.
        if ("SUCCESS".equals(status)) {
            holder.statusText.setText(activity.getString(R.string.repay_sucessed));
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.font_bank_gray));

        } else if ("PROCESSING".equals(status) || "RISK_PENDING".equals(status) || "RISK_PASS".equals(status)) {
            holder.statusText.setText(activity.getString(R.string.progressing));
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.font6));
        } else {
            holder.statusText.setText(activity.getString(R.string.closed));
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.font_bank_gray));
        }
        // Id and status are held in finals so the listener made for this bind keeps this record's
        // values.
        final int id = records.get(position).getId();

        holder.accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                L.i("----RepayRecordAdapter----orderId---" + id);

                Intent intent = new Intent(activity, AccountDetailActivity.class);
                //跳转到详情
                intent.putExtra("page_tag", "account_list_enter");
                intent.putExtra("orderId", id);
                // The detail screen gets a fixed page tag, the record id as orderId, the type at
                // index 8 of BusinessConstant.account_type, and the raw status.
                intent.putExtra("type", BusinessConstant.account_type[8]);
                intent.putExtra("status", status);
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * 显示时间的具体月份
     */
    private void showMonthDay(String date, RepayRecordViewHolder holder) {
        String monthStr;
        String dayStr;
        //月份
        if (DateUtils.getMonthFormDate(date) < 10) {
            monthStr = "0" + DateUtils.getMonthFormDate(date);
        } else {
            monthStr = "" + DateUtils.getMonthFormDate(date);
        }
        //天
        if (DateUtils.getDayFormDate(date) < 10) {
            dayStr = "0" + DateUtils.getDayFormDate(date);
        } else {
            dayStr = "" + DateUtils.getDayFormDate(date);
        }
        holder.dateText.setText(monthStr + "-" + dayStr);
    }

    /**
     * 显示月份
     */
    private void showMonthLabel(String date, RepayRecordViewHolder holder) {
        L.i("----RepayRecordAdapter----date---" + date);
        // Outside the current year the header shows year and month. Within the current year, the
        // current month gets the this_month text and any other month shows just its number.
        if (!DateUtils.DateIsCurrentYear(date)) {
            L.i("----RepayRecordAdapter----非---" + DateUtils.getYearFormDate(date) + "年" + DateUtils.getMonthFormDate(date) + "月");

            holder.monthText.setText(DateUtils.getYearFormDate(date) + activity.getString(R.string.year) +
                    DateUtils.getMonthFormDate(date) + activity.getString(R.string.month));
        } else {
            if (DateUtils.DateIsCurrentMonth(date)) {
                //当前
                holder.monthText.setText(activity.getString(R.string.this_month));
            } else {
                holder.monthText.setText(DateUtils.getMonthFormDate(date) + activity.getString(R.string.month));
            }
        }
    }

    static class RepayRecordViewHolder {
        private LinearLayout accountLayout;
        private TextView monthText, dateText, moneyText, statusText, gopNumText;
    }

    /**
     * Linear scan that returns the first index whose update time matches the year and month, or -1
     * when none does. Because it stops at the first match, records of one month must be adjacent
     * for each group to get exactly one header.
     */
    public int findPositionByYearMonth(int year, int month) {
        int position = -1;
        for (int i = 0; i < getCount(); i++) {

            String date = records.get(i).getUpdateTime();
            int y = DateUtils.getYearFormDate(date);
            int m = DateUtils.getMonthFormDate(date);
            if (year == y && month == m) {
                position = i;
                break;
            }
        }
        return position;
    }
}
