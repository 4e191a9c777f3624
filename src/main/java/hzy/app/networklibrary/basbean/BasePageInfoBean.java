/*
 * Generic page of results: the item list plus pageNum, pageSize, total and a last-page flag.
 * getList creates and stores an empty list on first read, so a missing list still iterates as zero
 * items. getRecords hands back that same object.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 分页数据
 */
public class BasePageInfoBean<T> extends BaseDataBean {
    private ArrayList<T> list;
    private int pageNum;
    private int pageSize;
    private int total;
    private boolean isLastPage;

    public ArrayList<T> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    //聊天记录等接口用 records 称呼同一列表
    public ArrayList<T> getRecords() {
        return getList();
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * isLastPage and isIsLastPage read the same field. setLastPage is its one writer, and the
     * field defaults to false.
     */
    public boolean isLastPage() {
        return isLastPage;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }
}
