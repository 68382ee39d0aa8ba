/*
 * Binds a list of followed entries into one RecyclerView with three row kinds: person rows,
 * channel rows, and a default row for the remaining entries. getItemViewType reads hisType from
 * each entry, onCreateViewHolder picks the layout from that type, and initView switches on the
 * same type to fill the views. Every row shows a follow or unfollow label from isCare. Each row's
 * button gets its own click listener, built with the row view, this adapter, the position and the
 * entry.
 */
package torrevel.hzy.app.mine

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import torrevel.hzy.app.R
import torrevel.hzy.app.main.KindAutoLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

/**
 * getItemViewType and initView both read list by position, so it must hold an entry for every
 * position the adapter reports. radius rounds the channel and default-row logos, and activity
 * supplies the context for the category chips.
 */
class MainGuanzhuRecyclerAdapter(val activity: UserInfoActivity,
                             private val list: ArrayList<DataInfoBean>,
                             private val radius: Int,
                             layoutId: Int,
                             items: List<DataInfoBean>, headerCount: Int, footerCount: Int) :
        BaseRecyclerAdapter<DataInfoBean>(layoutId, items, headerCount, footerCount) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Person rows (view type 2) and channel rows (view type 3) inflate the layouts the caller hands
     * in after items; the others inflate layoutId.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != 2 && viewType != 3) return super.onCreateViewHolder(parent, viewType)
        // For these two types, the values passed as headerCount and footerCount are used as layout
        // resource ids: type 2 inflates headerCount and type 3 inflates footerCount. The click
        // listener is set once per holder and reads adapterPosition when the click happens, so it
        // stays correct after the row is rebound. The NO_POSITION check drops clicks while the row
        // is being removed or laid out.
        val holder = getViewHolder(LayoutInflater.from(parent.context).inflate(if (viewType == 2) headerCount else footerCount, parent, false))
        holder.itemView.setOnClickListener {
            if (holder.adapterPosition != RecyclerView.NO_POSITION) onItemClickListener?.onItemClickListener(holder.adapterPosition, holder)
        }
        return holder
    }

    /**
     * hisType 1 maps to view type 2 and hisType 2 maps to view type 3. Any other value, such as 0,
     * falls back to the base type and gets the default row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            list[position].hisType == 2 -> 3
            list[position].hisType == 1 -> 2
            else -> super.getItemViewType(position)
        }
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val v = holder.itemView
            val outerInfo = list[position]
            when(getItemViewType(position)){
                2 -> {
                    v.findViewById<CircleImageView>(R.id.header_icon_img_person_list)
                            .setCircleImageUrl(outerInfo.hisInfo.headIcon)
                    v.findViewById<ImageView>(R.id.sex_tip_img_person_list)
                            .setImageResource(if (outerInfo.hisInfo.sex != 0) R.drawable.tx_xb_v else R.drawable.tx_xb_n)
                    v.findViewById<TextViewApp>(R.id.title_text_person_list).text = outerInfo.hisInfo.nickname
                    // Joins company and post: company "A" with post "B" gives "A · B", and a null
                    // or empty post gives just "A". A null company leaves only the " · B" part.
                    v.findViewById<TextViewApp>(R.id.zhiwu_text_person_list).text =
                            "${outerInfo.hisInfo.enterpriseName ?: ""}${if (outerInfo.hisInfo.enterprisePosition.isNullOrEmpty()) "" else " · ${outerInfo.hisInfo.enterprisePosition}"}"

                    v.findViewById<ImageView>(R.id.select_tip_img_person_list).visibility = View.GONE
                    v.findViewById<TextViewApp>(R.id.guanzhu_text_person_list).visibility = View.VISIBLE
                    // A nonzero isCare means the entry is already followed, so the label reads
                    // unfollow; zero reads follow.
                    v.findViewById<TextViewApp>(R.id.guanzhu_text_person_list).text = if(outerInfo.hisInfo.isCare != 0) "取消关注" else "关注"
                    // A new listener is built on every bind, so it carries this row's current
                    // position and entry.
                    v.findViewById<TextViewApp>(R.id.guanzhu_text_person_list).setOnClickListener(PersonGuanzhuClickListener(v, this, position, outerInfo))
                }
                3 -> {
                    // Only the first photo from the logo value is shown. An empty result shows the
                    // placeholder drawable with the same rounding.
                    val pic = AppUtil.getPhotoRealList(outerInfo.hisInfo.logo)
                    if (pic.isNotEmpty())
                        v.findViewById<ImageView>(R.id.tip_img_qudao).setImageURLRound(pic[0], radius)
                    else
                        v.findViewById<ImageView>(R.id.tip_img_qudao).setImageURLRound(R.drawable.default_placeholder, radius)

                    v.findViewById<TextViewApp>(R.id.title_text_qudao).text = outerInfo.hisInfo.name
                    v.findViewById<TextViewApp>(R.id.person_num_qudao).text = "${outerInfo.hisInfo.memberNum}位成员"
                    v.findViewById<TextViewApp>(R.id.desc_text_qudao).text = outerInfo.hisInfo.intro

                    v.findViewById<TextViewApp>(R.id.quanzi_add_tuichu_text).run {
                        visibility = View.VISIBLE
                        text = if(outerInfo.hisInfo.isCare != 0) "取消关注" else "关注"
                    }
                    v.findViewById<TextViewApp>(R.id.quanzi_add_tuichu_text).setOnClickListener(
                            QudaoClickListener(v, this, position, outerInfo)
                    )


                    // Channel rows here offer neither delete nor selection, so both icons are
                    // hidden on each bind.
                    v.findViewById<ImageView>(R.id.img_delete_qudao).visibility = View.GONE
                    v.findViewById<ImageView>(R.id.select_tip_img_qudao).visibility = View.GONE
                }
                else -> {
                    val pic = AppUtil.getPhotoRealList(outerInfo.hisInfo.logo)
                    if (pic.isNotEmpty())
                        v.findViewById<ImageView>(R.id.tip_img_rmtj).setImageURLRound(pic[0], radius)
                    else
                        v.findViewById<ImageView>(R.id.tip_img_rmtj).setImageURLRound(R.drawable.default_placeholder, radius)

                    v.findViewById<TextViewApp>(R.id.title_text_rmtj).text = outerInfo.hisInfo.name
                    v.findViewById<TextViewApp>(R.id.city_text_rmtj).text = outerInfo.hisInfo.city
                    v.findViewById<TextViewApp>(R.id.city_text_rmtj).visibility = View.GONE

                    v.findViewById<ImageView>(R.id.select_tip_img).visibility = View.GONE

                    // Recycled rows still hold the previous entry's chips, so they are cleared
                    // before one chip is added per service category.
                    v.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).removeAllViews()
                    outerInfo.hisInfo.serviceParentCategoryList.forEach {
                        val autoItem = KindAutoLayout(activity.mContext)
                        autoItem.getTextItem().text = it.name
                        v.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).addView(autoItem)
                    }

                    //显示类别
                    if(v.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).childCount <= 0){
                        val autoItem = KindAutoLayout(activity.mContext)
                        autoItem.getTextItem().run {
                            // Without categories, a single chip names the entry's type: 0 builder,
                            // 1 supplier, 2 labor service provider, 3 partner. Any other value
                            // falls back to builder.
                            this.text = when(outerInfo.hisInfo.type){
                                0 -> "建设方"
                                1 -> "供应商"
                                2 -> "劳务服务商"
                                3 -> "合伙人"
                                else -> "建设方"
                            }
                        }
                        v.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).addView(autoItem)
                    }

                    v.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).visibility =
                            if (v.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).childCount > 0) View.VISIBLE else View.GONE



                    v.findViewById<TextViewApp>(R.id.guanzhu_text).run {
                        visibility = View.VISIBLE
                        text = if(outerInfo.hisInfo.isCare != 0) "取消关注" else "关注"
                    }
                    // Same pattern as the other row kinds, using the default row's own listener
                    // class.
                    v.findViewById<TextViewApp>(R.id.guanzhu_text).setOnClickListener(
                            RmtjGuanzhuClickListener(v, this, position, outerInfo))
                }
            }
        }
    }
}
