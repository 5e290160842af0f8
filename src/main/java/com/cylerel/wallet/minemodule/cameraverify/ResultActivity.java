/*
 * Shows the outcome of a face liveness check that the launching Intent passes in, and decides
 * where the user goes next. showResult, called from initView, reads the extras into fields:
 * pageTag, openVerifyKey and the change-phone data. It then sets the icon, text, sound and button
 * label. Those fields drive the title-bar back button, onBackPressed and the next button. On
 * success, leaving pops the stack back to the screen that started verification and posts an event.
 * On failure, the next button asks the server whether another attempt is allowed before
 * relaunching LivenessActivity.
 */
package com.cylerel.wallet.minemodule.cameraverify;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.firstmodule.realize.RealizeActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.minemodule.userinfo.UserInfoActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.event.mine.SecurityPageEvent;
import com.cylerel.wallet.model.event.realize.RealizeHasVerifyEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.security.FaceVerifyHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.widget.dialog.ProTipsTitleDialog;

public class ResultActivity extends TitleBarActivity {
    private ImageView resultStatus;
    private TextView resultText, timeText;
    private Button nextButton;
    /**
     * Set only in the non-direct branch of showResult, so on a "verify_succ_direct_inter" page it
     * stays false even though success is shown.
     */
    private boolean verifySuccess = false;
    private String pageTag;
    private String openVerifyKey = ""; //用来判断进入的是哪个模块
    /**
     * Becomes true only when the retry check answers with status 500025. It changes back
     * navigation for direct and change-phone entries from a plain finish to unwinding the stack.
     */
    private boolean outOfTimes = false; //判断是否超出验证次数
    /**
     * These three are filled only for the change-phone entry. Otherwise changePhoneFrom stays ""
     * and authCode and phone stay null; they are forwarded unchanged to LivenessActivity on a
     * retry.
     */
    private String changePhoneFrom = "";
    private String authCode;
    private String phone;


    @Override
    public int layoutId() {
        return R.layout.activity_result;
    }

    @Override
    public void initView() {
        super.initView();
        resultStatus = (ImageView) findViewById(R.id.result_status);
        resultText = (TextView) findViewById(R.id.result_text_result);
        timeText = (TextView) findViewById(R.id.result_text_time);
        nextButton = (Button) findViewById(R.id.result_next);
        tvUserTitle.setText("视频认证");
        titleBtnRight.setVisibility(View.GONE);

        // Must run after the findViewById calls above, because showResult writes straight into
        // those views.
        showResult();
    }

