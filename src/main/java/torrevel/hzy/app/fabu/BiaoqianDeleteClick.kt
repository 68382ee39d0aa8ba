/*
 * Click handler that removes its tag from the shared list and redraws the tag layout.
 */
package torrevel.hzy.app.fabu

import android.view.View

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil

class BiaoqianDeleteClick(
    private val info: KindInfoBean, private val activity: FabuLaowuXuqiuActivity,
    private val list: ArrayList<KindInfoBean>
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick())
            return
        // If the tag is absent the list stays unchanged, yet the layout is still rebuilt.
        list.remove(info)
        activity.initBiaoqianAutoLayout(list)
    }
}
