package hzy.app.chatlibrary

import hzy.app.networklibrary.util.LogUtil

import java.util.Random

object ChatConstant {

    /**
     * 环信APPKEY
     *
     */
    const val HX_APP_KEY: String = "YOUR_HX_APP_KEY"

    /**
     * These values overlap the chat-type constants below, where 1, 2 and 3 mean something else, so
     * they must only be compared within the same field.
     */
    const val MSG_TYPE_TIP_MSG = 1
    const val MSG_TYPE_YINYONG_MSG = 3
    const val MSG_TYPE_RECALL_MSG = 2
    const val MSG_TYPE_SHARE_VOD_MSG = 4
    const val MSG_TYPE_SHARE_ZHIBO_MSG = 5

    /**
     * Chat content types start at 1 and run consecutively to 7, and the call-related types below
     * use separate multiples of ten.
     */
    const val MSG_TYPE_CHAT_TEXT = 1
    const val MSG_TYPE_CHAT_PHOTO = 2
    const val MSG_TYPE_CHAT_VOD = 3
    const val MSG_TYPE_CHAT_VOICE = 4
    const val MSG_TYPE_CHAT_JSON = 5
    const val MSG_TYPE_JIAZU_TUICHU = 6
    const val MSG_TYPE_JIAZU_JIESAN = 7

    //取消通话
    const val MSG_TYPE_QUXIAO_TONGHUA = 40
    const val MSG_TYPE_JUJUE_TONGHUA = 50
    const val MSG_TYPE_TONGYI_TONGHUA = 60
    const val MSG_TYPE_TONGHUA_JIESHU = 70
    //发红包
    const val MSG_TYPE_FAHONGBAO = 80
    //领取红包或发的红包已被领取
    const val MSG_TYPE_LINGHONGBAO = 90
    //红包状态有变化
    const val MSG_TYPE_HONGBAO_STATUS_CHANGE = 100
    //转账
    const val MSG_TYPE_FAZHUANZHANG = 110
    //领取转账或发的转账有变化
    const val MSG_TYPE_LINGZHUANZHANG = 120
    //转账状态有变化
    const val MSG_TYPE_ZHUANZHANG_STATUS_CHANGE = 130
    //视频消息
    const val MSG_TYPE_VIDEO_MSG = 30
    //语音消息
    const val MSG_TYPE_AUDIO_MSG = 20

    /**
     * The prefixes for group chat and one-to-one chat differ only by the leading "g", so a check
     * for "c_" must not be a plain contains, because that also matches "gc_".
     */
    const val MESSAGE_CHAT_GROUP = "gc_"
    const val MESSAGE_CHAT = "c_"


    const val MESSAGE_EXT = "isMsgExt"
    const val CONVERSATION_EXT = "isTop"

    /**
     * 红包待领取
     */
    const val STATUS_HONGBAO_DAILINGQU = 0
    /**
     * 领取红包消息，红包已领取
     */
    const val STATUS_HONGBAO_YILINGQU = 1
    /**
     * 领取红包消息，红包已退还
     */
    const val STATUS_HONGBAO_YITUIHUAN = 2

    const val DAZHAOHU_CONTENT = "❤←丘比特→，发现你俩今天很有缘，为你们牵线成功～～"

    val DAZHAOHU_CONTENT_LIST = arrayOf(
        "你的声音是什么样的？",
        "你好，我觉得你很有气质，所以冒险来认识你",
        "会打游戏，会唱歌，没事还能唠唠嗑",
        "连麦嘛，让我们彼此认识一下",
        "我觉得我们两个人之间如果有一个先自我介绍，我觉得应该让帅的先说",
        "你好，月老通知我来认识你",
        "出于我对审美的尊重有必要搭个讪",
        "今天手机突然坏了，不听使唤了，拦都拦不住，非要给你打招呼",
        "在吗？不在的话我一会在问！",
        "你好呀，我是来给你带来好心情的"
    )

    fun getDazhaohuMsg(): String {
        // nextInt(size) returns 0 until size - 1, so with ten entries pos is always 0 to 9 and the
        // fallback branch is never taken.
        val pos: Int = Random().nextInt(DAZHAOHU_CONTENT_LIST.size)
        LogUtil.show("pos:$pos", "DAZHAOHU_CONTENT_LIST")
        // The range check only matters if the list were empty, and then nextInt would already have
        // thrown IllegalArgumentException before this line.
        return if (pos >= 0 && pos <= (DAZHAOHU_CONTENT_LIST.size - 1)) {
            DAZHAOHU_CONTENT_LIST[pos]
        } else {
            DAZHAOHU_CONTENT_LIST[1]
        }
    }

    /**
     * Each emoji page holds twenty entries followed by an empty string, so the last cell of the
     * page is blank.
     */
    val mListEmoji1: ArrayList<String> = arrayListOf(
        "😀",
        "😁",
        "😂",
        "\uD83E\uDD23",
        "\uD83D\uDE03",
        "\uD83D\uDE04",
        "\uD83D\uDE05",
        "\uD83D\uDE06",
        "\uD83D\uDE09",
        "\uD83D\uDE0A",
        "\uD83D\uDE0B",
        "\uD83D\uDE0E",
        "\uD83D\uDE0D",
        "\uD83D\uDE18",
        "\uD83D\uDE17",
        "\uD83D\uDE19",
        "\uD83D\uDE1A",
        "\uD83D\uDE07",
        "\uD83D\uDE42",
        "\uD83E\uDD17",
        ""
    )
    val mListEmoji2: ArrayList<String> = arrayListOf(
        "\uD83E\uDD14",
        "\uD83D\uDE10",
        "\uD83D\uDE11",
        "\uD83D\uDE36",
        "\uD83D\uDE44",
        "\uD83D\uDE0F",
        "\uD83D\uDE23",
        "\uD83D\uDE25",
        "\uD83D\uDE2E",
        "\uD83E\uDD10",
        "\uD83D\uDE2F",
        "\uD83D\uDE2A",
        "\uD83D\uDE2B",
        "\uD83D\uDE34",
        "\uD83D\uDE0C",
        "\uD83D\uDE1B",
        "\uD83D\uDE1C",
        "\uD83D\uDE1D",
        "\uD83E\uDD24",
        "\uD83D\uDE12",
        ""
    )

    val mListEmoji3: ArrayList<String> = arrayListOf(
        "\uD83D\uDE13",
        "\uD83D\uDE14",
        "\uD83D\uDE15",
        "\uD83D\uDE43",
        "\uD83E\uDD11",
        "\uD83D\uDE32",
        "\uD83D\uDE33",
        "\uD83D\uDE41",
        "\uD83D\uDE16",
        "\uD83D\uDE1E",
        "\uD83D\uDE1F",
        "\uD83D\uDE24",
        "\uD83D\uDE2D",
        "\uD83D\uDE26",
        "\uD83D\uDE27",
        "\uD83D\uDE28",
        "\uD83D\uDE29",
        "\uD83D\uDE2C",
        "\uD83D\uDE30",
        "\uD83D\uDE31",
        ""
    )

}
