/*
 * Hosts one list or detail fragment in a ViewPager, chosen by a numeric showType that callers pass
 * through newInstance along with a title, search hint and ids. The same showType decides which
 * header controls appear: the search bar, and the right-hand text button with its label and
 * colour. Search input from the image button, the text link or the keyboard action goes to
 * insertHistory. For three show types it stores the keyword in a LitePal history table capped at
 * MAX_NUM rows, and for every show type it pushes the keyword into each fragment and asks it to
 * reload. Selection screens report back by posting SelectListEvent and finishing.
 */
package torrevel.hzy.app.fabu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.XieyiActivity
import torrevel.hzy.app.main.ChanpinFenleiListFragment
import torrevel.hzy.app.main.ChanpinListFragment
import torrevel.hzy.app.main.CircleAllTabFragment
import torrevel.hzy.app.main.CircleInfoParentFragment
import torrevel.hzy.app.main.CircleListFragment
import torrevel.hzy.app.main.CircleSetInfoActivity
import torrevel.hzy.app.main.FabuTabFragment
import torrevel.hzy.app.main.GuanzhuTabFragment
import torrevel.hzy.app.main.JifenDuihuanInfoParentFragment
import torrevel.hzy.app.main.JifenInfoParentFragment
import torrevel.hzy.app.main.RemenJiejueInfoParentFragment
import torrevel.hzy.app.main.RemenJiejueListFragment
import torrevel.hzy.app.main.ShejiXuqiuBotFragment
import torrevel.hzy.app.main.ShejiXuqiuTabFragment
import torrevel.hzy.app.main.ShoucangTabFragment
import torrevel.hzy.app.main.TuanduiglListFragment
import torrevel.hzy.app.main.ZhaoshejiTabFragment
import torrevel.hzy.app.main.ZixunListFragment
import torrevel.hzy.app.mine.MessageTipListFragment
import torrevel.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil

import kotlinx.android.synthetic.main.fabu_activity_view_pager_list.*

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

/**
 * 界面描述：fabu界面
 * 岗位需求，设计需求tab选择，搜索
 */
class ViewPagerListActivity : AppBaseActivity() {

    companion object {
        /**
         * Does nothing unless isNoLoginToLogin returns true; in that case it optionally posts the
         * list, then starts the screen. Every argument is written into the intent, so onCreate
         * always finds these extras, including objectType's default of -1.
         */
        fun newInstance(
            mContext: BaseActivity, showType: Int,
            entryType: Int,
            searchHint: String,
            title: String,
            list: ArrayList<KindInfoBean>? = null,
            objectId: Int = 0,
            objectType: Int = -1
        ) {
            if ((mContext as Context).isNoLoginToLogin()) {
                if (list != null) {
                    val event = ZhiweiListFragment.ZhiweiInfoEvent()
                    event.list = list
                    // The event is posted sticky and before startActivity, so EventBus keeps it
                    // for a subscriber that registers once the new screen is running.
                    EventBusUtil.postSticky(event)
                }
                val intent = Intent(mContext, ViewPagerListActivity::class.java)
                    .putExtra("showType", showType)
                    .putExtra("searchHint", searchHint)
                    .putExtra("objectId", objectId)
                    .putExtra("objectType", objectType)
                    .putExtra("title", title)
                    .putExtra("entryType", entryType)
                mContext.startActivity(intent)
            }
        }

        /**
         * This lives in the companion object, so every instance of this screen shares it.
         * initViewpager and onResume assign it, and -1 means searches are not stored.
         */
        var TYPE_HISTORY = -1

        /**
         * Values for showType. Each value picks the fragment in initViewpager, and some of them
         * also switch on header controls. They travel as plain ints in the intent, so an int
         * outside 0 to 22 matches no branch and the pager stays empty.
         */
        const val SHOW_TYPE_REMEN_TJ_SELECT_YSDX = 0
        const val SHOW_TYPE_SELECT_ZHIWEI_LIST = 1 //职位列表
        const val SHOW_TYPE_ZHAOSHEJI = 2
        const val SHOW_TYPE_XUQIU_LIST = 3
        const val SHOW_TYPE_REMEN_JIEJUE_FA = 4//fabu 部分
        const val SHOW_TYPE_REMEN_JIEJUE_FA_INFO = 5//fabu 部分
        const val SHOW_TYPE_ZIXUN_LIST = 6
        const val SHOW_TYPE_REMEN_TJ_LIST = 7
        const val SHOW_TYPE_XUQIU_LIST_MORE = 8
        const val SHOW_TYPE_CHANPIN_LIST = 9
        const val SHOW_TYPE_CIRCLE_ALL = 10//动态全部列表
        const val SHOW_TYPE_CIRCLE_INFO = 11//动态详情
        const val SHOW_TYPE_SHOUCANG_TAB = 12
        const val SHOW_TYPE_GUANZHU_TAB = 13
        const val SHOW_TYPE_CIRCLE_LIST_USER = 14
        const val SHOW_TYPE_WODE_JIFEN = 15
        const val SHOW_TYPE_JIFEN_DUIHUAN = 16
        const val SHOW_TYPE_JIFEN_DUIHUAN_JILU = 17
        const val SHOW_TYPE_CHANPIN_FENLEI_GUANLI = 18
        const val SHOW_TYPE_TUANDUI_GUANLI = 19
        const val SHOW_TYPE_TUANDUI_GUANLI_ADD_PERSON = 20
        const val SHOW_TYPE_FABU_TAB = 21//发布tab
        const val SHOW_TYPE_MESSAGE_TIP_LIST=22//消息提示

        /**
         * Limit on history rows per TYPE_HISTORY value. Example: ten rows of type 14 are stored
         * and a new search arrives; the oldest row is deleted, then the new one is saved, leaving
         * ten.
         */
        const val MAX_NUM = 10
    }

