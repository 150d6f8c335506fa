/*
 * Bundles a name, a notePath string and an Android Uri for one gallery entry. The no-argument
 * constructor leaves all three null until they are set, and the class does not implement
 * Serializable.
 */
package code.com.handyman.model;

import android.net.Uri;

public class UserGalleryData {
    private String name;
    private String notePath;
    private Uri uri;

    public UserGalleryData() {
    }

    /**
     * Values are stored as given; the Uri is kept by reference, and nothing checks that it matches
     * notePath.
     */
    public UserGalleryData(String name, String notePath, Uri uri) {
        this.name = name;
        this.notePath = notePath;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public String getNotePath() {
        return notePath;
    }

    public Uri getUri() {
        return uri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotePath(String notePath) {
        this.notePath = notePath;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "UserGalleryData{" +
                "name='" + name + '\'' +
                ", notePath='" + notePath + '\'' +
                ", uri=" + uri +
                '}';
    }
}
