/*
 * Sends a follow toggle for the user shown in a person-list row: quick repeat taps are ignored,
 * then hisInfo, hisType, hisInfo's id and the guanzhu_text_person_list view go to requestCareUser.
 */
package torrevel.hzy.app.mine

import android.view.View
import torrevel.hzy.app.R
import torrevel.hzy.app.util.requestCareUser
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil

class PersonGuanzhuClickListener(private val itemView: View,private val adapter: MainGuanzhuRecyclerAdapter,private val position: Int,private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The cast throws unless the adapter's activity implements BaseView.
        requestCareUser(adapter.activity.mContext, adapter.activity as BaseView,
            info.hisInfo, info.hisType,info.hisInfo.id,itemView.findViewById(R.id.guanzhu_text_person_list),"")
    }
}
