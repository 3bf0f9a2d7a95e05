// Part of the stand-in for the salon's backend server (see BackendServer).
package salonserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Appointments/add_service_to_appointment/DIGITAL_MENU, remove_service_from_appointment,
 * get_appointment_stylists and SaveFeedback (the stylists' ratings, kept with the appointment).
 */
final class AppointmentEndpoints {

    private AppointmentEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("Appointments/add_service_to_appointment", (form, arg, s) -> {
            JSONObject appointment = BackendServer.find(s.data.getJSONArray("appointments"), "ApntmntID", form.get("AppointmentId"));
            if (appointment == null || ServiceEndpoints.owner(s.data.getJSONArray("services"), form.get("ServiceId")) == null) {
                return BackendServer.fail("Unknown appointment or service");
            }
            appointment.getJSONArray("Services").put(new JSONObject().put("ServiceID", form.get("ServiceId")).put("EmpID", "")
                    .put("ServiceStatusName", "Pending").put("SourceType", form.get("ServiceType")));
            return BackendServer.reply("Success", "Service added", null);
        });
        server.route("Appointments/remove_service_from_appointment", (form, arg, s) -> {
            JSONObject appointment = BackendServer.find(s.data.getJSONArray("appointments"), "ApntmntID", form.get("AppointmentId"));
            JSONArray services = appointment == null ? new JSONArray() : appointment.getJSONArray("Services");
            for (int i = 0; i < services.length(); i++) {
                JSONObject service = services.getJSONObject(i);
                if (service.getString("ServiceID").equals(form.get("ServiceId")) && service.optString("SourceType").equals(form.get("ServiceType"))) {
                    services.remove(i);
                    return BackendServer.reply("Success", "Service removed", null);
                }
            }
            return BackendServer.fail("Service not in this appointment");
        });
        server.route("Appointments/SaveFeedback", (form, arg, s) -> {
            JSONObject appointment = BackendServer.find(s.data.getJSONArray("appointments"), "ApntmntID", form.get("AppointmentId"));
            if (appointment == null) {
                return BackendServer.fail("Unknown appointment");
            }
            appointment.put("Feedback", new JSONArray(form.get("Feedback")));
            return BackendServer.reply("Success", "Thank you for your feedback", null);
        });
        server.route("Appointments/get_appointment_stylists", (form, arg, s) -> {
            JSONObject appointment = BackendServer.find(s.data.getJSONArray("appointments"), "ApntmntID", form.get("AppointmentId"));
            if (appointment == null) {
                return BackendServer.fail("Unknown appointment");
            }
            Map<String, JSONObject> stylists = new LinkedHashMap<>();
            JSONArray services = appointment.getJSONArray("Services");
            for (int i = 0; i < services.length(); i++) {
                JSONObject employee = BackendServer.find(s.data.getJSONArray("employees"), "EmpID", services.getJSONObject(i).getString("EmpID"));
                if (employee != null) {
                    String name = ServiceEndpoints.summary(s.data.getJSONArray("services"), services.getJSONObject(i).getString("ServiceID"))
                            .getString("ServiceName");
                    JSONObject stylist = stylists.get(employee.getString("EmpID"));
                    if (stylist == null) {
                        stylists.put(employee.getString("EmpID"), new JSONObject().put("StylistId", employee.getString("EmpID"))
                                .put("Name", employee.getString("FName") + " " + employee.getString("LName")).put("ServiceNames", name)
                                .put("AboutStylish", employee.getString("aboutemployee")).put("ProfilePic", employee.getString("ProfilePic")));
                    } else {
                        stylist.put("ServiceNames", stylist.getString("ServiceNames") + ", " + name);
                    }
                }
            }
            return BackendServer.reply("Success", "Stylists", new JSONObject().put("Stylists", new JSONArray(stylists.values())));
        });
    }
}
