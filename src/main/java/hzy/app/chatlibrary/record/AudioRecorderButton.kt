/*
 * Drives a MediaRecorder from the touch events of a text view. A press starts a recording into a
 * fresh file, and moves switch between recording and want-to-cancel depending on whether the
 * finger is within the button plus a vertical margin. A release or a cancelled touch then ends the
 * recording. startRecord sets mRecorder, mFilePath and mStartTime; stopRecorder and deleteFile
 * clear them; finishRecord hands the path on only after a successful stop. changeState mirrors
 * mState into the view's text and selected flag.
 */
package hzy.app.chatlibrary.record

import android.content.Context
import android.media.MediaRecorder
import android.os.SystemClock
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Toast
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.util.LogUtil
import java.io.File
import java.util.UUID

/**
 * Press and hold to record a voice message, release to send it. Sliding the finger away from the
 * button, or a cancelled touch, throws the recording away; a recording shorter than
 * MIN_SECONDS is also thrown away, with a tip. Only a kept recording reaches the listener.
 */
class AudioRecorderButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatTextView(context, attrs) {

    companion object {
        /**
         * Idle is NORMAL, a press held within range is RECORDING, and a press held outside that
         * range is WANT_TO_CANCEL.
         */
        const val STATE_NORMAL = 1
        const val STATE_RECORDING = 2
        const val STATE_WANT_TO_CANCEL = 3

        /**
         * Shorter recordings are not sent: the sender rounds the length down to whole seconds.
         */
        const val MIN_SECONDS = 1f
    }

    interface AudioRecorderFinishListener {
        fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?)
    }

    private var mListener: AudioRecorderFinishListener? = null
    private var mState = STATE_NORMAL
    private var mRecorder: MediaRecorder? = null
    private var mFilePath: String? = null
    private var mStartTime = 0L
    /**
     * This is read once, during construction, after the layout's text has been applied. A text set
     * later from code is replaced by this value on the next return to NORMAL.
     */
    private val normalText: CharSequence = if (text.isNullOrEmpty()) context.getString(R.string.chat_record_normal) else text
    /**
     * This vertical margin is 100px at density 2. It applies above and below the button, and only
     * there.
     */
    private val cancelDistance = (50 * resources.displayMetrics.density).toInt()

    fun setAudioRecorderFinishListener(listener: AudioRecorderFinishListener) {
        mListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // When the recorder can't start, mState stays NORMAL, so the MOVE and UP events
                // that follow change nothing.
                if (startRecord()) {
                    changeState(STATE_RECORDING)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (mState != STATE_NORMAL) {
                    changeState(if (wantToCancel(x, y)) STATE_WANT_TO_CANCEL else STATE_RECORDING)
                }
            }
            MotionEvent.ACTION_UP -> {
                // A recording is kept only when the finger is released inside range; in
                // WANT_TO_CANCEL it goes to cancelRecord instead.
                if (mState == STATE_RECORDING && !wantToCancel(x, y)) {
                    finishRecord()
                } else if (mState != STATE_NORMAL) {
                    cancelRecord()
                }
                changeState(STATE_NORMAL)
            }
            MotionEvent.ACTION_CANCEL -> {
                if (mState != STATE_NORMAL) {
                    cancelRecord()
                }
                changeState(STATE_NORMAL)
            }
        }
        // The event is always consumed, because a view that declines ACTION_DOWN receives no MOVE
        // or UP for that gesture.
        return true
    }

    private fun wantToCancel(x: Int, y: Int): Boolean {
        // With width 300, height 120 and a margin of 100, y = -150 cancels but y = -80 does not.
        // Any x outside 0..300 cancels, because no horizontal margin applies.
        return x < 0 || x > width || y < -cancelDistance || y > height + cancelDistance
    }

    private fun changeState(state: Int) {
        // Repeated MOVE events in the same state return here, so the text is not set again on each
        // one.
        if (mState == state) {
            return
        }
        mState = state
        isSelected = state != STATE_NORMAL
        text = when (state) {
            STATE_RECORDING -> context.getString(R.string.chat_record_recording)
            STATE_WANT_TO_CANCEL -> context.getString(R.string.chat_record_want_cancel)
            else -> normalText
        }
    }

    /**
     * Starts recording into a new file of the voice folder; false when the recorder can't start
     * (no microphone or no permission).
     */
    private fun startRecord(): Boolean {
        // A random UUID name gives each recording its own file, so an earlier recording is not
        // overwritten.
        val file = File(FileUtils.getVoiceDir(context), UUID.randomUUID().toString() + ".amr")
        val recorder = MediaRecorder()
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            LogUtil.show("====录音失败====$e", "record")
            // Release the recorder and delete any partial file, so a failed start leaves no
            // recorder and no file behind.
            recorder.release()
            file.delete()
            return false
        }
        mRecorder = recorder
        mFilePath = file.absolutePath
        // uptimeMillis ignores changes to the wall clock, so the measured length cannot jump or go
        // negative.
        mStartTime = SystemClock.uptimeMillis()
        return true
    }

    /**
     * Stops the recorder; false when it had nothing usable (stop fails on an empty recording).
     */
    private fun stopRecorder(): Boolean {
        val recorder = mRecorder ?: return false
        // The field is cleared before stop, so a second call returns false and never stops or
        // releases the same recorder twice.
        mRecorder = null
        return try {
            recorder.stop()
            true
        } catch (e: RuntimeException) {
            false
        } finally {
            recorder.release()
        }
    }

    private fun finishRecord() {
        // This is measured before the stop. A press of 1450 ms gives 1.45f and is kept; one of 800
        // ms gives 0.8f, below MIN_SECONDS, and is dropped.
        val seconds = (SystemClock.uptimeMillis() - mStartTime) / 1000f
        // The path is taken first because deleteFile clears mFilePath.
        val path = mFilePath
        if (!stopRecorder() || seconds < MIN_SECONDS) {
            deleteFile(path)
            Toast.makeText(context, R.string.chat_record_too_short, Toast.LENGTH_SHORT).show()
            return
        }
        // Clearing the field passes the file to the listener, so a later cancelRecord cannot
        // delete a recording that was sent.
        mFilePath = null
        mListener?.onFinishRecorder(seconds, path)
    }

    private fun cancelRecord() {
        // The stop result is ignored, because the file is deleted in either case.
        stopRecorder()
        deleteFile(mFilePath)
    }

    private fun deleteFile(path: String?) {
        // The field is cleared even when path is null, so no path outlives its recording.
        mFilePath = null
        if (path != null) {
            File(path).delete()
        }
    }
}
