/*
 * Routes typed RxJava 1 requests from the API factories into HttpObserver callbacks on the Android
 * main thread, and settles the shared screen state once a request ends. Each requestApi* method
 * first checks the isUserApi switch. Then, only when a BaseView is given, it observes on the main
 * thread, subscribes, and can register the subscription in mContext.subscription. errorInfoCommon
 * and nextInfoCommon are the two ending paths. Both close refresh and load-more on an optional
 * SmartRefreshLayout and hide loading dialogs, then show the fail or empty view; on error they may
 * also toast.
 */
package hzy.app.networklibrary.base

import android.app.Activity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.util.showToast
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

object BaseRequestUtil {
    /**
     * Copied once from IS_USER_API when the object is first initialised; when false, every
     * requestApi* method skips the network call and reports "no data" through nextInfoCommon with
     * a null refresh layout.
     */
    //false : 不发起请求，直接按无数据处理
    const val IS_USER_API = true
    private var isUserApi = IS_USER_API

    /**
     * 获取通用请求 Api
     */
    //以属性方式取通用请求 Api
    val httpApi: API
        /**
         * The explicit JVM name is needed because the default getter of a property named httpApi
         * would compile to getHttpApi(), which clashes with the function below; Kotlin callers can
         * use either form.
         */
        @JvmName("httpApiValue") get() = getHttpApi()

    fun getHttpApi(): API {
        // Called again on every use, including each read of httpApi; nothing is cached in this
        // object.
        return HttpClient.create()
    }

    fun getHttpInstanceApi(tokenValue : String?, httpMessage: HttpClientInstance.IHttpMessage?= null): API {
        // Builds a new HttpClientInstance on each call and hands it the token and the optional
        // message callback; tokenValue may be null.
        return HttpClientInstance().create(tokenValue, httpMessage)
    }

