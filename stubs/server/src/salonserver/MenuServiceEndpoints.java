// Part of the stand-in for the salon's backend server (see BackendServer).
package salonserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MenuServices: a style's details, its sibling styles (the same parent and gender), its cross-sell
 * styles and its gallery (a service's "Gallery" images and videos).
 */
final class MenuServiceEndpoints {

    private MenuServiceEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("MenuServices", (form, arg, s) -> {
            JSONArray all = s.data.getJSONArray("services");
            String id = form.get("ServiceId");
            JSONObject service = BackendServer.find(all, "ServiceID", id);
            if (service == null) {
                return BackendServer.fail("Style not found");
            }
            JSONArray siblings = new JSONArray(), crossSell = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject other = all.getJSONObject(i);
                if (other != service && other.getString("ParentID").equals(service.getString("ParentID"))
                        && other.optString("Gender").equals(service.optString("Gender"))) {
                    siblings.put(item(all, other));
                }
            }
            JSONArray crossSellIds = service.optJSONArray("CrossSell");
            for (int i = 0; crossSellIds != null && i < crossSellIds.length(); i++) {
                crossSell.put(item(all, ServiceEndpoints.owner(all, crossSellIds.getString(i))));
            }
            JSONObject gallery = service.optJSONObject("Gallery");
            JSONObject menu = new JSONObject()
                    .put("ServiceDetails", new JSONArray().put(item(all, service).put("Maintainance", service.optString("Maintanence"))))
                    .put("SiblingServices", siblings).put("CrossSellServices", crossSell)
                    .put("ServiceGallery", new JSONObject().put("images", media(gallery, "images", id)).put("videos", media(gallery, "videos", id)));
            return BackendServer.reply("Success", "Style", new JSONObject().put("MenuService", menu));
        });
    }

    /** A service as the style page lists it. */
    private static JSONObject item(JSONArray all, JSONObject service) throws JSONException {
        String id = service.getString("ServiceID");
        JSONObject item = new JSONObject().put("ServiceID", id).put("ServiceName", service.getString("ServiceName"))
                .put("ServicePicPath", service.optString("ServiceIcon", service.optString("ServicePicPath")))
                .put("ServiceForGender", service.optString("Gender")).put("ParentID", service.getString("ParentID"))
                .put("IsHavingChild", BackendServer.find(all, "ParentID", id) != null ? "1" : "0")
                .put("AboutService", service.optString("Description", service.optString("AboutService")));
        for (String key : new String[]{"Duration", "IsBillable", "IsServiceTaxAppl", "IsActive"}) {
            item.put(key, service.optString(key));
        }
        return item;
    }

    /** The gallery's images or videos, each with its service and resource type. */
    private static JSONArray media(JSONObject gallery, String kind, String id) throws JSONException {
        JSONArray list = gallery == null ? null : gallery.optJSONArray(kind), out = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            out.put(new JSONObject(list.getJSONObject(i).toString()).put("ServiceID", id).put("ResourceType", kind.equals("images") ? "image" : "video"));
        }
        return out;
    }
}
