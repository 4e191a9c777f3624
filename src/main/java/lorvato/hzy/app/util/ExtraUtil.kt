/*
 * Gates user actions behind a login check and toggles like, collect and care state on shared data
 * beans. Each request function first calls isNoLoginToLogin, which opens the login screen and
 * returns false when no token is stored; the function goes on only when it returns true. The
 * toggle requests disable the tapped views, flip the bean and the views locally through a private
 * deal helper, and then send the request. On success they re-enable the views and overwrite the
 * bean and views with the server's ResultBean; on error they re-enable the views and call the same
 * deal helper again, which flips the state back. The room helpers fetch a room's password and open
 * ZhiboRoomListActivity either directly or after a matching entry in InputPasswordDialogFragment.
 */
package lorvato.hzy.app.util

import android.content.Context
import android.view.View
import android.widget.TextView

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

import lorvato.hzy.app.login.LoginLayoutTaskActivity
import lorvato.hzy.app.zhibo.InputPasswordDialogFragment
import lorvato.hzy.app.zhibo.ZhiboRoomListActivity

/**
 * 判断没登录，然后跳转到登录
 */
fun Context.isNoLoginToLogin(
        isFinishAll: Boolean = true, entryType: Int = 1, dealType: Int = 1
): Boolean {
    // The result means "logged in": a null or empty token starts the login activity with the given
    // entryType, dealType and isFinishAll and returns false, so callers stop on false.
    if (getToken().isNullOrEmpty()) {
        LoginLayoutTaskActivity.newInstance(this, entryType, dealType, isFinishAll)
        return false
    }
    return true
}

/**
 * The extension and this plain overload would compile to the same JVM signature (Context first,
 * then the three parameters), so the distinct JvmName keeps them from clashing and gives Java
 * callers their own name.
 */
@JvmName("isNoLoginToLoginContext")
fun isNoLoginToLogin(
        context: Context, isFinishAll: Boolean = true, entryType: Int = 1, dealType: Int = 1
): Boolean = context.isNoLoginToLogin(isFinishAll, entryType, dealType)

/**
 * 请求密码
 */
fun BaseFragment.requestIsNeedPassword(roomId: String?) {
    // A null or empty room id only shows a toast, so no loading dialog is opened and no request is
    // sent.
    if (roomId.isNullOrEmpty()) {
        mContext.showToast("房间id为空")
    } else {
        // The loading dialog is shown before the request, and both observer callbacks pass the
        // outcome to BaseRequestUtil's common handlers with this fragment's context.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().roomInfoGetPassword(roomId), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)
                        val data = t.data
                        // A non-empty data string is used as the room password and checked in the
                        // client against what the user types, while null or empty data opens the
                        // room list with no prompt. For example, with data "1234", typing "1234"
                        // opens ZhiboRoomListActivity, and typing "123" shows 密码错误 and nothing
                        // else.
                        if (!data.isNullOrEmpty()) {
                            val fragment = InputPasswordDialogFragment.newInstance()
                            fragment.mOnDismissListener =
                                    object : BaseDialogFragment.OnDismissListener {
                                        override fun onConfirmClick(content: String) {
                                            // The listener captures data and roomId from this
                                            // response, so each dialog checks the password of the
                                            // room it was opened for.
                                            if (content == data) {
                                                ZhiboRoomListActivity.newInstance(mContext, roomId)
                                            } else {
                                                mContext.showToastCenterText("密码错误")
                                            }
                                        }
                                    }
                            // The dialog class name is used as the fragment tag.
                            fragment.show(
                                    mContext.supportFragmentManager,
                                    InputPasswordDialogFragment::class.java.name
                            )
                        } else {
                            ZhiboRoomListActivity.newInstance(mContext, roomId)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, mContext, errorInfo, null, 1)
                    }
                }
        )
    }
}

