/*
 * Orders contacts by their letter string. A missing letter counts as "#", and every "#" is placed
 * after all other letters.
 */
package lorvato.hzy.app.sort

import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * 按首字母排序联系人，"#" 排在最后
 */
class PinyinComparator : Comparator<PersonInfoBean> {
    override fun compare(o1: PersonInfoBean, o2: PersonInfoBean): Int {
        val l1 = o1.letter ?: "#"
        val l2 = o2.letter ?: "#"
        return when {
            l1 == l2 -> 0
            l1 == "#" -> 1
            l2 == "#" -> -1
            else -> l1.compareTo(l2)
        }
    }
}
