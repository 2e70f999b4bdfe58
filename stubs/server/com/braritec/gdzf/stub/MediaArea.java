package com.braritec.gdzf.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Pictures, voice notes and music of the picture editor and the post screens.
 *
 * <p>Uploads (multipart, login needed) keep the files and answer their attachment ids (aid) and
 * paths (url, under the server's address): Api/House/uploadBannerPhoto takes the edited pictures
 * of a post or room ("image", or "image0", "image1", ... for several, answered comma-joined in
 * that order), Api/House/uploadHousePhoto one room picture ("file"), Api/Social/uploadSocialVoice
 * a voice note of a post's picture ("file"). Each upload carries "tips", the check of its files:
 * the lowercase hex MD5 of the file for a single "file", and for pictures the MD5 of the MD5s of
 * the pictures, one after the other in order; an upload whose files don't match it is refused.
 * Rows go to "media_uploads" {uid, kind ("banner", "house_photo", "voice"), url, ctime}.
 *
 * <p>Api/House/getMusicMark lists the background music by category (vlog, dynamic, fresh, happy,
 * cure, success, popular); the catalogue is the table "music" {category, name, author, url},
 * filled on first use with a few short silent tracks.
 */
public class MediaArea implements Area {
    static final String UPLOADS = "media_uploads";
    static final String MUSIC = "music";
    static final String[] CATEGORIES = {"vlog", "dynamic", "fresh", "happy", "cure", "success", "popular"};

    /** The catalogue: category, name, author. */
    private static final String[][] TRACKS = {
            {"vlog", "清晨散步", "小鹿乐队"}, {"vlog", "周末旅行", "阿木"},
            {"dynamic", "节拍跳动", "DJ 橙子"}, {"dynamic", "街头律动", "风行者"},
            {"fresh", "薄荷夏天", "青柠"}, {"fresh", "雨后森林", "木木"},
            {"happy", "快乐星期天", "糖果屋"}, {"happy", "阳光正好", "小太阳"},
            {"cure", "晚安小屋", "暖暖"}, {"cure", "海边的风", "云朵"},
            {"success", "乘风破浪", "远方"},
            {"popular", "城市之光", "夜航星"}, {"popular", "新的开始", "北岛"},
    };

    @Override
    public void register(StubServer s) {
        s.on("Api/House/uploadBannerPhoto", r -> upload(r, "banner", "image", true));
        s.on("Api/House/uploadHousePhoto", r -> upload(r, "house_photo", "file", false));
        s.on("Api/Social/uploadSocialVoice", r -> upload(r, "voice", "file", false));
        s.on("Api/House/getMusicMark", r -> {
            catalogue();
            JsonObject data = new JsonObject();
            for (String c : CATEGORIES) {
                JsonArray list = new JsonArray();
                for (JsonObject t : Store.where(MUSIC, "category", c)) {
                    JsonObject track = new JsonObject();
                    track.addProperty("id", text(t, "id"));
                    track.addProperty("name", text(t, "name"));
                    track.addProperty("author", text(t, "author"));
                    track.addProperty("url", text(t, "url"));
                    list.add(track);
                }
                data.add(c, list);
            }
            return StubServer.ok(data);
        });
    }

    /**
     * Keeps the files of the field (the field itself, then field0, field1, ...) and answers their
     * ids and paths, comma-joined.
     */
    private static Object upload(Req r, String kind, String field, boolean pictures) throws Exception {
        JsonObject user = r.user();
        if (user == null) {
            return StubServer.fail(2, "请先登录");
        }
        TreeMap<Integer, String> names = new TreeMap<>();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String n = f.getKey();
            if (f.getValue() == null || f.getValue().length == 0) {
                continue;
            }
            if (n.equals(field)) {
                names.put(-1, n);
            } else if (pictures && n.startsWith(field) && n.substring(field.length()).matches("\\d+")) {
                names.put(Integer.parseInt(n.substring(field.length())), n);
            }
        }
        if (names.isEmpty()) {
            return StubServer.fail("voice".equals(kind) ? "请选择语音" : "请选择图片");
        }
        StringBuilder md5s = new StringBuilder();
        for (String n : names.values()) {
            md5s.append(md5(r.files.get(n)));
        }
        String expected = pictures ? md5(md5s.toString().getBytes(StandardCharsets.UTF_8)) : md5s.toString();
        if (!expected.equals(r.str("tips", ""))) {
            return StubServer.fail("文件校验失败，请重新上传");
        }
        List<String> ids = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (String n : names.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", text(user, "id"));
            row.addProperty("kind", kind);
            row.addProperty("url", relative(Store.saveFile(r.files.get(n), r.fileNames.get(n))));
            row.addProperty("ctime", System.currentTimeMillis() / 1000);
            Store.insert(UPLOADS, row);
            ids.add(text(row, "id"));
            urls.add(text(row, "url"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("aid", String.join(",", ids));
        data.addProperty("url", String.join(",", urls));
        return StubServer.ok("上传成功", data);
    }

    /** Fills the music catalogue once (after each reset of the store). */
    static synchronized void catalogue() {
        if (!Store.table(MUSIC).isEmpty()) {
            return;
        }
        byte[] silence = silentWav();
        for (String[] t : TRACKS) {
            JsonObject row = new JsonObject();
            row.addProperty("category", t[0]);
            row.addProperty("name", t[1]);
            row.addProperty("author", t[2]);
            row.addProperty("url", relative(Store.saveFile(silence, t[0] + ".wav")));
            Store.insert(MUSIC, row);
        }
    }

    /** One second of silence as 8 kHz, 8-bit mono WAV. */
    private static byte[] silentWav() {
        int samples = 8000;
        byte[] wav = new byte[44 + samples];
        put(wav, 0, "RIFF");
        putInt(wav, 4, 36 + samples);
        put(wav, 8, "WAVEfmt ");
        putInt(wav, 16, 16);
        wav[20] = 1;
        wav[22] = 1;
        putInt(wav, 24, 8000);
        putInt(wav, 28, 8000);
        wav[32] = 1;
        wav[34] = 8;
        put(wav, 36, "data");
        putInt(wav, 40, samples);
        for (int i = 44; i < wav.length; i++) {
            wav[i] = (byte) 0x80;
        }
        return wav;
    }

    private static void put(byte[] a, int at, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, a, at, b.length);
    }

    private static void putInt(byte[] a, int at, int v) {
        for (int i = 0; i < 4; i++) {
            a[at + i] = (byte) (v >> (8 * i));
        }
    }

    static String relative(String url) {
        String base = StubServer.baseUrl();
        return url.startsWith(base) ? url.substring(base.length()) : url;
    }

    static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    static String md5(byte[] data) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
