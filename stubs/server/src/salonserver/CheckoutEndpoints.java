// Part of the stand-in for the salon's backend server (see BackendServer).
package salonserver;

import org.json.JSONObject;

/** Customer_checkin/checkout: closes an open check-in. */
final class CheckoutEndpoints {

    private CheckoutEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("Customer_checkin/checkout", (form, arg, s) -> {
            JSONObject checkin = BackendServer.find(s.data.getJSONArray("checkins"), "CheckinId", form.get("CheckinId"));
            if (checkin == null || !checkin.optBoolean("Open")) {
                return BackendServer.fail("No open check-in");
            }
            checkin.put("Open", false);
            return BackendServer.reply("Success", "Thank you, please visit us again", null);
        });
    }
}
