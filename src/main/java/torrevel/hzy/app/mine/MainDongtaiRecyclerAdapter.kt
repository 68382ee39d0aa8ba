/*
 * Binds each moment row for UserInfoActivity, copying the author's avatar, name and enterprise,
 * the content, time, counters and photos from a DataInfoBean into the row's views. Every bind
 * attaches a fresh DongtaiLikeClickListener to the like counter. It also rebuilds the item's
 * photoList before handing it to the activity's initMainPhotoRecyclerAdapter for the photo grid.
 */
package torrevel.hzy.app.mine

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import torrevel.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.TextViewApp

/**
 * Rows are read from list, not from the items passed to the base class, so both must hold the same
 * beans in the same order, or a position will index the wrong entry or fall out of range.
 */
class MainDongtaiRecyclerAdapter(val activity: UserInfoActivity,private var list: ArrayList<DataInfoBean>, layoutId: Int, items: MutableList<DataInfoBean>) : BaseRecyclerAdapter<DataInfoBean>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val bean = list[position]
            (itemView.findViewById(R.id.header_icon_img_circle) as ImageView).setCircleImageUrl(bean.userInfo.headIcon)
            (itemView.findViewById(R.id.name_text_circle) as TextViewApp).text = bean.userInfo.nickname
            (itemView.findViewById(R.id.qiye_text_circle) as TextViewApp).text = bean.userInfo.enterpriseName
            (itemView.findViewById(R.id.qiye_text_circle) as TextViewApp).visibility = if (bean.userInfo.enterpriseName.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            (itemView.findViewById(R.id.more_img_circle) as View).visibility = View.GONE
            (itemView.findViewById(R.id.content_text_circle) as TextViewApp).text = bean.content
            (itemView.findViewById(R.id.content_text_circle) as TextViewApp).visibility = if (bean.content.isNullOrEmpty()) View.GONE else View.VISIBLE
            (itemView.findViewById(R.id.time_text_circle) as TextViewApp).text = bean.createTime.toSumTime3()
            (itemView.findViewById(R.id.dianzan_text_circle) as TextViewApp).isSelected = bean.isPraise != 0
            (itemView.findViewById(R.id.dianzan_text_circle) as TextViewApp).text = bean.praiseNum
            (itemView.findViewById(R.id.dianzan_text_circle) as TextViewApp).setOnClickListener(DongtaiLikeClickListener(itemView,this, bean))
            (itemView.findViewById(R.id.pinglun_text_circle) as TextViewApp).text = bean.commentNum
            (itemView.findViewById(R.id.zhuanfa_text_circle) as TextViewApp).text = bean.forwardNum

            // A single url takes the place of the photo list
            bean.photoList.clear()
            // Clearing first keeps repeated binds from piling up entries. For example, an empty
            // url gives the photos parsed from photo, while a set url gives a one-element list
            // holding just that url.
            if (bean.url.isNullOrEmpty()) {
                bean.photoList.addAll(AppUtil.getPhotoRealList(bean.photo))
            } else {
                bean.photoList.add(bean.url)
            }
            activity.initMainPhotoRecyclerAdapter(itemView.findViewById(R.id.recycler_view_photo_circle),bean.photoList,bean)
            (itemView.findViewById(R.id.recycler_view_photo_circle) as View).visibility = if (bean.photoList.isEmpty()) View.GONE else View.VISIBLE
        }
    }

}
