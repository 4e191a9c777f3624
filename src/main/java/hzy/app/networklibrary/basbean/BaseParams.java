/*
 * Bundles an int requestType with a list of arbitrary objects. The list starts empty, so
 * getValueDataList is non-null unless setValueDataList was given null. The only constructor
 * requires requestType.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 列表条目点击等回调的参数：requestType 区分操作，valueDataList 携带数据
 */
public class BaseParams {
    private int requestType;
    private ArrayList<Object> valueDataList = new ArrayList<>();

    public BaseParams(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public ArrayList<Object> getValueDataList() {
        return valueDataList;
    }

    public void setValueDataList(ArrayList<Object> valueDataList) {
        this.valueDataList = valueDataList;
    }
}
