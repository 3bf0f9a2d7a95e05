/*
 * Carries one service entry of an appointment: ids, unit price, employee and assistant ids,
 * discount fields, name, picture path, and a list of ApmntStatusattrs, all values as Strings. It
 * implements Parcelable so it can travel in a Bundle or Intent. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order. CREATOR is what Android calls to
 * rebuild instances and arrays. The only constructor reads from a Parcel, so every instance starts
 * from parcelled data and the setters adjust it afterwards.
 */
package com.peldatix.digitalmenu_salondemo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

class detailOfServcAttrs implements Parcelable {
    String serviceID;
    String unitPrice;
    String empID;
    String assiEmpID;
    String discountMode;
    String discountSourceID;
    String isDiscPerc;
    /**
     * discAmt and isDiscPerc stay raw strings; whether the amount is a percentage is left to
     * callers to interpret.
     */
    String discAmt;
    String serviceName;
    String servicePicPath;
    ArrayList<ApmntStatusattrs> arrLstAttributesList;

    public String getEmpID() {
        return empID;
    }

    public void setEmpID(String empID) {
        this.empID = empID;
    }

    public ArrayList<ApmntStatusattrs> getArrLstAttributesList() {
        return arrLstAttributesList;
    }

    public void setArrLstAttributesList(ArrayList<ApmntStatusattrs> apmntStatusList) {
        this.arrLstAttributesList = apmntStatusList;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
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


    public String getAssiEmpID() {
        return assiEmpID;
    }

    public void setAssiEmpID(String assiEmpID) {
        this.assiEmpID = assiEmpID;
    }

    public String getDiscountMode() {
        return discountMode;
    }

    public void setDiscountMode(String discountMode) {
        this.discountMode = discountMode;
    }

    public String getDiscountSourceID() {
        return discountSourceID;
    }

    public void setDiscountSourceID(String discountSourceID) {
        this.discountSourceID = discountSourceID;
    }

    public String getIsDiscPerc() {
        return isDiscPerc;
    }

    public void setIsDiscPerc(String isDiscPerc) {
        this.isDiscPerc = isDiscPerc;
    }

    public String getDiscAmt() {
        return discAmt;
    }

    public void setDiscAmt(String discAmt) {
        this.discAmt = discAmt;
    }


    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order here must match the read order in the Parcel constructor; swapping any
        // two lines would put values into the wrong fields on the receiving side.
        dest.writeString(serviceID);
        dest.writeString(unitPrice);
        dest.writeString(empID);
        dest.writeString(assiEmpID);
        dest.writeString(discountMode);
        dest.writeString(discountSourceID);
        dest.writeString(isDiscPerc);
        dest.writeString(discAmt);
        dest.writeString(serviceName);
        dest.writeString(servicePicPath);
        // writeTypedList requires ApmntStatusattrs to be Parcelable, and it also records a null
        // list so that a null list comes back as null.
        dest.writeTypedList(arrLstAttributesList);
    }
    /**
     * Reads the fields back in the same sequence they were written above; it is the only
     * constructor in this class.
     */
    protected detailOfServcAttrs(Parcel in) {
        serviceID = in.readString();
        unitPrice = in.readString();
        empID = in.readString();
        assiEmpID = in.readString();
        discountMode = in.readString();
        discountSourceID = in.readString();
        isDiscPerc = in.readString();
        discAmt = in.readString();
        serviceName = in.readString();
        servicePicPath = in.readString();
        // Each list element is rebuilt through ApmntStatusattrs.CREATOR, which must read exactly
        // what that class's writeToParcel wrote.
        arrLstAttributesList = in.createTypedArrayList(ApmntStatusattrs.CREATOR);
    }

    /**
     * Android looks up a public static field named CREATOR when unparcelling, so this field's name
     * and modifiers must stay as they are.
     */
    public static final Creator<detailOfServcAttrs> CREATOR = new Creator<detailOfServcAttrs>() {
        @Override
        public detailOfServcAttrs createFromParcel(Parcel in) {
            return new detailOfServcAttrs(in);
        }

        @Override
        public detailOfServcAttrs[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, for the framework
            // to fill.
            return new detailOfServcAttrs[size];
        }
    };
}
