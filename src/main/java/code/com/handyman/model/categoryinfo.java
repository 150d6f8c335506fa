/*
 * Holds a category's id, English name, image value and an Arabic name, and implements
 * Serializable.
 */
package code.com.handyman.model;

import java.io.Serializable;

public class categoryinfo implements Serializable {
    String categoryId;
    String serviceName_en;
    String serviceName_ar;
    String cat_image;

    /**
     * The constructor does not take serviceName_ar, so getServiceName_ar returns null until
     * setServiceName_ar is called.
     */
    public categoryinfo(String categoryId, String serviceName_en, String cat_image) {
        this.categoryId = categoryId;
        this.serviceName_en = serviceName_en;
        this.cat_image = cat_image;
    }

    public String getCat_image() {
        return cat_image;
    }

    public String getServiceName_ar() {
        return serviceName_ar;
    }

    public String getServiceName_en() {
        return serviceName_en;
    }

    /**
     * get_id and set_id read and write categoryId. With no toString override, printing an instance
     * gives the default class-name-and-hash form.
     */
    public String get_id() {
        return categoryId;
    }

    public void setCat_image(String cat_image) {
        this.cat_image = cat_image;
    }

    public void setServiceName_ar(String serviceName_ar) {
        this.serviceName_ar = serviceName_ar;
    }

    public void setServiceName_en(String serviceName_en) {
        this.serviceName_en = serviceName_en;
    }

    public void set_id(String _id) {
        this.categoryId = _id;
    }
}
