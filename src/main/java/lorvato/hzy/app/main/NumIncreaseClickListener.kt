/*
 * Raises the gift count in num_text by one and reprices; this code applies no upper bound.
 */
package lorvato.hzy.app.main

import android.view.View

import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class NumIncreaseClickListener(
    private val rootView: View,
    private val fragment: GiftDialogFragmentSvga
) : View.OnClickListener {

    override fun onClick(view: View) {
        val numText = rootView.findViewById<TextViewApp>(R.id.num_text)
        // num_text must hold an integer; for example, "5" leads to calcPrice(6).
        val count = numText.text.toString().toInt() + 1
        rootView.findViewById<TextViewApp>(R.id.num_text).text = count.toString()
        fragment.calcPrice(count)
    }
}
