/*
 * Fills each row of the 正在 list from a DataInfoBean: the title, the content passed through
 * AppUtilJava.replacePTag and then HtmlUtil.setTextLinkOpenByWebView, the author avatar and
 * byline, and a nested photo list. The base adapter calls initView for each position, and the bean
 * is read from this class's own list. After refilling bean.photoList from bean.photo, the photo
 * list's adapter setup is left to MainFragment.initMainZxPhotoRecyclerAdapter. Because photoList
 * lives on the bean, the same list object is what the fragment receives.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View

import torrevel.hzy.app.R
import torrevel.hzy.app.html.HtmlUtil

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

/**
 * mainFragment 正在列表适配器
 */
class ZxAdapter(private val fragment: MainFragment, private val list: ArrayList<DataInfoBean>,
                                    itemLayoutId: Int, dataList: MutableList<DataInfoBean>) :
    BaseRecyclerAdapter<DataInfoBean>(itemLayoutId, dataList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if(holder is MainViewHolder){
            val itemView: View = holder.itemView
            // Position indexes `list`, not `dataList`, so `list` must cover every position.
            val bean = list[position]
            itemView.findViewById<TextViewApp>(R.id.title_text_zx).text = bean.title
            ///设置文字内容html
            itemView.findViewById<TextViewApp>(R.id.content_text_zx).text = HtmlUtil.setTextLinkOpenByWebView(fragment.mContext, if(bean.content.isNullOrEmpty()) "" else AppUtilJava.replacePTag(bean.content, ""), itemView.findViewById<TextViewApp>(R.id.content_text_zx), false)
            // Null or empty content hands an empty string to HtmlUtil and hides the view instead
            // of showing empty text.
            itemView.findViewById<TextViewApp>(R.id.content_text_zx).visibility = if(bean.content.isNullOrEmpty()) View.GONE else View.VISIBLE
            itemView.findViewById<CircleImageView>(R.id.header_icon_img_zx).setCircleImageUrl(bean.userInfo.headIcon) //加载圆形图片 头像
            // userId 0 hides the avatar and, below, drops the nickname from the byline.
            itemView.findViewById<CircleImageView>(R.id.header_icon_img_zx).visibility = if(bean.userInfo.userId != 0)View.VISIBLE else View.GONE
            if(bean.userInfo.userId != 0){ ///用户名，创建时间
                // For example, nickname A gives "A  发布于 " followed by toSumTime3 of createTime,
                // with two spaces before 发布于.
                itemView.findViewById<TextViewApp>(R.id.name_time_text_zx).text = "" + bean.userInfo.nickname + "  发布于 " + bean.createTime.toSumTime3()
            }else{
                itemView.findViewById<TextViewApp>(R.id.name_time_text_zx).text = "发布于 " + bean.createTime.toSumTime3()
            }

            // Cleared first so rebinding does not append the same photos again.
            bean.photoList.clear()
            bean.photoList.addAll(AppUtil.getPhotoRealList(bean.photo))
            // Passes 0 where the 需求 list passes 1.
            fragment.initMainZxPhotoRecyclerAdapter(itemView.findViewById<RecyclerView>(R.id.recycler_view_photo_zx), bean.photoList, bean, 0)
            // Shown only when bean.photo yielded at least one URL.
            itemView.findViewById<RecyclerView>(R.id.recycler_view_photo_zx).visibility = if(bean.photoList.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }
}
