/*
 * Shows a screen that holds one AddressListFragment in a view pager, set up from intent extras.
 * newInstance starts it only after a login check and passes entryType, eventType and title;
 * onCreate reads them before calling super.onCreate. initView then builds the header, whose action
 * text opens AddressUpdateActivity, and the pager.
 */
package torrevel.hzy.app.mine.address

import android.content.Intent
import android.os.Bundle
import android.view.View

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.common_activity_viewpager.*

class AddressListActivity : AppBaseActivity() {

    private lateinit var mFragment: AddressListFragment
    private lateinit var mAdapter: FragmentAdapter
    private var title = ""
    private var eventType = ""

    // Pages handed to FragmentAdapter; initViewpager clears it first so a repeated call does not
    // add a second fragment.
    private val mList = ArrayList<AddressListFragment>()
    private var entryType = 0

    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    // The extras are read before super.onCreate so the fields are already filled when the base
    // class starts its setup.
    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        eventType = intent.getStringExtra("eventType")
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.common_activity_viewpager

    override fun initView() {
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        mList.clear()
        layout_header.title = title
        layout_header.fabiaoText.visibility = View.VISIBLE
        layout_header.fabiaoText.text = "新增地址"
        layout_header.fabiaoText.setOnClickListener {
            // A tap that AppUtil.isFastClick reports as a rapid repeat opens nothing.
            if (AppUtil.isFastClick()) return@setOnClickListener
            AddressUpdateActivity.newInstance(mContext, 0 ,null)
        }

        mFragment = AddressListFragment.newInstance(entryType, eventType)
        mList.add(mFragment)
        // With one page the limit is 1, so that page is kept alive.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter


    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {
    }

    companion object {
        fun newInstance(mContext: BaseActivity, entryType: Int, eventType: String, title: String = "我的收货地址") {
            // Returns without starting the screen when isNoLoginToLogin returns false.
            if (!mContext.isNoLoginToLogin()) return
            mContext.startActivity(Intent(mContext, AddressListActivity::class.java)
                .putExtra("entryType", entryType)
                .putExtra("eventType", eventType)
                .putExtra("title", title)
            )
        }
    }
}
