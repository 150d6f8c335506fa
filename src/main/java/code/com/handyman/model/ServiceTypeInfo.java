/*
 * Pairs an id string with a name string. The name field is declared after the constructor, but as
 * a field it is still assigned there, just like id.
 */
package code.com.handyman.model;

import java.io.Serializable;

public class ServiceTypeInfo implements Serializable {
    String id;

    public ServiceTypeInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    String name;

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
