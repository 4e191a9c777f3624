package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

class ZhiboRoomListFragmentCustom : BaseFragment() {
    private var mLoadQingpingAnim: ViewAnimator? = null
    private var mTuichuQingpingAnim: ViewAnimator? = null
    /**
     * 礼物顶部过度动画
     */
    private var mAnimatorLiwuTopStart: ViewAnimator? = null
    internal var mAnimatorLiwuTopMid: ViewAnimator? = null
    internal var mAnimatorLiwuTopEnd: ViewAnimator? = null
    internal var isAnimRunningLiwuTop: Boolean = false
    private var content: String? = null

    private var executorObjInstanceRequest: ExecutorObjInstance? = null
    private var executorObjInstance: ExecutorObjInstance? = null
    private var executorObjInstanceLikeTip: ExecutorObjInstance? = null
    private var executorObjInstanceLikeRequest:ExecutorObjInstance?=null
    private var executorObjInstanceLike: ExecutorObjInstance? = null



    /**
     * 退出直播间并释放资源
     */
    private fun destroyAct() {
        if (mLoadQingpingAnim != null) {
            mLoadQingpingAnim!!.cancel()
        }

        if (mTuichuQingpingAnim != null) {
            mTuichuQingpingAnim!!.cancel()
        }

        // Marks the chat room socket as closed from this screen before the connection itself is
        // closed.
        setCloseWebSocketChatRoomFromMainAct(getMContext(), true)


        getWebSocketUtil()?.closeConnect()

        // Leaving the room is requested after the socket closes and before the timers and
        // executors are stopped.
        requestTuichuZhibo()

        cancelTimerZhiboPKInfo()
        cancelTimer()

        cancelTimerZhiboInfo()
        if (executorObjInstanceRequest != null) {
            executorObjInstanceRequest!!.destroy()
        }
        if (executorObjInstance != null) {
            executorObjInstance!!.destroy()
        }
        if (executorObjInstanceLikeTip != null) {
            executorObjInstanceLikeTip!!.destroy()
        }
        if (executorObjInstanceLikeRequest != null) {
            executorObjInstanceLikeRequest!!.destroy()
        }
        if (executorObjInstanceLike != null) {
            executorObjInstanceLike!!.destroy()
        }
        // Video is released last, after every timer and executor has been stopped.
        releaseVideo()
    }

    /**
     * 将实体转为json
     */
    private fun toJsonMessageExt(info: MessageExtBean): String? {
        return AppUtil.toJsonCustom(info)
    }

