/*
 * Handles taps on a moment's like counter: quick repeat taps are dropped, otherwise the bound
 * item, its id and the like text view are passed to requestLike with the adapter's activity.
 */
package torrevel.hzy.app.mine

import android.view.View
import torrevel.hzy.app.R
import torrevel.hzy.app.util.requestLike
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil

class DongtaiLikeClickListener(private val itemView: View,private val adapter: MainDongtaiRecyclerAdapter,private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        requestLike(adapter.activity.mContext, adapter.activity as BaseView,info,0, info.id,itemView.findViewById(R.id.dianzan_text_circle),"")
    }
}
