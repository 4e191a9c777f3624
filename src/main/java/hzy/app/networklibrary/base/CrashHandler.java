/*
 * Installs itself as the process-wide handler for uncaught exceptions, keeping the previous
 * default handler to fall back on. When the switch is on, a crash shows a toast on a helper thread
 * and, on another thread, gathers package and Build details and writes them with the stack trace
 * to a timestamped file under the app files directory. The same text is posted to the server
 * through uploadError. After a one-second pause the app's splash screen is relaunched in a fresh
 * task and the current process is killed. init must run before any crash for any of this to take
 * effect.
 */
package hzy.app.networklibrary.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import hzy.app.networklibrary.util.LogUtil;
import hzy.app.networklibrary.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String LOG = "CrashHandler";
    /**
     * Handler that was installed before init; crashes go to it when the switch is off.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    /**
     * Shared between collectDeviceInfo and saveCrashInfo2File; entries from an earlier call are
     * overwritten by key, not cleared.
     */
    private Map<String, String> info = new HashMap<>();
    /**
     * Gives the timestamp used both in the file name and at the end of the log text.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
    private Toast toast;
    private String logFileDir;
    /**
     * When false, handleException is never reached because of the && short-circuit, so no toast,
     * file or upload happens.
     */
    private boolean handlerSwitch;

    private CrashHandler(boolean handlerSwitch) {
        this.handlerSwitch = handlerSwitch;
    }

    /**
     * Each call builds a new handler, so only the one passed through init is actually installed.
     */
    public static CrashHandler getInstance(boolean handlerSwitch) {
        return new CrashHandler(handlerSwitch);
    }

    public void init(Context ctx) {
        mContext = ctx;
        logFileDir = "crash-log";
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // From here on every thread's uncaught exception lands in uncaughtException below.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            Log.wtf("TAG",ex);
            //使用Toast来显示异常信息
            //如果程序出现异常,关闭后将重新启动程序
            if (handlerSwitch &&(handleException(ex) || mDefaultHandler == null)) {
                try {
                    // Gives the toast and log-writing threads started by handleException time to
                    // run before the process is killed.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                restartApp();
                // Killing the process ends the crashed run; the splash activity started just
                // before runs in the new task.
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                // Reached only with the switch off, handing the crash to the handler saved in
                // init.
                mDefaultHandler.uncaughtException(thread, ex);
            }
        } catch (Exception e) {
            // Any failure inside the handler itself is swallowed after printing the original
            // crash.
            ex.printStackTrace();
        }
    }

    private void restartApp() {
        if (mContext != null) {
            Intent intent = new Intent();
            intent.putExtra("isRecreate", true);
            // Target is the package name plus ".common.SplashActivity"; the isRecreate extra lets
            // that screen know it was started after a crash.
            intent.setClassName(mContext.getPackageName(), mContext.getPackageName() + ".common.SplashActivity");
            // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK
            // drops the existing task so the app starts cleanly.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        }
    }

    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        }
        new Thread() {
            @Override
            public void run() {
                // Toast needs a Looper on its thread, so this background thread prepares one and
                // later loops to keep it alive.
                Looper.prepare();
                toast = Toast.makeText(mContext, "程序出现异常，可在手机存储" + getIndividualFileDirectoryRoot(mContext) + "/" + logFileDir + "中查看错误日志~", Toast.LENGTH_SHORT);
                toast.show();
                // The Handler is bound to this thread's Looper and cancels the toast after 2000
                // ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        toast.cancel();
                    }
                }, 2000);
                Looper.loop();
            }
        }.start();
        new Thread() {
            @Override
            public void run() {
                collectDeviceInfo(mContext);          //收集设备信息并保存
                // Runs on a separate thread so file writing and upload don't wait on the toast
                // thread.
                saveCrashInfo2File(ex);
            }
        }.start();
        return true;
    }

    private void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            pm.getApplicationInfo(ctx.getPackageName(), 0);
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                info.put("versionName", versionName);
                info.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads every declared field of Build by reflection; they are static, so the "" passed to
        // get is ignored as the instance.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                info.put(field.getName(), String.valueOf(field.get("")));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private static void writeTextFile(File file, String textContent) {
        FileOutputStream output = null;
        try {
            if (!file.exists() || !file.isFile())
                file.createNewFile();

            output = new FileOutputStream(file);
            // Writes the bytes in the platform default charset and overwrites any existing
            // content; failures are only printed.
            output.write(textContent.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveCrashInfo2File(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // Device info comes first as key=value lines separated by \r\n.
        for (Map.Entry<String, String> entry : info.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\r\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        ex.printStackTrace();
        Throwable cause = ex.getCause();
        // Walks the cause chain so each nested cause's trace is added to the same writer.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        String time = format.format(new Date());
        sb.append(result);
        // The timestamp ends the text and also forms the name, for example
        // crash-<yyyy-MM-dd-HH-mm-ss>.txt.
        sb.append(time);
        String fileName = "crash-" + time + ".txt";
        File dir = new File(getIndividualFileDirectoryRoot(mContext), logFileDir);
        Log.i(LOG, dir.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        writeTextFile(file, sb.toString());
        // The same text written to the file is sent to the server.
        uploadError(file,sb.toString());
    }

    /* Checks if external storage is mounted */
    private static boolean isSDCardExist() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    private static File getExternalStorage(){
        return Environment.getExternalStorageDirectory();
    }

    private void uploadError(final File file,String content) {
        BaseRequestBody.ErrorInfo errorInfo=new BaseRequestBody.ErrorInfo();
        errorInfo.content=content;
        // isIos is fixed to "0" and the user id is turned into a string by concatenation.
        errorInfo.isIos="0";
        errorInfo.userId=""+StringUtil.INSTANCE.getUserId();
        HttpClient.INSTANCE.create().uploadError(errorInfo).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 上传失败时忽略
                    }

                    @Override
                    public void onNext(BaseResponse<String> stringBaseResponse) {
                        LogUtil.INSTANCE.show("======错误日志上传成功","error");
                    }
                });
    }

    /**
     * Get the root directory to place standard application files into.
     * @param context
     * @return directory with root of application file system
     */
    public static File getIndividualFileDirectoryRoot(Context context){
        return getFileDirectory(context,true);
    }

    private static File getFileDirectory(Context context, boolean preferExternal) {
        String appRootDir="";
        try {
            appRootDir = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }
        File appCacheDir = null;
        // External storage is used only when asked for and mounted; if reading the state threw,
        // appRootDir stays empty and this is skipped.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(appRootDir)) {
            appCacheDir = getExternalFileDir(context);
        }
        // Falls back to the internal files directory, then to a hard-coded path under /data/data.
        if (appCacheDir == null) {
            appCacheDir = context.getFilesDir();
        }
        if (appCacheDir == null) {
            appRootDir = "/data/data/" + context.getPackageName() + "/files/";
            Log.w(LOG, "Can't define system cache directory! '" + appRootDir + "%s' will be used.");
            appCacheDir = new File(appRootDir);
        }
        return appCacheDir;
    }

    private static File getExternalFileDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File fileDir = new File(new File(dataDir, context.getPackageName()), "files");
        if (!fileDir.exists()) {
            // A null return when the directory can't be created makes getFileDirectory fall back
            // to internal storage.
            if (!fileDir.mkdirs()) {
                Log.w(LOG, "Unable to create external cache directory");
                return null;
            }
        }
        return fileDir;
    }

}
