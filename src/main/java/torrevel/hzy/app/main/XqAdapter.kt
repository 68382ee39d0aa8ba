/*
 * Binds each row of a demand-information list from a DataInfoBean, showing a pinned icon, title,
 * content, the poster's avatar, name and time, a photo grid, a row of chips, and a click handler
 * on the content area. The MainFragment passed in does part of the work: it supplies the context
 * for new chip views, parses the tag JSON, and sets up each row's nested photo RecyclerView. Rows
 * are read from `list` by position, while `dataList` goes to the base class, so the two are
 * expected to line up by index.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.mcxtzhang.swipemenulib.SwipeMenuLayout

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

/**
 * 信息页 需求信息列表 adapter
 */
class XqAdapter(val fragment: MainFragment, private val list: ArrayList<DataInfoBean>,
                                    itemLayoutId: Int, dataList: MutableList<DataInfoBean>) :
    BaseRecyclerAdapter<DataInfoBean>(itemLayoutId, dataList) {

    /**
     * Every row is wrapped in a MainViewHolder; initView only binds holders of that type.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Every view state is reset on each bind, including visibility, drawables, chips and listener,
     * so a recycled row keeps nothing from the bean it showed before.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val itemView: View = holder.itemView
            val bean = list[position]
            itemView.findViewById<TextViewApp>(R.id.title_text_xq).setLayerType(View.LAYER_TYPE_SOFTWARE, null)//软件绘制
            // Passing 0 as the left drawable resource clears it. When isTop is 0 there is no icon,
            // and any other value shows xq_zd before the title.
            itemView.findViewById<TextViewApp>(R.id.title_text_xq).setCompoundDrawablesWithIntrinsicBounds(if (bean.isTop == 0) 0 else R.drawable.xq_zd ,0,0,0)//是否置顶图标
            // Any non-zero isVague hides the info tip layout and shows mh_tip_img, and 0 does the
            // reverse. The title is set the same way in both branches, with null shown as empty
            // text.
            if(bean.isVague != 0){ //模糊
                itemView.findViewById<LinearLayout>(R.id.xuqiu_info_tip_layout).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.mh_tip_img).visibility = View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.title_text_xq).text = if(bean.title == null) "" else bean.title
            }else{
                itemView.findViewById<LinearLayout>(R.id.xuqiu_info_tip_layout).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.mh_tip_img).visibility = View.GONE
                itemView.findViewById<TextViewApp>(R.id.title_text_xq).text = if(bean.title == null) "" else bean.title
            }
            itemView.findViewById<TextViewApp>(R.id.content_text_xq).text = bean.content ///内容
            // A null or empty content hides the view, so it leaves no blank gap.
            itemView.findViewById<TextViewApp>(R.id.content_text_xq).visibility = if(bean.content.isNullOrEmpty()) View.GONE else View.VISIBLE
            itemView.findViewById<CircleImageView>(R.id.header_icon_img_xq).setCircleImageUrl(bean.userInfo.headIcon) //加载圆形图片 头像
            itemView.findViewById<TextViewApp>(R.id.name_time_text_xq).text = bean.userInfo.nickname + "  发布于 " + bean.createTime.toSumTime3() ////用户名，创建时间
            // photoList is cleared before it is refilled from bean.photo. Binding the same bean
            // twice therefore still yields one copy of each parsed photo and no duplicates.
            bean.photoList.clear()
            bean.photoList.addAll(AppUtil.getPhotoRealList(bean.photo))
            // The fragment receives the target RecyclerView, the freshly rebuilt photoList and the
            // bean itself.
            fragment.initMainZxPhotoRecyclerAdapter(itemView.findViewById<RecyclerView>(R.id.recycler_view_photo_xq), bean.photoList, bean, 1)
            itemView.findViewById<RecyclerView>(R.id.recycler_view_photo_xq).visibility = if(bean.photoList.isEmpty()) View.GONE else View.VISIBLE

            val tagList = fragment.getTagListFromJson(bean.tags)
            // Chips from the previous bind are removed first. Otherwise a recycled row would show
            // the old bean's category, tags or urgent chip next to the new ones.
            itemView.findViewById<AutoLineLayout>(R.id.auto_layout_xq).removeAllViews()
            ////需求分类
            if(!bean.categoryInfo.name.isNullOrEmpty() && (tagList == null || tagList.isEmpty()) ){
                // The category chip appears only when the name is non-empty and no tags were
                // parsed. For example, category "A" with tags [x, y] shows only the x and y chips.
                val kindTextView = KindAutoLayout(fragment.mContext)
                kindTextView.textItem.text = bean.categoryInfo.name
                kindTextView.textItem.setTextColor(itemView.resources.getColor(R.color.main_color))
                kindTextView.textLayout.setBackgroundResource(R.drawable.stroke_main_color)
                itemView.findViewById<AutoLineLayout>(R.id.auto_layout_xq).addView(kindTextView)
            }
            //需求标签
            tagList?.forEach {
                // Each tag becomes one chip, in list order, styled like the category chip. A null
                // tagList adds nothing.
                val tagTextView = KindAutoLayout(fragment.mContext)
                tagTextView.textItem.text = it
                tagTextView.textItem.setTextColor(itemView.resources.getColor(R.color.main_color))
                tagTextView.textLayout.setBackgroundResource(R.drawable.stroke_main_color)
                itemView.findViewById<AutoLineLayout>(R.id.auto_layout_xq).addView(tagTextView)
            }

            // Any non-zero isUrgent adds a red "紧急" chip after all the others.
            if(bean.isUrgent != 0){////紧急
                val urgentTextView = KindAutoLayout(fragment.mContext)
                urgentTextView.textItem.text = "紧急"
                urgentTextView.textItem.setTextColor(itemView.resources.getColor(R.color.red_ff4457))
                urgentTextView.textLayout.setBackgroundResource(R.drawable.stroke_red_color)
                itemView.findViewById<AutoLineLayout>(R.id.auto_layout_xq).addView(urgentTextView)
            }

            // The chip row is shown only if at least one chip was added. With no category, no tags
            // and isUrgent 0, it is hidden.
            itemView.findViewById<AutoLineLayout>(R.id.auto_layout_xq).visibility = if(itemView.findViewById<AutoLineLayout>(R.id.auto_layout_xq).childCount > 0 ) View.VISIBLE else View.GONE

            // Swiping is turned off, so the swipe menu in this row cannot be opened.
            itemView.findViewById<SwipeMenuLayout>(R.id.swipe_menu_layout_xuqiu).setSwipeEnable(false)//禁止左右滑动
            // A new listener is built on each bind, so a click always refers to the bean currently
            // shown.
            itemView.findViewById<LinearLayout>(R.id.content_layout_xq).setOnClickListener(XqContentClickListener(this, bean))
        }
    }
}
