/*
 * Shows a company profile screen: it reads an object id and an entry type from the launching
 * intent, loads the profile through renzhengInfo, fills the header card, and hosts six tabbed list
 * fragments in a ViewPager. Pull-to-refresh reloads the header and asks every tab fragment in
 * mList to search again from the start. Entering with ENTRY_TYPE_FROM_MINE swaps in owner variants
 * of the project and product tabs and shows a publish button on those two tabs. initView builds
 * mList through initViewpager before the first request, so a refresh always walks a filled list.
 */
package torrevel.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.AppShareDialogFragment
import torrevel.hzy.app.mine.ChanpinListMineFragment
import torrevel.hzy.app.util.requestCareUser

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

class QiyeInfoActivity : AppBaseActivity() {

    /**
     * Id of the company being shown; it goes to the profile request, to every tab fragment and to
     * both publish screens. It stays 0 if the intent has no extra.
     */
    private var objectId: Int = 0
    private var entryType: Int = ENTRY_TYPE_NORMAL

    companion object {
        const val ENTRY_TYPE_NORMAL: Int = 0
        const val ENTRY_TYPE_FROM_MINE: Int = 1

        /**
         * Starts the activity rather than returning one; the extra keys must match the ones read
         * back in onCreate.
         */
        fun newInstance(mContext: BaseActivity,objectId: Int,entryType: Int){
            mContext.startActivity(Intent(mContext, QiyeInfoActivity::class.java)
                .putExtra("objectId",objectId)
                .putExtra("entryType",entryType))
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_qiye_info
    }

    /**
     * Read on each access, so it always follows the current entryType.
     */
    private val isFromMine: Boolean
        get() = entryType == ENTRY_TYPE_FROM_MINE

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so both fields are set before anything the
        // base class runs on creation; a missing extra keeps the field's default.
        objectId = intent.getIntExtra("objectId", objectId)
        entryType = intent.getIntExtra("entryType", entryType)

        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("企业名片")
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.setImageResource(R.drawable.dhl_fx_2)
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The fast-click check drops rapid repeat taps so the share dialog is not opened
                // twice.
                if (AppUtil.isFastClick()) return
                val fragment = AppShareDialogFragment.newInstance(3,null)
                fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick(type: Int, info: BaseDataBean) {
                        if (info is DataInfoBean){
                        }
                    }
                }
                fragment.show(supportFragmentManager, AppShareDialogFragment::class.java.name)
            }
        })
        ViewUtil.initCoordinatorRecycler(findViewById<SmartRefreshLayout>(R.id.srl), findViewById<AppBarLayout>(R.id.appBarLayout), true, false)
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object :
            OnRefreshListener {
            // A refresh reloads the header card and restarts every tab's list with
            // requestSearchData(true). The srl is handed to the common success and error handlers
            // in requestData.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
                for (f in mList) {
                    f.requestSearchData(true)
                }
            }
        })
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object :
            OnLoadmoreListener {
            override fun onLoadmore(p0: RefreshLayout?) {

            }
        })

        initViewpager()
        initData()
    }

    private fun initViewpager() {
        // The publish button starts hidden; only onPageSelected shows it, and only for the owner
        // entry type.
        findViewById<ImageView>(R.id.fabu_xm_img).visibility = View.GONE
        findViewById<ImageView>(R.id.fabu_xm_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                // Page 1 is the project tab and page 2 the product tab, following the order mList
                // is filled below; reordering the tabs changes which publish screen opens.
                if (findViewById<ViewPager>(R.id.viewpager).currentItem == 1) {
                    FabuXiangmuInfoActivity.newInstance(mContext,0,objectId)
                } else if (findViewById<ViewPager>(R.id.viewpager).currentItem == 2) {
                    FabuChanpinInfoActivity.newInstance(mContext,0,objectId)
                }
            }
        })

        // Clearing first keeps the list from doubling if this setup runs again.
        mList.clear()
        // Titles pair with fragments by position in FragmentAdapter, so both lists must keep the
        // same order and length (six each).
        val mTitles: ArrayList<String> = ArrayList()
        mTitles.add("简介")
        mTitles.add("项目")
        mTitles.add("产品")
        mTitles.add("需求")
        mTitles.add("职位")
        mTitles.add("动态")
        val companyInfoFragment = QiyeInfoListFragment.newInstance(0,0,objectId)
        mList.add(companyInfoFragment)
        // The first argument is 1 for the owner entry and 0 otherwise; the product tab switches to
        // a different fragment class instead.
        val xiangmuListFragment = XiangmuListFragment.newInstance(if (isFromMine) 1 else 0,0,objectId)
        mList.add(xiangmuListFragment)
        val chanpinListFragment = if (isFromMine) {
            ChanpinListMineFragment.newInstance(0,objectId)
        } else{
            ChanpinListFragment.newInstance(1,0,objectId)
        }
        mList.add(chanpinListFragment)
        val fragment = ShejiXuqiuBotFragment.newInstance(11,0,objectId)
        mList.add(fragment)

        val fragment2 = PersonZhiwListFragment.newInstance(1,objectId)
        mList.add(fragment2)

        val fragment3 = CircleListFragment.newInstance(2,objectId)
        mList.add(fragment3)

        // With six pages and a limit of six, the ViewPager keeps every tab fragment alive, so none
        // of them is destroyed and rebuilt when the user moves between tabs.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, mTitles)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        // Passing false jumps to the intro tab without a scroll animation.
        findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, false)
        lastPosition = 0
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Example: for the owner entry, selecting page 2 shows the button and page 3 hides it.
            // For the normal entry the button stays gone.
            override fun onPageSelected(p0: Int) {
                if (isFromMine){
                    findViewById<ImageView>(R.id.fabu_xm_img).visibility = if (p0==1 || p0==2) View.VISIBLE else View.GONE
                }
            }

            override fun onPageScrollStateChanged(p0: Int) {

            }
        })
    }

    private lateinit var mAdapter: FragmentAdapter
    private var lastPosition = 0

    override fun onResume() {
        super.onResume()
    }

    /**
     * The first load shows the loading state over the root layout before requesting; retry repeats
     * the same two steps.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }
    private fun requestData() {
        // The common success handler runs before the data is read, even when the response has no
        // data. A null data leaves the header exactly as it was.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().renzhengInfo(objectId), mContext,this, object: HttpObserver<DataInfoBean?>(mContext){
            override fun next(t: BaseResponse<DataInfoBean?>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@QiyeInfoActivity, findViewById<SmartRefreshLayout>(R.id.srl))

                val data: DataInfoBean? = t.data
                if (data != null){
                    initViewData(data)
                }
            }
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@QiyeInfoActivity, errorInfo, findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    private val mList: ArrayList<BaseFragment> = ArrayList()

    private fun initViewData(info: DataInfoBean) {
        findViewById<TextViewApp>(R.id.city_text_rmtj).visibility = View.VISIBLE
        // The logo field goes through getPhotoRealList, and only its first entry is shown. With no
        // entries the placeholder is drawn instead, also with 6dp rounded corners.
        val imgList: List<String> = AppUtil.getPhotoRealList(info.logo)
        if (imgList.isNotEmpty()) {
            findViewById<ImageView>(R.id.tip_img_rmtj).setImageURLRound(imgList[0], AppUtil.dp2px(6f))
        } else {
            findViewById<ImageView>(R.id.tip_img_rmtj).setImageURLRound(R.drawable.default_placeholder, AppUtil.dp2px(6f))
        }
        findViewById<TextViewApp>(R.id.title_text_rmtj).text = info.name?:""
        findViewById<TextViewApp>(R.id.city_text_rmtj).text = info.city?:""

        // Old tags are removed first so a refresh does not append the categories a second time.
        findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).removeAllViews()
        for (bean in info.serviceParentCategoryList) {
            val kindAutoLayout = KindAutoLayout(mContext)
            kindAutoLayout.textItem.text = bean.name
            findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).addView(kindAutoLayout)
        }
        // With no category tags, one tag is made from the company type. For example, type 2 gives
        // the third label, and any type outside 0 to 3 gets the same label as type 0.
        if (findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).childCount <= 0) {
            val kindAutoLayout = KindAutoLayout(mContext)
            kindAutoLayout.textItem.text = when(info.type){
                0-> "建设方"
                1-> "供应商"
                2-> "劳务服务商"
                3-> "合伙人"
                else -> {"建设方"}
            }
            findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).addView(kindAutoLayout)
        }
        findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).visibility = if (findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).childCount > 0) View.VISIBLE else View.GONE

        // The follow button is hidden when the profile belongs to the signed-in user.
        findViewById<TextViewApp>(R.id.guanzhu_text_rmtj).visibility = if (getUserId(mContext) == info.userInfo.userId) View.GONE else View.VISIBLE
        // A nonzero isCare means the company is already followed, so the button offers to
        // unfollow.
        findViewById<TextViewApp>(R.id.guanzhu_text_rmtj).text = if (info.isCare != 0) "取消关注" else "+ 关注"
        // The listener is set again on every load, so it captures the newest info object.
        findViewById<TextViewApp>(R.id.guanzhu_text_rmtj).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                // The request is sent with info.id, and the label is then reset from info.isCare.
                requestCareUser(mContext, this@QiyeInfoActivity, info, 0, info.id, findViewById<TextViewApp>(R.id.guanzhu_text_rmtj), "")
                findViewById<TextViewApp>(R.id.guanzhu_text_rmtj).text = if (info.isCare != 0) "取消关注" else "+ 关注"
            }
        })
    }
}
