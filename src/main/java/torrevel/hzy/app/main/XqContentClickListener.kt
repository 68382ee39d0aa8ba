/*
 * Handles a tap on a demand row. Rapid repeat taps are ignored. Any non-zero isVague asks the
 * fragment to request the customer service phone. Otherwise it opens XuqiuInfoActivity with 0 and
 * the item's id.
 */
package torrevel.hzy.app.main

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

class XqContentClickListener(private val adapter: XqAdapter, private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(AppUtil.isFastClick()) return
        //判断需求是否是模糊发布,是则提示用户联系客服
        if(info.isVague != 0){
            adapter.fragment.requestCallKefuPhone()
        }
        else {
            XuqiuInfoActivity.newInstance(adapter.fragment.mContext, 0, info.id)

        }
    }
}
