/*
 * Serializable record of an employee id, name, service id and a float rating, used as the element
 * type of the rating and review lists in ClsSrvcAttrDtls.
 */
package com.peldatix.digitalmenu_salondemo;

import java.io.Serializable;

class CLSEmpdtls implements Serializable {

    String strEmpID, strEmpName, strServiceID;
    /**
     * A primitive float, so it reads 0.0 until a rating is set rather than null.
     */
    float floatEmpoyeeRating;


    public float getFloatEmpoyeeRating() {
        return floatEmpoyeeRating;
    }

    public String getStrEmpID() {
        return strEmpID;
    }

    public String getStrEmpName() {
        return strEmpName;
    }

    public String getStrServiceID() {
        return strServiceID;
    }

    public void setFloatEmpoyeeRating(float floatEmpoyeeRating) {
        this.floatEmpoyeeRating = floatEmpoyeeRating;
    }


    public void setStrEmpID(String strEmpID) {
        this.strEmpID = strEmpID;
    }

    public void setStrEmpName(String strEmpName) {
        this.strEmpName = strEmpName;
    }

    public void setStrServiceID(String strServiceID) {
        this.strServiceID = strServiceID;
    }



}
