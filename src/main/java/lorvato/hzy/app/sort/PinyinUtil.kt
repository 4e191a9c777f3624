/*
 * Converts a name to pinyin with no separator. It returns the first character upper-cased, or an
 * empty string for null or empty conversion, and logs both values.
 */
package lorvato.hzy.app.sort

import com.github.promeg.pinyinhelper.Pinyin
import hzy.app.networklibrary.util.LogUtil
import java.util.Locale

object PinyinUtil {
    fun getFirstLetter(userName: String?): String {

        val fullName = Pinyin.toPinyin(userName ?: "", "")
        var firstName = ""
        if (!fullName.isNullOrEmpty()) {
            firstName = fullName.substring(0, 1).uppercase(Locale.CHINA)
        }
        LogUtil.show("==fullName:$fullName===firstName:$firstName====userName:${userName}", "pinyin")
        return firstName
    }
}