/**
 * The JvmName separates this wrapper's JVM signature from the BaseFragment extension, which takes
 * the same arguments once compiled.
 */
@JvmName("requestIsNeedPasswordFragment")
fun requestIsNeedPassword(fragment: BaseFragment, roomId: String?) = fragment.requestIsNeedPassword(roomId)

/**
 * The JvmName separates this wrapper's JVM signature from the BaseActivity extension, which takes
 * the same arguments once compiled.
 */
@JvmName("requestIsNeedPasswordActivity")
fun requestIsNeedPassword(activity: BaseActivity, roomId: String?) = activity.requestIsNeedPassword(roomId)

/**
 * 请求密码
 */
fun BaseActivity.requestIsNeedPassword(roomId: String?) {
    // Follows the same flow as the BaseFragment overload, with this activity as the request owner
    // and as the host of the password dialog.
    if (roomId.isNullOrEmpty()) {
        mContext.showToast("房间id为空")
    } else {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().roomInfoGetPassword(roomId), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)
                        val data = t.data
                        // Non-empty data is the password to match, and null or empty data opens
                        // the room directly, as in the fragment version.
                        if (!data.isNullOrEmpty()) {
                            val fragment = InputPasswordDialogFragment.newInstance()
                            fragment.mOnDismissListener =
                                    object : BaseDialogFragment.OnDismissListener {
                                        override fun onConfirmClick(content: String) {
                                            if (content == data) {
                                                ZhiboRoomListActivity.newInstance(mContext, roomId)
                                            } else {
                                                mContext.showToastCenterText("密码错误")
                                            }
                                        }
                                    }
                            fragment.show(
                                    mContext.supportFragmentManager,
                                    InputPasswordDialogFragment::class.java.name
                            )
                        } else {
                            ZhiboRoomListActivity.newInstance(mContext, roomId)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, mContext, errorInfo, null, 1)
                    }
                }
        )
    }
}

/**
 * 处理点赞/取消点赞
 */
private fun dealLikeData(
        info: BaseDataBean?, textView: TextView, viewLayout: View?, viewImage: View?,
        likeTipStr: String, textView2: TextView? = null
) {
    // Toggles isPraise on a DataInfoBean or PersonInfoBean (nonzero becomes 0, zero becomes 1) and
    // moves praiseNum one step the same way. For example, isPraise 0 with praiseNum 5 becomes 1
    // and 6, and a second call returns it to 0 and 5. That symmetry is what lets requestLike undo
    // its optimistic change by calling this again.
    var praiseNum = 0
    var isPraise = false
    // For null or any other bean type, isPraise stays false and the count goes from 0 to -1 and is
    // clamped back to 0, so the views end up deselected and show 0 or the tip text.
    if (info is DataInfoBean) {
        if (info.isPraise != 0) {
            info.isPraise = 0
        } else {
            info.isPraise = 1
            isPraise = true
        }
        praiseNum = info.praiseNum
    } else if (info is PersonInfoBean) {
        if (info.isPraise != 0) {
            info.isPraise = 0
        } else {
            info.isPraise = 1
            isPraise = true
        }
        praiseNum = info.praiseNum
    }
    if (isPraise) {
        praiseNum += 1
    } else {
        praiseNum -= 1
    }
    // The clamp covers an un-like on a count that is already zero, for example isPraise 1 with
    // praiseNum 0, which gives -1 and is stored as 0.
    if (praiseNum < 0) {
        praiseNum = 0
    }
    // The clamped count is written back only to the two bean types that were read, so the bean and
    // the views show the same number.
    if (info is DataInfoBean) {
        info.praiseNum = praiseNum
    } else if (info is PersonInfoBean) {
        info.praiseNum = praiseNum
    }
    textView.isSelected = isPraise
    textView2?.isSelected = isPraise
    viewImage?.isSelected = isPraise
    viewLayout?.isSelected = isPraise
    // With no tip text, both views always show the number. With a tip, a zero count shows the tip
    // in textView and clears textView2, and a positive count shows the number in both.
    if (likeTipStr.isEmpty()) {
        textView.text = "$praiseNum"
        textView2?.text = "$praiseNum"
    } else {
        if (praiseNum <= 0) {
            textView.text = likeTipStr
            textView2?.text = ""
        } else {
            textView.text = "$praiseNum"
            textView2?.text = "$praiseNum"
        }
    }
}

