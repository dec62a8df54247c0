/*
 * Stand-in for the learning app's backend server (a host the app talks to over HTTP): an in-memory
 * server on 127.0.0.1 that serves the endpoints of the app's Retrofit interfaces. It is seeded from a
 * JSON data file, stores what it is sent and answers from what it holds. Each area adds its endpoints
 * with route(...) in a file of its own beside this one.
 */
package com.elberex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** One request: its path parameters ({name} in the route), query parameters and JSON body. */
    public static class Request {
        public final Map<String, String> path = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public JsonElement body;

        public long pathLong(String name) {
            return Long.parseLong(path.get(name));
        }
    }

    /** Answers a request from the server's data: the returned value is sent as JSON (null: 404). */
    public interface Handler {
        Object handle(Request request, JsonObject data);
    }

    private static final Gson GSON = new Gson();
    private final List<Object[]> routes = new ArrayList<>();
    private final JsonObject data;
    private HttpServer server;
    /** Every request received, as "METHOD path?query", in order. */
    public final List<String> received = new ArrayList<>();

    public BackendServer(JsonObject data) {
        this.data = data;
    }

    public static BackendServer fromFile(Path file) throws IOException {
        return new BackendServer(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
    }

    public JsonObject getData() {
        return data;
    }

    /** Adds an endpoint; {@code path} is relative to the base URL, with {name} for a path parameter. */
    public BackendServer route(String method, String path, Handler handler) {
        Pattern pattern = Pattern.compile("/" + path.replaceAll("\\{(\\w+)\\}", "(?<$1>[^/]+)"));
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
        while (m.find()) names.add(m.group(1));
        routes.add(new Object[]{method, pattern, names, handler});
        return this;
    }

    /** Starts listening on 127.0.0.1:{@code port}. */
    public BackendServer start(int port) throws IOException {
        // A server stopped just before frees its port only once its socket is really closed.
        for (int attempt = 0; server == null; attempt++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (attempt == 50) throw e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    @SuppressWarnings("unchecked")
    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        synchronized (received) {
            received.add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
        }
        Object answer = null;
        boolean found = false;
        for (Object[] route : routes) {
            Matcher matcher = ((Pattern) route[1]).matcher(path);
            if (!route[0].equals(method) || !matcher.matches()) continue;
            Request request = new Request();
            for (String name : (List<String>) route[2]) request.path.put(name, matcher.group(name));
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    request.query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                request.body = text.isEmpty() ? null : JsonParser.parseString(text);
            }
            synchronized (data) {
                answer = ((Handler) route[3]).handle(request, data);
            }
            found = answer != null;
            break;
        }
        byte[] bytes = (found ? GSON.toJson(answer) : "{\"error\":\"not found\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(found ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
