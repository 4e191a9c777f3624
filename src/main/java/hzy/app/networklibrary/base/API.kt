/*
 * Declares the backend HTTP API as a Retrofit service interface, where each method describes one
 * call: its relative path, GET or POST, and how its arguments are encoded. Arguments travel as
 * form fields (@FormUrlEncoded with @Field), as query parameters (@Query), or as one object
 * serialized into the request body (@Body). Every method returns an RxJava 1 Observable of
 * BaseResponse<T>, so nothing is sent until a subscriber attaches, and T is the payload type that
 * the converter must parse. Two path styles coexist: short form-encoded paths such as
 * "user/update", and "app/api/.../v1_0_0" paths that use query strings or JSON bodies. Several
 * methods share one path (user/update, user/login, resume/create, setMeal/list, extraOrder/list,
 * payment/topTrending) and differ only in which fields they send. The companion object supplies
 * the page-size defaults that many list methods use, plus a shared six-decimal coordinate
 * formatter.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.base.BaseRequestBody.ChatRoomInfo
import hzy.app.networklibrary.base.BaseRequestBody.ChongzhiVipInfo
import hzy.app.networklibrary.base.BaseRequestBody.DeleteChatInfo
import hzy.app.networklibrary.base.BaseRequestBody.ErrorInfo
import hzy.app.networklibrary.base.BaseRequestBody.FabuShequInfo
import hzy.app.networklibrary.base.BaseRequestBody.GuanzhuInfo
import hzy.app.networklibrary.base.BaseRequestBody.JiazuInfo
import hzy.app.networklibrary.base.BaseRequestBody.JubaoBody
import hzy.app.networklibrary.base.BaseRequestBody.TixianInfo
import hzy.app.networklibrary.base.BaseRequestBody.UpdateUserInfo
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.basbean.SimpleNotifyInfoBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.bean.AllowUpdateInfoBean
import hzy.app.networklibrary.bean.CardInfoBean
import hzy.app.networklibrary.bean.FabuCollectNumInfo
import hzy.app.networklibrary.bean.MangheInfoBean
import hzy.app.networklibrary.bean.MusicListInfoBean
import hzy.app.networklibrary.bean.PersonDengjiInfoBean
import hzy.app.networklibrary.bean.QianbaoListInfoBean
import hzy.app.networklibrary.bean.TixianDetailBean
import hzy.app.networklibrary.bean.YyzzDataInfo

import java.text.DecimalFormat

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

interface API {


    /**
     * Callers reach these members as API.PAGE_SIZE and so on. Within this interface, PAGE_SIZE
     * (10) is the default for most list sizes, PAGE_SIZE_HUNDRED is the default for giftList and
     * rizhiList, PAGE_SIZE_SEVEN is the default for the postId/fatherCommentId overload of
     * vodReplyList, and PAGE_SIZE_FIVE is the default for zhiboPKPersonList. Every size default is
     * evaluated at call time, so changing a constant here changes the page size sent by every
     * caller that omits the argument.
     */
    companion object {
        /**
         * 分页size传递10
         */
        const val PAGE_SIZE = 10

        /**
         * 分页size传递2
         */
        const val PAGE_SIZE_TWO = 2
        /**
         * 分页size传递3
         */
        const val PAGE_SIZE_THREE = 3
        /**
         * 分页size传递4
         */
        const val PAGE_SIZE_FOUR = 4
        /**
         * 分页size传递5
         */
        const val PAGE_SIZE_FIVE = 5

        /**
         * 分页size传递6
         */
        const val PAGE_SIZE_SIX = 6

        /**
         * 分页size传递7
         */
        const val PAGE_SIZE_SEVEN = 7
        /**
         * 分页size传递15
         */
        const val PAGE_SIZE_15 = 15
        /**
         * 分页size传递100
         */
        const val PAGE_SIZE_HUNDRED = 100
        /**
         * 分页size传递1
         */
        const val PAGE_SIZE_ONE = 1

        /**
         * This is a compile-time const, so Kotlin callers inline its value at their call sites. A
         * changed value only reaches code that has been recompiled.
         */
        const val DURATION = 100
        /**
         * 保留6位小数
         */
        @get:JvmName("formatLatLonValue")
        val formatLatLon = DecimalFormat("0.000000")

        fun getFormatLatLon(): DecimalFormat = formatLatLon

    }
