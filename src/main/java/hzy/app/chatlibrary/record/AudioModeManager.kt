package hzy.app.chatlibrary.record

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager

/**
 * Switches voice playback between the loudspeaker and the earpiece: the proximity sensor turns
 * the speaker off while the phone is held to the ear and on again when it moves away, and tells
 * the listener.
 */
class AudioModeManager(context: Context) : SensorEventListener {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val sensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
    private var mListener: onSpeakerListener? = null

    interface onSpeakerListener {
        fun onSpeakerChanged(isSpeakerOn: Boolean)
    }

    fun setOnSpeakerListener(listener: onSpeakerListener) {
        mListener = listener
    }

    fun register() {
        sensor?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun unregister() {
        sensorManager.unregisterListener(this)
    }

    /**
     * On: normal mode through the loudspeaker; off: communication mode through the earpiece.
     */
    fun setSpeakerPhoneOn(isSpeakerOn: Boolean) {
        if (isSpeakerOn) {
            audioManager.mode = AudioManager.MODE_NORMAL
            audioManager.isSpeakerphoneOn = true
        } else {
            audioManager.isSpeakerphoneOn = false
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        val range = sensor?.maximumRange ?: return
        val isSpeakerOn = event.values[0] >= range
        if (isSpeakerOn == audioManager.isSpeakerphoneOn) {
            return
        }
        setSpeakerPhoneOn(isSpeakerOn)
        mListener?.onSpeakerChanged(isSpeakerOn)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
