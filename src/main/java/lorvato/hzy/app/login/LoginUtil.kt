/*
 * Handles the stored login session and the screen shown after login. setLoginInfo and
 * clearLoginInfo both begin the same way: they clear the shared info on the four floating helpers
 * (chat room, call, message and gift) and stop their overlays. Then setLoginInfo saves the new
 * user's values through the context extension setters, and clearLoginInfo resets those values.
 * dealLoginData picks the next screen from the login result.
 */
package lorvato.hzy.app.login

import android.content.Context

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.setBanlanceAidou
import hzy.app.networklibrary.util.setBanlanceJifen
import hzy.app.networklibrary.util.setBanlanceMmb
import hzy.app.networklibrary.util.setAppNo
import hzy.app.networklibrary.util.setFamilyId
import hzy.app.networklibrary.util.setHasBaseInfo
import hzy.app.networklibrary.util.setHasSetPassword
import hzy.app.networklibrary.util.setName
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUrl
import hzy.app.networklibrary.util.setUserId
import hzy.app.networklibrary.util.setUserInfoJsonStr
import hzy.app.networklibrary.util.setUserSex
import hzy.app.networklibrary.util.setVipStatus
import hzy.app.networklibrary.util.setYaoqingmaMine
import hzy.app.networklibrary.util.setZhenrenrenzheng
import hzy.app.networklibrary.util.setshimingrenzheng

import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.chatcall.FloatChatCallUtil
import lorvato.hzy.app.chatroom.FloatGiftMsgUtil
import lorvato.hzy.app.custom.FloatMsgUtil
import lorvato.hzy.app.float_.FloatUtil

object LoginUtil {

    /**
     * Only isPerfectInfo equal to 0 opens the profile-completion screen. Any other value, such as
     * 1 or 2, goes straight to MainActivity.
     */
    fun dealLoginData(mContext: BaseActivity, info: LoginInfoBean) {
        if (info.isPerfectInfo == 0) {
            LoginDealActivity.newInstance(mContext, "完善资料", 7, 1)
            // Returning here stops MainActivity from also being started on top of the profile
            // screen.
            return
        }
        MainActivity.newInstance(mContext)
    }

    //设置（保存）登录信息
    fun setLoginInfo(mContext: BaseActivity, info: LoginInfoBean) {
        // The overlays and their held info are cleared before the new token is saved. This way no
        // chat room, call or message view from the previous session stays on screen for the newly
        // logged-in user.
        FloatUtil.setChatRoomInfo(null)
        FloatUtil.stopFloatView()
        FloatChatCallUtil.setCallPersonInfo(null)
        FloatChatCallUtil.stopFloatView()
        FloatMsgUtil.chatInfo = null
        FloatMsgUtil.stopFloatView()
        FloatGiftMsgUtil.chatInfo = null
        FloatGiftMsgUtil.stopFloatView()
        // A null token or phone is stored as an empty string. userId and the base-info flag are
        // written as given, and no other stored profile field is changed here.
        mContext.setToken(info.token ?: "")
        mContext.setUserId(info.userId)
        mContext.setPhone(info.phone ?: "")
        mContext.setHasBaseInfo(info.isHasBaseInfo)
    }

    //清除登录信息
    fun clearLoginInfo(mContext: Context) {
        // This takes a plain Context rather than a BaseActivity, so it can be called from any
        // context. The overlays are stopped the same way as in setLoginInfo before the stored
        // values are reset.
        FloatUtil.setChatRoomInfo(null)
        FloatUtil.stopFloatView()
        FloatChatCallUtil.setCallPersonInfo(null)
        FloatChatCallUtil.stopFloatView()
        FloatMsgUtil.chatInfo = null
        FloatMsgUtil.stopFloatView()
        FloatGiftMsgUtil.chatInfo = null
        FloatGiftMsgUtil.stopFloatView()
        clearIMLoginTencent(mContext)
        // Each stored user field is reset to 0, 0.0 or an empty string, so later reads see a
        // logged-out state instead of the previous user's data.
        mContext.setZhenrenrenzheng(0)
        mContext.setshimingrenzheng(0)
        mContext.setVipStatus(0)
        mContext.setUserSex(0)
        mContext.setFamilyId(0)
        mContext.setHasSetPassword(0)
        mContext.setYaoqingmaMine("")
        mContext.setBanlanceJifen(0.0)
        mContext.setUserInfoJsonStr("")
        mContext.setToken("")
        mContext.setPhone("")
        mContext.setUserId(0)
        mContext.setVipStatus(0)
        mContext.setUrl("")
        mContext.setHasBaseInfo(0)
        mContext.setName("")
        mContext.setBanlance(0.0)
        mContext.setBanlanceMmb(0.0)
        mContext.setBanlanceAidou(0.0)
        mContext.setAppNo("")
    }

    //IM 登录, info 可以为 null
    fun loginIMTencent(mContext: BaseActivity, info: PersonInfoBean?) {

    }

    private fun clearIMLoginTencent(mContext: Context) {

    }

    //IM 用户信息, info 可以为 null
    fun setUserInfoIMTencent(mContext: BaseActivity, info: PersonInfoBean?) {
    }

}
