/*
 * Plays one of three preloaded sound samples through a shared static SoundPool, with optional
 * vibration, and drops requests that arrive within a second of the previous one. initPlayVoice, or
 * the first playVoice, builds the pool and maps each TYPE_ constant to its sample id. The pool,
 * the map and the flags are static and shared by every caller. playVoice defers the actual play by
 * 50 ms on the main looper; with a cold pool it first waits for the requested sample's load
 * callback. stopVoice releases the pool and rebuilds it at once.
 */
package hzy.app.networklibrary.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import hzy.app.networklibrary.R;

import java.util.HashMap;

/**
 * @des 播放声音和震动的工具类
 */

public class AudioVibratorUtils {

    //短时间不能连续点击具体来业务需求而定
    private static final int MIN_DELAY_TIME = 1000;
    /**
     * Time of the most recent playVoice call, whether that call was accepted or not.
     */
    private static long lastClickTime;

    public static final int TYPE_REFRESH = 1; // 刷新
    public static final int TYPE_AUDIO_VOICE = 2;
    public static final int TYPE_XINXIAOXI_VOICE = 3;

    private static SoundPool soundPool;
    /**
     * Maps a TYPE_ constant to the sample id returned by SoundPool.load; it is replaced whenever
     * the pool is rebuilt.
     */
    private static HashMap<Integer, Integer> hashMap;

    /**
     * Set once, on the load callback of the requested sample, and never reset. Later load callbacks from a rebuilt
     * pool do not play.
     */
    private static boolean isStartVoice;

    private static boolean isFastRecord() {
        long curClickTime = System.currentTimeMillis();
        long timeD = curClickTime - lastClickTime;
        boolean flag = timeD < MIN_DELAY_TIME;
        // The timestamp is updated even for rejected calls, so a steady stream keeps being
        // rejected. Calls at 0, 600 and 1300 ms: the second gives 600 < 1000, and the third gives
        // 1300-600 = 700 < 1000, so only the first plays.
        lastClickTime = curClickTime;

        return flag;
    }

    /**
     * 预加载音效
     */
    public static void initPlayVoice(Context mContext) {
        if (soundPool == null) {
            // The pool allows at most one stream at a time, on the music stream. It is built only
            // when absent, so repeated calls do nothing.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

            hashMap = new HashMap<Integer, Integer>();
            hashMap.put(TYPE_REFRESH, soundPool.load(mContext, R.raw.refresh, 1));
            hashMap.put(TYPE_AUDIO_VOICE, soundPool.load(mContext, R.raw.phone_ringing, 1));
            hashMap.put(TYPE_XINXIAOXI_VOICE, soundPool.load(mContext, R.raw.xinxiaoxi, 1));

        }
    }

    public static void playVoice(final Context mContext, final boolean enableVoice, final int type, final boolean isVibrator, final boolean isLoop) {
        // The one-second debounce applies to every type, including looping and vibration requests.
        if (isFastRecord()) {
            return;
        }
        try {
            // With a cold pool, playback waits for the requested sample's load-complete callback.
            // Sounds are not ready right after load().
            if (soundPool == null) {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

                hashMap = new HashMap<Integer, Integer>();
                hashMap.put(TYPE_REFRESH, soundPool.load(mContext, R.raw.refresh, 1));
                hashMap.put(TYPE_AUDIO_VOICE, soundPool.load(mContext, R.raw.phone_ringing, 1));
                hashMap.put(TYPE_XINXIAOXI_VOICE, soundPool.load(mContext, R.raw.xinxiaoxi, 1));

                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                        // Playback starts once the requested sample has finished loading.
                        Integer wanted = hashMap.get(type);
                        // i is the id of the sample that just finished loading. A type with no map
                        // entry fires on the first callback, and play then finds no sample, so at
                        // most the vibration happens.
                        if (!isStartVoice && (wanted == null || wanted == i)) {
                            isStartVoice = true;
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    play(mContext, enableVoice, soundPool, type, hashMap, isVibrator, isLoop);
                                }
                            }, 50);
                        }
                    }
                });
            } else {
                // With a warm pool there is no wait for a callback; play only runs after the same
                // 50 ms delay.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        play(mContext, enableVoice, soundPool, type, hashMap, isVibrator, isLoop);
                    }
                }, 50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopVoice(Context mContext) {
        if (soundPool != null) {
            soundPool.release(); // 释放soundPool
            soundPool = null;
        }
        // The rebuilt pool has no load listener, so the next playVoice takes the warm branch.
        initPlayVoice(mContext);
    }

    /**
     * When enableVoice is false, nothing happens, not even vibration.
     */
    private static void play(Context context, boolean enableVoice, SoundPool soundPool, int type, HashMap<Integer, Integer> hashMap, boolean vibra, boolean loop) {
        if (enableVoice) {
            try {
                float volumnRatio = 0.5f;
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    float audioMaxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    float volumnCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Plays at the user's current music volume as a fraction of its maximum. For
                    // example, level 5 of max 15 gives 0.333 for both channels. 0.5 is used only
                    // when no AudioManager is available.
                    volumnRatio = volumnCurrent / audioMaxVolumn;
                    Log.e("music", "==audioMaxVolumn===========" + audioMaxVolumn + "====volumnCurrent=====" + volumnCurrent + "=====volumnRatio=======" + volumnRatio
                            + "====type:" + type);
                }
                Integer sound = hashMap.get(type);
                if (sound != null) {
                    // A loop value of -1 repeats until the stream is stopped or the pool is
                    // released; 0 plays once.
                    soundPool.play(sound, volumnRatio, volumnRatio, 1, loop ? -1 : 0, 1f);
                }

                if (vibra) {
                    vibrator(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 相应 的震动
     */
    private static void vibrator(Context context) {
        // 检查权限
        boolean granted = ActivityCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;

        if (granted) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Vibrates for 500 ms, and only when the VIBRATE permission is granted.
                vibrator.vibrate(500);
            }
        }
    }
}
