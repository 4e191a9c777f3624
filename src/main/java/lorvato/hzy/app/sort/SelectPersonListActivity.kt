package lorvato.hzy.app.sort

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setImageURLRound

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.custom.ContactListFragmentCustom
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.util.isNoLoginToLogin

import kotlinx.android.synthetic.main.common_item_photo_list.view.*
import kotlinx.android.synthetic.main.sort_activity_select_person_list.*

class SelectPersonListActivity : AppBaseActivity() {
    private lateinit var mFragment: ContactListFragmentCustom
    private lateinit var mAdapter: FragmentAdapter
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var title = ""
    private val mList: ArrayList<ContactListFragmentCustom> = ArrayList()
    private val mListPerson: ArrayList<PersonInfoBean> = ArrayList()
    private var entryType = 0
    private var selectType = SELECT_TYPE_CREATE
    private var groupId: String = ""

    companion object {
        const val SELECT_TYPE_CREATE: Int = 0
        const val SELECT_TYPE_INVITE: Int = 1
        const val SELECT_TYPE_ATE: Int = 2
        fun newInstance(
            mContext: BaseActivity,
            title: String = "选择联系人",
            entryType: Int = SELECT_TYPE_ATE,
            listMember: ArrayList<String>? = null,
            selectType: Int = SELECT_TYPE_CREATE,
            groupId: String = ""
        ) {
            // When the user isn't logged in, nothing is posted and the screen isn't opened.
            if (mContext.isNoLoginToLogin()) {
                if (listMember != null) {
                    val messageEvent =
                        ContactListFragmentCustom.GroupMemberListEvent()//EventBus
                    messageEvent.listMember = listMember
                    // The member list is posted sticky so the fragment can still pick it up after
                    // it is created, which happens only once the activity has started. It is
                    // posted before startActivity so it is already waiting by then.
                    EventBusUtil.postSticky(messageEvent)
                }
                val intent = Intent(mContext, SelectPersonListActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("entryType", entryType)
                    .putExtra("selectType", selectType)
                    .putExtra("groupId", groupId)
                mContext.startActivity(intent)
            }
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title") ?: ""
        groupId = intent.getStringExtra("groupId") ?: ""
        entryType = intent.getIntExtra("entryType", entryType)
        selectType = intent.getIntExtra("selectType", selectType)
        // The extras are read before super.onCreate because the base class builds the view from
        // it, and initView already uses title, selectType, entryType and groupId.
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun getLayoutId(): Int {
        return R.layout.sort_activity_select_person_list
    }

    override fun initView() {
        layout_header.setTitle(title)
        layout_header.backText.visibility = View.VISIBLE
        layout_header.backText.text = "取消"
        layout_header.backText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        layout_header.backImg.visibility = View.GONE
        layout_header.fabiaoText.visibility = View.VISIBLE
        layout_header.fabiaoText.text = "完成"
        // -2 is WRAP_CONTENT for both width and height, so the button sizes to its padded text.
        viewSetLayoutParamsWh(layout_header.fabiaoText, -2, -2)
        layout_header.fabiaoText.setTextColor(resources.getColor(R.color.white))
        layout_header.fabiaoText.setBackgroundResource(R.drawable.maincolor_bg_selector)
        // With 12dp horizontal and 4dp vertical padding plus a 12dp side margin, the confirm
        // button looks like a compact pill.
        StringUtil.dp2px(12f).let {
            StringUtil.dp2px(4f).let { it1 ->
                layout_header.fabiaoText.setPadding(it, it1, it, it1)
            }
            viewSetLayoutParamsMarginLinear(
                layout_header.fabiaoText,
                it,
                0,
                it,
                0
            )
        }
        search_edit.filters = arrayOf(
            AppUtil.getInputFilterEmoji(),
            InputFilter.LengthFilter(1000)
        )//设置过滤器
        search_imgbtn.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            insertHistory()
        }
        search_edit.setOnTouchListener { _, event ->
            this.setRect(search_edit, event)
            // Returning false lets the touch reach the EditText as usual, so focus and cursor
            // placement still work next to the clear-icon handling.
            false
        }
        search_edit!!.addTextChangedListener(object : TextWatcher {//添加监听
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // Clearing the field reruns the search with an empty keyword, which restores the
                // unfiltered list without a button press.
                if (search_edit.text.length == 0) {
                    insertHistory()
                }
                this@SelectPersonListActivity.setDrawable(
                    mContext,
                    search_edit,
                    R.drawable.ic_delete_gray
                )
            }
        })
        search_edit!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(mContext)
                    insertHistory()
                }
                // Returning false leaves the action unconsumed, so the default IME handling still
                // runs after the search.
                return false
            }
        })
        // In SELECT_TYPE_ATE mode the search bar is hidden entirely. This is also the default
        // entryType in newInstance.
        if (selectType == SELECT_TYPE_ATE) {
            search_parent_layout.visibility = View.GONE
        }
        mAdapterPerson =
            initMainPhotoRecyclerAdapter(
                recycler_view,
                mListPerson
            )
        layout_header.fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // A confirmation with nothing selected only shows a toast and leaves the screen open.
            if (mListPerson.isEmpty()) {
                mContext.showToast("请选择联系人")
            } else {
                // The event carries mListPerson itself rather than a copy. finish() comes after
                // the post, so the receivers get the list before this screen closes.
                val messageEvent =
                    ContactListFragmentCustom.SelectListEvent()//EventBus
                messageEvent.list = mListPerson
                messageEvent.selectType = selectType
                EventBusUtil.post(messageEvent)
                finish()
            }
        }
        initViewpager()
        initData()
    }

    private fun insertHistory() {
        // mFragment is lateinit and set in initViewpager, so this must never run before initView
        // has finished.
        mFragment.setKeyWord(search_edit.text.toString())
        mFragment.requestSearchData(true)
    }

    fun showSoft() {
        search_layout.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the strip's space, so the header height doesn't jump
        // when switching.
        recycler_view.visibility = View.INVISIBLE
        EditTextUtil.showSoft(mContext, search_edit)
    }

    // This returns the live backing list of the adapter. Callers that change it must then call
    // notifyPersonDataSetChanged to refresh the strip.
    fun getListPerson(): ArrayList<PersonInfoBean> {
        return mListPerson
    }

    // The search box and the selected-avatar strip share one slot. The strip is shown only while
    // at least one person is selected, otherwise search comes back.
    fun notifyPersonDataSetChanged() {
        if (mListPerson.isEmpty()) {
            search_layout.visibility = View.VISIBLE
            recycler_view.visibility = View.INVISIBLE
        } else {
            search_layout.visibility = View.INVISIBLE
            recycler_view.visibility = View.VISIBLE
        }
        mAdapterPerson?.notifyDataSetChanged()
    }

    private fun initViewpager() {
        mList.clear()
        mFragment =
            ContactListFragmentCustom.newInstance(entryType, groupId)
        mList.add(mFragment)
        // Only one page exists, so the limit is 1. This keeps the fragment resident.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(
            supportFragmentManager,
            mList
        )
        viewpager.adapter = mAdapter
    }

    private fun initMainPhotoRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // Avatars are 40dp squares with 4dp rounded corners.
        val roundRadius40 = StringUtil.dp2px(40f)
        val roundRadius4 = StringUtil.dp2px(4f)
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.common_item_photo_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(mholder: RecyclerView.ViewHolder, position: Int) {
                if (mholder is MainViewHolder) {
                    // The bean is read from the passed list, which is the same object as
                    // mListPerson, so positions match what the adapter shows.
                    val bean = list[position]
                    mholder.itemView.vod_tip_img.visibility = View.INVISIBLE
                    viewSetLayoutParamsWh(
                        mholder.itemView.image_root_layout,
                        roundRadius40,
                        roundRadius40
                    )
                    mholder.itemView.image_photo.setImageURLRound(
                        bean.headIcon,
                        roundRadius4
                    )
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, mholder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        val layoutManager = LinearLayoutManager(
            mContext
        )
        layoutManager.orientation = RecyclerView.HORIZONTAL
        // A zero change duration stops the avatars from flickering on notifyDataSetChanged.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    private fun initData() {

    }
}
