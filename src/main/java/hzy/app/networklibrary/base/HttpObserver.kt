/*
 * Turns each Rx result of a BaseResponse request into a call to one of two abstract callbacks:
 * next for a successful status, or error with a user-facing message for everything else. onNext
 * branches on response.status. It treats 0 and 200 as success and 401 as an expired login, hands
 * 998 to the activity's jubaoFenghao, and treats any other code as a server error. onError maps
 * the thrown exception to a string resource, or to the server's own message taken from the HTTP
 * error body. When isDisAllowFinish is true, both paths first check whether mContext is finishing
 * or destroyed and stay silent if it is, so no callback touches a dead screen.
 */
package hzy.app.networklibrary.base

import android.util.Log
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.NetworkUtil
import hzy.app.networklibrary.util.showToast
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import retrofit2.HttpException
import rx.Subscriber

/**
 * 请求处理类
 */
abstract class HttpObserver<T>(
    val mContext: BaseActivity,//上下文
    private val isDisAllowFinish: Boolean = true,//是否要处理返回失败activity已经die的情况
    val mFragment: Fragment? = null//绑定Fragment 跟Fragment的life生命周期绑定 判断activity是否回收以及返回是否报错

) :
    Subscriber<BaseResponse<T>>() {

    override fun onCompleted() {

    }

    /**
     * Logs the status, then picks one branch by status code. onCompleted does nothing, so all
     * handling happens here and in onError.
     */
    override fun onNext(response: BaseResponse<T>) {
        LogUtil.show("====onNext.status:" + response.status + "=======", "BaseResponse")
        when (response.status) {
            0, 200 -> {
                var isshow: Boolean = true
                if (isDisAllowFinish) {
                    if (mContext.isFinishing || mContext.isDestroyed) {//销毁了拦截|即使发生错误也要处理
                        isshow = false
                    } else if (mFragment != null && (mFragment.activity == null || !mFragment.isAdded)) {
                        isshow = false
                    }
                }
                if (isshow) {
                    next(response)
                }
            }
            // With isDisAllowFinish true and the activity alive, the message is toasted, passed to
            // mContext.tokenInvalid and then passed to error. With isDisAllowFinish false, the
            // toast and error still run but tokenInvalid is not called.
            401 -> {
                //登录失效
                if (isDisAllowFinish) {
                    if (mContext.isFinishing || mContext.isDestroyed) {//销毁了拦截|即使发生错误也要处理

                    } else {
                        var msg = response.msg
                        // A null or empty server message falls back to the token_invalid_text
                        // resource; otherwise the server text is kept.
                        if (msg.isNullOrEmpty()) {
                            msg = mContext.getString(R.string.token_invalid_text)
                        } else {
                            msg = response.msg
                        }
                        mContext.showToast(msg)
                        mContext.tokenInvalid(msg)
                        error(msg)
                    }
                } else {
                    var msg = response.msg
                    if (msg.isNullOrEmpty()) {
                        msg = mContext.getString(R.string.token_invalid_text)
                    } else {
                        msg = response.msg
                    }
                    mContext.showToast(msg)
                    error(msg)
                }
            }
            // This branch calls neither next nor error. It only forwards to mContext.jubaoFenghao,
            // and only when isDisAllowFinish is true and the activity is alive.
            998 -> {
                if (isDisAllowFinish) {
                    if (mContext.isFinishing || mContext.isDestroyed) {//销毁了拦截|即使发生错误也要处理
                    } else {
                        var msg = response.msg

                        if (msg.isNullOrEmpty()) {
                            msg = mContext.getString(R.string.token_invalid_text)
                        } else {
                            msg = response.msg
                        }

                        val data = response.data

                        // When the payload is a BaseDataBean, its bannedEndTime and bannedCause
                        // are passed on; any other payload, including null, sends empty strings.
                        if (data is BaseDataBean) {
                            mContext.jubaoFenghao(
                                msg,
                                data.bannedEndTime,
                                data.bannedCause
                            )
                        } else {
                            mContext.jubaoFenghao(
                                msg,
                                "",
                                ""
                            )
                        }
                    }
                }
            }
            else -> {//异常
                var isshow: Boolean = true
                if (isDisAllowFinish) {
                    if (mContext.isFinishing || mContext.isDestroyed) {//销毁了拦截|即使发生错误也要处理
                        isshow = false
                    }
                }
                if (isshow) {
                    val msg = response.msg
                    // For example, status 500 with msg "Type NOT Supported" matches the
                    // case-insensitive "not supported" test and yields the upgrade prompt, while
                    // status 500 with an empty msg yields the fuwuqi_neibu_yichang_text resource.
                    if (msg.isNullOrEmpty()) {
                        error(mContext.getString(R.string.fuwuqi_neibu_yichang_text))
                    } else {
                        //处理不支持该文件类型的提示
                        if (response.msg.contains("not supported", true)) {
                            error("请安装最新版APP")
                        } else {
                            var msg2 = response.msg
                            if (msg2.isNullOrEmpty()) {
                                msg2 = mContext.getString(R.string.fuwuqi_neibu_yichang_text)
                            }
                            error(msg2)
                        }
                    }
                }

            }
        }
    }

    override fun onError(e: Throwable) {
        // The whole body sits inside try, so an exception thrown by error, by reading the body or
        // by the network check is printed rather than escaping the subscriber.
        try {
            LogUtil.show("e.message:" + e.message + "==", "请求日志")
            var isshow: Boolean = true
            if (isDisAllowFinish) {
                if (mContext.isFinishing || mContext.isDestroyed) {//销毁了拦截
                    isshow = false
                }
            }
            if (isshow) {
                // Connectivity is checked before the exception type, so while offline every
                // failure reports no_internet_text, even an HttpException.
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    error(mContext.getString(R.string.no_internet_text))
                } else if (e is HttpException) {
                    // A 404 status maps straight to the upgrade prompt without reading the error
                    // body.
                    if (e.code() == 404) {
                        error("请安装最新版APP")
                    } else {
                        //处理http异常捕获
                        val errorBodyString = e.response()?.errorBody()?.string()
                        // The error body was read once into errorBodyString and is reused for both
                        // logging and parsing, since an OkHttp response body can be consumed only
                        // once.
                        LogUtil.show(
                            "e.code()：" + e.code() + "=====e.message:" + e.message + "==e.response()?.errorBody():=" + errorBodyString,
                            "请求日志"
                        )
                        if (errorBodyString.isNullOrEmpty()) {
                            error(mContext.getString(R.string.fuwuqi_yichang_text))
                        } else {
                            try {
                                // The body is parsed with a TypeToken so that Gson keeps the
                                // generic BaseResponse<BaseDataBean> type. A parse failure or an
                                // empty msg falls back to fuwuqi_yichang_text, and a msg
                                // containing "not supported" becomes the upgrade prompt.
                                val errorInfo =
                                    Gson().fromJson<BaseResponse<BaseDataBean>>(
                                        errorBodyString,
                                        object : TypeToken<BaseResponse<BaseDataBean>>() {}.type
                                    )
                                if (errorInfo.msg.isNullOrEmpty()) {
                                    error(mContext.getString(R.string.fuwuqi_yichang_text))
                                } else {
                                    //处理不支持该文件类型的提示
                                    if (errorInfo.msg.contains("not supported", true)) {
                                        error("请安装最新版APP")
                                    } else {
                                        error(errorInfo.msg)
                                    }
                                }
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                                error(mContext.getString(R.string.fuwuqi_yichang_text))
                            }
                        }
                    }
                } else if (e is JsonParseException) {
                    error(mContext.getString(R.string.json_geshi_cuowu_text))
                } else if (e is SocketException) {
                    error(mContext.getString(R.string.socket_exception_text))
                } else if (e is SocketTimeoutException) {
                    error(mContext.getString(R.string.wangluo_buhao_text))
                } else if (e is IOException) {
                    error(mContext.getString(R.string.io_exception_text))
                } else {
                    error(mContext.getString(R.string.weizhi_cuowu_text))
                }

            }
            // Log.wtf runs after the isshow check, so the throwable is logged even when no message
            // is delivered.
            Log.wtf("HttpObserver", e)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * next receives the whole response, and only for status 0 or 200 that passed the lifecycle
     * checks.
     */
    abstract fun next(t: BaseResponse<T>)
    /**
     * error receives a ready-to-show string: a resource text, the server's msg or the upgrade
     * prompt.
     */
    abstract fun error(errorInfo: String)
}
