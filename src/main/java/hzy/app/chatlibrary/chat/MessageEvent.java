/*
 * A mutable holder for chat change details: a delete flag, group name and counts, a removed-user
 * flag, an alias and an attached ChatInfoBean. No getter supplies a default, so unset fields read
 * as false, 0 or null.
 */
package hzy.app.chatlibrary.chat;

import hzy.app.networklibrary.basbean.ChatInfoBean;

public class MessageEvent {

    private boolean isDelete;
    private String groupName;
    private boolean isRemoveUser;
    private String nameAlias;
    private int groupAddNum;
    private int groupNum;

    /**
     * Unlike MessageBean's nested beans, chatInfo is not created lazily; getChatInfo returns null
     * until setChatInfo is called.
     */
    private ChatInfoBean chatInfo;

    public ChatInfoBean getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfoBean chatInfo) {
        this.chatInfo = chatInfo;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupAddNum() {
        return groupAddNum;
    }

    public void setGroupAddNum(int groupAddNum) {
        this.groupAddNum = groupAddNum;
    }

    public String getNameAlias() {
        return nameAlias;
    }

    public void setNameAlias(String nameAlias) {
        this.nameAlias = nameAlias;
    }

    public boolean isRemoveUser() {
        return isRemoveUser;
    }

    public void setRemoveUser(boolean removeUser) {
        isRemoveUser = removeUser;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }
}