    /**
     * These five fields and title are copied from the intent extras in onCreate; the initial
     * values are used only when an extra is absent.
     */
    private var entryType=0
    private var objectId = 0
    private var objectType = 0
    private var showType = 0//0 人才推荐，1职位
    private var searchHint = ""
    private var title = ""

    /**
     * initViewpager adds at most one fragment, so index 0 is the only page. The header button
     * handlers read it as mList[0].
     */
    private val mList = ArrayList<BaseFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        searchHint = intent.getStringExtra("searchHint")
        objectId = intent.getIntExtra("objectId", objectId)
        objectType = intent.getIntExtra("objectType", objectType)
        showType = intent.getIntExtra("showType", showType)
        entryType = intent.getIntExtra("entryType", entryType)
        // The extras are read before super.onCreate, so the fields already hold the caller's
        // values while the base class setup runs. initView depends on showType, title and
        // searchHint.
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // TYPE_HISTORY is shared by every instance, so another copy of this screen with a
        // different showType may have changed it. Resuming sets it back to this screen's value,
        // using the same three types that initViewpager maps to 14.
        TYPE_HISTORY = if (showType == SHOW_TYPE_REMEN_TJ_SELECT_YSDX || showType == SHOW_TYPE_REMEN_TJ_LIST
            || showType == SHOW_TYPE_SELECT_ZHIWEI_LIST) 14 else -1
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun clearTextContent() {
        // Reruns insertHistory with whatever the box now holds. An empty string stores no history,
        // but it is still pushed to every fragment as the keyword and triggers a reload.
        insertHistory(search_edit.text.toString())
    }

    /**
     * 外部调用更改发布按钮文字
     */
    fun setFabiaoText(tipText: String) {
        // Only the label changes, not visibility, so new text shows only for the show types that
        // initView made the button visible for.
        layout_header.fabiaoText.text = tipText
    }

    /**
     * 是否显示搜索栏布局
     */
    private fun isShowSearchLayout(): Boolean {
        return showType == SHOW_TYPE_REMEN_TJ_SELECT_YSDX || showType == SHOW_TYPE_XUQIU_LIST
                || showType == SHOW_TYPE_TUANDUI_GUANLI_ADD_PERSON
    }

    /**
     * 是否显示发布按钮
     */
    private fun isShowFabiao(): Boolean {
        return showType == SHOW_TYPE_REMEN_TJ_SELECT_YSDX || showType == SHOW_TYPE_SELECT_ZHIWEI_LIST
    }

    /**
     * 圈子详情显示更多按钮，标题栏的右侧
     */
    private fun isShowMore(): Boolean {
        return showType == SHOW_TYPE_CIRCLE_INFO
    }

    /**
     * 外部调用更改更多按钮
     */
    fun showMoreImg(visibility: Int) {
        // moreImg starts hidden in initView, so this is the only way shown here to make it
        // visible.
        layout_header.moreImg.visibility = visibility
    }
    /**
     * 是否显示我的积分
     */
    private fun isWodeJifen(): Boolean {
        return showType == SHOW_TYPE_WODE_JIFEN
    }

