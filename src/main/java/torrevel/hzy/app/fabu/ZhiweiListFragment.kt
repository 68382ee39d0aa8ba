/*
 * Shows a three-level category picker across three vertical lists, where the selection at each
 * level decides what the next list shows. The top-level list does not travel in the arguments
 * bundle: newInstance posts it as a sticky ZhiweiInfoEvent, eventInfo stores it in mList, and
 * onStart clears sticky events. initView binds mList to recycler_view only if it has arrived by
 * then. Binding a selected row rebuilds the adapters for recycler_view2 and recycler_view3, and
 * getSelectList reads the chosen top-level entries.
 */
package torrevel.hzy.app.fabu

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import kotlinx.android.synthetic.main.fabu_fragment_zhiwei_list.view.*
import kotlinx.android.synthetic.main.fabu_item_zhiwei_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZhiweiListFragment : BaseFragment() {


    private var objectId: Int = 0
    private var entryType: Int = 0
    /**
     * Top-level entries; selection flags are written in place on these beans and on their nested
     * items.
     */
    private var mList: ArrayList<KindInfoBean>? = null
    private val mListTemp = ArrayList<KindInfoBean>()
    private var isSearch: Boolean = false


    class ZhiweiInfoEvent {
        var list: ArrayList<KindInfoBean>? = null
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun initData() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ZhiweiInfoEvent) {
        // Stores the delivered list for initView; if the event carries null, mList stays null and
        // no adapter is built.
        mList = event.list
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the bus, not only ZhiweiInfoEvent, so the posted list is
        // not delivered again to later subscribers.
        EventBusUtil.removeAllSticky()
    }


    companion object {
        fun newInstance(list: ArrayList<KindInfoBean>? = null, entryType: Int = 0, objectId: Int = 0, isSearch: Boolean = false) =
            ZhiweiListFragment().apply {
                // A null list posts nothing, leaving mList unset.
                list?.let {
                    val event = ZhiweiInfoEvent()
                    event.list = it
                    EventBusUtil.postSticky(event)
                }

                arguments = Bundle().apply {
                    putInt("objectId", objectId)
                    putInt("entryType", entryType)
                    putBoolean("isSearch", isSearch)
                }
            }

    }

    override fun clickBottomRefresh() {
        isInitRoot()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView()) {
            return
        }
        // Builds the root layout lazily, the first time the page becomes visible after the view
        // exists.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        mList?.let {
            initMainRecyclerAdapter(mContext, mView.recycler_view, it, 0)
        }
    }

    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) {
            return
        }

        requestData()
    }

    override fun retry() {
        requestData()
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    
    /**
     * 获取选择项
     */
    fun getSelectList():ArrayList<KindInfoBean>{
        // Scans only the top-level list, so selected second- and third-level items are not
        // returned; an unset mList gives an empty list.
        val selectList = ArrayList<KindInfoBean>()
        mList?.let {
            for (bean in it){
                if (bean.isSelectBase){
                    selectList.add(bean)
                }
            }
        }
        
        return selectList
    }
    

    override fun getLayoutId(): Int {
        return R.layout.fabu_fragment_zhiwei_list
    }


    private fun requestData() {
    }
    
    // 分类adapter
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity,recyclerView: RecyclerView, list: ArrayList<KindInfoBean>, level: Int): BaseRecyclerAdapter<KindInfoBean> {

        // level 0, 1 and 2 map to recycler_view, recycler_view2 and recycler_view3; each call
        // replaces the adapter and layout manager on the RecyclerView it is given.
        recyclerView.clipToPadding = false

        AppUtil.dp2px(6f)

        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.fabu_item_zhiwei_list, list) {
            override fun getViewHolder(contentView: View): RecyclerView.ViewHolder {

                return MainViewHolder(contentView)

            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return

                val itemView = holder.itemView

                val bean = list[position]
                
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not the
                // marker shows.
                itemView!!.tip_view_zhiwei.visibility = if (bean.isSelectBase) View.VISIBLE else View.INVISIBLE

                itemView!!.title_text_zhiwei.isSelected = bean.isSelectBase
                itemView!!.title_text_zhiwei.text =bean.name

                when (level){
                    0->{
                        if (!bean.isSelectBase){
                            return
                        }

                        // Unselected rows return above, so only the selected top-level row
                        // rebuilds the second column from its children.
                        initMainRecyclerAdapter(mContext!!,mView!!.recycler_view2,bean.items,1)

                        // 显示已选中二级的三级列表
                        if (bean.items.isNotEmpty()){
                            // Opens the third column for the first selected child; a row with no
                            // children binds its empty list instead, so the third column shows
                            // nothing.
                            for (j in 0 until bean.items.size){
                                if (bean.items[j].isSelectBase){
                                    initMainRecyclerAdapter(mContext!!,mView!!.recycler_view3,bean.items[j].items,2)
                                    break
                                }
                            }
                        } else {
                            initMainRecyclerAdapter(mContext!!,mView!!.recycler_view3,bean.items,2)
                        }
                    }

                    1->{

                        if (!bean.isSelectBase){
                            return
                        }
                        
                        // A selected second-level row rebuilds the third column; level 2 rows have
                        // no further column to drive.
                        initMainRecyclerAdapter(mContext!!,mView!!.recycler_view3,bean.items,2)
                    }
                    
                    else->{
                        
                    }
                }
            }

        }


        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                
                val bean = list[position]
                // Tapping the row that is already selected does nothing, so the picks below it are
                // kept.
                if (bean.isSelectBase) return

                // 全部的选中状态为false
                for (part in list) {
                    part.isSelectBase =false
                }

                // 改变选中状态
                bean.isSelectBase =true
                
                // 置灰所有二级
                if (bean.items.isNotEmpty()){
                    for (child2 in bean.items) {
                        child2.isSelectBase =false
                    }

                    // 选中第一个二级
                    bean.items[0].isSelectBase =true

                    if (bean.items[0].items.isNotEmpty()){

                        // 置灰所有三级
                        for (child3 in bean.items[0].items) {
                            child3.isSelectBase =false
                        }
                        
                        // 选中第一个三级
                        bean.items[0].items[0].isSelectBase =true
                    }
                }
                
                // Rebinding the level re-runs initView on every row, and that rebuilds the
                // following columns for the new selection.
                adapter.notifyDataSetChanged()
            }

        })

        val scrollLayoutManager = ScrollLinearLayoutManager(baseActivity)
        scrollLayoutManager.orientation = ScrollLinearLayoutManager.VERTICAL
        val it = recyclerView.itemAnimator
        it.changeDuration = 0
        recyclerView.layoutManager = scrollLayoutManager

        recyclerView.adapter = adapter

        return adapter
    }
}