/**
 * 点赞
 */
fun requestLike(
        mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?, objectType: Int,
        objectId: Int, textView: TextView, eventType: String, viewLayout: View? = null,
        viewImage: View? = null, isShowDialog: Boolean = false, likeTipStr: String = "",
        textView2: TextView? = null
) {
    // All given views are disabled to block repeated taps while the request runs, and each
    // callback enables them again.
    if (!mContext.isNoLoginToLogin()) return
    textView.isEnabled = false
    textView2?.isEnabled = false
    viewLayout?.isEnabled = false
    viewImage?.isEnabled = false
    // With isShowDialog the local toggle is skipped, so the state changes only when the server
    // answers, and the error path below must not flip it back.
    if (isShowDialog) {
        mContext.showDialogLoading(true)
    } else {
        dealLikeData(info, textView, viewLayout, viewImage, likeTipStr, textView2)
    }
    BaseRequestBody.FabuShequInfo().postId = "$objectId"
    // The likeVod response carries the like state in the ResultBean's isCollect and collectNum
    // fields, which next() copies into isPraise and praiseNum.
    BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().likeVod(objectId, objectType), mContext, baseView,
            object : HttpObserver<ResultBean>(mContext) {
                override fun next(t: BaseResponse<ResultBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, baseView, null, 1)
                    textView.isEnabled = true
                    textView2?.isEnabled = true
                    viewLayout?.isEnabled = true
                    viewImage?.isEnabled = true
                    val data = t.data
                    // When the response has no data, the views keep the optimistic state set
                    // before the request.
                    if (data != null) {
                        // Any nonzero isCollect from the server marks all four views as selected,
                        // which replaces the locally toggled state.
                        if (data.isCollect != 0) {
                            textView.isSelected = true
                            textView2?.isSelected = true
                            viewImage?.isSelected = true
                            viewLayout?.isSelected = true
                        } else {
                            textView.isSelected = false
                            textView2?.isSelected = false
                            viewImage?.isSelected = false
                            viewLayout?.isSelected = false
                        }
                        if (likeTipStr.isEmpty()) {
                            textView.text = "${data.collectNum}"
                            textView2?.text = "${data.collectNum}"
                        } else {
                            // The text follows the same tip rule as dealLikeData, here applied to
                            // the server's count.
                            if (data.collectNum <= 0) {
                                textView.text = likeTipStr
                                textView2?.text = ""
                            } else {
                                textView.text = "${data.collectNum}"
                                textView2?.text = "${data.collectNum}"
                            }
                        }
                        when (info) {
                            is DataInfoBean -> {
                                info.isPraise = data.isCollect
                                info.praiseNum = data.collectNum
                            }
                            is PersonInfoBean -> {
                                info.isPraise = data.isCollect
                                info.praiseNum = data.collectNum
                            }
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
                    textView.isEnabled = true
                    textView2?.isEnabled = true
                    viewLayout?.isEnabled = true
                    viewImage?.isEnabled = true
                    // The state is reverted only when it was toggled before the request, that is,
                    // when no loading dialog was used.
                    if (!isShowDialog) {
                        dealLikeData(info, textView, viewLayout, viewImage, likeTipStr, textView2)
                    }
                }
            }
    )
}

/**
 * 处理收藏/取消收藏
 */
