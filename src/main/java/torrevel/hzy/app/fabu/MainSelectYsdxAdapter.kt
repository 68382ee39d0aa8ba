/*
 * Binds rows that show a logo, a name and category tags for DataInfoBean items, each row with a
 * visible delete button. Row data is read from list by position, while the base adapter is given
 * datas, so the two must stay in step. Category tags are rebuilt on every bind. When a bean has no
 * parent service categories, a single tag derived from its type is shown instead.
 */
package torrevel.hzy.app.fabu

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import torrevel.hzy.app.R
import torrevel.hzy.app.main.KindAutoLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp

class MainSelectYsdxAdapter(
    val activity: FabuLaowuXuqiuActivity
    , var list: ArrayList<DataInfoBean>
    , var radius: Int
    , layoutId: Int
    , datas: MutableList<DataInfoBean>) :
    BaseRecyclerAdapter<DataInfoBean>(layoutId, datas) {
    // The delete button refreshes this adapter itself.
    val mAdapter: BaseRecyclerAdapter<DataInfoBean> = this

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val mView = holder.itemView
            // Indexed by position into list, so list needs an entry for every position the base
            // adapter binds.
            val bean = list.get(position)

            //logo
            var listImg = AppUtil.getPhotoRealList(bean.logo)
            // Only the first real photo is shown; an empty result falls back to the placeholder
            // drawable with the same corner radius.
            if (!listImg.isNullOrEmpty()) {
                mView.findViewById<ImageView>(R.id.tip_img_rmtj).setImageURLRound(listImg.get(0), radius)
            } else {
                mView.findViewById<ImageView>(R.id.tip_img_rmtj).setImageURLRound(R.drawable.default_placeholder, radius)
            }
            //标题
            mView.findViewById<TextViewApp>(R.id.title_text_rmtj).text = bean.name
            //城市
            mView.findViewById<TextViewApp>(R.id.city_text_rmtj).text = bean.city
            // The city text is filled but then hidden, so it never appears in this row.
            mView.findViewById<TextViewApp>(R.id.city_text_rmtj).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.img_delete_rmtj).visibility = View.VISIBLE
            // The listener captures the position as it was at bind time.
            mView.findViewById<ImageView>(R.id.img_delete_rmtj).setOnClickListener(DeleteClickListener(this, bean, position))
            //各种类别
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).removeAllViews()
            //服务大类
            for (bean1 in bean.serviceParentCategoryList) {
                // Recycled rows still hold tags from their previous bean, which is why the layout
                // is cleared before these are added.
                val layout = KindAutoLayout(activity.mContext)
                layout.getTextItem().text = bean1.name
                mView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).addView(layout)
            }
            // The fallback tag is added only when no parent category was added, so a row never
            // shows both kinds.
            if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).childCount <= 0) {
                //服务类型
                val typeLayout = KindAutoLayout(activity.mContext)
                // Maps type to a label, e.g. type 2 gives 劳务服务商; unknown values get the same label
                // as 0.
                typeLayout.getTextItem().text = when (bean.type) {
                    0 -> "建设方"
                    1 -> "供应商"
                    2 -> "劳务服务商"
                    3 -> "合伙人"
                    else -> "建设方"
                }
                mView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).addView(typeLayout)
            }
            // One tag is always added when none exist, so childCount is at least 1 here and the
            // layout always ends up visible.
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).visibility = if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).childCount>0) View.VISIBLE else View.GONE
        }
    }
}
