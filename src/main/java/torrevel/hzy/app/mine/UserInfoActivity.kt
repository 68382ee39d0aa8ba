/*
 * Shows a profile card for the user whose id arrives as the "objectId" extra, together with that
 * user's posts and the accounts they follow. initView sets up the share button, the two "his …"
 * entries and both list adapters, then calls initData, which starts three independent requests:
 * profile, posts and follows. The profile response fills the header, an optional enterprise card
 * and the chat button through initViewData. Each list response clears and refills the list that
 * was passed to its adapter, then notifies that adapter. retry reruns the same three requests, and
 * newInstance supplies the extras that onCreate reads.
 */
package torrevel.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.chat.ChatActivity
import torrevel.hzy.app.common.AppShareDialogFragment
import torrevel.hzy.app.fabu.ViewPagerListActivity
import torrevel.hzy.app.main.CircleInfoActivity
import torrevel.hzy.app.main.KindAutoLayout
import torrevel.hzy.app.main.QiyeInfoActivity
import torrevel.hzy.app.util.requestCareUser

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import java.util.ArrayList

import kotlinx.android.synthetic.main.mine_activity_user_info.*

/**
 *  个人名片
 */
class UserInfoActivity : AppBaseActivity() {

    // Read from the intent and passed unchanged to CircleInfoActivity whenever a post or one of
    // its photos is tapped; it stays 0 when the extra is absent.
    private var entryType: Int = 0
    // Id of the user being shown, used by all three requests and passed on to the list screens; it
    // stays 0 when the extra is absent.
    private var objectId = 0
    private var isFirstResume = true
    override fun getLayoutId(): Int {
        return R.layout.mine_activity_user_info
    }


    override fun getEmptyLayout(): View {
        return root_layout
    }

