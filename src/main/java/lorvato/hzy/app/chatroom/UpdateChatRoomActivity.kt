package lorvato.hzy.app.chatroom

import android.os.Bundle
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.isNoLoginToLogin

/**
 *
 * 描述：修改房间
 *
 */
class UpdateChatRoomActivity : AppBaseActivity() {
    companion object {

        fun newInstance(mContext: BaseActivity, objectId:Int) {
            // Starts nothing when isNoLoginToLogin returns false, so the screen never opens for
            // that case.
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(
                Intent(mContext, UpdateChatRoomActivity::class.java)
                    .putExtra("objectId",objectId)
            )
        }
    }

    private var objectId: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_update_chatroom
    }

    override fun getEmptyLayout(): View {
        return (findViewById(R.id.root_layout) as LinearLayout)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra is read before super.onCreate so objectId is already set when the base class
        // runs its setup; a missing extra keeps the default 0.
        objectId = intent.getIntExtra("objectId",objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }


    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById(R.id.layout_header),
            true,
            false
        )

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("房间设置")

        // This counter shows brackets, e.g. "(5/20)", while the two 50-character fields below show
        // "5/50" without them.
        findViewById<TextViewApp>(R.id.content_num_tip_text).setText(String.format("(0/%s)", 20))
        // The length filter and the counter both use 20; change them together or the counter will
        // show a limit the field does not enforce.
        AppUtil.setLengthInputFilter(findViewById(R.id.content_edit), 20)
        findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object :
            LayoutTextWithContent.LayoutTextWatch(findViewById(R.id.content_edit), true) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (findViewById<EditTextApp>(R.id.content_edit).text.isNullOrEmpty()) {
                    findViewById<TextViewApp>(R.id.content_num_tip_text).setText(String.format("(0/%s)", 20))
                } else {
                    var length: Int = findViewById<EditTextApp>(R.id.content_edit).text.length
                    findViewById<TextViewApp>(R.id.content_num_tip_text).setText(String.format("(%s/%s)", length, 20))
                }
            }
        })

        findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).setText(String.format("0/%s", 50))
        // Same 50 limit as the counter text just above; keep both values in step.
        AppUtil.setLengthInputFilter(findViewById(R.id.huanyingyu_edit), 50)
        findViewById<EditTextApp>(R.id.huanyingyu_edit).addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(findViewById(R.id.huanyingyu_edit),true) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (findViewById<EditTextApp>(R.id.huanyingyu_edit).text.isNullOrEmpty()) {
                    findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).setText(String.format("0/%s", 50))
                } else {
                    var length: Int = findViewById<EditTextApp>(R.id.huanyingyu_edit).text.length
                    findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).setText(String.format("$length/%s", 50))
                }
            }
        })

        findViewById<TextViewApp>(R.id.gonggao_num_tip_text).setText(String.format("0/%s", 50))
        // Same 50 limit as the counter text just above; keep both values in step.
        AppUtil.setLengthInputFilter(findViewById(R.id.gonggao_edit), 50)
        findViewById<EditTextApp>(R.id.gonggao_edit).addTextChangedListener(object :
            LayoutTextWithContent.LayoutTextWatch(findViewById(R.id.gonggao_edit),true) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (findViewById<EditTextApp>(R.id.gonggao_edit).text.isNullOrEmpty()) {
                    findViewById<TextViewApp>(R.id.gonggao_num_tip_text).setText(String.format("0/%s", 50))
                } else {
                    var length: Int = findViewById<EditTextApp>(R.id.gonggao_edit).text.length
                    findViewById<TextViewApp>(R.id.gonggao_num_tip_text).setText(String.format("$length/%s", 50))
                }
            }
        })


        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Drops repeated taps reported by isFastClick so one press sends at most one
                // update request.
                if (AppUtil.isFastClick()) return

                val nameStr: String = findViewById<EditTextApp>(R.id.content_edit).text.toString()
                // Only the name field is screened with MinganciUtil; the welcome and notice texts
                // go through unchecked.
                if (MinganciUtil.isContainMinganci(mContext, nameStr)) {
                    mContext.showToast("名称含违禁内容请重新输入")
                    return
                }
                requestUpdateData()
            }
        })

        initData()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Shows the loading state again before reloading, the same steps initData takes.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
    }

    private fun initViewData(info: DataInfoBean) {
        findViewById<EditTextApp>(R.id.content_edit).setText(info.name?:"")
        // Moving the cursor is posted to run after setText has been applied; the offset is the
        // name length, e.g. 6 for a six-character name, with a null name giving 0.
        findViewById<EditTextApp>(R.id.content_edit).post(object : Runnable {
            override fun run() {
                findViewById<EditTextApp>(R.id.content_edit).setSelection((info.name?:"").length)
            }
        })
    }

    private fun requestUpdateData() {
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
    }
}
