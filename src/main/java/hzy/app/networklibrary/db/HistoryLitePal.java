package hzy.app.networklibrary.db;

import org.litepal.crud.LitePalSupport;

/**
 * 搜索历史（本地数据库）：type 区分搜索的类别，time 保存时间
 */
public class HistoryLitePal extends LitePalSupport {
    private String keyword;
    private int type;
    private String time;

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

    public String getTime() {
        return time == null ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
