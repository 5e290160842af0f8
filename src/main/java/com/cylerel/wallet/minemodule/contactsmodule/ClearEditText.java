/*
 * An EditText that shows a clear icon in its right compound-drawable slot and empties its text
 * when a touch is released over that icon. The icon comes from the right drawable set in the
 * layout, or from R.drawable.x_icon if none is set. The constructor leaves it hidden. The
 * constructor also forces upper-case text input with suggestions off. A static helper builds a
 * horizontal shake animation that callers can play on the field.
 */
package com.cylerel.wallet.minemodule.contactsmodule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.cylerel.wallet.R;

/**
 * 带清除功能的EditText
 */
public class ClearEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {

    /**
     * Kept even while hidden, so setClearIconVisible can put it back in the right slot.
     * onTouchEvent uses its width for the hit area.
     */
    private Drawable clearIcon;
    private boolean clearIconShown;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {

        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initClearIcon();
    }

    /**
     * 初始化
     */
    private void initClearIcon() {

        // Compound drawables come back in left, top, right, bottom order, so index 2 is the
        // right-hand one.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.x_icon);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have zero size and be invisible.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // Runs after the super constructor, so it replaces any inputType given in the layout XML.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    // 焦点变化时不做处理
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    // 设置Button显示与否的方法
    protected void setClearIconVisible(boolean visible) {

        Drawable right = visible ? clearIcon : null;
        // Re-reads the other three slots and passes them back, so only the right drawable changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * getCompoundDrawables()[2] 是得到的这个EditText的右边的图片
     * 并判断点击的点是否在这个图标的区域内
     * event.getX() > getWidth() - getPaddingRight() - 图标宽度 这个是在图标左边界的右侧
     * event.getX() < getWidth() - getPaddingRight();这个是在图标右边界的左侧
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Clearing only happens while the right drawable is actually shown; a hidden icon cannot
        // be tapped.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit area is the icon's strip inside the right padding. For example, with
                // width 300, paddingRight 10 and icon width 24, a release with x between 266 and
                // 290 counts as a tap.
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    this.setText("");
                }
            }
        }

        // The event still goes to EditText, so cursor placement and focus work as usual, even
        // after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void startShakeAnimation() {
        this.setAnimation(createShakeAnimation(5));
    }

    public static Animation createShakeAnimation(int counts) {
        // Moves up to 10 px to the right. CycleInterpolator(counts) turns this into a sine swing
        // of ±10 px repeated counts times over the 1000 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
