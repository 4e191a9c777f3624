package hyz.app.gaodemaplibrary

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.basbean.Area
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * 地址数据单例
 */
object OptionData {
    /**
     * Three parallel levels for a cascading picker: areaList2[i] holds the children of
     * areaList1[i], and areaList3[i][j] the children of areaList2[i][j].
     */
    val areaList1 = ArrayList<Area>()
    val areaList2 = ArrayList<java.util.ArrayList<Area>>()
    val areaList3 = ArrayList<java.util.ArrayList<java.util.ArrayList<Area>>>()

    val areaList1HasCurrent = ArrayList<Area>()
    val areaList2HasCurrent = ArrayList<java.util.ArrayList<Area>>()
    val areaList3HasCurrent = ArrayList<java.util.ArrayList<java.util.ArrayList<Area>>>()

    /**
     * Loads addr.json once; later calls return at once while any level is filled, so the lists
     * must not be cleared and reloaded here.
     */
    fun getAreaList(mContext: Context) {
        if (areaList1.isEmpty() && areaList2.isEmpty() && areaList3.isEmpty()) {
            val stringBuilder = java.lang.StringBuilder()
            val inputStreamReader = InputStreamReader(mContext.assets.open("addr.json"), Charsets.UTF_8)
            val reader = BufferedReader(inputStreamReader)
            reader.use {
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
            // The TypeToken keeps the generic element type so Gson builds Area objects rather than
            // maps.
            val type = object : TypeToken<java.util.ArrayList<Area>>() {}.type
            val mArea = Gson().fromJson<java.util.ArrayList<Area>>(stringBuilder.toString(), type)
            areaList1.addAll(mArea)
            for (area in areaList1) {
                // Adds the same child list objects, not copies, so changes through areaList2 or
                // areaList3 also change the Area tree.
                areaList2.add(area.child)
                val arrayList: ArrayList<ArrayList<Area>> = ArrayList()
                for (area1 in area.child) {
                    arrayList.add(area1.child)
                }
                areaList3.add(arrayList)
            }
        }
    }

    /**
     * Builds copies of the three levels with a "不限" entry placed at index 0 of each level, keeping
     * the indexes aligned.
     */
    fun getAreaListHasCurrent(mContext: Context) {
        if (areaList1HasCurrent.isEmpty() && areaList2HasCurrent.isEmpty() && areaList3HasCurrent.isEmpty()) {
            getAreaList(mContext)
            areaList1HasCurrent.clear()
            areaList2HasCurrent.clear()
            areaList3HasCurrent.clear()
            // addAll copies references only, so the inner lists are shared with areaList2 and
            // areaList3.
            areaList1HasCurrent.addAll(areaList1)
            areaList2HasCurrent.addAll(areaList2)
            areaList3HasCurrent.addAll(areaList3)
            if (areaList1HasCurrent.isNotEmpty()) {
                Area().apply {
                    id = "10000"
                    name = "不限"
                    areaList1HasCurrent.add(0, this)
                }
                ArrayList<Area>().apply {
                    Area().apply {
                        id = "10001"
                        name = "不限"
                        this@apply.add(this)
                    }
                    areaList2HasCurrent.add(0, this)
                }
                // The third level at index 0 holds just the second-level "不限" list, so picking 0
                // at each level gives 不限 / 不限 / 不限.
                ArrayList<ArrayList<Area>>().apply {
                    add(areaList2HasCurrent[0])
                    areaList3HasCurrent.add(0, this)
                }
            }
        }
    }
}