//******************************************基础操作

    /**
     *获取敏感词列表
     */
    @POST("protocol/getMaskingWordList")
    fun getMinganciList(): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     *获取协议
     */
    @FormUrlEncoded
    @POST("protocol/infoByType")
    fun getXieyi(@Field("type") type: Int): Observable<BaseResponse<XieyiBean>>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("user/send_code")
    fun sendCode(@Field("phone") phone: String, @Field("action") action: Int): Observable<BaseResponse<String>>

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("user/login")
    fun loginByCode(@Field("phone") phone: String, @Field("code") code: String, @Field("inviteCode") inviteCode: String? = null, @Field("entryType") entryType: Int? = 1): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 密码登录
     */
    @FormUrlEncoded
    @POST("user/login")
    fun loginByPwdPhone(@Field("phone") phone: String, @Field("password") password: String, @Field("entryType") entryType: Int? = 0): Observable<BaseResponse<LoginInfoBean>>

    /**
     *注册
     */
    @FormUrlEncoded
    @POST("user/register")
    fun register(@Field("phone") phone: String,
                 @Field("code") code: String,
                 @Field("password") password: String,
                 @Field("inviteCode") inviteCode: String? = null
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     *反馈类别
     */
    @GET("app/api/common/getProblemTypeList/v1_0_0")
    fun getFankuiTypeList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     *反馈类别返回反馈内容
     */
    @GET("app/api/common/getProblemListByType/v1_0_0")
    fun fankuiListByType(@Query("type") type: Int?): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * QQ登录
     */
    @FormUrlEncoded
    @POST("user/login_by_third")
    fun qqLogin(@Field("account") account: String,
                @Field("nickname") nickname: String,
                @Field("headIcon") headIcon: String,
                @Field("type") type: Int = 0
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * weixin登录
     */
    @FormUrlEncoded
    @POST("user/login_by_third")
    fun weixinLogin(@Field("account") account: String,
                    @Field("nickname") nickname: String,
                    @Field("headIcon") headIcon: String,
                    @Field("type") type: Int = 2
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("user/update_band_phone")
    fun bindPhone(@Field("account") account: String,
                  @Field("code") code: String,
                  @Field("password") password: String? = null,
                  @Field("type") type: Int? = 0
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("user/bind_third")
    fun bindWeixin(@Field("account") account: String,
                   @Field("nickname") nickname: String,
                   @Field("type") type: Int = 2
    ): Observable<BaseResponse<String>>


    /**
     * 获取用户详细
     */
    @FormUrlEncoded
    @POST("user/info")
    fun userInfo(@Field("resourceId") resourceId: Int): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 获取用户详细（简历用）
     */
    @FormUrlEncoded
    @POST("user/info")
    fun userInfoForJianli(@Field("userId") userId: Int): Observable<BaseResponse<DataInfoBean>>


    /**
     * 获取主播等级配置列表
     */
    @POST("liveroom/getAnchorGradeConfigList")
    fun dengjiConfig(): Observable<BaseResponse<ArrayList<PersonDengjiInfoBean>>>

    /**
     * 热门搜索
     */
    @FormUrlEncoded
    @POST("topSearch/list")
    fun hotSearchList(@Field("isHot") isHot: Int? = null, @Field("type") type: Int? = null): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * 分类获取信息
     */
    @FormUrlEncoded
    @POST("category/list")
    fun kindList(
            @Field("type") type: Int?,
            @Field("isContainChildren") isContainChildren: Int? = null,
            @Field("parentId") parentId: Int? = 0
    ): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>

    /**
     * 分类获取直播类别
     */
    @FormUrlEncoded
    @POST("liveRoomCateGory/queryAll")
    fun zhiboKindList(
            @Field("type") type: Int? = 0
    ): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     * 广告
     */
    @FormUrlEncoded
    @POST("banner/list")
    fun bannerList(
            @Field("type") type: Int,
            @Field("page") page: Int = 0,
            @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>

//******************************************个人操作

    /**
     * 注销账号
     */
    @FormUrlEncoded
    @POST("user/logout")
    fun zhuxiaoAccount(@Field("userId") userId: Int,
                       @Field("password") password: String): Observable<BaseResponse<String>>

    /**
     * 获取用户信息
     */
    @GET("app/api/user/getPresentUserInfo/v1_0_0")
    fun userInfoMine(): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 修改资料
     */
    @FormUrlEncoded
    @POST("user/update")
    fun updateUserInfoBase(
            @Field("id") id: Int,
            @Field("headIcon") headIcon: String,
            @Field("nickname") nickname: String?,
            @Field("sign") sign: String?,
            @Field("isHasBaseInfo") isHasBaseInfo: Int = 1,
            @Field("sex") sex: String? = null,
            @Field("birthday") birthday: String? = null,
            @Field("educationBackground") educationBackground: String? = null
    ): Observable<BaseResponse<String>>

    /**
     * 修改注册id
     */
    @FormUrlEncoded
    @POST("user/update")
    fun updateUserRegisterId(@Field("id") id: Int,
                             @Field("registrationId") registrationId: String
    ): Observable<BaseResponse<String>>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("user/update_password")
    fun updatePwd(@Field("phone") phone: String,
                  @Field("code") code: String,
                  @Field("newPassword") newPassword: String,
                  @Field("password") password: String? = null
    ): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 修改头像
     */
    @FormUrlEncoded
    @POST("user/update")
    fun updateUserHeadIcon(@Field("id") id: Int?,
                           @Field("headIcon") headIcon: String?
    ): Observable<BaseResponse<String>>

    /**
     * 修改背景图
     */
    @FormUrlEncoded
    @POST("user/update")
    fun updateUserHeadIconBg(@Field("id") id: Int?,
                             @Field("backgroundUrl") backgroundUrl: String
    ): Observable<BaseResponse<String>>

    /**
     * 青少年模式设置
     */
    @FormUrlEncoded
    @POST("user/update")
    fun updateUserQingsnInfo(@Field("id") id: Int?,
                             @Field("isKids") isKids: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 隐私设置
     */
    @FormUrlEncoded
    @POST("user/update")
    fun updateUserYinsiInfo(@Field("id") id: Int?,
                            @Field("isPrivate") isPrivate: Int?,
                            @Field("isVisible") isVisible: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 主页修改资料
     */
    @FormUrlEncoded
    @POST("user/update")
    fun updateUserInfo(@Field("id") id: Int?,
                       @Field("username") username: String?,
                       @Field("headIcon") headIcon: String,
                       @Field("nickname") nickname: String?,
                       @Field("sex") sex: Int?,
                       @Field("birthday") birthday: String?,
                       @Field("area") area: String?,
                       @Field("sign") sign: String?,
                       @Field("voiceSignature") voiceSignature: String?
    ): Observable<BaseResponse<String>>

    /**
     * 修改用户资料
     */
    @POST("app/api/user/updUserInfo/v1_0_0")
    fun updateUserInfo(@Body vo: UpdateUserInfo): Observable<BaseResponse<String>>

    /**
     * 是否允许修改用户信息
     */
    @POST("user/getIsUpdInfo")
    fun allowUpdateUserInfo(): Observable<BaseResponse<AllowUpdateInfoBean>>

    @FormUrlEncoded
    @POST("myInfo/messInfo")
    fun messageInfoList(
            @Field("page") page: Int,
            @Field("type") type: Int?,
            @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取用户简单信息
     */
    @FormUrlEncoded
    @POST("user/list_user")
    fun getMessageUserInfo(
            @Field("ids") ids: String
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取通讯录用户信息
     */
    @FormUrlEncoded
    @POST("notice/mail_user")
    fun getTxlUserInfo(
            @Field("mailJsonArray") mailJsonArray: String
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 修改地点
     */
    @FormUrlEncoded
    @POST("user/update")
    fun updateLocation(
            @Field("id") id: Int,
            @Field("lat") lat: String,
            @Field("lon") lon: String,
            @Field("province") province: String,
            @Field("city") city: String,
            @Field("county") county: String,
            @Field("address") address: String
    ): Observable<BaseResponse<String>>

    /**
     * 获取签名
     */
    @FormUrlEncoded
    @POST("information/getKey")
    fun getSignature(@Field("type") type: Int? = null): Observable<BaseResponse<String>>

    /**
     * 随机获取三个用户
     */
    @GET("app/api/user/randomGetThreeUserList/v1_0_0")
    fun dazhaohuListRandom(): Observable<BaseResponse<ArrayList<PersonInfoBean>>>



    //******************************************动态
    /**
     * 发布动态
     */
    @FormUrlEncoded
    @POST("trend/create")
    fun fabuDongtai(@Field("userId") userId: Int?,
                    @Field("title") title: String,
                    @Field("content") content: String,
                    @Field("photo") photo: String,
                    @Field("url") url: String,
                    @Field("duration") duration: Int?,
                    @Field("type") type: Int?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 修改动态
     */
    @FormUrlEncoded
    @POST("trend/update")
    fun updateDongtai(@Field("id") id: Int?,
                      @Field("userId") userId: Int?,
                      @Field("title") title: String,
                      @Field("content") content: String,
                      @Field("photo") photo: String,
                      @Field("url") url: String,
                      @Field("duration") duration: Int?,
                      @Field("type") type: Int?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取动态
     */
    @FormUrlEncoded
    @POST("trend/list")
    fun dongtaiList(@Field("page") page: Int,
                    @Field("size") size: Int = PAGE_SIZE,
                    @Field("userId") userId: Int? = null,
                    @Field("content") content: String? = null,
                    @Field("entryType") entryType: Int? = null,
                    @Field("lat") lat: String? = null,
                    @Field("lon") lon: String? = null,
                    @Field("type") type: Int = 0
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取动态详情
     */
    @FormUrlEncoded
    @POST("trend/info")
    fun dongtaiInfo(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>


    /**
     * 删除动态
     */
    @FormUrlEncoded
    @POST("trend/deleteAll")
    fun deleteDongtai(@Field("ids") ids: String): Observable<BaseResponse<String>>


    /**
     * 获取用户最新帖子图片
     */
    @GET("app/api/community/getUserNewCommunityPostImgList/v1_0_0")
    fun dongtaiInfoByUserId(
            @Query("viewUserId") viewUserId: Int?
    ): Observable<BaseResponse<DataInfoBean>>

//******************************************主页
    /**
     * 发布视频
     */
    @FormUrlEncoded
    @POST("information/adds")
    fun fabuVod(
            @Field("userId") userId: Int?,
            @Field("content") content: String,
            @Field("videoId") videoId: String,
            @Field("photo") photo: String,
            @Field("url") url: String,
            @Field("duration") duration: Long?,
            @Field("type") type: Int?,
            @Field("topicId") topicId: String?,
            @Field("atTargetIds") atTargetIds: String?,
            @Field("lat") lat: String?,
            @Field("lon") lon: String?,
            @Field("localCity") localCity: String?,
            @Field("address") address: String?,
            @Field("musicId") musicId: Int?,
            @Field("actionId") actionId: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 充值并发布视频
     */
    @FormUrlEncoded
    @POST("payment/issuedInfor")
    fun fabuVodChongbi(
            @Field("userId") userId: Int?,
            @Field("content") content: String,
            @Field("videoId") videoId: String,
            @Field("photo") photo: String,
            @Field("url") url: String,
            @Field("duration") duration: Long?,
            @Field("type") type: Int?,
            @Field("topicId") topicId: String?,
            @Field("atTargetIds") atTargetIds: String?,
            @Field("lat") lat: String?,
            @Field("lon") lon: String?,
            @Field("localCity") localCity: String?,
            @Field("address") address: String?,
            @Field("musicId") musicId: Int?,
            @Field("mmb") mmb: String,
            @Field("num") num: String,
            @Field("pay") pay: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 删除视频
     */
    @FormUrlEncoded
    @POST("information/deleteAll")
    fun deleteVod(@Field("ids") ids: Int): Observable<BaseResponse<String>>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("praise/praise")
    fun likeVod(
            @Field("objectId") objectId: Int,
            @Field("objectType") objectType: Int,
            @Field("entryType") entryType: Int = 0
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 点赞评论
     */
    @FormUrlEncoded
    @POST("praise/praiseComment")
    fun likeComment(
            @Field("commentId") commentId: Int
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("information/collect")
    fun collectVod(
            @Field("objectId") objectId: Int,
            @Field("objectType") objectType: Int
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 转发
     */
    @FormUrlEncoded
    @POST("user/forwardUser")
    fun vodZhuanfa(
            @Field("userId") userId: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 评论
     */
    @FormUrlEncoded
    @POST("comment/addComment")
    fun addComment(
            @Field("objectId") objectId: Int,
            @Field("replyId") replyId: Int, //回复的评论id
            @Field("content") content: String, //评论内容
            @Field("atTargetIds") atTargetIds: String, //@人员信息
            @Field("objectType") objectType: Int

    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("comment/deleteAll")
    fun deleteComment(
            @Field("commentId") commentId: Int
    ): Observable<BaseResponse<String>>


    /**
     * 店铺信息
     */
    @FormUrlEncoded
    @POST("shop/info")
    fun shopInfo(
            @Field("resourceId") resourceId: Int,
            @Field("content") content: String? = null,
            @Field("sortRules") sortRules: String? = null,
            @Field("page") page: Int = 0,
            @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 关注用户
     */
    @FormUrlEncoded
    @POST("myInfo/care")
    fun careUser(@Field("userId") userId: Int,
                 @Field("hisId") hisId: Int
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 关注或取消关注用户
     */
    @POST("app/api/user/followOrCancelFollow/v1_0_0")
    fun careUser(@Body body: GuanzhuInfo): Observable<BaseResponse<ResultBean>>

    /**
     * 获取关注列表
     */
    @FormUrlEncoded
    @POST("myInfo/getCareList")
    fun careList(@Field("page") page: Int,
                 @Field("userId") userId: Int?,
                 @Field("type") type: Int?,
                 @Field("size") size: Int = PAGE_SIZE,
                 @Field("content") content: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

//******************************************消息
    /**
     * 获取消息通知数量
     */
    @FormUrlEncoded
    @POST("myInfo/messNum")
    fun simpleNotifyList(
            @Field("type") type: Int? = null
    ): Observable<BaseResponse<List<SimpleNotifyInfoBean>>>

    /**
     * 获取消息通知列表
     */
    @FormUrlEncoded
    @POST("notice/list")
    fun notifyList(@Field("targetId") targetId: Int,
                   @Field("page") page: Int,
                   @Field("type") type: Int?,
                   @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<NotifyListInfoBean>>>

    /**
     * 删除消息通知
     */
    @FormUrlEncoded
    @POST("notice/deleteAll")
    fun deleteNotify(@Field("ids") ids: String): Observable<BaseResponse<String>>

    /**
     * 获取系统消息详情
     */
    @GET("app/api/message/getAppSysMsgDetails/v1_0_0")
    fun xitongxiaoxiInfo(
            @Query("msgId") msgId: Int
    ): Observable<BaseResponse<NotifyListInfoBean>>

    /**
     * 获取系统消息列表
     */
    @GET("app/api/message/getAppSysMsgList/v1_0_0")
    fun xitongxiaoxiList(
            @Query("page") page: Int,
            @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<NotifyListInfoBean>>>

    /**
     * 获取未读消息数
     */
    @GET("app/api/message/getMsgUnreadCount/v1_0_0")
    fun xitongxiaoxiUnreadNum(): Observable<BaseResponse<NotifyListInfoBean>>

    /**
     * 获取活动
     */
    @FormUrlEncoded
    @POST("action/list")
    fun vodActionList(
            @Field("page") page: Int?,
            @Field("status") status: Int?,
            @Field("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取一个活动的详情
     */
    @FormUrlEncoded
    @POST("action/info")
    fun vodActionInfo(
            @Field("resourceId") resourceId: Int?
    ): Observable<BaseResponse<DataInfoBean>>


    /**
     * 获取活动参与列表
     */
    @FormUrlEncoded
    @POST("action/infoList")
    fun vodListByAction(
            @Field("resourceId") resourceId: Int?,
            @Field("page") page: Int?,
            @Field("sort") sort: String,
            @Field("content") content: String? = null,
            @Field("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>


    /**
     * 获取一条消息的详情
     */
    @FormUrlEncoded
    @POST("information/info")
    fun vodInfo(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>


    /**
     * 获取信息列表
     */
    @FormUrlEncoded
    @POST("information/list")
    fun vodList(@Field("page") page: Int,
                @Field("size") size: Int? = PAGE_SIZE,
                @Field("entryType") entryType: Int?,
                @Field("userId") userId: Int?,
                @Field("musicId") musicId: Int? = null,
                @Field("topicId") topicId: Int? = null,
                @Field("content") content: String? = null,
                @Field("isHot") isHot: Int? = null,
                @Field("city") city: String? = null

    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取话题列表
     */
    @FormUrlEncoded
    @POST("topic/list")
    fun topicList(@Field("page") page: Int,
                  @Field("size") size: Int,
                  @Field("entryType") entryType: Int? = null,
                  @Field("content") content: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取话题详情
     */
    @FormUrlEncoded
    @POST("topic/info")
    fun topicInfo(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取音乐详情
     */
    @FormUrlEncoded
    @POST("music/info")
    fun musicInfo(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<MusicListInfoBean>>

    /**
     * 获取音乐列表
     */
    @FormUrlEncoded
    @POST("music/list")
    fun musicList(@Field("page") page: Int,
                  @Field("size") size: Int,
                  @Field("content") content: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<MusicListInfoBean>>>


    /**
     * 获取热点信息列表
     */
    @FormUrlEncoded
    @POST("information/inforList")
    fun vodRankList(
            @Field("resourceId") resourceId: Int?,
            @Field("type") type: Int?,
            @Field("page") page: Int?,
            @Field("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取爆火
     */
    @FormUrlEncoded
    @POST("information/getMmb")
    fun vodGetMmbByVodHot(
            @Field("resourceId") resourceId: Int?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取奖励信息列表
     */
    @FormUrlEncoded
    @POST("information/getReward")
    fun vodGetMmbByVodJinli(
            @Field("infoId") infoId: Int?,
            @Field("type") type: Int?
    ): Observable<BaseResponse<DataInfoBean>>


    /**
     * 获取是否可以获取奖励列表
     */
    @FormUrlEncoded
    @POST("information/isFirst")
    fun vodIsGetJinli(
            @Field("infoId") infoId: Int?,
            @Field("type") type: Int?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取单个信息的评论列表
     */

    @FormUrlEncoded
    @POST("comment/commentInfo")
    fun vodCommentList(
            @Field("resourceId") resourceId: Int,
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE,
            @Field("objectType") objectType: Int = 0,
            @Field("type") type: Int = 0
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取单个评论的回复列表
     */

    @FormUrlEncoded
    @POST("comment/commentDetail")
    fun vodReplyList(
            @Field("commentId") commentId: Int,
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>


    /**
     * 给一条信息送礼物
     */
    @FormUrlEncoded
    @POST("payment/giftForInofor")
    fun sendGift(
            @Field("resourceId") resourceId: Int?,
            @Field("giftId") giftId: Int?,
            @Field("num") num: Int?
    ): Observable<BaseResponse<String>>


    /**
     * 领取红包奖励
     */
    @FormUrlEncoded
    @POST("giveReward/receiveReward")
    fun getHongbaoJiangli(
            @Field("userId") userId: Int?,//用户id
            @Field("rewardId") rewardId: Int?//红包id
    ): Observable<BaseResponse<String>>

    /**
     * 获取未领取红包
     */
    @FormUrlEncoded
    @POST("giveReward/getMyReward")
    fun isHasHongbao(
            @Field("userId") userId: Int?
    ): Observable<BaseResponse<List<KindInfoBean>>>


    /**
     * 联盟奖励获取已读数据
     */
    @FormUrlEncoded
    @POST("myInfo/readNotice")
    fun getLianmengJiangliYidu(
            @Field("userId") userId: Int?,//用户id
            @Field("noticeId") noticeId: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 获取收藏数量
     */
    @FormUrlEncoded
    @POST("user/getCollectNum")
    fun collectNumInfo(
            @Field("userId") userId: Int
    ): Observable<BaseResponse<FabuCollectNumInfo>>

    /**
     * 获取发布数量
     */
    @FormUrlEncoded
    @POST("user/getPublishNum")
    fun fabuNumInfo(
            @Field("userId") userId: Int
    ): Observable<BaseResponse<FabuCollectNumInfo>>

//******************************************聊天
    /**
     * 获取用户聊天列表
     */
    @FormUrlEncoded
    @POST("privateLetter/getUserPrivateLetterList")
    fun chatList(
            @Field("page") page: Int,
            @Field("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<ChatInfoBean>>>

    /**
     * 设置聊天已读
     */
    @FormUrlEncoded
    @POST("privateLetter/setMsgRead")
    fun setChatYidu(
            @Field("id") id: Int?
    ): Observable<BaseResponse<String>>



    /**
     * 获取临时聊天列表
     */
    @GET("app/api/message/getTemporarilyPrivateLetterList/v1_0_0")
    fun chatListLinshi(
            @Query("page") page: Int,
            @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<ChatInfoBean>>>




    /**
     * 获取单个聊天详情列表
     */
    @FormUrlEncoded
    @POST("privateLetter/getChattingRecordsList")
    fun chatJiluList(
            @Field("receiveUserId") receiveUserId: String,
            @Field("page") page: Int,
            @Field("size") size: Int? = PAGE_SIZE

    ): Observable<BaseResponse<BasePageInfoBean<ChatInfoBean>>>


    /**
     * 获取家族聊天记录列表
     */
    @GET("app/api/message/getFamilyChattingRecordsList/v1_0_0")
    fun chatJiluListByFamilyId(
            @Query("familyId") familyId: String,
            @Query("page") page: Int,
            @Query("size") size: Int? = PAGE_SIZE

    ): Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    /**
     * 设置聊天详情列表全部已读
     */
    @POST("privateLetter/setAllMsgRead")
    fun setChatYiduAll(): Observable<BaseResponse<String>>

    /**
     * 发送聊天内容
     */
    @FormUrlEncoded
    @POST("privateLetter/sendPrivateLetter")
    fun sendChatContent(
            @Field("receiveUserId") receiveUserId: String,
            @Field("msgType") msgType: Int?,
            @Field("content") content: String
    ): Observable<BaseResponse<ChatInfoBean>>

    /**
     * 撤回聊天记录
     */
    @FormUrlEncoded
    @POST("privateLetter/withdrawChattingRecords")
    fun chehuiChatJilu(
            @Field("chattingRecordsId") chattingRecordsId: String
    ): Observable<BaseResponse<String>>
    /**
     * 删除单个聊天记录
     */
    @FormUrlEncoded
    @POST("privateLetter/delChattingRecords")
    fun deleteChatJilu(
            @Field("chattingRecordsId") chattingRecordsId: String?
    ): Observable<BaseResponse<String>>


    /**
     * 删除单个聊天列表
     */
    @FormUrlEncoded
    @POST("privateLetter/deletePrivateLetter")
    fun deleteChat(
            @Field("privateLetterId") privateLetterId: Int
    ): Observable<BaseResponse<String>>
//******************************************微炫铺



    /**
     * 添加项目
     */
    @FormUrlEncoded
    @POST("enterpriseItem/create")
    fun fabuXiangmu(
            @Field("userId") userId: Int?,
            @Field("enterpriseId") enterpriseId: Int?,
            @Field("name") name: String,
            @Field("province") province: String,
            @Field("city") city: String,
            @Field("county") county: String,
            @Field("address") address: String,
            @Field("type") type: Int?,
            @Field("acreage") acreage: String,
            @Field("description") description: String,
            @Field("photo") photo: String
    ): Observable<BaseResponse<String>>

    /**
     * 修改项目
     */
    @FormUrlEncoded
    @POST("enterpriseItem/update")
    fun updateXiangmu(
            @Field("id") id: Int?,
            @Field("userId") userId: Int?,
            @Field("enterpriseId") enterpriseId: Int?,
            @Field("name") name: String,
            @Field("province") province: String,
            @Field("city") city: String,
            @Field("county") county: String,
            @Field("address") address: String,
            @Field("type") type: Int?,
            @Field("acreage") acreage: String,
            @Field("description") description: String,
            @Field("photo") photo: String
    ): Observable<BaseResponse<String>>

    /**
     * 删除项目
     */
    @FormUrlEncoded
    @POST("enterpriseItem/deleteAll")
    fun deleteXiangmu(@Field("ids") ids: String): Observable<BaseResponse<String>>

    /**
     * 查询项目详情
     */
    @FormUrlEncoded
    @POST("enterpriseItem/info")
    fun xiangmuInfo(
        @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 查询项目
     */
    @FormUrlEncoded
    @POST("enterpriseItem/list")
    fun xiangmuList(
            @Field("enterpriseId") enterpriseId: Int?,
            @Field("type") type: Int?,
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE,
            @Field("userId") userId: Int? = null,
            @Field("content") content: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>


    /**
     * 添加产品分类
     */
    @FormUrlEncoded
    @POST("enterpriseCategory/create")
    fun fabuChanpinFenlei(
            @Field("userId") userId: Int?,
            @Field("enterpriseId") enterpriseId: Int?,
            @Field("name") name: String
    ): Observable<BaseResponse<KindInfoBean>>

    /**
     * 修改商品分类
     */
    @FormUrlEncoded
    @POST("enterpriseCategory/update")
    fun updateChanpinFenlei(
            @Field("id") id: Int?,
            @Field("userId") userId: Int?,
            @Field("enterpriseId") enterpriseId: Int?,
            @Field("name") name: String
    ): Observable<BaseResponse<KindInfoBean>>

    /**
     * 删除商品分类
     */
    @FormUrlEncoded
    @POST("enterpriseCategory/deleteAll")
    fun deleteChanpinFenlei(@Field("ids") ids: String): Observable<BaseResponse<String>>

    /**
     * 查询商品分类列表
     */
    @FormUrlEncoded
    @POST("enterpriseCategory/list")
    fun chanpinFenleiList(
            @Field("enterpriseId") enterpriseId: Int?,
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE,
            @Field("sort") sort: String? = null,
            @Field("userId") userId: Int? = null,
            @Field("content") content: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>

    /**
     * 查询一个商品分类详情
     */
    @FormUrlEncoded
    @POST("enterpriseCategory/info")
    fun chanpinFenleiInfo(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<KindInfoBean>>

    /**
     * 企业成员列表
     */
    @FormUrlEncoded
    @POST("enterpriseMember/list")
    fun qiyeTuanduiList(
            @Field("enterpriseId") enterpriseId: Int?,
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE,
            @Field("type") type: Int? = null,
            @Field("userId") userId: Int? = null,
            @Field("content") content: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 商品列表
     */
    @FormUrlEncoded
    @POST("enterpriseProduct/list")
    fun chanpinList(
            @Field("enterpriseId") enterpriseId: Int?,
            @Field("categoryId") categoryId: Int?,
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE,
            @Field("sort") sort: String? = null,
            @Field("userId") userId: Int? = null,
            @Field("content") content: String? = null,
            @Field("isRecommend") isRecommend: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 添加企业成员
     */
    @FormUrlEncoded
    @POST("enterpriseMember/create")
    fun addQiyechengyuan(
            @Field("enterpriseId") enterpriseId: Int?,
            @Field("position") position: String,
            @Field("type") type: Int? = 1
    ): Observable<BaseResponse<String>>

    /**
     * 修改成员职位
     */
    @FormUrlEncoded
    @POST("enterpriseMember/update")
    fun updateChengyuanZhiwei(
            @Field("id") id: Int?,
            @Field("position") position: String
    ): Observable<BaseResponse<String>>

    /**
     * 删除企业成员
     */
    @FormUrlEncoded
    @POST("enterpriseMember/deleteAll")
    fun deleteQiyeChengyuan(@Field("ids") ids: String): Observable<BaseResponse<String>>

    /**
     * 查询成员信息
     */
    @FormUrlEncoded
    @POST("enterpriseMember/info")
    fun qiyeChengyuanInfo(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 添加商品
     */
    @FormUrlEncoded
    @POST("enterpriseProduct/create")
    fun fabuChanpin(
            @Field("userId") userId: Int?,
            @Field("enterpriseId") enterpriseId: Int?,
            @Field("name") name: String,
            @Field("brand") brand: String,
            @Field("categoryId") categoryId: Int?,
            @Field("spec") spec: String,
            @Field("applyRange") applyRange: String,
            @Field("features") features: String,
            @Field("intro") intro: String,
            @Field("introPhoto") introPhoto: String,
            @Field("photo") photo: String
    ): Observable<BaseResponse<String>>

    /**
     * 修改商品
     */
    @FormUrlEncoded
    @POST("enterpriseProduct/update")
    fun updateChanpin(
            @Field("id") id: Int?,
            @Field("userId") userId: Int?,
            @Field("enterpriseId") enterpriseId: Int?,
            @Field("name") name: String,
            @Field("brand") brand: String,
            @Field("categoryId") categoryId: Int?,
            @Field("spec") spec: String,
            @Field("applyRange") applyRange: String,
            @Field("features") features: String,
            @Field("intro") intro: String,
            @Field("introPhoto") introPhoto: String,
            @Field("photo") photo: String
    ): Observable<BaseResponse<String>>

    /**
     * 删除商品
     */
    @FormUrlEncoded
    @POST("enterpriseProduct/deleteAll")
    fun deleteChanpin(@Field("ids") ids: String): Observable<BaseResponse<String>>

    /**
     * 查询一个商品详情
     */
    @FormUrlEncoded
    @POST("enterpriseProduct/info")
    fun chanpinInfo(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 添加身份认证
     */
    @FormUrlEncoded
    @POST("uAuth/create")
    fun addShenfenRenzheng(
            @Field("userId") userId: Int?,
            @Field("name") name: String,
            @Field("linkman") linkman: String,
            @Field("linkmanPhone") linkmanPhone: String,
            @Field("province") province: String,
            @Field("city") city: String,
            @Field("county") county: String,
            @Field("address") address: String,
            @Field("intro") intro: String,
            @Field("businessPhoto") businessPhoto: String,
            @Field("logo") logo: String,
            @Field("serviceCategoryId") serviceCategoryId: String,
            @Field("serviceParentCategoryId") serviceParentCategoryId: String,
            @Field("serviceArea") serviceArea: String,
            @Field("isEnterprise") isEnterprise: Int?,
            @Field("teamSize") teamSize: String,
            @Field("serviceRange") serviceRange: String,
            @Field("type") type: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 修改身份认证
     */
    @FormUrlEncoded
    @POST("uAuth/update")
    fun updateShenfenRenzheng(
            @Field("id") id: Int?,
            @Field("userId") userId: Int?,
            @Field("name") name: String,
            @Field("linkman") linkman: String,
            @Field("linkmanPhone") linkmanPhone: String,
            @Field("province") province: String,
            @Field("city") city: String,
            @Field("county") county: String,
            @Field("address") address: String,
            @Field("intro") intro: String,
            @Field("businessPhoto") businessPhoto: String,
            @Field("logo") logo: String,
            @Field("serviceCategoryId") serviceCategoryId: String,
            @Field("serviceParentCategoryId") serviceParentCategoryId: String,
            @Field("serviceArea") serviceArea: String,
            @Field("isEnterprise") isEnterprise: Int?,
            @Field("teamSize") teamSize: String,
            @Field("serviceRange") serviceRange: String,
            @Field("type") type: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 查询一个认证信息
     */
    @FormUrlEncoded
    @POST("uAuth/info")
    fun renzhengInfo(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 认证列表
     */
    @FormUrlEncoded
    @POST("uAuth/list")
    fun renzhengList(
            @Field("page") page: Int,
            @Field("isEnterprise") isEnterprise: Int?,
            @Field("size") size: Int = PAGE_SIZE,
            @Field("content") content: String? = null,
            @Field("enterpriseChannel") enterpriseChannel: String? = null,
            @Field("type") type: Int? = null,
            @Field("userId") userId: Int? = null,
            @Field("entryType") entryType: Int? = null,
            @Field("serviceCategoryId") serviceCategoryId: Int? = null,
            @Field("exchangeForm") exchangeForm: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 查询是否认证
     */
    @FormUrlEncoded
    @POST("uAuth/getVerifyResult")
    fun getShenfenRzResult(
            @Field("type") type: Int? = null
    ): Observable<BaseResponse<String>>


    /**
     * 查询认证信息使用的token
     */
    @FormUrlEncoded
    @POST("uAuth/getVerifyToken")
    fun shenfenRzToken(
            @Field("userId") userId: Int?,
            @Field("cardName") cardName: String,
            @Field("sex") sex: Int?,
            @Field("cardNo") cardNo: String,
            @Field("province") province: String,
            @Field("city") city: String,
            @Field("county") county: String,
            @Field("address") address: String,
            @Field("cardFront") cardFront: String,
            @Field("cardBack") cardBack: String
    ): Observable<BaseResponse<String>>

    /**
     * 获取营业执照信息
     */
    @FormUrlEncoded
    @POST("uAuth/getBusinessLicenseInfo")
    fun getYyzzInfo(
            @Field("imgFile") imgFile: String
    ): Observable<BaseResponse<YyzzDataInfo>>

    /**
     * 找需求
     */
    @FormUrlEncoded
    @POST("demand/list")
    fun xuqiuList(
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE,
            @Field("userId") userId: Int? = null,
            @Field("type") type: Int? = null,
            @Field("content") content: String? = null,
            @Field("entryType") entryType: Int? = null,
            @Field("enterpriseId") enterpriseId: Int? = null,
            @Field("sort") sort: String? = null,
            @Field("isUrgent") isUrgent: Int? = null,
            @Field("categoryId") categoryId: Int? = null,
            @Field("isRecommend") isRecommend: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 查询一个需求
     */
    @FormUrlEncoded
    @POST("demand/info")
    fun xuqiuInfo(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 新增需求
     */
    @FormUrlEncoded
    @POST("demand/create")
    fun fabuXuqiu(
            @Field("userId") userId: Int?,
            @Field("isUrgent") isUrgent: Int?,
            @Field("title") title: String,
            @Field("endTime") endTime: String,
            @Field("categoryId") categoryId: Int?,
            @Field("demandPeopleNum") demandPeopleNum: String,
            @Field("demandArea") demandArea: String,
            @Field("workType") workType: String,
            @Field("salarySettlementMode") salarySettlementMode: String,
            @Field("content") content: String,
            @Field("photo") photo: String,
            @Field("tags") tags: String,
            @Field("shieldEnterpriseIds") shieldEnterpriseIds: String,
            @Field("type") type: Int?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 修改需求
     */
    @FormUrlEncoded
    @POST("demand/update")
    fun updateXuqiu(
            @Field("id") id: Int?,
            @Field("userId") userId: Int?,
            @Field("isUrgent") isUrgent: Int?,
            @Field("title") title: String,
            @Field("endTime") endTime: String,
            @Field("categoryId") categoryId: Int?,
            @Field("demandPeopleNum") demandPeopleNum: String,
            @Field("demandArea") demandArea: String,
            @Field("workType") workType: String,
            @Field("salarySettlementMode") salarySettlementMode: String,
            @Field("content") content: String,
            @Field("photo") photo: String,
            @Field("tags") tags: String,
            @Field("shieldEnterpriseIds") shieldEnterpriseIds: String,
            @Field("type") type: Int?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 删除需求
     */
    @FormUrlEncoded
    @POST("demand/deleteAll")
    fun deleteXuqiu(@Field("ids") ids: String): Observable<BaseResponse<String>>

    /**
     * 招聘需求列表
     */
    @FormUrlEncoded
    @POST("position/list")
    fun xuqiuZhaopinList(
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE,
            @Field("userId") userId: Int? = null,
            @Field("content") content: String? = null,
            @Field("entryType") entryType: Int? = null,
            @Field("enterpriseId") enterpriseId: Int? = null,
            @Field("address") address: String? = null,
            @Field("education") education: String? = null,
            @Field("salary") salary: String? = null,
            @Field("workYears") workYears: String? = null,
            @Field("enterpriseType") enterpriseType: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 查询一个招聘需求
     */
    @FormUrlEncoded
    @POST("position/info")
    fun xuqiuZhaopinInfo(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 新增招聘需求
     */
    @FormUrlEncoded
    @POST("position/create")
    fun fabuZhaopinXuqiu(
            @Field("userId") userId: Int?,
            @Field("categoryId") categoryId: String,
            @Field("province") province: String,
            @Field("city") city: String,
            @Field("county") county: String,
            @Field("address") address: String,
            @Field("workYears") workYears: String,
            @Field("education") education: String,
            @Field("salary") salary: String,
            @Field("description") description: String
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 修改招聘需求
     */
    @FormUrlEncoded
    @POST("position/update")
    fun updateZhaopinXuqiu(
            @Field("id") id: Int?,
            @Field("userId") userId: Int?,
            @Field("categoryId") categoryId: String,
            @Field("province") province: String,
            @Field("city") city: String,
            @Field("county") county: String,
            @Field("address") address: String,
            @Field("workYears") workYears: String,
            @Field("education") education: String,
            @Field("salary") salary: String,
            @Field("description") description: String
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 删除招聘需求
     */
    @FormUrlEncoded
    @POST("position/deleteAll")
    fun deleteZhaopinXuqiu(@Field("ids") ids: String): Observable<BaseResponse<String>>

    /**
     * 简历列表
     */
    @FormUrlEncoded
    @POST("resume/list")
    fun jianLiList(
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE,
            @Field("userId") userId: Int? = null,
            @Field("content") content: String? = null,
            @Field("entryType") entryType: Int? = null,
            @Field("education") education: String? = null,
            @Field("salary") salary: String? = null,
            @Field("workYears") workYears: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 简历详情
     */
    @FormUrlEncoded
    @POST("resume/info")
    fun jianliInfo(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 根据用户获取简历详情
     */
    @FormUrlEncoded
    @POST("resume/infoByUserId")
    fun jianliInfoByUserId(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 发布简历基本信息
     */
    @FormUrlEncoded
    @POST("resume/create")
    fun fabuJianli(
            @Field("userId") userId: Int?,
            @Field("photo") photo: String,
            @Field("name") name: String,
            @Field("sex") sex: Int?,
            @Field("birthday") birthday: String,
            @Field("wxNo") wxNo: String,
            @Field("address") address: String,
            @Field("participateWorkTime") participateWorkTime: String,
            @Field("education") education: String,
            @Field("intro") intro: String
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 发布简历工作经历
     */
    @FormUrlEncoded
    @POST("resume/create")
    fun fabuJianliGongzuo(
            @Field("userId") userId: Int?,
            @Field("workExperienceJson") workExperienceJson: String
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 发布简历教育经历
     */
    @FormUrlEncoded
    @POST("resume/create")
    fun fabuJianliJiaoyu(
            @Field("userId") userId: Int?,
            @Field("educationExperienceJson") educationExperienceJson: String
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 发布简历期望薪资
     */
    @FormUrlEncoded
    @POST("resume/create")
    fun fabuJianliXinzi(
            @Field("userId") userId: Int?,
            @Field("salary") salary: String
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 删除简历
     */
    @FormUrlEncoded
    @POST("resume/deleteAll")
    fun deleteJianli(@Field("ids") ids: String): Observable<BaseResponse<String>>

    /**
     * 找个人
     */
    @FormUrlEncoded
    @POST("user/list")
    fun userList(
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE,
            @Field("userId") userId: Int? = null,
            @Field("isOnline") isOnline: Int? = null,
            @Field("content") content: String? = null,
            @Field("minAge") minAge: Int? = null,
            @Field("maxAge") maxAge: Int? = null,
            @Field("minDistance") minDistance: Int? = null,
            @Field("maxDistance") maxDistance: Int? = null,
            @Field("sex") sex: Int? = null,
            @Field("address") address: String? = null,
            @Field("entryType") entryType: Int? = null,
            @Field("lat") lat: String? = null,
            @Field("lon") lon: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * 获取用户邀请配置
     */
    @GET("app/api/invite/getInviteConfigInfo/v1_0_0")
    fun yaoqingConfig(
    ): Observable<BaseResponse<KindInfoBean>>

    /**
     * 绑定邀请码
     */
    @POST("app/api/invite/bindReCode/v1_0_0")
    fun bindYaoqingma(@Body body: GuanzhuInfo): Observable<BaseResponse<Any>>

    /**
     * 获取用户邀请直充记录
     */
    @GET("app/api/invite/getUserInviteTopUpEarningsList/v1_0_0")
    fun chongzhiShouyiList(
            @Query("page") page: Int,
            @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取用户邀请礼物记录
     */
    @GET("app/api/invite/getUserInviteGiftEarningsList/v1_0_0")
    fun liwuShouyiList(
            @Query("page") page: Int,
            @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取用户邀请记录
     */
    @GET("app/api/invite/getUserInviteEarningsList/v1_0_0")
    fun yaoqingShouyiList(
            @Query("page") page: Int,
            @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取用户邀请人数
     */
    @GET("app/api/invite/getUserRecordsUserList/v1_0_0")
    fun wodeyaoqingList(
            @Query("page") page: Int,
            @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     *添加地址
     */
    @FormUrlEncoded
    @POST("address/save")
    fun addAddress(
            @Field("contact") contact: String,
            @Field("phone") phone: String,
            @Field("provinceid") provinceid: String,
            @Field("cityid") cityid: String,
            @Field("areaid") areaid: String,
            @Field("address") address: String,
            @Field("isDefault") isDefault: Int
    ): Observable<BaseResponse<String>>
    /**
     *修改地址
     */
    @FormUrlEncoded
    @POST("address/edit")
    fun updateAddress(
            @Field("id") id: Int,
            @Field("contact") contact: String,
            @Field("phone") phone: String,
            @Field("provinceid") provinceid: String,
            @Field("cityid") cityid: String,
            @Field("areaid") areaid: String,
            @Field("address") address: String,
            @Field("isDefault") isDefault: Int
    ): Observable<BaseResponse<String>>
    /**
     *修改购物车
     */
    @FormUrlEncoded
    @POST("shoppingCart/update")
    fun updateCar(
            @Field("id") id: Int,
            @Field("num") num: Int
    ): Observable<BaseResponse<String>>

    /**
     *地址列表
     */
    @FormUrlEncoded
    @POST("address/list")
    fun addressList(@Field("page") page: Int,
                    @Field("size") size: Int = 10
    ): Observable<BaseResponse<BasePageInfoBean<AddressListBean>>>
    /**
     *删除地址
     */
    @FormUrlEncoded
    @POST("address/delById")
    fun deleteAddress(
            @Field("ids") ids: Int
    ): Observable<BaseResponse<String>>

    /**
     *获取礼物类型
     */
    @POST("gift/getGiftCategoryList")
    fun giftListKind(
    ): Observable<BaseResponse<List<KindInfoBean>>>


    /**
     *获取礼物列表
     */
    @FormUrlEncoded
    @POST("gift/list")
    fun giftList(@Field("page") page: Int? = 0,
                 @Field("type") type: Int? = 0,
                 @Field("categoryId") categoryId: Int? = null,
                 @Field("size") size: Int? = PAGE_SIZE_HUNDRED
    ): Observable<BaseResponse<BasePageInfoBean<GiftListInfoBean.GiftListBean>>>

    /**
     *获取礼物墙
     */
    @FormUrlEncoded
    @POST("gift/getUserGiftList")
    fun liwuqiangList(@Field("viewUserId") viewUserId: Int
    ): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     *获取收到的礼物列表
     */
    @GET("app/api/gitf/getUserReceiveGiftList/v1_0_0")
    fun shoudaoGiftList(@Query("viewUserId") viewUserId: Int?,
                        @Query("page") page: Int?,
                        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>



    /**
     *获取粉丝
     */
    @GET("app/api/user/getUserVermicelliList/v1_0_0")
    fun fensiList(@Query("page") page: Int,
                  @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     *获取好友
     */
    @GET("app/api/user/getUserFriendList/v1_0_0")
    fun friendList(
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     *获取好友申请列表
     */
    @GET("app/api/message/getFriendApplyList/v1_0_0")
    fun newFriendList(@Query("page") page: Int?,
                      @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     *处理好友申请
     */
    @POST("app/api/message/handleFriendApply/v1_0_0")
    fun shenheHaoyou(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>





    /**
     *获取关注
     */
    @GET("app/api/user/getUserFollowList/v1_0_0")
    fun guanzhuList(@Query("page") page: Int,
                    @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     *获取访客记录
     */
    @GET("app/api/user/getViewUserRecordsList/v1_0_0")
    fun fangkeList(@Query("queryType") queryType: Int?,
                   @Query("page") page: Int?,
                   @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     *获取谁看过我
     */
    @GET("app/api/message/getUserBeViewRecordsList/v1_0_0")
    fun shuikanguowoList(@Query("page") page: Int,
                         @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     *清空谁看过我
     */
    @POST("app/api/message/clearUserBeViewRecords/v1_0_0")
    fun clearKanguowoList(): Observable<BaseResponse<String>>

    /**
     *获取排行榜
     */
    @GET("app/api/leaderboard/getLeaderboardList/v1_0_0")
    fun bangdanList(@Query("dateQueryType") dateQueryType: Int?,
                    @Query("queryType") queryType: Int?
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     *获取申请
     */
    @GET("app/api/family/getFamilyJoinApplyList/v1_0_0")
    fun jiazuDaishenhePersonList(@Query("page") page: Int?,
                                 @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     *处理加入家族申请
     */
    @POST("app/api/family/handleFriendApply/v1_0_0")
    fun shenheJiarujiazu(@Body body: JiazuInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     *获取亲密
     */
    @GET("app/api/user/getUserIntimacyList/v1_0_0")
    fun qinmiList(@Query("page") page: Int,
                  @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     *获取守护
     */
    @GET("app/api/user/getUserProtectionResultList/v1_0_0")
    fun shouhushenList(@Query("viewUserId") viewUserId: Int?
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     *获取拉黑
     */
    @GET("app/api/user/getUserBlackList/v1_0_0")
    fun laheiList(@Query("page") page: Int,
                  @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     *获取黑名单
     */
    @FormUrlEncoded
    @POST("myInfo/blackList")
    fun heimingdanList(@Field("page") page: Int?,
                       @Field("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     *加入黑名单
     */
    @FormUrlEncoded
    @POST("myInfo/addBlack")
    fun laheiPerson(@Field("userId") userId: Int?,
                    @Field("unfriendedId") unfriendedId: Int?,
                    @Field("type") type: Int? = 1
    ): Observable<BaseResponse<ResultBean>>

    /**
     *加入房间黑名单
     */
    @FormUrlEncoded
    @POST("liveroom/shieldOrUnmaskUser")
    fun laheiPersonInRoom(@Field("toUserId") toUserId: Int?,
                          @Field("roomId") roomId: String
    ): Observable<BaseResponse<ResultBean>>

    /**
     *标签搜索
     */
    @FormUrlEncoded
    @POST("user/searchUserList")
    fun searchPersonList(@Field("page") page: Int,
                         @Field("size") size: Int = PAGE_SIZE,
                         @Field("content") content: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     *搜索用户
     */
    @GET("app/api/user/searchUser/v1_0_0")
    fun searchPersonList(@Query("page") page: Int?,
                         @Query("size") size: Int? = PAGE_SIZE,
                         @Query("keyword") keyword: String? = null,
                         @Query("queryType") queryType: String? = null,
                         @Query("latitude") latitude: String? = null,
                         @Query("longitude") longitude: String? = null,
                         @Query("sex") sex: String? = null,
                         @Query("authStatus") authStatus: String? = null,
                         @Query("location") location: String? = null,
                         @Query("ageMin") ageMin: String? = null,
                         @Query("ageMax") ageMax: String? = null,
                         @Query("educationBackground") educationBackground: String? = null,
                         @Query("heightMin") heightMin: String? = null,
                         @Query("heightMax") heightMax: String? = null,
                         @Query("weightMin") weightMin: String? = null,
                         @Query("weightMax") weightMax: String? = null,
                         @Query("annualIncomeMin") annualIncomeMin: String? = null,
                         @Query("annualIncomeMax") annualIncomeMax: String? = null,
                         @Query("homeTown") homeTown: String? = null,
                         @Query("carPurchaseSituation") carPurchaseSituation: String? = null,
                         @Query("purchaseSituation") purchaseSituation: String? = null
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取任务中心列表
     */
    @GET("app/api/user/getTaskCentreList/v1_0_0")
    fun renwuList(
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 根据类型获取用户个性化列表
     */
    @GET("app/api/personalDressing/getUserPersonalDressingList/v1_0_0")
    fun getGexinghuaListByCategoryId(@Query("categoryId") categoryId: Int?,
                                     @Query("page") page: Int,
                                     @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     * 获取用户个性化类型
     */
    @GET("app/api/personalDressing/getPersonalDressingCategoryList/v1_0_0")
    fun getGexinghuaListKind(
    ): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 获取礼物类型和礼物
     */
    @GET("app/api/chatRoom/getGiftAndCategoryList/v1_0_0")
    fun getGiftListAndKindListChatRoom(
    ): Observable<BaseResponse<ArrayList<GiftListInfoBean>>>

    /**
     * 获取礼物类型和礼物
     */
    @GET("app/api/gitf/getGiftAndCategoryList/v1_0_0")
    fun getGiftListAndKindListMessage(
    ): Observable<BaseResponse<ArrayList<GiftListInfoBean>>>

    /**
     * 获取签到周历
     */
    @GET("app/api/user/getSignInWeeklyCalendarList/v1_0_0")
    fun renwuQiandaoList(
    ): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 签到
     */
    @POST("app/api/user/toSignIn/v1_0_0")
    fun qiandao(
    ): Observable<BaseResponse<Int>>

    /**
     * 社区帖子列表
     */
    @GET("app/api/community/getCommunityPostList/v1_0_0")
    fun shequList(
            @Query("page") page: Int?,
            @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 关注用户的帖子列表
     */
    @GET("app/api/community/getFollowUserPostList/v1_0_0")
    fun shequListByCare(
            @Query("page") page: Int?,
            @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 用户发布的帖子列表
     */
    @GET("app/api/community/getUserReleasePostList/v1_0_0")
    fun shequListByUserId(
        @Query("viewUserId") viewUserId: Int?,
            @Query("page") page: Int?,
            @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 帖子详情
     */
    @GET("app/api/community/getCommunityPostDetails/v1_0_0")
    fun shequInfo(
            @Query("postId") postId: Int?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 删除评论/删除回复
     */
    @POST("app/api/community/delPostComment/v1_0_0")
    fun deleteComment(
            @Body body: FabuShequInfo
    ): Observable<BaseResponse<String>>

    /**
     * 删除帖子
     */
    @POST("app/api/community/delCircle/v1_0_0")
    fun deleteShequ(
            @Body body: FabuShequInfo
    ): Observable<BaseResponse<String>>

    /**
     * 发布帖子
     */
    @POST("app/api/community/releasePost/v1_0_0")
    fun fabuShequ(@Body vo: FabuShequInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取帖子评论
     */
    @GET("app/api/community/getPostCommentList/v1_0_0")
    fun vodReplyList(@Query("postId") postId: Int,
                     @Query("fatherCommentId") fatherCommentId: Int,
                     @Query("page") page: Int,
                     @Query("size") size: Int = PAGE_SIZE_SEVEN
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取商城分类列表
     */
    @GET("app/api/mall/getMallGoodsCategoryList/v1_0_0")
    fun getCategoryListGood(
            @Query("queryGoods") queryGoods: Boolean
    ): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 根据分类获取商城商品
     */
    @GET("app/api/mall/getMallGoodsByCategoryId/v1_0_0")
    fun getGoodListByCategoryId(
            @Query("categoryId") categoryId: Int,
            @Query("page") page: Int,
            @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取商品列表
     */
    @FormUrlEncoded
    @POST("goods/list")
    fun goodList(
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE,
            @Field("type") type: Int = 0,
            @Field("categoryId") categoryId: String? = null,
            @Field("content") content: String? = null,
            @Field("sortRules") sortRules: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 商品详情
     */
    @FormUrlEncoded
    @POST("goods/info")
    fun goodInfo(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 添加购物车
     */
    @FormUrlEncoded
    @POST("goods/addGoodsToCart")
    fun addCar(
            @Field("goodsId") goodsId: Int,
            @Field("shopId") shopId: Int,
            @Field("goodsSpecId") goodsSpecId: Int,
            @Field("num") num: Int
    ): Observable<BaseResponse<String>>

    /**
     * 购物车列表
     */
    @FormUrlEncoded
    @POST("shoppingCart/list")
    fun carList(
            @Field("userId") userId: Int,
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取粉丝团列表
     */
    @FormUrlEncoded
    @POST("roomGift/getFansGroup")
    fun fensituanList(
            @Field("roomId") roomId: String,
            @Field("page") page: Int,
            @Field("content") content: String?,
            @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>
    /**
     * 加入粉丝团
     */
    @FormUrlEncoded
    @POST("roomGift/addFansGroup")
    fun joinFeisituan(
            @Field("roomId") roomId: String,
            @Field("userId") userId: Int?,
            @Field("targetId") targetId: Int?,
            @Field("giftId") giftId: Int?,
            @Field("giftNum") giftNum: Int?

    ): Observable<BaseResponse<String>>

    /**
     * 修改粉丝团名称
     */
    @FormUrlEncoded
    @POST("liveroom/updateVermicelliName")
    fun updateFensituanName(
            @Field("vermicelliName") vermicelliName: String
    ): Observable<BaseResponse<String>>

    /**
     * 直播间送礼物
     */
    @FormUrlEncoded
    @POST("roomGift/sendGift")
    fun sendGiftZhibo(
            @Field("roomId") roomId: String,
            @Field("userId") userId: Int?,
            @Field("targetId") targetId: Int?,
            @Field("giftId") giftId: Int?,
            @Field("giftNum") giftNum: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 加入队伍
     */
    @FormUrlEncoded
    @POST("rewardTeam/editRewardTeam")
    fun joinTeam(
            @Field("teamId") teamId: Int,
            @Field("teamPassword") teamPassword: String,
            @Field("type") type: Int? = 0
    ): Observable<BaseResponse<String>>

    /**
     * 退出队伍
     */
    @FormUrlEncoded
    @POST("rewardTeam/editRewardTeam")
    fun quitTeam(
            @Field("teamId") teamId: Int,
            @Field("type") type: Int? = 1
    ): Observable<BaseResponse<String>>

    /**
     * 获取队伍奖励信息
     */
    @FormUrlEncoded
    @POST("rewardTeam/queryRewardInfo")
    fun getJiangliTeamInfo(
            @Field("userId") userId: Int? = null
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 队伍列表
     */
    @FormUrlEncoded
    @POST("rewardTeam/queryAll")
    fun teamList(
            @Field("page") page: Int,
            @Field("content") content: String,
            @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 队伍成员列表
     */
    @FormUrlEncoded
    @POST("rewardTeam/getRewardTeamMembers")
    fun teamPersonList(
            @Field("teamId") teamId: Int
    ): Observable<BaseResponse<List<PersonInfoBean>>>

    /**
     * 购买商品
     */
    @FormUrlEncoded
    @POST("payment/buyGoods")
    fun buyGood(
            @Field("addrId") addrId: Int?,
            @Field("goodsId") goodsId: Int?,
            @Field("specId") specId: Int?,
            @Field("goodsNum") goodsNum: Int?,
            @Field("couponId") couponId: Int?,
            @Field("payType") payType: Int
    ): Observable<BaseResponse<String>>

    /**
     * 收藏商品
     */
    @FormUrlEncoded
    @POST("goods/addGoodToCollect")
    fun collectGood(
            @Field("goodsId") goodsId: Int
    ): Observable<BaseResponse<String>>

    /**
     * 获取收藏商品列表
     */
    @FormUrlEncoded
    @POST("collect/list")
    fun collectListGood(
            @Field("userId") userId: Int,
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE,
            @Field("objectType") objectType: Int = 4
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 删除购物车
     */
    @FormUrlEncoded
    @POST("shoppingCart/deleteAll")
    fun deleteCar(
            @Field("ids") ids: String
    ): Observable<BaseResponse<String>>
    /**
     * 批量删除收藏商品
     */
    @FormUrlEncoded
    @POST("collect/cancelByIds")
    fun deleteCollectGoods(
            @Field("ids") ids: String
    ): Observable<BaseResponse<String>>

    /**
     * 购物车确认支付
     */
    @FormUrlEncoded
    @POST("payment/shoppingCartPay")
    fun payCar(
            @Field("addrId") addrId: Int,
            @Field("cartId") cartId: Int,
            @Field("couponId") couponId: Int?,
            @Field("payType") payType: Int
    ): Observable<BaseResponse<String>>

    /**
     * 订单
     */
    @FormUrlEncoded
    @POST("extraOrder/list")
    fun orderList(
            @Field("userId") userId: Int,
            @Field("page") page: Int,
            @Field("status") status: Int?,
            @Field("size") size: Int = PAGE_SIZE,
            @Field("objectType") objectType: Int = 3
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 删除订单
     */
    @FormUrlEncoded
    @POST("extraOrder/deleteAll")
    fun deleteOrder(
            @Field("ids") ids: Int
    ): Observable<BaseResponse<String>>

    /**
     * 修改订单状态
     */
    @FormUrlEncoded
    @POST("extraOrder/editOrderStatus")
    fun updateOrderStatus(
            @Field("orderId") orderId: Int,
            @Field("status") status: Int
    ): Observable<BaseResponse<String>>

    /**
     * 确认付款
     */
    @FormUrlEncoded
    @POST("payment/takeOrder")
    fun payOrder(
            @Field("orderId") orderId: Int,
            @Field("payType") payType: Int
    ): Observable<BaseResponse<String>>

    /**
     * 订单详情
     */
    @FormUrlEncoded
    @POST("extraOrder/info")
    fun orderInfo(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 申请退款
     */
    @FormUrlEncoded
    @POST("orderRefund/requestARefund")
    fun shenqingTuikuan(
            @Field("orderId") orderId: Int,
            @Field("reason") reason: String,
            @Field("orderStatus") orderStatus: Int?,
            @Field("logisticsName") logisticsName: String,
            @Field("logisticsCard") logisticsCard: String,
            @Field("remark") remark: String,
            @Field("remarkPic") remarkPic: String
    ): Observable<BaseResponse<String>>

    /**
     * 修改退款
     */
    @FormUrlEncoded
    @POST("orderRefund/editRefund")
    fun updateTuikuan(
            @Field("id") id: Int,
            @Field("orderId") orderId: Int,
            @Field("reason") reason: String,
            @Field("orderStatus") orderStatus: Int?,
            @Field("logisticsName") logisticsName: String,
            @Field("logisticsCard") logisticsCard: String,
            @Field("remark") remark: String,
            @Field("remarkPic") remarkPic: String
    ): Observable<BaseResponse<String>>

    /**
     * 退款详情
     */
    @FormUrlEncoded
    @POST("orderRefund/orderRefundInfo")
    fun tuikuanInfo(
            @Field("id") id: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 抽盲盒
     */
    @FormUrlEncoded
    @POST("information/getBox")
    fun chouManghe(
            @Field("resourceId") resourceId: Int?,
            @Field("infoId") infoId: Int?,
            @Field("boxId") boxId: Int?
    ): Observable<BaseResponse<MangheInfoBean>>

    /**
     * 直播间抽盲盒
     */
    @FormUrlEncoded
    @POST("liveroom/getBox")
    fun chouMangheZhibo(
            @Field("resourceId") resourceId: Int?,
            @Field("infoId") infoId: String,
            @Field("boxId") boxId: Int?
    ): Observable<BaseResponse<MangheInfoBean>>
    /**
     *视频领取奖励
     */
    @FormUrlEncoded
    @POST("information/receiveReward")
    fun isHasLianmengJiangli(
            @Field("userId") userId: Int?
    ): Observable<BaseResponse<List<KindInfoBean>>>

    /**
     *视频盲盒中奖列表
     */
    @FormUrlEncoded
    @POST("information/getBoxReward")
    fun mangheZhongjiaList(
            @Field("boxId") boxId: Int?, //宝箱id
            @Field("page") page: Int?,
            @Field("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     *直播间盲盒中奖列表
     */
    @FormUrlEncoded
    @POST("liveroom/getBoxReward")
    fun mangheZhongjiaListZhibo(
            @Field("boxId") boxId: Int?, //宝箱id
            @Field("page") page: Int?,
            @Field("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     *视频获取盲盒配置
     */
    @FormUrlEncoded
    @POST("information/getBlindReward")
    fun mangheInfo(
            @Field("boxId") boxId: Int? //宝箱id
    ): Observable<BaseResponse<MangheInfoBean>>

    /**
     *直播间获取盲盒配置
     */
    @FormUrlEncoded
    @POST("liveroom/getBlindReward")
    fun mangheInfoZhibo(
            @Field("boxId") boxId: Int? //宝箱id
    ): Observable<BaseResponse<MangheInfoBean>>

    /**
     * 视频盲盒信息
     */
    @FormUrlEncoded
    @POST("information/getBlindmmb")
    fun vodmangheInfoById(
            @Field("resourceId") resourceId: Int?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 直播间盲盒信息
     */
    @FormUrlEncoded
    @POST("liveroom/getBlindmmb")
    fun vodmangheInfoByIdZhibo(
            @Field("resourceId") resourceId: String
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 视频发盲盒
     */
    @FormUrlEncoded
    @POST("payment/giveBlindBox")
    fun vodFamanghe(
            @Field("resourceId") resourceId: Int?,
            @Field("type") type: Int?,
            @Field("isRandom") isRandom: Int?,
            @Field("num") num: String,
            @Field("mmb") mmb: String,
            @Field("pay") pay: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 直播间发盲盒
     */
    @FormUrlEncoded
    @POST("payment/giveRoomBlindBox")
    fun vodFamangheZhibo(
            @Field("resourceId") resourceId: String,
            @Field("type") type: Int?,
            @Field("isRandom") isRandom: Int?,
            @Field("num") num: String,
            @Field("mmb") mmb: String,
            @Field("pay") pay: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 上热门
     */
    @FormUrlEncoded
    @POST("payment/recharge_infor")
    fun shangRemen(
            @Field("resourceId") resourceId: Int?,
            @Field("mmb") mmb: String,
            @Field("num") num: String,
            @Field("pay") pay: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 上金龙
     */
    @FormUrlEncoded
    @POST("payment/topTrending")
    fun shangJinlong(
            @Field("infoId") infoId: Int?,
            @Field("mmbs") mmbs: String,
            @Field("num") num: String,
            @Field("type") type: Int? = 3
    ): Observable<BaseResponse<String>>

    /**
     * 上锦鲤
     */
    @FormUrlEncoded
    @POST("payment/topTrending")
    fun shangJinli(
            @Field("infoId") infoId: Int?,
            @Field("mmbs") mmbs: String,
            @Field("num") num: String,
            @Field("type") type: Int? = 2
    ): Observable<BaseResponse<String>>

    /**
     * 充值米宝
     */
    @FormUrlEncoded
    @POST("payment/recharge_mmb")
    fun chongzhiMmb(@Field("setMealId") setMealId: Int?,
                    @Field("money") money: String?,
                    @Field("pay") pay: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 获取充值套餐
     */
    @FormUrlEncoded
    @POST("setMeal/list")
    fun chongzhitaocanMmbList(
            @Field("page") page: Int = 0,
            @Field("type") type: Int? = 0,
            @Field("sort") sort: String = "price,asc",
            @Field("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>
    /**
     * 获取金币充值配置
     */
    @GET("app/api/buy/getGoldTopupConfigList/v1_0_0")
    fun jinbiChongzhiConfigList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 获取积分兑换金币列表
     */
    @GET("app/api/pointsWithdraw/getPointsBuyGoldConfigList/v1_0_0")
    fun jifenDuihuanJinbiList(
            @Query("page") page: Int?,
            @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 积分兑换金币
     */
    @POST("app/api/pointsWithdraw/toPointsBuyGold/v1_0_0")
    fun jifenDuihuanJinbi(@Body body: TixianInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 积分配置
     */
    @GET("app/api/pointsWithdraw/getConfigInfo/v1_0_0")
    fun jifentixianConfig(
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 积分提现信息
     */
    @GET("app/api/pointsWithdraw/getWithdrawExpenseInfo/v1_0_0")
    fun jifentixianInfo(
            @Query("withdrawPoints") withdrawPoints: String
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 积分提现
     */
    @POST("app/api/pointsWithdraw/toWithdraw/v1_0_0")
    fun jifentixian(@Body body: TixianInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取积分充值列表
     */
    @FormUrlEncoded
    @POST("setMeal/list")
    fun jifenChongzhiList(@Field("page") page: Int = 0,
                          @Field("type") type: Int = 0,
                          @Field("size") size: Int = 100
    ): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>

    /**
     * 创建队伍
     */
    @FormUrlEncoded
    @POST("rewardTeam/createRewardTeam")
    fun createTeam(
            @Field("modelType") modelType: Int,
            @Field("members") members: String,
            @Field("teamName") teamName: String,
            @Field("teamPassword") teamPassword: String
    ): Observable<BaseResponse<String>>

    /**
     * 获取vip列表
     */
    @GET("app/api/buy/getVipConfigList/v1_0_0")
    fun vipList(
    ): Observable<BaseResponse<ArrayList<KindInfoBean>>>
    /**
     * 获取vip列表
     */
    @FormUrlEncoded
    @POST("vip/list")
    fun vipList(@Field("page") page: Int = 1,
                @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>

    /**
     * 获取vip充值记录
     */
    @FormUrlEncoded
    @POST("extraOrder/list")
    fun vipChongzhiList(@Field("userId") userId: Int,
                        @Field("page") page: Int,
                        @Field("type") type: Int = 1,
                        @Field("paymentStatus") paymentStatus: Int = 1,
                        @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>>

    /**
     * 充值vip
     */
    @FormUrlEncoded
    @POST("payment/recharge_vip")
    fun chongzhiVip(@Field("vipId") vipId: Int,
                    @Field("pay") pay: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 提交充值订单
     */
    @POST("app/api/buy/submitOrder/v1_0_0")
    fun chongzhiVip(@Body vo: ChongzhiVipInfo): Observable<BaseResponse<PayInfoBean>>

    /**
     * 充值余额
     */
    @FormUrlEncoded
    @POST("payment/rechargeBalance")
    fun chongzhiYue(@Field("money") money: String,
                    @Field("pay") pay: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("withdraw/withdrawal")
    fun tixianMmb(@Field("userId") userId: Int?,
                  @Field("price") price: String,
                  @Field("alipayAccount") alipayAccount: String?,
                  @Field("alipayRealName") alipayRealName: String?,
                  @Field("isWechat") isWechat: String?,
                  @Field("wxRealName") wxRealName: String?,
                  @Field("wxNickName") wxNickName: String?,
                  @Field("wxOpenId") wxOpenId: String?,
                  @Field("type") type: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * 余额提现预估
     */
    @FormUrlEncoded
    @POST("withdraw/estimateWithdraw")
    fun yuguTixian(@Field("amount") amount: String,
                   @Field("type") type: Int? = 202
    ): Observable<BaseResponse<TixianDetailBean>>

    /**
     *获取兑换套餐
     */
    @FormUrlEncoded
    @POST("exchange/list")
    fun duihuanTaocanList(@Field("page") page: Int,
                          @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     *获取兑换明细
     */
    @FormUrlEncoded
    @POST("userExchange/list")
    fun duihuanMingxiList(@Field("userId") userId: Int?,
                          @Field("page") page: Int,
                          @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     *兑换礼包
     */
    @FormUrlEncoded
    @POST("userExchange/exchange")
    fun jifenDuihuan(@Field("userId") userId: Int,
                     @Field("exchangeId") exchangeId: Int,
                     @Field("time") time: String
    ): Observable<BaseResponse<String>>

    /**
     *获取钱包流水
     */
    @FormUrlEncoded
    @POST("walletBill/list")
    fun qianbaoMingxiList(@Field("userId") userId: Int?,
                          @Field("page") page: Int,
                          @Field("type") type: Int,
                          @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>>
    /**
     *获取用户代金券列表
     */
    @FormUrlEncoded
    @POST("userCoupons/list")
    fun yhqList(@Field("page") page: Int,
                @Field("status") status: Int?,
                @Field("money") money: Double?,
                @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>


    /**
     * This posts to uWalletBill/list and returns one page of DataInfoBean. The type parameter
     * defaults to 0, so it is sent as type=0 unless the caller passes null explicitly, which drops
     * the field from the body. A null userId is likewise omitted. For example,
     * jifenZhangdanList(5, 1) sends userId=5, page=1, size=10 and type=0. This method is separate
     * from jifenzhangdanList below: that one issues a GET to an app/api path and takes only page
     * and size as query parameters.
     */
    @FormUrlEncoded
    @POST("uWalletBill/list")
    fun jifenZhangdanList(@Field("userId") userId: Int?,
                          @Field("page") page: Int,
                          @Field("size") size: Int = PAGE_SIZE,
                          @Field("type") type: Int? = 0
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * app用户钻石账单
     */
    @GET("app/api/user/getUserMasonryBillList/v1_0_0")
    fun zuanshizhangdanList(
            @Query("page") page: Int,
            @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * app用户积分账单
     */
    @GET("app/api/user/getUserPointsBillList/v1_0_0")
    fun jifenzhangdanList(
            @Query("page") page: Int,
            @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * app用户金币账单
     */
    @GET("app/api/user/getUserGoldBillList/v1_0_0")
    fun jinbizhangdanList(
            @Query("page") page: Int,
            @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取客服电话
     */
    @FormUrlEncoded
    @POST("dataDict/list")
    fun getKehuPhone(@Field("type") type: Int = 1,
                     @Field("page") page: Int = 0,
                     @Field("size") size: Int = 1
    ): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>

    /**
     * 获取审核日志
     */
    @FormUrlEncoded
    @POST("verifyLog/list")
    fun rizhiList(@Field("page") page: Int,
                  @Field("objectId") objectId: Int,
                  @Field("objectType") objectType: Int,
                  @Field("size") size: Int = PAGE_SIZE_HUNDRED
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>
    /**
     * 获取主播等级信息
     */
    @FormUrlEncoded
    @POST("liveroom/getAnchorGradeInfo")
    fun userDengjiInfo(@Field("userId") userId: Int
    ): Observable<BaseResponse<PersonDengjiInfoBean>>

    /**
     * 提交用户认证
     */
    @FormUrlEncoded
    @POST("authentication/create")
    fun addShimingrenzheng(@Field("realName") realName: String,
                           @Field("cardNo") cardNo: String,
                           @Field("cardJust") cardJust: String,
                           @Field("cardBack") cardBack: String,
                           @Field("cardHand") cardHand: String
    ): Observable<BaseResponse<String>>

    /**
     * 获取用户认证
     */
    @FormUrlEncoded
    @POST("authentication/info")
    fun shimingrenzhengInfo(@Field("userId") userId: Int?
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 修改用户认证
     */
    @FormUrlEncoded
    @POST("authentication/update")
    fun updateShimingrenzheng(
            @Field("id") id: Int?,
            @Field("realName") realName: String,
            @Field("cardNo") cardNo: String,
            @Field("cardJust") cardJust: String,
            @Field("cardBack") cardBack: String,
            @Field("cardHand") cardHand: String
    ): Observable<BaseResponse<String>>

    /**
     * 获取人脸识别信息
     */
    @FormUrlEncoded
    @POST("authentication/tencentcloudDetectAuth")
    fun getTxRenlianshibieInfo(@Field("extraFile") extraFile: String): Observable<BaseResponse<KindInfoBean>>

    /**
     * 获取实名认证方式
     */
    @POST("authentication/getRealNameMode")
    fun renlianshibieConfig(): Observable<BaseResponse<KindInfoBean>>

    /**
     * 人脸识别结果回调
     */
    @FormUrlEncoded
    @POST("authentication/tencentcloudCallback")
    fun renlianshibieResult(
            @Field("authenticationId") authenticationId: String,
            @Field("extraFile") extraFile: String,
            @Field("status") status: Int = 1

    ): Observable<BaseResponse<String>>

    /**
     * 未成年退款申请
     */
    @FormUrlEncoded
    @POST("wcnRefund/create")
    fun weichengnianTuikuan(
            @Field("userId") userId: Int?,
            @Field("realName") realName: String,
            @Field("idNum") idNum: String,
            @Field("phone") phone: String,
            @Field("mmxId") mmxId: String,
            @Field("rechargeOrder") rechargeOrder: String,
            @Field("cardFront") cardFront: String,
            @Field("cardBack") cardBack: String,
            @Field("relationShip") relationShip: String,
            @Field("describe") describe: String,
            @Field("proof") proof: String,
            @Field("oralAccount") oralAccount: String
    ): Observable<BaseResponse<String>>


    /**
     * 解决方案列表
     */
    @FormUrlEncoded
    @POST("solution/list")
    fun jiejueFanganList(
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE,
            @Field("isHot") isHot: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<KindInfoBean>>>


    /**
     * 解决方案详情
     */
    @FormUrlEncoded
    @POST("solution/info")
    fun jiejueFanganInfo(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<KindInfoBean>>


    /**
     * 圈子列表
     */
    @FormUrlEncoded
    @POST("circle/list")
    fun quanziList(
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE,
            @Field("content") content: String? = null,
            @Field("circleChannel") circleChannel: String? = null,
            @Field("userId") userId: Int? = null,
            @Field("entryType") entryType: Int? = null,
            @Field("isRecommend") isRecommend: Int? = null,
            @Field("isFilterAlreadyJoinByUserId") isFilterAlreadyJoinByUserId: Int? = null
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 圈子详情
     */
    @FormUrlEncoded
    @POST("circle/info")
    fun quanziInfo(
            @Field("resourceId") resourceId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 修改圈子
     */
    @FormUrlEncoded
    @POST("circle/update")
    fun quanziUpdate(
            @Field("id") id: Int,
            @Field("logo") logo: String,
            @Field("name") name: String,
            @Field("description") description: String
    ): Observable<BaseResponse<String>>

    /**
     * 修改群组信息
     */
    @FormUrlEncoded
    @POST("common/group/update")
    fun updateGroup(
            @Field("no") no: String,
            @Field("name") name: String,
            @Field("icon") icon: String
    ): Observable<BaseResponse<String>>

    /**
     * 创建群组
     */
    @FormUrlEncoded
    @POST("common/group/create")
    fun createGroup(
            @Field("no") no: String,
            @Field("name") name: String,
            @Field("icon") icon: String
    ): Observable<BaseResponse<String>>

    /**
     * 获取群组信息
     */
    @FormUrlEncoded
    @POST("common/group/info")
    fun groupInfo(
            @Field("groupNo") groupNo: String
    ): Observable<BaseResponse<PersonInfoBean>>


    /**
     * 直播间点赞/退出
     */
    @FormUrlEncoded
    @POST("liveroom/editAudience")
    fun dianzanTuichuZhibo(
            @Field("roomId") roomId: String,
            @Field("userId") userId: Int?,
            @Field("type") type: Int?,
            @Field("count") count: Int? = null
    ): Observable<BaseResponse<String>>

    /**
     * 保存直播间信息
     */
    @FormUrlEncoded
    @POST("liveroom/getLiveRoom")
    fun getLiveRoomInfo(
            @Field("userId") userId: Int?,
            @Field("roomTitle") roomTitle: String,
            @Field("frontImg") frontImg: String,
            @Field("categoryType") categoryType: Int?,
            @Field("status") status: Int?,
            @Field("chatroomId") chatroomId: String,
            @Field("isCharge") isCharge: String,
            @Field("chargePrice") chargePrice: String,
            @Field("password") password: String,
            @Field("isVipView") isVipView: String
    ): Observable<BaseResponse<ZhiboRoomInfo>>

    /**
     * 获取直播间信息
     */
    @FormUrlEncoded
    @POST("liveroom/info")
    fun zhiboInfo(
            @Field("userId") userId: Int,
            @Field("roomId") roomId: String
    ): Observable<BaseResponse<ZhiboRoomInfo>>

    /**
     * 观看直播
     */
    @FormUrlEncoded
    @POST("liveroom/getLive")
    fun guankanZhibo(
            @Field("userId") userId: Int,
            @Field("roomId") roomId: String
    ): Observable<BaseResponse<ZhiboRoomInfo>>

    /**
     * 获取直播间列表
     */
    @FormUrlEncoded
    @POST("liveroom/queryAll")
    fun zhiboList(@Field("page") page: Int,
                  @Field("categoryType") categoryType: Int? = null,
                  @Field("content") content: String? = null,
                  @Field("status") status: Int? = null,
                  @Field("size") size: Int? = PAGE_SIZE,
                  @Field("querType") querType: Int? = null,
                  @Field("city") city: String? = null,
                  @Field("lon") lon: String? = null,
                  @Field("lat") lat: String? = null
    ): Observable<BaseResponse<BasePageInfoBean<ZhiboRoomInfo>>>

    /**
     * 获取直播间密码
     */
    @FormUrlEncoded
    @POST("liveroom/getPassword")
    fun roomInfoGetPassword(@Field("roomId") roomId: String
    ): Observable<BaseResponse<String>>

    /**
     * 获取推广列表
     */
    @FormUrlEncoded
    @POST("inviteRecord/list")
    fun tuiguangList(@Field("userId") userId: Int,
                     @Field("page") page: Int,
                     @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>

    /**
     * 获取收益列表
     */
    @FormUrlEncoded
    @POST("roomGift/listByRoomId")
    fun zhiboShouyi(@Field("roomId") roomId: String,
                    @Field("page") page: Int,
                    @Field("size") size: Int? = PAGE_SIZE

    ): Observable<BaseResponse<BasePageInfoBean<ZhiboRoomInfo>>>

    /**
     * 关闭直播间
     */
    @FormUrlEncoded
    @POST("liveroom/closeLiveRoom")
    fun closeZhibo(@Field("roomId") roomId: String,
                   @Field("status") status: Int?
    ): Observable<BaseResponse<ZhiboRoomInfo>>

    /**
     * 获取观众列表
     */
    @FormUrlEncoded
    @POST("liveroom/getUserByRoomId")
    fun zhiboGuanzhongList(@Field("page") page: Int,
                           @Field("roomId") roomId: String,
                           @Field("status") status: Int?,
                           @Field("nickname") nickname: String? = null,
                           @Field("size") size: Int? = PAGE_SIZE,
                           @Field("queryAdmin") queryAdmin: Int? = null

    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * PK 端人物排行
     */
    @FormUrlEncoded
    @POST("liveroom/getPkGiftUserInfoList")
    fun zhiboPKPersonList(@Field("page") page: Int,
                          @Field("roomId") roomId: String,
                          @Field("pkId") pkId: Int?,
                          @Field("size") size: Int? = PAGE_SIZE_FIVE
    ): Observable<BaseResponse<BasePageInfoBean<PersonInfoBean>>>

    /**
     * 获取PK详情
     */
    @FormUrlEncoded
    @POST("liveRoomPK/info")
    fun zhiboPKInfo(@Field("pkId") pkId: Int
    ): Observable<BaseResponse<ZhiboRoomInfo>>

    /**
     * 开始PK
     */
    @FormUrlEncoded
    @POST("liveRoomPK/startPK")
    fun startZhiboPK(@Field("pkId") pkId: Int?
    ): Observable<BaseResponse<ZhiboRoomInfo>>

    /**
     * 退出PK
     */
    @FormUrlEncoded
    @POST("liveRoomPK/exitPK")
    fun tuichuZhiboPK(@Field("pkId") pkId: Int?,
                      @Field("type") type: Int? = 1
    ): Observable<BaseResponse<ZhiboRoomInfo>>

    /**
     * 同意PK
     */
    @FormUrlEncoded
    @POST("liveRoomPK/agreePK")
    fun tongyiZhiboPk(@Field("userId") userId: Int?,
                      @Field("roomId") roomId: String,
                      @Field("targetUserId") targetUserId: Int?,
                      @Field("targetRoomId") targetRoomId: String
    ): Observable<BaseResponse<String>>

    /**
     * 关闭或开启PK声音
     */
    @FormUrlEncoded
    @POST("liveroom/updSoundStatus")
    fun guanbiKaiqiPkVoice(@Field("pkId") pkId: Int?,
                           @Field("status") status: Int?
    ): Observable<BaseResponse<String>>

    /**
     * 是否允许修改直播间信息
     */
    @POST("liveroom/getIsUpdInfo")
    fun allowUpdateZhiboInfo(): Observable<BaseResponse<AllowUpdateInfoBean>>

    /**
     * 禁言
     */
    @FormUrlEncoded
    @POST("liveroom/forbiddenUser")
    fun jinyan(@Field("roomId") roomId: String,
               @Field("userId") userId: Int?,
               @Field("categoryId") categoryId: Int?,
               @Field("type") type: Int?
    ): Observable<BaseResponse<ZhiboRoomInfo>>
    /**
     * 踢出直播间
     */
    @FormUrlEncoded
    @POST("liveroom/kickOutUser")
    fun tichuZhiboRoom(@Field("toUserId") toUserId: Int?,
                       @Field("roomId") roomId: String
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 申请团长
     */
    @FormUrlEncoded
    @POST("user/applyGroup")
    fun shenqingTuanzhang(@Field("msg") msg: String
    ): Observable<BaseResponse<String>>

    /**
     * 获取直播间用户信息
     */
    @FormUrlEncoded
    @POST("liveroom/getRoomUserInfo")
    fun userInfoInRoom(@Field("toUserId") toUserId: Int,
                       @Field("roomId") roomId: String
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 添加心愿单
     */
    @FormUrlEncoded
    @POST("liveroom/createWishList")
    fun addXinyuandan(@Field("wishListJsonStr") wishListJsonStr: String
    ): Observable<BaseResponse<String>>

    /**
     * 获取今日心愿单
     */
    @FormUrlEncoded
    @POST("liveroom/getToDayWishList")
    fun xinyuandanInfo(@Field("userId") userId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取红包配置
     */
    @GET("app/api/chatRoom/getRedPacketConfigList/v1_0_0")
    fun getHongbaoListAndKindList(
    ): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 获取聊天室背景
     */
    @GET("app/api/chatRoom/getChatRoomBackgroundList/v1_0_0")
    fun roomBgList(
    ): Observable<BaseResponse<ArrayList<String>>>

    /**
     * 发送红包
     */
    @POST("app/api/chatRoom/sendRedPacket/v1_0_0")
    fun sendHongbaoChatRoom(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 抢红包
     */
    @POST("app/api/chatRoom/drawDownRedPacket/v1_0_0")
    fun lingquHongbaoChatRoom(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 获取红包信息
     */
    @GET("app/api/chatRoom/getRedPacketDetails/v1_0_0")
    fun getHongbaoInfo(
            @Query("redPacketId") redPacketId: Int
    ): Observable<BaseResponse<KindInfoBean>>

    /**
     * 获取本房间用户信息
     */
    @GET("app/api/chatRoom/getChatRoomUserDetails/v1_0_0")
    fun userInfoByChatRoom(
            @Query("chatRoomId") chatRoomId: Int,
            @Query("toUserId") toUserId: Int
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 获取聊天室在线用户列表
     */
    @GET("app/api/chatRoom/getChatRoomOnlineUserList/v1_0_0")
    fun userListByRoomId(
            @Query("chatRoomId") chatRoomId: Int?,
            @Query("queryType") queryType: Int?,
            @Query("page") page: Int,
            @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 上麦
     */
    @POST("app/api/chatRoom/oneselfWheatServing/v1_0_0")
    fun shenqingShangmai(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 审核上麦申请
     */
    @POST("app/api/chatRoom/agreeOrRefuseUserWheatServingApply/v1_0_0")
    fun shangmaiShenhe(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 同意或拒绝上麦邀请
     */
    @POST("app/api/chatRoom/userAgreeOrRefuseWheatServing/v1_0_0")
    fun shangmaiTongyiJujue(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 邀请上麦
     */
    @POST("app/api/chatRoom/inviteWheatServing/v1_0_0")
    fun yaoqingShangmai(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 下麦
     */
    @POST("app/api/chatRoom/oneselfThreshing/v1_0_0")
    fun xiamai(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 开麦/闭麦
     */
    @POST("app/api/chatRoom/oneselfOpenMicOrBlanking/v1_0_0")
    fun kaimaibimai(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<String>>

    /**
     * 禁言用户
     */
    @POST("app/api/chatRoom/bannedToPostUser/v1_0_0")
    fun jinyanYonghu(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 解除禁言
     */
    @POST("app/api/chatRoom/relieveBannedToPostUser/v1_0_0")
    fun jiechuyinyan(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 踢出房间
     */
    @POST("app/api/chatRoom/kickOutChatRoom/v1_0_0")
    fun tichuFangjian(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 切换麦位
     */
    @POST("app/api/chatRoom/switchoverWheatBit/v1_0_0")
    fun qiehuanmaiwei(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<String>>

    /**
     * 用户停止使用当前个性化
     */
    @POST("app/api/personalDressing/notUsePersonalDressing/v1_0_0")
    fun bushiyongDaoju(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<GiftListInfoBean.GiftListBean>>
    /**
     * 使用当前个性化
     */
    @POST("app/api/personalDressing/usePersonalDressing/v1_0_0")
    fun shiyongGexinghua(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<GiftListInfoBean.GiftListBean>>

    /**
     * 发送聊天室礼物
     */
    @POST("app/api/gitf/giveGifts/v1_0_0")
    fun sendGiftChatRoom(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 关闭房间
     */
    @POST("app/api/chatRoom/closeChatRoom/v1_0_0")
    fun guanbiRoom(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 退出房间
     */
    @POST("app/api/chatRoom/quitChatRoom/v1_0_0")
    fun tuichuRoom(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 发送其他类型房间消息
     */
    @POST("app/api/chatRoom/chatRoomSendMsg/v1_0_0")
    fun sendChatRoomMsg(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 删除聊天
     */
    @POST("app/api/message/deletePrivateLetter/v1_0_0")
    fun deleteChat(
            @Body body: DeleteChatInfo
    ): Observable<BaseResponse<String>>

    /**
     * 取消通话
     */
    @POST("app/api/message/cancelInitiateCommunicateTelephone/v1_0_0")
    fun quxiaoTonghua(
            @Body body: DeleteChatInfo
    ): Observable<BaseResponse<ChatInfoBean>>

    /**
     * 结束通话
     */
    @POST("app/api/message/finishCommunicateTelephone/v1_0_0")
    fun jieshuTonghua(
            @Body body: DeleteChatInfo
    ): Observable<BaseResponse<ChatInfoBean>>

    /**
     * 处理通话邀请
     */
    @POST("app/api/message/handleCommunicateTelephoneInvite/v1_0_0")
    fun chuliTonghuaStatus(
            @Body body: DeleteChatInfo
    ): Observable<BaseResponse<ChatInfoBean>>

    /**
     * 发起通话
     */
    @POST("app/api/message/initiateCommunicateTelephone/v1_0_0")
    fun faqitonghua(
            @Body body: DeleteChatInfo
    ): Observable<BaseResponse<ChatInfoBean>>

    /**
     * 查询通话详情
     */
    @GET("app/api/message/getCommunicateTelephoneDetails/v1_0_0")
    fun tonghuaInfo(
            @Query("communicateTelephoneId") communicateTelephoneId: Int
    ): Observable<BaseResponse<ChatInfoBean>>


    /**
     * 删除会话记录
     */
    @POST("app/api/message/deletePrivateLetterByTargetId/v1_0_0")
    fun deleteChatByTargetId(
            @Body body: DeleteChatInfo
    ): Observable<BaseResponse<String>>



    /**
     * 发送消息
     */
    @POST("app/api/message/sendMsg/v1_0_0")
    fun sendChatContent(
            @Body vo: DeleteChatInfo
    ): Observable<BaseResponse<ChatInfoBean>>


    /**
     * 发送直播间聊天
     */
    @FormUrlEncoded
    @POST("liveroom/sendMsg")
    fun sendChatRoomContent(
            @Field("roomId") roomId: String,
            @Field("oppositeRoomId") oppositeRoomId: String,
            @Field("type") type: Int?,
            @Field("content") content: String,
            @Field("text") text: String
    ): Observable<BaseResponse<ChatInfoBean>>

    /**
     * 添加管理员
     */
    @POST("app/api/chatRoom/addAdmin/v1_0_0")
    fun addGuanliyuan(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 移除管理员
     */
    @POST("app/api/chatRoom/delAdmin/v1_0_0")
    fun removeGuanliyuan(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 申请好友-发送信息
     */
    @POST("app/api/message/applyAddFriend/v1_0_0")
    fun addHaoyou(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 删除好友
     */
    @POST("app/api/message/delFriend/v1_0_0")
    fun deleteHaoyou(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 更改房间公告
     */
    @POST("app/api/chatRoom/updNotice/v1_0_0")
    fun updateRoomGonggao(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 更改麦序模式
     */
    @POST("app/api/chatRoom/updWheatServingType/v1_0_0")
    fun updateShangmaiMoshi(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 修改聊天室信息
     */
    @POST("app/api/chatRoom/updateChatRoomInfo/v1_0_0")
    fun updateRoom(
            @Body vo: ChatRoomInfo
    ): Observable<BaseResponse<String>>

    /**
     * 创建聊天室
     */
    @POST("app/api/chatRoom/createChatRoom/v1_0_0")
    fun createRoom(
            @Body vo: ChatRoomInfo
    ): Observable<BaseResponse<String>>

    /**
     * 获取聊天室信息
     */
    @GET("app/api/chatRoom/getChatRoomDetails/v1_0_0")
    fun roomInfo(
            @Query("chatRoomId") chatRoomId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取聊天室列表
     */
    @GET("app/api/chatRoom/getChatRoomList/v1_0_0")
    fun roomList(
            @Query("keyWord") keyWord: String,
            @Query("page") page: Int,
            @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     *获取用户最后一次创建的聊天室信息
     */
    @GET("app/api/chatRoom/getUserLastCreateChatRoomInfo/v1_0_0")
    fun roomInfoLast(
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     *获取聊天室音乐列表
     */
    @GET("app/api/chatRoom/getChatRoomMusicList/v1_0_0")
    fun roomMusicList(
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 背包送礼物
     */
    @POST("app/api/gitf/giveGiftsByBackpack/v1_0_0")
    fun sendGiftMessageByBeibao(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>
    /**
     * 打开宝箱
     */
    @POST("app/api/gitf/openChest/v1_0_0")
    fun sendGiftMessageByBaoxiang(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>


    /**
     * 发送礼物
     */
    @POST("app/api/gitf/giveGifts/v1_0_0")
    fun sendGiftMessage(
            @Body body: ChatRoomInfo
    ): Observable<BaseResponse<JPushBean>>

    /**
     * 获取聊天室在线人数
     */
    @GET("app/api/chatRoom/getChatRoomOnlineUserCount/v1_0_0")
    fun getChatRoomZaixianPersonNum(
            @Query("chatRoomId") chatRoomId: Int
    ): Observable<BaseResponse<String>>

    /**
     * 创建家族
     */
    @POST("app/api/family/createFamily/v1_0_0")
    fun createJiazu(
            @Body vo: JiazuInfo
    ): Observable<BaseResponse<Int>>
    /**
     * 修改家族
     */
    @POST("app/api/family/updFamilyInfo/v1_0_0")
    fun updateJiazu(
            @Body vo: JiazuInfo
    ): Observable<BaseResponse<Int>>

    /**
     * 退出或解散家族
     */
    @POST("app/api/family/quitFamily/v1_0_0")
    fun tuichuJiesanJiazu(
            @Body body: JiazuInfo
    ): Observable<BaseResponse<DataInfoBean>>




    /**
     * 获取家族详情
     */
    @GET("app/api/family/getFamilyDetails/v1_0_0")
    fun jiazuInfo(
            @Query("familyId") familyId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取家族成员
     */
    @GET("app/api/family/getFamilyMemberList/v1_0_0")
    fun jiazuPersonList(
            @Query("familyId") familyId: Int?,
            @Query("keyword") keyword: String?
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取热门家族列表
     */
    @GET("app/api/family/getHotFamilyList/v1_0_0")
    fun remenJiazuList(
            @Query("page") page: Int?,
            @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 申请加入家族
     */
    @POST("app/api/family/applyJoinFamily/v1_0_0")
    fun jiaruJiazu(
            @Body body: JiazuInfo
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     *获取当前用户创建的家族id
     */
    @GET("app/api/family/getPresentUserCreateFamilyId/v1_0_0")
    fun  getFamilyIdCreate(): Observable<BaseResponse<Int>>
    /**
     * 上传闪退问题
     */
    @POST("app/api/common/submitLog/v1_0_0")
    fun uploadError(
            @Body clientLog: ErrorInfo
    ): Observable<BaseResponse<String>>

    /**
     * 获取举报类型列表
     */
    @GET("app/api/common/getReportCategoryNameList/v1_0_0")
    fun getJubaoList(): Observable<BaseResponse<ArrayList<String>>>
    /**
     * 获取客服用户id
     */
    @GET("app/api/message/getServiceUserId/v1_0_0")
    fun getKefuPersonId(): Observable<BaseResponse<String>>

    /**
     * 查询爵位配置信息
     */
    @POST("liveroom/getLevelConfigInfo")
    fun jueweiList(): Observable<BaseResponse<JueweiInfoBean>>
    /**
     * 查询本房间会员信息
     */
    @FormUrlEncoded
    @POST("liveroom/getUserRoomVipInfo")
    fun getHuiyuanInfoInRoom(
            @Field("roomId") roomId: String
    ): Observable<BaseResponse<KindInfoBean>>
    /**
     * 开通Vip会员
     */
    @FormUrlEncoded
    @POST("liveroom/userOpenVip")
    fun kaitongVip(
            @Field("roomId") roomId: String,
            @Field("vipId") vipId: Int?
    ): Observable<BaseResponse<Any>>
    /**
     * 开启主播会员设置
     */
    @POST("liveroom/anchorOpenRoomVipConfig")
    fun kaiqiZhiboHuiyuan(
    ): Observable<BaseResponse<Any>>
    /**
     * 修改会员价格
     */
    @FormUrlEncoded
    @POST("liveroom/anchorUpdateVipPrice")
    fun updateHuiyuanPrice(
            @Field("price") price: String
    ): Observable<BaseResponse<Any>>
    /**
     * 获取主播会员配置信息
     */
    @POST("liveroom/anchorGetCreateRoomVipConfigInfo")
    fun getHuiyuanConfigZhubo(
    ): Observable<BaseResponse<KindInfoBean>>

    /**
     *上传举报
     */
    @POST("app/api/common/submitReport/v1_0_0")
    fun jubao(
            @Body vo: JubaoBody
    ): Observable<BaseResponse<String>>

    /**
     *上传举报
     */
    @FormUrlEncoded
    @POST("report/create")
    fun jubao(
            @Field("userId") userId: Int?,
            @Field("categoryIds") categoryIds: String?,
            @Field("reportedId") reportedId: String,
            @Field("reason") reason: String,
            @Field("pics") pics: String,
            @Field("type") type: Int?
    ): Observable<BaseResponse<String>>

    /**
     *提交反馈
     */
    @POST("app/api/common/submitFeedback/v1_0_0")
    fun fankui(
            @Body vo: JubaoBody
    ): Observable<BaseResponse<String>>

    /**
     *提交反馈
     */
    @FormUrlEncoded
    @POST("feedback/create")
    fun fankui(
            @Field("userId") userId: Int?,
            @Field("content") content: String,
            @Field("picture") picture: String
    ): Observable<BaseResponse<String>>

    /**
     * 提交主播等级申请（公会）
     */
    @FormUrlEncoded
    @POST("liveroom/submitAnchorGradeApply")
    fun tijiaoDengjiShenqingGonghui(
            @Field("type") type: Int,
            @Field("guildName") guildName: String,
            @Field("businessLicense") businessLicense: String,
            @Field("companyCns") companyCns: String,
            @Field("anchorCns") anchorCns: String,
            @Field("khyhName") khyhName: String,
            @Field("khyhZh") khyhZh: String,
            @Field("anchorSfzZm") anchorSfzZm: String,
            @Field("anchorSfzFm") anchorSfzFm: String
    ): Observable<BaseResponse<String>>
    /**
     * 提交主播等级申请（平台）
     */
    @FormUrlEncoded
    @POST("liveroom/submitAnchorGradeApply")
    fun tijiaoDengjiShenqingJinyt(
            @Field("type") type: Int,
            @Field("platformOneMsg") platformOneMsg: String,
            @Field("platformOneImg") platformOneImg: String,
            @Field("platformTwoMsg") platformTwoMsg: String,
            @Field("platformTwoImg") platformTwoImg: String
    ): Observable<BaseResponse<String>>

    /**
     * 上传直播间心跳
     */
    @FormUrlEncoded
    @POST("liveroom/uploadHeartbeat")
    fun zhiboXintiaoUpdate(
            @Field("roomId") roomId: String
    ): Observable<BaseResponse<String>>
    /**
     * 直播间付费
     */
    @FormUrlEncoded
    @POST("liveroom/payPrice")
    fun zhiboFufei(
            @Field("roomId") roomId: String
    ): Observable<BaseResponse<String>>

    /**
     * 添加或删除管理员
     */
    @FormUrlEncoded
    @POST("liveroom/addOrDelAdmin")
    fun addAdmin(
            @Field("roomId") roomId: String,
            @Field("userId") userId: Int?,
            @Field("type") type: Int?
    ): Observable<BaseResponse<ZhiboRoomInfo>>

    /**
     *直播间添加商品
     */
    @FormUrlEncoded
    @POST("liveroom/addGoods")
    fun zhiboAddGood(
            @Field("roomId") roomId: String,
            @Field("ids") ids: String
    ): Observable<BaseResponse<String>>

    /**
     *直播间删除商品
     */
    @FormUrlEncoded
    @POST("liveroom/removeGoodsById")
    fun zhiboDeleteGood(
            @Field("roomId") roomId: String,
            @Field("ids") ids: String
    ): Observable<BaseResponse<String>>

    /**
     *直播间获取商品列表
     */
    @FormUrlEncoded
    @POST("liveroom/getLiveRoomGoods")
    fun zhiboGoodList(
            @Field("roomId") roomId: String,
            @Field("page") page: Int,
            @Field("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<BasePageInfoBean<DataInfoBean>>>
    /**
     * 真人认证
     */
    @POST("app/api/user/realPersonAuth/v1_0_0")
    fun getZhenrenRenzheng(@Body body: UpdateUserInfo): Observable<BaseResponse<CardInfoBean>>
    /**
     * 获取人脸识别认证id
     */
    @GET("app/api/user/getCertifyId")
    fun getRenlianshibieToken(
            @Query("cretName") cretName: String,
            @Query("cretNo") cretNo: String,
            @Query("metaInfo") metaInfo: String
    ): Observable<BaseResponse<CardInfoBean>>

    /**
     * 刷新人脸识别结果
     */
    @POST("app/api/user/realNameAuthCallback/v1_0_0")
    fun getRenlianResult(@Body body: UpdateUserInfo): Observable<BaseResponse<CardInfoBean>>
    /**
     * 获取IM用户签名
     */
    @POST("app/api/message/createTencentCloudImUserSig/v1_0_0")
    fun getUserSig(): Observable<BaseResponse<String>>

    /**
     * 修改用户通话配置
     */
    @POST("app/api/user/updUserCommunicateTelephoneConfig/v1_0_0")
    fun updateTonghuaConfig(@Body vo: UpdateUserInfo): Observable<BaseResponse<PersonInfoBean>>
    /**
     * 获取用户通话配置信息
     */
    @GET("app/api/message/getUserCommunicateTelephoneConfig/v1_0_0")
    fun getTonghuaConfig(
            @Query("viewUserId") viewUserId: Int
    ): Observable<BaseResponse<PersonInfoBean>>
    /**
     * 获取app新版本信息
     */
    @GET("app/api/common/getAPPNewVersions")
    fun getUpgradeInfo(
            @Query("type") type: Int? = 1
    ): Observable<BaseResponse<UpgradeInfoBean>>

}
