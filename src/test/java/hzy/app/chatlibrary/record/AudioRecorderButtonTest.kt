/*
 * Checks when AudioRecorderButton sends a recording, using synthetic touches and a controlled
 * clock. A release far above the button cancels, a hold under a second shows a tip instead, and a
 * longer hold on the button reports its length in seconds. press dispatches a down, advances the
 * clock, then sends a move and an up at the same point, so the up arrives where the move left the
 * finger.
 */
package hzy.app.chatlibrary.record

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioRecorderButtonTest {

    private val sent = ArrayList<Float>()

    private fun press(button: AudioRecorderButton, millis: Long, upY: Float) {
        // Uptime is the clock ShadowSystemClock.advanceBy moves, so the time held is exactly
        // millis.
        val down = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis))
        val now = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, 10f, upY, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, 10f, upY, 0))
    }

    @Test
    fun onlyAReleaseOnTheButtonAfterASecondSendsTheVoice() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = AudioRecorderButton(activity)
        // Laid out at 400 by 100, so y 10 lies on the button and y -400 far above it.
        button.layout(0, 0, 400, 100)
        button.setAudioRecorderFinishListener(object : AudioRecorderButton.AudioRecorderFinishListener {
            override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
                sent.add(audioSeconds)
            }
        })

        // slid far above the button: cancelled, nothing sent
        press(button, 2000, -400f)
        assertEquals(emptyList<Float>(), sent)
        // After the cancel, the label is back to its idle text.
        assertEquals("按住 说话", button.text.toString())

        // too short: nothing sent, a tip instead
        press(button, 500, 10f)
        assertEquals(emptyList<Float>(), sent)
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast())

        press(button, 2500, 10f)
        // A hold of 2500 ms is reported as 2.5 seconds.
        assertEquals(listOf(2.5f), sent)
    }
}
