/*
 * Orders ChatInfoBean values newest first. Each getSendTimeNew value is turned into a long by
 * AppUtilJava.getTimeLong. A smaller left-hand time returns 1, so later times sort earlier, the
 * reverse of ChatComparator.
 */
package hzy.app.chatlibrary.chat;

import hzy.app.networklibrary.basbean.ChatInfoBean;
import hzy.app.networklibrary.util.AppUtilJava;

import java.util.Comparator;

public class MessageListComparator implements Comparator<ChatInfoBean> {
    @Override
    public int compare(ChatInfoBean chatInfoBean, ChatInfoBean otherChatInfoBean) {
        if(AppUtilJava.getTimeLong(chatInfoBean.getSendTimeNew()) - AppUtilJava.getTimeLong(otherChatInfoBean.getSendTimeNew()) < 0){
            return 1;
        }else if(AppUtilJava.getTimeLong(chatInfoBean.getSendTimeNew()) - AppUtilJava.getTimeLong(otherChatInfoBean.getSendTimeNew()) > 0){
            return -1;
        }
        return 0;
    }
}
