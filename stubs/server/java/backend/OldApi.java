// Stand-in for the older generation's API (http.HttpUrlConfig paths, "*.do", posted by
// http.YzyHttpClient as a JSON body): the calls the settings screen and what it opens make, and
// the drawer's message list.
// Its answers are flat JSON objects, "message" naming the outcome, as the older screens read them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class OldApi {

    private OldApi() {
    }

    static void register(Backend b) {
        final Store s = b.store();

        // HelpFeedbackActivity: stores the opinion with its contact
        b.route("POST", "/saveOpinion.do", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String contact = q.param("contact", "").trim();
                String opinion = q.param("opinion", "").trim();
                JsonObject o = new JsonObject();
                if (contact.isEmpty() || opinion.isEmpty()) {
                    o.addProperty("message", "add_fail");
                    o.addProperty("msg", "联系方式和反馈内容不能为空");
                    return o;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", s.newId());
                row.addProperty("contact", contact);
                row.addProperty("opinion", opinion);
                row.addProperty("createdate", System.currentTimeMillis());
                s.old.getAsJsonArray("opinions").add(row);
                o.addProperty("message", "add_success");
                o.addProperty("msg", "反馈成功");
                return o;
            }
        });

        // MymessageActivity: page (from 1) of pagesize pushes, newest first -> {pushList: [JPushDB]}
        b.route("POST", "/queryPushInfoList.do", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (JsonElement e : s.old.getAsJsonArray("pushes")) {
                    all.add(e.getAsJsonObject());
                }
                Collections.sort(all, new Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(b.get("pushdate").getAsLong(), a.get("pushdate").getAsLong());
                    }
                });
                int size = Math.max(1, q.intParam("pagesize", 10));
                int from = Math.min(all.size(), (Math.max(1, q.intParam("page", 1)) - 1) * size);
                JsonArray page = new JsonArray();
                for (JsonObject p : all.subList(from, Math.min(all.size(), from + size))) {
                    page.add(p);
                }
                JsonObject o = new JsonObject();
                o.add("pushList", page);
                return o;
            }
        });

        // SettingActivity / ApkUpdateUtil: the newest apk of the market channel and apk flag
        b.route("POST", "/queryChannelByNewest.do", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String code = q.param("channelcode", "");
                String flag = q.param("apkFlag", "");
                JsonObject newest = null;
                for (JsonElement e : s.old.getAsJsonArray("apks")) {
                    JsonObject v = e.getAsJsonObject();
                    if (code.equals(Store.str(v, "channelcode")) && flag.equals(Store.str(v, "apkFlag"))
                            && (newest == null || v.get("createdate").getAsLong() > newest.get("createdate").getAsLong())) {
                        newest = v;
                    }
                }
                if (newest == null) {
                    return Backend.Reply.json(404, Backend.msg(404, "没有该渠道的版本"), q.base);
                }
                return newest;
            }
        });
    }

    /** The stored opinions, oldest first (for a look from tests). */
    public static JsonArray opinions(Backend b) {
        synchronized (b.store()) {
            return b.store().old.getAsJsonArray("opinions").deepCopy();
        }
    }
}
