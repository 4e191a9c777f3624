package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 礼物列表
 */
public class GiftListInfoBean extends BaseDataBean {
    private ArrayList<GiftListBean> list;

    public ArrayList<GiftListBean> getList() {
        return list;
    }

    public void setList(ArrayList<GiftListBean> list) {
        this.list = list;
    }

    public static class GiftListBean extends BaseDataBean {
        private int id;
        private String name;
        private String url;
        private String gifUrl;
        private double price;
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

        private String colorValue;//昵称变色的颜色值

        public String getColorValue() {
            return colorValue == null ? "" : colorValue;
        }

        public void setColorValue(String colorValue) {
            this.colorValue = colorValue;
        }
    }
}
