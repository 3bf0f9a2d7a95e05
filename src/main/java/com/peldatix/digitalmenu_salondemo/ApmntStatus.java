/*
 * Mutable record of five string values for one appointment attribute or status, each set and read
 * through its own getter and setter with no checking or conversion.
 */
package com.peldatix.digitalmenu_salondemo;

class ApmntStatus {

    /**
     * All five fields are package-visible and start as null; nothing here gives them defaults.
     */
    String appointmentStatus, strAttrId, changeStatusName, strAttrName, strAttrCatgId;

    public String getAppointmentStatus() {
        return appointmentStatus;
    }

    public String getChangeStatusName() {
        return changeStatusName;
    }

    public String getStrAttrCatgId() {
        return strAttrCatgId;
    }

    public String getStrAttrId() {
        return strAttrId;
    }

    public String getStrAttrName() {
        return strAttrName;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public void setChangeStatusName(String changeStatusName) {
        this.changeStatusName = changeStatusName;
    }

    public void setStrAttrCatgId(String strAttrCatgId) {
        this.strAttrCatgId = strAttrCatgId;
    }

    public void setStrAttrId(String strAttrId) {
        this.strAttrId = strAttrId;
    }

    public void setStrAttrName(String strAttrName) {
        this.strAttrName = strAttrName;
    }

}
