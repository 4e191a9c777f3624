/*
 * Holds upgrade details: an int softType, a version string, a download URL, a description and two
 * forced-update indicators. The string getters return "" for null, so a missing downloadUrl reads
 * as empty text.
 */
package hzy.app.networklibrary.basbean;

/**
 * 版本升级信息：softType 服务器版本号
 */
public class UpgradeInfoBean extends BaseDataBean {
    private int softType;
    private String version;
    private String downloadUrl;
    private String description;
    /**
     * A forced update is expressed by two fields, the boolean isForceUpdating and the int
     * isMandatory. They are set independently, and nothing here keeps them in agreement.
     */
    private boolean isForceUpdating;

    public int getSoftType() {
        return softType;
    }

    public void setSoftType(int softType) {
        this.softType = softType;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl == null ? "" : downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isForceUpdating() {
        return isForceUpdating;
    }

    public void setForceUpdating(boolean isForceUpdating) {
        this.isForceUpdating = isForceUpdating;
    }

    private int isMandatory;

    public int getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(int isMandatory) {
        this.isMandatory = isMandatory;
    }
}
