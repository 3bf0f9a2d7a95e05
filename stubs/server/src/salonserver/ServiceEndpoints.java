package salonserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Services/service_category: the category tree by gender.
 */
final class ServiceEndpoints {

    private ServiceEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("Services/service_category", (form, arg, s) -> {
            JSONArray all = s.data.getJSONArray("services");
            String parent = form.containsKey("ParentId") ? form.get("ParentId") : "0";
            JSONArray children = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject service = all.getJSONObject(i);
                if (service.getString("ParentID").equals(parent) && service.getString("Gender").equals(form.get("Gender"))) {
                    String id = service.getString("ServiceID");
                    children.put(new JSONObject().put("ServiceName", service.getString("ServiceName")).put("ServiceID", id)
                            .put("ServiceIcon", service.getString("ServiceIcon"))
                            .put("IsHavingChild", BackendServer.find(all, "ParentID", id) != null ? "1" : "0")
                            .put("MainCategoryAttributes", list(service, "MainCategoryAttributes")));
                }
            }
            return children.length() == 0 ? BackendServer.fail("No services in this category")
                    : BackendServer.reply("Success", "Services", children);
        });
    }

    private static JSONArray list(JSONObject item, String key) {
        JSONArray list = item.optJSONArray(key);
        return list == null ? new JSONArray() : list;
    }
}
