/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.peldatix.digitalmenu_salondemo;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.peldatix.digitalmenu_salondemo.permission.C2D_MESSAGE";
  }
}
