/*
 * Holds five boolean flags, each with a plain getter and setter, on top of BaseDataBean. Nothing
 * here links the flags or derives one from another.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

public class AllowUpdateInfoBean extends BaseDataBean {

    /**
     * Each flag is a primitive boolean, so it reads false until a setter or the code that fills
     * the bean sets it; null is never returned.
     */
    private boolean headIcon;
    private boolean nickname;
    private boolean sign;
    private boolean roomTitle;
    private boolean frontImg;

    public boolean isHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(boolean headIcon) {
        this.headIcon = headIcon;
    }

    public boolean isNickname() {
        return nickname;
    }

    public void setNickname(boolean nickname) {
        this.nickname = nickname;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public boolean isRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(boolean roomTitle) {
        this.roomTitle = roomTitle;
    }

    public boolean isFrontImg() {
        return frontImg;
    }

    public void setFrontImg(boolean frontImg) {
        this.frontImg = frontImg;
    }
}
