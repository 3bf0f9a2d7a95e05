/*
 * Holds one customer's record as plain String fields, with a getter and a setter for each field
 * and no other logic. Nothing is parsed, checked or converted: setters store what they are given,
 * including null, and getters return it as stored. The accessor names carry a Str prefix and
 * different casing from the fields they use, for example getStrCustomerID reads customerId.
 */
package com.peldatix.digitalmenu_salondemo;

/**
 * Package-private. The fields also have no access modifier, so code in this package can read and
 * write them directly, bypassing the accessors.
 */
class CustDetails {

    /**
     * Every value is kept as text, including amounts, points, dates and IDs. A field never set
     * reads back as null.
     */
    String customerId, name, mobileNo, phoneNo, emailId, profilePhoto, address1, address2, areaId,
            cityId, pincode, dob, custTypeId, companyName, anniversaryDate, gender,
            walletAmount, loyaltyPoints, createdOn, createdBy, modifiedOn, modifiedBy, isActive;

    /**
     * Each getter returns its field as is, with no default applied.
     */
    public String getStrCustomerID()
    {
        return customerId;
    }
    public String getStrName()
    {
        return name;
    }
    public String getStrMobileNo()
    {
        return mobileNo;
    }
    public String getStrPhoneNo()
    {
        return phoneNo;
    }
    public String getStrEmailID()
    {
        return emailId;
    }
    public String getStrProfilePhoto()
    {
        return profilePhoto;
    }
    public String getStrAddress1()
    {
        return address1;
    }
    public String getStrAddress2()
    {
        return address2;
    }
    public String getStrAreaID()
    {
        return areaId;
    }
    public String getStrCityID()
    {
        return cityId;
    }
    public String getStrPincode()
    {
        return pincode;
    }
    public String getStrDOB()
    {
        return dob;
    }
    public String getStrCustTypeID()
    {
        return custTypeId;
    }
    public String getStrCompanyName()
    {
        return companyName;
    }
    public String getStrAnniversaryDate()
    {
        return anniversaryDate;
    }
    public String getStrGender()
    {
        return gender;
    }
    public String getStrWalletAmount()
    {
        return walletAmount;
    }
    public String getStrLoyaltyPoints()
    {
        return loyaltyPoints;
    }
    public String getStrCreatedOn()
    {
        return createdOn;
    }
    public String getStrCreatedBy()
    {
        return createdBy;
    }
    public String getStrModifiedOn()
    {
        return modifiedOn;
    }
    public String getStrModifiedBy()
    {
        return modifiedBy;
    }
    public String getStrIsActive()
    {
        return isActive;
    }


    /**
     * Each setter overwrites its field unconditionally: null clears it, and with repeated calls
     * only the last value is kept.
     */
    public void setStrCustomerID(String strCustomerID)
    {
         customerId=strCustomerID;
    }
    public void setStrName(String strName)
    {
         name=strName;
    }
    public void setStrMobileNo(String strMobileNo)
    {
         mobileNo=strMobileNo;
    }
    public void setStrPhoneNo(String strPhoneNo)
    {
         phoneNo=strPhoneNo;
    }
    public void setStrEmailID(String strEmailID)
    {
         emailId=strEmailID;
    }
    public void setStrProfilePhoto(String strProfilePhoto)
    {
         profilePhoto=strProfilePhoto;
    }
    public void setStrAddress1(String strAddress1)
    {
         address1=strAddress1;
    }
    public void setStrAddress2(String strAddress2)
    {
         address2=strAddress2;
    }
    public void setStrAreaID(String strAreaID)
    {
         areaId=strAreaID;
    }
    public void setStrCityID(String strCityID)
    {
         cityId=strCityID;
    }
    public void setStrPincode(String strPincode)
    {
         pincode=strPincode;
    }
    public void setStrDOB(String strDOB)
    {
         dob=strDOB;
    }
    public void setStrCustTypeID(String strCustTypeID)
    {
         custTypeId=strCustTypeID;
    }
    public void setStrCompanyName(String strCompanyName)
    {
         companyName=strCompanyName;
    }
    public void setStrAnniversaryDate(String strAnniversaryDate)
    {
         anniversaryDate=strAnniversaryDate;
    }
    public void setStrGender(String strGender)
    {
         gender=strGender;
    }
    public void setStrWalletAmount(String strWalletAmount)
    {
        walletAmount=strWalletAmount;
    }
    public void setStrLoyaltyPoints(String strLoyaltyPoints)
    {
         loyaltyPoints=strLoyaltyPoints;
    }
    public void setStrCreatedOn(String strCreatedOn)
    {
         createdOn=strCreatedOn;
    }
    public void setStrCreatedBy(String strCreatedBy)
    {
         createdBy=strCreatedBy;
    }
    public void setStrModifiedOn(String strModifiedOn)
    {
         modifiedOn=strModifiedOn;
    }
    public void setStrModifiedBy(String strModifiedBy)
    {
         modifiedBy=strModifiedBy;
    }
    public void setStrIsActive(String strIsActive)
    {
         isActive=strIsActive;
    }
}
