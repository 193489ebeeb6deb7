// Stand-in for the backend's file server: the tus 1.0.0 protocol (creation, HEAD, PATCH, with the
// X-HTTP-Method-Override form) that util/tus and network/UpLoadFileUtil speak, keeping the bytes
// in memory and answering the file's address in the Upload-Info header ({"link","thump"},
// util.tus.TusHeaderBean); GET serves stored files. /res/img/<name>.png are generated placeholder
// pictures for the addresses in the seed data.
package backend;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

import javax.imageio.ImageIO;

final class FileApi {

    static final String TUS = "1.0.0";
    static final String FILES = "/files";

    private FileApi() {
    }

    static void register(Backend b) {
        final Store s = b.store();

        Backend.Handler create = new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return create(s, q);
            }
        };
        b.route("POST", FILES, create);
        // With mammoth.server the upload base may be the bare root: a tus creation there too.
        b.route("POST", "/", create);

        b.route("OPTIONS", FILES, new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return new Backend.Reply(204, null, new byte[0]).header("Tus-Resumable", TUS)
                        .header("Tus-Version", TUS).header("Tus-Extension", "creation")
                        .header("Tus-Max-Size", String.valueOf(Integer.MAX_VALUE));
            }
        });

        b.prefix("HEAD", FILES + "/", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                Store.Upload u = s.uploads.get(id(q.rest));
                if (u == null) {
                    return new Backend.Reply(404, null, new byte[0]).header("Tus-Resumable", TUS);
                }
                return tusReply(200, q, u);
            }
        });

        b.prefix("PATCH", FILES + "/", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                Store.Upload u = s.uploads.get(id(q.rest));
                if (u == null) {
                    return new Backend.Reply(404, null, new byte[0]).header("Tus-Resumable", TUS);
                }
                String type = String.valueOf(q.header("Content-Type"));
                if (!type.startsWith("application/offset+octet-stream")) {
                    return new Backend.Reply(415, null, new byte[0]).header("Tus-Resumable", TUS);
                }
                long offset;
                try {
                    offset = Long.parseLong(String.valueOf(q.header("Upload-Offset")).trim());
                } catch (NumberFormatException e) {
                    return new Backend.Reply(400, null, new byte[0]).header("Tus-Resumable", TUS);
                }
                if (offset != u.bytes.size()) {
                    return new Backend.Reply(409, null, new byte[0]).header("Tus-Resumable", TUS)
                            .header("Upload-Offset", String.valueOf(u.bytes.size()));
                }
                if (offset + q.body.length > u.length) {
                    return new Backend.Reply(413, null, new byte[0]).header("Tus-Resumable", TUS);
                }
                u.bytes.write(q.body, 0, q.body.length);
                return tusReply(204, q, u);
            }
        });

        // The stored bytes, once complete, with the type the client gave
        b.prefix("GET", FILES + "/", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                Store.Upload u = s.uploads.get(id(q.rest));
                if (u == null || u.bytes.size() < u.length) {
                    return Backend.Reply.json(404, Backend.msg(404, "文件不存在"), "");
                }
                String type = u.meta.get("filetype");
                return new Backend.Reply(200, type == null || type.isEmpty() ? "application/octet-stream" : type,
                        u.bytes.toByteArray());
            }
        });

        // A bare web page per name, for the H5 addresses of the seed data
        b.prefix("GET", "/res/h5/", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + q.rest
                        + "</title></head><body><h1>" + q.rest + "</h1></body></html>";
                return new Backend.Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });

        // A small picture of one colour per name, for the image addresses of the seed data
        b.prefix("GET", "/res/img/", new Backend.Handler() {
            public Object handle(Backend.Req q) throws IOException {
                return new Backend.Reply(200, "image/png", picture(q.rest));
            }
        });
    }

    private static Object create(Store s, Backend.Req q) {
        if (q.header("Tus-Resumable") == null) {
            return Backend.Reply.json(412, Backend.msg(412, "Tus-Resumable header required"), "");
        }
        long length;
        try {
            // tus requires Upload-Length to be a non-negative integer, but this stub accepts a
            // negative value, and such an upload then counts as complete at once. It also
            // advertises a Tus-Max-Size of Integer.MAX_VALUE in OPTIONS but never checks it, so a
            // larger length is accepted here instead of getting the 413 that tus calls for.
            length = Long.parseLong(String.valueOf(q.header("Upload-Length")).trim());
        } catch (NumberFormatException e) {
            return new Backend.Reply(400, null, new byte[0]).header("Tus-Resumable", TUS);
        }
        Store.Upload u = new Store.Upload();
        u.id = s.newId();
        u.length = length;
        String meta = q.header("Upload-Metadata");
        if (meta != null) {
            for (String pair : meta.split(",")) {
                String[] kv = pair.trim().split(" ", 2);
                String v = "";
                if (kv.length > 1) {
                    try {
                        // tus requires each Upload-Metadata value to be Base64, but this stub does
                        // not reject a value that fails to decode: it keeps that value as its raw
                        // trimmed text.
                        v = new String(Base64.getDecoder().decode(kv[1].trim()), StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException e) {
                        v = kv[1].trim();
                    }
                }
                u.meta.put(kv[0], v);
            }
        }
        JsonObject owner = s.userByToken(u.meta.get("xtoken"));
        if (owner == null) {
            owner = q.user();
        }
        u.userId = owner == null ? null : Store.str(owner, "id");
        s.uploads.put(u.id, u);
        // This stub stores a body sent with the creation POST, although its OPTIONS reply lists
        // only "creation" and not tus's "creation-with-upload" extension. It also keeps only the
        // first Upload-Length bytes of that body rather than refusing the excess.
        if (q.body.length > 0 && "application/offset+octet-stream".equals(q.header("Content-Type"))) {
            u.bytes.write(q.body, 0, (int) Math.min(q.body.length, length));
        }
        return tusReply(201, q, u).header("Location", q.base + FILES + "/" + name(u));
    }

    private static Backend.Reply tusReply(int status, Backend.Req q, Store.Upload u) {
        Backend.Reply r = new Backend.Reply(status, null, new byte[0]).header("Tus-Resumable", TUS)
                .header("Upload-Offset", String.valueOf(u.bytes.size()))
                .header("Upload-Length", String.valueOf(u.length)).header("Cache-Control", "no-store");
        if (u.bytes.size() >= u.length) {
            String link = q.base + FILES + "/" + name(u);
            JsonObject info = new JsonObject();
            info.addProperty("link", link);
            String type = String.valueOf(u.meta.get("filetype"));
            if (type.startsWith("image/")) {
                info.addProperty("thump", link);
            } else if (type.startsWith("video/")) {
                // A still for the video: a placeholder picture of its own
                info.addProperty("thump", q.base + "/res/img/" + u.id + ".png");
            }
            r.header("Upload-Info", info.toString());
        }
        return r;
    }

    /** "<id>.<ext>", the extension from the client's filetype, so the address tells the kind. */
    static String name(Store.Upload u) {
        String type = String.valueOf(u.meta.get("filetype")).toLowerCase(Locale.ROOT);
        int slash = type.indexOf('/');
        String ext = slash < 0 ? "" : type.substring(slash + 1).replace("jpeg", "jpg").replace("quicktime", "mov");
        return ext.matches("[a-z0-9]{1,5}") ? u.id + "." + ext : u.id;
    }

    private static String id(String rest) {
        String r = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        return r.contains(".") ? r.substring(0, r.indexOf('.')) : r;
    }

    private static byte[] picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f)));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
