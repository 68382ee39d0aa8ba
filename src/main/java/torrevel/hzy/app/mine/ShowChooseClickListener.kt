/*
 * Passes the current text of the address_text row to the fragment's showChoose, ignoring taps that
 * AppUtil.isFastClick flags.
 */
package torrevel.hzy.app.mine

import android.view.View

import torrevel.hzy.app.R

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent

class ShowChooseClickListener(private val rootView: View,private val fragment:UploadInfoFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        fragment.showChoose(rootView.findViewById<LayoutTextWithContent>(R.id.address_text).getContentText())
    }

}
