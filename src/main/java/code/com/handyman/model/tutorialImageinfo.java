/*
 * Pairs an int image value with a description string, both set by the constructor and replaceable
 * through setters. Unlike the other models, it does not implement Serializable.
 */
package code.com.handyman.model;

public class tutorialImageinfo {
    int imagesResource;

    String imageDescription;

    public tutorialImageinfo(int imagesResource, String imageDescription) {
        this.imagesResource = imagesResource;
        this.imageDescription = imageDescription;
    }

    public String getImagedescription() {
        return imageDescription;
    }

    public int getImagesresource() {
        return imagesResource;
    }

    public void setImagedescription(String imagedescription) {
        this.imageDescription = imagedescription;
    }

    public void setImagesresource(int imagesresource) {
        this.imagesResource = imagesresource;
    }
}
