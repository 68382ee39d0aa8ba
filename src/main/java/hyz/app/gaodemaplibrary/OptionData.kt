/*
 * Loads the bundled addr.json asset into three shared lists that line up by index: top-level
 * areas, each area's children, and each child's children. getAreaList parses the file only while
 * all three lists are empty, so repeat calls keep the first result. getAreaListHasCurrent calls it
 * and then builds copies with one extra entry named 全国 placed at index 0 on every level, so the
 * positions still line up.
 */
package hyz.app.gaodemaplibrary

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.basbean.Area

object OptionData {

    val areaList1: ArrayList<Area> = ArrayList()
    val areaList2: ArrayList<ArrayList<Area>> = ArrayList()
    val areaList3 = ArrayList<ArrayList<ArrayList<Area>>>()

    val areaList1HasCurrent: ArrayList<Area> = ArrayList()
    val areaList2HasCurrent: ArrayList<ArrayList<Area>> = ArrayList()
    val areaList3HasCurrent = ArrayList<ArrayList<ArrayList<Area>>>()

    fun getAreaList(mContext: Context) {
        // All three lists are filled together, so checking them all guards against parsing the
        // file a second time.
        if (areaList1.isEmpty() && areaList2.isEmpty() && areaList3.isEmpty()) {
            val str = mContext.assets.open("addr.json")
                    .buffered()
                    .reader()
                    .useLines {
                        // useLines drops the line breaks and the lines are joined as they are,
                        // which the JSON parser accepts.
                        val sb = StringBuilder()
                        it.forEach { str ->
                            sb.append(str)
                        }
                        sb.toString()
                    }
            areaList1.addAll(Gson().fromJson<List<Area>>(str, object : TypeToken<List<Area>>() {}.type))

            // For top-level index i, areaList2[i] is that area's child list, and areaList3[i][j]
            // is the child list of areaList2[i][j].
            areaList1.forEach { child1 ->
                areaList2.add(child1.child)
                val t3 = ArrayList<ArrayList<Area>>()
                child1.child.forEach { child2 ->
                    t3.add(child2.child)
                }
                areaList3.add(t3)
            }
        }
    }

    fun getAreaListHasCurrent(mContext: Context) {
        if (areaList1HasCurrent.isEmpty() && areaList2HasCurrent.isEmpty() && areaList3HasCurrent.isEmpty()) {
            getAreaList(mContext)
            areaList1HasCurrent.clear()
            areaList2HasCurrent.clear()
            areaList3HasCurrent.clear()
            // addAll copies references to the inner lists, so the inner lists are shared with the
            // base lists, and the extra entry is added only at the outer levels.
            areaList1HasCurrent.addAll(areaList1)
            areaList2HasCurrent.addAll(areaList2)
            areaList3HasCurrent.addAll(areaList3)
            // If the asset gave no areas, no 全国 entry is added and the lists stay empty.
            if (areaList1HasCurrent.isNotEmpty()) {
                val area1 = Area()
                area1.id = "10000"
                area1.name = "全国"
                areaList1HasCurrent.add(0, area1)
                val t0 = ArrayList<Area>()

                val area2 = Area()
                area2.id = "10001"
                area2.name = "全国"
                t0.add(area2)

                areaList2HasCurrent.add(0, t0)

                // Reusing t0 as the only third-level list gives index 0 a single matching entry at
                // every level.
                val t3 = ArrayList<ArrayList<Area>>()
                t3.add(t0)
                areaList3HasCurrent.add(0, t3)
            }
        }
    }

}
