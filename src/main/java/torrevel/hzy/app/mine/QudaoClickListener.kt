/*
 * Follows the same path as the person-list follow listener, but for a row whose button is
 * quanzi_add_tuichu_text: after the fast-click guard, the entry's hisInfo, hisType and id reach
 * requestCareUser along with that view.
 */
package torrevel.hzy.app.mine

import android.view.View
import torrevel.hzy.app.R
import torrevel.hzy.app.util.requestCareUser
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil

class QudaoClickListener(private val itemView: View,private val adapter: MainGuanzhuRecyclerAdapter,private val position: Int,private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        requestCareUser(adapter.activity.mContext, adapter.activity as BaseView, info.hisInfo,info.hisType,info.hisInfo.id,itemView.findViewById(R.id.quanzi_add_tuichu_text),"")
    }
}
