package lorvato.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getMessageNotify
import hzy.app.networklibrary.util.setMessageNotify

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

import kotlinx.android.synthetic.main.mine_activity_xiaoxitixing_shezhi.*

class XiaoxiTixingShezhiActivity : AppBaseActivity(){
    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(
                Intent(mContext, XiaoxiTixingShezhiActivity::class.java)
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_xiaoxitixing_shezhi
    override fun getEmptyLayout(): View = root_layout
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)
        //标题
        layout_header.setTitle("消息提醒设置")

        xiaoxitixing_tip_img.isSelected = getMessageNotify(mContext)
        xiaoxitixing_tip_img.setOnClickListener {
            xiaoxitixing_tip_img.isSelected =!xiaoxitixing_tip_img.isSelected
            setMessageNotify(mContext,xiaoxitixing_tip_img.isSelected)
        }
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
