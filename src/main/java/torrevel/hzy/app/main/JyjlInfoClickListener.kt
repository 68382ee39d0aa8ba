/*
 * Opens UpdateJiaoyujlActivity for one JianliJsonBean, passing the adapter's activity context and
 * full list, unless the fast-click check reports a repeated tap.
 */
package torrevel.hzy.app.main

import android.view.View

import torrevel.hzy.app.mine.UpdateJiaoyujlActivity

import hzy.app.networklibrary.bean.JianliJsonBean
import hzy.app.networklibrary.util.AppUtil

class JyjlInfoClickListener(
    private val adapter: JyjlRcAdapter,
    private val position: Int,
    private val info: JianliJsonBean
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if(!AppUtil.isFastClick()){
            UpdateJiaoyujlActivity.newInstance(adapter.activity.mContext, info, adapter.list)
        }
    }
}