    /**
     * 业务实体数据 请求Api
     */
    fun requestApiEntity(api: Observable<out BaseResponse<out BaseDataBean>>,
                         mContext: BaseActivity,
                         baseView: BaseView?,
                         httpObserver: HttpObserver<out BaseDataBean>,
                         isAddSubscription: Boolean = true) {
        if (!isUserApi) {
            nextInfoCommon(mContext, baseView, null)
            return
        }

        // When baseView is null, nothing is subscribed here, and no callback, empty view or dialog
        // reset follows, so callers must pass a view to get any result.
        baseView?.apply {
            // With the default true, the Subscription returned by subscribe is added to
            // mContext.subscription; with false it is dropped here, and the activity does not
            // track it.
            if (isAddSubscription) {
                // observeOn moves only the delivery of onNext, onError and onCompleted to the main
                // thread, so the observer may touch views; the thread the request itself runs on
                // is set by whoever built the observable.
                mContext.subscription.add(api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver))
            } else {
                api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver)
            }

        }

    }

    /**
     * 字符串集合数据 请求Api
     */
    fun requestApiListString(api: Observable<out BaseResponse<out List<String>>>,
                             mContext: BaseActivity,
                             baseView: BaseView?,
                             httpObserver: HttpObserver<out List<String>>,
                             isAddSubscription: Boolean = true) {
        // Same flow as requestApiEntity; only the payload type, a list of strings, differs.
        if (!isUserApi) {
            nextInfoCommon(mContext, baseView, null)
            return
        }
        baseView?.apply {

            if (isAddSubscription) {
                mContext.subscription.add(api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver))
            } else {
                api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver)
            }

        }

    }

    /**
     * 业务实体分页数据 请求Api
     */
    fun requestApiPageList(api: Observable<out BaseResponse<out BasePageInfoBean<out BaseDataBean>>>,
                           mContext: BaseActivity,
                           baseView: BaseView?,
                           httpObserver: HttpObserver<out BasePageInfoBean<out BaseDataBean>>,
                           isAddSubscription: Boolean = true) {
        if (!isUserApi) {
            nextInfoCommon(mContext, baseView, null)
            return
        }
        baseView?.apply {

            if (isAddSubscription) {
                mContext.subscription.add(api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver))
            } else {
                api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver)
            }

        }

    }

    /**
     * 字符串数据 请求Api
     */
    fun requestApiString(api: Observable<BaseResponse<String>>,
                         mContext: BaseActivity,
                         baseView: BaseView?,
                         httpObserver: HttpObserver<String>,
                         isAddSubscription: Boolean = true) {
        // Unlike the entity and list variants, these types are invariant, so the compiler already
        // ties the observable's payload to the observer's type before the cast in
        // subscribeObserver.
        if (!isUserApi) {
            nextInfoCommon(mContext, baseView, null)
            return
        }
        baseView?.apply {

            if (isAddSubscription) {
                mContext.subscription.add(api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver))
            } else {
                api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver)
            }

        }

    }

    /**
     * 数值数据 请求Api
     */
    fun requestApiInt(api: Observable<BaseResponse<Int>>,
                      mContext: BaseActivity,
                      baseView: BaseView?,
                      httpObserver: HttpObserver<Int>,
                      isAddSubscription: Boolean = true) {
        if (!isUserApi) {
            nextInfoCommon(mContext, baseView, null)
            return
        }
        baseView?.apply {

            if (isAddSubscription) {
                mContext.subscription.add(api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver))
            } else {
                api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver)
            }

        }

    }

    /**
     * 布尔数据 请求Api
     */
    fun requestApiBoolean(api: Observable<BaseResponse<Boolean>>,
                          mContext: BaseActivity,
                          baseView: BaseView?,
                          httpObserver: HttpObserver<Boolean>,
                          isAddSubscription: Boolean = true) {
        if (!isUserApi) {
            nextInfoCommon(mContext, baseView, null)
            return
        }
        baseView?.apply {

            if (isAddSubscription) {
                mContext.subscription.add(api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver))
            } else {
                api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver)
            }

        }

    }


    /**
     * Object 数据 请求Api
     */
    fun requestApiAny(api: Observable<BaseResponse<Any>>,
                      mContext: BaseActivity,
                      baseView: BaseView?,
                      httpObserver: HttpObserver<Any>,
                      isAddSubscription: Boolean = true) {
        if (!isUserApi) {
            nextInfoCommon(mContext, baseView, null)
            return
        }
        baseView?.apply {
            if (isAddSubscription) {
                mContext.subscription.add(api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver))
            } else {
                api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver)
            }
        }
    }

    /**
     * 业务实体数组数据 请求Api
     */
    fun requestApiList(api: Observable<out BaseResponse<out List<BaseDataBean>>>,
                       mContext: BaseActivity,
                       baseView: BaseView?,
                       httpObserver: HttpObserver<out List<BaseDataBean>>,
                       isAddSubscription: Boolean = true) {
        if (!isUserApi) {
            nextInfoCommon(mContext, baseView, null)
            return
        }
        baseView?.apply {
            if (isAddSubscription) {
                mContext.subscription.add(api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver))
            } else {
                api
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeObserver(httpObserver)
            }

        }
    }


    /**
     * 请求异常处理
     */
    fun errorInfoCommon(mContext: BaseActivity, baseView: BaseView?, error: String?, srl: SmartRefreshLayout? = null, requestEntryType: Int = 0, isShowToast: Boolean = true, isForceShowToast: Boolean = false) {
        // Both finish calls mark failure, so the header and footer end in their failed state; with
        // the default null srl they are skipped.
        srl?.finishRefresh(false)
        srl?.finishLoadMore(false)

        // The activity's dialog is always hidden, then the view's own dialog if the view is one of
        // the three base types; a view of any other type is not touched here.
        mContext.showDialogLoading(false)
        if (baseView is BaseActivity) {
            baseView.showDialogLoading(false)
        } else if (baseView is BaseFragment) {
            baseView.showDialogLoading(false)
        } else if (baseView is BaseDialogFragment) {
            baseView.showDialogLoading(false)
        }
        // Only the default entry type 0 swaps in the fail view; any other value, such as 1, leaves
        // the page as it is, though a toast may still show.
        if (requestEntryType == 0) {
            baseView?.apply {
                showEmptyFailView(error)
            }
        }
        // A toast needs a non-null baseView and isShowToast. Unless isForceShowToast is set, it is
        // also suppressed while the view reports its empty/loading layer as visible.
        if (isShowToast
                && baseView != null
                && (isForceShowToast || !baseView.emptyLoadingIsVisible())
        ) {
            // A null or empty error falls back to a fixed generic message instead of an empty
            // toast.
            if (error.isNullOrEmpty()) {
                showToast(mContext, "服务器未知异常")
            } else {
                // An error equal to R.string.wangluo_buhao_text is never toasted; it can still
                // appear through showEmptyFailView when requestEntryType is 0.
                if (error != mContext.getString(R.string.wangluo_buhao_text)) {
                    showToast(mContext, error)
                }
            }
        }

    }

    /**
     * 正常无数据
     */
    fun nextInfoCommon(mContext: BaseActivity, baseView: BaseView?, srl: SmartRefreshLayout? = null, requestEntryType: Int = 0) {
        // These are SmartRefreshLayout's (delay, success, noMoreData) overloads: finish at once,
        // mark success, and leave load-more enabled because noMoreData is false.
        srl?.finishRefresh(0, true, false)
        srl?.finishLoadMore(0, true, false)

        mContext.showDialogLoading(false)
        if (baseView is BaseActivity) {
            baseView.showDialogLoading(false)
        } else if (baseView is BaseFragment) {
            baseView.showDialogLoading(false)
        } else if (baseView is BaseDialogFragment) {
            baseView.showDialogLoading(false)
        }
        // With entry type 0 the empty-content view replaces the page; every requestApi* call takes
        // this path when isUserApi is false.
        if (requestEntryType == 0) {
            baseView?.apply {
                showEmptyContentView()
            }
        }
    }



    //充值的
    const val IS_USER_CHONGZHI_API = true
    //美颜的
    const val IS_USER_MEIYAN = false

    //HttpObserver<out T> 订阅 Observable<out BaseResponse<out T>>（两边的 T 相同）
    @Suppress("UNCHECKED_CAST")
    private fun <R> Observable<R>.subscribeObserver(observer: Subscriber<*>) = subscribe(observer as Subscriber<in R>)
}
