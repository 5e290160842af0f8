/*
 * Shows a prompt for a new app version and either hands the download to UpdateService and closes,
 * or, when the update is forced, downloads the package inside the dialog itself. In the forced
 * case it shows percent progress and rotating status text until it can launch the system
 * installer. The constructor supplies the version entity (its path is the package URL), the title
 * and the force flag. onCreateView binds the views and wires the buttons, and onClick drives the
 * flow. The download callbacks, the retry/install button and the text rotation share
 * retryAvailable, downloadedFile and the handler, and onDestroy stops the rotation and cancels any
 * running download call.
 */
package com.cylerel.wallet.firstmodule.homepage;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.firstpage.FirstPageBean;
import com.cylerel.wallet.project.AppUtils;
import com.cylerel.wallet.service.UpdateService;
import com.cylerel.wallet.utils.GuorenUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.Call;

public class VersionUpdateDialog extends ProDialogFragment implements View.OnClickListener {

    private String titleMessage;
    TextView titleView;

    private LinearLayout progressLayout;
    private TextView progressPercentView;
    private ProgressBar logoProgressBar;

    private Button installButton;
    private File downloadedFile;
    private LinearLayout updateLayout;

    private Context context;


    private TextView statusTextView;
    /**
     * When true, the decline button and version line are hidden, the back key is swallowed, and
     * the ok button downloads inside the dialog instead of starting UpdateService.
     */
    private boolean forceUpdate = false;

    /**
     * Leaves androidInfo and context unset, so only the four-argument constructor supplies what
     * the ok button and the download read.
     */
    public VersionUpdateDialog() {

    }

    public VersionUpdateDialog(Context context, FirstPageBean.DataEntity.AndroidEntity androidEntity, String title,
                               boolean forceUpdate) {
        this.androidInfo = androidEntity;
        this.titleMessage = title;
        this.forceUpdate = forceUpdate;
        this.context = context;
    }

    TextView versionLineView;
    private Button okButton;
    private Button noButton;
    private ProgressBar downloadProgressBar;

    /**
     * Must run before any listener or download callback touches these fields; onCreateView calls
     * it first.
     */
    private void bindViews(View view) {
        okButton = (Button) view.findViewById(R.id.dialog_update_ok);
        noButton = (Button) view.findViewById(R.id.dialog_update_no);
        versionLineView = (TextView) view.findViewById(R.id.update_version_line);
        titleView = (TextView) view.findViewById(R.id.dialog_update_title);
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.update_version_progressbar);
        progressLayout = (LinearLayout) view.findViewById(R.id.update_progress_layout);
        progressPercentView = (TextView) view.findViewById(R.id.update_version_progress);
        installButton = (Button) view.findViewById(R.id.btn_goto_install);
        updateLayout = (LinearLayout) view.findViewById(R.id.updateVersion_layout);
        statusTextView=(TextView) view.findViewById(R.id.progress_text);
        logoProgressBar = (ProgressBar) view.findViewById(R.id.logo_progressbar);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.dialog_update_no:
                dismiss();
                // Declining stores false under "is_update_version" in shared preferences after
                // closing the dialog.
                SPUtils.put(getActivity(), "is_update_version", false);
                break;
            case R.id.dialog_update_ok:
                if (forceUpdate) {
                    // The first status change comes 5000 ms after the tap; textRotator then
                    // reposts itself every 5 s until error, completion or onDestroy removes it.
                    handler.postDelayed(textRotator, 5000);
                    // Swaps the question layout for the progress layout before the download
                    // starts, so the first progress callback has a visible bar to update.
                    progressLayout.setVisibility(View.VISIBLE);
                    updateLayout.setVisibility(View.GONE);
                    startDownload();
                } else {
                    // Non-forced path: the service gets the fixed file name "cylerel.apk" and the
                    // URL, and the dialog closes at once, so the progress UI is never shown here.
                    String apkUrl = androidInfo.getPath();
                    Intent intent = new Intent(context, UpdateService.class);
                    intent.putExtra("Key_App_Name", apkFileName);
                    intent.putExtra("Key_Down_Url", apkUrl);
                    context.startService(intent);
                    dismiss();
                }
                break;

