/*
 * Shows a web address in an embedded WebView under a header, with a loading state while the page
 * loads and back navigation through the page history. newInstance puts the url and title into
 * intent extras, and onCreate reads them back and adds a scheme if needed. initView sets up the
 * WebView settings, the touch, chrome and page clients, and then starts the load. When the page
 * finishes, onPageFinished ends the loading state and lets network images load. The sendInfoToJs
 * methods call named page functions on the UI thread, so they only work once the page defining
 * them has loaded.
 */
package lorvato.hzy.app.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRelative

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import kotlinx.android.synthetic.main.common_activity_web_view.*

/**
 * 通用web页
 */
class WebViewActivity : AppBaseActivity() {

    private var url = ""
    private var title = ""

    companion object {
        /**
         * Only fills the "url" and "title" extras; onCreate reads both back, and an empty title
         * lets the page's own title fill the header.
         */
        fun newInstance(mContext: Context, url: String, title: String = "") {
            mContext.startActivity(
                Intent(mContext, WebViewActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("title", title)
            )
        }
    }

    override fun getEmptyLayout(): View = web_view

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so url and title already hold their values when
        // the base onCreate runs.
        url = intent.getStringExtra("url") ?: ""
        if (!url.startsWith("http", true)) {
            url = "http://$url"
        }
        title = intent.getStringExtra("title") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        web_view.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call covers a view that is no longer there; the view is destroyed and then
        // detached from its parent layout.
        web_view?.run {
            destroy()
            web_view_layout?.removeView(web_view)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 发送消息到js
     */
    fun sendInfoToJs() {
        mContext.runOnUiThread { web_view.loadUrl("javascript:setCodeFromAndroid()") }
    }

    /**
     * 发送信息给js
     */
    fun sendInfoToJs(str: String) {
        // str is placed inside single quotes, so the page function receives it as one string
        // argument.
        mContext.runOnUiThread { web_view.loadUrl("javascript:getInfoFromAndroid('$str')") }
    }

    /**
     * 发送两个参数给js
     */
    fun sendInfoToJs(str: String, str2: String) {
        mContext.runOnUiThread { web_view.loadUrl("javascript:getVideoFromAndroid('$str','$str2')") }
    }

    /**
     * 安卓调用js带返回值的方法，是调用WebView的evaluateJavascript方法，返回值在回调中获取。
     */
    fun sendInfoToJsWithCallBack(str: String, str2: String) {
        mContext.runOnUiThread {
            // evaluateJavascript hands the function's return value to the callback asynchronously,
            // and here it is only logged.
            web_view.evaluateJavascript("javascript:getFamilyInfoFromAndroid('$str','$str2')", { callback ->
                LogUtil.show("===getFamilyInfoFromAndroid===callback====$callback", "callback")
            })
        }
    }

    /**
     * 打开外部浏览器
     */
    private fun openUrl(url: String) {
        // An empty url returns without starting anything, and a parse or launch failure shows a
        // toast instead of crashing.
        if (url.isEmpty()) return
        try {
            val uri = Uri.parse(url)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        } catch (e: Exception) {
            showToast("链接地址错误")
            e.printStackTrace()
        }
    }

    private var gestureDetector: GestureDetector? = null//手势识别

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp2, true, true)
        viewSetLayoutParamsMarginRelative(layout_header, 0, AppUtil.getStatusHeight(mContext), 0, 0)

        //识别点击的图片
        gestureDetector = GestureDetector(mContext, MyGestureListener())

        layout_header.setTitle(title)

        web_view.clearHistory()
        web_view.clearCache(true)
        web_view.clearFormData()

        with(web_view.settings) {
            this.setUseWideViewPort(true)
            this.setLoadWithOverviewMode(true)//自适应屏幕
            this.setJavaScriptEnabled(true)//支持js，设置使网页能与用户发生交互
            this.setAllowFileAccess(true)//设置允许访问文件数据
            this.setDomStorageEnabled(true)//开启DOM存储
            // Network images stay blocked until onPageFinished lifts the block, so the page text
            // can render first.
            this.setBlockNetworkImage(true)//先阻止加载网络图片，页面加载完成后再放开
            //不使用缓存
            this.setCacheMode(WebSettings.LOAD_NO_CACHE)
        }

        //识别点击
        web_view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                gestureDetector?.onTouchEvent(event)
                // Returning false leaves the event to the WebView, so scrolling and link taps
                // still work while the detector only watches taps.
                return false
            }
        })

        //设置WebChromeClient类
        //当执行js中的alert时 会走到onJsAlert方法里面
        web_view.webChromeClient = object : WebChromeClient() {
            //获取网页标题
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // The page's title fills the header only when no title came in the extras.
                if (this@WebViewActivity.title.isEmpty()) {
                    layout_header.setTitle(title ?: "")
                }

                if (android.text.TextUtils.isEmpty(title)) {
                    return
                }
                // The match is case-sensitive, so "404 Error" closes the screen with a toast, but
                // "ERROR" does not.
                if (title!!.contains("Error") || title.contains("error")) {
                    this@WebViewActivity.showToast("链接地址错误")
                    finish()
                }
            }

            override fun onJsAlert(view: WebView?, url: String, message: String, result: JsResult): Boolean {
                return super.onJsAlert(view, url, message, result)
            }
        }

        //WebViewClient帮助WebView处理一些页面的通知事件，例如：页面加载完成
        web_view.webViewClient = object : WebViewClient() {

            //Android 8.0以下由WebView自行加载url
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                // Below API 26 the link is loaded in this same view and true is returned; on newer
                // versions the default handling decides.
                return if (Build.VERSION.SDK_INT < 26) {
                    view?.loadUrl(url)
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling on any certificate error stops the page from loading.
                handler?.cancel()//证书错误时取消连接
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // The loading state shown before loadUrl ends here, whether or not the page
                // loaded.
                showEmptyContentView()
                with(web_view.settings) {
                    setBlockNetworkImage(false)
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            showEmptyLoading()
            web_view.loadUrl(url)
        }
    }

    /**
     * 识别每次点击的对象监听
     */
    private inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Returning false does not consume the tap, so the WebView still handles it.
            val hitTestResult = web_view.hitTestResult

            //hitTestResult可获得当前点击区域的类型和URL
            if ((hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) && !TextUtils.isEmpty(hitTestResult.extra)) {
                // extra = 图片地址
            }
            return false
        }
    }

    override fun finish() {
        super.finish()
    }

    public override fun onBackPressed() {
        LogUtil.show("==web_view.canGoBack():" + web_view.canGoBack() + "========", "webview")
        // Back first steps through the WebView history, and only with no history left does it
        // leave the screen.
        if (web_view.canGoBack()) {
            web_view.goBack()
        } else {
            super.onBackPressed() //一般是finish
        }
    }

    override fun getLayoutId(): Int = R.layout.common_activity_web_view
}
