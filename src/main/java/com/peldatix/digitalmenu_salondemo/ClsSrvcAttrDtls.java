/*
 * Mutable record for the full detail of one service: descriptive strings, lists of related
 * services, four gallery lists, attribute groups, and employee rating and review entries. Accessor
 * names do not follow field names; for example, getService_Name returns serviceName and
 * getArrOfferdtls returns offers. Setters store the list reference they receive and getters return
 * it, so editing a returned list edits this record. Nothing is initialised, so every list getter
 * returns null until its setter runs.
 */
package com.peldatix.digitalmenu_salondemo;

import java.util.ArrayList;

class ClsSrvcAttrDtls {

    /**
     * Price is text like the rest, so callers parse it themselves; all seven start as null.
     */
    String serviceName, servicePicPath, servicePrice, name, maintenance, serviceId, aboutService;
    /**
     * Same element type that ChildServicesFragment fills from the service_category reply.
     */
    ArrayList<detailOfServcCategory> siblingServices, crossServices, offers;
    /**
     * Split by source and by media: getArrServicesGalleryImagedtls maps to servicesGalleryImages,
     * getArrMarketingGalleryVideodtls to marketingGalleryVideos, and likewise for the other two.
     */
    ArrayList<detailsofGallery> servicesGalleryImages, servicesGalleryVideos, marketingGalleryImages, marketingGalleryVideos;
    /**
     * Same detailOfServcAttrs type that ChildServicesFragment sends to ServicesList as
     * InnerServices.
     */
    ArrayList<detailOfServcAttrs> mainCategoryAttrs;
    /**
     * Both lists use CLSEmpdtls, whose entries carry an employee id, name, service id and float
     * rating; getArrCustomerReview returns customerReviews.
     */
    ArrayList<CLSEmpdtls> customerRating, customerReviews;

    public String getAbout_Service() {
        return aboutService;
    }

    public ArrayList<detailOfServcCategory> getArrCrossServicedtls() {
        return crossServices;
    }

    public ArrayList<CLSEmpdtls> getArrCustomerRating() {
        return customerRating;
    }

    public ArrayList<CLSEmpdtls> getArrCustomerReview() {
        return customerReviews;
    }

    public ArrayList<detailOfServcAttrs> getArrLstMainCategoryAttrs() {
        return mainCategoryAttrs;
    }

    public ArrayList<detailsofGallery> getArrMarketingGalleryImagedtls() {
        return marketingGalleryImages;
    }

    public ArrayList<detailsofGallery> getArrMarketingGalleryVideodtls() {
        return marketingGalleryVideos;
    }

    public ArrayList<detailOfServcCategory> getArrOfferdtls() {
        return offers;
    }

    public ArrayList<detailsofGallery> getArrServicesGalleryImagedtls() {
        return servicesGalleryImages;
    }

    public ArrayList<detailsofGallery> getArrServicesGalleryVideodtls() {
        return servicesGalleryVideos;
    }

    public ArrayList<detailOfServcCategory> getArrSiblingServicedtls() {
        return siblingServices;
    }

    public String getMaintenance() {
        return maintenance;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns serviceId; each underscored accessor here maps to a camel-case field.
     */
    public String getService_ID() {
        return serviceId;
    }

    public String getService_Name() {
        return serviceName;
    }

    public String getService_PicPath() {
        return servicePicPath;
    }

    public String getService_Price() {
        return servicePrice;
    }

    public void setAbout_Service(String aboutService) {
        this.aboutService = aboutService;
    }

    public void setArrCrossServicedtls(ArrayList<detailOfServcCategory> crossServices) {
        this.crossServices = crossServices;
    }

    /**
     * Holds the given list itself, so an empty list and null remain different to later readers.
     */
    public void setArrCustomerRating(ArrayList<CLSEmpdtls> customerRating) {
        this.customerRating = customerRating;
    }

    public void setArrCustomerReview(ArrayList<CLSEmpdtls> customerReviews) {
        this.customerReviews = customerReviews;
    }

    public void setArrLstMainCategoryAttrs(ArrayList<detailOfServcAttrs> mainCategoryAttrs) {
        this.mainCategoryAttrs = mainCategoryAttrs;
    }

    public void setArrMarketingGalleryImagedtls(ArrayList<detailsofGallery> marketingGalleryImages) {
        this.marketingGalleryImages = marketingGalleryImages;
    }

    public void setArrMarketingGalleryVideodtls(ArrayList<detailsofGallery> marketingGalleryVideos) {
        this.marketingGalleryVideos = marketingGalleryVideos;
    }

    public void setArrOfferdtls(ArrayList<detailOfServcCategory> offers) {
        this.offers = offers;
    }

    public void setArrServicesGalleryImagedtls(ArrayList<detailsofGallery> servicesGalleryImages) {
        this.servicesGalleryImages = servicesGalleryImages;
    }

    public void setArrServicesGalleryVideodtls(ArrayList<detailsofGallery> servicesGalleryVideos) {
        this.servicesGalleryVideos = servicesGalleryVideos;
    }

    public void setArrSiblingServicedtls(ArrayList<detailOfServcCategory> siblingServices) {
        this.siblingServices = siblingServices;
    }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setService_ID(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setService_Name(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setService_PicPath(String servicePicPath) {
        this.servicePicPath = servicePicPath;
    }

    public void setService_Price(String servicePrice) {
        this.servicePrice = servicePrice;
    }


}
