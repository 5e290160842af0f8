/*
 * Android InputFilter for an amount field that accepts only digits and one decimal point, refuses
 * any edit whose resulting value is above MAX_AMOUNT, and allows at most two digits after the
 * point. A refused edit returns the replaced part of dest, so the text stays as it was. For
 * example, typing at the end of "12.34" gives dend 5 minus dot index 2, which is 3, so the edit is
 * refused.
 */
package com.cylerel.wallet.firstmodule.gopbuy;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.lormetec.base.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 价格过滤器,根据需求处理
 */
public class AmountInputFilter implements InputFilter {
    public  static final int MIN_AMOUNT=0;  //限制最小输入金额,未使用
    public  static final int MAX_AMOUNT=5000;   //限制最大输入金额
    private Context context;
    Pattern pattern;
    public AmountInputFilter(Context context){
        this.context=context;
        // matches() needs the whole inserted text to be digits, so pasting "1a" is refused as a
        // unit.
        pattern = Pattern.compile("[0-9]*");
    }
    /**
     * dest 为当前EditText中的文本
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //当前文本
        String old = dest.toString();
        CharSequence sourceText =source;
        // An empty source is a deletion; returning null lets Android apply it as is.
        if("".equals(sourceText.toString())) return null;
        Matcher matcher=pattern.matcher(sourceText);
        //已有小数点时只允许输入数字，否则允许输入数字和.
        if(old.contains(".")){
            if(!matcher.matches()) return dest.subSequence(dstart,dend);
        }else{
            // When the text has no point yet, a lone "." is the only non-digit input let through.
            if(!matcher.matches()&&!source.toString().equals(".")) return dest.subSequence(dstart,dend);
        }
        double sourceMoney;
        // A "." typed where nothing else would remain is not parsed, since Double.parseDouble(".")
        // throws.
        if(!source.toString().equals("")&& (!source.toString().equals(".") || old.length()>dend-dstart)) {
            // The new value is computed with the source placed at the edited position of the current
            // text.
            String returnSource = old.substring(0,dstart) + source.toString() + old.substring(dend);
            sourceMoney = Double.parseDouble(returnSource);        //数字格式化
            if(sourceMoney>MAX_AMOUNT){
                ToastUtils.showShort(context,"输入金额不能大于10000");
                return dest.subSequence(dstart,dend);
            }
            // A value of exactly 5000 may not gain a point: "5000." parses to 5000.0 and is
            // refused.
            if((sourceMoney==MAX_AMOUNT)&&source.toString().equals(".")){
                return dest.subSequence(dstart,dend);
            }
        }
        // After the dot, at most two decimals (fen) are taken.
        if(old.contains("."))
            return (dend-old.indexOf(".")>2)?dest.subSequence(dstart,dend):dest.subSequence(dstart,dend)+source.toString();
        else
            return dest.subSequence(dstart,dend)+source.toString();
    }
}
