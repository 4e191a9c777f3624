/*
 * Holds a ban reason and ban end time, both kept as unparsed strings, plus three selection and
 * edit-mode flags that default to false. The class is not final, so other beans can extend it to
 * carry these fields alongside their own.
 */
package hzy.app.networklibrary.basbean;

public class BaseDataBean {
    private String bannedCause; //封禁理由
    private String bannedEndTime; //封禁截止时间
    private boolean isConfirmSelectBase;//是否是管理界面选中的条目
    private boolean isSelectBase;//是否是选中的条目
    private boolean isShowBianjiBase;//是否显示编辑条目

    public String getBannedCause() {
        return bannedCause;
    }

    public void setBannedCause(String bannedCause) {
        this.bannedCause = bannedCause;
    }

    public String getBannedEndTime() {
        return bannedEndTime;
    }

    public void setBannedEndTime(String bannedEndTime) {
        this.bannedEndTime = bannedEndTime;
    }

    public boolean isConfirmSelectBase() {
        return isConfirmSelectBase;
    }

    public void setConfirmSelectBase(boolean confirmSelectBase) {
        isConfirmSelectBase = confirmSelectBase;
    }

    public boolean isSelectBase() {
        return isSelectBase;
    }

    /**
     * A second accessor for the same flag as isSelectBase, so both names report the value last
     * passed to setSelectBase.
     */
    public boolean getSelectBase() {
        return isSelectBase;
    }

    public void setSelectBase(boolean selectBase) {
        isSelectBase = selectBase;
    }

    public boolean isShowBianjiBase() {
        return isShowBianjiBase;
    }

    public void setShowBianjiBase(boolean showBianjiBase) {
        isShowBianjiBase = showBianjiBase;
    }
}
