/*
 * Background-music entry on BaseDataBean that keeps descriptive fields (id, name, singer, url,
 * coverUrl, seal, author, videoNum, duration) and local download state (localPath, downloadStatus,
 * downloadProgress) in one object. Every string getter maps null to "".
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * 背景音乐
 */
public class MusicListInfoBean extends BaseDataBean {
    private int id;
    private String name;
    private String singer;
    private String url;
    private String coverUrl;
    private int duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer == null ? "" : singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverUrl() {
        return coverUrl == null ? "" : coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private String seal;//封面
    private String author;//作者
    private int videoNum;//使用人数
    private String localPath;//本地下载路径
    private int downloadStatus;//0 未下载 1 下载中 2 已下载
    private int downloadProgress;//下载进度 0-100

    /**
     * seal and coverUrl are separate fields, and neither getter falls back to the other, so a
     * caller showing a cover must pick whichever one is filled.
     */
    public String getSeal() {
        return seal == null ? "" : seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }

    public String getAuthor() {
        return author == null ? "" : author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public String getLocalPath() {
        return localPath == null ? "" : localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * The setter stores any int; nothing here keeps the value within the 0/1/2 set or in step with
     * localPath.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * There is no clamping: a caller that passes 105 or -1 gets that same value back from
     * getDownloadProgress.
     */
    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
}
