/*
 * Keeps one process-wide list of sensitive words and uses it to test text or mask it with
 * asterisks. When the context is a BaseActivity, getAllText asks the HTTP API for the list. If
 * that response gives no words, or the request fails, while the list is still empty, it reads the
 * "|"-separated asset minganci.txt instead. Any other context reads the asset directly.
 * isContainMinganci and matchStr start a load when the list is empty, but the network path
 * finishes later, so the check in progress uses whatever the list holds at that moment. Matching
 * is plain substring search.
 */
package hzy.app.networklibrary.util

import android.content.Context

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import java.io.InputStreamReader

import rx.android.schedulers.AndroidSchedulers

object MinganciUtil {
    /**
     * Shared by all callers and replaced as a whole by each load. An empty list means it has not
     * been loaded, so the next check starts a load.
     */
    private val mList = ArrayList<String>()

    /**
     * 刷新敏感词列表
     */
    fun refreshMinganci(context: Context) {
        getAllText(context)
    }

    private fun getAllText(context: Context) {
        //获取网络敏感词，接口没有了，就去读本地的
        if (context is BaseActivity) {
            BaseRequestUtil
                .getHttpApi()
                .getMinganciList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<List<KindInfoBean>>(context) {
                    override fun next(t: BaseResponse<List<KindInfoBean>>) {
                        val data = t.data
                        if (data != null) {
                            // The list is cleared only when data is non-null. A response with null
                            // data keeps the previous words, and the asset is read only if the
                            // list is still empty.
                            mList.clear()
                            for (kindInfoBean in data) {
                                mList.add(kindInfoBean.name)
                            }
                        }
                        if (mList == null || mList.isEmpty()) {
                            getAllTextLocal(context)
                        }
                    }

                    override fun error(error: String) {
                        if (mList == null || mList.isEmpty()) {
                            getAllTextLocal(context)
                        }
                    }
                })
        } else {
            if (mList == null || mList.isEmpty()) {
                getAllTextLocal(context)
            }
        }
    }

    /**
     * assets 本地加载
     */
    private fun getAllTextLocal(context: Context) {
        val sb = StringBuilder()
        val `is` = context.assets.open("minganci.txt")
        // Lines are joined with no separator before splitting, so words must be separated by "|"
        // throughout the file, and a word broken over two lines is read as one word.
        InputStreamReader(`is`.buffered(), Charsets.UTF_8).forEachLine {

            sb.append(it)
        }
        mList.clear()
        mList.addAll(sb.split("|"))

    }

    /**
     * 判断字符串是否含有敏感词  true：包含敏感词
     */
    fun isContainMinganci(context: Context?, str: String?): Boolean {
        if (context == null) {
            return false
        }
        if (str.isNullOrEmpty()) {
            return false
        }
        if (mList == null || mList.isEmpty()) {
            getAllText(context)
        }
        LogUtil.show("敏感词替换前:$str", "敏感词")
        // Returns on the first word found, checking in list order.
        for (s in mList) {
            if (str.contains(s)) {
                LogUtil.show("包含敏感词:$s", "敏感词")
                return true
            }
        }
        return false
    }

    /**
     * 替换敏感词为*
     */
    fun matchStr(context: Context?, str: String?): String {
        // A null context or empty input returns "" rather than the input.
        if (context == null) {
            return ""
        }
        if (str.isNullOrEmpty()) {
            return ""
        }
        if (mList == null || mList.isEmpty()) {
            getAllText(context)
        }
        LogUtil.show("敏感词替换前:$str", "敏感词")
        var strN: String = str
        // Words are masked in list order against the already-masked text. With the words ["ab",
        // "abc"], the text "abc" becomes "**c" after the first word, so "abc" no longer matches.
        // Each match is replaced by as many "*" as the word has characters.
        for (s in mList) {
            if (strN.contains(s)) {
                LogUtil.show("包含敏感词:$s", "敏感词")
                var starLength = ""
                for (i in s.indices) {
                    starLength += "*"
                }
                strN = strN.replace(s, starLength)
                LogUtil.show("敏感词替换后:$strN", "敏感词")
            }
        }
        return strN
    }

}
