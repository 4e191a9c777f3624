/*
 * Bottom dialog for the publish page that hosts the shared emoji panel and hands its picks,
 * deletes and item clicks to the listener set through setOnEmojiClick. The panel is added as a
 * child fragment in initView, and onStart sets the dialog to 260dp tall.
 */
package lorvato.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.R

/**
 * 发布页的表情弹框：底部弹出，内嵌表情面板，点击的表情/删除交给[setOnEmojiClick]
 */
class PublishEmojiFragment : BaseDialogFragment() {

    /**
     * Read at click time, so a listener set after the dialog is shown still gets events; with none
     * set, clicks are dropped.
     */
    private var mListener: EmojiFragment.OnEmojiClick? = null

    companion object {
        fun newInstance(): PublishEmojiFragment {
            val fragment = PublishEmojiFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    fun setOnEmojiClick(listener: EmojiFragment.OnEmojiClick) {
        mListener = listener
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_fragment_dialog_publish_emoji
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout at once, since a dialog is visible as soon as it is created.
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // A tap outside the panel closes the dialog.
        dialog?.setCanceledOnTouchOutside(true)
        val emojiFragment = EmojiFragment.newInstance(false, true)
        emojiFragment.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun emojiClick(emoji: String) {
                mListener?.emojiClick(emoji)
            }

            override fun emojiDelete() {
                mListener?.emojiDelete()
            }

            override fun clickItem(type: Int) {
                mListener?.clickItem(type)
            }
        })
        // commitAllowingStateLoss does not throw if the state has already been saved, but then the
        // panel may not be restored after recreation.
        childFragmentManager.beginTransaction().replace(R.id.emoji_layout, emojiFragment).commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, when the dialog window exists; 260dp is converted to pixels first.
        setDialogHeight(AppUtil.dp2px(260f))
    }
}
