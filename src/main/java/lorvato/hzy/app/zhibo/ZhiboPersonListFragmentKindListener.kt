/*
 * Receives the kind list loaded through KindData and, only when isClick is true, opens the mute
 * dialog for one room member. The dialog is filled from the fragment's kindData.mListJinyan rather
 * than the list passed in, and its confirm callback sends the chosen type to
 * fragment.requestJinyan for that member.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import lorvato.hzy.app.common.KindData

class ZhiboPersonListFragmentKindListener(
    private val fragment: ZhiboPersonListFragment,
    private val isClick: Boolean,
    private val info: PersonInfoBean?
) : KindData.KindListListener {

    override fun kindList(type: Int, list: java.util.ArrayList<KindInfoBean>) {
        // When isClick is false this callback does nothing.
        if (isClick) {
            val f = ZhiboJinyanDialogFragment.newInstance(
                fragment.kindData.mListJinyan,
                info
            )
            f.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                // This type is the option picked in the dialog, not the type given to kindList.
                override fun onConfirmClick(type: Int) {
                    //请求禁言
                    fragment.requestJinyan(
                        info,
                        info?.userId,
                        type
                    )
                }
            }
            f.show(
                fragment.childFragmentManager,
                ZhiboJinyanDialogFragment::class.java.name
            )
        }
    }


}
