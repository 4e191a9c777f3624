/*
 * Wraps one raw text message received over the WebSocket as an event object, and holds integer
 * type codes that a receiver compares against to tell kinds of messages apart. WebSocketUtil
 * builds one of these for each incoming text frame and posts it through EventBusUtil. The class
 * never parses the text itself, so reading a type code out of the message is left to whoever
 * handles the event. Code values repeat across groups, so a number only has meaning together with
 * the group it was checked against.
 */
package lorvato.hzy.app.websocket;

public class WebSocketEvent {
    //新消息
    public static final int WEB_SOCKET_TYPE_XINXIAOXI = 1;
    //私信已读信息
    public static final int WEB_SOCKET_TYPE_YIDU_XIAOXI = 2;

    //群聊天室消息--不适用
    public static final int WEB_SOCKET_TYPE_CHATROOM_XIAOXI = 3;

    //PK信息
    public static final int WEB_SOCKET_TYPE_ZHIBO_PK_XIAOXI = 4;

    //点击进入直播间后提示
    public static final int WEB_SOCKET_TYPE_JIARU_ROOM_TIP = -1;

    //移入直播间
    public static final int WEB_SOCKET_TYPE_JIARU_ROOM = 1;

    //移出房间
    public static final int WEB_SOCKET_TYPE_LIKAI_ROOM = 2;

    //进入中---房间正常公聊信息
    public static final int WEB_SOCKET_TYPE_PUTONGXIAOXI_ROOM = 3;

    //开麦准备上麦
    public static final int WEB_SOCKET_TYPE_SHANGMAI_ROOM = 4;

    //下麦--不适用
    public static final int WEB_SOCKET_TYPE_XIAMAI_ROOM = 5;

    //闭麦--不适用
    public static final int WEB_SOCKET_TYPE_BIMAI_ROOM = 6;

    //开麦--不适用
    public static final int WEB_SOCKET_TYPE_KAIMAI_ROOM = 7;

    //禁言
    public static final int WEB_SOCKET_TYPE_JINYAN_ROOM = 8;

    //解除禁言
    public static final int WEB_SOCKET_TYPE_JIECHUJINYAN_ROOM = 9;

    //设置管理员
    public static final int WEB_SOCKET_TYPE_SHEZHI_GUANLIYUAN_ROOM = 10;

    //取消管理员
    public static final int WEB_SOCKET_TYPE_QUXIAO_GUANLIYUAN_ROOM = 11;

    //踢出房间
    public static final int WEB_SOCKET_TYPE_TICHUFANGJIAN_ROOM = 12;

    //世界消息
    public static final int WEB_SOCKET_TYPE_SHIJIEXIAOXI_ROOM = 13;

    //领取红包消息
    public static final int WEB_SOCKET_TYPE_HONGBAOXIAOXI_ROOM = 14;

    //公告消息
    public static final int WEB_SOCKET_TYPE_GONGGAOXIAOXI_ROOM = 15;

    //礼物消息
    public static final int WEB_SOCKET_TYPE_LIWUXIAOXI_ROOM = 16;

    //邀请上麦---主持人选择邀请上麦
    public static final int WEB_SOCKET_TYPE_YAOQINGSHANGMAI_ROOM = 17;

    //拒绝上麦---主持人选择拒绝上麦
    public static final int WEB_SOCKET_TYPE_YONGHU_JUJUE_SHANGMAI_ROOM = 18;

    //申请麦位---用户申请上麦
    public static final int WEB_SOCKET_TYPE_YONGHU_SHENQING_SHANGMAI_ROOM = 19;

    //拒绝上麦申请---主持人选择拒绝后房间内播报
    public static final int WEB_SOCKET_TYPE_JUJUE_SHANGMAI_SHENQING_ROOM = 20;

    //聊天室--结束语音聊天
    public static final int WEB_SOCKET_TYPE_LIAOTIANSHI_JIESHU_ROOM = 21;

    //上麦模式更新
    public static final int WEB_SOCKET_TYPE_SHANGMAI_MOSHI_UPDATE_ROOM = 22;

    //领取补充红包
    public static final int WEB_SOCKET_TYPE_LINQUHONGBAO_ROOM = 23;

    //直播间信息更新
    public static final int WEB_SOCKET_TYPE_UPDATE_ROOM = 24;

    //主持人开启招财猫
    public static final int WEB_SOCKET_TYPE_ZHAOCAIMAO_ROOM = 25;

    //切换麦位
    public static final int WEB_SOCKET_TYPE_QIEHUAN_MAIWEI = 26;

    //设置主持人
    public static final int WEB_SOCKET_TYPE_SHEZHI_ZHUCHIREN_ROOM = 27;

    //取消主持人
    public static final int WEB_SOCKET_TYPE_QUXIAO_ZHUCHIREN_ROOM = 28;

    //自己开宝箱
    public static final int WEB_SOCKET_TYPE_KAIBAOXIANG_MINE_ROOM = 29;


    /**
     * 新聊天室WebSocket消息
     */
    public static final int WEB_SOCKET_TYPE_XINXIAOXI_JIAZU = 3;

    /**
     * Codes from 101 upward sit outside the 1 to 29 range used above, so they cannot clash with
     * those room codes.
     */
    public static final int WEB_SOCKET_TYPE_ZHIBO_JIARU_FENSITUAN = 101; //加入粉丝团
    public static final int WEB_SOCKET_TYPE_ZHIBO_BEI_TICHU = 102; //被踢出房间


    /**
     * Value 21 is also used by WEB_SOCKET_TYPE_LIAOTIANSHI_JIESHU_ROOM, so a handler cannot tell
     * the two apart by number alone.
     */
    public static final int WEB_SOCKET_TYPE_ZHIBO_BEI_FENGJIN = 21;//被封禁
    public static final int WEB_SOCKET_TYPE_ZHIBO_CLOSE = 11;//直播关闭
    /**
     * Shares 11 with WEB_SOCKET_TYPE_ZHIBO_CLOSE and WEB_SOCKET_TYPE_QUXIAO_GUANLIYUAN_ROOM; a
     * Java switch cannot carry two of these as separate case labels, because duplicate constant
     * labels do not compile.
     */
    public static final int WEB_SOCKET_TYPE_UPDATE_USER_INFO = 11;//更新个人的信息


    /**
     * 10 equals WEB_SOCKET_TYPE_SHEZHI_GUANLIYUAN_ROOM, and the 12 below equals
     * WEB_SOCKET_TYPE_TICHUFANGJIAN_ROOM, so the same clash rule applies to both.
     */
    public static final int WEB_SOCKET_TYPE_JINBI_YUE_BUZU = 10;//金币余额不足

    public static final int WEB_SOCKET_TYPE_TONGHUAJIESHU_HOUTAI = 12;


    /**
     * Unparsed text exactly as it came off the socket; setMessage replaces it in place, so every
     * handler holding this same instance sees the change.
     */
    private String message;


    public WebSocketEvent(String message) {
        this.message = message;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