            case R.id.btn_goto_install:
                // One button serves both roles. A set retryAvailable (from onError) wins, then a
                // finished and verified file is installed again, and otherwise a fresh download
                // starts.
                if (retryAvailable) {
                    installButton.setVisibility(View.GONE);
                    startDownload();
                } else if (downloadedFile != null) {
                    installApk(downloadedFile);
                } else {
                    startDownload();
                }
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000)); //  把dialog对应的窗口设为透明,否则边角处会有白色框出现
        // Cancel on back and on outside touch is disabled, so the key listener below alone decides
        // whether back closes the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.dialog_verison_update, container, false);

        bindViews(view);
        titleView.setText(titleMessage);
        // Forced updates leave only the ok button, so the user cannot skip them from the buttons.
        if (forceUpdate) {
            noButton.setVisibility(View.GONE);
            versionLineView.setVisibility(View.GONE);
        }

        noButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        installButton.setOnClickListener(this);


        // 通过监听器 监听用户的返回键，非强制更新时关闭对话框
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                L.e("NoviceGuideDialog", "点击返回111");
                // Back is consumed with true in both modes, so in forced mode it does nothing; any
                // other key returns false and is handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    L.e("NoviceGuideDialog", "点击返回");
                    if (!forceUpdate) {
                        VersionUpdateDialog.this.dismiss();
                    }
                } else {
                    L.e("", "ssss");
                    return false;
                }
                return true;
            }
        });
        return view;
    }

    /**
     * Set true by onError and cleared again by every progress callback.
     */
    private boolean retryAvailable = false;
    /**
     * Kept so onDestroy can cancel a download that is still running.
     */
    private RequestCall downloadCall;
    /**
     * The package is saved as apkFileName under ".grb_base", in the external storage root when
     * AppUtils.isSDCardState() is true and in the app cache directory otherwise.
     */
    private void startDownload() {
        if (AppUtils.isSDCardState()) {
            downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.grb_base";
        } else {
            downloadPath = ProHelper.getInstance().getApplicationContext().getCacheDir().getAbsolutePath() + "/.grb_base";
        }
        String apkUrl = androidInfo.getPath();
        L.i(initTag() + "---apkUrl--" + apkUrl + ";download_apk_path--" + downloadPath);
        downloadCall = OkHttpUtils.get()//
                .url(apkUrl)//
                .build();
        downloadCall.execute(new FileCallBack(downloadPath, apkFileName)//
                {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Progress is a fraction from 0 to 1. For example, 0.375 gives (int) 37.5
                        // = 37, so the bar is set to 37 and the text reads "37%".
                        if (progress == 0) {
                            L.i("---------------------开始下载");
                        }
                        // Any progress after a failed attempt clears the retry flag, so the button
                        // falls back to its install or download role.
                        retryAvailable = false;
                        downloadProgressBar.setProgress((int) (100 * progress));
                        progressPercentView.setText((int) (100 * progress) + "%");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        installButton.setVisibility(View.VISIBLE);
                        installButton.setText("重新下载");
                        retryAvailable = true;
                        // Stops the rotating status text, since no download is running any more.
                        handler.removeCallbacks(textRotator);
                    }

                    public void onDownloadComplete(File response) {
                        // A package not signed as this app is deleted and offered again, as a failed download.
                        if (!UpdateService.hasSameSignature(context, response)) {
                            response.delete();
                            // Passing null call and exception reuses the failure path, which shows
                            // "重新下载" and arms retryAvailable.
                            onError(null, null);
                            return;
                        }
                        // Stored so the install button can relaunch the installer after the user
                        // backs out of it.
                        downloadedFile = response;
                        installApk(response);
                        handler.removeCallbacks(textRotator);
                        L.i("---------------------下载完成");
                    }

                    @Override
                    public void onResponse(File response) {
                        // Delegates so that the signature check and the install happen in one
                        // place.
                        onDownloadComplete(response);
                    }
                });
    }

    /**
     * Created with the looper of the constructing thread; postDelayed and removeCallbacks on it
     * control the text rotation.
     */
    Handler handler = new Handler();
    Runnable textRotator = new Runnable() {
        @Override
        public void run() {
            // randomTextIndex starts at -1, so the first run shows entry 0. It wraps to 0 at the
            // array length; with three entries it shows 0, 1, 2, 0, …
            randomTextIndex++;
            if (randomTextIndex >= GuorenUtils.updateRandomText.length) {
                randomTextIndex = 0;
            }
            statusTextView.setText(GuorenUtils.updateRandomText[randomTextIndex]);
            handler.postDelayed(textRotator, 5000);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one installApk uses. Any return from it, whatever resultCode is,
        // shows an "安装" button, and with downloadedFile set and retryAvailable false that button
        // calls installApk again.
        if (requestCode == 0) {
            L.i("------取消安装------");
            installButton.setVisibility(View.VISIBLE);
            installButton.setText("安装");
            statusTextView.setVisibility(View.GONE);
        }
    }

    private void installApk(File file) {
        L.i(initTag() + "---安装 apk---");
        // 核心是下面几句代码
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file URI with the package-archive MIME type lets the system package installer handle
        // the view intent.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Started for result with code 0 so that onActivityResult sees the user coming back from
        // the installer.
        startActivityForResult(intent, 0);
    }

    /**
     * 通过系统自带的下载管理器下载新版本
     */
    private void startSystemDownload() {
        // Enqueues the package with the system DownloadManager instead of OkHttp. It saves to the
        // public Downloads folder as "cylerel.apk" only when external storage is mounted.
        String apkUrl = androidInfo.getPath();
        DownloadManager dm = (DownloadManager) ProHelper.getInstance().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(apkUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //设置存放目录
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "cylerel.apk");
        }
        request.setDescription("果仁宝新版本下载");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.setAllowedOverRoaming(false);
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        // enqueue returns the id of the queued download, which is stored in preferences under
        // "cylerel_apk_download_id".
        long refenrece = dm.enqueue(request);
        SPUtils.put(ProHelper.getInstance().getApplicationContext(), "cylerel_apk_download_id", refenrece);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both steps keep the rotation and the download callbacks from touching this dialog's
        // views after it is destroyed.
        handler.removeCallbacks(textRotator);
        if (downloadCall != null) {
            downloadCall.cancel();
        }
    }

    /**
     * Filled by startDownload before each request; the file name stays fixed.
     */
    String downloadPath = "";
    String apkFileName = "cylerel.apk";
    FirstPageBean.DataEntity.AndroidEntity androidInfo;


    /**
     * -1 so that the first increment in textRotator lands on index 0.
     */
    private int randomTextIndex = -1;
}
