// Stand-in for the backend's configuration and programme services: launch page, theme and module
// pictures, app version record, service functions, course configuration and search tops, TV and
// radio channels with their programme guides, and the podcast channels (sht).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class StartApi {

    // Paths of the app's Constant fields that hold a path, not a host (Constant is the app's;
    // README lists the values it needs for these to meet).
    /** Constant.Up_TouPiao */
    static final String VOTE = "/cms/vote";
    /** Constant.Video_focus */
    static final String VIDEO_FOCUS = "/cms/videofocus";
    /** Constant.henanradio_url */
    static final String RADIO_CHANNELS = "/program/channels/";
    /** Constant.PinLv_jiemu */
    static final String RADIO_SCHEDULE = "/program/programs/";
    /** Constant.Ss_Radio */
    static final String RADIO_SEARCH = "/program/search/";

    private StartApi() {
    }

    static void register(Backend b) {
        final Store s = b.store();

        // LaunchPage
        b.route("GET", "/api/destoonad/mmxwscreen.html", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return Backend.ok(s.config.get("launchPage"));
            }
        });

        // ThemeConfigs
        b.route("GET", "/autoconfig/appconfig/search", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return Backend.ok(s.config.get("theme"));
            }
        });

        // ModulePics
        b.route("GET", "/autoconfig/appconfig/apppic", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return Backend.ok(s.config.get("modulePics"));
            }
        });

        // AppVersion: the record of the app called "name" for the tenant
        b.route("GET", "/plugins-config/appconfig/findAppInfoDetailByTenantIdAndName", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                for (JsonElement e : s.config.getAsJsonArray("appVersions")) {
                    JsonObject v = e.getAsJsonObject();
                    if (q.param("name", "").equals(Store.str(v, "name"))
                            && q.param("tenantId", "158").equals(Store.str(v, "tenantId"))) {
                        return Backend.ok(v);
                    }
                }
                return Backend.msg(1, "没有该应用的版本信息");
            }
        });

        // The APK a version record's downloadUrl names: a zip holding the record's name and version
        b.prefix("GET", "/res/apk/", new Backend.Handler() {
            public Object handle(Backend.Req q) throws java.io.IOException {
                for (JsonElement e : s.config.getAsJsonArray("appVersions")) {
                    JsonObject v = e.getAsJsonObject();
                    if (Store.str(v, "downloadUrl").endsWith("/res/apk/" + q.rest)) {
                        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
                        // The zip's only entry is a text file, so Android would not install these
                        // bytes even though they are sent with the APK content type; an
                        // installable package must contain at least an AndroidManifest.xml.
                        zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
                        zip.write((Store.str(v, "name") + " " + Store.str(v, "versionCode")).getBytes("UTF-8"));
                        zip.close();
                        return new Backend.Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
                    }
                }
                return Backend.Reply.json(404, Backend.msg(404, "文件不存在"), "");
            }
        });

        // Functions: the service groups with the tag
        b.route("GET", "/kvconfig/findGroupsByTenantIdAndTag", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonArray a = new JsonArray();
                for (JsonElement e : s.config.getAsJsonArray("functions")) {
                    JsonObject f = e.getAsJsonObject();
                    if (q.param("tag", "").equals(Store.str(f, "tag"))) {
                        a.add(f);
                    }
                }
                return Backend.ok(a);
            }
        });

        // BaseEntity<NewClassBean> and BaseEntity<SearchTopsBean>
        b.route("GET", "/autoconfig/appconfig/mxktJson", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return Backend.ok(s.config.get("classModel"));
            }
        });
        b.route("GET", "/cms/mxktsearchtop", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject r = new JsonObject();
                r.add("searchTops", s.config.get("searchTops"));
                return Backend.ok(r);
            }
        });

        // List<HenanBean>: channels of a type (1 TV, 3 radio, ...); ".../<type>" or ".../<tenant>/<type>"
        b.prefix("GET", RADIO_CHANNELS, new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String[] parts = q.rest.split("/");
                String type = parts[parts.length - 1];
                JsonArray a = new JsonArray();
                for (JsonElement e : s.programmes.getAsJsonArray("channels")) {
                    if (type.equals(Store.str(e.getAsJsonObject(), "type"))) {
                        a.add(channel(e.getAsJsonObject()));
                    }
                }
                return a;
            }
        });

        // List<HenanBean>: channels whose name contains the text; ".../<tenant>/<name>"
        b.prefix("GET", RADIO_SEARCH, new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String[] parts = q.rest.split("/");
                String name = parts[parts.length - 1].trim();
                JsonArray a = new JsonArray();
                for (JsonElement e : s.programmes.getAsJsonArray("channels")) {
                    if (!name.isEmpty() && Store.str(e.getAsJsonObject(), "name").contains(name)) {
                        a.add(channel(e.getAsJsonObject()));
                    }
                }
                return a;
            }
        });

        // FMVodProgramBean: a channel's day, ".../<tenant>/<cid>/<day start, epoch seconds>"; past
        // programmes get the channel's replay address with their times
        b.prefix("GET", RADIO_SCHEDULE, new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String[] parts = q.rest.split("/");
                JsonObject r = new JsonObject();
                JsonArray list = new JsonArray();
                r.add("programs", list);
                if (parts.length < 2) {
                    return r;
                }
                String cid = parts[parts.length - 2];
                long day;
                try {
                    day = Long.parseLong(parts[parts.length - 1]);
                } catch (NumberFormatException e) {
                    return r;
                }
                JsonObject ch = null;
                for (JsonElement e : s.programmes.getAsJsonArray("channels")) {
                    if (cid.equals(Store.str(e.getAsJsonObject(), "cid"))) {
                        ch = e.getAsJsonObject();
                    }
                }
                JsonElement plan = s.programmes.getAsJsonObject("schedule").get(cid);
                if (ch == null || plan == null) {
                    return r;
                }
                long now = System.currentTimeMillis() / 1000;
                for (JsonElement e : plan.getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject();
                    long begin = day + minutes(Store.str(p, "start")) * 60L;
                    long end = day + minutes(Store.str(p, "end")) * 60L;
                    JsonObject o = new JsonObject();
                    o.addProperty("beginTime", begin);
                    o.addProperty("endTime", end);
                    o.addProperty("title", Store.str(p, "title"));
                    JsonArray urls = new JsonArray();
                    if (end <= now) {
                        urls.add(Store.str(ch, "replay") + "?start=" + begin + "&end=" + end);
                    }
                    o.add("playUrl", urls);
                    o.addProperty("liveUrl", begin <= now && now < end);
                    list.add(o);
                }
                return r;
            }
        });

        // ---- podcasts (sht): the channels under config.podcastParentId

        b.route("GET", "/sht/channel/parentid", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject r = new JsonObject();
                r.addProperty("parentId", Store.str(s.config, "podcastParentId"));
                return Backend.ok(r);
            }
        });
        b.route("GET", "/sht/channel", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return Backend.ok(podcastChannels(s, null, q.viewerId()));
            }
        });
        b.route("GET", "/sht/channel/tagruls", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return Backend.ok(s.config.get("podcastTags"));
            }
        });
        // BaseEntity<ChannelsBean> with the user's followFlag
        b.route("GET", "/sht/channel/channelID", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject c = s.channel(q.param("channelId"));
                return c == null ? Backend.msg(1, "频道不存在") : Backend.ok(podcastChannel(s, c, q.viewerId()));
            }
        });
        // The other channels of the same parent
        b.route("GET", "/sht/channel/findRrandomChannels", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return Backend.ok(podcastChannels(s, q.param("channelId"), q.viewerId()));
            }
        });
        // BaseEntity<ArticleBean>: a page of the channel's programmes
        b.route("GET", "/sht/channel/articles", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return Backend.ok(podcastPage(s, programmes(s, q.param("channelId")), q, q.viewerId()));
            }
        });
        // BaseEntity<ArticleBean>: a page of the podcast programmes with allKeywords in their title or keywords
        b.route("GET", "/sht/channel/search", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String words = q.param("allKeywords", "").trim().toLowerCase(java.util.Locale.ROOT);
                List<JsonObject> hits = new ArrayList<JsonObject>();
                for (JsonObject a : programmes(s, Store.str(s.config, "podcastParentId"))) {
                    String text = Store.str(a, "title") + " " + (a.has("keywords") ? Store.str(a, "keywords") : "");
                    if (text.toLowerCase(java.util.Locale.ROOT).contains(words)) {
                        hits.add(a);
                    }
                }
                return Backend.ok(podcastPage(s, hits, q, q.viewerId()));
            }
        });
        // BaseEntity<ArticleBean>: a page of the programmes under channelId that carry the tag mustTag
        b.route("GET", "/sht/channel/findByTags", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                List<JsonObject> hits = new ArrayList<JsonObject>();
                for (JsonObject a : programmes(s, q.param("channelId"))) {
                    if (ContentApi.hasTag(a, q.param("mustTag"))) {
                        hits.add(a);
                    }
                }
                return Backend.ok(podcastPage(s, hits, q, q.viewerId()));
            }
        });
        // BaseEntity<ArticleBean>: the page that holds articleId
        b.route("GET", "/sht/channel/location", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                List<JsonObject> all = programmes(s, q.param("channelId"));
                int size = Math.max(1, q.intParam("pageSize", 10));
                int at = all.indexOf(s.article(q.param("articleId")));
                q.query.put("pageNo", String.valueOf(at < 0 ? 1 : at / size + 1));
                return Backend.ok(podcastPage(s, all, q, q.viewerId()));
            }
        });
        // BaseEntity<String>: how many users subscribe to the channel
        b.route("GET", "/sht/channel/getNumByChannelId", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return Backend.ok(String.valueOf(subscribers(s, q.param("channelId"))));
            }
        });

        // BaseEntity<PodCastSubscribeBean>: a page of the token user's subscriptions, each
        // {channelDto: ChannelsBean}, newest first unless sort=asc
        b.route("GET", "/sht/user/subscrib", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String me = Store.str(q.needUser(), "id");
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonObject o : s.subscriptions) {
                    JsonObject c = s.channel(Store.str(o, "channelId"));
                    if (me.equals(Store.str(o, "userId")) && c != null) {
                        JsonObject row = new JsonObject();
                        row.addProperty("createTime", Store.str(o, "createTime"));
                        row.add("channelDto", podcastChannel(s, c, me));
                        mine.add(row);
                    }
                }
                if (!"asc".equalsIgnoreCase(q.param("sort", "desc"))) {
                    java.util.Collections.reverse(mine);
                }
                return Backend.ok(cut(mine, q));
            }
        });
        // BaseEntity<PodCastHistoryBean>: a page of the user's listening history (NewsItem), the
        // last heard first
        b.route("GET", "/sht/user/history/page", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String me = q.viewerId();
                if (me == null) {
                    throw new Backend.Unauthorized();
                }
                List<JsonObject> heard = new ArrayList<JsonObject>();
                for (JsonObject o : s.history) {
                    JsonObject a = s.article(Store.str(o, "articleId"));
                    if (me.equals(Store.str(o, "userId")) && a != null) {
                        heard.add(0, a);
                    }
                }
                return Backend.ok(podcastPage(s, heard, q, me));
            }
        });
    }

    /**
     * ContentApi.page with each publishDate as the stored "yyyy-MM-dd HH:mm:ss" text: the podcast
     * lists show its first 10 characters (MyStringUtils.getDate).
     */
    private static JsonObject podcastPage(Store s, List<JsonObject> all, Backend.Req q, String viewer) {
        JsonObject p = ContentApi.page(s, all, q, viewer);
        for (JsonElement e : p.getAsJsonArray("content")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("publishDate", Store.str(s.article(Store.str(o, "id")), "publishDate"));
        }
        return p;
    }

    /** A page of ready rows, cut by pageNo/pageSize as ContentApi.page does. */
    private static JsonObject cut(List<JsonObject> all, Backend.Req q) {
        int size = Math.min(1000, Math.max(1, q.intParam("pageSize", 10)));
        int no = Math.max(1, q.intParam("pageNo", 1));
        int from = Math.min((no - 1) * size, all.size());
        JsonArray content = new JsonArray();
        for (JsonObject o : all.subList(from, Math.min(from + size, all.size()))) {
            content.add(o);
        }
        JsonObject p = new JsonObject();
        p.add("content", content);
        p.addProperty("pageNo", no);
        p.addProperty("pageSize", size);
        p.addProperty("total", all.size());
        p.addProperty("totalPage", (all.size() + size - 1) / size);
        return p;
    }

    private static JsonObject channel(JsonObject c) {
        JsonObject o = Store.copy(c);
        o.remove("type");
        o.remove("replay");
        return o;
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
    }

    static boolean subscribed(Store s, String userId, String channelId) {
        for (JsonObject o : s.subscriptions) {
            if (String.valueOf(userId).equals(Store.str(o, "userId")) && String.valueOf(channelId).equals(Store.str(o, "channelId"))) {
                return true;
            }
        }
        return false;
    }

    static int subscribers(Store s, String channelId) {
        int n = 0;
        for (JsonObject o : s.subscriptions) {
            if (String.valueOf(channelId).equals(Store.str(o, "channelId"))) {
                n++;
            }
        }
        return n;
    }

    static List<JsonObject> programmes(Store s, String channelId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        java.util.Set<String> ids = s.subtree(channelId);
        for (JsonObject a : s.articles) {
            if (ids.contains(Store.str(a, "channelId"))) {
                out.add(a);
            }
        }
        return out;
    }

    /** The podcast channels, leaving out "except" (null: all of them). */
    private static JsonArray podcastChannels(Store s, String except, String viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject c : s.children(Store.str(s.config, "podcastParentId"))) {
            if (!Store.str(c, "channelId").equals(except)) {
                a.add(podcastChannel(s, c, viewer));
            }
        }
        return a;
    }

    /** bean.ChannelsBean */
    private static JsonObject podcastChannel(Store s, JsonObject c, String viewer) {
        JsonObject o = Store.copy(c);
        String id = Store.str(c, "channelId");
        List<JsonObject> items = programmes(s, id);
        long clicks = 0;
        for (JsonObject a : items) {
            clicks += Store.num(a, "clickNum") + Store.num(a, "views");
        }
        o.addProperty("followFlag", subscribed(s, viewer, id) ? 1 : 0);
        o.addProperty("subNum", subscribers(s, id));
        o.addProperty("articleNum", items.size());
        o.addProperty("allArticleClickNum", clicks);
        return o;
    }
}
