/*
 * Holds app-wide numeric codes, string keys and a few runtime-adjustable settings in one singleton
 * object. Most entries are const vals, which are inlined into callers at compile time. The var
 * entries can be reassigned by any code while the app runs. The same numbers are reused across
 * groups, for example 0 is both CODE_REGISTER and LIKE_TYPE_VOD, so a code only has meaning
 * together with the group it is compared against. The three directory paths are filled in by the
 * init block when the object is first initialized.
 */
package hzy.app.networklibrary.base

/**
 * Constant
 */
object Constant {
    //登录类型:登录验证码
    const val CODE_LOGIN = 3
    //注册验证码
    const val CODE_REGISTER = 0
    //绑定手机验证码
    const val CODE_BIND_PHONE = 1
    //忘记密码验证码
    const val CODE_FORGET_PWD = 2

    //客服联系电话
    var KEFU_PHONE = "0000-00000000"
    //邀请注册人获得的收益充值额(元)
    var YAOQING_CHONGZHI_SHOUYI = 12.0
    //被邀请人获得的收益聊币
    var YAOQING_JINBI_SHOUYI = 88.0
    //邀请注册人获得的礼物收益
    var YAOQING_LIWU_SHOUYI = 15.0
    //邀请注册分享链接
    var YAOQING_SHARE_URL = "https://www.baidu.com"

    //微信头像url
    const val URL_WX_LOGO = "thirdwx.qlogo.cn"
    //图片加载 + OSS 的方式加载
    const val URL_IMAGE_LOAD_OSS = "http"

    //头像框是否可以播放gif
    const val HEADER_PHOTO_GIF = false

    //好友
    const val RELATION_TYPE_HAOYOU = 0
    //好友：登录用户对关注的人的关系
    const val RELATION_TYPE_GUANZHU = 1
    //好友：关注用户对登录用户的关系
    const val RELATION_TYPE_FENSI = 2
    //陌生人
    const val RELATION_TYPE_MOSHENGNREN = 3

    //点赞类型：视频
    const val LIKE_TYPE_VOD = 0
    //点赞类型：评论
    const val LIKE_TYPE_COMMENT = 1

    //收藏类型：视频
    const val COLLECT_TYPE_VOD = 0
    //收藏类型：个人
    const val COLLECT_TYPE_PERSON = 1
    //收藏类型：话题
    const val COLLECT_TYPE_TOPIC = 2
    //收藏类型：音乐
    const val COLLECT_TYPE_MUSIC = 3
    //收藏类型：商城
    const val COLLECT_TYPE_GOOD = 4

    //审核状态：审核中
    const val STATUS_SHENHEZHONG = 0
    //审核状态：审核通过
    const val STATUS_SHENHETONGGUO = 1
    //审核状态：审核拒绝
    const val STATUS_SHENHEJUJUE = 2

    //证件审核状态：审核中
    const val SHENHE_STATUS_ZHONG = 0
    //证件审核状态：审核通过
    const val SHENHE_STATUS_TONGGUO = 1
    //证件审核状态：审核拒绝
    const val SHENHE_STATUS_JUJUE = 2
    /**
     * Continues the SHENHE_STATUS sequence after JUJUE (2) and comes before XIAJIA (4).
     */
    const val SHENHE_STATUS_WEIHUIFU = 3
    //已下架
    const val SHENHE_STATUS_XIAJIA = 4

    //支付状态：未支付
    const val PAY_STATUS_WEIZHIFU = 0
    //支付状态：已支付
    const val PAY_STATUS_YIZHIFU = 1

    //类型:派对
    const val CHATROOM_TYPE_PAIDUI = 1
    //类型:电台
    const val CHATROOM_TYPE_DIANTAI = 2
    //类型:音乐
    const val CHATROOM_TYPE_YINYUE = 3
    //类型:交友
    const val CHATROOM_TYPE_JIAOYOU = 4

    /**
     * As a const Boolean, any branch that tests this flag is fixed at build time, so changing it
     * needs a rebuild.
     */
    const val SHOW_ZHIBO_TYPE = true

    //支付方式：支付宝
    const val ZHIFU_TYPE_ZFB = 0
    //支付方式：微信
    const val ZHIFU_TYPE_WX = 1
    //支付方式：余额
    const val ZHIFU_TYPE_YUE = 2
    //支付方式：积分
    const val ZHIFU_TYPE_JIFEN = 2

    /**
     * Compared against the value stored under KEY_ACTION_TYPE, alongside the other action keys
     * below.
     */
    const val ACTION_JPUSH = 0

    /**
     * The DEAL_TYPE values start at 1, not 0, unlike most other groups here.
     */
    const val DEAL_TYPE_TO_NORMAL = 1
    const val DEAL_TYPE_TO_FINISH_ALL = 2

