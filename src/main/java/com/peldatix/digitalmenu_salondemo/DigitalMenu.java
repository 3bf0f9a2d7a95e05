/*
 * Holds five lists for one menu view: the services, their sibling and cross services, and gallery
 * images and videos. Each setter stores the list it is given, and each getter returns that same
 * reference. A change made through either side is seen by every holder of the list, and a list
 * never set is null.
 */
package com.peldatix.digitalmenu_salondemo;

import java.util.ArrayList;

class DigitalMenu {

    /**
     * These are package-private, so code in this package can also read or replace them without the
     * accessors.
     */
    ArrayList<detailOfServcCategory> services,siblingServices,crossServices;
    ArrayList<detailsofGallery> galleryImages,galleryVideos;


    public ArrayList<detailOfServcCategory> getArrCrossServicedtls() {
        return crossServices;
    }

    public ArrayList<detailsofGallery> getArrServicesGalleryImagedtls() {
        return galleryImages;
    }

    public ArrayList<detailsofGallery> getArrServicesGalleryVideodtls() {
        return galleryVideos;
    }

    public ArrayList<detailOfServcCategory> getArrServicesdtls() {
        return services;
    }

    public ArrayList<detailOfServcCategory> getArrSiblingServicedtls() {
        return siblingServices;
    }

    public void setArrCrossServicedtls(ArrayList<detailOfServcCategory> arrCrossServicedtls) {
        crossServices = arrCrossServicedtls;
    }

    public void setArrServicesGalleryImagedtls(ArrayList<detailsofGallery> arrGalleryImagedtls) {
        galleryImages = arrGalleryImagedtls;
    }

    public void setArrServicesGalleryVideodtls(ArrayList<detailsofGallery> arrGalleryVideodtls) {
        galleryVideos = arrGalleryVideodtls;
    }

    public void setArrServicesdtls(ArrayList<detailOfServcCategory> arrServicedtls) {
        services = arrServicedtls;
    }

    public void setArrSiblingServicedtls(ArrayList<detailOfServcCategory> arrSiblingServicedtls) {
        siblingServices = arrSiblingServicedtls;
    }

}
