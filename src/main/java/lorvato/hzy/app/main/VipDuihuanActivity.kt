/*
 * Lets the user enter a redemption code. As the text changes, a validity tip and a membership
 * label appear once the input reaches ten characters and hide again when it is shorter. The
 * confirm button rejects empty input with a toast and otherwise closes the screen.
 */
package lorvato.hzy.app.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutTextWithContent

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

import kotlinx.android.synthetic.main.main_activity_duihuan_vip.*

class VipDuihuanActivity : AppBaseActivity() {
    companion object{
        fun newInstance(mContext: Context){
            mContext.startActivity(Intent(mContext,VipDuihuanActivity::class.java))
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout as LinearLayout
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        layout_header.setTitle("兑换码")

        // Both labels start INVISIBLE rather than GONE, so they keep their space and the layout
        // does not shift when they appear.
        youxiao_duihuanma_tip_text.visibility=View.INVISIBLE
        huiyuan_type_text.visibility=View.INVISIBLE
        duihuanma_edit.addTextChangedListener(object :LayoutTextWithContent.LayoutTextWatch(duihuanma_edit,true){
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Only the length is checked. A 9-character entry hides both labels, and a
                // 10-character one shows them with fixed plan text.
                if(s!=null&&s.length>=10){
                    youxiao_duihuanma_tip_text.visibility=View.VISIBLE
                    huiyuan_type_text.visibility=View.VISIBLE
                    huiyuan_type_text.setText("1个月全能会员")
                }else{
                    youxiao_duihuanma_tip_text.visibility=View.INVISIBLE
                    huiyuan_type_text.visibility=View.INVISIBLE
                }
            }
        })

        confirm_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A quick repeat tap is dropped before the empty check.
                if (AppUtil.isFastClick()) {
                    return
                }
                // isNullOrEmpty counts whitespace as content, so a code of only spaces passes this
                // check.
                if(duihuanma_edit.text.isNullOrEmpty()){
                    (mContext as Activity).showToast("请输入兑换码")
                    return
                }
                // The screen is closed only when the input is non-empty.
                finish()
            }
        })
    }
    override fun onResume() {
        super.onResume()
    }
    override fun getLayoutId(): Int {
        return R.layout.main_activity_duihuan_vip
    }
}