    //vip类型：月
    const val VIP_TYPE_YUE = 1
    //vip类型：季度
    const val VIP_TYPE_JIDU = 2
    //vip类型：年
    const val VIP_TYPE_NIAN = 3

    //用户类型：红娘
    const val USER_INFO_TYPE_HONGNIANG = 1
    //用户类型：单身
    const val USER_INFO_TYPE_DANSHEN = 0

    //腾讯 appId
    const val TX_SDKAPPID = 0

    /**
     * These are plain string keys, so a sender and receiver must use the exact same spelling,
     * which is case-sensitive.
     */
    const val KEY_ACTION_MESSAGE_TYPE="actionmessagetype"
    const val KEY_ACTION_MESSAGE="actionmessage"
    const val KEY_ACTION_TYPE="action"

    //邀约
    //聊天
    const val YAOYUE_TYPE_LIAOTIAN = 0
    //约见
    const val YAOYUE_TYPE_YUEJIAN = 1
    //奔现
    const val YAOYUE_TYPE_BENXIAN = 2

    /**
     * The setter is private, so only this object assigns these paths, and it does so in init.
     * Reading a property goes through its getter, which forces the object to initialize first, so
     * outside readers never see them uninitialized. The paths are relative and have no leading
     * slash.
     */
    lateinit var DIR_IMG: String
        private set
    lateinit var DIR_VOD: String
        private set
    lateinit var DIR_AUDIO: String
        private set
    //视频点赞
    const val ENTRY_TYPE_VOD_DIANZAN = 2
    //视频作品
    const val ENTRY_TYPE_VOD_ZUOPIN = 0
    //绑定手机号
    const val ENTRY_TYPE_BIND_PHONE = 5
    //绑定手机号
    const val ENTRY_TYPE_BIND_PHONE_UPDATE = 6
    //登录：验证码登录
    const val ENTRY_TYPE_LOGIN_BY_CODE = 1
    //登录：密码登录
    const val ENTRY_TYPE_LOGIN_BY_PWD = 2
    //登录：注册
    const val ENTRY_TYPE_REGISTER = 3
    //登录：更新密码
    const val ENTRY_TYPE_UPDATE_PWD = 4
    //登录：设置基本信息
    const val ENTRY_TYPE_SET_BASE_INFO = 7
    //登录：验证码
    const val ENTRY_TYPE_INPUT_CODE = 8
    //注销：验证码
    const val ENTRY_TYPE_INPUT_CODE_ZHUXIAO = 9
    //视频收藏
    const val ENTRY_TYPE_VOD_SHOUCANG = 1

    /**
     * CARE_TYPE_PERSON (0) is a single-person case, while 1 to 3 are list views. This is a
     * different numbering from the RELATION_TYPE values above.
     */
    const val CARE_TYPE_PERSON = 0
    const val CARE_TYPE_LIST_GUANZHU = 1
    const val CARE_TYPE_LIST_FENSI = 2
    const val CARE_TYPE_LIST_HAOYOU = 3

    /**
     * The notification types run from 0 to 5 with no gaps.
     */
    const val NOTIFY_TYPE_XITONG = 0
    const val NOTIFY_TYPE_HUODONG = 1
    const val NOTIFY_TYPE_GUANZHU = 2
    const val NOTIFY_TYPE_DIANZAN = 3
    const val NOTIFY_TYPE_ATE = 4
    const val NOTIFY_TYPE_PINGLUN = 5

    /**
     * These category ids are not contiguous (13, 17, 12), so they must be matched exactly rather
     * than by range.
     */
    const val CATEGORY_ID_LIWU_NORMAL = 13
    const val CATEGORY_ID_LIWU_BEIBAO = 17
    const val CATEGORY_ID_LIWU_BAOXIANG = 12

    /**
     * These three gift ids are consecutive, 119 to 121, and all carry the BAOXIANG suffix used by
     * CATEGORY_ID_LIWU_BAOXIANG.
     */
    const val GIFT_ID_QINGTONGBAOXIANG = 119
    const val GIFT_ID_BAIYINBAOXIANG = 120
    const val GIFT_ID_HUANGJINBAOXIANG = 121

    /**
     * The levels are vars rather than consts, so they can be reassigned at runtime. Their default
     * order runs from 1 to 4.
     */
    var LEVEL_TONGPAI = 1
    var LEVEL_YINPAI = 2
    var LEVEL_JINPAI = 3
    var LEVEL_GONGHUI = 4

    /**
     * Runs once, on the object's first initialization, and is the only place the DIR_ values are
     * assigned.
     */
    init {
        DIR_IMG = "android/image"
        DIR_VOD = "android/video"
        DIR_AUDIO = "android/audio"
    }
}
