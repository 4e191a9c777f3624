/*
 * Switches voice playback between the loudspeaker and the earpiece according to a proximity
 * sensor. The constructor puts audio into normal mode. register() then attaches a listener to the
 * default proximity sensor, and each reading routes audio through setSpeakerPhoneOn and reports
 * the chosen route to the optional onSpeakerListener. unregister() detaches the listener but
 * leaves the last audio mode in place, so resetMode() is needed to return to normal.
 * isSpeakerphoneOn and getMode read back and log the current system state.
 */
package hzy.app.chatlibrary.record;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;

import hzy.app.networklibrary.util.LogUtil;

/**
 * 隐私模式管理类:听筒与扬声器
 */
public class AudioModeManager {
    private Context mContext;
    private Sensor mProximiny;
    private SensorManager sensorManager;
    private AudioManager audioManager;
    private onSpeakerListener mOnSpeakerListener;
    /**
     * A null argument is ignored, so once a listener is set it can be replaced but not cleared.
     */
    public  void setOnSpeakerListener(onSpeakerListener onSpeakerListener){
        if(onSpeakerListener != null){
            this.mOnSpeakerListener = onSpeakerListener;
        }
    }
    public AudioModeManager(Context context){
        this.mContext = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        resetMode();
    }
    /**
     * Must be called before any sensor event arrives, since onSensorChanged reads mProximiny,
     * which is only assigned here.
     */
    public void register(){
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE); // 获取传感器管理服务
        if(sensorManager !=null){
            if(mDistanceSensorListener != null){
                mProximiny = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                sensorManager.registerListener(mDistanceSensorListener,mProximiny,SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }
    public void unregister(){
        if(sensorManager != null && mDistanceSensorListener!= null){
            sensorManager.unregisterListener(mDistanceSensorListener);
        }
    }
    private SensorEventListener mDistanceSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // A reading at or beyond the sensor's maximum range means nothing is near the sensor,
            // so the loudspeaker is used. Any closer reading routes audio to the earpiece.
            if(event.values[0] >= mProximiny.getMaximumRange()){
                setSpeakerPhoneOn(true);
                if(mOnSpeakerListener !=null){
                    mOnSpeakerListener.onSpeakerChanged(true);
                }
            }else {
                setSpeakerPhoneOn(false);
                if(mOnSpeakerListener !=null){
                    mOnSpeakerListener.onSpeakerChanged(false);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    /**
     * 是否使用扬声器模式打开
     */
    public void setSpeakerPhoneOn(boolean on){
        if(on){
            LogUtil.INSTANCE.show("===========扬声器模式打开","audio");
            // 切换成扬声器模式
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            // Loudspeaker output raises the voice-call stream to its maximum, with no UI flags.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),0);
            audioManager.setSpeakerphoneOn(true);
        }else {
            LogUtil.INSTANCE.show("===========听筒模式打开","audio");
            // 切换成听筒模式
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            // Writes back the current voice-call volume, so the earpiece keeps whatever level was
            // set, including a maximum left by an earlier loudspeaker switch.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL),0);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    public boolean isSpeakerphoneOn(){
        boolean isOn = audioManager.isSpeakerphoneOn();
        LogUtil.INSTANCE.show("isSpeakerphoneOn:"+isOn,"audio");
        return isOn;
    }
    public int getMode(){
        int mode =  audioManager.getMode();
        LogUtil.INSTANCE.show("mode:"+mode,"audio");
        return mode;
    }

    /**
     * 切换成正常状态
     */
    public void resetMode(){
        // Called from the constructor, so every new instance starts in normal mode.
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    public interface onSpeakerListener{
        /**
         * @param isSpeaker  true:打开，false:关闭
         */
        void onSpeakerChanged(boolean isSpeaker);
    }
}
