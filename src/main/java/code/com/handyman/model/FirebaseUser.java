/*
 * Holds a user's profile values: three float rates, an id, a full name, a picture URL, a talent
 * string, a share string and an unread count. Most values pass straight through getters and
 * setters. The picture also has a sized variant, built by swapping a fixed query suffix in the
 * stored URL for one of three Config constants.
 */
package code.com.handyman.model;

import code.com.handyman.util.Config;

/**
 * An easy way to model a user
 */
public class FirebaseUser {


    private float chatRate;
    private String fiblerId;
    private String fullName;
    private String id;
    private String picture;
    private String talent;
    private String share;
    private int unreadMessages;
    private float videoRate;
    private float voiceRate;

    /**
     * Leaves every field at its Java default: null strings, zero rates and zero unread messages.
     */
    public FirebaseUser() {
    }

    public FirebaseUser(float chatRate, float videoRate, float voiceRate, String fiblerId, String fullName, String picture, String talent, String share, int unreadMessages) {

        // This constructor never sets id, so getId returns null unless setId is called afterwards.
        this.chatRate = chatRate;
        this.videoRate = videoRate;
        this.voiceRate = voiceRate;
        this.fiblerId = fiblerId;
        this.fullName = fullName;
        this.picture = picture;
        this.talent = talent;
        this.share = share;
        this.unreadMessages = unreadMessages;
    }

    public FirebaseUser(String id, String picture) {

        // This form sets only id and picture. The rates and unread count stay zero and the other
        // strings stay null.
        this.id = id;
        this.picture = picture;
    }

    public float getChatRate() {
        return chatRate;
    }

    public String getFiblerId() {
        return fiblerId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public String getPicture(int version) {
        // A null picture yields an empty string for every version instead of throwing.
        if (picture == null) {
            return "";
        } else {
            // Versions 1, 2 and 3 swap the literal "?alt=media&v=1" for Config.MEDIA_SMALL,
            // MEDIA_MEDIUM or MEDIA_LARGE, and any other version returns the URL unchanged. For
            // example, with version 2, ".../p.jpg?alt=media&v=1" becomes ".../p.jpg" followed by
            // MEDIA_MEDIUM. If the URL lacks that exact suffix, replace finds nothing and the URL
            // comes back as it is.
            switch (version) {
                case 1:
                    return picture.replace("?alt=media&v=1", Config.MEDIA_SMALL);
                case 2:
                    return picture.replace("?alt=media&v=1", Config.MEDIA_MEDIUM);
                case 3:
                    return picture.replace("?alt=media&v=1", Config.MEDIA_LARGE);
                default:
                    return picture;
            }
        }
    }

    /**
     * getProfession and setProfession read and write the talent field, which has no accessor under
     * its own name.
     */
    public String getProfession() {
        return talent;
    }

    public String getShare() {
        return share;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public float getVideoRate() {
        return videoRate;
    }

    public float getVoiceRate() {
        return voiceRate;
    }

    public void setChatRate(float chatRate) {
        this.chatRate = chatRate;
    }

    public void setFiblerId(String fiblerId) {
        this.fiblerId = fiblerId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setProfession(String profession) {
        this.talent = profession;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setUnreadMessages(int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    public void setVideoRate(float videoRate) {
        this.videoRate = videoRate;
    }

    public void setVoiceRate(float voiceRate) {
        this.voiceRate = voiceRate;
    }
}
