/*
 * Keeps every backend endpoint as a compile-time string constant, each made by adding a
 * controller/action path to the shared base url, so request code reads its target address from one
 * place.
 */
package com.peldatix.digitalmenu_salondemo;

public class Http_Calls_Url {

    /**
     * The base ends with a slash, so each constant below adds a path with no leading slash; if the
     * base changes, it must keep its trailing slash or the paths will run together.
     */
    public static final String url = "http://backend.example/TestAppLive/index.php/";
    /**
     * Login2Activity posts to this address with the form fields BranchId and Password.
     */
    public static final String Branch_login = url+ "Branch/branch_login";

    public static final String Get_branches = url+"/Branch/get_branches";

    public static final String GetCustomers = url + "Customer/GetCustomers";
    /**
     * This constant, like Get_Group_Attributes, Get_appointment and Get_appointment_stylists, ends
     * with a slash, so anything added to it becomes one more path segment.
     */
    public static final String GetStylist = url + "Employees/GetStylist/";
    /**
     * Finished_APP and Cancelled_Appointment both call the same get_appointments action, with
     * their filter written as fixed path segments.
     */
    public static final String Finished_APP = url + "Appointments/get_appointments/finished/true";
    public static final String Cancelled_Appointment=url+"Appointments/get_appointments/cancelled/true";
    public static final String Change_Appointment_Status=url+"Appointments/change_appointment_status";
    /**
     * DIGITAL_MENU is a fixed final segment of the add_service_to_appointment action, not a value
     * passed at request time.
     */
    public static final String DIGITAL_MENU = url + "Appointments/add_service_to_appointment/DIGITAL_MENU";

    public static final String Get_Employees_By_Branch = url + "Employee/get_employees_by_branch";
    public static final String All_Checkout_Checkin = url + "Customer_checkin/all_checkout_checkin";
    public static final String New_Checkin = url + "Customer_checkin/new_checkin";
    public static final String MenuServices=url+"MenuServices";
    public static final String Services=url+"Services";
    public static final String Service_Category=url+"Services/service_category";
    public static final String Category=url+"Services/index/Category";
    public static final String Get_Group_Attributes = url +"Services/get_group_attributes/";
    public static final String Get_active_offers = url +"Offers/get_active_offers";
    public static final String Apply_offer_to_checkin = url +"Customer_checkin/apply_offer_to_checkin";
    public static final String Remove_service_from_appointment = url +"Appointments/remove_service_from_appointment";
    public static final String Appointment_gallery=url+"Appointments/appointment_gallery";
    public static final String Get_offer=url+"Offers/get_offer";
    public static final String Get_appointment=url+"Appointments/get_appointment/";
    public static final String Get_appointment_stylists=url+"Appointments/get_appointment_stylists/";
    public static final String NewAppointment=url+"Appointments/NewAppointment";
    public static final String checkOut=url+"Customer_checkin/checkout";
    public static final String SaveFeedback=url+"Appointments/SaveFeedback";

 }
