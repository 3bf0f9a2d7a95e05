// Part of the stand-in for the salon's backend server (see BackendServer).
package salonserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** Offers/get_active_offers, Offers/get_offer and Customer_checkin/apply_offer_to_checkin (records the offer on the check-in). */
final class OfferEndpoints {

    private OfferEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("Offers/get_active_offers", (form, arg, s) -> {
            JSONArray offers = s.data.getJSONArray("offers"), active = new JSONArray();
            for (int i = 0; i < offers.length(); i++) {
                JSONObject offer = offers.getJSONObject(i);
                if (offer.getBoolean("Active")) {
                    active.put(new JSONObject().put("OfferId", offer.getString("OfferId")).put("OfferName", offer.getString("OfferName"))
                            .put("AboutOffer", offer.getString("AboutOffer")).put("OfferImage", offer.getString("OfferImage")));
                }
            }
            return active.length() == 0 ? BackendServer.fail("No offers right now") : BackendServer.reply("Success", "Active offers", active);
        });
        server.route("Offers/get_offer", (form, arg, s) -> {
            JSONObject offer = active(s, form.get("OfferIdentity"));
            if (offer == null) {
                return BackendServer.fail("Offer not found");
            }
            return BackendServer.reply("Success", "Offer", new JSONObject().put("OfferID", offer.getString("OfferId"))
                    .put("OfferName", offer.getString("OfferName")).put("OfferCode", offer.getString("OfferCode"))
                    .put("AboutInBrief", offer.getString("AboutOffer")).put("AboutInDetail", offer.getString("AboutInDetail"))
                    .put("OfferImage", offer.getString("OfferImage")));
        });
        server.route("Customer_checkin/apply_offer_to_checkin", (form, arg, s) -> {
            JSONObject checkin = BackendServer.find(s.data.getJSONArray("checkins"), "CheckinId", form.get("CheckinIdentity"));
            if (active(s, form.get("OfferIdentity")) == null) {
                return BackendServer.fail("Offer not found");
            }
            if (checkin == null || !checkin.optBoolean("Open")) {
                return BackendServer.fail("No open check-in");
            }
            checkin.put("OfferId", form.get("OfferIdentity"));
            return BackendServer.reply("Success", "Offer applied to your visit", null);
        });
    }

    /** The active offer of this id, or null. */
    private static JSONObject active(BackendServer s, String id) {
        JSONObject offer = BackendServer.find(s.data.optJSONArray("offers"), "OfferId", id);
        return offer != null && offer.optBoolean("Active") ? offer : null;
    }
}
