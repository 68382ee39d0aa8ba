/*
 * Handles taps on the sex row by passing the text currently shown in the xingbie row to the
 * fragment's changeSex.
 */
package torrevel.hzy.app.mine

import android.view.View

import torrevel.hzy.app.R

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent

class ChangeSexClickListener(private val rootView: View, private val fragment: UploadInfoFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Returns early when AppUtil.isFastClick flags the tap, so a quick double tap calls
        // changeSex only once.
        if (AppUtil.isFastClick()) return
        fragment.changeSex(rootView.findViewById<LayoutTextWithContent>(R.id.xingbie).getContentText())
    }

}
