/*
 * Holds an image's name, Uri, a cameraGallery flag and a photo path. Since no constructor is
 * declared, each is filled in only through setters, and until then the strings and Uri are null
 * and the flag is false.
 */
package code.com.handyman.model;

import android.net.Uri;

public class UserImageData {
    private String name;
    private Uri uri;
    boolean cameraGallery;
    private String currentphotopath;

    public String getCurrentphotopath() {
        return currentphotopath;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isCameraGallery() {
        return cameraGallery;
    }

    public void setCameraGallery(boolean cameraGallery) {
        this.cameraGallery = cameraGallery;
    }

    public void setCurrentphotopath(String currentphotopath) {
        this.currentphotopath = currentphotopath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "UserImageData{" +
                "name='" + name + '\'' +
                ", uri=" + uri +
                ", cameraGallery=" + cameraGallery +
                '}';
    }
}
