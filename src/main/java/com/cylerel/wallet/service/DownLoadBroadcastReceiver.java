/*
 * Reacts to a finished system download by opening the package installer for it. It acts only when
 * ProHelper's screen helper reports a current activity and the finished id equals the id stored
 * under cylerel_apk_download_id. getDownloadUri turns that id into a file URI by asking
 * DownloadManager for a successful entry, and the receiver hands that URI to an ACTION_VIEW intent
 * with the package-archive type.
 */
package com.cylerel.wallet.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;

import java.io.File;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i("DownLoadBroadcastReceiver---apk下载任务已经完成！");
        if (ProHelper.getScreenHelper().currentActivity() != null) {
            // This is -1 when the broadcast carries no id; the stored value defaults to 0, so a
            // missing id and a missing preference never match.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            long saveDownloadId = (long) SPUtils.get(context, "cylerel_apk_download_id", 0L);
            if (saveDownloadId == completeDownloadId) {       // 确认是我们的下载请求完成
                Intent installAPKIntent = new Intent(Intent.ACTION_VIEW);
                Uri downloadFileUri = getDownloadUri(context, saveDownloadId);
                L.i("---downloadFileUri--" + downloadFileUri);
                if (downloadFileUri != null) {
                    installAPKIntent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                    installAPKIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   // 广播里面打开activity必须加这句
                    context.startActivity(installAPKIntent);
                }
            }


        }

    }

    /**
     * 获取APK下载的地址
     */
    public static Uri getDownloadUri(Context context, long downloadId) {
        Uri uri = null;

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // -1 means there is no download, so the method returns null without querying.
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // Only a completed download matches, so a pending or failed id leaves the cursor empty
            // and the result null.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor c = downloadManager.query(query);

            if (c != null) {
                File file = null;
                if (c.moveToFirst()) {

                    String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        // The stored local URI's path is wrapped again as a file URI; an empty
                        // column leaves file null, so null is returned.
                        file = new File(Uri.parse(uriString).getPath());
                    }
                }
                c.close();
                uri = file != null ? Uri.fromFile(file) : null;
            } else {
                // When the query yields no cursor at all, the manager is asked directly for the
                // downloaded file's URI.
                uri = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).
                        getUriForDownloadedFile(downloadId); // 这个方法也可以返回下载地址
            }
        }
        return uri;
    }
}
