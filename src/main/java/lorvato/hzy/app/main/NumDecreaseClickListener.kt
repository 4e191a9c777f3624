/*
 * Lowers the gift count in num_text by one, never below 1, and reprices.
 */
package lorvato.hzy.app.main

import android.view.View

import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class NumDecreaseClickListener(
    private val rootView: View,
    private val fragment: GiftDialogFragmentSvga
) : View.OnClickListener {

    override fun onClick(view: View) {
        val numText = rootView.findViewById<TextViewApp>(R.id.num_text)
        var count = numText.text.toString().toInt()
        // A count of 1 stays 1, yet calcPrice(1) still runs; "3" becomes 2.
        if (count > 1) {
            count--
            rootView.findViewById<TextViewApp>(R.id.num_text).text = count.toString()
        }
        fragment.calcPrice(count)
    }
}
