/*
 * An EditText that shows a clear icon at its right edge while it holds text, and empties the text
 * when a touch is released over that icon. Every constructor chains to the three-argument one,
 * which calls initClearDrawable. That method picks the icon, hides it, and registers the view as
 * its own focus and text listener. onFocusChange and onTextChanged both decide visibility through
 * setClearIconVisible, which swaps only the right compound drawable. onTouchEvent reads that same
 * slot to tell whether the icon is currently shown.
 */
package com.cylerel.wallet.contactsmodule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cylerel.wallet.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * 删除按钮的引用
     */
    private Drawable clearIconDrawable;

    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;


    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attributeSet) {
        // 这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        this(context, attributeSet, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initClearDrawable();
    }

    /**
     * 初始化删除按钮
     */
    private void initClearDrawable() {

        // 拿到左上右下（0,1,2,3）中右边的图标
        clearIconDrawable = getCompoundDrawables()[2];
        // Uses the bundled clear icon when the layout gave no right drawable.
        if (clearIconDrawable == null) {
            clearIconDrawable = getResources().getDrawable(R.drawable.contactdetail_clear_icon);
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so without this call the
        // icon would have no size.
        clearIconDrawable.setBounds(0, 0, clearIconDrawable.getIntrinsicWidth(), clearIconDrawable.getIntrinsicHeight());
        // 默认将删除按钮隐藏
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
        // 设置inputtype
        setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * <p>
     * 当我们按下的位置在 EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度
     * - 图标到控件右边的间距 之间我们就算是点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // For example, with width 500, right padding 20 and a 40-wide icon, only a release
                // at 440 < x < 480 clears the text. The y position is ignored.
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIconDrawable
                        .getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    this.setText("");
                }
            }
        }

        // The event still reaches EditText either way, so cursor and focus handling keep working
        // after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible 是否显示清除图标
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIconDrawable : null;
        // Reads back the left, top and bottom drawables so that only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Here visibility depends on length alone, not on the stored focus flag.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