    // Each extra falls back to the field's current value, which is 0. The extras are read before
    // super.onCreate, so objectId is already set if the base class builds the view and starts
    // requests during that call.
    override fun onCreate(savedInstanceState: Bundle?) {
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)

        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        layout_header.setTitle("个人名片")
        layout_header.moreImg.setImageResource(R.drawable.dhl_fx_2)
        layout_header.moreImg.visibility = View.VISIBLE
        // Repeated taps caught by AppUtil.isFastClick are ignored; otherwise a new share dialog is
        // shown each time, with an empty dismiss callback.
        layout_header.moreImg.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val shareDialogFragment: AppShareDialogFragment =
                AppShareDialogFragment.newInstance(3, null)
            shareDialogFragment.mOnDismissListener =
                object : BaseDialogFragment.OnDismissListener {
                    override fun onDismiss() {

                    }
                }
            shareDialogFragment.show(supportFragmentManager, AppShareDialogFragment::class.java.name)
        }

        // Both adapters are assigned before initData runs. The request callbacks refresh them
        // through ?., so a response arriving while an adapter was still null would update the list
        // without redrawing it.
        mAdapterDongtai = initMainDongtaiRecyclerAdapter(recycler_view_dongtai, mListDongtai)
        mAdapterGuanzhu = initMainGuanzhuRecyclerAdapter(recycler_view_guanzhu, mListGuanzhu)

        // Opens the full posts list for this same user by passing objectId as the last argument.
        tade_dongtai_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(
                mContext,
                ViewPagerListActivity.SHOW_TYPE_CIRCLE_LIST_USER,
                4,
                "搜索",
                "他的动态",
                null,
                objectId
            )
        }
        // Opens the full follow list for this same user, again keyed by objectId.
        tade_guanzhu_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(
                mContext,
                ViewPagerListActivity.SHOW_TYPE_GUANZHU_TAB,
                0,
                "搜索",
                "他的关注",
                null,
                objectId
            )
        }

        initData()
    }


    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()

    }


    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    // Does the same as initData: it shows the loading state and reissues all three requests.
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    // The three calls run in parallel with no ordering between them. Each success and each failure
    // reports separately to BaseRequestUtil's shared handlers, and only the profile call touches
    // the header views.
    private fun requestData() {

        //获取动态列表
        requestDongList()

        //获取关注列表
        requestGuanzhuList()

        //获取个人信息
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfo(objectId),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {

                    BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoActivity, null)

                    // A response without data still goes through nextInfoCommon first, then leaves
                    // every profile view as the layout defined it.
                    val data: PersonInfoBean = t.data ?: return
                    initViewData(data)

                }

                override fun error(errorInfo: String?) {

                    BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoActivity, errorInfo, null)

                }
            })
    }

    private fun initViewData(info: PersonInfoBean) {

        // isMe is true when the logged-in user id equals info.userId. In that case the person
        // follow button, the enterprise follow button and the chat button are all hidden.
        val isMe = getUserId(mContext) == info.userId
        header_icon_img_person.setCircleImageUrl(info.headIcon)
        guanzhu_text_person.visibility = if (isMe) View.GONE else View.VISIBLE
        guanzhu_text_person.text = if (info.isCare != 0) "取消关注" else "关注"
        // Passes the bean, the kind value 1, the user id and this button to requestCareUser.
        // Afterwards the label is read again from info.isCare: non-zero shows 取消关注, and zero shows
        // 关注.
        guanzhu_text_person.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestCareUser(
                mContext, this@UserInfoActivity, info,
                1, info.userId, guanzhu_text_person, ""
            )
            guanzhu_text_person.text = if (info.isCare != 0) "取消关注" else "关注"
        }
        guanzhu_num_text.text = info.resumeInfo.collectNum
        view_num_text.text = info.beViewNum
        name_text.text = info.nickname
        xingbie_tip_img.setImageResource(if (info.sex != 0) R.drawable.tx_xb_v else R.drawable.tx_xb_n)
        // Joins the company and the position. For example, "A" and "B" give "A · B", an empty name
        // with "B" gives " · B", and empty or null values for both give "".
        content_text_person.text = (if (info.enterpriseName.isNullOrEmpty()) "" else info.enterpriseName) +
                (if (info.enterprisePosition.isNullOrEmpty()) "" else " · ${info.enterprisePosition}")

        description_text_person.text = info.sign
        diqu_text.text = info.address ?: ""

        val qiyeInfo = info.enterpriseAuthInfo
        // The enterprise block is built only when enterpriseAuthInfo has a non-zero id. Otherwise
        // the else branch hides both enterprise layouts.
        if (qiyeInfo.id != 0) {
            qiye_info_layout.visibility = View.VISIBLE
            content_layout_rmtj.visibility = View.VISIBLE
            city_text_rmtj.visibility = View.GONE
            city_text_rmtj_bot.visibility = View.VISIBLE

            // The logo string is turned into a list by getPhotoRealList, and the first entry is
            // drawn with 6dp corners. An empty list falls back to the placeholder image with the
            // same rounding.
            val logoList = AppUtil.getPhotoRealList(qiyeInfo.logo)
            if (logoList.isNotEmpty()) {
                tip_img_rmtj.setImageURLRound(
                    logoList[0],
                    AppUtil.dp2px(6f)
                )
            } else {
                tip_img_rmtj.setImageURLRound(
                    R.drawable.default_placeholder,
                    AppUtil.dp2px(6f)
                )
            }


            // A null name or city shows as an empty string.
            title_text_rmtj.text = qiyeInfo.name?.run { this } ?: ""
            city_text_rmtj_bot.text = qiyeInfo.city?.run { this } ?: ""

            // Old tags are cleared first, so rebinding after retry does not stack a second set of
            // category tags.
            auto_layout_rmtj.removeAllViews()
            qiyeInfo.serviceParentCategoryList.forEach {
                val item = KindAutoLayout(mContext)
                item.textItem.text = it.name
                auto_layout_rmtj.addView(item)
            }

            // 没有服务分类时按企业类型显示标签
            if (auto_layout_rmtj.childCount <= 0) {
                val item = KindAutoLayout(mContext)
                // Maps the enterprise type to a label. Types 0 to 3 each have their own text, and
                // any other value, such as 5, shows the same label as 0.
                item.textItem.text = when (qiyeInfo.type) {
                    0 -> "建设方"
                    1 -> "供应商"
                    2 -> "劳务服务商"
                    3 -> "合伙人"
                    else -> "建设方"
                }
                auto_layout_rmtj.addView(item)
            }

            // The fallback above always adds a tag when none exist, so childCount is at least 1
            // when this line runs.
            auto_layout_rmtj.visibility =
                if (auto_layout_rmtj.childCount > 0) View.VISIBLE else View.GONE

            guanzhu_text.visibility = if (isMe) View.GONE else View.VISIBLE
            guanzhu_text.text = if (qiyeInfo.isCare != 0) "取消关注" else "+ 关注"
            // Uses the same requestCareUser call as the person button, but with kind 0 and the
            // enterprise id. The label is then read again from qiyeInfo.isCare, and here zero
            // shows "+ 关注".
            guanzhu_text.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                requestCareUser(
                    mContext, this@UserInfoActivity, qiyeInfo,
                    0, qiyeInfo.id, guanzhu_text, ""
                )
                guanzhu_text.text = if (qiyeInfo.isCare != 0) "取消关注" else "+ 关注"
            }

            // Tapping the enterprise card opens its detail page for qiyeInfo.id, with 0 as the
            // extra argument.
            content_layout_rmtj.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                QiyeInfoActivity.newInstance(mContext, qiyeInfo.id, 0)
            }

        } else {
            qiye_info_layout.visibility = View.GONE
            content_layout_rmtj.visibility = View.GONE
        }

        confirm_text.visibility = if (isMe) View.GONE else View.VISIBLE
        confirm_text.text = "立即沟通"
        // Opens a chat with this user, passing the nickname, the numeric user id as a string, and
        // the "c_" argument.
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChatActivity.newInstance(
                mContext,
                info.nickname,
                info.userId.toString(), "c_")
        }
    }

    //动态列表 Start
    private val mListDongtai = ArrayList<DataInfoBean>()
    private var mAdapterDongtai: BaseRecyclerAdapter<DataInfoBean>? = null
    //获取圈子动态列表
    private fun requestDongList() {
        // Loads this user's posts with the fixed arguments shown plus objectId.
        val apiCall = BaseRequestUtil.getHttpApi().dongtaiList(0, 0, 1, objectId)
        BaseRequestUtil.requestApiPageList(apiCall, mContext, this, object :
            HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoActivity, null)

                val data = t.data ?: return
                // Clearing before addAll means each success replaces the list, so a retry never
                // duplicates items.
                mListDongtai.clear()
                mListDongtai.addAll(data.list)
                mAdapterDongtai?.notifyDataSetChanged()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoActivity, errorInfo, null)
            }
        })
    }

    //动态列表适配器
    private fun initMainDongtaiRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Nested scrolling is turned off so the list moves with the enclosing scroll container. A
        // 10dp bottom padding with clipToPadding off leaves scrollable space after the last post.
        recyclerView.isNestedScrollingEnabled = false
        val roundRadius = AppUtil.dp2px(6f)
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, AppUtil.dp2px(10f))

        val adapter = MainDongtaiRecyclerAdapter(this, list, R.layout.main_item_circle_list, list)
        // The click reads list[position] from the same list instance the callbacks refill, then
        // opens that post with the screen's entryType.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (!AppUtil.isFastClick()) {
                    val info = list[position]
                    CircleInfoActivity.newInstance(mContext, entryType, info.id)
                }
            }
        })

        val manager = ScrollLinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Draws a 10dp gray_f5 divider between posts, with no side insets and no line after the
        // last item.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_10)
                .setLeftPadding(0f).setRightPadding(0f)
                .setShowLastLine(false).setColorResource(R.color.gray_f5).build()
        )
        val animator = recyclerView.itemAnimator
        // A change duration of 0 removes the change animation, so notifyDataSetChanged rebinds
        // items without a cross-fade.
        animator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
    // 图片列表
    fun initMainPhotoRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<String>, outInfo: DataInfoBean,
        width: Int = AppUtil.getDisplayW() - AppUtil.dp2px(60f),
        padding: Int = AppUtil.dp2px(10f),
        radius: Int = 0,
        span: Int = 3
    ): BaseRecyclerAdapter<String> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, padding, 0)

        var childW = 0
        var childH = 0

        // Each cell is square, computed as one third of width minus twice the padding. For
        // example, on a 1080px screen at density 3 the default width is 1080−180=900 and padding
        // is 30, giving (900−60)/3=280px.
        childW = ((width - padding * 2) / 3)
        childH = childW

        val adapter = PhotoListAdapter(
            list, childW, childH, radius, outInfo, R.layout.common_item_photo_list, list
        )
        // A single tap anywhere on the RecyclerView opens the post. Returning false does not
        // consume the event, so item clicks can still fire.
        val mGestureDetector =
            GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent?): Boolean {
                    if (!AppUtil.isFastClick()) {
                        CircleInfoActivity.newInstance(mContext, entryType, outInfo.id)
                    }
                    return false
                }
            })
        recyclerView.setOnTouchListener(PhotoTouchListener(mGestureDetector))
        // Photo item clicks open the same post as the gesture path, rather than a single photo.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (!AppUtil.isFastClick()) {
                    CircleInfoActivity.newInstance(mContext, entryType, outInfo.id)
                }
            }
        })

        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = LinearLayoutManager.VERTICAL

        val animator = recyclerView.itemAnimator
        animator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
    //动态列表 End

    //关注列表 Start
    private val mListGuanzhu = ArrayList<DataInfoBean>()
    private var mAdapterGuanzhu: BaseRecyclerAdapter<DataInfoBean>? = null
    //获取关注列表
    private fun requestGuanzhuList() {
        // Loads the follow list for objectId with the fixed arguments shown.
        val apiCall =
            BaseRequestUtil.getHttpApi().careList(0, objectId, null, 5)
        BaseRequestUtil.requestApiPageList(apiCall, mContext, this, object :
            HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoActivity, null)

                val data = t.data ?: return
                mListGuanzhu.clear()
                mListGuanzhu.addAll(data.list)
                mAdapterGuanzhu?.notifyDataSetChanged()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoActivity, errorInfo, null)
            }
        })
    }

    //关注列表适配器
    private fun initMainGuanzhuRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val roundRadius = AppUtil.dp2px(6f)
        val zxOk = arrayOf("材料", "设计")
        // Supplies one layout per kind of followed account: enterprise, member and channel
        // partner, as the inline comments label them.
        val adapter = MainGuanzhuRecyclerAdapter(
            this,
            list,
            roundRadius,
            R.layout.main_item_remen_tj_list, //企业
            list,
            R.layout.main_item_person_list, //会员
            R.layout.main_item_qudao_list   //渠道商
        )
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (!AppUtil.isFastClick()) {
                    val info = list[position]
                    // hisType 1 opens another user's card in a new instance of this activity, and
                    // 2 opens a circle's detail through ViewPagerListActivity. Any other value,
                    // including 0, opens an enterprise detail page using hisInfo.id.
                    when (info.hisType) {
                        1 -> UserInfoActivity.newInstance(mContext, info.hisInfo.id)
                        2 -> ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_CIRCLE_INFO,0,
                            "搜索","圈子详情",null, info.hisInfo.id )
                        else -> QiyeInfoActivity.newInstance(mContext, info.hisInfo.id, 0)
                    }

                }
            }
        })

        val manager = ScrollLinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Draws a dp_05 gray_e1 divider inset by dp_12 on both sides, with none after the last
        // account.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12).setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        )
        val animator = recyclerView.itemAnimator
        animator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
    //关注列表 End

    companion object {
        /**
         * Starts this screen with the objectId and entryType extras that onCreate reads back;
         * entryType defaults to 0. The context passed in must be able to start an activity.
         */
        fun newInstance(mContext: Context, objectId: Int, entryType: Int = 0) {
            mContext.startActivity(Intent(mContext, UserInfoActivity::class.java)
                .putExtra("objectId", objectId)
                .putExtra("entryType", entryType)
            )
        }
    }
}
