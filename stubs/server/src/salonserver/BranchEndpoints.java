// Part of the stand-in for the salon's backend server (see BackendServer).
package salonserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** Branch/get_branches and Branch/branch_login. */
final class BranchEndpoints {

    private BranchEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("Branch/get_branches", (form, arg, s) -> {
            JSONArray branches = new JSONArray();
            JSONArray all = s.data.getJSONArray("branches");
            for (int i = 0; i < all.length(); i++) {
                JSONObject branch = all.getJSONObject(i);
                branches.put(new JSONObject().put("Branchid", branch.getString("id")).put("BranchName", branch.getString("name")));
            }
            return BackendServer.reply("Success", "Branches", new JSONObject().put("Branches", branches));
        });
        server.route("Branch/branch_login", (form, arg, s) -> {
            JSONObject branch = BackendServer.find(s.data.getJSONArray("branches"), "id", form.get("BranchId"));
            if (branch == null) {
                return BackendServer.fail("Unknown branch");
            }
            if (!branch.getString("pin").equals(form.get("Password"))) {
                return BackendServer.fail("Wrong PIN");
            }
            return BackendServer.reply("Success", "Logged in", new JSONObject().put("BranchId", branch.getString("id")));
        });
    }
}
