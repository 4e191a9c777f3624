/*
 * Compares only the two distance values. Equal distances return 0 and leave their relative order
 * to the sort.
 */
package hyz.app.gaodemaplibrary

import com.amap.api.services.core.PoiItem

/**
 * 按距离由近到远排序搜索到的地点
 */
class PoiSortComparator : Comparator<PoiItem> {
    override fun compare(o1: PoiItem, o2: PoiItem): Int {
        return o1.distance.compareTo(o2.distance)
    }
}
