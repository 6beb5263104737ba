package app;

import java.io.Serializable;

/**
 * The common part of the entities the server sends: their object id.
 */
public class BaseEntity implements Serializable {

    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
