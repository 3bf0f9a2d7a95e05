// Part of the stand-in for the salon's backend server (see BackendServer).
package salonserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Services/service_category (the category tree by gender), Services/index/Category (the top
 * categories) and Services/get_group_attributes (the variant of a service for the chosen
 * attributes). A service with attributes holds its variants, each with its own ServiceID, name,
 * price and one AttrId per attribute category.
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
        server.route("Services/index/Category", (form, arg, s) -> {
            JSONArray all = s.data.getJSONArray("services"), categories = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optString("ParentID").equals("0")) {
                    categories.put(row(all, all.getJSONObject(i)));
                }
            }
            return categories.length() == 0 ? BackendServer.reply("Failed", "No categories", null)
                    : BackendServer.reply("Success", "Categories", categories);
        });
        server.route("Services/get_group_attributes", (form, arg, s) -> {
            JSONArray all = s.data.getJSONArray("services");
            String id = form.get("ServiceId");
            JSONObject group = owner(all, id);
            if (group == null || !group.getString("Gender").equals(form.get("Gender"))) {
                return BackendServer.fail("Service not found");
            }
            JSONArray variants = list(group, "Variants");
            JSONObject selected = variants.length() == 0 ? group : BackendServer.find(variants, "ServiceID", id);
            if (form.containsKey("AttrData")) {
                selected = match(variants, new JSONArray(form.get("AttrData")).getJSONObject(0));
            } else if (selected == null) {
                selected = variants.getJSONObject(0);
            }
            if (selected == null) {
                return BackendServer.fail("No service for the chosen attributes");
            }
            JSONArray crossSell = new JSONArray(), images = new JSONArray(), groups = new JSONArray();
            JSONArray crossSellIds = list(group, "CrossSell"), imagePaths = list(group, "MarketingImages");
            for (int i = 0; i < crossSellIds.length(); i++) {
                crossSell.put(summary(all, crossSellIds.getString(i)));
            }
            for (int i = 0; i < imagePaths.length(); i++) {
                images.put(new JSONObject().put("resource_path", imagePaths.getString(i)));
            }
            JSONArray categories = list(group, "MainCategoryAttributes");
            for (int i = 0; i < categories.length(); i++) {
                JSONArray attributes = new JSONArray(categories.getJSONObject(i).getJSONArray("Attributes").toString());
                for (int j = 0; j < attributes.length(); j++) {
                    JSONObject attribute = attributes.getJSONObject(j);
                    attribute.put("IsDefault", String.valueOf(chosen(variants.getJSONObject(0), attribute)))
                            .put("IsSelected", String.valueOf(chosen(selected, attribute)));
                }
                groups.put(new JSONObject().put("Category", categories.getJSONObject(i).getString("Category")).put("Attributes", attributes));
            }
            JSONObject detail = new JSONObject().put("ServiceID", selected.getString("ServiceID"))
                    .put("ServicePrintName", selected.optString("ServicePrintName", group.getString("ServiceName")))
                    .put("UnitPrice", selected.getString("UnitPrice")).put("Description", group.getString("Description"))
                    .put("Maintanence", group.getString("Maintanence")).put("ServiceType", group.getString("ServiceType"))
                    .put("CrossSellServices", crossSell).put("Ratings", list(group, "Ratings")).put("Reviews", list(group, "Reviews"))
                    .put("Offers", list(group, "Offers")).put("ServiceGallery", new JSONObject().put("marketing_images", images));
            return BackendServer.reply("Success", "Service details",
                    new JSONObject().put("SelectedGroup", detail).put("AttributeGroups", groups));
        });
    }

    /** The service that is this id or holds a variant of this id, or null. */
    static JSONObject owner(JSONArray all, String id) {
        for (int i = 0; i < all.length(); i++) {
            JSONObject service = all.optJSONObject(i);
            if (service.optString("ServiceID").equals(id) || BackendServer.find(list(service, "Variants"), "ServiceID", id) != null) {
                return service;
            }
        }
        return null;
    }

    /** A service as the services lists answer it. */
    static JSONObject row(JSONArray all, JSONObject service) throws JSONException {
        String id = service.getString("ServiceID");
        return new JSONObject().put("ServiceID", id).put("ServiceName", service.getString("ServiceName"))
                .put("ServicePicPath", service.optString("ServicePicPath", service.optString("ServiceIcon")))
                .put("ServiceForGender", service.optString("Gender")).put("ParentID", service.optString("ParentID"))
                .put("IsHavingChild", BackendServer.find(all, "ParentID", id) != null ? "1" : "0")
                .put("Duration", service.optString("Duration")).put("IsBillable", service.optString("IsBillable", "1"))
                .put("IsServiceTaxAppl", service.optString("IsServiceTaxAppl", "1")).put("IsActive", service.optString("IsActive", "1"))
                .put("AboutService", service.optString("AboutService", service.optString("Description")));
    }

    /** ServiceID, ServiceName, ServiceIcon, UnitPrice and ParentID of a service or variant (a variant's parent is its service). */
    static JSONObject summary(JSONArray all, String id) throws JSONException {
        JSONObject group = owner(all, id);
        JSONObject variant = BackendServer.find(list(group, "Variants"), "ServiceID", id);
        return new JSONObject().put("ServiceID", id).put("ServiceIcon", group.optString("ServiceIcon", group.optString("ServicePicPath")))
                .put("UnitPrice", (variant == null ? group : variant).optString("UnitPrice", "0"))
                .put("ServiceName", variant == null ? group.getString("ServiceName") : variant.getString("ServicePrintName"))
                .put("ParentID", variant == null ? group.getString("ParentID") : group.getString("ServiceID"));
    }

    private static JSONArray list(JSONObject item, String key) {
        JSONArray list = item.optJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    private static boolean chosen(JSONObject variant, JSONObject attribute) throws JSONException {
        JSONObject attributes = variant.optJSONObject("Attributes");
        return attributes != null && attribute.getString("AttrId").equals(attributes.optString(attribute.getString("AttrCatgId")));
    }

    /** The variant whose every attribute is the chosen one of its category, or null. */
    private static JSONObject match(JSONArray variants, JSONObject choice) throws JSONException {
        for (int i = 0; i < variants.length(); i++) {
            JSONObject attributes = variants.getJSONObject(i).getJSONObject("Attributes");
            boolean all = true;
            for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                all &= attributes.getString(key).equals(choice.optString(key));
            }
            if (all) {
                return variants.getJSONObject(i);
            }
        }
        return null;
    }
}
