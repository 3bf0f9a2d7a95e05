/*
 * Holds one service category: description, duration, several yes/no style flags, parent id, gender
 * target, name, picture path, and a list of detailOfServcAttrs entries. Every value is a String
 * passed through its accessors unchanged. Unlike its list elements, this class is not Parcelable.
 */
package com.peldatix.digitalmenu_salondemo;

import java.util.ArrayList;

class detailOfServcCategory {
    String aboutService;
    String duration;
    /**
     * The is* flags are stored as raw strings; any comparison against specific values is left to
     * the code that reads them.
     */
    String isActive;
    String isBillable;
    String isHavingChild;
    String isServiceTaxAppl;
    /**
     * Stored verbatim; nothing in this class links one category object to another.
     */
    String parentID;
    String serviceForGender;
    /**
     * Exposed through getServiceID_incr/setServiceID_incr rather than a getter named after the
     * field.
     */
    String serviceIDIncr;
    String serviceName;
    String servicePicPath;
    /**
     * Null until setArrLstMainCategoryAttrs is called. The getter and setter share the same
     * reference, with no copy.
     */
    ArrayList<detailOfServcAttrs> arrLstMainCategoryAttrs;

    public String getAboutService() {
        return aboutService;
    }

    public void setAboutService(String aboutService) {
        this.aboutService = aboutService;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsBillable() {
        return isBillable;
    }

    public void setIsBillable(String isBillable) {
        this.isBillable = isBillable;
    }

    public String getIsHavingChild() {
        return isHavingChild;
    }

    public void setIsHavingChild(String isHavingChild) {
        this.isHavingChild = isHavingChild;
    }

    public String getIsServiceTaxAppl() {
        return isServiceTaxAppl;
    }

    public void setIsServiceTaxAppl(String isServiceTaxAppl) {
        this.isServiceTaxAppl = isServiceTaxAppl;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getServiceForGender() {
        return serviceForGender;
    }

    public void setServiceForGender(String serviceForGender) {
        this.serviceForGender = serviceForGender;
    }

    public String getServiceID_incr() {
        return serviceIDIncr;
    }

    public void setServiceID_incr(String serviceIDIncr) {
        this.serviceIDIncr = serviceIDIncr;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServicePicPath() {
        return servicePicPath;
    }

    public void setServicePicPath(String servicePicPath) {
        this.servicePicPath = servicePicPath;
    }

    public ArrayList<detailOfServcAttrs> getArrLstMainCategoryAttrs() {
        return arrLstMainCategoryAttrs;
    }

    public void setArrLstMainCategoryAttrs(ArrayList<detailOfServcAttrs> arrLstMainCategoryAttrs) {
        this.arrLstMainCategoryAttrs = arrLstMainCategoryAttrs;
    }


}
