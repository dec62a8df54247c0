/*
 * Stand-in for the learning app's backend server (a host): the core endpoints, i.e. the module
 * configuration ("modules"), the current user ("user"), the admin channel's messages ("messages")
 * and the team filters ("teamFilters"), answered from and stored into the server's data.
 */
package com.elberex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class CoreRoutes {

    private CoreRoutes() {
    }

    public static void register(BackendServer server) {
        server.route("GET", "configuration", (request, data) -> success(data.get("modules")));
        server.route("GET", "user", (request, data) -> {
            if (!data.has("user")) return null;
            JsonObject user = data.getAsJsonObject("user").deepCopy();
            if (!"true".equals(request.query.get("with_groups"))) user.remove("groups");
            return success(user);
        });
        server.route("GET", "messages/{id}", (request, data) -> answer(message(data, request.pathLong("id"))));
        server.route("POST", "messages/{id}/like", (request, data) -> like(message(data, request.pathLong("id")), true));
        server.route("DELETE", "messages/{id}/like", (request, data) -> like(message(data, request.pathLong("id")), false));
        server.route("PUT", "team/filters/{name}", (request, data) -> {
            if (!data.has("teamFilters")) data.add("teamFilters", new JsonObject());
            data.getAsJsonObject("teamFilters").add(request.path.get("name"), request.body);
            return success(new JsonObject());
        });
    }

    private static JsonObject message(JsonObject data, long id) {
        JsonArray messages = data.has("messages") ? data.getAsJsonArray("messages") : new JsonArray();
        for (JsonElement message : messages) {
            if (message.getAsJsonObject().get("id").getAsLong() == id) return message.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject like(JsonObject message, boolean like) {
        if (message == null) return null;
        int liked = message.has("isLiked") ? message.get("isLiked").getAsInt() : 0;
        if (liked != (like ? 1 : 0)) {
            int count = message.has("countLikes") ? message.get("countLikes").getAsInt() : 0;
            message.addProperty("isLiked", like ? 1 : 0);
            message.addProperty("countLikes", count + (like ? 1 : -1));
        }
        return answer(message);
    }

    private static JsonObject answer(JsonObject message) {
        if (message == null) return null;
        JsonObject answer = new JsonObject();
        answer.add("message", message);
        return success(answer);
    }

    private static JsonObject success(JsonElement value) {
        if (value == null) return null;
        JsonObject response = new JsonObject();
        response.add("success", value);
        return response;
    }
}
