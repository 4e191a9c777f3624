/*
 * Describes gift data at two levels. The outer record holds a category id, a category name and two
 * gift lists, and the nested GiftListBean holds each gift's fields. Both outer list getters return
 * the stored field as is, so they read null until set, unlike BasePageInfoBean.getList. Inside
 * GiftListBean, getName, getUrl and getGifUrl turn null into an empty string, while getColorValue
 * and getExpiredTime do not.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 礼物列表
 */
public class GiftListInfoBean extends BaseDataBean {
    /**
     * list and giftList are separate fields, and filling one leaves the other null.
     */
    private ArrayList<GiftListBean> list;

    public ArrayList<GiftListBean> getList() {
        return list;
    }

    public void setList(ArrayList<GiftListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so instances need no outer object. PersonInfoBean also stores single
     * GiftListBean values in its useInColorNickName and avatarFrameInfo fields.
     */
    public static class GiftListBean extends BaseDataBean {
        private int id;
        private String name;
        private String url;
        private String gifUrl;
        /**
         * price and sellPrice are independent doubles. Neither getter falls back to the other, so
         * an unset one reads 0.0.
         */
        private double price;
        /**
         * num, giftNum and sumCount are three separate int counts, each 0 when unset.
         */
        private int num;
        private int type;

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

        public String getUrl() {
            return url == null ? "" : url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getGifUrl() {
            return gifUrl == null ? "" : gifUrl;
        }

        public void setGifUrl(String gifUrl) {
            this.gifUrl = gifUrl;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        // live rooms (zhibo): count sent, sale price, level needed
        private int giftNum;
        private double sellPrice;
        private int level;

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public double getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(double sellPrice) {
            this.sellPrice = sellPrice;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        /**
         * openGift holds another GiftListBean, so gifts can nest one level per object. getOpenGift
         * returns null when nothing is linked.
         */
        private GiftListInfoBean.GiftListBean openGift;

        public GiftListInfoBean.GiftListBean getOpenGift() {
            return openGift;
        }

        public void setOpenGift(GiftListInfoBean.GiftListBean openGift) {
            this.openGift = openGift;
        }

        private int sumCount;

        public int getSumCount() {
            return sumCount;
        }

        public void setSumCount(int sumCount) {
            this.sumCount = sumCount;
        }

        /**
         * giftId is kept apart from id, and nothing here copies one into the other.
         */
        private int giftId;

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        /**
         * isUse is a plain int, 0 when unset, and no values for it are defined here.
         */
        private int isUse;

        public int getIsUse() {
            return isUse;
        }

        public void setIsUse(int isUse) {
            this.isUse = isUse;
        }

        /**
         * getColorValue returns the raw field, so callers must handle null.
         */
        private String colorValue;

        public String getColorValue() {
            return colorValue;
        }

        public void setColorValue(String colorValue) {
            this.colorValue = colorValue;
        }

        /**
         * expiredTime stays as text and is never parsed here.
         */
        private String expiredTime;

        public String getExpiredTime() {
            return expiredTime;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        private int userPersonalDressingId;

        public int getUserPersonalDressingId() {
            return userPersonalDressingId;
        }

        public void setUserPersonalDressingId(int userPersonalDressingId) {
            this.userPersonalDressingId = userPersonalDressingId;
        }
    }

    private int categoryId;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * A second gift list, independent of list and null until setGiftList is called.
     */
    private ArrayList<GiftListBean> giftList;

    public ArrayList<GiftListBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(ArrayList<GiftListBean> giftList) {
        this.giftList = giftList;
    }

    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
