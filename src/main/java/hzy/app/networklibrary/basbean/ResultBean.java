/*
 * Returns the state after an operation as two ints, a collect flag and a collect count. Both read
 * 0 until they are set.
 */
package hzy.app.networklibrary.basbean;

/**
 * 操作结果（收藏等）
 */
public class ResultBean extends BaseDataBean {
    private int isCollect;
    private int collectNum;

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }
}
