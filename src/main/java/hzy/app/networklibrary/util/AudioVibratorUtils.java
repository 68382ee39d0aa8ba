/*
 * Plays one of seven bundled sound cues, chosen by a TYPE_* constant, and can add a short
 * vibration. One static SoundPool and a map from type to sample id are built on the first
 * playVoice call and shared by every later call. Samples load asynchronously, so that first call
 * defers playback to a load-complete listener, while later calls post playback to the main thread
 * after 20 ms. Both routes end in play, which scales volume to the music stream and may call
 * vibrator.
 */
package hzy.app.networklibrary.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import hzy.app.networklibrary.R;

import java.util.HashMap;

/***
 *
 * 音频提示 和震动提示
 */
public class AudioVibratorUtils {

    /**
     * Created lazily in playVoice and never released here, so it lives for the whole process.
     */
    private static SoundPool soundPool;
    /**
     * Maps each TYPE_* constant to the sample id returned by SoundPool.load; play looks up the id
     * here.
     */
    private static HashMap<Integer, Integer> hashMap;

    public static final int TYPE_REFRESH = 0x1;
    public static final int TYPE_KAISHITINGDAN = 0x2;
    public static final int TYPE_TINGZHIJIEDAN = 0x3;
    public static final int TYPE_XINDINGDAN = 0x4;
    public static final int TYPE_DAODACHUFADI = 0x5;
    public static final int TYPE_XINGCHENGKAISHI = 0x6;
    public static final int TYPE_XINGCHENGJIESHU = 0x7;

    @SuppressLint("UseSparseArrays")
    public static void playVoice(final Context mContext, final boolean enableVoice, final int type, final boolean isVibrator) {
        try {
            if (soundPool == null) {
                // Allows one stream at a time on the music stream; the last argument is the
                // sample-rate quality.
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                hashMap = new HashMap<>();
                hashMap.put(TYPE_REFRESH, soundPool.load(mContext, R.raw.refresh, 1));
                hashMap.put(TYPE_KAISHITINGDAN, soundPool.load(mContext, R.raw.kaishitingdanla, 1));
                hashMap.put(TYPE_TINGZHIJIEDAN, soundPool.load(mContext, R.raw.tingzhijiedanla, 1));
                hashMap.put(TYPE_XINDINGDAN, soundPool.load(mContext, R.raw.xindingdan_tip, 1));
                hashMap.put(TYPE_DAODACHUFADI, soundPool.load(mContext, R.raw.daodachufadi_kaishixc, 1));
                hashMap.put(TYPE_XINGCHENGKAISHI, soundPool.load(mContext, R.raw.xingchengkaishi_chufa, 1));
                hashMap.put(TYPE_XINGCHENGJIESHU, soundPool.load(mContext, R.raw.xingchengjieshu_jxtd, 1));
                // This listener is registered only once and captures the first call's type,
                // context and flags.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(final SoundPool soundPool, int sampleId, int status) {
                        Integer wanted = hashMap.get(type);
                        // Load completions for the other six samples arrive here too. Only the one
                        // whose id matches the requested type starts playback, so the cue plays
                        // once.
                        if (wanted == null || wanted != sampleId) {
                            return;
                        }
                        // The delay is posted to the main looper regardless of which thread called
                        // playVoice.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                play(mContext, enableVoice, soundPool, type, hashMap, isVibrator);
                            }
                        }, 20);

                    }
                });
            } else {
                // The pool already exists, so playback is only delayed 20 ms rather than waiting
                // for a load callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        play(mContext, enableVoice, soundPool, type, hashMap, isVibrator);
                    }
                }, 20);

            }
        } catch (Exception e) {
            // Failures while building the pool or loading resources are only printed, and
            // playVoice returns normally.
            e.printStackTrace();
        }
    }

    private static void play(Context context, boolean enableVoice, SoundPool pool, int type, HashMap<Integer, Integer> map, boolean isVibrator) {
        // With voice disabled, neither sound nor vibration happens, even if isVibrator is true.
        if (enableVoice) {
            try {
                // This 0.5 is used only when AudioManager is unavailable.
                float volumnRatio = 0.5f;
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (am != null) {
                    float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Current music volume over its maximum: for example, 6 of 15 gives 0.4, used
                    // for both channels.
                    volumnRatio = volumnCurrent / audioMaxVolumn;
                    String msg = "==audioMaxVolumn===========" + audioMaxVolumn + "====volumnCurrent=====" + volumnCurrent
                            + "=====volumnRatio=======" + volumnRatio;
                    Log.e("music", msg);
                }
                // Priority 1, loop 0 (play once), rate 1 (normal speed). A type missing from the
                // map yields null, whose unboxing throws; the catch below swallows it, so nothing
                // plays and no vibration follows.
                pool.play(map.get(type), volumnRatio, volumnRatio, 1, 0, 1);
                if (isVibrator) {
                    vibrator(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Vibrates only when VIBRATE is granted; otherwise it returns silently.
     */
    public static void vibrator(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A single 160 ms pulse.
                vibrator.vibrate(160);
            }
        }
    }
}
