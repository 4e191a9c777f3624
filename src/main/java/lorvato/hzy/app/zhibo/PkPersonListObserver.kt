/*
 * Replaces the fragment's left or right PK person list with a fetched page, chosen by isLeft, and
 * refreshes the matching adapter. Errors go to the shared error handler with the fragment and the
 * flag 1.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class PkPersonListObserver(private val fragment: ZhiboRoomListFragmentCustom, private val isLeft: Boolean, activity: BaseActivity) :
        HttpObserver<BasePageInfoBean<PersonInfoBean>>(activity) {

    override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
        // With null data both lists stay as they were. Clear then addAll replaces rather than
        // appends, so a repeated response never duplicates rows.
        t.data?.run {
            if (isLeft) {
                fragment.mListPersonPkLeft.clear()
                fragment.mListPersonPkLeft.addAll(list)
                fragment.mAdapterPersonPkLeft?.notifyDataSetChanged()
            } else {
                fragment.mListPersonPkRight.clear()
                fragment.mListPersonPkRight.addAll(list)
                fragment.mAdapterPersonPkRight?.notifyDataSetChanged()
            }
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
