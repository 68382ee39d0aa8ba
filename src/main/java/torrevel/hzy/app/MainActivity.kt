/*
 * Hosts the app's main screen: a five-page ViewPager bound to a custom XTabLayout, plus a side
 * drawer filled with MineDrawFragment. At start-up it sets up location, loads area data in the
 * background, checks for an upgrade and reads push and deep-link data from the launch intent;
 * onNewIntent repeats the intent handling for later intents. Each onResume refreshes the support
 * phone number, logs in to the chat server, sends the push registration ID and reloads the user
 * profile. EventBus handlers feed location results back for upload, close the drawer and trigger
 * profile reloads. The middle tab never shows its page: selecting it opens a publish screen and
 * then selects the previous tab again.
 */
package torrevel.hzy.app

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import cn.jpush.android.api.JPushInterface

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient

import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.base.TempFragment
import torrevel.hzy.app.chat.ChatActivity
import torrevel.hzy.app.chat.IMListener
import torrevel.hzy.app.main.CircleTabFragment
import torrevel.hzy.app.main.FabuTempActivity
import torrevel.hzy.app.main.MainTabFragment
import torrevel.hzy.app.main.PersonTabFragment
import torrevel.hzy.app.mine.MineDrawFragment
import torrevel.hzy.app.mine.MineFragment
import torrevel.hzy.app.mine.UpdateUserInfoActivity
import torrevel.hzy.app.util.isNoLoginToLogin

