/*
 * Acts as the callback for a finished kind-list load and, only when the load came from a click,
 * opens a mute dialog whose confirmation sends a mute request for the given person.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

import java.util.ArrayList

import lorvato.hzy.app.common.KindData

/**
 * 禁言分类加载完成后，若为点击触发则弹出禁言对话框
 */
class JinyanKindListener(
    private val fragment: ZhiboPersonInfoDialogFragment,
    private val isClick: Boolean,
    private val info: PersonInfoBean?
) : KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        // When false the load completes silently.
        if (isClick) {
            ////禁言操作
            fragment.apply {
                // The dialog is filled from the fragment's kindData.mListJinyan, not from the
                // callback's list argument.
                ZhiboJinyanDialogFragment.newInstance(kindData.mListJinyan, info)
                    .apply {
                        mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            // The confirmed type is forwarded unchanged, with a possibly null
                            // userId.
                            override fun onConfirmClick(type: Int) {
                                ///禁言
                                requestJinyan(info?.userId, type)
                            }
                        }
                    }.show(childFragmentManager, ZhiboJinyanDialogFragment::class.java.name)
            }
        }
    }
}
