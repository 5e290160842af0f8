/*
 * Displays up to six password characters in six TextViews from layout_pay_password, keeping each
 * character in passwordArr at the same index as its view. setPassword clears both, refills them
 * from the given string, then calls the listener: onMaxLength when six characters are held,
 * onChanged otherwise. getPassWord joins the held characters back in order.
 */
package com.cylerel.wallet.project;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.cylerel.wallet.R;

public class MyPassword extends LinearLayout {
    private TextView[] viewArr;
    TextView tv1, tv2, tv3, tv4, tv5, tv6;
    LayoutInflater inflater;
    View contentView;

    /**
     * 保存数字
     */
    private String[] passwordArr;
    StringBuilder builder;

    public MyPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        L.i("MyPassword", "构造方法");
        this.inflater = LayoutInflater.from(context);
        this.builder = new StringBuilder();
        initWidget();
    }

    private void initWidget() {
        //初始化
        viewArr = new TextView[6];
        passwordArr = new String[6];

        //初始化每个TextView
        contentView = inflater.inflate(R.layout.layout_pay_password, null);
        tv1 = (TextView) contentView.findViewById(R.id.mypassword_tv1);
        viewArr[0] = tv1;
        tv2 = (TextView) contentView.findViewById(R.id.mypassword_tv2);
        viewArr[1] = tv2;
        tv3 = (TextView) contentView.findViewById(R.id.mypassword_tv3);
        viewArr[2] = tv3;
        tv4 = (TextView) contentView.findViewById(R.id.mypassword_tv4);
        viewArr[3] = tv4;
        tv5 = (TextView) contentView.findViewById(R.id.mypassword_tv5);
        viewArr[4] = tv5;
        tv6 = (TextView) contentView.findViewById(R.id.mypassword_tv6);
        viewArr[5] = tv6;
        addView(contentView);
    }


    public void setPassword(String password) {
        //先清空密码，然后循环的设置密码
        clearPassword();
        // Characters past the sixth are dropped: "1234567" fills all six and calls
        // onMaxLength("123456"), while "12" calls onChanged("12"). A null or empty string only
        // clears, with no callback. The listener must be set before any non-empty call, since it
        // is invoked without a null check.
        if (!TextUtils.isEmpty(password)) {
            char[] chars = password.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (i < passwordArr.length) {
                    passwordArr[i] = chars[i] + "";
                    viewArr[i].setText(passwordArr[i]);
                }
            }
            String passWord = getPassWord();
            if (passWord.length() == 6) {
                listener.onMaxLength(passWord);
            } else {
                listener.onChanged(passWord);
            }

        }
    }

    /**
     * 清空数据(将原始数据设置为null防止原始数据的干扰)
     */
    public void clearPassword() {
        // Entries become null rather than empty strings, so getPassWord skips them.
        for (int i = 0; i < passwordArr.length; i++) {
            passwordArr[i] = null;
            viewArr[i].setText(null);
        }
    }

    /**
     * 返回输入的密码
     *
     * @return
     */
    public String getPassWord() {
        StringBuilder builder = new StringBuilder();
        // Null entries are skipped, so a cleared widget returns an empty string, and a partly
        // filled one returns only its filled characters in index order.
        for (int i = 0; i < passwordArr.length; i++) {
            if (passwordArr[i] != null) {
                builder.append(passwordArr[i]);
            }
        }
        return builder.toString();
    }

    private OnPasswordChangedListener listener;

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 自定义TextView文字变化监听器
     */
    public interface OnPasswordChangedListener {
        public void onChanged(String password);

        public void onMaxLength(String password);
    }

}
