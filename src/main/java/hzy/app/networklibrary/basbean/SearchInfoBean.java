package hzy.app.networklibrary.basbean;

/**
 * 搜索条件
 */
public class SearchInfoBean extends BaseDataBean {
    private String keyword;
    private int type;

    public String getKeyword() {
        return keyword == null ? "" : keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
