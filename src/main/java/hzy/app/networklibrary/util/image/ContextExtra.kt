package hzy.app.networklibrary.util.image

import android.content.Context

fun Context.contextIsActAndNoFinish(): Boolean = contextIsActAndNoFinish(this)
