/*
 * Pairs an id string with a name string, both set at construction and replaceable through setters.
 */
package code.com.handyman.model;

public class DaysInfo {
    String id;
    String name;

    public DaysInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
