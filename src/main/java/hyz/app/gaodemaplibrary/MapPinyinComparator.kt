/*
 * Compares Area.letter strings and treats null as "#". The explicit branches are needed because a
 * plain compareTo would put "#" before "A", since its code point is lower.
 */
package hyz.app.gaodemaplibrary

import hzy.app.networklibrary.basbean.Area

/**
 * 按首字母排序城市，"#" 排在最后
 */
class MapPinyinComparator : Comparator<Area> {
    override fun compare(o1: Area, o2: Area): Int {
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
