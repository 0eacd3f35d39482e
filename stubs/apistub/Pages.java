/*
 * Stand-in for the app's back end (not served by any registry): the files it serves under files/...:
 * one placeholder PNG for every picture, uploaded files, HTML pages built from the data (agreements,
 * goods details, activities, messages, invitations, shares) and chapter manuscripts.
 */
package apistub;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static apistub.Store.s;

/** files/ 下的文件 */
final class Pages {
    private Pages() {
    }

    /** 所有图片共用的占位图 */
    static final byte[] PLACEHOLDER = png(64, 64, 0x9C, 0xC8, 0xE6);

    /** 把本服务给出的完整地址还原成相对的 files/... */
    static String rel(String url) {
        int k = url.indexOf("/files/");
        if (url.startsWith("http://127.0.0.1:") && k > 0) {
            return url.substring(k + 1);
        }
        return url;
    }

    /**
     * 取出 path 对应的内容放进 out[0]，返回 Content-Type；不存在时返回 null。
     */
    static String serve(String path, Store st, String base, byte[][] out) {
        Request.Upload up = st.uploads.get(path);
        if (up != null) {
            out[0] = up.data;
            return up.contentType;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        String id = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        if (path.startsWith("files/img/")) {
            out[0] = PLACEHOLDER;
            return "image/png";
        }
        if (path.startsWith("files/media/")) {
            out[0] = ("placeholder media " + name).getBytes(StandardCharsets.UTF_8);
            return name.endsWith(".mp4") ? "video/mp4" : "audio/mpeg";
        }
        if (path.startsWith("files/doc/")) {
            JsonObject ch = st.find("courseChapters", "fileAddress", path);
            String title = ch != null ? s(ch, "chapterName") : null;
            String body = ch != null ? s(ch, "courseDesc") : null;
            if (ch == null) {
                ch = st.find("journalChapters", "fileAddress", path);
                title = ch != null ? s(ch, "chapterSN") : null;
                body = ch != null ? s(ch, "chapterDescribe") : null;
            }
            if (ch == null) {
                return null;
            }
            out[0] = (title + "\n\n" + body + "\n").getBytes(StandardCharsets.UTF_8);
            return "text/plain; charset=utf-8";
        }
        if (!path.startsWith("files/page/")) {
            return null;
        }
        String kind = path.substring("files/page/".length(), path.lastIndexOf('/'));
        String title;
        String body;
        switch (kind) {
            case "explain": {
                JsonObject e = st.find("explains", "explainID", id);
                if (e == null) return null;
                title = s(e, "explainTitle");
                body = s(e, "explainContent");
                break;
            }
            case "goods": {
                JsonObject g = st.find("goods", "goodsID", id);
                if (g == null) return null;
                title = s(g, "goodsName");
                body = s(g, "goodsDesc") + "<p><img src=\"" + base + s(g, "goodsImg") + "\" width=\"100%\"/></p>";
                break;
            }
            case "activity": {
                JsonObject a = st.find("activities", "activityID", id);
                if (a == null) return null;
                title = s(a, "activityTitle");
                body = "<p>" + esc(s(a, "activityTime")) + "</p><p>" + esc(s(a, "activityDesc")) + "</p>";
                break;
            }
            case "message": {
                JsonObject m = st.find("systemMessages", "infoID", id);
                if (m == null) return null;
                title = s(m, "title");
                body = "<p>" + esc(s(m, "content")) + "</p><p>" + esc(s(m, "addTime")) + "</p>";
                break;
            }
            case "advert": {
                JsonObject a = st.find("adverts", "advertID", id);
                if (a == null) return null;
                title = s(a, "advertTitle");
                body = "<p>" + esc(s(a, "advertContent")) + "</p>";
                break;
            }
            case "invite": {
                JsonObject u = st.user(id);
                if (u == null) return null;
                title = "邀请好友";
                body = "<p>" + esc(s(u, "nickName")) + " 邀请您一起学习</p>";
                break;
            }
            case "course": {
                JsonObject c = st.find("courses", "courseID", id);
                if (c == null) return null;
                title = s(c, "courseTitle");
                body = "<p>" + esc(s(c, "courseDesc")) + "</p>";
                break;
            }
            case "question": {
                JsonObject q = st.find("questions", "questionsID", id);
                if (q == null) return null;
                title = s(q, "questionsTitle");
                body = "<p>" + esc(s(q, "questionsDesc")) + "</p>";
                break;
            }
            default:
                return null;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        out[0] = html.getBytes(StandardCharsets.UTF_8);
        return "text/html; charset=utf-8";
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** 生成单色 PNG */
    private static byte[] png(int w, int h, int r, int g, int b) {
        byte[] raw = new byte[h * (1 + w * 3)];
        int p = 0;
        for (int y = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) r;
                raw[p++] = (byte) g;
                raw[p++] = (byte) b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
