package com.peldatix.digitalmenu_salondemo;

import java.util.ArrayList;

class detailOfApmntServices {
    /**
     * Read and written through getApntmntID/setApntmntID.
     */
    String apmntID;
    /**
     * Exposed as getName/setName; there is no separate surname field.
     */
    String fName;
    String branchID;
    /**
     * Exposed as getCustomerID/setCustomerID rather than under its own name.
     */
    String custID;
    String phoneNo;
    String mobileNo;
    String emailID;
    String cityID;
    String areaID;
    String gender;
    String profilePhoto;
    String seatNo;
    /**
     * Time and date are kept as two separate strings; nothing here combines them or checks their
     * format.
     */
    String apmntTime;
    String apmntDate;
    String apmntStatus;
    String comment;
    /**
     * modifiedOn and modifiedBy are plain strings with no automatic update; a caller must set
     * them.
     */
    String modifiedOn;
    String modifiedBy;

    public String getCustomerID() {
        return custID;
    }

    public void setCustomerID(String customerID) {
        this.custID = customerID;
    }

     /**
      * Null until setArrListApmntServices is called, since no constructor initializes it.
      */
     ArrayList<ApmntServicesUpdates> arrListApmntServices;

    public String getApntmntTime() {
        return apmntTime;
    }

    public void setApntmntTime(String apntmntTime) {
        this.apmntTime = apntmntTime;
    }

    public String getApntmntDate() {
        return apmntDate;
    }

    public void setApntmntDate(String apntmntDate) {
        this.apmntDate = apntmntDate;
    }

    public String getApntmntStatus() {
        return apmntStatus;
    }

    public void setApntmntStatus(String apntmntStatus) {
        this.apmntStatus = apntmntStatus;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }



    /**
     * Returns the stored list itself, so changes a caller makes to it also change this object; the
     * result is null if the list was never set.
     */
    public ArrayList<ApmntServicesUpdates> getArrListApmntServices() {
        return arrListApmntServices;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through here.
     */
    public void setArrListApmntServices(ArrayList<ApmntServicesUpdates> arrListApmntServices) {
        this.arrListApmntServices = arrListApmntServices;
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



    public String getName() {
        return fName;
    }

    public void setName(String name) {
        this.fName = name;
    }



    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getApntmntID() {
        return apmntID;
    }

    public void setApntmntID(String apntmntID) {
        this.apmntID = apntmntID;
    }



}
