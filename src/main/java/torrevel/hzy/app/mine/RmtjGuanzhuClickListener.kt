/*
 * Handles a follow button in a row: after the fast-click guard it calls requestCareUser with
 * hisInfo, hisType, its id and the guanzhu_text view, then relabels that view.
 */
package torrevel.hzy.app.mine

import android.view.View
import torrevel.hzy.app.R
import torrevel.hzy.app.util.requestCareUser
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

class RmtjGuanzhuClickListener(private val itemView: View,private val adapter: MainGuanzhuRecyclerAdapter,private val position: Int,private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        requestCareUser(adapter.activity.mContext, adapter.activity as BaseView, info.hisInfo,info.hisType,info.hisInfo.id,itemView.findViewById(R.id.guanzhu_text),"")
        (itemView.findViewById(R.id.guanzhu_text) as TextViewApp).text = if (info.hisInfo.isCare != 0) "取消关注" else "关注"
    }
}
