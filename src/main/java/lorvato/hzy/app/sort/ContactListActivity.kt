/*
 * Shows a contact list with a search box. The extras title and entryType are read before
 * super.onCreate. initView then sets the header and wires the search field. It builds the pager,
 * which holds one ContactListFragmentCustom. Each search trigger (button, keyboard search action,
 * clearing the text) goes through insertHistory. That method hands the current text to the
 * fragment as its keyword and asks it to reload.
 */
package lorvato.hzy.app.sort

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.custom.ContactListFragmentCustom
import lorvato.hzy.app.util.isNoLoginToLogin


class ContactListActivity : AppBaseActivity() {
    /**
     * Assigned only in initViewpager. insertHistory throws UninitializedPropertyAccessException if
     * it runs before that.
     */
    private lateinit var mFragment: ContactListFragmentCustom
    /**
     * Cleared before each fill, so calling initViewpager again still leaves exactly one fragment.
     */
    private val mList: ArrayList<ContactListFragmentCustom> = ArrayList()
    private lateinit var mAdapter: FragmentAdapter

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    private var title = ""
    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing title becomes an empty string, and a missing entryType keeps its default of 0.
        title = intent.getStringExtra("title") ?: ""
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    fun showSoft() {

        EditTextUtil.showSoft(
            mContext as Context,
            findViewById<EditTextApp>(R.id.search_edit)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.sort_activity_contact_list
    }

    override fun initView() {

        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)

        // Blocks emoji input and caps the text at 1000 characters.
        findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(
            AppUtil.getInputFilterEmoji(),
            InputFilter.LengthFilter(1000)
        )

        findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            // isFastClick drops rapid repeated taps, so one burst of taps causes one search.
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext as Activity)
            insertHistory()
        }

        findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { view, event ->
            this.setRect(
                findViewById<EditTextApp>(R.id.search_edit),
                event
            )
            // Returning false leaves the touch to the EditText's normal handling after setRect has
            // seen it.
            false
        }
        findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Emptying the field reruns the search with an empty keyword, so clearing the text
                // reloads the list.
                if (findViewById<EditTextApp>(R.id.search_edit).text.isEmpty()) {
                    //删除
                    insertHistory()
                }

                // Runs after every change, including the clearing case above.
                this@ContactListActivity.setDrawable(
                    mContext as Context,
                    findViewById<EditTextApp>(R.id.search_edit),
                    R.drawable.ic_delete_gray
                )
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })

        findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext as Activity)
                insertHistory()
            }
            return@setOnEditorActionListener false
        }

        initViewpager()
        initData()
    }

    /**
     * Order matters: the keyword must be set before requestSearchData(true) so the reload uses the
     * current text.
     */
    private fun insertHistory() {
        mFragment.setKeyWord(findViewById<EditTextApp>(R.id.search_edit).text.toString())
        mFragment.requestSearchData(true)
    }

    private fun initViewpager() {
        mList.clear()
        mFragment = ContactListFragmentCustom.newInstance(entryType)
        mList.add(mFragment)
        // With one fragment the limit is 1, so its page stays alive.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private fun initData() {
    }

    companion object {

        /**
         * 启动
         */
        fun newInstance(
            mContext: BaseActivity,
            title: String = "通讯录",
            entryType: Int = 0
        ) {
            // The activity starts only when isNoLoginToLogin returns true. Otherwise nothing is
            // started here.
            if ((mContext as Context).isNoLoginToLogin())
                mContext.startActivity(
                    Intent(
                        mContext,
                        ContactListActivity::class.java
                    ).putExtra("title", title)
                        .putExtra("entryType", entryType)
                )
        }
    }
}
