package lorvato.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil

import java.util.Random

class BiaoqianAddClickListener(var activity: UpdateUserInfoActivity)  :
    View.OnClickListener {


    override fun onClick(p0: View) {
        // Ignores rapid repeat taps so only one input dialog opens.
        if (AppUtil.isFastClick()) {
            return

        }
        var inputYaoqingmaDialogFragment: InputYaoqingmaDialogFragment? =
            InputYaoqingmaDialogFragment.newInstance("填写标签", "输入标签","" )
        inputYaoqingmaDialogFragment?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                val kindInfoBean = KindInfoBean()
                // The id is the negated sum of two values in 0..999, so it always falls in
                // -1998..0.
                kindInfoBean.id = -(Random().nextInt(1000)+Random().nextInt(1000))
                kindInfoBean.name = content
                activity.mTagList.add(kindInfoBean)
                // Redraws the tags on the activity after the list has grown.
                activity.initBiaoqianData()

            }
        })
        inputYaoqingmaDialogFragment?.show(
            activity.mContext.supportFragmentManager,
            InputYaoqingmaDialogFragment::class.java.name
        )

    }

}
