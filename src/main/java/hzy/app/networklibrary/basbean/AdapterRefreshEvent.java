/*
 * A mutable holder that describes a change to one item: an event name, an int operation value, an
 * id, and optional result, item data and photo list payloads. The int constants are the codes 1 to
 * 7, one per kind of change. eventType is a String, so it cannot hold these codes directly.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

public class AdapterRefreshEvent {

    public static final int LIKE_EVENT_TYPE = 1;//广场点赞事件类型
    public static final int CARE_EVENT_TYPE = 2;//广场关注事件类型
    public static final int COMMENT_EVENT_TYPE = 3;//广场评论事件类型
    public static final int DELETE_EVENT_TYPE = 4;//删除广场
    public static final int COLLECT_EVENT_TYPE = 5;//收藏广场
    public static final int PINGBI_EVENT_TYPE = 6;//屏蔽广场
    public static final int REFRESH_DANMU_TYPE = 7;//刷新弹幕成功后广播

    private String eventType;
    private int operateType;
    private ResultBean resultBean;
    private int operateId;
    private DataInfoBean dataInfoBean;
    private ArrayList<KindInfoBean> photoList;

    public DataInfoBean getDataInfoBean() {
        return dataInfoBean;
    }

    public void setDataInfoBean(DataInfoBean dataInfoBean) {
        this.dataInfoBean = dataInfoBean;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public ResultBean getResultBean() {
        // Lazily creates and stores an empty ResultBean, so callers never get null and changes to
        // the returned object stay on this event. Calling setResultBean(null) brings the lazy
        // creation back.
        if (resultBean == null) {
            resultBean = new ResultBean();
        }
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public int getOperateId() {
        return operateId;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    public ArrayList<KindInfoBean> getPhotoList() {
        // Follows the same lazy pattern. The returned list is the stored one, so adding to it
        // changes the event, and after setPhotoList(null) the next call builds a fresh empty list.
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        return photoList;
    }

    public void setPhotoList(ArrayList<KindInfoBean> photoList) {
        this.photoList = photoList;
    }
}
