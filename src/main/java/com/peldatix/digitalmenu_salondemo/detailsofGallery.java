/*
 * Holds one gallery entry: a resource path, its type, the related service id, and a taken-on
 * value, all stored as strings and passed through the accessors unchanged.
 */
package com.peldatix.digitalmenu_salondemo;

public class detailsofGallery {

    String resourcePath;
    String  serviceID;
    /**
     * Kept as a string; no date parsing or formatting happens here.
     */
    String  takenOn;
    String resourceType;

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getTakenOn() {
        return takenOn;
    }

    public void setTakenOn(String takenOn) {
        this.takenOn = takenOn;
    }


}
