/*
 * Requests the record-audio permission on each click of the voice button, passing a
 * VoiceRecordPermission that switches input mode once the permission is granted.
 */
package torrevel.hzy.app.chat

import android.Manifest
import android.view.View
import hzy.app.networklibrary.util.StringUtil

internal class VoiceButtonClickListener(val activity: ChatActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        StringUtil.requestPermissions(
            activity.mContext,
            VoiceRecordPermission(this),
            Manifest.permission.RECORD_AUDIO
        )
    }
}
