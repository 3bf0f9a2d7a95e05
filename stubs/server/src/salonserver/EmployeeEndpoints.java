// Part of the stand-in for the salon's backend server (see BackendServer).
package salonserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** Employees/GetStylist: a stylist's profile, last ratings and skills. */
final class EmployeeEndpoints {

    private EmployeeEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("Employees/GetStylist", (form, arg, s) -> {
            JSONObject employee = BackendServer.find(s.data.getJSONArray("employees"), "EmpID", form.get("EmployeeId"));
            if (employee == null) {
                return BackendServer.fail("Unknown stylist");
            }
            JSONArray ratings = employee.getJSONArray("Last_Rating"), gallery = employee.getJSONArray("Gallery");
            JSONArray skills = employee.getJSONArray("Skills"), images = new JSONArray(), styles = new JSONArray();
            double sum = 0;
            for (int i = 0; i < ratings.length(); i++) {
                sum += ratings.getJSONObject(i).getDouble("RatingValue");
            }
            for (int i = 0; i < gallery.length(); i++) {
                images.put(new JSONObject().put("gallery_id", String.valueOf(i + 1)).put("GalleryResPath", gallery.getString(i)));
            }
            for (int i = 0; i < skills.length(); i++) {
                JSONObject service = ServiceEndpoints.summary(s.data.getJSONArray("services"), skills.getString(i));
                styles.put(new JSONObject().put("ServiceName", service.getString("ServiceName")).put("ServiceID", service.getString("ServiceID"))
                        .put("ServicePicPath", service.getString("ServiceIcon")).put("ParentID", service.getString("ParentID")));
            }
            JSONObject info = new JSONObject().put("FName", employee.getString("FName")).put("Lname", employee.getString("LName"))
                    .put("MobileNo", employee.getString("MobileNo")).put("Email", employee.getString("Email"))
                    .put("aboutemployee", employee.getString("aboutemployee")).put("experience", employee.getString("experience"))
                    .put("IsTrained", employee.getString("IsTrained"))
                    .put("AvgRating", employee.optString("AvgRating", String.valueOf(ratings.length() == 0 ? 0 : sum / ratings.length())))
                    .put("ProfilePic", employee.getString("ProfilePic"))
                    .put("ServiceGallery", new JSONObject().put("Images", images).put("Videos", new JSONArray()))
                    .put("Last_Rating", ratings).put("Skills", new JSONArray().put(new JSONObject().put("SkillStyles", styles)));
            return BackendServer.reply("Success", "Stylist", new JSONObject().put("StylishInfo", info));
        });
    }
}
