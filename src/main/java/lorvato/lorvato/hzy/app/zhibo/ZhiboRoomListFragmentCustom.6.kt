package lorvato.hzy.app.zhibo

import android.os.Bundle
import android.view.GestureDetector
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLGs
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity

class ZhiboRoomListFragmentCustom : BaseFragment() {
    companion object {
        /**
         * entryType and zhiboRoomId travel in the arguments Bundle so they survive the fragment
         * being recreated.
         */
        fun newInstance(entryType: Int, zhiboRoomId: String): ZhiboRoomListFragmentCustom {
            val fragment = ZhiboRoomListFragmentCustom()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("zhiboRoomId", zhiboRoomId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var zhiboInfo: ZhiboRoomInfo? = null//直播间信息
    // 是否已发送进入直播间消息
    private var isSendedJinruZhibo:Boolean = false
    private var zhiboRoomId : String = ""
    private var isAdmin = 0 //管理员标识
    private var vipConfigInfo : KindInfoBean? = null //vip配置信息

    private fun initViewData(
        data: ZhiboRoomInfo,
        isAuto: Boolean
    ){//data 直播间信息
        var isGzhiboNo = false
        // A paid room the user has not bought blocks playback, unless all three VIP flags
        // (isVipConfig, isVipView, vipType) are non-zero, in which case a VIP viewer may watch
        // without a ticket.
        if ((data.infoLiveRoom.isCharge != 0 && data.infoLiveRoom.isPay == 0)) {//付费  未购买
            isGzhiboNo = true
            if ((data.infoLiveRoom.isVipConfig != 0
                        && data.infoLiveRoom.isVipView != 0
                        && data.infoLiveRoom.vipType != 0)){//会员可直接观看

                isGzhiboNo = false
            }
        }
        if(isGzhiboNo){
            // The VIP unlock entry is hidden yet still given its listener, so it responds if the
            // view is shown later.
            mView.findViewById<TextViewApp>(R.id.fufei_text_vip).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.fufei_text_vip).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // isFastClick guards every handler here against double taps opening a dialog
                    // or screen twice.
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // When the VIP config has not been loaded yet, it is requested first; the true
                    // flag is passed so the dialog can follow once it arrives.
                    if (vipConfigInfo != null) {
                        ZhiboVipInfoDialogFragment.newInstance(data.infoLiveRoom.id, data.infoLiveRoom, vipConfigInfo).show(
                            mContext.supportFragmentManager,
                            ZhiboVipInfoDialogFragment::class.java.name
                        )
                    }else{
                        requestVipConfig(data.infoLiveRoom, true)
                    }
                }
            })
            mView.findViewById<FrameLayout>(R.id.fufeizhibo_tip_layout).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.fufei_tip_img).setImageURLGs(data.infoLiveRoom.frontImg, R.drawable.gradient_zhibo_bg, true)
            mView.findViewById<TextViewApp>(R.id.fufei_text).text = AppUtil.formatPrice(data.infoLiveRoom.chargePrice) + "果币解锁直播间"
            mView.findViewById<TextViewApp>(R.id.fufei_text).setOnClickListener(FufeiTextClickListener(this@ZhiboRoomListFragmentCustom, data))
            // Puts the shared error state on the page with the ticket message; the else branch
            // clears it through nextInfoCommon.
            BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboRoomListFragmentCustom,"购买门票后可观看直播", null)

            // Returns before the websocket, the entry message, the refresh timer and playback
            // start, so a locked room never joins the chat or streams until it is bought.
            return
        }else{
            mView.findViewById<FrameLayout>(R.id.fufeizhibo_tip_layout).visibility = View.GONE
            BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboRoomListFragmentCustom, null)
        }

        // Only a manual (non-auto) load restarts the room-info timer; an automatic refresh comes
        // from that timer, so restarting it here would reset its schedule on every tick.
        if(!isAuto){
            cancelTimerZhiboInfo()
            startTimerZhiboInfo()//刷新直播间信息
        }

        //启动websocket
        startWebSocketService(zhiboRoomId)
        // The "来了" entry message goes out once per fragment instance, because this method runs
        // again on every automatic refresh.
        if (!isSendedJinruZhibo) {
            isSendedJinruZhibo = true
            requestSendMsgChatRoom("来了", 3)
        }

        data.infoLiveRoom.roomCare = data.roomCare
        data.infoLiveRoom.roomFans = data.roomFans
        data.infoLiveRoom.isFansGroup = data.isFansGroup
        // Falls back to the host's own fan level when the room response carries none, so
        // infoLiveRoom.vermicelliLevelInfo is filled from data.userInfo in that case.
        data.infoLiveRoom.vermicelliLevelInfo = if(data.vermicelliLevelInfo == null) data.userInfo.vermicelliLevelInfo else data.vermicelliLevelInfo
        data.infoLiveRoom.fansGroupUNum = data.fansGroupUNum
        data.infoLiveRoom.liveRoomPkInfo = data.liveRoomPkInfo //pk信息

        // The host viewing their own room is forced to admin and fan-group member, and the gift
        // button is hidden so the host cannot gift themselves.
        if(data.infoLiveRoom.userInfo.userId == getUserId(mContext)){//自己的
            data.isAdmin = 1
            data.infoLiveRoom.isFansGroup = 1
            mView.findViewById<ImageView>(R.id.zhibo_liwu_img).visibility = View.GONE //礼物
        }else{
            mView.findViewById<ImageView>(R.id.zhibo_liwu_img).visibility = View.VISIBLE
        }
        data.infoLiveRoom.isAdmin = data.isAdmin
        // Keep the field in step with infoLiveRoom.isAdmin; the online-audience list reads this
        // field when opened.
        isAdmin = data.infoLiveRoom.isAdmin

        zhiboInfo = data.infoLiveRoom //直播间信息

        requestXinyuandanInfo(data.infoLiveRoom.userInfo.userId)//心愿单信息

        val gestureDetector = GestureDetector(
            mContext,
            GestureListener(
                mView.findViewById<FrameLayout>(R.id.zhibo_root_layout),
                this,
                data.infoLiveRoom
            )
        )
        mView.findViewById<FrameLayout>(R.id.zhibo_root_layout).setOnTouchListener(
            ZhiboTouchListener(
                mView,
                gestureDetector,
                this,
                data.infoLiveRoom,
                isAuto
            )
        )

        mView.findViewById<LinearLayout>(R.id.zhibo_xinyuandan_layout)
            .setOnClickListener(XinyuandanClickListener(this, data.infoLiveRoom, isAuto))

        mView.findViewById<ImageView>(R.id.zhibo_manghe_img)
            .setOnClickListener(MangheClickListener) //盲盒

        // On an automatic refresh while the main stream, and in a PK the right stream too, is
        // already playing, only the PK audio state is updated so playback is not restarted.
        // Otherwise the header is redrawn and the video started again.
        if (isAuto && mView.findViewById<VideoViewLayout>(R.id.video_view_layout).isPlaying()
            && (data.infoLiveRoom.liveRoomPkInfo.id.isNullOrEmpty() || mView.findViewById<VideoViewLayout>(
                R.id.video_view_layout_right
            ).isPlaying())
        ) {
            // A non-empty PK id means a PK is in progress; it is parsed with toInt(), so a
            // non-numeric id would throw NumberFormatException.
            if (!data.infoLiveRoom.liveRoomPkInfo.id.isNullOrEmpty()) {
                //PK中
                val info = data.infoLiveRoom.liveRoomPkInfo
                requestZhiboPKInfo(info.id.toInt())
                mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).visibility =
                    View.VISIBLE
                // soundStatus == 0 means the opponent's audio starts muted; the tip icon's
                // selected state mirrors isMuteAudio so it shows muted while selected.
                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).isMuteAudio =
                    data.infoLiveRoom.liveRoomPkInfo.soundStatus == 0
                mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).isSelected =
                    mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).isMuteAudio
                if (mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).isMuteAudio) {
                    mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right)
                        .pauseAudio(false)
                } else {
                    mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right)
                        .resumeAudio(false)
                }
                mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Toggles the opponent's audio, then reads isMuteAudio back so the
                            // icon follows the video layout's real state.
                            if (mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).isMuteAudio) {
                                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right)
                                    .resumeAudio(false)
                            } else {
                                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right)
                                    .pauseAudio(false)
                            }
                            mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).isSelected =
                                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).isMuteAudio
                        }

                    })
            } else {
                // With no PK the right-side audio is unmuted and its toggle hidden, so a later PK
                // starts from a known state.
                mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).visibility =
                    View.GONE
                mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).isMuteAudio =
                    false
                mView.findViewById<ImageView>(R.id.zhibo_shengyi_tip_img_right).isSelected =
                    mView.findViewById<VideoViewLayout>(R.id.video_view_layout_right).isMuteAudio
            }
        } else {

            mView.findViewById<VideoViewLayout>(R.id.video_view_layout).bgImg.setImageURLRound(
                data.infoLiveRoom.frontImg,
                0
            )
            mView.findViewById<CircleImageView>(R.id.header_icon_img)
                .setCircleImageUrl(data.infoLiveRoom.userInfo.headIcon)
            mView.findViewById<CircleImageView>(R.id.header_icon_img_bot)
                .setCircleImageUrl(data.infoLiveRoom.userInfo.headIcon)
            mView.findViewById<TextViewApp>(R.id.name_text).text =
                data.infoLiveRoom.userInfo.nickname

            //开启
            mView.findViewById<VideoViewLayout>(R.id.video_view_layout).videoView.post(object : Runnable {
                override fun run() {
                    (this@ZhiboRoomListFragmentCustom).startVideo(data.infoLiveRoom)
                }
            })
        }

        mView.findViewById<TextViewApp>(R.id.dianzan_num_text).text =
            AppUtil.getFormatNumber(data.infoLiveRoom.likeNum) + "本场点赞"
        mView.findViewById<TextViewApp>(R.id.dianzanshu_tip_text_bot).text =
            AppUtil.getFormatNumber(data.infoLiveRoom.likeNum)
        mView.findViewById<ImageView>(R.id.zhibo_dianzan_img)
            .setOnClickListener(DianzanClickListener(mView, this, data.infoLiveRoom, isAuto))

        mView.findViewById<LinearLayout>(R.id.user_info_tip_layout)
            .setOnClickListener(UserInfoClickListener(this, data.infoLiveRoom, isAuto))
        initCareFansData(data.infoLiveRoom)
        mView.findViewById<ImageView>(R.id.care_img)
            .setOnClickListener(CareClickListener(mView, this, data.infoLiveRoom, isAuto))
        mView.findViewById<ImageView>(R.id.fensi_tip_img).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ZhiboFensiInfoDialogFragment.newInstance(data.infoLiveRoom.id, data.infoLiveRoom, 1).show(mContext.supportFragmentManager,
                    ZhiboFensiInfoDialogFragment::class.java.name)
            }
        })
        mView.findViewById<ImageView>(R.id.fensi_tip_img_vip).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (vipConfigInfo != null) {
                    ZhiboVipInfoDialogFragment.newInstance(
                        data.infoLiveRoom.id,
                        data.infoLiveRoom,
                        vipConfigInfo
                    ).show(
                        mContext.supportFragmentManager,
                        ZhiboVipInfoDialogFragment::class.java.name
                    )
                } else {
                    requestVipConfig(data.infoLiveRoom, true)
                }
            }
        })
        mView.findViewById<ImageView>(R.id.care_img_bot)
            .setOnClickListener(CareBotClickListener(mView, this, data.infoLiveRoom, isAuto))
        mView.findViewById<CircleImageView>(R.id.header_icon_img_bot).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ZhiboFensiInfoDialogFragment.newInstance(data.infoLiveRoom.id, data.infoLiveRoom, 1).show(mContext.supportFragmentManager,
                    ZhiboFensiInfoDialogFragment::class.java.name)
            }
        })

        mView.findViewById<TextViewApp>(R.id.person_num_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // 34 selects the online-audience list type; isAdmin is passed so admins get
                    // their extra actions on viewers.
                    ViewPagerListActivity.newInstance(
                        mContext,
                        34,
                        "在线观众",
                        0,
                        0,
                        0,
                        "搜索用户",
                        "",
                        data.infoLiveRoom.id,
                        isAdmin
                    ) //在线观众
                }
            })

        mView.findViewById<TextViewApp>(R.id.gengduo_zhibo_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // The drawer of other rooms is only reachable when hosted in
                    // ZhiboRoomListActivity; in any other host the tap does nothing.
                    if (mContext is ZhiboRoomListActivity) {
                        (mContext as ZhiboRoomListActivity).openDraw()
                    }
                }
            })

        mView.findViewById<TextViewApp>(R.id.comment_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                initPinglunDialog()
            }
        })

        mView.findViewById<ImageView>(R.id.zhibo_more_img)
            .setOnClickListener(MoreClickListener(mView, this, data.infoLiveRoom, isAuto))

        mView.findViewById<ImageView>(R.id.zhibo_liwu_img)
            .setOnClickListener(LiwuClickListener(this, data.infoLiveRoom, isAuto)) //礼物

        mView.findViewById<ImageView>(R.id.zhibo_gwc).setOnClickListener(GwcClickListener) //购物车
    }

}
