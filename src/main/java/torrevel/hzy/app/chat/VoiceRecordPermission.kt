/*
 * Switches the chat input between voice recording and text typing once the record-audio permission
 * is granted, and shows a settings hint when it is denied. The selected state of yuyin_img holds
 * the current mode: selected means voice mode, so each grant flips it. Every view is looked up by
 * id through the activity held by the click listener. Both branches hide flAction only after a 300
 * ms delay posted on that view.
 */
package torrevel.hzy.app.chat

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import torrevel.hzy.app.R
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp

internal class VoiceRecordPermission(private val listener: VoiceButtonClickListener): BasePermission {
    /**
     * Runs after RECORD_AUDIO is granted; the add and emoji buttons are deselected first in both
     * branches so neither stays marked alongside the new mode.
     */
    override fun grantPermission(name: String) {
        // 开启权限
        listener.activity.findViewById<ImageButton>(R.id.add_img).isSelected = false
        listener.activity.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
        // Voice mode is on, so this branch returns to text input: the recorder button is hidden,
        // the edit box shown, and the emoji height reset before the keyboard opens.
        if (listener.activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected) {
            listener.activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
            listener.activity.findViewById<AudioRecorderButton>(R.id.voice_text).visibility =
                View.GONE
            listener.activity.findViewById<MsgEditText>(R.id.chat_edit).visibility =
                View.VISIBLE
            listener.activity.setHeightEmoji()
            // Unlike the GONE set in the voice branch, INVISIBLE here keeps flAction's layout
            // space while the soft keyboard is shown.
            listener.activity.findViewById<FrameLayout>(R.id.flAction).postDelayed(
                {
                    listener.activity.findViewById<FrameLayout>(R.id.flAction).visibility =
                        View.INVISIBLE
                }, 300
            )
            // 显示软键盘
            EditTextUtil.showSoft(
                listener.activity.mContext,
                listener.activity.findViewById<MsgEditText>(R.id.chat_edit)
            )
            //消息发送
            listener.activity.isShowFasongText()
        } else {
            // Text mode is on, so this branch enters voice mode: the recorder button replaces the
            // edit box.
            listener.activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = true
            listener.activity.findViewById<AudioRecorderButton>(R.id.voice_text).visibility =
                View.VISIBLE
            listener.activity.findViewById<MsgEditText>(R.id.chat_edit).visibility = View.GONE
            // 隐藏软键盘，同时隐藏底部布局
            AppUtil.hideInput(listener.activity)
            // After the keyboard is hidden, flAction becomes GONE 300 ms later, so it no longer
            // takes layout space.
            listener.activity.findViewById<FrameLayout>(R.id.flAction).postDelayed(
                { listener.activity.findViewById<FrameLayout>(R.id.flAction).visibility =
                    View.GONE }, 300
            )
            // When the send text is showing, its width shrinks from widthText to 0 over 200 ms;
            // only when that animation stops is it set GONE and the add button made fully opaque.
            if (listener.activity.findViewById<TextViewApp>(R.id.fasong_sixin).visibility == View.VISIBLE) {
                ViewAnimator
                    .animate(listener.activity.findViewById<TextViewApp>(R.id.fasong_sixin))
                    .width(listener.activity.widthText, 0f)
                    .interpolator(LinearInterpolator())
                    .onStop(object : AnimationListener.Stop {
                        override fun onStop() {
                            listener.activity.findViewById<TextViewApp>(R.id.fasong_sixin).visibility =
                                View.GONE;
                            listener.activity.findViewById<ImageButton>(R.id.add_img).alpha =
                                1f;
                        }
                    })
                    .duration(200)
                    .start()
            }
        }
    }

    /**
     * Both denial callbacks show the same dialog pointing to the app's permission settings,
     * whether or not the system will ask again.
     */
    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(listener.activity.mContext, "需要访问 \"录音权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }

    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(listener.activity.mContext, "需要访问 \"录音权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }
}
