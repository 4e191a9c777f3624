package lorvato.hzy.app.mine

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector

import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import java.util.Random

import androidx.core.app.ActivityCompat

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BangzhuActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity, title: String = "帮助") {
            // Stops here when the caller is not logged in, so the activity is never opened without
            // a login.
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(
                Intent(mContext, BangzhuActivity::class.java)
                    .putExtra("title", title)
            )
        }
    }

    private var title = ""
    override fun getLayoutId(): Int {
        return R.layout.mine_activity_bangzhu
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title extra is read before super.onCreate, so it is already set when the base class
        // runs initView and the header shows it; a missing extra keeps the empty string.
        intent.getStringExtra("title")?.let {
            title = it
        }
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        setLengthFilter(
            findViewById(R.id.yijian_edit_layout),
            500,
            findViewById(R.id.yijian_edit),
            findViewById(R.id.text_num_tip)
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Repeated fast taps are dropped, so one tap sends at most one request.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val text = findViewById<EditTextApp>(R.id.yijian_edit).text.toString()
            // Empty text stops the submit with a toast; text of only spaces is not empty and still
            // goes through.
            if (text.isEmpty()) {
                mContext.showToast("请给我们留言")
                return@setOnClickListener
            }
            requestUpdateData()
        }
        // Picks one of the two image URLs at random each time the screen is built; the save button
        // reuses the same s, so it always saves the image that is shown.
        val s = if (Random().nextInt(2) == 0)
            "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889"
        else
            "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
        findViewById<ImageView>(R.id.wx_tip_img).setImageURLRound(s, AppUtil.dp2px(12F), true)
        findViewById<TextViewApp>(R.id.baocun_xiangce_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // When storage write permission is already granted the image is saved at once;
            // otherwise the permission request saves it only from grantPermission.
            if (ActivityCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                //已经有权限了
                savePhoto(s)
            } else {
                //申请权限
                ModuleUtil.requestPermissions(
                    mContext,
                    object : BasePermission {
                        override fun grantPermission(name: String) {
                            //获取申请权限结果后，执行的动作(这里是保存图片)
                            savePhoto(s)
                        }

                        override fun deniedAskPermission(name: String) {
                            PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                        }

                        // Both denial paths show the same dialog telling the user to enable
                        // storage access in the app settings.
                        override fun deniedNoAskPermission(name: String) {
                            PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                        }
                    },
                    "保存图片，需要访问 \"手机存储权限\"",
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
        initData()
    }

    fun savePhoto(url: String) {
        ImageDownloadUtil.saveImageToGallery(mContext, url)
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Retry does the same as the first load: show the loading state and request again.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    private fun setLengthFilter(
        contentEditLayout: View,
        length: Int,
        contentEdit: EditText,
        textNumTip: TextView
    ) { //设置编辑框限制
        // A tap anywhere on the layout clears the current focus and opens the keyboard on the edit
        // box.
        contentEditLayout.setOnClickListener {
            mContext.window.decorView.clearFocus()
            EditTextUtil.showSoft(mContext, contentEdit)
        }
        // The filter limits input to length characters and blocks emoji, so the counter never goes
        // above length, for example 500/500.
        AppUtil.setInputFilterEmoji(contentEdit, length) //输入框负责
        textNumTip.text = "0/$length" //提示文字负责
        // The counter starts as "0/500" but is hidden; the watcher only changes its text.
        textNumTip.visibility = View.GONE
        val textChanged: LayoutTextWithContent.LayoutTextWatch =
            object : LayoutTextWithContent.LayoutTextWatch(contentEdit, true) {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    textNumTip.text = "${contentEdit.text.length}/$length"
                }
            }
        contentEdit.addTextChangedListener(textChanged)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent means nothing was returned, so the list is left as it is; this is checked
        // before the request code.
        if (data == null)
            return
        // 188 is the request code this screen checks for picker results and for PhotoSelectEvent.
        if (requestCode == 188) {
            if (resultCode == RESULT_OK) {
                val appList = PictureSelector.obtainMultipleResult(data)
                val mList = arrayListOf<PhotoListBean>()
                // Each picked item becomes a PhotoListBean that carries only its path; an empty
                // result passes an empty list.
                for (appBean in appList) {
                    val bean = PhotoListBean()
                    bean.photoPath = appBean.path
                    mList.add(bean)
                }
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(
                    mContext,
                    mList,
                    findViewById(R.id.photo_num_tip_text)
                )
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Only reacts to events stamped with this activity's own hashCode and request code 188, so
        // photo events sent for another screen or request are ignored.
        if (mContext.hashCode().toString() == event.eventType && event.requestCode == 188) {
            requestUpdateData()
        }
    }

    private fun requestUpdateData() {
        // finish runs right after the request call, without waiting for its result.
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        finish()
    }

}
