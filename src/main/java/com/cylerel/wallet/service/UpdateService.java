/*
 * Downloads a new app package from a URL passed in the start intent, shows its progress in one
 * notification and, after a signature check, opens the installer. onStartCommand picks a save
 * directory, posts the notification through showNotification, then starts the asynchronous
 * download. The download callbacks update the shared notificationBuilder and notificationManager,
 * so showNotification must run before downloadFile. Outcomes reach the handler as
 * MSG_DOWNLOAD_SUCCESS or MSG_DOWNLOAD_FAILED, which rewrites the notification text and its tap
 * target. A downloaded file is installed only when its signature array equals the running app's.
 */
package com.cylerel.wallet.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.project.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;

/**
 *
 * 版本更新服务
 * **/

public class UpdateService extends Service {

    /**
     * Every update reuses this id, so each notify replaces the same notification instead of adding
     * a new one.
     */
    private int notificationId = 1;

    private static final int MSG_DOWNLOAD_FAILED = 0;       // 下载失败
    private static final int MSG_DOWNLOAD_SUCCESS = 1;      // 下载成功


    private String appName;     // 下载保存名称
    /**
     * Because this field is static, the last URL is shared by all instances of the class.
     */
    private static String downloadUrl;  // 下载地址

    private NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    private File apkFile;   // 下载完保存的文件
    private String savePath;    // 下载保存路径
    /**
     * Holds the last whole percentage seen by inProgress; it starts at 0, so the first refresh
     * happens at 1%.
     */
    private int lastProgress;   // 上一次进度
    private Intent homeIntent; // 点击通知打开首页


