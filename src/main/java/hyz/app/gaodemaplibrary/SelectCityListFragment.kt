package hyz.app.gaodemaplibrary

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.setCityLocation

/**
 * 描述：城市列表. Every city of OptionData, after the whole country (全国); a tap picks it: with
 * entryType 0 it becomes the user's city, and in any case it is posted as a SearchAddressEvent
 * (addressProvince, addressCity) tagged with eventType, and the screen closes.
 */
class SelectCityListFragment : BaseFragment() {

    companion object {
        /**
         * The city stored and reported for the whole country.
         */
        const val CITY_ALL = "不限"

        fun newInstance(eventType: String, entryType: Int = 0): SelectCityListFragment {
            val fragment = SelectCityListFragment()
            val bundle = Bundle()
            bundle.putString("eventType", eventType)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var eventType = ""
    private var entryType = 0
    private val mList = ArrayList<Area>()
    private val mListProvince = ArrayList<Area>()

    override fun getLayoutId(): Int {
        return R.layout.map_fragment_city_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            eventType = it.getString("eventType") ?: ""
            entryType = it.getInt("entryType")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initRootLayout()
    }

    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_city)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val adapter = object : BaseRecyclerAdapter<Area>(R.layout.map_item_city_list, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, data: Area, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.city_name_text).text = data.name
                // A province's own name is left out where it is the city's (北京市 in 北京市).
                val province = mListProvince[position].name
                holder.itemView.findViewById<TextView>(R.id.province_name_text).text = if (province == data.name) "" else province
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                selectCity(position)
            }
        })
        recyclerView.adapter = adapter
    }

    override fun initData() {
        OptionData.getAreaListHasCurrent(mContext)
        mList.clear()
        mListProvince.clear()
        OptionData.areaList1HasCurrent.forEachIndexed { index, province ->
            OptionData.areaList2HasCurrent[index].forEach {
                mList.add(it)
                mListProvince.add(province)
            }
        }
        mView.findViewById<RecyclerView>(R.id.recycler_view_city).adapter?.notifyDataSetChanged()
    }

    private fun selectCity(position: Int) {
        // OptionData gives the whole country the id 10001 at the city level.
        val isAll = mList[position].id == "10001"
        val city = if (isAll) CITY_ALL else mList[position].name
        if (entryType == 0) {
            setCityLocation(mContext, city)
        }
        val event = SearchAddressEvent()
        event.eventType = eventType
        event.addressProvince = if (isAll) CITY_ALL else mListProvince[position].name
        event.addressCity = city
        EventBusUtil.post(event)
        mContext.finish()
    }
}
