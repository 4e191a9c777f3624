package lorvato.hzy.app.zhibo

import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.getUserId
import lorvato.hzy.app.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZhiboRoomListFragmentCustom : BaseFragment() {

    /**
     * Stays empty until a room is bound. Every request here sends it as the room id.
     */
    private var zhiboRoomId = ""
    class RefreshVipConfigEvent


    private fun initCareFansData(info: ZhiboRoomInfo) {
        mView.run {
            // Not following and not the current user's own room: the follow button shows and the
            // fan badge is hidden. Otherwise the badge shows and the follow button is hidden.
            if (info.isCare == 0 && info.userInfo.userId != mContext.getUserId()) {
                fensi_tip_img.visibility = View.GONE
                fensi_tip_img.isSelected = info.isFansGroup != 0
                fensi_tip_img_text.visibility = View.GONE
                fensi_tip_img_text.text = ""
                care_img.visibility = View.VISIBLE
                care_img.isSelected = false
            } else {
                fensi_tip_img.visibility = View.VISIBLE
                fensi_tip_img.isSelected = info.isFansGroup != 0


                // The level text shows only for a fan-group member with a level above 0. A null
                // vermicelliLevelInfo or a level of 0 clears and hides it.
                if (info.isFansGroup != 0 && info.vermicelliLevelInfo != null && info.vermicelliLevelInfo.level > 0) {
                    fensi_tip_img_text.visibility = View.VISIBLE
                    fensi_tip_img_text.text = info.vermicelliLevelInfo.level.toString()
                } else {
                    fensi_tip_img_text.visibility = View.GONE
                    fensi_tip_img_text.text = ""
                }

                care_img.visibility = View.GONE
                care_img.isSelected = true
            }


            // The bottom icon follows isCare alone. It does not check whether this is the user's
            // own room, unlike the top controls.
            care_img_bot.setImageResource(if (info.isCare == 0) R.drawable.zb_bql_gz else R.drawable.zhibo_fensituan_tip_selector)
            care_img_bot.isSelected = info.isFansGroup != 0
        }

    }

    private fun requestFufei() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().zhiboFufei(zhiboRoomId),
            mContext,
            this,
            object : HttpObserver<String?>(mContext) {
                override fun next(t: BaseResponse<String?>) {
                    // After paying, the room data is fetched again so the screen shows the paid
                    // state.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, null, 1)
                    requestData(false, false)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, errorInfo, null, 1)
                }

            }
        )
    }


    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    fun eventInfo(event: RefreshVipConfigEvent) {
        // Events that arrive before the root view is set up are dropped, because requestData needs
        // the views.
        if (!isInitRoot)
            return
        requestData(false, false)
    }

    /**
     * isFromClick shows the vip info dialog with a loader. Otherwise info decides which entry
     * effects play, and no loader is shown.
     */
    private fun requestVipConfig(info: ZhiboRoomInfo? = null, isFromClick: Boolean = false) {
        if (isFromClick)
            mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getHuiyuanInfoInRoom(zhiboRoomId),
            mContext,
            this,
            object : HttpObserver<ZhiboGiftVipConfigEntity>(mContext, isToast = false) {
                override fun next(t: BaseResponse<ZhiboGiftVipConfigEntity>) {
                    if (isFromClick) {
                        hideDialogLoading()
                        // An empty string is used when the config or the matching level is absent.
                        val curVip =
                            GlobilaData.getGiftConfigInfo(mContext)?.vipInfo?.find { it.level == t.data?.vipLevel }
                                ?.vipName ?: ""
                        // The next vip name comes from the level one above the current one. When
                        // isMax is 1 there is no next level, so a fixed text shows instead. A
                        // missing config entry gives "".
                        t.data.nextName = if (t.data.isMax != 1) {
                            GlobilaData.getGiftConfigInfo(mContext)?.vipInfo?.find { it.level == t.data.vipLevel + 1 }?.vipName
                                ?: ""
                        } else "该用户等级已满级"

                        BaseRequestUtil.showVipInfo(
                            mContext,
                            t.data,
                            curVip
                        )
                    } else {
                        // Enters for a null info too, since both safe calls then yield null, which
                        // is not equal to 0. The info!! calls below would then throw.
                        if ((info?.isCare != 0 || info?.isFansGroup != 0)) {
                            //没有关注时候不送
                            info!!.avatarframe?.apply {
                                //只显示第一个头像框
                                BaseRequestUtil.showAvatarFrameGift(
                                    mContext,
                                    mView.zhibo_player_root,
                                    info.userInfo.userId,
                                    info.userInfo.nickName,
                                    get(0).name,
                                    get(0).img
                                )
                            }

                            info!!.vip_car?.apply {
                                BaseRequestUtil.showCarGift(mContext,
                                    mView.zhibo_player_root,
                                    t.data.vipLevel,
                                    if (info.vipInfo.nickNameColor.isNullOrEmpty()) "#f89935" else info.vipInfo.nickNameColor,
                                    info.userInfo.userId,
                                    info.userInfo.nickName,
                                    info.vipInfo.vipName,
                                    info.vipInfo.carImg,
                                    info.headImg,
                                    { vid: String, isNext: Boolean, nickName: String, img: String ->

                                        if (isNext) {
                                            // When isNext is set, the vid clip plays once from
                                            // assets. After it ends, the car gift shows again with
                                            // the nickName and img from the callback, and this
                                            // time the callback does nothing, so the chain stops.
                                            player_view.startRtmpMp4(
                                                listOf(vid),
                                                numberOfLoops = 1,
                                                isMp4UrlAssets = true,
                                                onEnd = {
                                                    BaseRequestUtil.showCarGift(mContext,
                                                        mView.zhibo_player_root,
                                                        t.data.vipLevel,
                                                        if (info.vipInfo.nickNameColor.isNullOrEmpty()) "#f89935" else info.vipInfo.nickNameColor,
                                                        info.userInfo.userId,
                                                        info.userInfo.nickName,
                                                        info.vipInfo.vipName,
                                                        info.vipInfo.carImg,
                                                        nickName,
                                                        img,
                                                        {_, _, _, _ ->})
                                            }).isSupportPlayMp4FromAssets = true
                                        }
                                    })
                            }

                            // Runs only when the shown room info has no vip level (null counts as
                            // 0), the response reports a nonzero vipLevel, and isFirstGiftConfig
                            // is true. A null info skips this block because the last test is
                            // false.
                            if ((info?.vipInfo?.level
                                    ?: 0) == 0 && t.data.vipLevel != 0 && info?.isFirstGiftConfig == true
                            ) {
                                try {
                                    // Index 12 of the gifts list is used for personal clients and
                                    // index 4 otherwise. An index past the list end, a
                                    // non-BaseActivity context, or a null gift config throws
                                    // inside the try, and the catch only logs it and hides the
                                    // loader.
                                    var confId =
                                        if ((mContext as BaseActivity<*>).isPersonalClient()) 12 else 4
                                    GetGiftUtil.sendGift(
                                        this@ZhiboRoomListFragmentCustom,
                                        zhiboRoomId,
                                        GlobilaData.getGiftConfigInfo(
                                            mContext
                                        )!!.gifts[confId].id.toString(),
                                        (-10).toLong(),
                                        socketFile
                                    )

                                    hideDialogLoading()
                                    BaseActivity.showToastTip(
                                        mContext,
                                        "恭喜你充值会员专享礼物座驾成功\n快打开你的会员礼物座驾秀一下吧！"
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    hideDialogLoading()
                                }
                            }
                        }
                    }
                }
            }
        )
    }

}
