/*
 * Lets the user pick a new avatar from a server-provided list. initData shows the current avatar
 * from the intent and requests static resources; when they arrive in getCommonResources, the URL
 * list and adapter are set up, so grid taps can only happen after that. A tap highlights the cell,
 * enables the finish button and previews the image. Finish sends the chosen URL to the server, and
 * on status 200 returns it to the caller with result code 10 and writes it into the cached user
 * info.
 */
package com.cylerel.wallet.minemodule.userinfo.userhead;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.UI.MyGridView;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.firstpage.FirstPageBean;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.business.StaticResourcesPresenter;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.users.UserHttp;
import com.cylerel.wallet.project.TitleBarActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 修改头像界面
 */
public class HeadSelectActivity extends TitleBarActivity implements StaticResourcesPresenter.CommonResourcesWatcher {

    private MyGridView headGridView;
    private HeadAdapter headAdapter;
    private List<String> imageUrls;
    private CircleImageView selectedImage;
    /**
     * Stays null until a grid cell is tapped; updateHead sends nothing while it is empty.
     */
    private String selectedUrl;
    private Button finishButton;
    @Override
    public int layoutId() {
        return R.layout.activity_head_select;
    }

    @Override
    public void initView() {
        super.initView();
        headGridView = (MyGridView) findViewById(R.id.head_img_gridView);
        selectedImage = (CircleImageView) findViewById(R.id.img_selected);
        finishButton = (Button) findViewById(R.id.head_update_finish);
        tvUserTitle.setText(getString(R.string.set_photo_in_nickname));
        titleBtnRight.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        String url = getIntent().getStringExtra("user_icon");
        // A missing or empty extra shows the he_icon drawable; a URL that fails to load falls back
        // to default_icon.
        if(!TextUtils.isEmpty(url)){
            ProHelper.getPicassoHelper().load(url).error(R.drawable.default_icon).into(selectedImage);
        }else{
            selectedImage.setImageResource(R.drawable.he_icon);
        }
        getImageList();

        headGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finishButton.setEnabled(true);
                // The adapter redraws the highlight only after notifyDataSetChanged, so both calls
                // are needed.
                headAdapter.setSelectedPosition(position);
                headAdapter.notifyDataSetChanged();
                selectedUrl = imageUrls.get(position);
                ProHelper.getPicassoHelper().load(selectedUrl).error(R.drawable.default_icon).into(selectedImage);
            }
        });

    }

    public void getImageList(){
        // A new presenter is made on each call; the result comes back through getCommonResources
        // because this activity registers as its watcher.
        StaticResourcesPresenter resources=new StaticResourcesPresenter();
        resources.addCommonResourcesWatcher(this);
        resources.requestStaticResources();
    }

    public void updateHead(){
        if(!TextUtils.isEmpty(selectedUrl)){
            UserHttp.getInstance().setUserIcon(selectedUrl, new RequestResultCallBack<BaseBean>() {
                @Override
                public void onResponse(BaseBean bean) {
                    super.onResponse(bean);
                    // Any other status leaves the activity open with no message.
                    if (bean.getStatus() == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("selectedUrl",selectedUrl);
                        setResult(10,intent);
                        finish();
                        saveHeadToUserInfo(selectedUrl);
                    }
                }
            });
        }
    }

    private void saveHeadToUserInfo(String photo){
        // Cached user info is stored in two steps: the user_phone key holds the account phone, and
        // that phone is the key for the user info JSON. The JSON is parsed, its photo replaced,
        // reserialized and written back under the same phone key.
        String accounts = (String) SPUtils.get(activity,Constants.user_phone,"");
        String userInfo = (String) SPUtils.get(activity,accounts,"");
        L.i(initTag()+"--userInfo--"+userInfo);
        UserInfoBean bean = GsonUtil.json2Bean(userInfo,UserInfoBean.class);
        if(bean!=null){
            bean.getData().setPhoto(photo);
        }
        String json = GsonUtil.toJson(bean);
        SPUtils.put(activity,(String) SPUtils.get(activity,Constants.user_phone,""),json);
    }

    public void onclick(View view){
        switch (view.getId()){
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.head_update_finish:

                updateHead();
                break;
            case R.id.head_update_cancel:
                finish();
                break;
        }
    }

    @Override
    public void getCommonResources(FirstPageBean bean) {

        // The adapter shares this list, so getCommonResources must run before any click reads
        // imageUrls by position.
        imageUrls = bean.getData().getUserImageList();

        headAdapter = new HeadAdapter(imageUrls,this);
        headGridView.setAdapter(headAdapter);
        L.i("----imageList---"+imageUrls.size());
    }
}
