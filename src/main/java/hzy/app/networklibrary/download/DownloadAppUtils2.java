/*
 * Downloads an updated APK once storage read and write permissions are granted, and reports its
 * progress to MyService. Both download overloads call downloadApk, which builds the target path
 * under the external storage Download folder, stores it in the static downloadUpdateApkFilePath
 * and starts a FileDownloader task. Each progress and completion callback goes through send, which
 * starts MyService if it is not running and then broadcasts the percentage on an action built from
 * the package name, which MyService's receiver listens for. On a download error or missing
 * storage, the optional DownloadApkListener is told so the caller can react.
 */
package hzy.app.networklibrary.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import hzy.app.networklibrary.R;
import hzy.app.networklibrary.base.BasePermission;
import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.util.PermissionUtil;
import hzy.app.networklibrary.util.StringUtil;

import java.io.File;

public class DownloadAppUtils2 {

    private static final String TAG = DownloadAppUtils2.class.getSimpleName();
    /**
     * Full path of the APK most recently targeted; assigned in grantPermission just before the
     * task starts and not cleared afterward, so it still holds that path after a failure.
     */
    public static String downloadUpdateApkFilePath;
    public static long downloadUpdateApkId = -1;

    /**
     * 通过浏览器打开下载链接
     *
     * @param context
     * @param url
     */
    public static void downloadForWebView(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Needed because context may not be an Activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Same as the four-argument form with a null listener, so failures only show a toast.
     */
    public static void download(Activity context, String url, String serverVersionName) {
        downloadApk(context, url, serverVersionName, null);
    }

    public static void download(Activity context, String url, String serverVersionName, @Nullable DownloadApkListener listener) {
        downloadApk(context, url, serverVersionName, listener);
    }

    private static void downloadApk(Activity context, String url, String serverVersionName, @Nullable DownloadApkListener listener) {
        // The download starts only in grantPermission, once both storage permissions are granted;
        // either denial callback only shows the permission dialog and never calls the listener.
        StringUtil.INSTANCE.requestPermissions(context, new BasePermission() {
            @Override
            public void grantPermission(@NonNull String permissionType) {
                String packageName = context.getPackageName();

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // With package name pkg and serverVersionName 2.1 the file is <external
                    // storage>/Download/pkg/pkg_2.1.apk, so each server version gets its own file.
                    downloadUpdateApkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            File.separator + "Download" +
                            File.separator + packageName +
                            File.separator + packageName + "_" + serverVersionName + ".apk";
                    FileDownloader.getImpl().create(url)
                            .setPath(downloadUpdateApkFilePath)
                            .setListener(new FileDownloadLargeFileListener() {
                                @Override
                                protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                }

                                @Override
                                protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                    // Computed in double before the cast so small byte counts do
                                    // not truncate to zero early: 512 of 2048 bytes gives 25.
                                    int progress = (int) (100.0 * soFarBytes / totalBytes);
                                    send(context, progress, serverVersionName);
                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    // Completion always reports 100, so the progress ends full
                                    // even if the last progress callback reported less.
                                    send(context, 100, serverVersionName);
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    // The progress service is stopped before the failure is
                                    // reported, so its foreground notification goes away.
                                    context.stopService(new Intent(context, MyService.class));
                                    // With a listener the toast mentions falling back to the
                                    // browser and the listener takes over; without one only a
                                    // plain error toast appears.
                                    if (listener != null) {
                                        Toast.makeText(context, "下载出错，跳转到浏览器升级", Toast.LENGTH_SHORT).show();
                                        listener.downloadError();
                                    } else {
                                        Toast.makeText(context, "下载出错", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {
                                }
                            }).start();
                } else {
                    // External storage is not mounted, so no task starts and send is never
                    // reached, which means MyService is not started either.
                    Log.i(TAG, "没有SD卡");
                    if (listener != null) {
                        Toast.makeText(context, "下载失败，跳转到浏览器升级", Toast.LENGTH_SHORT).show();
                        listener.downloadError();
                    } else {
                        Toast.makeText(context, "下载失败，未找到存储位置", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void deniedNoAskPermission(@NonNull String permissionType) {
                PermissionUtil.INSTANCE.showPermissionDialog(context, context.getString(R.string.duxie_quxian_jujue_tip_text));
            }

            @Override
            public void deniedAskPermission(@NonNull String permissionType) {
                PermissionUtil.INSTANCE.showPermissionDialog(context, context.getString(R.string.duxie_quxian_jujue_tip_text));
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    /**
     * Delivers one progress value to MyService; both intents carry the same extras, progress,
     * title (app name followed by the version) and type 0, so the receiver treats them alike.
     */
    private static void send(Context updateAppService, int progress, String severVersionName) {
        if (!AppUtil.INSTANCE.isServiceRunning(updateAppService, MyService.class.getName())) {
            // 服务的onCreate还没注册接收器，下面的广播收不到：这次进度随启动intent交给onStartCommand
            Intent start = new Intent(updateAppService, MyService.class).putExtra("progress", progress).putExtra("title", updateAppService.getString(R.string.app_name) + severVersionName).putExtra("type", 0);
            // From Android 8.0 a service started in the background must use
            // startForegroundService, and MyService answers by calling startForeground in
            // onStartCommand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                updateAppService.startForegroundService(start);

            } else {
                updateAppService.startService(start);
            }
        }
        // The broadcast is sent on every call; its action must match the filter in
        // MyService.registerBroadCast, and setPackage keeps it inside this app.
        Intent intent = new Intent("hzy.update." + updateAppService.getPackageName());
        intent.setPackage(updateAppService.getPackageName());
        intent.putExtra("progress", progress);
        intent.putExtra("title", updateAppService.getString(R.string.app_name) + severVersionName);
        intent.putExtra("type", 0);
        updateAppService.sendBroadcast(intent);
    }

    /**
     * Called once per failure, either from the task error callback or when external storage is not
     * mounted.
     */
    public interface DownloadApkListener {
        /**
         * 下载出错
         */
        void downloadError();

    }
}