    /**
     * 是否积分兑换
     */
    private fun isJifenDuihuan(): Boolean {
        return showType == SHOW_TYPE_JIFEN_DUIHUAN
    }
    /**
     * 是否显示团队管理
     */
    private fun isTuanduiGuanli(): Boolean {
        return showType == SHOW_TYPE_TUANDUI_GUANLI
    }
    /**
     * 团队管理添加成员
     */
    private fun isTuanduiGuanliAdd(): Boolean {
        return showType == SHOW_TYPE_TUANDUI_GUANLI_ADD_PERSON
    }
    /**
     * 产品分类管理我的列表
     */
    private fun isChanpinFenleiMinelist(): Boolean {
        return showType == SHOW_TYPE_CHANPIN_FENLEI_GUANLI
    }
    /**
     * 发布标题栏，文字内容
     */
    private fun getFabiaoText(): String {
        // The checks run in this order and the first match wins; show types with no label get an
        // empty string. Example: SHOW_TYPE_SELECT_ZHIWEI_LIST matches isShowFabiao and gets "确定".
        if (isShowFabiao()) {
            return "确定"
        }
        if (isWodeJifen()) {
            return "积分规则"
        }
        if (isJifenDuihuan()) {
            return "兑换记录"
        }
        if (isTuanduiGuanli()) {
            return "添加成员"
        }
        if (isTuanduiGuanliAdd()) {
            return "确定添加"
        }
        if (isChanpinFenleiMinelist()) {
            return "添加分类"
        }
        return ""
    }
    /**
     * 发布标题栏，文字颜色
     */
    private fun getFabiaoTextColor(): Int {
        return resources.getColor(
            when {
                // The main colour is used for the confirm-style actions (show types 0, 1 and 20),
                // and black for every other type.
                isShowFabiao() || isTuanduiGuanliAdd() -> R.color.main_color
                else -> R.color.black
            }
        )
    }

