package hzy.app.networklibrary.base;

import java.util.ArrayList;

/**
 * Request bodies sent to the server; every field is a String or list so the wire values stay
 * exactly as the server defines them, and an unset field stays null.
 */
public class BaseRequestBody {

   /**
    * Payload for the crash report upload; CrashHandler sets isIos to "0" and userId to the current
    * user id as text.
    */
   public static class ErrorInfo{
        public String content;
        public String userId;
        public String isIos;
    }

    public static class TixianInfo{
        public  String alipayAccount;
        public  String withdrawPoints;
        public  String alipayName;
        public  String id;
    }

    public static class GuanzhuInfo{
        public  String toUserId;
        public  String recodeCode;
    }
    public static class JiazuInfo{
        public  String familyName;
        public  String greeting;
        public  String headPortrait;
        public  String status;
        public  String familyId;
        public  String applyId;
        public  String remarks;
    }
    public static class ChatRoomInfo{
        public  String avatarUrl;
        public  String noticeText;
        public  String name;
        public  String backgroundUrl;
        public  String remarks;
        public  String text;


        public  String chatRoomId;
        public  String applyId;
        public  String giftId;
        public  String amount;
        public  String num;
        public  String status;
        public  String backpackId;
        public  String id;
        public  String greetingText;
        public  String applyUserId;
        public  String isAgree;
        public  String redPacketConfigId;
        public  String redPacketId;
        public  String userPersonalDressingId;
        public  String isHideGiftGold;
        public  String wheatBit;
        public  String kickOutMinutes;
        public  String toUserId;
        public  String wheatServingType;
        public  String content;
        public  String chatRoomType;
    }
    /**
     * orderType selects the order kind; goodsId is required only when orderType is
     * ORDER_TYPE_BUY_GOOD ("3").
     */
    public static class ChongzhiVipInfo{
        public static final String ORDER_TYPE_CHONGZHI_JINBI="1";
        public static final String ORDER_TYPE_CHONGZHI_VIP="2";
        public static final String ORDER_TYPE_BUY_GOOD="3";

        //orderType	String	是	充值类型	1充值金币  2充值VIP  3充值商品(上架的商品)
        //payChannelType	String	否	支付方式
        //buyNum	String	否
        //goodsId   	String	否	订单类型为3 必填

        public  String goodsId;
        public  String payChannelType;
        public  String buyNum;
        public  String orderType;
    }

    public static class FabuShequInfo{
        public  String city;
        public  String postId;
        public  String commentId;
        public  String latitude;
        public  ArrayList<String> videoUrl;
        public  String content;
        public  String area;
        public  String isVideo;
        public  String fatherCommentId;
        public  String province;
        public  ArrayList<String> pictureUrl;
        public  String longitude;
        public  String isSelectPosition;
    }

    public static class DeleteChatInfo{
        /**
         * The id fields below apply to different delete kinds, so usually only one of them is set
         * per request.
         */
        public String communicateTelephoneId;   //id int    删除文字聊天 当前会话id
        public String targetId;                 //目标Id  int     删除语音通话id,视频通话id
        public String type;         //	String	是	类型
        public String content;      //	String	否	内容
        public String status;       //	String	是	状态
        public String isFamily;     //	String	否
        /**
         * Per the field note, send "0" when the chat is not a family chat.
         */
        public String familyId;     //	String	否	默认传0

        public String privateLetterId;  //int     删除私信红点id
        public String msgType;       //	String	否	消息类型
        public String receiveUserId;    //	Int	否	接收人id

        public String id;

    }
    public static class JubaoBody{
        public  String typeContent;
        public  String beReportUserId;
        public  String content;
        public  String cause;
        public  String imgUrl;    //String	是	图片
        public  ArrayList<String> imgList;

    }
    public static class UpdateUserInfo{
        /**
         * Sex is sent as "1" for male and "2" for female.
         */
        public  String sex;    //	String	是	性别	1男 2女
        public  ArrayList<String>photoAlbum ;
        public  String weight ;
        public  String latitude ;
        public  String area ;
        public  String noCheckHeadPortrait ;//String	否	不需要审核的头像地址
        public  String voiceMinutesGold; //	String	否	语音通话分钟金币
        public  String headPortrait  ;// String	否
        public  String videoMinutesGold  ;//String	否	视频通话分钟金币
        public  String imgUrl ;
        public  String purchaseSituation ;
        public  String annualIncome ;
        public  String location ;
        public  String province ;
        public  String carPurchaseSituation ;
        /**
         * Send "1" only when the location fields were changed, otherwise "0".
         */
        public  String isUpdateLocation ; //	String	否	1是修改了地址 0是没修改
        public  String certifyId;//	String	否	认证id
        public  String personalSignature ;// 	String	否	显示信息
        public  String voiceSignature;//String	否	语音介绍
        public  String longitude ;//String	否	经度
        public  String city ;//	String	否	市
        public  String nickName;//	String	否	昵称
        public  String selfIntroduction  ;
        public  String height;//	String	否	身高
        /**
         * "0" means video calls are off, "1" means on; isEnableVoice uses the same values.
         */
        public  String isEnableVideo;//	String	否	是否接听视频通话 0未开启 1已开启
        public  String isEnableVoice ;//	String	否	是否接听语音通话 0未开启 1已开启
        public  String sendMsgGoldPrice ;//	String	否	发信息所需金币
        public  String  label ;
        public  String  educationBackground ;// String	否
        public  String birthday  ;//	String	否	出生日期
        public  String constellation ;


    }
    public static class BindPhoneBody{
        //        phone	手机号
//        phoneNew	新手机号
//        code	短信验证码
//        codeNew	新绑定手机号短信验证码
//        codeOld	原绑定手机号短信验证码
        public String phone;
        /**
         * A first binding uses phone and code; changing the number uses codeOld, phoneNew and
         * codeNew instead.
         */
        public String phoneNew;
        public String code;
        public String codeNew;
        public String codeOld;
        //第一次绑定 phone=手机号  code=验证码
        //更换手机      codeOld=原验证码  phoneNew=新手机号  codeNew=新验证码
    }

    public static class SendCodeBody{
        public static final String SEND_CODE_TYPE_REGISTER="0";
        public static final String SEND_CODE_TYPE_BIND_PHONE="1";
        public static final String SEND_CODE_TYPE_UPDATE_PWD="2";
        public static final String SEND_CODE_TYPE_LOGIN="3";
        /**
         * This shares the value "3" with SEND_CODE_TYPE_LOGIN, so the server cannot tell these two
         * SMS types apart.
         */
        public static final String SEND_CODE_TYPE_ZHUXIAO="3";
        public String phone;
        public String smsType;
    }

    public static class LoginBody{
        public static final String LOGIN_TYPE_YIJIANDENGLU="0";
        public static final String LOGIN_TYPE_CODE="1";
        public static final String LOGIN_TYPE_PWD="2";
        public static final String LOGIN_TYPE_WEIXIN="3";
        public static final String LOGIN_TYPE_QQ="4";
        public static final String LOGIN_TYPE_IOS="5";// 苹果一键登录
        /**
         * Must hold one of the LOGIN_TYPE_* values; aliYunToken goes with "0" and thirdOpenId with
         * the third-party login types.
         */
        public String loginType;
        public String loginCode;
        public String phone;
        //loginType 0一键登录
        public String aliYunToken;
        public String thirdOpenId;//第三方唯一标识
    }

    public static class RegisterBody{
        public String phone;
        public String password;
        public String confirmPassword;
        public String code;
        /**
         * Defaults to true, so a registration body asks for login unless a caller clears it.
         */
        public boolean login=true;
    }
}
