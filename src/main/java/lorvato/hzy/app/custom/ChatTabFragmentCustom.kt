/*
 * Hosts a two-tab chat screen whose pager holds a message list and a friend list, with buttons to
 * scan a code and to open search. Arguments written by newInstance are read back in onCreate, and
 * the layout is built lazily through initRootLayout, either on creation or when a visibility
 * callback finds it not yet done. Once built, each later visible hint asks the message page to
 * reload and, under MainActivity, starts the socket service. A scan started from the scan button
 * returns to onActivityResult under request code 112. There its text is either turned into a user
 * profile launch or opened as a link.
 */
package lorvato.hzy.app.custom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.google.zxing.integration.android.IntentIntegrator

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.common.SearchActivity
import lorvato.hzy.app.main.FriendListFragment
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.qrcode.MyCodeCaptureActivity
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.isNoLoginToLogin

//聊天
class ChatTabFragmentCustom:BaseFragment()
{
    /**
     * These four values are copied from the arguments in onCreate; a missing key reads back as 0
     * or false.
     */
    private var entryType:Int = 0
    private var categoryId:Int = 0
    private var objectId:Int = 0
    private var isSearch:Boolean = false
    /**
     * Cleared by the first onResume that runs after the root layout is ready.
     */
    private var isFirstResume:Boolean = true
    /**
     * The adapter, page list and both pages are only assigned in initViewpager, so any use of them
     * needs that method to have run first.
     */
    private lateinit var mAdapter:FragmentAdapter
    private val mList: ArrayList<BaseFragment> = ArrayList()
    private lateinit var mFragment2:FriendListFragment
    private lateinit var mFragment:ChatFragmentCustom
    companion object {
        /**
         * The Bundle keys here must match the ones read in onCreate, or those fields silently fall
         * back to 0 or false.
         */
        fun newInstance(entryType:Int=0,categoryId:Int=0,objectId:Int=0,isSearch:Boolean=false): ChatTabFragmentCustom {
            val fragment =
                ChatTabFragmentCustom()
            val args = Bundle()
            args.putInt("entryType",entryType)
            args.putInt("categoryId",categoryId)
            args.putInt("objectId",objectId)
            args.putBoolean("isSearch",isSearch)
            fragment.arguments = args
            return fragment
        }
    }
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_chat_tab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When no arguments were set, the fields keep their declared defaults.
        arguments?.let {
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
            objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        super.onCreateView(inflater, container, savedInstanceState)
        // Creation builds the layout right away; the visibility callbacks call initRootLayout only
        // when isInitRoot reports it has not run.
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before the view exists are ignored, since there is nothing to build or
        // refresh yet.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            // The first visible hint builds the layout; each later one reloads the message page
            // through mFragment, which exists only after initViewpager.
            if (!isInitRoot()) {
                initRootLayout()
            } else {
                //可见时再请求
                mFragment!!.requestData()
            }
            // The socket service is started on every visible hint, not just the first, whenever
            // the host is MainActivity.
            if(mContext is MainActivity)
            {
                (mContext as MainActivity).startWebSocketService()
            }
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        // Unlike setUserVisibleHint, this path only builds a missing layout; it does not reload
        // messages or start the socket service.
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }
    override fun initView(mView: View) {
        // Applies the status bar height as the second of four margin values on the placeholder
        // view; the other three are 0.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_chat_tab), 0 , AppUtil.getStatusHeight(mContext!!), 0, 0)
        mView.findViewById<TextViewApp>(R.id.quanbuyidu_text).visibility = View.GONE
        mView.findViewById<ImageButton>(R.id.saoyisao_img_chat).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                if(AppUtil.isFastClick()){
                    return
                }

                // The scanner starts only from grantPermission, so without the camera permission
                // no scan begins and no result comes back.
                ModuleUtil.requestPermissions(mContext as FragmentActivity,object :
                    BasePermission()
                {
                    override fun grantPermission(name: String) {
                        // Accepts QR codes, Data Matrix and every one-dimensional type the library
                        // lists.
                        var formats:ArrayList<String> = ArrayList()
                        formats.add(IntentIntegrator.QR_CODE)
                        formats.add(IntentIntegrator.DATA_MATRIX)
                        formats.addAll(IntentIntegrator.ONE_D_CODE_TYPES)
                        // forSupportFragment sends the result to this fragment's onActivityResult,
                        // and request code 112 must match the check there.
                        IntentIntegrator.forSupportFragment(this@ChatTabFragmentCustom)
                            .setCaptureActivity(MyCodeCaptureActivity::class.java)
                            .setDesiredBarcodeFormats(formats)
                            .setPrompt("请对准二维码")
                            .setBeepEnabled(false)
                            .setRequestCode(112)
                            .setBarcodeImageEnabled(false)
                            .initiateScan()
                    }

                    // Both denial paths show the same settings dialog.
                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity,"需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity,"需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                },"扫描二维码，需要访问 \"摄像头权限\"",Manifest.permission.CAMERA)
            }
        })

        mView.findViewById<ImageButton>(R.id.sousuo_img_chat).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                // A false return means the user is not logged in, and the search screen is not
                // opened.
                if(!isNoLoginToLogin(mContext!!,false)){
                    return
                }
                SearchActivity.newInstance(mContext!!,0,1,"搜索视频、用户、话题、直播")
            }
        })

    }
    /**
     * The count does not change the outcome: whenever the root is ready the view is set to GONE,
     * the same state initView gives it.
     */
    fun setQuanbuYiduVisibility(unReadMessageNum: Int) {
        if(!isInitRoot()){
            return
        }
        mView.findViewById<TextViewApp>(R.id.quanbuyidu_text).visibility = View.GONE
    }


    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        // The first resume after the layout is built only clears the flag; later resumes go past
        // this check.
        if (isFirstResume == true) {
            isFirstResume = false
            return
        }
    }


    private fun initViewpager()
    {
        // Clearing first keeps a repeated call from adding the pages a second time.
        mList.clear()
        // Titles are matched to pages by position, so index 0 is messages and index 1 is friends,
        // the same order as mList.
        var titleList:ArrayList<String> = ArrayList()
        titleList.add("消息")
        titleList.add("好友")

        //消息
        mFragment = ChatFragmentCustom.newInstance()
        //好友
        mFragment2 = FriendListFragment.newInstance(0)

        mList.add(mFragment)
        mList.add(mFragment2)
        //防止viewpager左右切换,重绘fragment

        mView.findViewById<ViewPager>(R.id.viewpager_chat_tab).offscreenPageLimit = mList.size
        // The child fragment manager is used because the pages live inside this fragment.
        mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
        mView.findViewById<ViewPager>(R.id.viewpager_chat_tab).adapter = mAdapter
        // This runs after the adapter is set, so the tabs can take their titles from it.
        mView.findViewById<XTabLayout>(R.id.tab_layout_chat).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_chat_tab))
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        var result = IntentIntegrator.parseActivityResult(resultCode, data)
        // Results with any other request code go to the superclass at the end.
        if (result != null && requestCode == 112) {
            try {

                // Empty contents mean either a cancelled scan or a code read from a gallery image,
                // which the capture screen returns in a "content" extra instead.
                var isCanScanGetUrl = result.contents.isNullOrEmpty()
                if(isCanScanGetUrl){
                    //取消扫描，或从相册中识别二维码
                    LogUtil.show("=====扫描结果========取消或不是直接扫描二维码,扫描的是相册中的二维码","zxing")
                    // A cancelled scan fails this check and ends with no message.
                    if(resultCode==Activity.RESULT_OK && data != null){
                        var inputStr: String? = data!!.getStringExtra("content")
                        if(inputStr.isNullOrEmpty()){
                            (mContext as Activity).showToast("未识别到二维码")
                            return
                        }

                        LogUtil.show("=====相册 二维码扫描结果========="+inputStr,"zxing")
                        var scanUri:Uri? = null
                        // The "http" prefix also matches "https".
                        if(inputStr!!.startsWith("http")){
                            //http等的浏览器地址格式,需要先解析下
                            var temp:Uri = Uri.parse(inputStr)
                            var puffScan = temp.getQueryParameter("lorvato")
                            if(!puffScan.isNullOrEmpty() && puffScan!!.startsWith("lorvato://")){
                                LogUtil.show("=====相册 二维码扫描结果===lorvato======"+puffScan,"zxing")
                                var temp2:Uri = Uri.parse(puffScan)
                                var objectId = temp2.getQueryParameter("objectId")
                                LogUtil.show("==objectId==="+objectId+"===scheme="+temp2.scheme+"===host====="+temp2.host+"=port==="+temp2.port+"==path==="+temp2.path+"==query==="+temp2.query,"zxing")
                                //都不能为空
                                if(!objectId.isNullOrEmpty() && objectId!="0"){
                                    //比较下,是不是自己的二维码
                                    if(objectId.toString()==getUserId(mContext!!).toString()){
                                        //对比一下用户，是自己的二维码
                                        LogUtil.show("====这是自己的二维码,待处理","zxing")
                                        // A non-numeric objectId makes toInt throw, and the outer
                                        // catch only prints the trace, so no toast is shown.
                                        UserInfoActivity.newInstance(mContext!!,objectId.toInt())
                                    }else{
                                        //他人的二维码
                                        LogUtil.show("====这是其他人的二维码,待处理","zxing")
                                        UserInfoActivity.newInstance(mContext!!,objectId.toInt())
                                    }
                                }else{
                                    (mContext as Activity).showToast("无效二维码")
                                }

                            }else{
                                // An http link without a valid nested lorvato URI is opened as is
                                // by whatever app handles ACTION_VIEW.
                                scanUri = Uri.parse(inputStr)
                                try {
                                    startActivity(Intent(Intent.ACTION_VIEW, scanUri))
                                    mContext!!.overridePendingTransition(
                                          R.anim.push_bottom_in,
                                        R.anim.push_bottom_no
                                    )
                                } catch (e: Exception) {
                                    try {
                                        LogUtil.show("无效或链接地址错误","zxing")
                                        (mContext as Activity).showToast("无效二维码")
                                    }catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }else{
                            // Text that is not an http link is still parsed and sent to
                            // ACTION_VIEW, so the outcome depends on its scheme and on the
                            // installed apps.
                            var tempUri:Uri = Uri.parse(inputStr)
                            try {
                                startActivity(Intent(Intent.ACTION_VIEW, tempUri))
                                mContext!!.overridePendingTransition(
                                    R.anim.push_bottom_in,

                                    R.anim.push_bottom_no
                                )
                            } catch (e: Exception) {
                                try {
                                    LogUtil.show("无效或链接地址错误","zxing")
                                    (mContext as Activity).showToast("无效二维码")
                                }catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }else{
                    // A camera scan follows the same rules as the gallery path above, but reads
                    // result.contents.
                    LogUtil.show("=====扫描结果========="+result.contents,"zxing")
                    //扫描二维码成功
                    if(result.contents.startsWith("http")){
                        //http等的浏览器地址格式,需要先解析下
                        var temp:Uri = Uri.parse(result.contents)
                        var puffScan = temp.getQueryParameter("lorvato")
                        if(!puffScan.isNullOrEmpty() && puffScan!!.startsWith("lorvato://")){
                            LogUtil.show("=====二维码扫描结果===kaixinguo======"+puffScan,"zxing")
                            var temp2:Uri = Uri.parse(puffScan)
                            var objectId = temp2.getQueryParameter("objectId")
                            LogUtil.show("==objectId==="+objectId+"===scheme="+temp2.scheme+"===host====="+temp2.host+"=port==="+temp2.port+"==path==="+temp2.path+"==query==="+temp2.query,"zxing")
                            //都不能为空
                            if(!objectId.isNullOrEmpty() && objectId!="0"){
                                //比较下,是不是自己的二维码
                                if(objectId.toString()==getUserId(mContext!!).toString()){
                                    //对比一下用户，是自己的二维码
                                    LogUtil.show("====这是自己的二维码,待处理","zxing")
                                    UserInfoActivity.newInstance(mContext!!,objectId.toInt())

                                }else{
                                    //他人的二维码
                                    LogUtil.show("====这是其他人的二维码,待处理","zxing")
                                    UserInfoActivity.newInstance(mContext!!,objectId.toInt())

                                }
                            }else{
                                (mContext as Activity).showToast("无效二维码")
                            }
                        }else{
                            try {
                                // The outer parsed link is opened unchanged when it lacks a valid
                                // "lorvato" parameter.
                                startActivity(Intent(Intent.ACTION_VIEW, temp))
                                mContext!!.overridePendingTransition(
                                    R.anim.push_bottom_in,
                                    R.anim.push_bottom_no
                                )
                            } catch (e: Exception) {
                                try {
                                    LogUtil.show("无效或链接地址错误","zxing")
                                    (mContext as Activity).showToast("无效二维码")
                                }catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }
                    }else{
                        // Non-http contents, such as plain text, are passed to ACTION_VIEW, and
                        // the invalid-code toast is shown if nothing can open them.
                        var zuizhongUrl = Uri.parse(result.contents)
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, zuizhongUrl))
                            mContext!!.overridePendingTransition(
                                R.anim.push_bottom_in,
                                R.anim.push_bottom_no
                            )
                        } catch (e: Exception) {
                            try {
                                LogUtil.show("无效或链接地址错误","zxing")
                                (mContext as Activity).showToast("无效二维码")
                            }catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

            }catch (e:Exception){
                e.printStackTrace()

            }
        }else{
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
