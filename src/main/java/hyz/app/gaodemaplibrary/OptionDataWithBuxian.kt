/*
 * Loads the same addr.json address tree into three index-aligned levels. Instead of adding a 不限
 * entry at every level, it puts one (id 10000) at the front of each third-level list.
 * getAreaListHasCurrent is the only public entry point. It triggers the private load and then
 * copies the three lists into the HasCurrent lists. Each step runs only while its own lists are
 * empty.
 */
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
object OptionDataWithBuxian {
    val areaList1 = ArrayList<Area>()
    val areaList2 = ArrayList<ArrayList<Area>>()
    val areaList3 = ArrayList<ArrayList<ArrayList<Area>>>()

    val areaList1HasCurrent = ArrayList<Area>()
    val areaList2HasCurrent = ArrayList<ArrayList<Area>>()
    val areaList3HasCurrent = ArrayList<ArrayList<ArrayList<Area>>>()

    private fun getAreaList(mContext: Context) {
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
            val type = object : TypeToken<java.util.ArrayList<Area>>() {}.type
            val mArea = Gson().fromJson<ArrayList<Area>>(stringBuilder.toString(), type)
            areaList1.addAll(mArea)
            for (area in areaList1) {
                areaList2.add(area.child)
                val arrayList: ArrayList<ArrayList<Area>> = ArrayList()
                for (area1 in area.child) {
                    // 在下级列表前插入“不限”选项
                    if (area1.name != "不限") {
                        Area().apply {
                            id = "10000"
                            name = "不限"
                            area1.child.add(0, this)
                        }
                    }
                    arrayList.add(area1.child)
                }
                areaList3.add(arrayList)
            }
        }
    }

    fun getAreaListHasCurrent(mContext: Context) {
        if (areaList1HasCurrent.isEmpty() && areaList2HasCurrent.isEmpty() && areaList3HasCurrent.isEmpty()) {
            getAreaList(mContext)
            areaList1HasCurrent.clear()
            areaList2HasCurrent.clear()
            areaList3HasCurrent.clear()
            // These are plain copies of the loaded levels, so levels one and two gain no 不限 entry
            // here.
            areaList1HasCurrent.addAll(areaList1)
            areaList2HasCurrent.addAll(areaList2)
            areaList3HasCurrent.addAll(areaList3)
            if (areaList1HasCurrent.isNotEmpty()) {
            }
        }
    }
}
