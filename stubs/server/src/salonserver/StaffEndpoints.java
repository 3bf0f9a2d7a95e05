// Part of the stand-in for the salon's backend server (see BackendServer).
package salonserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The staff screens' requests: Customer/GetCustomers, Employee/get_employees_by_branch, Services,
 * Appointments/NewAppointment, Appointments/get_appointments/[status/true] and
 * Appointments/get_appointment/.
 */
final class StaffEndpoints {

    private static final String[] STATUSES = {"finished", "cancelled"};

    private StaffEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("Customer/GetCustomers", (form, arg, s) -> {
            String keyword = form.getOrDefault("SearchKeyword", "").toLowerCase();
            JSONArray found = new JSONArray();
            JSONArray all = s.data.getJSONArray("customers");
            for (int i = 0; i < all.length(); i++) {
                JSONObject customer = all.getJSONObject(i);
                if (customer.optString("Name").toLowerCase().contains(keyword) || customer.optString("MobileNo").contains(keyword)) {
                    found.put(customer);
                }
            }
            return found.length() == 0 ? BackendServer.fail("No customer found") : BackendServer.reply("Success", "Customers", found);
        });
        server.route("Employee/get_employees_by_branch", (form, arg, s) -> {
            JSONArray employees = new JSONArray();
            JSONArray all = s.data.getJSONArray("employees");
            for (int i = 0; i < all.length(); i++) {
                JSONObject employee = all.getJSONObject(i);
                if (employee.optString("BranchId").equals(form.get("BranchId"))) {
                    employees.put(new JSONObject().put("EmpID", employee.getString("EmpID")).put("FName", employee.getString("FName")));
                }
            }
            return BackendServer.reply("Success", "Employees", new JSONObject().put("Employees", employees));
        });
        server.route("Services", (form, arg, s) -> {
            JSONArray services = new JSONArray();
            JSONArray all = s.data.getJSONArray("services");
            for (int i = 0; i < all.length(); i++) {
                JSONObject service = all.getJSONObject(i);
                if (form.get("ParentID") == null || form.get("ParentID").equals(service.optString("ParentID"))) {
                    services.put(ServiceEndpoints.row(all, service));
                }
            }
            return BackendServer.reply("Success", "Services", services);
        });
        server.route("Appointments/NewAppointment", StaffEndpoints::newAppointment);
        server.route("Appointments/get_appointments", (form, arg, s) -> appointments(form, "", s));
        for (String status : STATUSES) {
            server.route("Appointments/get_appointments/" + status, (form, arg, s) -> appointments(form, status, s));
        }
        server.route("Appointments/get_appointment", (form, arg, s) -> {
            JSONObject appointment = BackendServer.find(s.data.getJSONArray("appointments"), "ApntmntID", form.get("AppointmentId"));
            if (appointment == null) {
                return BackendServer.fail("No such appointment");
            }
            JSONObject customer = customer(s, appointment);
            JSONArray services = new JSONArray();
            double total = 0;
            JSONArray added = appointment.optJSONArray("Services") == null ? new JSONArray() : appointment.getJSONArray("Services");
            for (int i = 0; i < added.length(); i++) {
                JSONObject item = added.getJSONObject(i);
                JSONArray all = s.data.getJSONArray("services");
                JSONObject service = ServiceEndpoints.owner(all, item.getString("ServiceID")) == null ? new JSONObject()
                        : ServiceEndpoints.summary(all, item.getString("ServiceID"));
                JSONObject stylist = BackendServer.find(s.data.getJSONArray("employees"), "EmpID", item.optString("EmpID"));
                total += service.optDouble("UnitPrice", 0);
                services.put(new JSONObject().put("ServiceID", item.getString("ServiceID"))
                        .put("EmpID", item.optString("EmpID")).put("AssiEmpID", item.optString("AssiEmpID"))
                        .put("ServiceName", service.optString("ServiceName")).put("ServicePicPath", service.optString("ServiceIcon"))
                        .put("UnitPrice", service.optString("UnitPrice", "0")).put("ParentID", service.optString("ParentID"))
                        .put("ServiceStatusName", item.optString("ServiceStatusName"))
                        .put("StylistName", stylist == null ? "" : stylist.getString("FName"))
                        .put("SourceType", item.optString("SourceType")));
            }
            JSONObject detail = new JSONObject();
            for (String key : new String[]{"ApntmntID", "CustomerID", "ApntmntDate", "ApntmntTime", "BranchID", "ApntmntStatus", "Comment"}) {
                detail.put(key, appointment.optString(key));
            }
            for (String key : new String[]{"Name", "MobileNo", "PhoneNo", "EmailID", "ProfilePhoto", "Gender"}) {
                detail.put(key, customer.optString(key));
            }
            detail.put("AppointmentServices", services);
            return BackendServer.reply("Success", "Appointment", new JSONObject().put("Appointment", new JSONArray().put(detail))
                    .put("AppointmentTotal", total == Math.floor(total) ? String.valueOf((long) total) : String.valueOf(total)));
        });
    }

    /** The appointments with that status on that Date (of that customer when given), or all of the customer's. */
    private static JSONObject appointments(Map<String, String> form, String status, BackendServer s) throws JSONException {
        String customerId = form.getOrDefault("CustomerId", "");
        JSONArray found = new JSONArray();
        JSONArray all = s.data.getJSONArray("appointments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject appointment = all.getJSONObject(i);
            boolean match = status.isEmpty() ? appointment.getString("CustomerID").equals(customerId)
                    : appointment.getString("ApntmntStatus").equals(status)
                    && appointment.getString("ApntmntDate").equals(form.get("Date"))
                    && (customerId.isEmpty() || appointment.getString("CustomerID").equals(customerId));
            if (match) {
                JSONObject customer = customer(s, appointment);
                found.put(new JSONObject().put("ApntmntID", appointment.getString("ApntmntID"))
                        .put("CustomerID", appointment.getString("CustomerID")).put("ApntmntDate", appointment.getString("ApntmntDate"))
                        .put("ApntmntTime", appointment.getString("ApntmntTime")).put("ApmntStatus", appointment.getString("ApntmntStatus"))
                        .put("Name", customer.optString("Name")).put("MobileNo", customer.optString("MobileNo"))
                        .put("ProfilePhoto", customer.optString("ProfilePhoto")));
            }
        }
        return BackendServer.reply("Success", "Appointments", new JSONObject().put("Appointments", found));
    }

    private static JSONObject newAppointment(Map<String, String> form, String arg, BackendServer s) throws JSONException {
        if (BackendServer.find(s.data.getJSONArray("customers"), "CustomerID", form.get("CustId")) == null) {
            return BackendServer.fail("Unknown customer");
        }
        JSONArray all = s.data.getJSONArray("appointments");
        JSONArray services = new JSONArray();
        JSONArray picked = new JSONArray(form.getOrDefault("Services", "[]"));
        for (int i = 0; i < picked.length(); i++) {
            services.put(new JSONObject().put("ServiceID", picked.getJSONObject(i).getString("ServiceID"))
                    .put("EmpID", form.get("EmployId")).put("AssiEmpID", "").put("ServiceStatusName", "Booked").put("SourceType", "APPOINTMENT"));
        }
        all.put(new JSONObject().put("ApntmntID", BackendServer.nextId(all, "ApntmntID")).put("CustomerID", form.get("CustId"))
                .put("BranchID", form.get("BranchID")).put("SeatNumber", form.getOrDefault("SeatNumber", ""))
                .put("ApntmntDate", form.get("AppointmentDate")).put("ApntmntTime", form.get("AppointmentTime"))
                .put("ApntmntStatus", "booked").put("Comment", "").put("Services", services));
        return BackendServer.reply("Success", "Appointment booked", null);
    }

    private static JSONObject customer(BackendServer s, JSONObject appointment) throws JSONException {
        JSONObject customer = BackendServer.find(s.data.getJSONArray("customers"), "CustomerID", appointment.getString("CustomerID"));
        return customer == null ? new JSONObject() : customer;
    }
}
