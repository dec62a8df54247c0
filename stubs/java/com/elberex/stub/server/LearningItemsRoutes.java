/*
 * Stand-in for the learning app's backend server (host): the learning-items endpoints and the
 * "is new" events endpoint, answered from and stored into the server's data object:
 * "learning_categories", "learning_items", "learning_item_statistics",
 * "learning_program_statistics" (arrays of the objects the app's DTOs read) and "process_events".
 */
package com.elberex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class LearningItemsRoutes {

    public static void register(BackendServer server) {
        server.route("POST", "learning_items", (request, data) -> {
            JsonObject body = request.body.getAsJsonObject();
            int moduleId = Integer.parseInt(request.query.get("module_id"));
            List<String> keys = strings(body.get("entityId"));
            List<String> categories = strings(body.get("categoryId"));
            List<String> tags = strings(body.get("tagId"));
            return page(request, "learningItems", array(data, "learning_items"), item ->
                    item.get("moduleId").getAsInt() == moduleId
                            && (keys == null || keys.contains(key(item)))
                            && (!body.has("entityType") || body.get("entityType").getAsString().equals(item.get("entityType").getAsString()))
                            && (categories == null || item.has("category") && categories.contains(item.getAsJsonObject("category").get("id").getAsString()))
                            && (tags == null || item.has("tagId") && tags.contains(item.get("tagId").getAsString()))
                            && (!body.has("updatedAt") || item.has("updatedAt") && item.get("updatedAt").getAsInt() > body.get("updatedAt").getAsInt()));
        });
        server.route("POST", "learning_items/statistic", (request, data) -> {
            List<String> ids = strings(request.body.getAsJsonObject().getAsJsonObject("filter").get("id"));
            return page(request, "learningItems", array(data, "learning_item_statistics"),
                    statistic -> ids.contains(statistic.get("id").getAsString()));
        });
        server.route("GET", "learning_items/categories", (request, data) -> {
            int moduleId = Integer.parseInt(request.query.get("module_id"));
            return page(request, "categories", array(data, "learning_categories"),
                    category -> category.get("moduleId").getAsInt() == moduleId);
        });
        server.route("POST", "learning_programs/statistic", (request, data) -> {
            List<String> ids = strings(request.body);
            JsonArray found = new JsonArray();
            for (JsonElement statistic : array(data, "learning_program_statistics")) {
                if (ids.contains(statistic.getAsJsonObject().get("id").getAsString())) found.add(statistic);
            }
            JsonObject success = new JsonObject();
            success.add("learningPrograms", found);
            return answer(success);
        });
        server.route("PUT", "process/events", (request, data) -> {
            array(data, "process_events").addAll(request.body.getAsJsonObject().getAsJsonArray("events"));
            return answer(new JsonObject());
        });
    }

    /** The item's key as the app's LearningItemId builds it: "<entityType>_<id>". */
    private static String key(JsonObject item) {
        return item.get("entityType").getAsString() + "_" + item.get("id").getAsInt();
    }

    static JsonArray array(JsonObject data, String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    private static List<String> strings(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        List<String> list = new ArrayList<>();
        for (JsonElement value : element.getAsJsonArray()) list.add(value.getAsString());
        return list;
    }

    /** The requested page (page, per_page) of the matching objects under {@code name}, with its meta. */
    static JsonObject page(BackendServer.Request request, String name, JsonArray all, Predicate<JsonObject> filter) {
        int page = Integer.parseInt(request.query.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(request.query.getOrDefault("per_page", "20"));
        List<JsonElement> matching = new ArrayList<>();
        for (JsonElement element : all) {
            if (filter.test(element.getAsJsonObject())) matching.add(element);
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(matching.size(), page * perPage); i++) items.add(matching.get(i));
        JsonObject meta = new JsonObject();
        meta.addProperty("currentPage", page);
        meta.addProperty("lastPage", Math.max(1, (matching.size() + perPage - 1) / perPage));
        JsonObject success = new JsonObject();
        success.add(name, items);
        success.add("meta", meta);
        return answer(success);
    }

    private static JsonObject answer(JsonObject success) {
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return answer;
    }
}
