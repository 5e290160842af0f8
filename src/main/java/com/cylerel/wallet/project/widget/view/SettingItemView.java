/*
 * A settings row inflated from view_setting_item into this layout, exposing setters for its icon,
 * title, optional description, a status text, a second point text and a red dot. The two status
 * setters pick a text color from the text itself: a fixed set of words gets one color and anything
 * else a different one. Inflation is skipped in the layout editor, leaving every child field null
 * there.
 */
package com.cylerel.wallet.project.widget.view;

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

/**
 * 个人中心的Item
 */
public class SettingItemView extends RelativeLayout {

    /**
     * Holds the root returned by inflate, which is this view itself because the layout is attached
     * to it.
     */
    View view;
    private RelativeLayout settingItem;
    private ImageView settingItemIcon;
    private TextView tvSettingTitle;
    private ImageView ivSettingRight;
    private TextView tvIsSetting;
    private TextView siv_bottom_line;
    private TextView point_setting_item;
    private TextView tv_setting_title_desc;
    private TextView tv_point_setting_item;


    private void assignViews() {
        settingItem = (RelativeLayout) view.findViewById(R.id.setting_item);
        settingItemIcon = (ImageView) view.findViewById(R.id.setting_item_icon);
        tvSettingTitle = (TextView) view.findViewById(R.id.tv_setting_title);
        ivSettingRight = (ImageView) view.findViewById(R.id.iv_setting_right);
        tvIsSetting = (TextView) view.findViewById(R.id.tv_is_setting);
        siv_bottom_line = (TextView) view.findViewById(R.id.siv_bottom_line);
        point_setting_item = (TextView) view.findViewById(R.id.point_setting_item);
        tv_setting_title_desc = (TextView) view.findViewById(R.id.tv_setting_title_desc);
        tv_point_setting_item = (TextView) view.findViewById(R.id.tv_point_setting_item);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init();
        }
    }

    public SettingItemView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    public void init() {
        view = View.inflate(CylerelApplication.instance, R.layout.view_setting_item, this);
        assignViews();
    }

    public void setTitle(String title) {
        tvSettingTitle.setText(title);
    }

    public void setTitle(String title, String desc) {
        tvSettingTitle.setText(title);
        // The description view is made visible only here, so the single-argument setTitle leaves
        // it as the layout defines it.
        tv_setting_title_desc.setVisibility(VISIBLE);
        tv_setting_title_desc.setText(desc);
    }


    public void setIsSetting(String isSetting) {
        tvIsSetting.setText(isSetting);
        // isSetting must be non-null; an exact match against the four status words picks the first
        // color, and any other text, including an empty one, gets the second.
        if (isSetting.equals("修改") || isSetting.equals("已设置") || isSetting.equals("已认证") || isSetting.equals("查看")) {
            tvIsSetting.setTextColor(Color.parseColor("#47b29c"));
        } else {
            tvIsSetting.setTextColor(Color.parseColor("#cccccc"));
        }
    }

    public void setIsSettingColor(int id) {
        // The argument is passed to setTextColor, so it must be a resolved color value, not a
        // color resource id.
        tvIsSetting.setTextColor(id);
    }

    public void setItemIcon(int id) {
        settingItemIcon.setBackgroundResource(id);
    }

    /**
     * Both arguments are pixels: the icon becomes imgSize square and the setting_item row gets
     * layoutHeight, through layout params that inflation already set on those children.
     */
    public void setIconSize(int imgSize, int layoutHeight) {
        ViewGroup.LayoutParams lp = settingItemIcon.getLayoutParams();

        lp.width = imgSize;
        lp.height = imgSize;
        settingItemIcon.setLayoutParams(lp);

        ViewGroup.LayoutParams layoutParams = settingItem.getLayoutParams();
        layoutParams.height = layoutHeight;
        settingItem.setLayoutParams(layoutParams);
    }

    public void hideItemIcon() {
        // GONE removes the icon's space, unlike hideRightIcon, which uses INVISIBLE and keeps the
        // arrow's space.
        settingItemIcon.setVisibility(GONE);
    }

    public void showBottomLine() {
        siv_bottom_line.setVisibility(View.VISIBLE);
    }
    public void showRedPoint(boolean isShow) {
        if(isShow)
            point_setting_item.setVisibility(View.VISIBLE);
        else
            point_setting_item.setVisibility(View.GONE);
    }

    public void setTvPointSettingItem(String tvPointSettingItem) {
        tv_point_setting_item.setText(tvPointSettingItem);
        // Same matching as setIsSetting with a fifth word added; the argument must be non-null.
        if (tvPointSettingItem.equals("修改") || tvPointSettingItem.equals("已设置") || tvPointSettingItem.equals("已认证") || tvPointSettingItem.equals("查看") || tvPointSettingItem.equals("已绑定")) {
            tv_point_setting_item.setTextColor(Color.parseColor("#2acea2"));
        } else {
            tv_point_setting_item.setTextColor(Color.parseColor("#333333"));
        }
    }

    public void hideRightIcon() {
        ivSettingRight.setVisibility(INVISIBLE);
    }
}
