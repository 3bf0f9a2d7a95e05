// Part of the stand-in for the salon's backend server (see BackendServer).
package salonserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Customer_checkin/new_checkin and Customer_checkin/all_checkout_checkin. A customer counts as
 * registered once a gender is on record; a Gender in the form registers the customer with it.
 */
final class CheckinEndpoints {

    private CheckinEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("Customer_checkin/new_checkin", (form, arg, s) -> checkIn(form, s, false));
        server.route("Customer_checkin/all_checkout_checkin", (form, arg, s) -> checkIn(form, s, true));
    }

    /** Checks the number in at the form's branch and seat; moveHere first closes its other check-ins. */
    private static JSONObject checkIn(Map<String, String> form, BackendServer s, boolean moveHere) throws JSONException {
        String mobile = form.getOrDefault("MobileNo", "");
        String gender = form.getOrDefault("Gender", "");
        String branch = form.getOrDefault("BranchId", "");
        String device = form.getOrDefault("DeviceId", "");
        if (mobile.isEmpty()) {
            return BackendServer.fail("Mobile number missing");
        }
        JSONArray customers = s.data.getJSONArray("customers");
        JSONObject customer = BackendServer.find(customers, "MobileNo", mobile);
        if (customer == null && gender.isEmpty()) {
            return BackendServer.reply("REQUEST_GENDER", "New customer: select a gender", null);
        }
        if (customer == null) {
            customer = new JSONObject().put("CustomerID", BackendServer.nextId(customers, "CustomerID")).put("Name", "Guest")
                    .put("MobileNo", mobile);
            customers.put(customer);
        }
        if (!gender.isEmpty()) {
            customer.put("Gender", gender);
        }
        String customerId = customer.getString("CustomerID");
        JSONArray checkins = s.data.getJSONArray("checkins");
        JSONObject checkin = null;
        for (int i = 0; i < checkins.length(); i++) {
            JSONObject open = checkins.getJSONObject(i);
            if (!open.optBoolean("Open") || !open.getString("CustomerID").equals(customerId)) {
                continue;
            }
            if (moveHere) {
                open.put("Open", false);
            } else if (open.getString("BranchId").equals(branch) && open.getString("DeviceId").equals(device)) {
                checkin = open;
            } else {
                return BackendServer.reply("ALREADY_CHECKIN", "Already checked in at another seat", null);
            }
        }
        if (checkin == null) {
            checkin = new JSONObject().put("CheckinId", BackendServer.nextId(checkins, "CheckinId")).put("CustomerID", customerId)
                    .put("BranchId", branch).put("DeviceId", device).put("Open", true);
            checkins.put(checkin);
        }
        return BackendServer.reply("Success", "Checked in", details(customer, s).put("CheckinId", checkin.getString("CheckinId")));
    }

    /** The customer and the customer's booked and in-progress appointments, as the check-in screens read them. */
    private static JSONObject details(JSONObject customer, BackendServer s) throws JSONException {
        String name = customer.getString("Name");
        JSONArray open = new JSONArray();
        JSONArray progress = new JSONArray();
        JSONArray appointments = s.data.getJSONArray("appointments");
        for (int i = 0; i < appointments.length(); i++) {
            JSONObject appointment = appointments.getJSONObject(i);
            String status = appointment.getString("ApntmntStatus");
            if (!appointment.getString("CustomerID").equals(customer.getString("CustomerID"))
                    || !(status.equals("booked") || status.equals("progress"))) {
                continue;
            }
            open.put(new JSONObject().put("ApntmntID", appointment.getString("ApntmntID")).put("Name", name));
            if (status.equals("progress")) {
                progress.put(new JSONObject().put("ApntmntID", appointment.getString("ApntmntID")).put("Name", name)
                        .put("ApntmntStatus", status).put("AppointmentServices", services(appointment, s)));
            }
        }
        return new JSONObject().put("IsRegistered", !customer.optString("Gender").isEmpty())
                .put("CustomerDetails", new JSONObject().put("Name", name).put("Gender", customer.optString("Gender"))
                        .put("CustomerID", customer.getString("CustomerID")))
                .put("HasAppointments", open.length() > 0).put("HasProgressAppointment", progress.length() > 0)
                .put("Appointments", open).put("ProgressAppointment", new JSONObject().put("Appointment", progress));
    }

    /** The appointment's services with their status, name and stylist. */
    private static JSONArray services(JSONObject appointment, BackendServer s) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray services = appointment.getJSONArray("Services");
        for (int i = 0; i < services.length(); i++) {
            JSONObject service = services.getJSONObject(i);
            JSONObject stylist = BackendServer.find(s.data.getJSONArray("employees"), "EmpID", service.optString("EmpID"));
            out.put(new JSONObject().put("ServiceStatusName", service.optString("ServiceStatusName"))
                    .put("ServiceName", ServiceEndpoints.summary(s.data.getJSONArray("services"), service.getString("ServiceID")).getString("ServiceName"))
                    .put("StylistName", stylist == null ? "" : stylist.getString("FName") + " " + stylist.getString("LName"))
                    .put("EmpID", service.optString("EmpID")));
        }
        return out;
    }
}
