/*
 * Renders a log of a request's review steps: each DataInfoBean row shows an avatar, a formatted
 * creation time and a sentence saying who submitted, approved or rejected it. The host
 * XuqiuInfoActivity supplies the context and decides whether the request is called 劳务 or 通用. The
 * nicknames, the sentence and eventType go to AppUtil.putStrMultiAte, which produces the text
 * shown.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

internal class MainRizhiAdapter(private val activity: XuqiuInfoActivity,
                                private val list: ArrayList<DataInfoBean>,
                                private val eventType: String,
                                layoutId: Int,
                                items: List<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, items) {

    /**
     * 创建ViewHolder
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }
    /**
     * 给View填充数据
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val bean = list[position]
            // When adminId is 0 the avatar comes from userInfo, otherwise from adminInfo; e.g. an
            // entry with adminId 0 shows userInfo.headIcon.
            val admin = if (bean.adminId == 0) bean.userInfo else bean.adminInfo
            itemView.findViewById<CircleImageView>(R.id.header_icon_img_rz).setCircleImageUrl(admin.headIcon)
            itemView.findViewById<TextViewApp>(R.id.time_text_rz).text = bean.createTime.toSumTime3()
            // Nicknames handed to putStrMultiAte with the admin first and the user second; a null
            // name becomes an empty string.
            val ate = arrayOf(bean.adminInfo.nickname ?: "",
                bean.userInfo.nickname ?: "")
            // Status 0 gives a submission sentence and 1 an approval; any other value, negatives
            // included, gives a rejection whose reason is shown as 无 when it is null or empty.
            val beanStr = when (bean.status) {
                0 -> {
                    String.format("%s 提交了%s需求", bean.userInfo.nickname ?: "", if (activity.isFromFabuLaowu()) "劳务" else "通用")
                }
                1 -> {
                    String.format("%s 审核通过了 %s 提交的%s需求", bean.adminInfo.nickname ?: "", bean.userInfo.nickname ?: "", if (activity.isFromFabuLaowu()) "劳务" else "通用")
                }
                else -> {
                    String.format("%s 审核拒绝了 %s 提交的%s需求\n理由：%s", bean.adminInfo.nickname ?: "", bean.userInfo.nickname ?: "", if (activity.isFromFabuLaowu()) "劳务" else "通用",
                            if (bean.reason.isNullOrEmpty()) "无" else bean.reason)
                }
            }
            // The same text view is passed to putStrMultiAte and then receives its result,
            // coloured with R.color.main_color.
            itemView.findViewById<TextViewApp>(R.id.content_text_rz).text = AppUtil.putStrMultiAte(itemView.findViewById<TextViewApp>(R.id.content_text_rz),
                    activity.mContext, ate, null, beanStr, eventType, R.color.main_color)
        }
    }

}
