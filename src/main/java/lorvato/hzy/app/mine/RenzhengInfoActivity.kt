/*
 * Loads the current user's own profile and shows the status of six verification types, each as a
 * pair of views where one is shown and the other hidden. initView sets up the header and then
 * calls initData, which shows the loading state and sends the request. A successful reply goes to
 * initViewData, which sets the visibility pairs and binds a click handler to each row. retry and
 * the UpdateUserInfoEvent handler send the same request again, so the page refreshes after the
 * user's info changes.
 */
package lorvato.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.fragment.app.FragmentActivity

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.ViewPagerListActivity

import kotlinx.android.synthetic.main.mine_activity_renzheng_info.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 认证中心
class RenzhengInfoActivity : AppBaseActivity() {
    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_renzheng_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        // Sets the immersive full-screen bar with layout_header as the margin target before the
        // title is set.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true,true)
        layout_header.setTitle("认证中心")

        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        // The loading state is shown before each user-started load; event-driven reloads skip it.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Runs on the main thread, so requestData and the view updates it triggers are made from the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun eventInfo(event: UpdateUserInfoEvent) {
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfoMine(), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            // The common success handling runs first, then the views are bound only when data is
            // present; a null data field leaves the screen unchanged.
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@RenzhengInfoActivity, null)
                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String) {
                // Errors go to the shared handler with the message, so this activity adds no error
                // handling of its own.
                BaseRequestUtil.errorInfoCommon(mContext, this@RenzhengInfoActivity, errorInfo, null)
            }

        })

    }

    private fun initViewData(mInfo: PersonInfoBean) {

        // Any nonzero flag counts as verified: 1 shows the verified view and hides the other, 0
        // does the reverse, so exactly one view of each pair is visible.
        shimingrenzheng_yirenz.visibility = if (mInfo.isRealNameAuth != 0) VISIBLE else GONE
        shimingrenzheng_qurenz.visibility = if (mInfo.isRealNameAuth != 0) GONE else VISIBLE

        zhenrenrenzheng_yirenz.visibility = if (mInfo.isRealPersonAuth != 0) VISIBLE else GONE
        zhenrenrenzheng_qurenz.visibility = if (mInfo.isRealPersonAuth != 0) GONE else VISIBLE

        shoujirenzheng_yirenz.visibility = if (mInfo.isPhoneAuth != 0) VISIBLE else GONE
        shoujirenzheng_qurenz.visibility = if (mInfo.isPhoneAuth != 0) GONE else VISIBLE

        xuelirenzheng_yirenz.visibility = if (1 != 0) GONE else VISIBLE
        xuelirenzheng_qurenz.visibility = if (1 != 0) VISIBLE else GONE

        cheliangrenzheng_yirenz.visibility = if (1 != 0) GONE else VISIBLE
        cheliangrenzheng_qurenz.visibility = if (1 != 0) VISIBLE else GONE

        fangchanrenzheng_yirenz.visibility = if (1 != 0) GONE else VISIBLE
        fangchanrenzheng_qurenz.visibility = if (1 != 0) VISIBLE else GONE


        // Handlers are set again on every refresh; setOnClickListener replaces the earlier
        // listener, so they do not pile up.
        shimingrenzheng_tip_layout.setOnClickListener {
            // Repeated taps within the fast-click window are ignored, which keeps a second screen
            // from opening.
            if (AppUtil.isFastClick()) return@setOnClickListener
            //实名认证
            UploadInfoActivity.newInstance(mContext as FragmentActivity, "实名认证")
        }

        zhenrenrenzheng_tip_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            //真人认证
            ZhenrenRenzhengTipActivity.newInstance(mContext as Context)
        }

        shoujirenzheng_tip_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            //手机号认证

        }

        xuelirenzheng_tip_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            //学历认证
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_XUELI_RENZHENG_INFO, "学历认证")
        }

        cheliangrenzheng_tip_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            //车辆认证
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_CHELIANG_RENZHENG_INFO, "车辆认证")
        }

        fangchanrenzheng_tip_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            //房产认证
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_FANGCHAN_RENZHENG_INFO, "房产认证")
        }
    }

    companion object{
        /**
         * Starts the activity directly with no extras instead of returning an instance.
         */
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, RenzhengInfoActivity::class.java)
            mContext.startActivity(intent)
        }
    }

}
