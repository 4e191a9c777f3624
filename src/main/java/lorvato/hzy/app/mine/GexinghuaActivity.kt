package lorvato.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getGexinghuaXuanxiang
import hzy.app.networklibrary.util.setGexinghuaXuanxiang

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import kotlinx.android.synthetic.main.setting_activity_gexinghua.*

class GexinghuaActivity : AppBaseActivity() {

    private var isFirstResume = true

    override fun getLayoutId(): Int = R.layout.setting_activity_gexinghua

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, GexinghuaActivity::class.java))
        }
    }

    override fun getEmptyLayout(): View? = root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        // The read result is discarded; the stored value is overwritten just below.
        getGexinghuaXuanxiang(mContext)
        tuisong_tb.isChecked
        //保存开关状态
        setGexinghuaXuanxiang(mContext, tuisong_tb.isChecked)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, false)
        layout_header.setTitle("个性化选项")

        // The switch starts from the stored value each time the view is built.
        tuisong_tb.isChecked = getGexinghuaXuanxiang(mContext)

    }


}
