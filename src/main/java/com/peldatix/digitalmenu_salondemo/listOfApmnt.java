/*
 * Holds one summary row of an appointment list: appointment, customer and branch ids, seat, time,
 * status, customer name, mobile number, photo, and a list of ApmntStatus entries. All values are
 * strings or a list reference, passed through the accessors without copying or checks. Some fields
 * are declared after the accessors that use them, which Java allows.
 */
package com.peldatix.digitalmenu_salondemo;

import java.util.ArrayList;

class listOfApmnt {
    /**
     * Accessed through getApntmntID/setApntmntID.
     */
    String apmntID;
    /**
     * Exposed as getCustomerID/setCustomerID.
     */
    String custID;
    String  branchID;
    String  seatNo;
    String  apmntTime;
    String apmntStatus;

    /**
     * Reached through getArrListApmntStatus/setArrListApmntStatus; it is null until set, and the
     * getter returns the stored list itself.
     */
    ArrayList<ApmntStatus> apmntStatusList;

    public String getApntmntTime() {
        return apmntTime;
    }

    public void setApntmntTime(String apntmntTime) {
        this.apmntTime = apntmntTime;
    }

    public String getApntmntStatus() {
        return apmntStatus;
    }

    public void setApntmntStatus(String apntmntStatus) {
        this.apmntStatus = apntmntStatus;
    }

    public ArrayList<ApmntStatus> getArrListApmntStatus() {
        return apmntStatusList;
    }

    public void setArrListApmntStatus(ArrayList<ApmntStatus> apmntStatusList) {
        this.apmntStatusList = apmntStatusList;
    }


    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getBranchID() {
        return branchID;
    }

    public void setBranchID(String branchID) {
        this.branchID = branchID;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }


    /**
     * Declared after its getter and setter; field order does not matter to the accessors.
     */
    String profilePhoto;

    public String getCustomerID() {
        return custID;
    }

    public void setCustomerID(String customerID) {
        this.custID = customerID;
    }

    /**
     * A single name string; it is set and read only through setName/getName.
     */
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    String mobileNo;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getApntmntID() {
        return apmntID;
    }

    public void setApntmntID(String apntmntID) {
        this.apmntID = apntmntID;
    }



}
