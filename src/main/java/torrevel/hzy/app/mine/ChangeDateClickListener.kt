/*
 * Handles taps on the date row by passing the text currently shown in the chushengnianyue row to
 * the fragment's changeDate.
 */
package torrevel.hzy.app.mine

import android.view.View

import torrevel.hzy.app.R

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent

class ChangeDateClickListener(private val rootView: View, private val fragment: UploadInfoFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Returns early when AppUtil.isFastClick flags the tap, so a quick double tap calls
        // changeDate only once.
        if (AppUtil.isFastClick()) return
        fragment.changeDate(rootView.findViewById<LayoutTextWithContent>(R.id.chushengnianyue).getContentText())
    }

}