    /**
     * 获取实体对象
     */
    private fun getMessageExt(json: String?): MessageExtBean? {
        // Null, empty, or text without "{" returns null without parsing; malformed JSON is caught
        // and also returns null, so callers only need to check for null.
        if (!json.isNullOrEmpty()) {
            if (json!!.contains("{")) {
                try {
                    return Gson().fromJson(json, MessageExtBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }

            }
        }
        return null
    }

    /**
     * Same rules as getMessageExt, but parsed as PersonInfoBean.
     */
    private fun getMessagePersonExt(json: String?): PersonInfoBean? {
        if (!json.isNullOrEmpty()) {
            if (json!!.contains("{")) {
                try {
                    return Gson().fromJson(json, PersonInfoBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }

            }
        }
        return null
    }

    private fun getMessageDataInfoExt(json: String?): DataInfoBean? {
        if (!json.isNullOrEmpty()) {
            if (json!!.contains("{")) {
                try {
                    return Gson().fromJson(json, DataInfoBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }

            }
        }
        return null
    }

    private fun getMessageGiftInfoExt(json: String?): GiftListInfoBean.GiftListBean? {
        if (!json.isNullOrEmpty()) {
            if (json!!.contains("{")) {
                try {
                    return Gson().fromJson(json, GiftListInfoBean.GiftListBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }

            }
        }
        return null
    }


    /**
     * 参数zhibo的信息
     */
    internal var zhiboInfo: ZhiboRoomInfo? = null
    /**
     * 当前直播间的id
     */
    internal var zhiboRoomId: String = ""


    /**
     * 送礼物
     */
    internal fun requestSendGift(giftInfo: GiftListInfoBean.GiftListBean) {

        // Without room info there is no receiving user id, so nothing is sent and no loading
        // dialog is shown.
        if (zhiboInfo == null) {
            return
        }


        getMContext().showDialogLoading(true)



        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.sendGiftZhibo(zhiboRoomId, getUserId(getMContext()), zhiboInfo!!.userInfo.userId, giftInfo.id, 1), getMContext(), this, object : HttpObserver<String>(getMContext()) {


            // The server call always sends a count of 1, while the chat message carries
            // giftInfo.giftNum.
            protected override fun successCustom(t: String) {

                sendMsgGift(giftInfo.giftNum, giftInfo)

                getMContext().dismissDialogLoading()
                // Only one push task runs at a time: an earlier executor still pending is
                // destroyed before a new one sends this gift's push message.
                if (executorObjInstance != null) {
                    executorObjInstance!!.destroy()
                    executorObjInstance = null
                }
                // personInfoBean is read when the task runs, not when the request succeeds.
                executorObjInstance = ExecutorObjInstance(1)

                executorObjInstance!!.execute {
                    val info = JPushBean()
                    info.sendUserDetails = personInfoBean
                    info.chatInfoExtBean = ChatInfoExtBean()
                    info.chatInfoExtBean.giftInfoBean = giftInfo
                    sendJpushBeanMsg(info)
                }

            }

            override fun failedCustom(t: Throwable, errorMsg: String) {
                getMContext().dismissDialogLoading()

                AppUtil.showToast(errorMsg)
            }
        })

    }


    /**
     * 礼物显示动画
     */
    private fun loadLiwuTopRoomAnim(info: JPushBean) {
        val mView = getMView()
        // Type -18 shows its own content text and a fixed image, so it needs no gift; every other
        // type needs a gift with a non-empty name, or nothing is shown.
        if (info.chatInfoExtBean == null) {
            return
        } else if (info.chatInfoExtBean.msgType != -18 && info.chatInfoExtBean.giftInfoBean == null) {
            return
        } else if (info.chatInfoExtBean.msgType != -18 && info.chatInfoExtBean.giftInfoBean.name.isNullOrEmpty()) {
            return
        }


        val liwuLayoutTop = mView!!.findViewById<LinearLayout>(R.id.liwu_tip_layout_top)
        // The listener is set again on every call, so a tap opens the sender of the most recent
        // message passed in; quick repeated taps are dropped.
        liwuLayoutTop.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            openPersonInfoDialog(info)
        }
        // Read before the running animators are cancelled; a cancelled animator may fire its stop
        // callback and clear isAnimRunningLiwuTop, which would hide the fact that a banner was
        // showing.
        val ISAnimShowTop = isAnimRunningLiwuTop

        if (mAnimatorLiwuTopStart != null) {
            mAnimatorLiwuTopStart!!.cancel()
        }

        if (mAnimatorLiwuTopMid != null) {
            mAnimatorLiwuTopMid!!.cancel()
        }

        if (mAnimatorLiwuTopEnd != null) {
            mAnimatorLiwuTopEnd!!.cancel()
        }

        // If a banner is still on screen, only the slide-in is replayed from its current offset
        // and the texts and images are left as they were, so a gift arriving mid-animation shows
        // the previous sender and gift rather than the new one.
        if (ISAnimShowTop) {// 动画正在执行
            liwuLayoutTop.visibility = View.VISIBLE

            // Resumes from wherever the cancelled animation left translationX, so a half-entered
            // banner finishes sliding in over 300 ms instead of restarting off screen.
            mAnimatorLiwuTopMid = ViewAnimator.animate(mView!!.findViewById(R.id.liwu_tip_layout_top)).translationX(liwuLayoutTop.translationX, 0f).duration(300).accelerate()
                    .onStop {
                        // 停留后滑出并隐藏
                        mAnimatorLiwuTopEnd = ViewAnimator.animate(liwuLayoutTop).translationX(0f, -AppUtil.displayW).startDelay(2000).duration(500).decelerate()
                                .onStop {
                                    isAnimRunningLiwuTop = false
                                    liwuLayoutTop.visibility = View.GONE
                                }
                                .start()
                    }
                    .start()


        } else {
            liwuLayoutTop.visibility = View.VISIBLE
            // Starts the banner one screen width off to the right, matching the first value of the
            // slide-in below.
            liwuLayoutTop.translationX = AppUtil.displayW


            mView!!.findViewById<ImageView>(R.id.header_icon_img_comment_top).setCircleImageUrl(info.sendUserDetails.headIcon)
            if (info.chatInfoExtBean.msgType == -18) {
                val content = if (info.chatInfoExtBean.content != null) info.chatInfoExtBean.content else ""
                mView!!.findViewById<TextViewApp>(R.id.liwu_text_comment_top).text = content
                val img_redpaper_top = mView!!.findViewById<ImageView>(R.id.liwu_tip_img_top)
                img_redpaper_top.setImageURL(R.drawable.sp_fx_mh_z)
                mView!!.findViewById<TextViewApp>(R.id.liwu_num_img_top).visibility = View.GONE
            } else {
                // Counts of zero or below are shown as 1, so a gift sent with giftNum 0 reads "x1"
                // in both the caption and the count label.
                mView!!.findViewById<TextViewApp>(R.id.liwu_text_comment_top).text = "送出" + info.chatInfoExtBean.giftInfoBean.name + " x" + Math.max(info.chatInfoExtBean.giftInfoBean.giftNum, 1)

                mView!!.findViewById<ImageView>(R.id.liwu_tip_img_top).setImageURL(info.chatInfoExtBean.giftInfoBean.url)

                mView!!.findViewById<TextViewApp>(R.id.liwu_num_img_top).visibility = View.VISIBLE
                mView!!.findViewById<TextViewApp>(R.id.liwu_num_img_top).text = "x" + Math.max(info.chatInfoExtBean.giftInfoBean.giftNum, 1)
            }

            mView!!.findViewById<TextViewApp>(R.id.name_text_comment_top).text = info.sendUserDetails.nickname

            // 开始动画
            isAnimRunningLiwuTop = true
            // The banner slides in over 500 ms, stays for 2000 ms, then slides out to the left
            // over 500 ms, about 3 seconds in all; only the final stop clears the running flag and
            // hides the layout.
            mAnimatorLiwuTopStart = ViewAnimator.animate(mView!!.findViewById(R.id.liwu_tip_layout_top)).translationX(AppUtil.displayW, 0f).duration(500).accelerate()
                    .onStop {
                        // 停留后滑出并隐藏
                        mAnimatorLiwuTopEnd = ViewAnimator.animate(liwuLayoutTop).translationX(0f, -AppUtil.displayW).startDelay(2000).duration(500).decelerate()
                                .onStop {
                                    isAnimRunningLiwuTop = false
                                    liwuLayoutTop.visibility = View.GONE
                                }
                                .start()
                    }
                    .start()
        }


    }

}
