package com.braritec.gdzf.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The data the server's replacement keeps: tables of JSON rows, and uploaded files. */
public final class Store {
    private static final Map<String, List<JsonObject>> TABLES = new HashMap<>();
    private static final Map<String, byte[]> FILES = new HashMap<>();
    private static int nextId = 1;

    private Store() {
    }

    public static synchronized List<JsonObject> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row, giving it a new numeric "id" unless it has one. */
    public static synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId++);
        }
        table(table).add(row);
        return row;
    }

    public static synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject row : table(table)) {
            if (matches(row, key, value)) {
                return row;
            }
        }
        return null;
    }

    public static synchronized List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (matches(row, key, value)) {
                out.add(row);
            }
        }
        return out;
    }

    public static synchronized boolean remove(String table, String key, String value) {
        return table(table).removeIf(row -> matches(row, key, value));
    }

    private static boolean matches(JsonObject row, String key, String value) {
        JsonElement e = row.get(key);
        return e != null && !e.isJsonNull() && e.isJsonPrimitive() && e.getAsString().equals(value);
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    public static synchronized String saveFile(byte[] data, String name) {
        String path = "uploads/" + (nextId++) + "_" + (name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_"));
        FILES.put(path, data);
        return StubServer.baseUrl() + path;
    }

    static synchronized byte[] file(String path) {
        return FILES.get(path);
    }

    /**
     * Forgets everything (between tests), then loads what an administrator entered: the seed file named
     * by the setting gdzf.seed, a JSON object of table name -> rows (its "files" table keeps local files,
     * {"path": "uploads/NAME", "file": LOCAL PATH}, served at that path).
     */
    public static synchronized void reset() {
        TABLES.clear();
        FILES.clear();
        nextId = 1;
        String seed = System.getProperty("gdzf.seed", "");
        if (seed.isEmpty() || seed.startsWith("${")) {
            return;
        }
        try {
            JsonObject tables = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> t : tables.entrySet()) {
                for (JsonElement row : t.getValue().getAsJsonArray()) {
                    if (t.getKey().equals("files")) {
                        FILES.put(row.getAsJsonObject().get("path").getAsString(), Files.readAllBytes(Paths.get(row.getAsJsonObject().get("file").getAsString())));
                    } else {
                        insert(t.getKey(), row.getAsJsonObject());
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed file " + seed, e);
        }
    }
}
