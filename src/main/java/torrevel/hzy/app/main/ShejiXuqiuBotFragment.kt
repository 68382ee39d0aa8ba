/*
 * Shows a paged, pull-to-refresh list of demand records whose request filters all come from three
 * arguments: entryType picks the list (category, enterprise, favorites or the user's own
 * publications), objectType picks a sort or urgency filter, and objectId holds a category or
 * enterprise id. requestData builds the query from the requestGet helpers, and each page response
 * passes through initViewData into mList, which the row adapter reads directly. The root layout is
 * built lazily on first visibility, and when created for search the first load waits for
 * requestSearchData. Deleting and unfavoriting go through a confirmation dialog and remove the row
 * from mList by id.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.fabu.FabuLaowuXuqiuActivity
import torrevel.hzy.app.fabu.FabuTongyongxuqActivity
import torrevel.hzy.app.util.requestCollectContent

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.main_item_xuqiu_list.view.*
import kotlinx.android.synthetic.main.main_item_zixun_photo_list.view.*

class ShejiXuqiuBotFragment : BaseFragment() {

  // Category id for entry type 0 or enterprise id for entry type 11; zero or below sends no filter
  // in either case.
  private var objectId = 0
  private var objectType = OBJECT_TYPE_MOREN
  internal var entryType = ENTRY_TYPE_SHEJIXUQIU
  // When true, initData skips the initial load; requestSearchData clears it and loads instead.
  private var isSearch = false

  // Shared by reference with the row adapter, so every change to it must be followed by a matching
  // notify call.
  private val mList = ArrayList<DataInfoBean>()
  private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

  override fun getLayoutId(): Int {
    return R.layout.common_fragment_recycler_srl
  }

  override fun getEmptyLayout(): View {
    return mView.srl
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without arguments the defaults above stand; a missing key reads as 0 or false through
    // Bundle's getters.
    arguments?.let {
      objectId = it.getInt("objectId")
      objectType = it.getInt("objectType")
      entryType = it.getInt("entryType")
      isSearch = it.getBoolean("isSearch")
    }
  }

  //根据类别ID搜索
  private fun isSearchByCategoryId(): Boolean {
    return ENTRY_TYPE_SHEJIXUQIU == entryType
  }

  //发布时间排序
  private fun isFabuShijianSort(): Boolean {
    return OBJECT_TYPE_FABUSHIJIAN == objectType
  }

  //紧急需求排序
  private fun isJinjiXuqiuSort(): Boolean {
    return OBJECT_TYPE_JINJIXUQIU == objectType
  }

  //是否禁止刷新
  private fun isDisAllowRefresh(): Boolean {
    return ENTRY_TYPE_XUQIU_QIYE == entryType
  }

  internal fun isSwipeEnable(): Boolean {
    return entryType ==
      ShejiXuqiuBotFragment.ENTRY_TYPE_XUQIU_SHOUCANG
  }

  internal fun isFromFabuLaowu(): Boolean {
    return entryType ==
      ShejiXuqiuBotFragment.ENTRY_TYPE_XUQIU_FABU_LAOWU
  }

  internal fun isFromFabuTongyong(): Boolean {
    return entryType ==
      ShejiXuqiuBotFragment.ENTRY_TYPE_XUQIU_FABU_TONGYONG
  }

  // The header drag rate is lowered to 1 only around the automatic refresh and set back to 2.5
  // afterwards, so manual pulls keep the larger rate.
  override fun clickBottomRefresh() {
    super.clickBottomRefresh()
    if (!isInitRoot) return
    mView.recycler_view.smoothScrollToPosition(0)
    mView.srl.setHeaderMaxDragRate(1f)
    mView.srl.autoRefresh(0)
    mView.srl.setHeaderMaxDragRate(2.5f)
  }

  // Together with onCreateView this builds the root layout once, whichever of the two first sees
  // the fragment visible with its view created.
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    if (!isInitView) return
    if (isVisibleToUser && !isInitRoot) {
      initRootLayout()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    if (isUserVisible) {
      initRootLayout()
    }
    return mView
  }

  override fun initView(mView: View) {
    // The enterprise list (entry type 11) is the only one with pull-to-refresh turned off.
    ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisAllowRefresh())
    mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

    mView.srl.setOnRefreshListener { requestData(true) }
    mView.srl.setOnLoadmoreListener { requestData(false) }
  }

  override fun initData() {
    if (!isSearch) {
      showEmptyLoading()
      requestData(true)
    }
  }

  override fun onResume() {
    super.onResume()
    if (!isInitRoot) return
  }

  // Retry always restarts from the first page behind the full-screen loading state.
  override fun retry() {
    showEmptyLoading()
    requestData(true)
  }

  override fun requestSearchData(isFirst: Boolean) {
    // Cleared before the isInitRoot check, so a search that arrives before the root is built still
    // lets initData load later.
    isSearch = false
    if (!isInitRoot) return
    // An empty list gets the full-screen loading state, while a list already on screen keeps its
    // rows and shows a dialog only when visible.
    if (mList.isEmpty()) {
      showEmptyLoading()
    } else {
      if (isUserVisible) mContext.showDialogLoading(true)
    }
    requestData(isFirst)
  }

  private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
    // First-page detection uses the page number from the response rather than the local counter.
    // Example: 10 rows shown and a second page of 10 arrives, so size is 10 and
    // notifyItemRangeInserted(10, 10) animates only the new rows.
    val isFirstPage = data.pageNum <= 1
    // The local counter advances once per response; requestData(true) resets it to 0, so the next
    // request after the first page asks for page 1.
    pageNum++
    isLastPage = data.isIsLastPage
    mView.srl.setEnableLoadmore(!isLastPage)
    if (isFirstPage) mList.clear()
    val size = mList.size
    mList.addAll(data.list)
    if (isFirstPage) mAdapter?.notifyDataSetChanged() else
      mAdapter?.notifyItemRangeInserted(size, data.list.size)
    if (mList.isEmpty()) showEmptyNoDataView()
  }

  //请求参数
  private fun requestGetUserId(): Int? {
    // The user id is sent only for favorites (12) and the user's own publications (13, 14); every
    // other entry type sends null.
    return if (entryType == ENTRY_TYPE_XUQIU_SHOUCANG || entryType ==
      ENTRY_TYPE_XUQIU_FABU_TONGYONG || entryType == ENTRY_TYPE_XUQIU_FABU_LAOWU) getUserId(mContext) else null
  }

  private fun requestGetType(): Int? {
    // My publications list each tab's own demand type, as its publish form sends it.
    return when (entryType) {
      ENTRY_TYPE_XUQIU_FABU_LAOWU -> 0
      ENTRY_TYPE_XUQIU_FABU_TONGYONG -> 1
      else -> null
    }
  }

  // Favorites send 1 and both publication tabs send 0; all other entry types leave the parameter
  // out.
  private fun requestGetEntryType(): Int? {
    return when (entryType) {
      ENTRY_TYPE_XUQIU_SHOUCANG -> 1
      ENTRY_TYPE_XUQIU_FABU_TONGYONG,
      ENTRY_TYPE_XUQIU_FABU_LAOWU -> 0
      else -> null
    }
  }

  private fun requestGetQiyeId(): Int? {
    return if (entryType == ENTRY_TYPE_XUQIU_QIYE) {
      if (objectId <= 0) null else objectId
    } else null
  }

  private fun requestGetSort(): String? {
    // Publish-time ordering is requested as ascending id; the default ordering sends nothing.
    return if (isFabuShijianSort()) "id,asc" else null
  }

  private fun requestGetJinji(): Int? {
    return if (isJinjiXuqiuSort()) 1 else null
  }

  private fun requestGetCategoryId(): Int? {
    // Only entry type 0 filters by category. Example: entry type 0 with objectId 5 sends
    // categoryId 5, while objectId 0 sends null.
    return if (isSearchByCategoryId() && objectId > 0) objectId else null
  }

  // Example: entry type 13 with objectType 2 sends the user id, type 0, entry value 0, no
  // enterprise or category id, no sort and urgent flag 1, plus the keyword when it is not empty.
  fun requestData(isFirst: Boolean, pageSize: Int = 10) {
    if (isFirst) pageNum = 0
    val params = BaseRequestUtil.httpApi.xuqiuList(pageNum, pageSize,
        requestGetUserId(),
        requestGetType(),
        if (keyWord.isEmpty()) null else keyWord,
        requestGetEntryType(),
        requestGetQiyeId(),
        requestGetSort(),
        requestGetJinji(),
        requestGetCategoryId()
    )
    BaseRequestUtil.requestApiPageList(params, mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
      override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, this@ShejiXuqiuBotFragment, mView.srl)
        // A response without data leaves the list and the page counter unchanged.
        t.data?.let { dat ->
          initViewData(dat)
        }
      }

      override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, this@ShejiXuqiuBotFragment, errorInfo, mView.srl)
      }
    })
  }

  // In favorites mode confirming unfavorites the record; in every other mode it asks the server to
  // delete it.
  internal fun deleteTipDialog(info: DataInfoBean) {
    val title = if (isSwipeEnable()) "确定取消收藏吗？" else "确定删除该数据吗?"
    val dialog = AppTipDialogFragment.newInstance(title)
    dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
      override fun onConfirmClick() {
        if (isSwipeEnable()) {
          // The row is removed locally right after the unfavorite call is issued, without waiting
          // for its result.
          requestCollectContent(mContext, this@ShejiXuqiuBotFragment, info, 0, info.id, null, "")
          val index = mList.indexOfFirst { it.id == info.id }
          // A negative index means the row is already gone, for example after an earlier refresh,
          // so nothing more is done.
          if (index < 0) return
          mList.removeAt(index)
          mAdapter?.notifyItemRemoved(index)
          if (mList.isEmpty()) showEmptyNoDataView()
          // Half a second later every row is rebound, giving notifyItemRemoved its animation
          // before the full refresh.
          ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
              mAdapter?.notifyDataSetChanged()
            }
          })
        } else {
          requestDeleteData(info)
        }
      }
    }
    dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
  }

  override fun onDestroy() {
    super.onDestroy()
    ExecutorObj.destroy()
  }

  // Unlike unfavoriting, the row is removed only after the server reports success, and it is found
  // by id because positions may shift while the request runs.
  internal fun requestDeleteData(info: DataInfoBean) {
    mContext.showDialogLoading(true)
    val params = BaseRequestUtil.httpApi.deleteXuqiu(info.id.toString())
    BaseRequestUtil.requestApiString(params, mContext, this, object : HttpObserver<String>(mContext) {
      override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, this@ShejiXuqiuBotFragment, null, 1)
        val index = mList.indexOfFirst { it.id == info.id }
        if (index < 0) return
        mList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        if (mList.isEmpty()) showEmptyNoDataView()
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
          override fun callBack() {
            mAdapter?.notifyDataSetChanged()
          }
        })
      }

      override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, this@ShejiXuqiuBotFragment, errorInfo, null, 1)
      }
    })
  }

  //解析标签列表
  internal fun getTagListFromJson(json: String?): ArrayList<String>? {
    // Returns null for a null or empty string and when parsing fails. Example: a JSON array of "a"
    // and "b" yields a two-element list.
    var list: ArrayList<String>? = null
    if (!json.isNullOrEmpty()) {
      try {
        list = Gson().fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
        return list
      } catch (e: Exception) {
        LogUtil.show("json解析异常", "请求日志")
        e.printStackTrace()
      }
    }
    return list
  }

  //适配器
  private fun initMainRecyclerAdapter(recyclerView: RecyclerView,
                                      list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
    val ndpi6 = AppUtil.dp2px(6F)
    val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_xuqiu_list, list) {
      override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
      }

      override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MainViewHolder)?.apply {
          val bean = list[position]
          //左滑菜单
          itemView.swipe_menu_layout_xuqiu.isSwipeEnable = isSwipeEnable()
          itemView.delete_text_xuqiu.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            deleteTipDialog(bean)
          }
          itemView.title_text_xq.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
          // Pinned records (isTop not 0) get the xq_zd drawable before the title; 0 means no
          // drawable.
          itemView.title_text_xq.setCompoundDrawablesWithIntrinsicBounds(if (bean.isTop ==
            0) 0 else R.drawable.xq_zd, 0, 0, 0)
          //模糊标签
          if (bean.isVague != 0 && !isFromFabuLaowu()
            && !isFromFabuTongyong()) {
            // Reached only for vague records outside the user's own publication tabs: the info row
            // is swapped for the mh_tip_img marker, and the click handler below calls customer
            // service instead of opening the detail page.
            itemView.xuqiu_info_tip_layout.visibility = View.GONE
            itemView.mh_tip_img.visibility = View.VISIBLE
            itemView.title_text_xq.text = bean.title ?: ""
          } else {
            itemView.xuqiu_info_tip_layout.visibility = View.VISIBLE
            itemView.mh_tip_img.visibility = View.GONE
            itemView.title_text_xq.text = bean.title ?: ""
          }
          itemView.content_text_xq.text = bean.content
          // Content is hidden when null or empty.
          itemView.content_text_xq.visibility = if (bean.content == null ||
            bean.content?.isEmpty() ?: false) View.GONE else View.VISIBLE
          itemView.header_icon_img_xq.setCircleImageUrl(bean.userInfo.headIcon)
          itemView.name_time_text_xq.text = "${bean.userInfo.nickname}  发布于" +
            " ${bean.createTime.toSumTime3()}"
          // photoList is rebuilt from the photo field on every bind, so repeated binds of the same
          // record do not pile up entries.
          bean.photoList.clear()
          bean.photoList.addAll(AppUtil.getPhotoRealList(bean.photo))
          // Each bind attaches a fresh photo adapter to the nested list.
          initMainZxPhotoRecyclerAdapter(itemView.recycler_view_photo_xq, bean.photoList, bean)
          itemView.recycler_view_photo_xq.visibility = if (bean.photoList.isEmpty())
            View.GONE else View.VISIBLE
          val tagList = getTagListFromJson(bean.tags)
          // Recycled holders still hold the previous record's chips, so they are cleared before
          // new ones are added.
          itemView.auto_layout_xq.removeAllViews()
          // The category chip appears only when the record has no tags. Example: category set and
          // tags empty gives one chip; two tags give two tag chips and no category chip.
          if (!bean.categoryInfo.name.isNullOrEmpty() && (tagList == null || tagList.isEmpty())) {
            val kindItemLayout = KindAutoLayout(mContext)
            kindItemLayout.textItem.text = bean.categoryInfo.name
            kindItemLayout.textItem.setTextColor(itemView.resources.getColor(R.color.main_color))
            kindItemLayout.textLayout.setBackgroundResource(R.drawable.stroke_main_color)
            itemView.auto_layout_xq.addView(kindItemLayout)
          }
          if (tagList != null) for (item in tagList) {
            val kindItemLayout = KindAutoLayout(mContext!!)
            kindItemLayout.textItem.text = item
            kindItemLayout.textItem.setTextColor(itemView.resources.getColor(R.color.main_color))
            kindItemLayout.textLayout.setBackgroundResource(R.drawable.stroke_main_color)
            itemView.auto_layout_xq.addView(kindItemLayout)
          }
          // The urgent chip comes last, in red.
          if (bean.isUrgent != 0) {
            val kindItemLayout = KindAutoLayout(mContext!!)
            kindItemLayout.textItem.text = "紧急"
            kindItemLayout.textItem.setTextColor(itemView.resources.getColor(R.color.red_ff4457))
            kindItemLayout.textLayout.setBackgroundResource(R.drawable.stroke_red_color)
            itemView.auto_layout_xq.addView(kindItemLayout)
          }
          // With no category, tags or urgency, the chip row is hidden entirely.
          itemView.auto_layout_xq.visibility = if (itemView.auto_layout_xq.childCount >
            0) View.VISIBLE else View.GONE
          itemView.content_layout_xq.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (bean.isVague != 0 && !isFromFabuLaowu() && !isFromFabuTongyong()) {
              //拨打电话联系客服
              requestCallKefuPhone()
            } else {
              XuqiuInfoActivity.newInstance(mContext, entryType, bean.id)
            }
          }
          if (isFromFabuLaowu() || isFromFabuTongyong()) {
            //状态文本
            itemView.status_tip_text_xq.visibility = View.VISIBLE
            itemView.update_delete_layout_xq.visibility = View.VISIBLE
            itemView.update_delete_view_temp_xq.visibility = View.VISIBLE
            // Any status other than 0 or 1 shows as not passed.
            itemView.status_tip_text_xq.text = when (bean.status) {
              0 -> "审核中"
              1 -> "已通过"
              else -> "未通过"
            }
            // Editing opens the publish form that matches the current publication tab, passing the
            // record id.
            itemView.bianji_text_xq.setOnClickListener {
              if (AppUtil.isFastClick()) return@setOnClickListener
              if (isFromFabuLaowu()) {
                FabuLaowuXuqiuActivity.newInstance(mContext, bean.id)
              } else {
                FabuTongyongxuqActivity.newInstance(mContext, bean.id)
              }
            }
            itemView.shanchu_text_xq.setOnClickListener {
              if (AppUtil.isFastClick()) return@setOnClickListener
              deleteTipDialog(bean)
            }
          }
        }
      }
    }
    val lin = LinearLayoutManager(mContext)
    lin.orientation = LinearLayoutManager.VERTICAL
    recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
        .setSpan(R.dimen.dp_10)
        .setLeftPadding(0f)
        .setRightPadding(0f)
        .setShowLastLine(false)
        .setColorResource(R.color.gray_f5)
        .build())
    // A zero change duration makes rebinds such as notifyDataSetChanged redraw without the default
    // cross-fade.
    recyclerView.itemAnimator.changeDuration = 0
    recyclerView.layoutManager = lin
    recyclerView.adapter = adapter
    return adapter
  }

  internal fun initMainZxPhotoRecyclerAdapter(recyclerView: RecyclerView,
                                              list: ArrayList<String>, outInfo: DataInfoBean):
    BaseRecyclerAdapter<String> {
    // Nested scrolling is off so the horizontal photo strip does not take part in the vertical
    // list's scrolling.
    recyclerView.isNestedScrollingEnabled = false
    val adapter = object : BaseRecyclerAdapter<String>(R.layout.main_item_zixun_photo_list, list) {
      override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
      }

      override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MainViewHolder)?.apply {
          val item = list[position]
          itemView.tip_img_zx_photo.setImageURLRound(item, 0)
        }
      }
    }
    // A tap on any photo opens the detail page of the owning record; the photo's position is not
    // used.
    adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
      override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if (AppUtil.isFastClick()) return
        XuqiuInfoActivity.newInstance(mContext, entryType, outInfo.id)
      }
    })
    val lin = LinearLayoutManager(mContext)
    lin.orientation = LinearLayoutManager.HORIZONTAL
    recyclerView.itemAnimator.changeDuration = 0
    recyclerView.layoutManager = lin
    recyclerView.adapter = adapter
    return adapter
  }

  // Confirming dials the customer-service number through AppUtil; this dialog is shown on the
  // child fragment manager, while the delete dialog uses the activity's.
  internal fun requestCallKefuPhone() {
    val msg = "客服热线" + Constant.KEFU_PHONE
    val dialog = AppTipDialogFragment.newInstance(msg, "联系客服",
        R.color.black, true, true, "立即拨打", "取消", R.color.white, R.color.black)
    dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
      override fun onConfirmClick() {
        AppUtil.callPhoneToActivity(mContext, Constant.KEFU_PHONE)
      }
    }
    dialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
  }

  companion object {
    /**
     * Only values 0, 11, 12, 13 and 14 change the request parameters or row behaviour in this
     * class; the others load the list with only keyword, sort and urgency filters.
     */
    const val ENTRY_TYPE_SHEJIXUQIU = 0//设计发布的需求列表界面入口： 需要根据categoryId对需求进行筛选
    const val ENTRY_TYPE_CAILIAOXUQIU = 1//材料发布的需求列表
    const val ENTRY_TYPE_SHIGONGXUQIU = 2//施工发布的需求列表
    const val ENTRY_TYPE_JIANLIXUQIU = 3//监理发布的需求列表
    const val ENTRY_TYPE_ZIXUNXUQIU = 4//资讯发布的需求列表
    const val ENTRY_TYPE_LAOWUXUQIU = 5//劳务单位发布的需求列表

    const val ENTRY_TYPE_TUCHUXUQIU = 6//图出需求列表
    const val ENTRY_TYPE_WUYEXUQIU = 7//物业信息的需求列表

    const val ENTRY_TYPE_SEARCH_XUQIU = 8//需求信息搜索页
    const val ENTRY_TYPE_ZUIXIN_XUQIU = 9//最新需求列表
    const val ENTRY_TYPE_TUCHU_WUYE_TJ = 10//图出物业 推荐需求列表
    const val ENTRY_TYPE_XUQIU_QIYE = 11//企业需求列表
    const val ENTRY_TYPE_XUQIU_SHOUCANG = 12// 收藏列表
    const val ENTRY_TYPE_XUQIU_FABU_LAOWU = 13//发布的劳务 列表
    const val ENTRY_TYPE_XUQIU_FABU_TONGYONG = 14//发布的通用 列表


    /**
     * Value 1 requests ascending id order, value 2 asks only for urgent records, and 0 adds
     * neither.
     */
    const val OBJECT_TYPE_MOREN = 0//默认
    const val OBJECT_TYPE_FABUSHIJIAN = 1//发布时间
    const val OBJECT_TYPE_JINJIXUQIU = 2//紧急需求

    /**
     * objectId is read as a category id for entry type 0 and an enterprise id for entry type 11;
     * isSearch true delays the first load until requestSearchData.
     */
    fun newInstance(entryType: Int, objectType: Int = 0, objectId: Int = 0,
                    isSearch: Boolean = false): ShejiXuqiuBotFragment {
      val fragment = ShejiXuqiuBotFragment()
      val data = Bundle()
      data.putInt("objectId", objectId)
      data.putInt("entryType", entryType)
      data.putInt("objectType", objectType)
      data.putBoolean("isSearch", isSearch)
      fragment.arguments = data
      return fragment
    }
  }

}
