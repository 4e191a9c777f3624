/*
 * Gives the uppercase first letter of a name's pinyin, for example a name whose pinyin starts with
 * "z" yields "Z".
 */
package hyz.app.gaodemaplibrary

import com.github.promeg.pinyinhelper.Pinyin

import hzy.app.networklibrary.util.LogUtil

import java.util.Locale

object MapPinyinUtil {
    /**
     * 返回该名字拼音的头字母
     */
    fun getFirstLetter(userName: String?): String {
        var firstName = ""
        // A null name is treated as empty, and an empty pinyin result makes the method return an
        // empty string.
        val fullName = Pinyin.toPinyin(userName ?: "", "")
        if (fullName.isNotEmpty()) {
            firstName = fullName.substring(0, 1).uppercase(Locale.getDefault())
        }
        LogUtil.show("==fullName:" + fullName + "===firstName:" + firstName + "====userName:" + userName, "pinyin")
        return firstName
    }
}
