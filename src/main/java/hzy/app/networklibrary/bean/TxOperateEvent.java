/*
 * Bundles an operation code with an optional FragmentActivity and an optional MusicListInfoBean
 * into one object that callers build and pass along. The class does not dispatch or interpret the
 * event itself.
 */
package hzy.app.networklibrary.bean;

import androidx.fragment.app.FragmentActivity;

public class TxOperateEvent {

    /**
     * The codes for operateType run from 1 to 5, so the default 0 of an unset operateType matches
     * none of them.
     */
    public static final int TYPE_SHIPIN_XIEYI_TEXT = 1;
    public static final int TYPE_RECORD_PHOTO_LIST = 2;
    public static final int TYPE_RECORD_ZHIBO_SELECT = 3;
    public static final int TYPE_RECORD_TAB_ROLL_BACK = 4;
    public static final int TYPE_RECORD_MUSIC_INFO= 5;

    /**
     * While this event is referenced, it keeps the activity reachable as well.
     */
    private FragmentActivity activity;

    private MusicListInfoBean musicInfo;

    private int operateType;

    public MusicListInfoBean getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicListInfoBean musicInfo) {
        this.musicInfo = musicInfo;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public int getOperateType() {
        return operateType;
    }

    /**
     * No check ties the value to the TYPE_ constants; any int is stored.
     */
    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

}
