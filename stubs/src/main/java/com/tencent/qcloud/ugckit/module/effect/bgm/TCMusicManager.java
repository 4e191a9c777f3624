/*
 * Stand-in for UGCKit's TCMusicManager (UGCKit is a demo source module, never published; DEPS.md): the members
 * the app's music list calls. It downloads a background-music file over HTTP into the app's files/bgm folder on a
 * worker thread and reports progress, success or failure to the one listener; getLocalPathMusicInfo marks the
 * list items whose file is already there as downloaded.
 */
package com.tencent.qcloud.ugckit.module.effect.bgm;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import hzy.app.networklibrary.bean.MusicListInfoBean;

public class TCMusicManager {

    public interface LoadMusicListener {
        void onBgmList(ArrayList<TCMusicInfo> tcBgmInfoList);

        void onBgmDownloadSuccess(int position, String filePath);

        void onDownloadProgress(int position, int progress);

        void onDownloadFail(int position, String errorMsg);
    }

    private static final TCMusicManager INSTANCE = new TCMusicManager();

    private volatile LoadMusicListener listener;

    public static TCMusicManager getInstance() {
        return INSTANCE;
    }

    public void setOnLoadMusicListener(LoadMusicListener listener) {
        this.listener = listener;
    }

    private static File musicFile(String name) {
        File dir = new File(Utils.getApp().getFilesDir(), "bgm");
        return new File(dir, name.replaceAll("[^\\w\\u4e00-\\u9fa5.-]", "_") + ".mp3");
    }

    /** Items whose file is already downloaded get localPath and downloadStatus 2. */
    public void getLocalPathMusicInfo(List<MusicListInfoBean> list) {
        if (list == null) {
            return;
        }
        for (MusicListInfoBean bean : list) {
            File file = musicFile(bean.getName());
            if (file.isFile() && file.length() > 0) {
                bean.setLocalPath(file.getAbsolutePath());
                bean.setDownloadStatus(2);
            }
        }
    }

    public void downloadMusicInfo(String name, int position, String url) {
        new Thread(() -> download(name, position, url)).start();
    }

    private void download(String name, int position, String url) {
        File file = musicFile(name);
        File tmp = new File(file.getPath() + ".tmp");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    LoadMusicListener l = listener;
                    if (progress != lastProgress && l != null) {
                        lastProgress = progress;
                        l.onDownloadProgress(position, progress);
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (!tmp.renameTo(file)) {
                throw new IllegalStateException("rename failed");
            }
            LoadMusicListener l = listener;
            if (l != null) {
                l.onBgmDownloadSuccess(position, file.getAbsolutePath());
            }
        } catch (Exception e) {
            tmp.delete();
            LoadMusicListener l = listener;
            if (l != null) {
                l.onDownloadFail(position, String.valueOf(e.getMessage()));
            }
        }
    }
}
