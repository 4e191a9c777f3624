/*
 * Watches the chat input and, through afterTextChanged only, swaps fasong_text with changyuyu_text
 * and add_img as text appears or is cleared, using 200 ms linear ViewAnimator animations. Each
 * branch first checks fasong_text's visibility, so it animates once per change between empty and
 * non-empty, not on every keystroke. A null Editable changes nothing.
 */
package lorvato.hzy.app.custom

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

class InitView15TextWatcher(val activity: ChatActivityCustom):TextWatcher
{
    override fun afterTextChanged(s: Editable?)
    {
        LogUtil.show("afterTextChanged正则匹配  chat_edit.text：" + this.activity.findViewById<MsgEditText>(R.id.chat_edit).text)
        if (s != null)
        {
            if (s.isEmpty())
            {
                // fasong_text shrinks from widthText to 0 but stays VISIBLE until
                // InitView15StopListener sets it to GONE when the animation stops.
                if (this.activity.findViewById<TextViewApp>(R.id.fasong_text).visibility == View.VISIBLE)
                {
                    ViewAnimator
                        .animate(this.activity.findViewById<TextViewApp>(R.id.fasong_text))
                        .width(this.activity.widthText.toFloat(), 0f)
                        .interpolator(LinearInterpolator())
                        .onStop(InitView15StopListener(this))
                        .duration(200)
                        .start()
                }
            }
            else
            {
                if (this.activity.findViewById<TextViewApp>(R.id.fasong_text).visibility != View.VISIBLE)
                {
                    // fasong_text is made visible before its width grows from 0 to widthText, so
                    // it widens into view while add_img fades out.
                    this.activity.findViewById<TextViewApp>(R.id.fasong_text).visibility = View.VISIBLE
                    this.activity.findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.GONE
                    ViewAnimator
                        .animate(this.activity.findViewById<ImageButton>(R.id.add_img))
                        .alpha(1f, 0f)
                        .andAnimate(this.activity.findViewById<TextViewApp>(R.id.fasong_text))
                        .width(0f, this.activity.widthText.toFloat())
                        .interpolator(LinearInterpolator())
                        .duration(200)
                        .start()
                }
            }
            // This check runs on every edit, so each change that leaves 500 or more characters,
            // such as typing the 501st, shows the toast again.
            if (s.length >= 500)
            {
                this.activity.showToast("最多输入500字")
            }
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int){}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int){}
}
