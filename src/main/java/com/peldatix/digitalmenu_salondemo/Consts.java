/*
 * Integer codes for three password modes, and the name of a preferences store.
 */
package com.peldatix.digitalmenu_salondemo;

public class Consts {
    public static final int LOGIN_PASSWORD = 1;
    public static final int SETTING_PASSWORD = 0;
    public static final int SURE_SETTING_PASSWORD = 2;
    public static final String PREF_NAME = "numberlock";
}
