// Stand-in for the backend's content services (CMS, publishing module): channel tree, article
// pages by channel, article detail with related items and per-user state, topic (special) pages,
// full-text search on titles, origins (news sources) and their articles, weather by city, live
// host posts and votes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class ContentApi {

    /** Items of each topic section that come with the article detail; tagarticlepage pages the rest. */
    static final int TOPIC_PREVIEW = 3;
    /** Store-only keys of a seeded article, never sent. */
    private static final List<String> PRIVATE_KEYS = Arrays.asList("special", "vote", "liveComments", "related");

    private ContentApi() {
    }

    static void register(Backend b) {
        final Store s = b.store();

        // BaseEntity<List<NewsChannel>>: the children of parentChannelId, each with its subtree
        b.route("GET", "/mobile/cms/allChannelsByparentid", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return Backend.ok(tree(s, q.param("parentChannelId"), q.param("appShowFlag")));
            }
        });

        // Channels {result: direct children of channelId}
        b.route("GET", "/cms/channelsbyparentchanneid", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonArray a = new JsonArray();
                for (JsonObject c : s.children(q.param("channelId"))) {
                    a.add(channelOut(s, c, null));
                }
                return Backend.ok(a);
            }
        });

        // NewsBean / ArticleBean / LifeDynamic: a page of a channel's articles (with sub-channels)
        Backend.Handler channelPage = new Backend.Handler() {
            public Object handle(Backend.Req q) {
                Set<String> ids = s.subtree(q.param("channelId"));
                String notTag = q.param("mustNotTag");
                List<JsonObject> hits = new ArrayList<JsonObject>();
                for (JsonObject a : s.articles) {
                    if (ids.contains(Store.str(a, "channelId")) && !hasTag(a, notTag)) {
                        hits.add(a);
                    }
                }
                return Backend.ok(page(s, hits, q, q.viewerId()));
            }
        };
        b.route("GET", "/mobile/cms/articles", channelPage);
        b.route("GET", "/cms/articles", channelPage);
        b.route("GET", StartApi.VIDEO_FOCUS, channelPage);

        // ArticleDetail (mobile/cms and publishing paths) and BaseEntity<NewsItem> (the Retrofit
        // /cms path) share one answer: the result carries both beans' keys.
        Backend.Handler detail = new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject a = s.article(q.param("articleId"));
                if (a == null) {
                    return Backend.msg(404, "文章不存在");
                }
                a.addProperty("views", Store.num(a, "views") + 1);
                return Backend.ok(detail(s, a, q.viewerId()));
            }
        };
        b.route("GET", "/mobile/cms/articlewithrelated", detail);
        b.route("GET", "/cms/articlewithrelated", detail);
        b.route("GET", "/cms/getSpecialArticleByScenicSpot", detail);

        // BaseEntity<List<NewsItem>>: a topic section past the items sent with the detail
        b.route("GET", "/mobile/cms/tagarticlepage", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject topic = s.article(q.param("id"));
                List<JsonObject> items = new ArrayList<JsonObject>();
                JsonObject section = topic == null ? null : section(topic, q.param("tagName"));
                if (section != null) {
                    for (JsonElement id : section.getAsJsonArray("articleIds")) {
                        JsonObject a = s.article(id.getAsString());
                        if (a != null) {
                            items.add(a);
                        }
                    }
                }
                items = items.subList(Math.min(TOPIC_PREVIEW, items.size()), items.size());
                JsonObject p = page(s, items, q, q.viewerId());
                return Backend.ok(p.get("content"));
            }
        });

        // Search on title (and keywords): NewsBean for the news search, ArticleBean for the
        // course searches; channelCodes (comma separated) narrows it.
        Backend.Handler search = new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String words = q.param("allKeywords", "").trim().toLowerCase(Locale.ROOT);
                Set<String> codes = new HashSet<String>();
                for (String c : q.param("channelCodes", "").split(",")) {
                    if (!c.trim().isEmpty()) {
                        codes.add(c.trim());
                    }
                }
                List<JsonObject> hits = new ArrayList<JsonObject>();
                for (JsonObject a : s.articles) {
                    String text = (Store.str(a, "title") + " " + String.valueOf(a.has("keywords") ? Store.str(a, "keywords") : ""))
                            .toLowerCase(Locale.ROOT);
                    JsonObject ch = s.channel(Store.str(a, "channelId"));
                    boolean inCodes = codes.isEmpty() || codes.contains(Store.str(ch, "channelCode"))
                            || codes.contains(Store.str(a, "channelCode"));
                    if (inCodes && (words.isEmpty() || text.contains(words))) {
                        hits.add(a);
                    }
                }
                return Backend.ok(page(s, hits, q, q.viewerId()));
            }
        };
        b.route("GET", "/mobile/cms/fullText", search);
        b.route("GET", "/cms/search", search);
        b.route("GET", "/cms/searchjpkt", search);

        // OriginCategory: the categories of one kind (jz: by field, sp: by region)
        b.route("GET", "/cms/sourcematrixmuti", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String kind = q.param("sourceMatrixType", "jz");
                JsonArray a = new JsonArray();
                for (JsonObject c : s.categories) {
                    if (kind.equals(Store.str(c, "sourceMatrixType"))) {
                        JsonObject o = Store.copy(c);
                        o.remove("sourceMatrixType");
                        if (!o.has("children")) {
                            o.add("children", new JsonArray());
                        }
                        a.add(o);
                    }
                }
                return Backend.ok(a);
            }
        });

        // Origins: the origins of a category (or of any of its sub-categories), with followFlag
        b.route("GET", "/cms/findsourcematrixinfo", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String matrix = q.param("sourceMatrixId");
                String viewer = q.viewerId();
                JsonArray a = new JsonArray();
                for (JsonObject o : s.origins) {
                    if (inMatrix(s, o, matrix)) {
                        a.add(originOut(s, o, viewer));
                    }
                }
                return Backend.ok(a);
            }
        });

        // Origins whose name contains "name"
        b.route("GET", "/mobile/cms/findfusion", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String name = q.param("name", "").trim();
                String viewer = q.viewerId();
                JsonArray a = new JsonArray();
                for (JsonObject o : s.origins) {
                    if (!name.isEmpty() && Store.str(o, "dictDetailName").contains(name)) {
                        a.add(originOut(s, o, viewer));
                    }
                }
                return Backend.ok(a);
            }
        });

        // NewsBean: the articles of one origin (by name)
        b.route("GET", "/cms/origins", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String name = q.param("origins", "");
                List<JsonObject> hits = new ArrayList<JsonObject>();
                for (JsonObject a : s.articles) {
                    if (name.equals(Store.str(a, "origin"))) {
                        hits.add(a);
                    }
                }
                return Backend.ok(page(s, hits, q, q.viewerId()));
            }
        });

        // NewsBean: the articles of every origin the user follows
        b.route("GET", "/cms/originsbyuser", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String viewer = q.viewerId();
                List<JsonObject> hits = new ArrayList<JsonObject>();
                for (JsonObject a : s.articles) {
                    if (s.did(viewer, "GZ", "LY", Store.str(a, "origin"))) {
                        hits.add(a);
                    }
                }
                return Backend.ok(page(s, hits, q, viewer));
            }
        });

        // BaseEntity<Weather.ResultBean> / Weather: today's weather of a seeded city
        Backend.Handler weather = new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String city = q.param("cityName", "").trim();
                JsonObject w = null;
                if (s.weather.has(city)) {
                    w = s.weather.getAsJsonObject(city);
                } else if (city.endsWith("市") && s.weather.has(city.substring(0, city.length() - 1))) {
                    w = s.weather.getAsJsonObject(city.substring(0, city.length() - 1));
                }
                if (w == null) {
                    return Backend.msg(1, "暂无该城市天气");
                }
                JsonObject r = Store.copy(w);
                r.addProperty("date", new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date()));
                r.addProperty("city", city);
                return Backend.ok(r);
            }
        };
        b.route("GET", "/mobile/cms/getWeatherInfoIcon", weather);
        b.route("GET", "/cms/getWeatherInfo", weather);

        // LivePlayHostShow: the host's posts of a live article, newest first, paged
        b.route("GET", "/mobile/cms/searchlivecomment", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject a = s.article(q.param("articleId"));
                List<JsonObject> posts = new ArrayList<JsonObject>();
                if (a != null && a.has("liveComments")) {
                    for (JsonElement e : a.getAsJsonArray("liveComments")) {
                        posts.add(0, e.getAsJsonObject());
                    }
                }
                int size = Math.max(1, q.intParam("pageSize", 10));
                int from = Math.max(0, q.intParam("pageNo", 1) - 1) * size;
                JsonObject r = new JsonObject();
                r.addProperty("counts", String.valueOf(posts.size()));
                r.add("items", Store.array(posts.subList(Math.min(from, posts.size()), Math.min(from + size, posts.size()))));
                return Backend.ok(r);
            }
        });

        // TalkBean: an article's vote with the counts and the user's own choices
        b.route("GET", "/cms/getIndex", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject a = s.article(q.param("articleId"));
                if (a == null || !a.has("vote")) {
                    return Backend.msg(1, "该文章没有投票");
                }
                return Backend.ok(voteOut(s, a, q.viewerId()));
            }
        });

        // TalkBean.UpCheck {userId, voteDebateItemIds} -> {code, msg}
        b.route("POST", StartApi.VOTE, new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String userId = q.viewerId();
                if (userId == null) {
                    return Backend.msg(610, "请先登录");
                }
                JsonArray items = q.json == null ? null : q.json.getAsJsonArray("voteDebateItemIds");
                if (items == null || items.size() == 0) {
                    return Backend.msg(1, "请选择投票项");
                }
                JsonObject a = articleOfVoteItem(s, items.get(0).getAsString());
                if (a == null) {
                    return Backend.msg(2, "投票项不存在");
                }
                String articleId = Store.str(a, "id");
                for (JsonObject v : s.votes) {
                    if (articleId.equals(Store.str(v, "articleId")) && userId.equals(Store.str(v, "userId"))) {
                        return Backend.msg(3, "您已经投过票了");
                    }
                }
                if ("1".equals(Store.str(a.getAsJsonObject("vote"), "voteDebateType")) && items.size() > 1) {
                    return Backend.msg(4, "只能选择一项");
                }
                for (JsonElement e : items) {
                    if (articleOfVoteItem(s, e.getAsString()) != a) {
                        return Backend.msg(2, "投票项不存在");
                    }
                }
                for (JsonElement e : items) {
                    JsonObject v = new JsonObject();
                    v.addProperty("articleId", articleId);
                    v.addProperty("userId", userId);
                    v.addProperty("itemId", e.getAsString());
                    s.votes.add(v);
                }
                return Backend.msg(0, "投票成功");
            }
        });
    }

    // ---------------------------------------------------------------- channels

    static JsonArray tree(Store s, String parentId, String showFlag) {
        JsonArray a = new JsonArray();
        for (JsonObject c : s.children(parentId)) {
            if ("1".equals(showFlag) && "0".equals(Store.str(c, "appShowFlag"))) {
                continue;
            }
            a.add(channelOut(s, c, tree(s, Store.str(c, "channelId"), showFlag)));
        }
        return a;
    }

    static JsonObject channelOut(Store s, JsonObject c, JsonArray children) {
        JsonObject o = Store.copy(c);
        JsonObject parent = s.channel(Store.str(c, "parentChannelId"));
        if (parent != null) {
            o.addProperty("parentChannelIds", Store.str(c, "parentChannelId"));
            o.addProperty("parentChannelNames", Store.str(parent, "channelName"));
        }
        o.add("children", children != null ? children : new JsonArray());
        return o;
    }

    // ---------------------------------------------------------------- articles

    /** {content, pageNo, pageSize, total, totalPage, contentSize}: NewsBean's and ArticleBean's keys. */
    static JsonObject page(Store s, List<JsonObject> all, Backend.Req q, String viewer) {
        int size = Math.min(1000, Math.max(1, q.intParam("pageSize", 10)));
        int no = Math.max(1, q.intParam("pageNo", q.intParam("pageNum", 1)));
        int from = Math.min((no - 1) * size, all.size());
        JsonArray content = new JsonArray();
        for (JsonObject a : all.subList(from, Math.min(from + size, all.size()))) {
            content.add(item(s, a, viewer));
        }
        JsonObject p = new JsonObject();
        p.add("content", content);
        p.addProperty("pageNo", no);
        p.addProperty("pageSize", size);
        p.addProperty("total", all.size());
        p.addProperty("totalPage", (all.size() + size - 1) / size);
        p.addProperty("contentSize", content.size());
        return p;
    }

    /** A list item (NewsItem) with its counts and the viewer's like and follow state. */
    static JsonObject item(Store s, JsonObject a, String viewer) {
        JsonObject o = Store.copy(a);
        for (String k : PRIVATE_KEYS) {
            o.remove(k);
        }
        o.remove("views");
        String id = Store.str(a, "id");
        int clicks = Store.num(a, "clickNum") + Store.num(a, "views");
        o.addProperty("clickNum", clicks);
        o.addProperty("clickNumInt", clicks);
        o.addProperty("actualClickNum", Store.num(a, "views"));
        o.addProperty("commentNumber", s.commentCount(id));
        o.addProperty("praiseNumber", s.count("DZ", "WZ", id));
        o.addProperty("praiseFlag", s.did(viewer, "DZ", "WZ", id));
        o.addProperty("followFlag", s.did(viewer, "GZ", "LY", Store.str(a, "origin")));
        JsonObject ch = s.channel(Store.str(a, "channelId"));
        if (ch != null) {
            o.addProperty("channelName", Store.str(ch, "channelName"));
            o.addProperty("channelCode", Store.str(ch, "channelCode"));
        }
        if (!o.has("articleShowStyle")) {
            o.addProperty("articleShowStyle", "0");
        }
        // lists carry the publish time in epoch milliseconds (FormatUtils.timeStrToHumanity)
        o.addProperty("publishDate", String.valueOf(Store.millis(Store.str(a, "publishDate"))));
        // a live item's times also as the ext fields the lists read its state from (预告/直播中/回看)
        JsonArray ext = new JsonArray();
        for (String[] f : new String[][] {{"开始时间", "liveBeginTime"}, {"结束时间", "liveEndTime"}}) {
            if (a.has(f[1])) {
                JsonObject e = new JsonObject();
                e.addProperty("label", f[0]);
                e.addProperty("fieldValue", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        .format(new Date(a.get(f[1]).getAsLong())));
                ext.add(e);
            }
        }
        if (ext.size() > 0) {
            o.add("extFieldsList", ext);
        }
        return o;
    }

    /**
     * The detail: NewsItem's keys (for BaseEntity<NewsItem>) plus ArticleDetail.ResultBean's
     * (articleId, articleTitle, contentBody, ...); tagIds, whose type differs between the two
     * beans, is left out.
     */
    static JsonObject detail(Store s, JsonObject a, String viewer) {
        JsonObject o = item(s, a, viewer);
        String id = Store.str(a, "id");
        o.remove("tagIds");
        o.addProperty("articleId", id);
        o.addProperty("articleTitle", Store.str(a, "title"));
        o.addProperty("contentBody", Store.str(a, "content") == null ? "" : Store.str(a, "content"));
        o.addProperty("articleAuthor", Store.str(a, "author"));
        o.addProperty("articleOrigin", Store.str(a, "origin"));
        o.addProperty("articleStatus", "1");
        o.addProperty("publishTime", Store.str(a, "publishDate"));
        o.addProperty("createTime", Store.str(a, "createDate"));
        o.addProperty("seoKeywords", Store.str(a, "keywords"));
        o.addProperty("seoDescription", Store.str(a, "summary"));
        // live times are always sent, 0 when the article is no live (NewsItem.set unboxes them)
        if (!o.has("liveBeginTime")) {
            o.addProperty("liveBeginTime", 0);
        }
        if (!o.has("liveEndTime")) {
            o.addProperty("liveEndTime", 0);
        }
        JsonObject origin = Store.find(s.origins, "dictDetailName", Store.str(a, "origin"));
        if (origin != null) {
            o.addProperty("articleOriginDescrption", Store.str(origin, "dictDetailValue"));
            if (!o.has("articleOriginLogo")) {
                o.addProperty("articleOriginLogo", Store.str(origin, "dictDetailRemark"));
            }
        }
        o.addProperty("support", s.did(viewer, "DZ", "WZ", id) ? 1 : 0);
        o.addProperty("collection", s.did(viewer, "SC", "WZ", id) ? 1 : 0);
        o.addProperty("attention", s.did(viewer, "GZ", "LY", Store.str(a, "origin")) ? 1 : 0);
        if (a.has("vote")) {
            o.addProperty("voteDebateType", Store.str(a.getAsJsonObject("vote"), "voteDebateType"));
        }
        JsonArray related = new JsonArray();
        for (JsonObject r : related(s, a)) {
            related.add(item(s, r, viewer));
        }
        o.add("relatedList", related);
        if (a.has("special")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("special")) {
                JsonObject sec = e.getAsJsonObject();
                JsonArray items = new JsonArray();
                for (JsonElement aid : sec.getAsJsonArray("articleIds")) {
                    JsonObject x = s.article(aid.getAsString());
                    if (x != null && items.size() < TOPIC_PREVIEW) {
                        items.add(item(s, x, viewer));
                    }
                }
                JsonObject out = new JsonObject();
                out.addProperty("tag", Store.str(sec, "tag"));
                out.add("articleDTOList", items);
                list.add(out);
            }
            JsonObject dto = new JsonObject();
            dto.add("list", list);
            o.add("specialDTO", dto);
        }
        return o;
    }

    /** The seeded "related" ids, else up to 5 other articles of the same channel. */
    static List<JsonObject> related(Store s, JsonObject a) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (a.has("related")) {
            for (JsonElement e : a.getAsJsonArray("related")) {
                JsonObject r = s.article(e.getAsString());
                if (r != null) {
                    out.add(r);
                }
            }
            return out;
        }
        for (JsonObject r : s.articles) {
            if (r != a && out.size() < 5 && Store.str(a, "channelId") != null
                    && Store.str(a, "channelId").equals(Store.str(r, "channelId"))) {
                out.add(r);
            }
        }
        return out;
    }

    static JsonObject section(JsonObject topic, String tag) {
        if (!topic.has("special")) {
            return null;
        }
        for (JsonElement e : topic.getAsJsonArray("special")) {
            if (Store.str(e.getAsJsonObject(), "tag").equals(tag)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean hasTag(JsonObject a, String tag) {
        if (tag == null || tag.isEmpty()) {
            return false;
        }
        String kw = Store.str(a, "keywords");
        if (kw != null && Arrays.asList(kw.split("[,，\\s]+")).contains(tag)) {
            return true;
        }
        JsonElement tags = a.get("tagList");
        if (tags != null && tags.isJsonArray()) {
            for (JsonElement t : tags.getAsJsonArray()) {
                if (tag.equals(Store.str(t.getAsJsonObject(), "tagName"))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- origins

    static boolean inMatrix(Store s, JsonObject origin, String matrixId) {
        if (matrixId == null) {
            return false;
        }
        Set<String> ids = new HashSet<String>();
        ids.add(matrixId);
        for (JsonObject c : s.categories) {
            if (matrixId.equals(Store.str(c, "sourceMatrixId")) && c.has("children")) {
                for (JsonElement ch : c.getAsJsonArray("children")) {
                    ids.add(Store.str(ch.getAsJsonObject(), "sourceMatrixId"));
                }
            }
        }
        for (JsonElement m : origin.getAsJsonArray("matrixIds")) {
            if (ids.contains(m.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Origins.ResultBean; following an origin is a GZ action on objectType LY, objectId = its name. */
    static JsonObject originOut(Store s, JsonObject o, String viewer) {
        JsonObject r = Store.copy(o);
        r.remove("matrixIds");
        r.addProperty("followFlag", s.did(viewer, "GZ", "LY", Store.str(o, "dictDetailName")));
        r.addProperty("fansNum", s.count("GZ", "LY", Store.str(o, "dictDetailName")));
        return r;
    }

    // ---------------------------------------------------------------- votes

    static JsonObject articleOfVoteItem(Store s, String itemId) {
        for (JsonObject a : s.articles) {
            if (a.has("vote")) {
                for (JsonElement e : a.getAsJsonObject("vote").getAsJsonArray("item")) {
                    if (itemId.equals(Store.str(e.getAsJsonObject(), "itemId"))) {
                        return a;
                    }
                }
            }
        }
        return null;
    }

    static JsonObject voteOut(Store s, JsonObject a, String viewer) {
        JsonObject vote = a.getAsJsonObject("vote");
        JsonObject r = new JsonObject();
        r.addProperty("voteDebateTitle", Store.str(vote, "voteDebateTitle"));
        r.addProperty("voteDebateType", Store.str(vote, "voteDebateType"));
        JsonArray items = new JsonArray();
        for (JsonElement e : vote.getAsJsonArray("item")) {
            JsonObject it = Store.copy(e.getAsJsonObject());
            String itemId = Store.str(it, "itemId");
            int n = 0;
            boolean mine = false;
            for (JsonObject v : s.votes) {
                if (itemId.equals(Store.str(v, "itemId"))) {
                    n++;
                    mine |= viewer != null && viewer.equals(Store.str(v, "userId"));
                }
            }
            it.addProperty("voteTotalNumber", n);
            if (mine) {
                it.addProperty("isVote", "1");
            }
            items.add(it);
        }
        r.add("item", items);
        return r;
    }
}
