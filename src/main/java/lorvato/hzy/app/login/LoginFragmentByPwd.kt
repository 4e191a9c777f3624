package lorvato.hzy.app.login

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getInputPhone
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setInputPhone
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment

class LoginFragmentByPwd : BaseFragment() {
    private var entryType = 0

    companion object {

        /**
         * The entry type goes through arguments so it survives fragment re-creation; onCreate
         * reads it back, defaulting to 0 if missing.
         */
        fun newInstance(entryType: Int): LoginFragmentByPwd {
            var pwd = LoginFragmentByPwd()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            pwd.arguments = bundle
            return pwd
        }
    }

    private var isUserApi: Boolean = true

    override fun getLayoutId(): Int {
            return R.layout.login_fragment_login_by_pwd
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    override fun getEmptyLayout(): View {
            return mView.findViewById<FrameLayout>(R.id.root_layout)
        }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()) {

        } else {

        }
    }

    /**
     * Root layout is built lazily: either here when the fragment becomes visible after its view
     * exists, or in onCreateView if already visible; isInitRoot stops a second build.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before onCreateView, when mView is not ready.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        //监听输入框变化
        setTextWatch(mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.confirm_text), mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.pwd_edit))
        setTextWatch(mView.findViewById(R.id.pwd_edit), mView.findViewById(R.id.confirm_text), mView.findViewById(R.id.phone_edit), mView.findViewById(R.id.pwd_edit))
        //设置上次登录的手机号
        mView.findViewById<EditTextApp>(R.id.phone_edit).setText(mContext.getInputPhone())
        // Cursor goes to the end of the restored phone, e.g. a stored 11-digit number puts it at
        // index 11.
        mView.findViewById<EditTextApp>(R.id.phone_edit).setSelection(mContext.getInputPhone().length)
        mView.findViewById<LinearLayout>(R.id.forget_pwd_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The typed phone is saved so the reset-password screen can prefill it through
                // getInputPhone.
                mContext.setInputPhone(mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString())
                LoginDealActivity.newInstance(mContext, getString(R.string.chongshemima_str), 4, 1)
            }
        })
        mView.findViewById<TextViewApp>(R.id.register_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                LoginLayoutActivity.newInstance(mContext, 3, 1)
            }
        })
        mView.findViewById<ImageButton>(R.id.pwd_eye).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Toggling selected state drives both the eye icon and which transformation is
                // used; selected means plain text.
                mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected = !mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected
                val text = mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
                if (mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected) {
                    mView.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    // Changing the transformation resets the cursor, so it is put back at the end
                    // of the text.
                    mView.findViewById<EditTextApp>(R.id.pwd_edit).setSelection(text.length)
                } else {
                    mView.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod = PasswordTransformationMethod.getInstance()
                    mView.findViewById<EditTextApp>(R.id.pwd_edit).setSelection(text.length)
                }
            }
        })
        mView.findViewById<TextViewApp>(R.id.other_login_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                mContext.finish()
            }
        })
        //登录
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                //校验手机号码和密码
                if (mView.findViewById<LinearLayout>(R.id.phone_layout).visibility == View.VISIBLE) {
                    val phone = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()

                    if (!AppUtil.isPhoneNo(phone)) {
                        mContext.showToast(getString(R.string.shuru_zhengque_shoujihao_str))
                        return
                    }
                }
                if (mView.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility == View.VISIBLE) {
                    val pwd = mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
                    // Only a minimum length of 6 is checked here; the input filter below caps
                    // length at 50 and restricts characters, so a password reaching the request is
                    // 6 to 50 chars.
                    if (pwd.length < 6) {
                        mContext.showToast(getString(R.string.shuru_mima_tip_str))
                        return
                    }
                }
                // The keyboard is hidden before the agreement check, so it closes even when the
                // login is blocked by that check.
                AppUtil.hideInput(mContext)
                //需先同意协议
                val context = mContext
                // The agreement check depends on which host activity holds this fragment; any
                // other host skips it and logs in without agreement.
                if (context is LoginLayoutActivity && !context.isAgreeXieyi()) {
                    mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return
                }
                if (context is LoginLayoutTaskActivity && !context.isAgreeXieyi()) {
                    mContext.showToast(getString(R.string.yuedu_tongyi_xieyi_str))
                    return
                }
                requestData(mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString(),
                        mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString())
            }
        })
        // setFilters replaces any existing filters on this view with these two.
        mView.findViewById<EditTextApp>(R.id.pwd_edit).setFilters(arrayOf(AppUtil.getInputFilterPwd(), InputFilter.LengthFilter(50)))
    }

    /**
     * The confirm button starts in the disabled-looking style and switches style only; clicks stay
     * enabled, so onClick still validates.
     */
    private fun setTextWatch(editView: EditText, confirmView: TextView, vararg views: EditText) {
        confirmView.setBackgroundResource(R.drawable.corner_big_white_alpha80)
        confirmView.setTextColor(resources.getColor(R.color.white_alpha_50))
        editView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // Returning false lets the edit text still handle the touch normally after setRect
                // sees it.
                mContext.setRect(editView, event)
                return false
            }
        })
        editView.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(editView, true) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                mContext.setDrawable(mContext, editView, R.drawable.input_delete)
                var isAllLegal: Boolean = true
                // Every field passed in views must be non-empty for the active style; both
                // watchers pass the same phone and password pair so either edit refreshes the
                // button.
                views.forEach { view ->
                    if (view.text.isNullOrEmpty()) isAllLegal = false
                }
                if (!isAllLegal) {
                    confirmView.setBackgroundResource(R.drawable.corner_big_white_alpha80)
                    confirmView.setTextColor(resources.getColor(R.color.white_alpha_50))
                } else {
                    confirmView.setBackgroundResource(R.drawable.maincolor_big_bg_selector)
                    confirmView.setTextColor(resources.getColor(R.color.main_tip_text_color))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }


    override fun onResume() {
        super.onResume()
        if (isInitRoot()) {

        } else {

        }
    }

    override fun initData() {

    }

    fun showKeyBoard(isShow: Boolean, height: Int) {

    }

    internal fun requestData(phone: String, pwd: String) {
        AppUtil.hideInput(mContext)
        // isUserApi is true and never changed here, so loginTemp runs only if this flag is
        // flipped; that path writes a fixed token and user id without any request.
        if (!isUserApi) {
            initViewData(loginTemp())
        } else {
            // The loading dialog is shown here; requestLoginByPwd passes this fragment and context
            // to requestApiEntity and the common next/error helpers with 1.
            mContext.showDialogLoading(true)
            requestLoginByPwd(phone, pwd)
        }
    }

    /**
     * 手机号加密码登录
     */
    private fun requestLoginByPwd(phone: String, pwd: String) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByPwdPhone(
                phone, pwd), mContext, this, object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean?>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentByPwd, null, 1)
                // A response with null data still gets the common handling but stores nothing and
                // leaves the screen open.
                t.data?.apply {
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String) {
                // A message containing the "封禁" marker gets a single-button dialog on top of the
                // common error handling; the extra false argument is passed only on this path.
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("封禁")) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByPwd, errorInfo, null, 1, false)
                    val tipDialogFra = AppTipDialogFragment.newInstance(errorInfo, title = "", titleColor = R.color.gray_3,
                            isCanCancel = true, isSingleButton = true, confirmStr = "知道了", cancelStr = "取消",
                            confirmColor = R.color.main_color, cancelColor = R.color.gray_6, confirmBtnBg = R.drawable.maincolor_big_bg_selector, cancelBtnBg = R.drawable.corner_big_gray_ec_gradient, true)
                    tipDialogFra.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                } else {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentByPwd, errorInfo, null, 1)
                }
            }
        })
    }

    private fun loginTemp(): LoginInfoBean {
        val loginInfoBean = LoginInfoBean()
        loginInfoBean.token = "1"
        loginInfoBean.userId = 1
        loginInfoBean.phone = if (mView.findViewById<EditTextApp>(R.id.phone_edit).text.isNullOrEmpty()) {
            "18712341234"
        } else {
            mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
        }
        return loginInfoBean
    }

    private fun initViewData(loginInfoBean: LoginInfoBean) {
        // Old login info is cleared before the new bean is stored, so no field from a previous
        // account survives.
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, loginInfoBean)
        AppUtil.saveLoginedAccount(mContext, loginInfoBean)
        // isToMain always returns true, so the finish branch is never taken as written.
        if (isToMain()) {
            LoginUtil.dealLoginData(mContext, loginInfoBean)
        } else {
            mContext.finish()
        }
    }

    private fun isToMain(): Boolean {
        return true
    }

}
