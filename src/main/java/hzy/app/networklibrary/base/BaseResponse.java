/*
 * Generic envelope for an API reply, holding a status code, a message, a typed data payload, an
 * appended DataInfoBean and an int total. getMsg returns "" for null, while getData and
 * getAppendData return whatever was set, including null.
 */
package hzy.app.networklibrary.base;

import hzy.app.networklibrary.basbean.DataInfoBean;

/**
 * 接口返回的统一结构：status 状态码（0/200 成功），msg 提示，data 数据
 */
public class BaseResponse<T> {
    private int status;
    private String msg;
    private T data;

    private DataInfoBean appendData;//列表附带的统计数据

    public DataInfoBean getAppendData() {
        return appendData;
    }

    public void setAppendData(DataInfoBean appendData) {
        this.appendData = appendData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * total is a separate field that defaults to 0; nothing here derives it from data.
     */
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
