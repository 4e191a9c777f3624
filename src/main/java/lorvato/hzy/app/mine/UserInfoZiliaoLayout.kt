/*
 * A FrameLayout that inflates mine_item_user_info_text into itself when built, and can be created
 * from code with just a Context or from XML with attributes.
 */
package lorvato.hzy.app.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import lorvato.hzy.app.R

class UserInfoZiliaoLayout: FrameLayout {

    constructor(context: Context,attrs:AttributeSet?=null) : super(context,attrs) {
        init(context)
    }

    private fun init(mContext: Context) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.mine_item_user_info_text,this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
