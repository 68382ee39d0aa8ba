/*
 * Opens KindData's location chooser with the text currently in the fuwu_diqu_text row and a fixed
 * title string.
 */
package torrevel.hzy.app.mine

import android.view.View

import torrevel.hzy.app.R
import torrevel.hzy.app.fabu.KindData

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent

class ServiceAreaClickListener(private val rootView: View,private val fragment:UploadInfoFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Fast taps are dropped so the chooser is not requested twice.
        if (AppUtil.isFastClick()) return
        fragment.kindData.showLocationHasCurrent(fragment.mContext,rootView.findViewById<LayoutTextWithContent>(R.id.fuwu_diqu_text).getContentText(),"选择服务地区")
    }

}
