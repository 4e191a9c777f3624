package lorvato.hzy.app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil

import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.mine.InputYaoqingmaDialogFragment
import kotlinx.android.synthetic.main.login_activity_login_deal.*

class LoginDealActivity : AppBaseActivity() {

    //进入类型   4、5、6、7
    private var entryType = 0
    private var title = ""

    //处理类型
    private var dealType = 0
    private var inputPhone = ""

    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()

    companion object {
        // The inputPhone parameter defaults to an empty string, so callers that have no phone
        // number can leave it out.
        fun newInstance(mContext: Context, title: String, entryType: Int, dealType: Int, inputPhone: String = "") {
            mContext.startActivity(Intent(mContext, LoginDealActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("title", title)
                    .putExtra("dealType", dealType)
                    .putExtra("inputPhone", inputPhone))
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun startFloatView(): Boolean {
        // The floating view is started only when isLoginOnly is true.
        return mContext.isLoginOnly
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // If the extra is absent, the current value of 0 is kept, and 0 matches no branch in
        // initViewpager.
        dealType = intent.getIntExtra("dealType", dealType)
        entryType = intent.getIntExtra("entryType", entryType)
        // A missing title becomes an empty string, so the header never gets null.
        title = intent.getStringExtra("title").orEmpty()
        inputPhone = intent.getStringExtra("inputPhone").orEmpty()
        // Extras are read before super.onCreate because the base class may call initView from it,
        // and initView uses title and entryType.
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int = R.layout.login_activity_login_deal

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp_login_deal, true, false)
        layout_header.setTitle(title)
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        mList.clear()
        // Each entry type puts exactly one page in mList. Any other value leaves the list empty,
        // so the pager shows no page.
        when (entryType) {
            4 -> {
                mList.add(LoginFragmentByUpdatePwd.newInstance(entryType))
            }
            5, 6 -> {
                mList.add(LoginFragmentByBindPhone.newInstance(entryType))
            }
            7 -> {
                // The invite-code action is set up here but stays hidden, so its click handler
                // runs only if something else makes it visible.
                layout_header.fabiaoText.visibility = View.GONE
                layout_header.fabiaoText.text = "填写邀请码"
                layout_header.fabiaoText.setTextColor(resources.getColor(R.color.main_color))
                layout_header.fabiaoText.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // This ignores repeated taps so a quick double tap can't open two
                        // invite-code dialogs.
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        InputYaoqingmaDialogFragment.newInstance("填写邀请码",
                                "输入邀请码", "")
                                .setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick(content: String) {
                                        requestBindYaoqingma(content)
                                    }
                                })
                                .show(mContext.supportFragmentManager, InputYaoqingmaDialogFragment::class.java.name)
                    }
                })
                mList.add(BaseInfoFragment.newInstance(entryType))
            }
            else -> {

            }
        }
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        // Keeping every page alive means switching pages never recreates a fragment. For the one
        // page built above this is a limit of 1.
        viewpager.offscreenPageLimit = mList.size
        viewpager.adapter = mAdapter
    }


    private fun initData() {

    }

    internal fun requestBindYaoqingma(recodeCode: String) {
    }

}