import hyz.app.gaodemaplibrary.GaodeUtil
import hyz.app.gaodemaplibrary.OptionData

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.jpushlibrary.jpush.JPushBean
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.download.UpdateAppUtil
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setInputPhone
import hzy.app.networklibrary.util.requestUpdateRegisterId
import hzy.app.networklibrary.util.requestUserInfo
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.initAnimator
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import hzy.app.vodlibrary.custommedia.JZMediaIjk
import hzy.app.vodlibrary.custommedia.JZMediaInterface
import hzy.app.vodlibrary.custommedia.Jzvd

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : AppBaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_main
    override fun getEmptyLayout(): View = root_layout
    /**
     * gaodeUtil builds the location client; mLocationClientGaode stays null until requestLocation
     * first runs, and is set back to null in onDestroy.
     */
    private var gaodeUtil: GaodeUtil? = null
    private var mLocationClientGaode: AMapLocationClient? = null
    private var mLocationListenerGaode: AMapLocationListener? = null
    private var mAdapter: FragmentAdapter? = null
    /**
     * Set to true just before the listener selects lastPosition again after a middle-tab tap, so
     * that selection skips the tab animation; the next non-middle selection clears it.
     */
    private var isAutoSelect = false
    /**
     * Index of the last real page tab, starting at 0; the middle tab (index 2) is never stored
     * here.
     */
    private var lastPosition = 0
    private var mTabFragment1: MainTabFragment? = null
    private var mTabFragment2: PersonTabFragment? = null
    private var mTabFragment3: TempFragment? = null
    private var mTabFragment4: CircleTabFragment? = null
    private var mTabFragment5: MineFragment? = null

    /**
     * Cached badge count, written only by setUnreadNum.
     */
    private var unReadNum: Int = 0
    private var isFirstResume = true
    /**
     * Fragments in tab order. The tab listener tests positions 2 and 4 by number, and setUnreadNum
     * finds its tab with indexOf(mTabFragment2), so reordering this list changes both.
     */
    private val mList = ArrayList<BaseFragment?>()


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshLocation) {
        // A latitude of exactly 0.0 is treated as having no fix, so location is requested again;
        // any other value is uploaded with the city from getCityLocation.
        if (event.latitude == 0.0) {
            requestLocation()
        } else {
            requestUploadLocation(event.longitude, event.latitude, getCityLocation(mContext))

        }
    }

    private fun requestUploadLocation(jingdu: Double, weidu: Double, city: String) {
        // Does nothing for users who are not logged in. The response and any error are both
        // ignored.
        if (!mContext.isLoginOnly()) {
            return
        }
        // The pattern always prints six decimals, e.g. 120.1 becomes "120.100000" and 0.5 becomes
        // ".500000". Latitude (weidu) is passed before longitude (jingdu), the reverse of this
        // method's parameter order.
        val df1 = DecimalFormat("#.000000")
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().updateLocation(
                getUserId(mContext),
                df1.format(weidu),
                df1.format(jingdu),
                city
            ), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                }

                override fun error(errorInfo: String?) {
                }
            }
        )
    }

    private fun requestLocation() {
        // An existing client is stopped and started again to force a new fix. Otherwise a client
        // is built through gaodeUtil with the listener, so both must be set first, as initView
        // does; if gaodeUtil is null the client stays null.
        mLocationClientGaode?.let {
            it.stopLocation()
            it.startLocation()
        } ?: let {
            mLocationClientGaode = gaodeUtil?.initLocation(mLocationListenerGaode)
        }
    }


    override fun initView() {

        gaodeUtil = GaodeUtil()
        mLocationListenerGaode = GaodeUtil.LocationListener(this)
        requestLocation()
        // The area list is loaded on a background executor so that start-up work on the UI thread
        // is not blocked by it.
        ExecutorObj.newExecutorService().execute {
            //获取城市级联数据工具类
            OptionData.getAreaList(mContext)
        }
        // Locked closed, so swipe gestures cannot open the drawer; setDrawerLockMode lets other
        // code change the lock.
        draw_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // The drawer is three quarters of the display width, e.g. 1080 px gives 810 px; -1 equals
        // ViewGroup.LayoutParams.MATCH_PARENT.
        navigation_view.viewSetLayoutParamsWh(AppUtil.getDisplayW() * 3 / 4, -1)
        // commitNow runs the transaction at once, so the drawer fragment is attached before
        // initView goes on; allowing state loss avoids the exception a commit after saved state
        // would throw.
        supportFragmentManager.beginTransaction().replace(
            R.id.navigation_view, MineDrawFragment.newInstance(),
            MineDrawFragment::class.java.name
        ).commitNowAllowingStateLoss()
        // Every drawer callback only logs; none changes state.
        draw_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
                LogUtil.show("===onDrawerStateChanged===newState:" + newState, "drawer")
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                LogUtil.show("===onDrawerSlide=====slideOffset:" + slideOffset, "drawer")
            }

            override fun onDrawerClosed(drawerView: View) {
                LogUtil.show("===onDrawerClosed=====", "drawer")

            }

            override fun onDrawerOpened(drawerView: View) {
                LogUtil.show("===onDrawerOpened=====", "drawer")
            }
        })
        AppUtil.setFullScreenImmersion(
            immersionBar(),
            mContext,
            true,
            true,
            R.color.white,
            false
        )
        // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard opens.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        //版本更新
        requestUpgrade()
        // The launch intent is handled before initViewpager builds the tabs.
        initData()

        initViewpager()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.show("====onNewIntent=========", "scheme")
        // Called when an existing instance receives a new intent. Scheme data is read before push
        // data here, the reverse of initData; the two steps do not depend on each other.
        getSchemeData(intent)
        jPush(intent)
    }

    private fun initData() {
        jPush(intent)
        getSchemeData(intent)
    }

    //极光推送跳转
    private fun jPush(intent1: Intent?) {
        if (intent1 != null) {
            if (intent1.hasExtra("action")) {
                val `object` = intent1.getSerializableExtra("action")
                if (`object` is JPushBean) {
                    val jPushbean = `object`
                    when (jPushbean.type) {
                    }
                }
            }
            // The "actionmessage" extra carries a conversation id and "actionmessagetype" its
            // type. Values that start with "-" are skipped, as the comment below says.
            if (intent1.hasExtra("actionmessage")) {
                val zj = intent1.getStringExtra("actionmessage")
                val zjType = intent1.getStringExtra("actionmessagetype")
                //公告才有值，作为判断是否公告
                if (!zj.startsWith("-")) {
                    val className = ChatActivity::class.java.name
                    // ChatActivity opens unless it is already in the foreground showing this same
                    // conversation, so a tap for the chat already on screen does not stack another
                    // copy.
                    if (!AppManager.isForeground(mContext, className)
                        || zj != ChatActivity.getConversationId()
                    ) {
                        ChatActivity.newInstance(mContext, "", zj, zjType)
                    }
                }
            }
        }
    }


    private fun getSchemeData(intent: Intent?) {
        //获取scheme信息
        val data = intent?.data
        data?.let {
            val scheme = data.toString()
            LogUtil.show("完整的url信息$scheme", "scheme")
            //相应的scheme部分
            val scheme1 = data.scheme
            LogUtil.show("scheme部分$scheme1", "scheme")
            //相应的host部分
            val host = data.host
            LogUtil.show("host部分$host", "scheme")
            //相应的端口部分
            val port = data.port
            LogUtil.show("port部分$port", "scheme")
            //相应的Authority部分
            val authority = data.authority
            LogUtil.show("authority部分$authority", "scheme")
            //获取访问路径
            val path = data.path
            LogUtil.show("访问路径$path", "scheme")
            //获取访问路径的分段信息
            val pathSegments = data.pathSegments
            // Segments are joined with "+++" for the log only; the path /a/b logs as "a+++b".
            var pathSegmentsTxt = ""
            pathSegments?.let {
                for (str in pathSegments) {
                    pathSegmentsTxt = if (pathSegmentsTxt.isEmpty()) str else "$pathSegmentsTxt+++$str"
                }
            }

            LogUtil.show("访问路径pathSegments    $pathSegmentsTxt", "scheme")
            //获取Query部分字符串内容
            val query = data.query
            LogUtil.show("Query部分    $query", "scheme")
            //获取指定参数的值,此处参数填写的是id
            val id = data.getQueryParameter("id")
            val type = data.getQueryParameter("type")
            // Returns early unless both the id and type query parameters are non-empty. For type
            // "0" or "1" the id is parsed as an Int, and a parse failure is caught and printed.
            if (id.isNullOrEmpty() || type.isNullOrEmpty()) {
                return
            }
            LogUtil.show("获取指定参数值id    $id", "scheme")
            LogUtil.show("获取指定参数值type    $type", "scheme")
            when (type) {
                "0" -> {
                    try {
                        id.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "1" -> {
                    try {
                        id.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                else -> {}
            }
        }
    }


    override fun onDestroy() {
        // The location client is stopped and destroyed before super.onDestroy. Setting the field
        // to null means a later requestLocation would build a new client. Video players are
        // released after super.
        mLocationClientGaode?.let {
            it.stopLocation()
            it.onDestroy()
        }
        mLocationClientGaode = null
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }

    override fun onResume() {
        // All of these run on every return to the foreground, not only the first one; loginIM
        // itself returns early for users who are not logged in.
        super.onResume()
        requestKefuPhone()
        setInputPhone(mContext, "")
        loginIM()
        updateUserRegistrationID()
        requestUserInfo()
        isFirstResume = false
    }

    private fun requestKefuPhone() {
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().getKehuPhone(), mContext,
            this, object : HttpObserver<BasePageInfoBean<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<KindInfoBean>>) {
                    // The first list item's value is stored only when the list and that value are
                    // both non-empty, so an empty or failed response leaves Constant.KEFU_PHONE as
                    // it was.
                    t.data?.let {
                        if (!it.list.isNullOrEmpty() && !it.list[0].value.isNullOrEmpty()) {
                            Constant.KEFU_PHONE = it.list[0].value
                        }
                    }
                }

                override fun error(errorInfo: String?) {

                }

            })
    }

    private fun updateUserRegistrationID() {
        val it = JPushInterface.getRegistrationID(mContext)
        // The registration ID may be empty before JPush has registered; only a non-empty ID is
        // sent.
        if (!it.isNullOrEmpty()) {
            requestUpdateRegisterId(mContext, it)
        }
    }

    private fun loginIM() {
        // Uses the user id as the chat account name. On success it registers the listeners, loads
        // groups and conversations, and posts MessageEvent for subscribers. A failure is only
        // logged.
        if (!isLoginOnly()) {
            return
        }
        EMClient.getInstance().login(getUserId(mContext).toString(), "YOUR_IM_PASSWORD", object : EMCallBack {
            override fun onSuccess() {
                LogUtil.show("登录聊天服务器成功===" + Thread.currentThread().name, "环信")
                addIMListener()
                //获取群组
                EMClient.getInstance().groupManager().loadAllGroups()
                //获取会话。
                EMClient.getInstance().chatManager().loadAllConversations()
                //发送环信登录成功事件
                EventBus.getDefault().post(MessageEvent())
            }

            override fun onProgress(p0: Int, p1: String?) {
                LogUtil.show("登录聊天服务器执行中。。。===" + Thread.currentThread().name, "环信")
            }

            override fun onError(p0: Int, p1: String?) {
                LogUtil.show("登录聊天服务器失败======" + Thread.currentThread().name, "环信")
            }

        })
    }

    /**
     * Each listener comes from IMListener with the application context, not this activity.
     */
    private fun addIMListener() {
        //添加消息监听
        EMClient.getInstance().chatManager()
            .addMessageListener(IMListener.getMsgListener(mContext.applicationContext))
        //设置连接监听
        EMClient.getInstance()
            .addConnectionListener(IMListener.getConnectionListener(mContext.applicationContext))
        EMClient.getInstance().groupManager()
            .addGroupChangeListener(IMListener.getGroupChangeListener(mContext.applicationContext))
        EMClient.getInstance().contactManager()
            .setContactListener(IMListener.getFriendListener(mContext.applicationContext))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A null savedInstanceState means a fresh start rather than a restore. Only then are the
        // activities tracked by AppManager finished, before super.onCreate.
        if (savedInstanceState == null)
            AppManager.finishAllActivity()
        super.onCreate(savedInstanceState)
        // Turns off saved playback progress and sets JZMediaIjk as the video engine.
        Jzvd.SAVE_PROGRESS = false
        Jzvd.setMediaInterface(JZMediaIjk() as JZMediaInterface)
    }

    override fun onAttachFragment(fragment: Fragment?) {
        super.onAttachFragment(fragment)
    }


    private fun fabuAction() {
        // FabuTempActivity opens only when isNoLoginToLogin returns true.
        if (mContext.isNoLoginToLogin()) {
            FabuTempActivity.newInstance(mContext)


        }

    }


    /**
     * Event with no fields; posting it to EventBus closes the drawer through the handler below.
     */
    class CloseDrawerEvent


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CloseDrawerEvent) {
        closeDraw()
    }

    fun setDrawerLockMode(lockMode: Int) {
        // Looks up the same DrawerLayout that the synthetic draw_layout refers to.
        findViewById<DrawerLayout>(R.id.draw_layout).setDrawerLockMode(lockMode)
    }

    fun isDrawOpened(): Boolean {
        return findViewById<DrawerLayout>(R.id.draw_layout).isDrawerOpen(navigation_view)
    }

    fun closeDraw() {
        // closeDrawer is called only when the drawer is already open.
        if (isDrawOpened()) {
            findViewById<DrawerLayout>(R.id.draw_layout).closeDrawer(navigation_view)
        }
    }

    fun openDraw() {
        findViewById<DrawerLayout>(R.id.draw_layout).openDrawer(navigation_view)
    }

    companion object {
        /**
         * isRecreate only switches the transition animation; the intent is the same either way.
         */
        fun newInstance(mContext: BaseActivity, isRecreate: Boolean = false) {
            mContext.startActivity(Intent(mContext, MainActivity::class.java))
            if (isRecreate)
                mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)

        }
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private var exitTime: Long = 0

    override fun onBackPressed() {
        // An open drawer takes the back press first. Otherwise two presses within 2000 ms exit: a
        // press at 10000 shows the toast, then a press at 11500 (1500 ms later) exits, but one at
        // 12500 shows the toast again and resets the timer.
        if (isDrawOpened()) {
            closeDraw()
        } else {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast(
                    "再次点击退出" + getString(R.string.app_name)
                )
                exitTime = System.currentTimeMillis()
            } else {
                super.onBackPressed()
            }
        }
    }

    private fun getUpgradeExt(jsonData: String?): UpgradeInfoBean? {
        // Returns null for null, empty or non-object text, including text with leading whitespace,
        // and for JSON that Gson fails to parse.
        if (!jsonData.isNullOrEmpty() && jsonData.startsWith("{")) {
            try {
                val type = object : TypeToken<UpgradeInfoBean>() {}.type
                return Gson().fromJson(jsonData, type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    private fun requestUpgrade() {
        // The content of the getXieyi(-10) response is read as upgrade JSON and passed to
        // UpdateAppUtil.checkAndroidO. Errors and empty content skip the check.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getXieyi(-10),
            mContext, this, object : HttpObserver<XieyiBean>(mContext) {

                override fun next(t: BaseResponse<XieyiBean>) {
                    t.data?.let { data ->
                        if (!data.content.isNullOrEmpty()) {
                            try {
                                getUpgradeExt(data.content)?.let { upgrade ->
                                    UpdateAppUtil.checkAndroidO(mContext, upgrade)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                override fun error(errorInfo: String?) {

                }

            })
    }

    /**
     * 检查升级之后返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When request 10012 returns RESULT_OK, the upgrade check runs again.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                10012 -> requestUpgrade()
            }
        }
    }

    fun getUnreadNum(): Int {
        return unReadNum
    }

    fun setUnreadNum(unReadNum: Int) {
        this.unReadNum = unReadNum
        // Updates the badge on the PersonTabFragment tab. It needs initViewpager to have set up
        // the custom tab views. Counts above 99 show "99+" (150 shows "99+", 7 shows "7"), and 0
        // or negative counts make the badge INVISIBLE, which keeps its space.
        val tabPerson = findViewById<XTabLayout>(R.id.tab_layout).getTabAt(mList.indexOf(mTabFragment2))
        if (tabPerson != null) {
            if (unReadNum > 0) {
                tabPerson.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.visibility = View.VISIBLE
                if (unReadNum > 99) {
                    tabPerson.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.text = "99+"
                } else {
                    tabPerson.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.text = unReadNum.toString()
                }
            } else {
                tabPerson.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.visibility = View.INVISIBLE
            }
        }
    }

    private fun initViewpager() {
        mList.clear()
        val title = arrayOf("首页", "人才", "发布", "多彩圈", "我的")
        // Index 2 reuses the tab2 selector, but the middle tab's icon is hidden below, so it never
        // shows.
        val img = arrayOf(
            R.drawable.main_tab1_selector, R.drawable.main_tab2_selector,
            R.drawable.main_tab2_selector,
            R.drawable.main_tab3_selector, R.drawable.main_tab4_selector
        )

        mTabFragment1 = MainTabFragment.newInstance()
        mTabFragment2 = PersonTabFragment.newInstance()
        mTabFragment3 = TempFragment.newInstance("发布")
        mTabFragment4 = CircleTabFragment.newInstance()
        mTabFragment5 = MineFragment.newInstance()

        mList.add(mTabFragment1)
        mList.add(mTabFragment2)
        mList.add(mTabFragment3)
        mList.add(mTabFragment4)
        mList.add(mTabFragment5)

        // The limit equals the page count, so all five fragments stay alive while pages change.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, title.toList() as ArrayList<String>)
        viewpager.adapter = mAdapter
        tab_layout.setMainTab(true)
        tab_layout.setTabMode(1)
        tab_layout.setupWithViewPager(viewpager)

        val size = mList.size
        var i = 0
        while (i < size) {
            // If any tab is missing, the whole method returns here and the selection listener
            // below is never attached.
            val tabCustomView = tab_layout?.getTabAt(i) ?: return
            val mView = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_img_text, null)
            tabCustomView.customView = mView
            // The middle tab's icon and text are INVISIBLE, so the tab keeps its width but shows
            // neither.
            mView.findViewById<ImageView>(R.id.tab_img).visibility = if (i == 2) View.INVISIBLE else View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.tab_text).visibility = if (i == 2) View.INVISIBLE else View.VISIBLE
            mView.findViewById<ImageView>(R.id.tab_img).setImageResource(img[i])
            mView.findViewById<TextViewApp>(R.id.tab_text).text = title[i]
            // Only the first custom view starts selected, matching the pager's first page.
            mView.isSelected = i == 0
            i++
        }

        tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                // The middle tab animates, opens the publish screen and then selects lastPosition
                // again. For example, on tab 1, tapping tab 2 leads to fabuAction, then
                // isAutoSelect=true, then selecting tab 1 again without animation, so the pager
                // never shows TempFragment.
                if (tab.position == 2) {
                    initAnimator(tab.mView)
                    initAnimator(publish_img_tip)
                    fabuAction()
                    isAutoSelect = true
                    tab_layout.getTabAt(lastPosition)?.select()
                } else {
                    if (isDrawOpened()) {
                        closeDraw()
                    }
                    // Only real pages get here: the drawer closes, the pager switches without
                    // scrolling, and the immersion call runs again.
                    lastPosition = tab.position
                    if (!isAutoSelect) {
                        initAnimator(tab.mView)
                    }
                    isAutoSelect = false
                    viewpager.setCurrentItem(tab.position, false)
                    // Position 4, the MineFragment page, passes false as the fourth immersion
                    // argument; every other page passes true.
                    if (tab.position != 4) {
                        AppUtil.setFullScreenImmersion(
                            immersionBar(),
                            mContext,
                            true,
                            true,
                            R.color.white,
                            false
                        )
                    } else {
                        AppUtil.setFullScreenImmersion(
                            immersionBar(),
                            mContext,
                            true,
                            false,
                            R.color.white,
                            false
                        )
                    }
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab) {
                // Reselecting a real tab closes the drawer, animates and calls clickBottomRefresh
                // on each fragment that reports isUserVisible. Reselecting the middle tab only
                // animates and does not open the publish screen.
                if (tab.position != 2) {
                    if (isDrawOpened()) {
                        closeDraw()
                    }
                    initAnimator(tab.mView)
                    for (fragment in mList) {
                        if (fragment != null && fragment.isUserVisible()) {
                            fragment.clickBottomRefresh()
                        }
                    }
                } else {
                    initAnimator(tab.mView)
                    initAnimator(publish_img_tip)
                }
            }

        })
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Only events whose eventType equals UpdateUserInfoActivity's class name reload the
        // profile.
        if (event.eventType == UpdateUserInfoActivity::class.java.name) {
            requestUserInfo()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        // A successful payment reloads the profile.
        requestUserInfo()
    }

    private fun requestUserInfo() {
        // The result comes back through getUserInfo below.
        requestUserInfo(mContext, this, getUserId(mContext))
    }

    override fun getUserInfo(t: BaseResponse<PersonInfoBean>?, errorInfo: String?) {
        // The profile is saved only when the response has data; errors and empty responses change
        // nothing.
        t?.data?.let {
            setUserInfo(mContext, it)
        }
    }
}
