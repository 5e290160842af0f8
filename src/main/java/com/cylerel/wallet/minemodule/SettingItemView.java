/*
 * A settings row built as a RelativeLayout that inflates item_setting into itself and exposes
 * setters for the icon, title, value text, hint, badge and arrow. Each constructor inflates only
 * outside the layout editor's edit mode. In a preview the child fields therefore stay null, and
 * the setters must not be called. Callers shape a row by calling the setters after construction,
 * and none of the setters rebinds the views.
 */
package com.cylerel.wallet.minemodule;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;

public class SettingItemView extends RelativeLayout {
    /**
     * View.inflate with this as the root attaches the layout and returns the root, so this field
     * ends up referring to the row itself.
     */
    View contentView;

    private RelativeLayout itemLayout;
    private ImageView iconView;
    private TextView titleView;
    private ImageView arrowView;
    private TextView valueView;
    private TextView badgeView;
    private TextView hintView;

    public SettingItemView(Context context) {
        super(context);

        if (!isInEditMode()) {
            inflateLayout();
        }
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            inflateLayout();
        }
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            inflateLayout();
        }
    }

    private void bindViews() {
        itemLayout = (RelativeLayout) contentView.findViewById(R.id.setting_item_layout);
        iconView = (ImageView) contentView.findViewById(R.id.item_icon);
        titleView = (TextView) contentView.findViewById(R.id.item_title);
        arrowView = (ImageView) contentView.findViewById(R.id.item_arrow);
        valueView = (TextView) contentView.findViewById(R.id.item_hint);
        badgeView = (TextView) contentView.findViewById(R.id.item_badge);
        hintView = (TextView) contentView.findViewById(R.id.item_tip);
    }

    public void inflateLayout() {
        contentView = View.inflate(CylerelApplication.appContext, R.layout.item_setting, this);
        bindViews();
    }

    public void setIconSize(int iconSize, int itemHeight) {
        // The sizes are written straight into the layout params, so they are in pixels, not dp.
        ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
        iconParams.width = iconSize;
        iconParams.height = iconSize;
        iconView.setLayoutParams(iconParams);

        ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
        layoutParams.height = itemHeight;
        itemLayout.setLayoutParams(layoutParams);
    }

    public void setHintVisible(boolean show) {
        if (show) {
            hintView.setVisibility(VISIBLE);
        } else {
            hintView.setVisibility(GONE);
        }
    }

    public void hideIcon() {
        iconView.setVisibility(GONE);
    }

    public void showBadge() {
        badgeView.setVisibility(VISIBLE);
    }

    public void hideArrow() {
        // INVISIBLE keeps the arrow's space in the layout, unlike the GONE used for the icon and
        // the hint.
        arrowView.setVisibility(INVISIBLE);
    }

    public void setIsSetting(String value) {
        valueView.setText(value);
        // value must not be null, because equals is called on it. The four listed labels are shown
        // green, and any other text, including an empty string, is grey.
        if (value.equals("修改") || value.equals("已设置") || value.equals("已认证") || value.equals("查看")) {
            valueView.setTextColor(Color.parseColor("#47b29c"));
        } else {
            valueView.setTextColor(Color.parseColor("#cccccc"));
        }
    }

    public void setIsSettingColor(int color) {
        valueView.setTextColor(color);
    }


    public void setItemIcon(int resId) {
        // The drawable is set as the background rather than as the image source, so it is scaled
        // to the view's bounds.
        iconView.setBackgroundResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
