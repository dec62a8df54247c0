/*
 * Stand-in for the learning app's backend server (a host): the profile's endpoints, i.e. the profile
 * with its widgets ("profile"), likes ("likes"), a manager's employees ("employees"), the one-time
 * link token ("linkToken"), seen rewards ("viewedRewards"), the count of new messages ("messages"
 * with isNew) and the tests and interviews ("attestation"), answered from and stored into the data.
 */
package com.elberex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class ProfileRoutes {

    private ProfileRoutes() {
    }

    public static void register(BackendServer server) {
        server.route("GET", "profile", (request, data) -> success(data.get("profile")));
        server.route("POST", "profile/like", (request, data) -> {
            JsonArray likes = array(data, "likes");
            likes.add(request.body);
            int count = 0;
            for (JsonElement like : likes) if (like.equals(request.body)) count++;
            return success(new JsonPrimitive(count));
        });
        server.route("GET", "team/{managerId}/employees", (request, data) -> {
            JsonArray employees = new JsonArray();
            for (JsonElement employee : array(data, "employees")) {
                if (employee.getAsJsonObject().get("managerId").getAsLong() == request.pathLong("managerId")) employees.add(employee);
            }
            return employees;
        });
        server.route("GET", "auth/link_token", (request, data) -> success(data.get("linkToken")));
        server.route("PUT", "rewards/viewed", (request, data) -> {
            array(data, "viewedRewards").addAll(request.body.getAsJsonArray());
            JsonObject profile = data.getAsJsonObject("profile");
            for (JsonElement widget : profile == null ? new JsonArray() : profile.getAsJsonArray("widgets")) {
                JsonObject w = widget.getAsJsonObject();
                if (!"badge".equals(w.get("type").getAsString())) continue;
                for (JsonElement badge : w.getAsJsonObject("data").getAsJsonArray("badges")) {
                    JsonElement id = badge.getAsJsonObject().get("assignmentId");
                    if (id != null && request.body.getAsJsonArray().contains(id)) badge.getAsJsonObject().addProperty("isNew", 0);
                }
            }
            return success(new JsonObject());
        });
        server.route("GET", "messages/new/count", (request, data) -> {
            int count = 0;
            for (JsonElement message : array(data, "messages")) {
                JsonElement isNew = message.getAsJsonObject().get("isNew");
                if (isNew != null && isNew.getAsInt() == 1) count++;
            }
            return success(new JsonPrimitive(count));
        });
        server.route("GET", "attestation", (request, data) -> success(data.get("attestation")));
    }

    private static JsonArray array(JsonObject data, String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    private static JsonObject success(JsonElement value) {
        if (value == null) return null;
        JsonObject response = new JsonObject();
        response.add("success", value);
        return response;
    }
}
