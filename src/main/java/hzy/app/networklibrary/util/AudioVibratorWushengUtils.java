/*
 * Plays either the refresh sample or the wusheng sample through its own static SoundPool, with
 * optional vibration. A looping request can start only once until stopVoice is called; one-shot
 * requests are not gated. The first playVoice, or initPlayVoice, loads both samples and maps their
 * TYPE_ constants to sample ids. playVoice defers the actual play by 50 ms on the main looper;
 * with a cold pool it first waits for the requested sample's load callback. stopVoice releases the
 * pool, which ends a running loop, clears the loop guard and rebuilds the pool.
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

import androidx.core.app.ActivityCompat;

import hzy.app.networklibrary.R;

import java.util.HashMap;

/**
 * @des 播放声音和震动的工具类
 */

public class AudioVibratorWushengUtils {

    //短时间不能连续点击具体来业务需求而定
    private static final int MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static final int TYPE_REFRESH = 1; // 刷新
    /**
     * Map key for the wusheng sample; together with TYPE_REFRESH it is one of only two keys
     * loaded.
     */
    public static final int TYPE_WUSHENG = 4;

    private static SoundPool soundPool;
    private static HashMap<Integer, Integer> hashMap;

    /**
     * Set once, on the load callback of the requested sample, and never reset. A pool rebuilt from null will not
     * auto-play again.
     */
    private static boolean isStartVoice;
    /**
     * Set once a looping play is scheduled. stopVoice clears it, so a looping request made
     * after stopVoice starts again.
     */
    private static boolean isStartedVoice;

    private static boolean isFastRecord() {
        long curClickTime = System.currentTimeMillis();
        long timeD = curClickTime - lastClickTime;
        boolean flag = timeD < MIN_DELAY_TIME;
        lastClickTime = curClickTime;

        return flag;
    }

    /**
     * 预加载音效
     */
    public static void initPlayVoice(Context mContext) {
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

            hashMap = new HashMap<Integer, Integer>();
            hashMap.put(TYPE_REFRESH, soundPool.load(mContext, R.raw.refresh, 1));
            hashMap.put(TYPE_WUSHENG, soundPool.load(mContext, R.raw.wusheng, 1));

        }
    }

    public static void playVoice(final Context mContext, final boolean enableVoice, final int type, final boolean isVibrator, final boolean isLoop) {
        // Only looping requests are gated; one-shot plays go through even while a loop is marked
        // as started.
        if (isLoop){
            //循环播放只启动一次
            if (isStartedVoice){
                return;
            }
        }

        try {
            if (soundPool == null) {
                // Cold pool: both samples are queued for loading, and playback waits for the
                // listener below.
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

                hashMap = new HashMap<Integer, Integer>();
                hashMap.put(TYPE_REFRESH, soundPool.load(mContext, R.raw.refresh, 1));
                hashMap.put(TYPE_WUSHENG, soundPool.load(mContext, R.raw.wusheng, 1));

                // Playback waits for the requested sample to finish loading. Playing right after
                // load() would find nothing ready.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                        Integer wanted = hashMap.get(type);
                        // i is the id of the sample that just finished loading. An unmapped type
                        // fires on the first callback and can produce at most a vibration.
                        if (!isStartVoice && (wanted == null || wanted == i)) {
                            isStartVoice = true;
                            if (isLoop){
                                isStartedVoice = true;
                            }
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
                if (isLoop){
                    // The loop is marked before the delayed play, so a repeat looping request
                    // within the 50 ms delay is already refused.
                    isStartedVoice = true;
                }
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

    public static void stopVoice(Context mContext){
        if (soundPool != null) {
            soundPool.release(); // 释放soundPool
            soundPool = null;
        }
        // Releasing the pool above stops the looping stream; clearing the flag lets the next
        // looping request start a new one.
        isStartedVoice = false;
        // The rebuilt pool has no load listener, so the next playVoice takes the warm branch and
        // does not depend on isStartVoice.
        initPlayVoice(mContext);
    }

    private static void play(Context context, boolean enableVoice, SoundPool soundPool, int type, HashMap<Integer, Integer> hashMap, boolean vibra,  boolean loop) {
        if (enableVoice) {
            try {
                float volumnRatio = 0.5f;
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    float audioMaxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    float volumnCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Volume is current over max on the music stream: for example, 3 of 15 gives
                    // 0.2. 0.5 is kept only when no AudioManager is available.
                    volumnRatio = volumnCurrent / audioMaxVolumn;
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
