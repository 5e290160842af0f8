/*
 * Confirmation dialog for buying a given amount. Back presses and outside taps do not close it,
 * and it shows the amount formatted by GuorenUtils. Both buttons close it, and the confirming one
 * then opens a page chosen by goToBuyPage. That choice reads and updates a date string and a
 * countdown kept in SPUtils under year_month_day and year_month_day_times.
 */
package com.cylerel.wallet.firstmodule.chongzhi;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.gopbuy.BuyGuorenActivity;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;

public class GopWarnningDialog extends ProDialogFragment {

    /**
     * Amount passed in at construction. It is shown in the dialog and forwarded as the buyNum
     * extra to whichever page opens next.
     */
    private double buyAmount;

    public GopWarnningDialog (double buyAmount) {
        this.buyAmount = buyAmount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 去掉dialog的标题，需要在setContentView()之前
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去掉半透明墨色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 不能点击back键返回
        getDialog().setCancelable(false);
        // 空白处不能点击
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.dialog_gop_warnning, container, false);

        Button buyNo = (Button) view.findViewById(R.id.dialog_toBuy_no);
        Button buyYes = (Button) view.findViewById(R.id.dialog_toBuy_yes);
        TextView content = (TextView) view.findViewById(R.id.tobuy_num);
        content.setText(GuorenUtils.getNumStr3Up(buyAmount));

        buyNo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO instrumentation agent before the button's own
                // handling runs.
                VdsAgent.onClick(this, v);
                getDialog().dismiss();
            }
        });
        buyYes.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getDialog().dismiss();
                goToBuyPage();
            }
        });

        return view;
    }

    private void goToBuyPage() {
        // When absent, these preferences default to a counter of 0 and an empty date, which leads
        // into the first branch below.
        int ymdNum = (int) SPUtils.get(getActivity(), "year_month_day_times", 0);
        String ymdStr = (String) SPUtils.get(getActivity(), "year_month_day", "");
        // flag selects the web page. With no stored date, the counter must be exactly 3. With a
        // date, DateIsCurrentDay must return nonzero and the counter must be above 0. Trace: with
        // counter 3 and no date, the web page opens, the date is saved and the counter becomes 2.
        // While DateIsCurrentDay stays nonzero, later taps also open it at 2 and 1. At 0 they fall
        // back to BuyGuorenActivity.
        boolean flag;
        if (TextUtils.isEmpty(ymdStr)) {
            if (ymdNum == 3) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            if (DateUtils.DateIsCurrentDay(ymdStr) != 0 && ymdNum > 0) {
                flag = true;
            } else {
                flag = false;
            }
        }
        if (flag) {
            // Web route: opens WebViewActivity with the bonus page code, the amount and the
            // order_to_buy tag.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putDouble("buyNum", buyAmount);
            bundle.putString("page_tag", "order_to_buy");
            bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_BONUS);
            intent.putExtras(bundle);
            startActivity(intent);
            // Runs only on the web route. It stamps today's date and uses up one count.
            SPUtils.put(getActivity(), "year_month_day", DateUtils.getCurrentDateString());
            SPUtils.put(getActivity(), "year_month_day_times", ymdNum - 1);
        } else {
            // Fallback route carries the same amount and tag but no web page code.
            Intent intent2 = new Intent(getActivity(), BuyGuorenActivity.class);
            Bundle bundle2 = new Bundle();
            bundle2.putDouble("buyNum", buyAmount);
            bundle2.putString("page_tag", "order_to_buy");
            intent2.putExtras(bundle2);
            startActivity(intent2);
        }
    }

}
