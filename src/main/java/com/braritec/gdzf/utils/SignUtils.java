package com.braritec.gdzf.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the text a request signs and the MD5 sums the uploads send.
 */
public class SignUtils {

    /**
     * The parameters of a JSON body as "key=value&..." with the keys in ascending order.
     * The JSON may be a plain object or what Gson makes of an org.json.JSONObject
     * ({"nameValuePairs":{...}}, arrays as {"values":[...]}); both give the same text.
     * Text values stand as they are, nested objects and arrays as compact JSON.
     * An empty or unreadable body gives "".
     */
    public static String getAscOrderStringByJson(String json) {
        if (json == null || json.trim().isEmpty()) {
            return "";
        }
        JsonElement element;
        try {
            element = unwrap(new JsonParser().parse(json));
        } catch (RuntimeException e) {
            return "";
        }
        if (element == null || !element.isJsonObject()) {
            return "";
        }
        JsonObject object = element.getAsJsonObject();
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            keys.add(entry.getKey());
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(valueText(object.get(key)));
        }
        return sb.toString();
    }

    /** Drops the wrappers Gson writes for org.json objects and arrays, at every depth. */
    private static JsonElement unwrap(JsonElement element) {
        if (element == null || element.isJsonNull() || element.isJsonPrimitive()) {
            return element;
        }
        if (element.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                out.add(unwrap(item));
            }
            return out;
        }
        JsonObject object = element.getAsJsonObject();
        if (object.size() == 1 && object.has("nameValuePairs") && object.get("nameValuePairs").isJsonObject()) {
            return unwrap(object.get("nameValuePairs"));
        }
        if (object.size() == 1 && object.has("values") && object.get("values").isJsonArray()) {
            return unwrap(object.get("values"));
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            out.add(entry.getKey(), unwrap(entry.getValue()));
        }
        return out;
    }

    private static String valueText(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        if (value.isJsonPrimitive()) {
            return value.getAsString();
        }
        return value.toString();
    }

    /** The signature of a form upload: HMAC-SHA1 of its fields in ascending key order. */
    public static String sign(JSONObject json) {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(json.optString(key));
        }
        return HMACSHA1.encryptSHA1(sb.toString());
    }

    /** Lowercase hex MD5 of the UTF-8 text. */
    public static String stringToMd5(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return hex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("MD5 unavailable", e);
        }
    }

    /** Lowercase hex MD5 of the file's bytes, or "" when it can't be read. */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            return hex(md.digest());
        } catch (IOException e) {
            return "";
        } catch (Exception e) {
            throw new IllegalStateException("MD5 unavailable", e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
