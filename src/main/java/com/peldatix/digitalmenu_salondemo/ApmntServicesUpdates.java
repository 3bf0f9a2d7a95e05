/*
 * Plain mutable record for one service entry: ten string fields and a list of ApmntStatus
 * attribute records, each read and written through a matching getter and setter. No method parses,
 * checks or copies anything, so whatever a setter receives is exactly what the getter later
 * returns.
 */
package com.peldatix.digitalmenu_salondemo;

import java.util.ArrayList;

/**
 * Holds one service line. Every value, prices included, is kept as text, so
 * callers parse and check numbers themselves.
 */
class ApmntServicesUpdates {

    /**
     * Fields are package-visible, so code in this package can also read or write them directly
     * without the accessors. Each starts as null until it is set.
     */
    String serviceName, servicePicPath, unitPrice, empID, assiEmpID, serviceStatus, stylistName, sourceType, serviceID, parentID;

    /**
     * Stays null until setArrLstAttributesList is called; there is no default empty list.
     */
    ArrayList<ApmntStatus> attributesList;


    public ArrayList<ApmntStatus> getArrLstAttributesList() {
        return attributesList;
    }

    public String getAssiEmpID() {
        return assiEmpID;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public String getStylistName() {
        return stylistName;
    }

    public String getEmpID() {
        return empID;
    }

    public String getParentID() {
        return parentID;
    }

    public String getServiceID() {
        return serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServicePicPath() {
        return servicePicPath;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    /**
     * Stores the caller's list reference, so later changes made through either reference show up
     * in both.
     */
    public void setArrLstAttributesList(ArrayList<ApmntStatus> attributesList) {
        this.attributesList = attributesList;
    }

    public void setAssiEmpID(String assiEmpID) {
        this.assiEmpID = assiEmpID;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setStylistName(String stylistName) {
        this.stylistName = stylistName;
    }

    public void setEmpID(String empID) {
        this.empID = empID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServicePicPath(String servicePicPath) {
        this.servicePicPath = servicePicPath;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }


}