    override fun initView() {
        // fullScreen
        val view = view_temp_common
        val mContext=mContext
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view, true, mContext.isDefaultSelector)
        // The icon starts hidden. Tapping it opens CircleSetInfoActivity for objectId, and taps
        // for which isFastClick returns true are ignored.
        layout_header.moreImg.apply {
            setImageResource(R.drawable.dhl_dcq_sz)
            visibility = View.GONE
            setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                CircleSetInfoActivity.newInstance(mContext, objectId)
            }
        }

        layout_header.setTitle(title)
        layout_header.fabiaoText.setTextColor(getFabiaoTextColor())
        // The button is visible for six show types only. For any other type it stays hidden, even
        // when getFabiaoText returns text for it.
        layout_header.fabiaoText.visibility = if (!isShowFabiao() && !isWodeJifen()&& !isJifenDuihuan()
            && !isTuanduiGuanliAdd()&&!isChanpinFenleiMinelist() && !isTuanduiGuanli()
        ) View.GONE else View.VISIBLE
        // The search bar is shown only for show types 0, 3 and 20.
        search_parent_layout.visibility = if (isShowSearchLayout()) View.VISIBLE else View.GONE
        layout_header.fabiaoText.text = getFabiaoText()
        // The branches are tried top to bottom. Among the show types that make this button visible
        // (0, 1, 15, 16, 18, 19, 20), only 0 and 1 reach the else branch.
        layout_header.fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            when {
                isChanpinFenleiMinelist() -> {
                    // The page is checked for the expected fragment type before it is used; if it
                    // doesn't match, the tap does nothing.
                    val fragment = mList[0]
                    if (fragment is ChanpinFenleiListFragment) {
                        fragment.openInputContentDialog("添加分类", "输入分类名称", "", null)
                    }
                }
                isTuanduiGuanliAdd() -> {
                    val fragment = mList[0]
                    if (fragment is TuanduiglListFragment) {
                        val list = fragment.getSelectList()
                        // Only the list field is set. The screen closes right after posting, so
                        // the caller receives the selected members.
                        val event = SelectListEvent()
                        event.list = list
                        EventBusUtil.post(event)
                        finish()
                    }
                }
                isTuanduiGuanli() -> {
                    // objectId is passed through, so the new screen works on the same team.
                    newInstance(mContext, SHOW_TYPE_TUANDUI_GUANLI_ADD_PERSON, 1,
                        "请输入手机号码", "添加成员", null, objectId)
                }
                isJifenDuihuan() -> {
                    // Opened with the default objectId and objectType.
                    newInstance(mContext, SHOW_TYPE_JIFEN_DUIHUAN_JILU, 1,
                        "搜索", "兑换记录")
                }

                isWodeJifen() -> {
                    //积分规则
                    XieyiActivity.newInstance(mContext, 3, "积分规则")
                }
                else -> {
                    // For show type 0 the page is a RementjListFragment, whose selection goes into
                    // list; for show type 1 it is a ZhiweiListFragment, whose selection goes into
                    // zhiweiList. Any other fragment leaves the tap without effect.
                    val fragment = mList[0]
                    when (fragment) {
                        is RementjListFragment -> {
                            val list = fragment.getSelectList()
                            val event = SelectListEvent()
                            event.list = list
                            EventBusUtil.post(event)
                            finish()
                        }
                        is ZhiweiListFragment -> {
                            val list = fragment.getSelectList()
                            val event = SelectListEvent()
                            event.zhiweiList = list
                            EventBusUtil.post(event)
                            finish()
                        }
                    }
                }

            }
        }

        this.search_edit.apply {
            hint = searchHint
            // Emoji are filtered out and input is capped at 1000 characters.
            filters = arrayOf<InputFilter>(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(1000))
        }
        // The image button and the text link run the same path: hide the keyboard, then search
        // with the current text.
        search_imgbtn.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            val content = search_edit.text.toString()
            insertHistory(content)
        }
        search_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            val content = search_edit.text.toString()
            insertHistory(content)
        }
        search_edit.setOnTouchListener { v, event ->
            setRect(search_edit, event)
            // Returning false leaves the touch unconsumed, so the EditText still handles focus and
            // cursor placement itself.
            false
        }
        //addTextChangedListener(Editable s)监听
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // setDrawable is called with the grey delete icon after every edit, including
                // edits that empty the box.
                setDrawable(
                    mContext,
                    search_edit, R.drawable.ic_delete_gray
                )
            }
        })
        // Only the IME search action starts a search. Both paths return false, so the event is not
        // consumed and the editor's default handling still runs.
        search_edit.setOnEditorActionListener(TextView.OnEditorActionListener { view, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                val content = search_edit.text.toString()
                insertHistory(content)
                return@OnEditorActionListener false
            }
            false
        })

        initViewpager()
        initData()
    }

    private fun insertHistory(keyword: String) {
        //插入到数据库，类型为TYPE_HISTORY
        if (TYPE_HISTORY != -1 && keyword.isNotEmpty()) {
            val bean = HistoryLitePal().apply {
                this.keyword = keyword
                type = TYPE_HISTORY
                time = System.currentTimeMillis().toString()
            }
            //先查询该类型的历史数据
            LitePal.where("type=?", TYPE_HISTORY.toString())
                .order("time desc")
                .findAsync(HistoryLitePal::class.java)
                .listen(object : FindMultiCallback<HistoryLitePal> {
                    override fun onFinish(list: MutableList<HistoryLitePal>?) {
                        val thread = Thread.currentThread()
                        LogUtil.show("thread:" + thread.name, "请求history")
                        if (list != null) {
                            // Rows are sorted newest first, so index MAX_NUM - 1 is the oldest;
                            // deleteAll removes every row whose time equals it. The check is
                            // equality, so the trim happens only when exactly MAX_NUM rows are
                            // present.
                            if (list.size == MAX_NUM) {
                                //达到缓存条数，删除最旧的一条
                                LitePal.deleteAll(HistoryLitePal::class.java, "time=?", list[MAX_NUM - 1].time)
                            }
                        }
                        bean.saveOrUpdate()
                        //更新完成后查找数据并显示
                        getHistoryData()
                    }
                })
        }
        // This loop runs whether or not history was stored, and without waiting for the history
        // query, so each fragment gets the keyword and a reload request right away.
        for (f in mList) {
            f.keyWord = keyword
            f.requestSearchData(true)
        }
    }

    /**
     * Built in initViewpager from mList and the support fragment manager.
     */
    private lateinit var mAdapter: FragmentAdapter

    /**
     * Holds the fragment built by the matching branch in initViewpager. It is lateinit, so an
     * unmatched showType leaves it unassigned.
     */
    private lateinit var mFragment: BaseFragment

    private fun getHistoryData() {
    }

    private fun initViewpager() {
        // Clearing first keeps repeated calls from stacking fragments. Each branch below adds
        // exactly one fragment.
        mList.clear()
        when (showType) {
            SHOW_TYPE_REMEN_TJ_SELECT_YSDX, SHOW_TYPE_REMEN_TJ_LIST -> {
                // Set here as well as in onResume, so history is on before the first resume.
                // Example: show type 7 maps to 14, show type 3 leaves it at its current value.
                TYPE_HISTORY = 14
                mFragment = RementjListFragment.newInstance(entryType)
                mList.add(mFragment)
            }
            SHOW_TYPE_SELECT_ZHIWEI_LIST -> {
                TYPE_HISTORY = 14
                mFragment = ZhiweiListFragment.newInstance()
                mList.add(mFragment)
            }
            SHOW_TYPE_ZHAOSHEJI -> {//设计师
                mFragment = ZhaoshejiTabFragment.newInstance(entryType,objectId,title)
                mList.add(mFragment)
            }
            SHOW_TYPE_XUQIU_LIST -> {//设计需求tab
                mFragment = ShejiXuqiuTabFragment.newInstance(entryType,objectId)
                mList.add(mFragment)
            }
            SHOW_TYPE_REMEN_JIEJUE_FA -> {
                mFragment = RemenJiejueListFragment.newInstance(entryType)
                mList.add(mFragment)
            }
            SHOW_TYPE_REMEN_JIEJUE_FA_INFO -> {
                mFragment = RemenJiejueInfoParentFragment.newInstance(entryType,objectId)
                mList.add(mFragment)
            }
            SHOW_TYPE_ZIXUN_LIST -> {
                mFragment = ZixunListFragment.newInstance(entryType)
                mList.add(mFragment)
            }
            SHOW_TYPE_XUQIU_LIST_MORE -> {//设计需求
                mFragment = ShejiXuqiuBotFragment.newInstance(entryType)
                mList.add(mFragment)
            }
            SHOW_TYPE_CHANPIN_LIST -> {//产品列表
                mFragment = ChanpinListFragment.newInstance(entryType)
                mList.add(mFragment)
            }
            SHOW_TYPE_CIRCLE_ALL -> {//动态全部tab
                mFragment = CircleAllTabFragment.newInstance(entryType)
                mList.add(mFragment)
            }
            SHOW_TYPE_CIRCLE_INFO -> {//动态详情
                mFragment = CircleInfoParentFragment.newInstance(entryType,objectId)
                mList.add(mFragment)
            }
            SHOW_TYPE_SHOUCANG_TAB -> {//收藏
                mFragment = ShoucangTabFragment.newInstance(entryType,objectId)
                mList.add(mFragment)
            }
            SHOW_TYPE_GUANZHU_TAB -> {//关注
                mFragment = GuanzhuTabFragment.newInstance(entryType,objectId)
                mList.add(mFragment)
            }
            SHOW_TYPE_CIRCLE_LIST_USER -> {//用户动态列表
                mFragment = CircleListFragment.newInstance(entryType,objectId)
                mList.add(mFragment)
            }
            SHOW_TYPE_WODE_JIFEN -> {//积分
                mFragment = JifenInfoParentFragment.newInstance(entryType)
                mList.add(mFragment)
            }
            SHOW_TYPE_JIFEN_DUIHUAN -> {//积分兑换
                mFragment = JifenDuihuanInfoParentFragment.newInstance(entryType)
                mList.add(mFragment)
            }
            SHOW_TYPE_JIFEN_DUIHUAN_JILU -> {//积分兑换记录
                mFragment = JifenmxListFragment.newInstance(entryType)
                mList.add(mFragment)
            }
            SHOW_TYPE_CHANPIN_FENLEI_GUANLI -> {//产品分类管理的列表
                mFragment = ChanpinFenleiListFragment.newInstance(entryType,0,objectId)
                mList.add(mFragment)
            }
            // Both team screens use TuanduiglListFragment. The add-member screen's header button
            // reads its selection through getSelectList.
            SHOW_TYPE_TUANDUI_GUANLI,SHOW_TYPE_TUANDUI_GUANLI_ADD_PERSON-> {//团队管理
                mFragment = TuanduiglListFragment.newInstance(entryType,0,objectId)
                mList.add(mFragment)
            }
            SHOW_TYPE_FABU_TAB -> {//发布tab
                mFragment = FabuTabFragment.newInstance(entryType,objectId)
                mList.add(mFragment)
            }
            SHOW_TYPE_MESSAGE_TIP_LIST -> {//消息tab
                mFragment = MessageTipListFragment.newInstance(entryType)
                mList.add(mFragment)
            }
        }
        // With the single fragment this is 1, so the only page is created and kept.
        this.viewpager.offscreenPageLimit = mList.size//viewpager预加载
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        this.viewpager.adapter = mAdapter
        getHistoryData()
    }

    private val mListHistory = ArrayList<HistoryLitePal>()
    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fabu_activity_view_pager_list
    }

    /**
     * Each post in this screen fills exactly one field. list comes from RementjListFragment or
     * TuanduiglListFragment, and zhiweiList comes from ZhiweiListFragment; the other field stays
     * null.
     */
    class SelectListEvent {
        var list: ArrayList<DataInfoBean>? = null
        var zhiweiList: ArrayList<KindInfoBean>? = null
    }
}
