/*
 * Screen that shows one SelectCityListFragment inside a view pager and passes on the eventType and
 * entryType it was started with. newInstance puts both values into the intent. onCreate reads them
 * before calling super.onCreate, so the fields are already set when initView builds the fragment.
 */
package hyz.app.gaodemaplibrary

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import kotlinx.android.synthetic.main.map_activity_city_list.*

/**
 * 描述：选取城市
 */
class SelectCityListActivity : BaseActivity() {

    companion object {
        /**
         * entryType defaults to 0 when the caller does not pass one.
         */
        fun newInstance(mContext: BaseActivity, eventType: String,
                        entryType: Int = 0) {
            val intent = Intent(mContext, SelectCityListActivity::class.java)
                .putExtra("entryType", entryType)
                .putExtra("eventType", eventType)
            mContext.startActivity(intent)
        }
    }

    private val mList = ArrayList<SelectCityListFragment>()
    private var entryType = 0 //进入类型
    private lateinit var mFragment: SelectCityListFragment
    private lateinit var mAdapter: FragmentAdapter
    private var eventType = ""

    // Gives the base class root_layout as the view to use for its empty layout.
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.map_activity_city_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // If the extra is missing, the field keeps its starting value of 0.
        this.entryType = intent.getIntExtra("entryType", entryType)
        this.eventType = intent.getStringExtra("eventType")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        // The pager is set up before initData, so mFragment and mAdapter already exist by the time
        // it runs.
        initViewpager()
        initData()
    }

    private fun initViewpager() {
        mList.clear()
        mFragment = SelectCityListFragment.newInstance(eventType = eventType, entryType = entryType)
        mList.add(mFragment)
        // The offscreen limit equals the page count, which is 1 here, so the page is not
        // destroyed.
        viewpager.setOffscreenPageLimit(mList.size)
        // mAdapter gets the same mList, so the pager's pages are the fragments in that list.
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.setAdapter(mAdapter)
    }

    private fun initData() {

    }

}
