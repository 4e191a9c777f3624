/*
 * Fills one side of the PK person list from a paged reply. The flag given at construction picks
 * the left or the right list and adapter, whose contents are replaced and then redrawn.
 */
package lorvato.hzy.app.zhibo

import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class RequestPkPersonListObserver(private val custom: ZhiboActivityCustom,
                                  private val isLeft: Boolean,
                                  activity: BaseActivity) :
        HttpObserver<BasePageInfoBean<PersonInfoBean>>(activity) {

    override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
        // A null data body leaves both lists and adapters as they were.
        t.data?.let {
            if (isLeft){
                // Clearing first makes each reply replace the list instead of appending to it, so
                // a repeated request does not duplicate entries.
                custom.mListPersonPkLeft.clear()
                custom.mListPersonPkLeft.addAll(it.list)
                custom.mAdapterPersonPkLeft?.notifyDataSetChanged()
            }else{
                custom.mListPersonPkRight.clear()
                custom.mListPersonPkRight.addAll(it.list)
                custom.mAdapterPersonPkRight?.notifyDataSetChanged()
            }
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, custom, errorInfo, null, 1)
    }

}
