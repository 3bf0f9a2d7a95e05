/*
 * Parcelable record of six strings for one appointment attribute, so lists of it can be put into
 * Intent extras. The Parcel constructor and writeToParcel must handle the fields in the same
 * order, which is not the declaration order: appointmentStatus, changeStatusName, strAttrId,
 * strAttrName, strAttrCatgId, strIsDefault. CREATOR is what the framework calls to rebuild
 * instances from that stream.
 */
package com.peldatix.digitalmenu_salondemo;

import android.os.Parcel;
import android.os.Parcelable;

class ApmntStatusattrs implements Parcelable {

    String appointmentStatus, strAttrId, changeStatusName, strAttrName, strAttrCatgId,strIsDefault;

    /**
     * The only constructor takes a Parcel, so code that builds a fresh record, as
     * ChildServicesFragment does, has to pass one and then fill fields through the setters.
     */
    protected ApmntStatusattrs(Parcel in) {
        appointmentStatus = in.readString();
        changeStatusName = in.readString();
        strAttrId = in.readString();
        strAttrName = in.readString();
        strAttrCatgId = in.readString();
        strIsDefault = in.readString();
    }

    public static final Creator<ApmntStatusattrs> CREATOR = new Creator<ApmntStatusattrs>() {
        @Override
        public ApmntStatusattrs createFromParcel(Parcel in) {
            return new ApmntStatusattrs(in);
        }

        @Override
        public ApmntStatusattrs[] newArray(int size) {
            return new ApmntStatusattrs[size];
        }
    };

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

    public String getStrIsDefault() {
        return strIsDefault;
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

    public void setStrIsDefault(String strIsDefault) {
        this.strIsDefault = strIsDefault;
    }

    @Override
    public int describeContents() {
        // Zero means the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the constructor at the same position, or
        // every later field is read into the wrong slot.
        dest.writeString(appointmentStatus);
        dest.writeString(changeStatusName);
        dest.writeString(strAttrId);
        dest.writeString(strAttrName);
        dest.writeString(strAttrCatgId);
        dest.writeString(strIsDefault);

    }
}
