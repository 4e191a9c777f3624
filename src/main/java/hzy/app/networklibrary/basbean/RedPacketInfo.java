/*
 * Models one red packet and, nested inside it, one record of who received it. Both types only hold
 * fields. Their string getters return "" in place of null, but getReceiveRecordInfo returns the
 * stored object as it is.
 */
package hzy.app.networklibrary.basbean;

/**
 * 红包信息：status 领取状态，receiveRecordInfo 领取记录
 */
public class RedPacketInfo extends BaseDataBean {
    private int id;
    /**
     * money is held as a double, so an amount such as 0.1 is stored only approximately.
     */
    private double money;
    private int status;
    private String content;
    private ReceiveRecordInfo receiveRecordInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ReceiveRecordInfo getReceiveRecordInfo() {
        // Returns null when no receive record was set, unlike the string getters, so callers check
        // it before reading its fields.
        return receiveRecordInfo;
    }

    public void setReceiveRecordInfo(ReceiveRecordInfo receiveRecordInfo) {
        this.receiveRecordInfo = receiveRecordInfo;
    }

    /**
     * The class is static nested, so a record can be built without an outer RedPacketInfo.
     * receiveTime is kept as a string and is not parsed here.
     */
    public static class ReceiveRecordInfo extends BaseDataBean {
        private int userId;
        private String nickname;
        private String headIcon;
        private String receiveTime;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getNickname() {
            return nickname == null ? "" : nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadIcon() {
            return headIcon == null ? "" : headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public String getReceiveTime() {
            return receiveTime == null ? "" : receiveTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }
    }
}
