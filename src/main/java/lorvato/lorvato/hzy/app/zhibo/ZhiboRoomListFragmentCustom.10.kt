package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getZhiboLiwuTexiao
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import lorvato.hzy.app.util.ModuleUtil

class ZhiboRoomListFragmentCustom : BaseFragment() {

    private var isAnimRunningJinru = false
    private var isAnimRunningLiwuBot = false
    private var mAnimatorJinruZhiboEnd: ViewAnimator? = null
    private var mAnimatorJinruZhiboMid: ViewAnimator? = null
    private var mAnimatorJinruZhiboStart: ViewAnimator? = null
    private var mAnimatorLiwuBotEnd: ViewAnimator? = null
    private var mAnimatorLiwuBotMid: ViewAnimator? = null
    private var mAnimatorLiwuBotStart: ViewAnimator? = null

    private var zhiboRoomId = ""

    private fun loadLiwuBotRoomAnim(info: JPushBean) {
        // 进入加载动画
        val view = getMView()
        // Show the banner only for msgType -18 or for a gift with a non-empty name. Any other ext
        // message leaves the bottom banner untouched.
        if(info.chatInfoExtBean != null && (info.chatInfoExtBean.msgType == -18 || (info.chatInfoExtBean.giftInfoBean != null && !info.chatInfoExtBean.giftInfoBean.name.isNullOrEmpty()))){
            view.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    if(AppUtil.isFastClick()) return
                    openPersonInfoDialog(info)
                }
            })
            // Same order as in loadJinruRoomAnim: take the flag first, then cancel all three
            // stages, so a busy banner is moved back into place instead of reset.
            val isAnimRunning = isAnimRunningLiwuBot
            val mAnimatorStart = mAnimatorLiwuBotStart
            mAnimatorStart?.cancel()
            val mAnimatorMid = mAnimatorLiwuBotMid
            mAnimatorMid?.cancel()
            mAnimatorLiwuBotEnd?.cancel()
            // While a gift banner is showing, only the position animates. Avatar, name and gift
            // text stay from the earlier message, while the click listener above opens the new
            // sender.
            if(isAnimRunning){
                view.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).visibility = View.VISIBLE
                mAnimatorLiwuBotMid = ViewAnimator.animate(view.findViewById<LinearLayout>(
                    R.id.liwu_tip_layout_bot))
                    .translationX(view.findViewById<LinearLayout>(
                        R.id.liwu_tip_layout_bot).translationX, 0f).duration(300).accelerate()
                    .onStop {
                        // 停留后滑出并隐藏
                        mAnimatorLiwuBotEnd = ViewAnimator.animate(view.findViewById<LinearLayout>(
                            R.id.liwu_tip_layout_bot))
                            .translationX(view.findViewById<LinearLayout>(
                                R.id.liwu_tip_layout_bot).translationX, -AppUtil.getDisplayW().toFloat())
                            .startDelay(2000).duration(300).accelerate()
                            .onStop {
                                isAnimRunningLiwuBot = false
                                view.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).visibility = View.GONE
                            }
                            .start()
                    }
                    .start()
            }else{
                view.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).translationX =
                    AppUtil.getDisplayW().toFloat()
                (view.findViewById<CircleImageView>(R.id.header_icon_img_comment_bot) as ImageView).setCircleImageUrl(info.sendUserDetails.headIcon)
                view.findViewById<TextViewApp>(R.id.name_text_comment_bot).text = info.sendUserDetails.nickname
                // For msgType -18 the banner shows the raw content with a fixed local drawable and
                // no count badge, in place of gift data.
                if(info.chatInfoExtBean.msgType == -18){
                    view.findViewById<TextViewApp>(R.id.liwu_text_comment_bot).text = info.chatInfoExtBean.content ?: ""
                    view.findViewById<ImageView>(R.id.liwu_tip_img_bot).setImageURL(R.drawable.sp_fx_mh_z)
                    view.findViewById<TextViewApp>(R.id.liwu_num_img_bot).visibility = View.GONE
                }else{
                    // The count is clamped to at least 1, so a giftNum of 0 or less reads "x1".
                    // For example, a gift named A with giftNum 0 shows "送出A x1".
                    view.findViewById<TextViewApp>(R.id.liwu_text_comment_bot).text = "送出${info.chatInfoExtBean.giftInfoBean.name} x${Math.max(info.chatInfoExtBean.giftInfoBean.giftNum,1)}"
                    view.findViewById<ImageView>(R.id.liwu_tip_img_bot).setImageURL(info.chatInfoExtBean.giftInfoBean.url)
                    view.findViewById<TextViewApp>(R.id.liwu_num_img_bot).visibility = View.VISIBLE
                    view.findViewById<TextViewApp>(R.id.liwu_num_img_bot).text = "x${Math.max(info.chatInfoExtBean.giftInfoBean.giftNum,1)}"
                }
                // Set before the slide-in starts, so a message arriving during the 500 ms entry or
                // the 2000 ms stay sees the banner as running.
                isAnimRunningLiwuBot = true
                mAnimatorLiwuBotStart = ViewAnimator.animate(view.findViewById<LinearLayout>(
                    R.id.liwu_tip_layout_bot))
                    .translationX(
                        AppUtil.getDisplayW().toFloat() ,
                        0f
                    ).duration(500).accelerate()
                .onStop {
                    // 停留后滑出并隐藏
                    mAnimatorLiwuBotEnd = ViewAnimator.animate(view.findViewById<LinearLayout>(
                        R.id.liwu_tip_layout_bot))
                        .translationX(view.findViewById<LinearLayout>(
                            R.id.liwu_tip_layout_bot).translationX, -AppUtil.getDisplayW().toFloat())
                        .startDelay(2000).duration(300).accelerate()
                        .onStop {
                            isAnimRunningLiwuBot = false
                            view.findViewById<LinearLayout>(R.id.liwu_tip_layout_bot).visibility = View.GONE
                        }
                        .start()
                }
                .start()
            }
        }
    }

    private fun loadJinruRoomAnim(info: JPushBean) {
        // 进入加载动画
        val view = getMView()
        view.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if(AppUtil.isFastClick()) return
                openPersonInfoDialog(info)
            }
        })
        // Read the running flag before cancelling, because the cancelled animators' stop callbacks
        // may reset it to false and force a fresh slide-in.
        val isAnimRunning = isAnimRunningJinru
        val mAnimatorStart = mAnimatorJinruZhiboStart
        mAnimatorStart?.cancel()
        val mAnimatorMid = mAnimatorJinruZhiboMid
        mAnimatorMid?.cancel()
        mAnimatorJinruZhiboEnd?.cancel()
        // When an entry notice is already on screen, slide it from wherever it stopped back into
        // place and restart the 2000 ms stay. Text and avatar keep the earlier user's values,
        // while the click listener above already points at the new user.
        if(isAnimRunning){
            view.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).visibility = View.VISIBLE
            mAnimatorJinruZhiboMid = ViewAnimator.animate(view.findViewById<LinearLayout>(
                R.id.jinru_zhibo_tip_layout))
                .translationX(view.findViewById<LinearLayout>(
                    R.id.jinru_zhibo_tip_layout).translationX, 0f).duration(300).accelerate()
                .onStop {
                    // 停留后滑出并隐藏
                    mAnimatorJinruZhiboEnd = ViewAnimator.animate(view.findViewById<LinearLayout>(
                        R.id.jinru_zhibo_tip_layout))
                        .translationX(view.findViewById<LinearLayout>(
                            R.id.jinru_zhibo_tip_layout).translationX, -AppUtil.getDisplayW().toFloat())
                        .startDelay(2000).duration(300).accelerate()
                        .onStop {
                            isAnimRunningJinru = false
                            view.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).visibility = View.GONE
                        }
                        .start()
                }
                .start()
        }else{
            view.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.jinru_zhibo_tip_text).text = "${info.sendUserDetails.nickname} 进入了直播间"
            view.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).translationX =
                AppUtil.getDisplayW().toFloat()
            // Flag set before the start animation so a second entry notice arriving mid-run takes
            // the restart branch instead of re-sliding in from the right edge.
            isAnimRunningJinru = true
            mAnimatorJinruZhiboStart = ViewAnimator.animate(view.findViewById<LinearLayout>(
                R.id.jinru_zhibo_tip_layout))
                .translationX(
                    AppUtil.getDisplayW().toFloat() ,
                    AppUtil.dp2px(12f).toFloat()
                ).duration(300).accelerate()
                .onStop {
                    // 停留后滑出并隐藏
                    mAnimatorJinruZhiboEnd = ViewAnimator.animate(view.findViewById<LinearLayout>(
                        R.id.jinru_zhibo_tip_layout))
                        .translationX(view.findViewById<LinearLayout>(
                            R.id.jinru_zhibo_tip_layout).translationX, -AppUtil.getDisplayW().toFloat())
                        .startDelay(2000).duration(300).accelerate()
                        .onStop {
                            isAnimRunningJinru = false
                            view.findViewById<LinearLayout>(R.id.jinru_zhibo_tip_layout).visibility = View.GONE
                        }
                        .start()
                }
                .start()
        }
    }

    /**
     * 发送消息
     * @param content 消息
     * @param msgType   0普通聊天  其他类型作为扩展消息发送
     * */
    private fun requestSendMsgChatRoom(content: String, msgType : Int = 0 , giftInfo : GiftListInfoBean.GiftListBean ?= null , ateUserInfo : PersonInfoBean ?= null) {
        if(!isAllowSendMessage()) return
        var content2 = content
        LogUtil.show("移除艾特前：$content2" ,"消息输入")
        // Only the "@nickname" text is removed, and only from the copy used for the sensitive-word
        // check and the plain-text argument. content3 still holds the original text.
        ateUserInfo?.let {
            content2 = content2.replace("@${ateUserInfo.nickname}","")
            LogUtil.show("移除艾特后：$content2" ,"消息输入")
        }
        // Only plain chat (msgType 0) is checked for banned words. Extension messages such as
        // gifts skip the check.
        if(msgType == 0 && MinganciUtil.isContainMinganci(mContext,content2)){
            mContext.showToast("含有违禁词，请重新输入")
            return
        }
        // The socket is started before the request so the room connection is up when the message
        // goes out.
        startWebSocketService(zhiboRoomId)
        showEmptyContentView()
        var contentType2 = 0
        var content3 = content
        // Any non-zero msgType wraps the unstripped content, plus the gift and @ user when given,
        // into JSON and sends it with contentType 1. Plain chat sends contentType 0.
        if(msgType != 0){
            val chatInfoExtBean = ChatInfoExtBean()
            chatInfoExtBean.content = content
            chatInfoExtBean.msgType = msgType
            giftInfo?.let {
                chatInfoExtBean.giftInfoBean = giftInfo
            }
            if(ateUserInfo != null)
                chatInfoExtBean.ateUserInfo = ateUserInfo
            content3 = AppUtil.toJsonCustom(chatInfoExtBean)
            contentType2 = 1
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatRoomContent(zhiboRoomId, null, contentType2, content3, content2), mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@ZhiboRoomListFragmentCustom, null, 1)
                this@ZhiboRoomListFragmentCustom.content = ""
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@ZhiboRoomListFragmentCustom,errorInfo, null, 1)
            }
        },false)

        // Extension messages trigger a refresh right after the send is queued, without waiting for
        // the response.
        if(msgType != 0){
            requestData(true)
        }
    }

    private var content  :String ?= null

    private fun loadGiftAnimation(info: GiftListInfoBean.GiftListBean) {
        // The gift effect plays only when getZhiboLiwuTexiao returns true, which gates it on the
        // effects setting read from mContext.
        if(getZhiboLiwuTexiao(mContext))
            // The root view must be a FrameLayout, or this cast throws.
            ModuleUtil.loadGiftAnimation(mContext, info.gifUrl,"", null, ( getMView() as FrameLayout).findViewById<FrameLayout>(R.id.root_layout_parent))
    }
}