    /**
     * Starts as the home-screen target set in showNotification; the success branch replaces it
     * with the install intent, and the failure branch reuses whatever it currently holds.
     */
    private PendingIntent pendingIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception while reading extras, choosing the path or starting the download is
        // printed and swallowed, and the default start result is still returned.
        try {
            // With a null intent nothing is read, shown or downloaded.
            if (intent != null) {
                appName = intent.getStringExtra("Key_App_Name");
                downloadUrl = intent.getStringExtra("Key_Down_Url");
                L.i("down_url====" + downloadUrl);
                // Saves under a hidden .grb_base folder on external storage when the card check
                // passes, otherwise under the app cache directory.
                if (AppUtils.isSDCardState()) {
                    //外部存储卡存在
                    savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.grb_base";
                } else {
                    savePath = ProHelper.getInstance().getApplicationContext().getCacheDir().getAbsolutePath() + "/.grb_base";
                }
                // This must come before downloadFile, because the progress callback and the
                // handler dereference the builder and manager created here.
                showNotification();    //显示通知栏
                downloadFile(downloadUrl, savePath); //下载

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 显示通知栏
     */
    public void showNotification() {
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //通知的小图标
        notificationBuilder.setSmallIcon(R.drawable.app_icon);

        //通知出现时的提示文字
        notificationBuilder.setTicker("开始下载");
        //通知的图标
        notificationBuilder.setSmallIcon(R.drawable.app_icon);

        //通知的标题
        notificationBuilder.setContentTitle("果仁宝新版本下载");

        //点击跳转的界面
        homeIntent = new Intent(this, HomeActivity.class);
        // SINGLE_TOP reuses HomeActivity if it is already on top instead of stacking another copy.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0,
                homeIntent, 0);
        notificationBuilder.setContentIntent(pendingIntent);

        //加载到通知管理者，进行管理
        notificationManager.notify(notificationId, notificationBuilder.build());

    }

    /**
     * Starts the GET asynchronously and returns before the transfer ends; FileCallBack saves the
     * body in requestFile under appName and passes the File to onResponse.
     */
    public void downloadFile(String down_url, String requestFile) throws Exception {

        OkHttpUtils
                .get()
                .url(down_url)
                .build()
                .execute(new FileCallBack(requestFile,appName)//
                {
                    @Override
                    public void onResponse(Object response) {
                        onFileDownloaded((File) response);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        L.i("progress----" + progress);
                        // progress is a fraction of the whole download; for example, 0.423 becomes
                        // 42.
                        int progressInt = (int) (100 * progress);

                        // The notification is reposted only when the whole percentage rises, so
                        // repeated values such as 42 after 42 are skipped.
                        if (lastProgress < progressInt) {    //　限制进度条刷新的频率
                            notificationBuilder.setProgress(100, progressInt, false);
                            notificationBuilder.setContentInfo(progressInt + "%");
                            notificationManager.notify(notificationId, notificationBuilder.build());
                        }
                        lastProgress = progressInt;

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Network and write errors go through the handler, which only changes the
                        // notification text to the failure message.
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_DOWNLOAD_FAILED;
                        handler.sendMessage(msg);

                    }


                    public void onFileDownloaded(File file) {
                        // A null file, or one whose signature does not match, is deleted when
                        // present and reported as a failure, and installation never starts.
                        if (file == null || !hasSameSignature(UpdateService.this, file)) {
                            L.i("---------------------安装包签名不一致");
                            if (file != null) {
                                file.delete();
                            }
                            Message failedMsg = handler.obtainMessage();
                            failedMsg.what = MSG_DOWNLOAD_FAILED;
                            handler.sendMessage(failedMsg);
                            return;
                        }
                        // The file is stored for the handler, which builds the notification's
                        // install intent from it.
                        apkFile = file;
                        L.i("---------------------下载完成");
                        // 更新下载进度通知
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_DOWNLOAD_SUCCESS;
                        handler.sendMessage(msg);

                        // The installer opens right away, separately from the tap target that the
                        // success message sets on the notification.
                        installApk(file, UpdateService.this);
                    }

                });
    }

    /**
     * The handler is created while the service is constructed, so it binds to the main thread's
     * Looper and runs its notification updates there, whatever thread the download callbacks use.
     */
    final Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_SUCCESS:
                    // Tapping the finished notification now opens the installer for apkFile, with
                    // a MIME type taken from getMimeType.
                    Intent intent = buildInstallIntent(apkFile);
                    pendingIntent = PendingIntent.getActivity(UpdateService.this, 0,
                            intent, 0);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;
                    // A maximum of 0 removes the progress bar from the notification.
                    notificationBuilder.setProgress(0, 0, false);
                    notificationBuilder.setContentText("下载完成");
                    notificationBuilder.setContentIntent(pendingIntent);
                    //加载到通知管理者，进行管理
                    notificationManager.notify(notificationId, notificationBuilder.build());

                    stopService(homeIntent);
                    break;
                case MSG_DOWNLOAD_FAILED:
                    // Only the text changes here; the current tap target and the last progress bar
                    // are kept.
                    notificationBuilder.setContentText("下载失败");
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                    break;

                default:

                    stopService(homeIntent);
                    break;

            }
        }

    };

    long startTime = 0;

    /**
     * 安装包的签名须与当前应用的签名一致
     */
    public static boolean hasSameSignature(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            // Signing certificates are read straight from the archive without installing it; null
            // info or an empty signature list means it cannot be verified, so the result is false.
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            PackageInfo ownInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the Signature entries pairwise in order, so both arrays must
            // hold the same certificates with the same count and order.
            return ownInfo.signatures != null && Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        } catch (Exception e) {
            // An unreadable archive or a failed lookup of the app's own package counts as a
            // mismatch.
            return false;
        }
    }

    /**
     * 安装应用
     */
    public static void installApk(File file, Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A plain file URI with the package-archive MIME type lets the system installer handle the
        // intent.
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);

    }


    public static Intent buildInstallIntent(File file) {
        final String fileMimeType = getMimeType(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), fileMimeType);
        return intent;
    }

    public static String getMimeType(File file) {
        String suffix = "";
        String fileName = file.getName();
        String prefix = fileName
                .substring(fileName.lastIndexOf(".") + 1, fileName.length());
        if ("apk".equals(prefix)) {
            suffix = "application/vnd.android.package-archive";
        } else {
            suffix = "*/*";
        }
        return suffix;
    }

}
