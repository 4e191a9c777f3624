/*
 * Groups self-introduction text, a voice signature string with its duration, and a photo album
 * list into one object that extends no base class. Only getPhotoAlbum has logic, and it creates an
 * empty list on demand.
 */
package hzy.app.networklibrary.bean;

import java.util.ArrayList;

public class UpdateInfoJson {


    private String selfIntroduction;
    private String voiceSignature;
    /**
     * A primitive double with no unit set in this class; it reads 0.0 when unset.
     */
    private double voiceSignatureDuration;
    private ArrayList<String> photoAlbum;

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    public String getVoiceSignature() {
        return voiceSignature;
    }

    public void setVoiceSignature(String voiceSignature) {
        this.voiceSignature = voiceSignature;
    }

    public double getVoiceSignatureDuration() {
        return voiceSignatureDuration;
    }

    public void setVoiceSignatureDuration(double voiceSignatureDuration) {
        this.voiceSignatureDuration = voiceSignatureDuration;
    }

    /**
     * Replaces a null album with a new empty list and keeps it. So the first call after
     * construction, or after setPhotoAlbum(null), yields an empty list that later calls return
     * again, and entries added to it stay in this object.
     */
    public ArrayList<String> getPhotoAlbum() {
        if(photoAlbum==null){
            photoAlbum=new ArrayList<>();
        }
        return photoAlbum;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list are visible
     * through getPhotoAlbum.
     */
    public void setPhotoAlbum(ArrayList<String> photoAlbum) {
        this.photoAlbum = photoAlbum;
    }
}
