/*
 * Lets the user pick a new avatar from a grid supplied by the server and submit it. initView finds
 * the views and sets the title. initData then shows the current avatar from the "user_icon" extra
 * or a default drawable, requests the image list through ImageListCallback, and attaches
 * HeadItemClickListener to the grid. updateHead posts the gopToken and selectedImage to
 * GuorenHttp.updatePhoto, but only when selectedImage is non-empty. saveUserPhoto writes a new
 * photo URL into the user record cached in SharedPreferences.
 */
package com.cylerel.wallet.minemodule.userhead;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.MyGridView;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.model.bean.UserInfo;
import com.cylerel.wallet.project.BaseActivity;
import com.cylerel.wallet.project.L;
import com.lormetec.base.ProHelper;
import com.cylerel.wallet.utils.GsonUtil;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.SPUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 选择头像类
 *
 */
public class HeadSelectActivity extends BaseActivity {
    private TextView titleText;
    private Button titleRightButton;
    List<String> imageUrls;
    MyGridView headGrid;
    CircleImageView headImage;
    HeadImageAdapter adapter;

    String selectedImage;

    /**
     * 保存用户头像，更新本地SharedPreferences中的获取头像
     *
     * @param url 头像地址
     */

    final void saveUserPhoto(String url) {
        // The cache has two levels: the saved phone number is itself the key under which the
        // user's JSON is stored.
        String phone = (String) SPUtils.get(activity, Constants.user_phone, "");
        String userInfo = (String) SPUtils.get(activity, phone, "");
        L.i(initTag() + "--userInfo--" + userInfo);
        UserInfo info = GsonUtil.json2Bean(userInfo, UserInfo.class);
        // Only a record that parses gets the new URL. The whole record is then serialized again
        // and stored under the same phone key, replacing the earlier value.
        if (info != null) {
            info.getData().setPhoto(url);
        }
        SPUtils.put(activity, phone, GsonUtil.toJson(info));
    }

    /**
     * 获取头像列表
     */
    public void getImageList() {
        params.clear();
        httpRequest(GuorenHttp.first_picture, params, new ImageListCallback(HeadSelectActivity.this));
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        String user_icon = intent.getStringExtra("user_icon");
        if (!TextUtils.isEmpty(user_icon)) {
            // Loaded by Picasso from the URL in the extra. A missing or empty extra falls back to
            // the bundled default image instead.
            ProHelper.getPicassoHelper().load((user_icon)).into(headImage);
        } else {
            headImage.setImageResource(R.drawable.cir_img_head);
        }
        // The list is requested every time initData runs; ImageListCallback handles the reply.
        getImageList();
        // Attached after the request is sent, and the listener is given this activity, which owns
        // selectedImage.
        headGrid.setOnItemClickListener(new HeadItemClickListener(this));
    }


    @Override
    protected void initView() {
        super.initView();
        titleText = (TextView) findViewById(R.id.view_add_title_tv);
        titleRightButton = (Button) findViewById(R.id.view_add_btn_right);
        headGrid = (MyGridView) findViewById(R.id.headGrid);
        headImage = (CircleImageView) findViewById(R.id.user_head_image);
        titleText.setText("设置头像");
        titleRightButton.setVisibility(View.GONE);
    }

    /**
     * 布局文件id
     *
     * @return 布局文件id
     */
    @Override
    public int layoutId() {
        return R.layout.rl_head_select_layout;
    }

    /**
     * 有静态页面元素对应的点击事件的话，一般在onclick方法中处理
     *
     * @param v view
     */
    public void onclick(View v) {
        switch (v.getId()) {

            //返回
            case R.id.view_add_ib_left:
                finish();
                break;
            // Like back, the pick button only closes the screen. Submitting a new head goes
            // through update_head_button instead.
            case R.id.pick_head_button:
                finish();
                break;

            case R.id.update_head_button:
                updateHead();
                break;

            default:
                break;
        }
    }

    /**
     * 更新或设置用户头像
     */
    public void updateHead() {
        //选中了头像才提交
        if (!TextUtils.isEmpty(selectedImage)) {
            //设置头像
            params.clear();
            params.put("gopToken", GuorenUtils.getGopToken());
            // The token is read fresh on each submit rather than cached, and the selected value is
            // sent as it is under "image".
            params.put("image", selectedImage);
            httpRequest(GuorenHttp.updatePhoto, params,
                    new UpdateHeadCallback(HeadSelectActivity.this));
        }
    }
}