private fun dealCollectData(
        info: BaseDataBean?, textView: TextView?, viewLayout: View?, viewImage: View?,
        isShowCollectNum: Boolean
) {
    // Toggles isCollect and moves collectNum by one on a DataInfoBean, KindInfoBean or
    // PersonInfoBean, in the same way as the like toggle. For example, isCollect 1 with collectNum
    // 3 becomes 0 and 2.
    var collectNum = 0
    var isCollect = false
    if (info is DataInfoBean) {
        if (info.isCollect != 0) {
            info.isCollect = 0
            isCollect = false
        } else {
            info.isCollect = 1
            isCollect = true
        }
        collectNum = info.collectNum
    }
    if (info is KindInfoBean) {
        if (info.isCollect != 0) {
            info.isCollect = 0
            isCollect = false
        } else {
            info.isCollect = 1
            isCollect = true
        }
        collectNum = info.collectNum
    }
    if (info is PersonInfoBean) {
        if (info.isCollect != 0) {
            info.isCollect = 0
            isCollect = false
        } else {
            info.isCollect = 1
            isCollect = true
        }
        collectNum = info.collectNum
    }
    // A null bean or any other type leaves isCollect false, so the count goes from 0 to -1 and is
    // clamped to 0.
    collectNum = if (isCollect) {
        collectNum + 1
    } else {
        collectNum - 1
    }
    if (collectNum < 0) {
        collectNum = 0
    }
    if (info is DataInfoBean) {
        info.collectNum = collectNum
    }
    if (info is KindInfoBean) {
        info.collectNum = collectNum
    }
    if (info is PersonInfoBean) {
        info.collectNum = collectNum
    }
    // The selected state is always updated, and the count text is written only when
    // isShowCollectNum is true.
    textView?.isSelected = isCollect
    viewImage?.isSelected = isCollect
    if (!isShowCollectNum) {
        return
    }
    textView?.text = "$collectNum"
}

/**
 * 收藏内容
 */
