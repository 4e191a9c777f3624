package lorvato.hzy.app

import com.tencent.liteav.audio.TXAudioEffectManager

import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil

import lorvato.hzy.app.chatroom.ChatRoomInstance
import lorvato.hzy.app.chatroom.ChatRoomMusicListFragment

/**
 * 音乐播放的监听
 */
class MusicPlayObserver : TXAudioEffectManager.TXMusicPlayObserver{
    override fun onStart(id: Int, errCode: Int) {
        LogUtil.show("event onStart  id:" + id + "  errCode:" + errCode+"  thread:"+Thread.currentThread().name,"audioEffectManager")

    }

    override fun onPlayProgress(id: Int, curPtsMS: Long, durationMS: Long) {
        LogUtil.show("event onPlayProgress  id:" + id + "  curPtsMS:" + curPtsMS + "  durationMS:" +
                durationMS+"   thread:"+Thread.currentThread().name,"audioEffectManager")


        val event = ChatRoomMusicListFragment.MusicPlayInfoEvent()
        // Long to Int truncates; positions are in milliseconds, so this holds for clips under
        // about 24 days.
        event.progress = curPtsMS.toInt()
        event.max = durationMS.toInt()
        EventBusUtil.post(event)
        // Cached on the shared instance so a list opened later can restore the bar without waiting
        // for the next tick.
        ChatRoomInstance.currentMusicInfo?.progressMusic = event.progress
        ChatRoomInstance.currentMusicInfo?.maxProgressMusic = event.max

    }

    override fun onComplete(id: Int, errCode: Int) {
        LogUtil.show("event onComplete  id:" + id + "  errCode:" + errCode+"   thread:"+Thread.currentThread().name,"audioEffectManager")

        // Only complete is set here, so progress and max stay at their defaults in this event.
        val event = ChatRoomMusicListFragment.MusicPlayInfoEvent()
        event.complete = 1
        EventBusUtil.post(event)
    }

}
