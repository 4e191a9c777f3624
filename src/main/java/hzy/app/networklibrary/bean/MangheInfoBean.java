/*
 * Item record on BaseDataBean with an id, a name, a url and a double price; the name and url
 * getters map null to "". Because price is a double, a value such as 9.9 is held as binary
 * floating point.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * 盲盒信息
 */
public class MangheInfoBean extends BaseDataBean {
    private int id;
    private String name;
    private String url;
    private double price;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
