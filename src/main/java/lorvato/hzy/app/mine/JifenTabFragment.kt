/*
 * Shows the user's points balance, with links to the details list, the exchange record, the
 * withdrawal screen and the exchange screen, and keeps the balance current by re-fetching the user
 * profile. initView first shows the balance stored by getBanlanceJifen. requestData then calls
 * userInfoMine, saves the profile and the new pointsBalance, and rewrites the same text view.
 * requestData runs from initData, from each onResume after the first, and on any
 * UpdateUserInfoEvent once the root is initialized.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getBanlanceJifen
import hzy.app.networklibrary.util.setBanlanceJifen
import hzy.app.networklibrary.util.getUserSex
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.common.ViewPagerListActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JifenTabFragment : BaseFragment() {
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /** 入口 **/
    private var entryType = ENTRY_TYPE_NORMAL

    private var isSearch = false

    /**
     * Stays true until the first onResume that passes the isInitRoot check, so only later resumes
     * trigger a re-fetch.
     */
    private var isFirstResume = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments entryType stays ENTRY_TYPE_NORMAL and isSearch stays false; a missing
        // key reads as 0 or false.
        arguments?.let {
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility callbacks may arrive before the view exists, so the root is built only after
        // isInitView is true, and only while it is user-visible and not yet built.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        viewSetLayoutParamsMarginLinear(
            mView.findViewById<View>(R.id.view_temp_dongtai_tab),
            0, AppUtil.getStatusHeight(mContext), 0, 0
        )
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("积分")

        // Shows the stored balance straight away, before any network reply, so the screen is not
        // blank while userInfoMine is pending.
        mView.findViewById<TextViewApp>(R.id.jifenyue_text).text = AppUtil.formatPrice(
            mContext.getBanlanceJifen()
        )

        mView.findViewById<TextViewApp>(R.id.jifenmingxi_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Each handler drops a tap that AppUtil.isFastClick reports as too soon, so a
                // quick double tap opens only one screen.
                if (AppUtil.isFastClick()) {
                    return
                }
                ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_JIFEN_MINGXI_TAB)
            }
        })

        mView.findViewById<TextViewApp>(R.id.duihuanjilu_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_JIFEN_DUIHUAN_TAB)
            }
        })

        mView.findViewById<TextViewApp>(R.id.jifentixian_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Passes the balance stored at click time, which is the value from the last
                // successful requestData or, before that, the one stored earlier.
                JifenTixianActivity.newInstance(
                    mContext,
                    mContext.getBanlanceJifen()
                )
            }
        })

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ViewPagerListActivity.newInstance(
                    mContext,
                    ViewPagerListActivity.SHOW_TYPE_JIFEN_DUIHUAN,
                    "积分兑换"
                )
            }
        })
    }

    override fun initData() {
        requestData()
    }

    /**
     * EventBus delivers this on the main thread, which the view updates made in requestData
     * require; before the root is built it returns, because requestData writes into views of
     * mView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfoMine(),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // The shared success handling runs before the data check, so it also runs when
                    // data is null.
                    BaseRequestUtil.nextInfoCommon(mContext, this@JifenTabFragment, null, 1)
                    val data = t.data
                    // When data is null nothing is saved and every view keeps its current state.
                    if (null != data) {
                        mContext.setUserInfo(data)

                        // The balance is stored as well as shown, so later initView calls and the
                        // withdrawal click read the fresh value.
                        mContext.setBanlanceJifen(data.pointsBalance)
                        mView.findViewById<TextViewApp>(R.id.jifenyue_text).text =
                            AppUtil.formatPrice(data.pointsBalance)

                        // In DEBUG builds withdrawal is always shown. Otherwise it is shown only
                        // when getUserSex() returns 1, so 0 or 2 hides it with GONE. Until a reply
                        // with data arrives, the view keeps its state from the layout.
                        if (LogUtil.DEBUG) {
                            mView.findViewById<TextViewApp>(R.id.jifentixian_text).visibility =
                                View.VISIBLE
                        } else {
                            mView.findViewById<TextViewApp>(R.id.jifentixian_text).visibility =
                                if (mContext.getUserSex() == 1) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                        }
                    }
                }

                // On failure only the shared error handling runs, and the balance text keeps the
                // stored value shown by initView.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@JifenTabFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        // Example: on the first resume isFirstResume is true, so there is no fetch and the flag is
        // cleared. On returning from the withdrawal screen the next resume calls requestData and
        // refreshes the balance.
        if (!isFirstResume) {
            requestData()
        }

        isFirstResume = false
    }

    companion object {
        /** 默认入口 **/
        const val ENTRY_TYPE_NORMAL = 0

        /**
         * Both defaults give a plain entry: entryType 0 equals ENTRY_TYPE_NORMAL and isSearch is
         * false.
         */
        fun newInstance(entryType: Int = 0, isSearch: Boolean = false) =
            JifenTabFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                    putBoolean("isSearch", isSearch)
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_jifen_tab
    }
}
