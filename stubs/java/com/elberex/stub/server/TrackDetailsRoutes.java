/*
 * Stand-in for the learning app's backend server (host): the endpoints of the track details and the
 * review screens, answered from and stored into the server's data object: "support" (the support
 * contact), "feedbacks" (reviews: entityId, id, userId, userName, mark, status, comment, createdAt,
 * updatedAt), "feedback_complaints", "learning_track_nodes" and "learning_track_next_nodes" (by track
 * id). Reviews are written as the current user ("user"); without one the server answers error 401.
 */
package com.elberex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TrackDetailsRoutes {

    public static void register(BackendServer server) {
        server.route("GET", "support", (request, data) -> data.has("support") ? success(data.get("support")) : null);
        server.route("GET", "feedbacks/{entityId}/current", (request, data) -> {
            JsonObject review = ownReview(data, request.pathLong("entityId"));
            if (review == null) return null;
            JsonObject answer = new JsonObject();
            answer.add("feedback", review);
            return success(answer);
        });
        server.route("POST", "feedbacks/{entityId}", (request, data) -> {
            if (!data.has("user")) return error(401);
            long entityId = request.pathLong("entityId");
            JsonObject review = ownReview(data, entityId);
            long now = System.currentTimeMillis() / 1000;
            if (review == null) {
                JsonObject user = data.getAsJsonObject("user");
                review = new JsonObject();
                review.addProperty("id", feedbacks(data).size() + 1);
                review.addProperty("entityId", entityId);
                review.addProperty("userId", user.get("id").getAsInt());
                review.addProperty("userName", user.get("firstName").getAsString() + " " + user.get("lastName").getAsString());
                review.addProperty("status", "published");
                review.addProperty("createdAt", now);
                feedbacks(data).add(review);
            }
            review.addProperty("mark", Integer.parseInt(request.query.get("mark")));
            review.addProperty("comment", request.query.getOrDefault("comment", ""));
            review.addProperty("updatedAt", now);
            return success(new JsonObject());
        });
        server.route("GET", "feedbacks/{entityId}", (request, data) -> {
            long entityId = request.pathLong("entityId");
            return LearningItemsRoutes.page(request, "feedbacks", feedbacks(data), review -> review.get("entityId").getAsLong() == entityId);
        });
        server.route("POST", "feedbacks/{entityId}/complaints", (request, data) -> {
            JsonObject complaint = new JsonObject();
            complaint.addProperty("entityId", request.pathLong("entityId"));
            complaint.addProperty("userId", Long.parseLong(request.query.get("user_id")));
            LearningItemsRoutes.array(data, "feedback_complaints").add(complaint);
            return success(new JsonObject());
        });
        server.route("GET", "learning_tracks/{id}/nodes", (request, data) -> {
            JsonObject answer = new JsonObject();
            answer.add("nodes", byTrack(data, "learning_track_nodes", request.path.get("id")));
            return success(answer);
        });
        server.route("GET", "learning_tracks/{id}/next_node", (request, data) -> {
            JsonElement next = byTrack(data, "learning_track_next_nodes", request.path.get("id"));
            return next == null ? null : success(next);
        });
    }

    private static JsonObject ownReview(JsonObject data, long entityId) {
        if (!data.has("user")) return null;
        long userId = data.getAsJsonObject("user").get("id").getAsLong();
        for (JsonElement element : feedbacks(data)) {
            JsonObject review = element.getAsJsonObject();
            if (review.get("entityId").getAsLong() == entityId && review.get("userId").getAsLong() == userId) return review;
        }
        return null;
    }

    private static JsonArray feedbacks(JsonObject data) {
        return LearningItemsRoutes.array(data, "feedbacks");
    }

    private static JsonElement byTrack(JsonObject data, String name, String trackId) {
        return data.has(name) ? data.getAsJsonObject(name).get(trackId) : null;
    }

    private static JsonObject success(JsonElement success) {
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return answer;
    }

    private static JsonObject error(int code) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer;
    }
}
