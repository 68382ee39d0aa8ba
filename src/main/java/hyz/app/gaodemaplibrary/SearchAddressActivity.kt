/*
 * Lets the user pick an address. newInstance passes city, eventType and hint as extras; initView
 * reads them back, wires up the search box and the list, and starts a one-shot location request.
 * Both a text change and a successful location report call initList, which rebuilds mList from the
 * latest fix and the trimmed text. The adapter is backed by mList, so a tapped row posts that same
 * entry. The location client lives until onDestroy stops and destroys it.
 */
package hyz.app.gaodemaplibrary

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.EventBusUtil

/**
 * 描述：选取地址. A plain stand-in for the map and its place search, which are not rebuilt here: the
 * candidates are the device's current position and the typed place in the given city, placed at
 * the device's position. The picked one is posted as a SearchAddressEvent tagged with eventType,
 * and the screen closes.
 */
class SearchAddressActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys must match the ones initView reads; a missing city or eventType later
         * becomes an empty string.
         */
        fun newInstance(mContext: BaseActivity, city: String, eventType: String, hint: String) {
            val intent = Intent(mContext, SearchAddressActivity::class.java)
                .putExtra("city", city)
                .putExtra("eventType", eventType)
                .putExtra("hint", hint)
            mContext.startActivity(intent)
        }
    }

    private var city = ""
    private var eventType = ""
    /**
     * Stays null until a report arrives with errorCode 0; failed reports leave it unchanged.
     */
    private var location: AMapLocation? = null
    private var locationClient: AMapLocationClient? = null
    /**
     * Shared by the adapter and the click handler, so row positions index straight into it.
     */
    private val mList = ArrayList<SearchAddressEvent>()

    override fun getLayoutId(): Int {
        return R.layout.map_activity_search_address
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout_search_address)
    }

    override fun initView() {
        city = intent.getStringExtra("city") ?: ""
        eventType = intent.getStringExtra("eventType") ?: ""
        findViewById<TextView>(R.id.city_text_search_address).text = city
        val editText = findViewById<EditText>(R.id.search_edit_address)
        // A missing hint extra gives null here, which leaves the field without a hint.
        editText.hint = intent.getStringExtra("hint")
        editText.addTextChangedListener(object : TextWatcher {
            // Every edit rebuilds the whole list, so the typed candidate always follows the
            // current text.
            override fun afterTextChanged(s: Editable?) {
                initList()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_search_address)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val adapter = object : BaseRecyclerAdapter<SearchAddressEvent>(R.layout.map_item_search_address, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, data: SearchAddressEvent, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.name_text_search_address).text = data.addressName
                holder.itemView.findViewById<TextView>(R.id.address_text_search_address).text = data.address
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The entry already carries eventType, which newAddress set, so the receiver can
                // tell which screen asked.
                EventBusUtil.post(mList[position])
                finish()
            }
        })
        recyclerView.adapter = adapter

        // The client is kept only so onDestroy can release it. Because the option is one-shot, the
        // list is built from a single position.
        locationClient = GaodeUtil().initLocation(object : AMapLocationListener {
            override fun onLocationChanged(aMapLocation: AMapLocation?) {
                if (aMapLocation != null && aMapLocation.errorCode == 0) {
                    location = aMapLocation
                    initList()
                }
            }
        })
    }

    override fun onDestroy() {
        // The client is stopped and destroyed before super.onDestroy, and the field is then
        // cleared so it is released only once.
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
        super.onDestroy()
    }

    /**
     * The current position first (once located), then the typed place.
     */
    private fun initList() {
        // The list is cleared first, so repeated calls never stack duplicate candidates.
        mList.clear()
        val located = location
        if (located != null) {
            mList.add(newAddress(located.address, located.address, located.city, located))
        }
        val text = findViewById<EditText>(R.id.search_edit_address).text.toString().trim()
        if (text.isNotEmpty()) {
            // The address joins the city and the text with no separator. For example, city 杭州 and
            // text 西湖 give 杭州西湖. The entry reuses the device's fix, or none if there is none yet.
            mList.add(newAddress(text, city + text, city, located))
        }
        // Finds the adapter through the view because initView keeps no reference to it.
        findViewById<RecyclerView>(R.id.recycler_view_search_address).adapter?.notifyDataSetChanged()
    }

    private fun newAddress(name: String?, address: String?, addressCity: String?, located: AMapLocation?): SearchAddressEvent {
        val event = SearchAddressEvent()
        event.eventType = eventType
        event.addressName = name
        event.address = address
        event.addressCity = addressCity
        // With no fix yet, province and area become empty strings and both coordinates become 0.0.
        event.addressProvince = located?.province ?: ""
        event.addressArea = located?.district ?: ""
        event.latitude = located?.latitude ?: 0.0
        event.longitude = located?.longitude ?: 0.0
        return event
    }
}
