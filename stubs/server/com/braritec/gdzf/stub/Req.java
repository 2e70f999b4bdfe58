package com.braritec.gdzf.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/** One request to the server's replacement: the signed JSON body or the form fields and files, and the headers. */
public final class Req {
    public final String path;
    /** The JSON body (empty for form posts). */
    public final JsonObject body;
    /** Form fields of a multipart or url-encoded post. */
    public final Map<String, String> form = new HashMap<>();
    /** Files of a multipart post, by field name. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** File names of a multipart post, by field name. */
    public final Map<String, String> fileNames = new HashMap<>();
    final Map<String, String> headers = new HashMap<>();

    Req(String path, JsonObject body) {
        this.path = path;
        this.body = body;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** A field of the body or form as text, or null. */
    public String str(String key) {
        JsonElement e = body.get(key);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return form.get(key);
    }

    public String str(String key, String def) {
        String v = str(key);
        return v == null ? def : v;
    }

    public int integer(String key, int def) {
        String v = str(key);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The user whose token came in the "token" header, or null. */
    public JsonObject user() {
        String token = header("token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        return Store.find("users", "token", token);
    }
}
