/*
 * Orders MessageBean values by ascending lastTime, returning only the sign of the difference, so
 * earlier times sort first and equal times give 0.
 */
package hzy.app.chatlibrary.chat;

import java.util.Comparator;

public class ChatComparator implements Comparator<MessageBean> {
    @Override
    public int compare(MessageBean bean1, MessageBean bean2) {
        if (bean1.getLastTime() - bean2.getLastTime() > 0) {
            return 1;
        } else if (bean1.getLastTime() - bean2.getLastTime() < 0) {
            return -1;
        }
        return 0;
    }
}