fun requestCollectContent(
        mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?, objectType: Int,
        objectId: Int, textView: TextView?, eventType: String, viewLayout: View? = null,
        viewImage: View? = null, isShowCollectNum: Boolean = false, userId: Int? = null
) {
    // Unlike requestLike, this always toggles locally before the request and has no loading-dialog
    // mode, so the error path always reverts.
    if (!mContext.isNoLoginToLogin()) return
    textView?.isEnabled = false
    viewLayout?.isEnabled = false
    viewImage?.isEnabled = false
    dealCollectData(info, textView, viewLayout, viewImage, isShowCollectNum)
    BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().collectVod(objectId, objectType), mContext, baseView,
            object : HttpObserver<ResultBean>(mContext) {
                override fun next(t: BaseResponse<ResultBean>) {
                    textView?.isEnabled = true
                    viewLayout?.isEnabled = true
                    viewImage?.isEnabled = true
                    val data = t.data
                    // When data is null, the optimistic state stays. Otherwise the server's
                    // isCollect sets the selection, and the count text is replaced only when
                    // isShowCollectNum is true.
                    if (data != null) {
                        if (data.isCollect != 0) {
                            textView?.isSelected = true
                            viewImage?.isSelected = true
                        } else {
                            textView?.isSelected = false
                            viewImage?.isSelected = false
                        }
                        if (isShowCollectNum) {
                            textView?.text = "${data.collectNum}"
                        }
                        // The server values are stored in DataInfoBean and KindInfoBean beans.
                        if (info is DataInfoBean) {
                            info.isCollect = data.isCollect
                            info.collectNum = data.collectNum
                        }
                        if (info is KindInfoBean) {
                            info.isCollect = data.isCollect
                            info.collectNum = data.collectNum
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
                    textView?.isEnabled = true
                    viewLayout?.isEnabled = true
                    viewImage?.isEnabled = true
                    // Calling the toggle a second time undoes the change made before the request,
                    // restoring both the flags and the counts.
                    dealCollectData(info, textView, viewLayout, viewImage, isShowCollectNum)
                }
            }
    )
}

/**
 * 处理关注/取消关注作者主页视频
 */
private fun dealCareMainVod(info: BaseDataBean?, view: View?) {
    // Treats the item as cared for if either the bean's isCare or its userInfo's isCare is
    // nonzero, and then clears both; otherwise it sets both to 1. The view becomes selected and
    // INVISIBLE once cared for. When the state is cleared, or the bean is not a DataInfoBean, the
    // view is deselected and VISIBLE.
    var isSelected = false
    if (info is DataInfoBean) {
        if (info.isCare != 0 || info.userInfo.isCare != 0) {
            info.isCare = 0
            info.userInfo.isCare = 0
        } else {
            info.isCare = 1
            info.userInfo.isCare = 1
            isSelected = true
        }
    }
    view?.isSelected = isSelected
    view?.visibility = if (isSelected) View.INVISIBLE else View.VISIBLE
}

/**
 * 处理关注/取消关注用户
 */
private fun dealCareUser(info: BaseDataBean?, view: View?) {
    // Toggles isCare on a PersonInfoBean or DataInfoBean and marks the view selected only when the
    // new state is cared; for any other bean the view is deselected.
    var isSelected = false
    if (info is PersonInfoBean) {
        if (info.isCare != 0) {
            info.isCare = 0
        } else {
            info.isCare = 1
            isSelected = true
        }
    }
    if (info is DataInfoBean) {
        if (info.isCare != 0) {
            info.isCare = 0
        } else {
            info.isCare = 1
            isSelected = true
        }
    }
    view?.isSelected = isSelected
}

/**
 * 关注用户
 */
fun requestCareUser(
        mContext: BaseActivity, baseView: BaseView, info: BaseDataBean?, objectType: Int,
        objectId: Int, view: View?, eventType: String, isShowToast: Boolean = false,
        requestResultListener: RequestResultListener? = null
) {
    // The view is disabled and toggled locally before the request, and each callback enables it
    // again.
    if (!mContext.isNoLoginToLogin()) return
    view?.isEnabled = false
    dealCareUser(info, view)
    val fabuShequInfo = BaseRequestBody.GuanzhuInfo()
    fabuShequInfo.toUserId = "$objectId"
    // careUser is sent with the logged-in user's id from getUserId and the target objectId.
    BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi()
                    .careUser(mContext.getUserId(), objectId),
            mContext, baseView, object : HttpObserver<ResultBean>(mContext) {
        override fun next(t: BaseResponse<ResultBean>) {
            // When isShowToast is set, the server's msg is shown on success, whatever the data
            // holds.
            if (isShowToast) {
                mContext.showToastCenterText(t.msg)
            }
            view?.isEnabled = true
            val data = t.data
            if (data != null) {
                // Only isCollect equal to 1 counts as cared, so any other value, such as 0 or 2,
                // deselects the view and stores isCare 0.
                view?.isSelected = data.isCollect == 1
                if (info is PersonInfoBean) {
                    info.isCare = if (data.isCollect == 1) 1 else 0
                }
                if (info is DataInfoBean) {
                    info.isCare = if (data.isCollect == 1) 1 else 0
                }
            }
            // The listener's next runs after every successful response, even when data is null.
            requestResultListener?.next()
        }

        override fun error(errorInfo: String) {
            BaseRequestUtil.errorInfoCommon(mContext, baseView, errorInfo, null, 1)
            view?.isEnabled = true
            // The local toggle is reverted before the listener is given the error text.
            dealCareUser(info, view)
            requestResultListener?.error(errorInfo)
        }
    })
}

/**
 * 去认证的公共方法
 */
fun startCardRenzheng(
        mContext: BaseActivity, userId: Int?, cardName: String?, sex: Int?, cardNo: String?,
        province: String?, city: String?, county: String?, address: String?, cardFront: String?,
        cardBack: String?
) {
}