    /**
     * Created lazily by playAudio, reused for any later sound, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer = null;


    private void showResult() {

        Intent intent = getIntent();
        String result = intent.getStringExtra("result");
        String time = intent.getStringExtra("verifyTime");
        pageTag = intent.getStringExtra("page_tag");
        openVerifyKey = intent.getStringExtra("open_verify_key");
        // Normalised here so the many equals calls in onclick and onBackPressed can be made on it
        // without null checks.
        if (openVerifyKey == null) openVerifyKey = "";

        L.i(initTag() + "----verifyFrom----" + openVerifyKey);

        if (!TextUtils.isEmpty(openVerifyKey) && openVerifyKey.equals("verify_from_changephone_value")) {
            authCode = intent.getStringExtra("authCode");
            phone = intent.getStringExtra("phone");
            changePhoneFrom = getIntent().getStringExtra("changephone_from_key");
        }

        // A direct success page shows success without reading "result" or playing a sound, and
        // hides the next button, so only back navigation is left.
        if (pageTag.equals("verify_succ_direct_inter")) {
            resultText.setText(getString(R.string.verify_success));
            resultStatus.setImageResource(R.drawable.verify_right);
            nextButton.setVisibility(View.GONE);
        } else {
            // Success is decided by exact text match against the verify_success string resource.
            // Any other text is shown after the "failure reason" prefix, and the button becomes a
            // retry.
            verifySuccess = result.equals(getString(R.string.verify_success));
            if (verifySuccess) {
                resultText.setText(result);
                playAudio(R.raw.meglive_success);
                resultStatus.setImageResource(R.drawable.verify_right);
                nextButton.setText("完成");
            } else {

                resultText.setText("失败原因：" + result);
                playAudio(R.raw.meglive_failed);
                resultStatus.setImageResource(R.drawable.verify_wrong);
                nextButton.setText("重新认证");
            }
        }

        // With no time extra, the time view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(time)) {
            timeText.setText("认证时间：" + time);
        }

    }

    private void playAudio(int raw) {
        // reset puts a reused player back into the idle state, where setDataSource is allowed
        // again.
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        try {
            // The raw resource lives inside the APK, so the player needs the descriptor plus start
            // offset and length to read only that resource's bytes.
            AssetFileDescriptor fileDescriptor = this.getResources().openRawResourceFd(raw);
            mediaPlayer.setDataSource(
                    fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            fileDescriptor.close();
            // prepare is synchronous, so start can follow at once. Any failure is only printed,
            // and the result is still shown, just silently.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the title-bar back button and the result_next button; its branches must stay in step
     * with onBackPressed.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:

                if (pageTag.equals("verify_succ_direct_inter") || openVerifyKey.equals("verify_from_changephone_value")) {
                    // Without an exhausted-attempts answer this just closes the page. Once
                    // attempts are exhausted, it unwinds to HomeActivity when the change-phone
                    // flow came from adding a bank, and to UserInfoActivity otherwise.
                    if (outOfTimes) {
                        if (changePhoneFrom.equals("changephone_from_addbank_value")) {
                            ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                        } else {
                            ProHelper.getScreenHelper().popActivitiesAbove(UserInfoActivity.class);
                        }
                    } else {
                        finish();
                    }
                } else {
                    // Other entries unwind to the screen that launched verification and post an
                    // event so it can update. The two realize entries post RealizeHasVerifyEvent
                    // with the current verifySuccess, which is false after a failure. Anything
                    // else returns to SecurityActivity with the second security_item entry.
                    if (openVerifyKey.equals("verify_from_realize_value")) {

                        ProHelper.getScreenHelper().popActivitiesAbove(RealizeActivity.class);
                        ProHelper.eventPost(new RealizeHasVerifyEvent(verifySuccess));
                    } else if (openVerifyKey.equals("verify_from_realize_result_value")) {
                        ProHelper.getScreenHelper().popActivitiesAbove(AccountDetailActivity.class);
                        ProHelper.eventPost(new RealizeHasVerifyEvent(verifySuccess));
                    } else {
                        ProHelper.getScreenHelper().popActivitiesAbove(SecurityActivity.class);
                        ProHelper.eventPost(new SecurityPageEvent(context.getResources().getStringArray(R.array.security_item)[1]));
                    }

                }


                break;
            case R.id.result_next:

                // A successful result leaves the same way the back button does for non-direct
                // entries; the return skips the server check.
                if (verifySuccess) {
                    if (openVerifyKey.equals("verify_from_realize_value")) {
                        ProHelper.getScreenHelper().popActivitiesAbove(RealizeActivity.class);
                        ProHelper.eventPost(new RealizeHasVerifyEvent(verifySuccess));
                    } else if (openVerifyKey.equals("verify_from_realize_result_value")) {
                        ProHelper.getScreenHelper().popActivitiesAbove(AccountDetailActivity.class);
                        ProHelper.eventPost(new RealizeHasVerifyEvent(verifySuccess));
                    } else {
                        ProHelper.getScreenHelper().popActivitiesAbove(SecurityActivity.class);
                        ProHelper.eventPost(new SecurityPageEvent(context.getResources().getStringArray(R.array.security_item)[1]));
                    }

                    return;
                }

                // The check is asynchronous, so this page stays open until the response arrives,
                // and a second tap sends another request.
                new FaceVerifyHttp(initTag()).getFaceVerifyEnable(new RequestResultCallBack<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        super.onResponse(response);
                        // With status 200, LivenessActivity is started again with the same entry
                        // key, and finish removes this page so the retry replaces it instead of
                        // stacking on top.
                        if (response.getStatus() == 200) {
                            outOfTimes = false;

                            if (openVerifyKey.equals("verify_from_changephone_value")) {
                                L.i(initTag() + "changephone---intent");
                                Intent intent = new Intent(ResultActivity.this, LivenessActivity.class);
                                intent.putExtra("open_verify_key", openVerifyKey);
                                intent.putExtra("changephone_from_key", changePhoneFrom);
                                intent.putExtra("authCode", authCode);
                                intent.putExtra("phone", phone);
                                startActivity(intent);
                            } else {
                                // Non-change-phone entries forward only the entry key, through the
                                // base-class helper.
                                intent2Fragment(ResultActivity.this, LivenessActivity.class, "open_verify_key", openVerifyKey);
                            }
                            finish();
                        } else if (response.getStatus() == 500025) {
                            // Records the limit so a later back press on direct or change-phone
                            // entries unwinds the stack; the dialog explains the limit.
                            outOfTimes = true;
                            showTipsDialog(getString(R.string.verify_outOfTimes_tips));
                        } else {
                            ToastUtils.showShort(ResultActivity.this, response.getMsg());
                        }
                    }
                });

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same routing as the title-bar back case in onclick.
        if (pageTag.equals("verify_succ_direct_inter") || openVerifyKey.equals("verify_from_changephone_value")) {
            if (outOfTimes) {
                if (changePhoneFrom.equals("changephone_from_addbank_value")) {
                    ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                } else {
                    ProHelper.getScreenHelper().popActivitiesAbove(UserInfoActivity.class);
                }
            } else {
                finish();
            }
        } else {
            if (openVerifyKey.equals("verify_from_realize_value")) {
                ProHelper.getScreenHelper().popActivitiesAbove(RealizeActivity.class);
                ProHelper.eventPost(new RealizeHasVerifyEvent(verifySuccess));
            } else if (openVerifyKey.equals("verify_from_realize_result_value")) {
                ProHelper.getScreenHelper().popActivitiesAbove(AccountDetailActivity.class);
                ProHelper.eventPost(new RealizeHasVerifyEvent(verifySuccess));
            } else {
                ProHelper.getScreenHelper().popActivitiesAbove(SecurityActivity.class);
                ProHelper.eventPost(new SecurityPageEvent(context.getResources().getStringArray(R.array.security_item)[1]));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Non-null only if playAudio ran; release frees the player's native resources once the
        // page is gone.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }

    }

    /**
     * Used when the server reports no attempts left; initTag() doubles as the fragment tag.
     */
    public void showTipsDialog(String tips) {
        ProTipsTitleDialog tipsTitleDialog = new ProTipsTitleDialog();
        tipsTitleDialog.setDialogText(tips);
        tipsTitleDialog.hintTitle(true);
        tipsTitleDialog.show(getFragmentManager(), initTag());
    }


}
