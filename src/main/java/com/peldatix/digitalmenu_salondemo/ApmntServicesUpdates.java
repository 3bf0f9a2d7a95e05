package com.peldatix.digitalmenu_salondemo;

import java.util.ArrayList;

/**
 * Holds one service line. Every value, prices and discount amounts included, is kept as text, so
 * callers parse and check numbers themselves.
 */
class ApmntServicesUpdates {

    /**
     * These fields are package-visible, so code in this package can bypass the setters.
     */
    String serviceName, servicePicPath, unitPrice, empID, assiEmpID, discountMode, discountSourceID, discAmt, serviceID, isDiscPerc;

    ArrayList<ApmntStatus> attributesList;


    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up here.
     */
    public ArrayList<ApmntStatus> getArrLstAttributesList() {
        return attributesList;
    }

    public String getAssiEmpID() {
        return assiEmpID;
    }

    public String getDiscAmt() {
        return discAmt;
    }

    public String getDiscountMode() {
        return discountMode;
    }

    public String getDiscountSourceID() {
        return discountSourceID;
    }

    public String getEmpID() {
        return empID;
    }

    public String getIsDiscPerc() {
        return isDiscPerc;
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
     * Keeps the caller's list reference, so later edits to that list are seen through the getter.
     */
    public void setArrLstAttributesList(ArrayList<ApmntStatus> attributesList) {
        this.attributesList = attributesList;
    }

    public void setAssiEmpID(String assiEmpID) {
        this.assiEmpID = assiEmpID;
    }

    public void setDiscAmt(String discAmt) {
        this.discAmt = discAmt;
    }

    public void setDiscountMode(String discountMode) {
        this.discountMode = discountMode;
    }

    public void setDiscountSourceID(String discountSourceID) {
        this.discountSourceID = discountSourceID;
    }

    public void setEmpID(String empID) {
        this.empID = empID;
    }

    public void setIsDiscPerc(String isDiscPerc) {
        this.isDiscPerc = isDiscPerc;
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
