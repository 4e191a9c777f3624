/*
 * Shows a server-provided text document chosen by a numeric type, with the screen title taken from
 * the intent extras. newInstance passes the type and title, and onCreate reads both before the
 * base setup. initView sets the header and shows the loading state, then requests getXieyi with
 * the type; retry repeats the same request. The returned content is rendered into xieyi_text
 * through HtmlUtil. A missing body, empty content or a failed request shows the no-data view,
 * whose text is the zanwu_tip_str string followed by the title.
 */
package lorvato.hzy.app.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.html.HtmlUtil
import kotlinx.android.synthetic.main.common_activity_xieyi.*

/**
 * 协议说明
 */
class XieyiActivity : AppBaseActivity() {

    private var title = ""
    private var type = 0

    companion object {
        /**
         * The values are sent unchanged as the request type. Several names share one value (3, 4,
         * 5, 7, 8, 11, 12 and 13 each appear twice), so either name of a pair fetches the same
         * document.
         */
        const val TYPE_UPDATE = -10

        const val TYPE_XIEYI_PERSON = 0

        //隐私政策
        const val TYPE_XIEYI_YINSI = 1

        const val TYPE_XIEYI_SHENHEGUIZE = 2
        const val TYPE_XIEYI_KEFU_QQ = 3
        const val TYPE_XIEYI_SHIPIN_XIEYI = 3
        const val TYPE_XIEYI_CHONGZHI_XIEYI = 4
        const val TYPE_XIEYI_GUANWANGDIZHI = 4
        const val TYPE_XIEYI_KEFU_YOUXIANG = 5
        const val TYPE_XIEYI_LIANXI_SHIXIANG = 5
        const val TYPE_XIEYI_ZHIBO = 6
        const val TYPE_JIANGLI_LIANMENG_GUIZE = 7
        const val TYPE_XIEYI_JIAZU_JIESHAO_TIP = 7
        const val TYPE_XIEYI_YAOQING_HAOYOU = 8
        const val TYPE_XIEYI_ZHIBO_GUIFAN = 8
        const val TYPE_XIEYI_CHONGZHI = 9
        const val TYPE_XIEYI_PINGTAI_XINGWEIGUIFAN = 10
        const val TYPE_XIEYI_GERENXINXI_QINGDAN = 11
        const val TYPE_XIEYI_ZIZHI_PHOTO = 11
        const val TYPE_XIEYI_DISANFANG_QINGDAN = 12
        const val TYPE_XIEYI_FENSITUAN_TEQUAN = 12
        const val TYPE_XIEYI_ERTONG_XINXI_BAOHU = 13
        const val TYPE_XIEYI_HUIYUAN_SHUOMING = 13
        const val TYPE_XIEYI_HUIYUAN_JIAGE_SHUOMING = 14
        const val TYPE_XIEYI_HUIYUAN_FUWU = 15

        fun newInstance(mContext: Context, type: Int, title: String) {
            mContext.startActivity(
                Intent(mContext, XieyiActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("type", type))
        }

        const val XIEYI_H5_URL = "http://203.0.113.10:8080/kxg_agreement.html"
    }

    //显示空数据
    override fun getEmptyLayout(): View = root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title") ?: ""
        // A missing type extra defaults to 0, the same value as TYPE_XIEYI_PERSON.
        type = intent.getIntExtra("type", 0)
        super.onCreate(savedInstanceState)
    }

    override fun startFloatView(): Boolean =
        mContext.isLoginOnly

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp_xieyi, true, false)

        layout_header.setTitle(title)

        initData()
    }

    private fun initData() {
        showEmptyLoading()
        requestData(type)
    }

    override fun retry() {
        showEmptyLoading()
        // Shows the loading state again and reissues the request with the same stored type.
        requestData(type)
    }

    private fun requestData(type: Int) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getXieyi(type), mContext, this,
            object : HttpObserver<XieyiBean>(mContext) {
                override fun next(t: BaseResponse<XieyiBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@XieyiActivity, null)
                    // run returns initViewData's Unit, which is never null, so the elvis branch
                    // runs only when t.data is null.
                    t.data?.run {
                        initViewData(this.content)
                    } ?: showEmptyNoDataView("${getString(R.string.zanwu_tip_str)}$title")
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@XieyiActivity, null)
                    showEmptyNoDataView("${getString(R.string.zanwu_tip_str)}$title")
                }
            })
    }

    private fun initViewData(info: String?) {
        // Null content is rendered as "" before the empty check, so the text view is always set
        // before the no-data view may cover it.
        xieyi_text.text = HtmlUtil.setTextLinkOpenByWebView(mContext, info ?: "", xieyi_text, false)

        if (info.isNullOrEmpty()) {
            showEmptyNoDataView("${getString(R.string.zanwu_tip_str)}$title")
        }
    }

    override fun getLayoutId(): Int = R.layout.common_activity_xieyi
}
