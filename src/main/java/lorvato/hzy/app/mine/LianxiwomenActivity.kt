/*
 * Builds a "contact us" screen that fetches three contact values through the same getXieyi call,
 * with types 3, 4 and 5 as the class comment lists, and shows each in its own text view. initView
 * sets up the immersive header and title, then goes through initData into requestData, which sends
 * all three requests at once with no set order between them. Each success callback fills one text
 * view and wires its copy button. Each failure goes to the shared errorInfoCommon handler. The
 * callbacks share only the activity's views and mContext.
 */
package lorvato.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

//type: 3/客服qq，4/官网，5邮箱
class LianxiwomenActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen with a plain Intent and no extras, so the screen needs no input from
         * the caller.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, LianxiwomenActivity::class.java))
        }
    }

    /**
     * Gives the base class root_layout as this screen's empty layout.
     */
    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        // Applies full-screen immersion with a margin on layout_header before the title is set on
        // that same header.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true, true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("联系我们")

        // Requests start only from initView, so they begin after the header is set up, and each
        // call to initView sends three new requests.
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        requestData()
    }

    private fun requestData() {
        // Type 3 fills the qq row; the two requests below follow the same pattern for types 4 and
        // 5.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getXieyi(3),
            mContext, this,
            object : HttpObserver<XieyiBean>(mContext) {
                override fun next(t: BaseResponse<XieyiBean>) {
                    // nextInfoCommon runs before the data check, so the common success handling
                    // happens even when data is null or the content is empty.
                    BaseRequestUtil.nextInfoCommon(mContext, this@LianxiwomenActivity, null, 1)
                    if (t.data != null) {
                        val content = t.data!!.content
                        // A null or empty content leaves qq_text as the layout defines it and
                        // gives the copy button no listener, so tapping it does nothing.
                        if (content != null && content.isNotEmpty()) {
                            findViewById<TextViewApp>(R.id.qq_text).setText(content)
                            findViewById<TextViewApp>(R.id.fuzhi_qq_text).setOnClickListener(object :
                                View.OnClickListener {
                                override fun onClick(view: View) {
                                    // Ignores a tap that isFastClick reports as too soon after the
                                    // last one, so rapid repeated taps do not copy twice.
                                    if (AppUtil.isFastClick()) {
                                        return
                                    }
                                    // The lambda captures content at response time, so it copies
                                    // the value that was shown, paired with the message "已复制".
                                    AppUtil.copy(mContext, content, "已复制")
                                }
                            })
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    // Uses the same null and 1 arguments as nextInfoCommon in next, so success and
                    // failure go through matching shared handling.
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LianxiwomenActivity,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
        // Type 4 fills the website row, with the same empty-content and fast-tap rules as the qq
        // row.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getXieyi(4), mContext, this,
            object : HttpObserver<XieyiBean>(mContext) {
                override fun next(t: BaseResponse<XieyiBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LianxiwomenActivity, null, 1)
                    if (t.data != null) {
                        val content = t.data!!.content
                        if (content != null && content.isNotEmpty()) {
                            findViewById<TextViewApp>(R.id.guanwang_text).setText(content)
                            findViewById<TextViewApp>(R.id.fuzhi_guanwang_text).setOnClickListener(object :
                                View.OnClickListener {
                                override fun onClick(view: View) {
                                    if (AppUtil.isFastClick()) {
                                        return
                                    }
                                    AppUtil.copy(mContext, content, "已复制")
                                }
                            })
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LianxiwomenActivity,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
        // Type 5 fills the email row; its response may arrive before or after the other two.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getXieyi(5),
            mContext, this, object : HttpObserver<XieyiBean>(mContext) {
                override fun next(t: BaseResponse<XieyiBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LianxiwomenActivity, null, 1)
                    if (t.data != null) {
                        val content = t.data!!.content
                        if (content != null && content.isNotEmpty()) {
                            findViewById<TextViewApp>(R.id.youxiang_text).setText(content)
                            findViewById<TextViewApp>(R.id.fuzhi_youxiang_text).setOnClickListener(object :
                                View.OnClickListener {
                                override fun onClick(view: View) {
                                    if (AppUtil.isFastClick()) {
                                        return
                                    }
                                    AppUtil.copy(mContext, content, "已复制")
                                }
                            })
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LianxiwomenActivity,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * Names the layout that holds root_layout, layout_header and the three text and copy views
     * looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.mine_activity_lianxiwomen
    }
}
