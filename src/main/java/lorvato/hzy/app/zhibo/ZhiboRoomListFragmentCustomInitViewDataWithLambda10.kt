/*
 * Click handler for a room's care control: when info.isCare is nonzero it opens
 * ZhiboFensiInfoDialogFragment, otherwise it sends requestCareUser with care_img_bot and refreshes
 * through initCareFansData.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.util.requestCareUser

internal class ZhiboRoomListFragmentCustomInitViewDataWithLambda10(private val thisWith:FrameLayout,private val custom:ZhiboRoomListFragmentCustom,private val info:ZhiboRoomInfo,private val isAuto:Boolean):View.OnClickListener{
    override fun onClick(v:View) {
        // Drops clicks that AppUtil.isFastClick reports as too quick.
        if (AppUtil.isFastClick()){return}
        if (info.isCare!=0){
            ZhiboFensiInfoDialogFragment.newInstance(info.id,info,1).show(custom.mContext.supportFragmentManager,ZhiboFensiInfoDialogFragment::class.java.name)
        }else{
            // info.userInfo!! throws if userInfo is null.
            requestCareUser(custom.mContext,custom,(info),0, info.userInfo!!.userId,thisWith.findViewById<ImageView>(R.id.care_img_bot),"")
            custom.initCareFansData(info)
        }
    }

}
