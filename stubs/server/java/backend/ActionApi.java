// Stand-in for the backend's interaction services (behaviour bridge mm-bridge, TB/user, comments,
// disclosures, podcast subscriptions): like (DZ) / collect (SC) / follow (GZ) toggles with counts
// and per-user state, collections and attentions listed back, comments stored and listed with
// replies, disclosures saved and listed, subscriptions and listening history, feedback stored.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class ActionApi {

    /** Replies of a comment that come with it in a list; get-reply-by-comment-id pages them all. */
    static final int SUB_PREVIEW = 2;

    private ActionApi() {
    }

    static void register(Backend b) {
        final Store s = b.store();

        // {objectId, objectType, operationType, userId, objectInfo, parentId, ...} -> {code, msg};
        // code -5 when it was already done (operation) or not done (cancel).
        Backend.Handler operation = new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return operate(s, q, true);
            }
        };
        Backend.Handler cancel = new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return operate(s, q, false);
            }
        };
        b.route("POST", "/mm-bridge/operation", operation);
        b.route("POST", "/mm-bridge/cancel", cancel);
        b.route("POST", "/TB/user/operation", operation);
        b.route("POST", "/TB/user/withdrawal", cancel);

        // {code, result: {dz, sc, gz, dzNum, scNum, gzNum}} for one object
        Backend.Handler check = new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String viewer = q.viewerId();
                String type = q.param("objectType", "WZ");
                String id = q.param("objectId");
                JsonObject r = new JsonObject();
                r.addProperty("dz", s.did(viewer, "DZ", type, id));
                r.addProperty("sc", s.did(viewer, "SC", type, id));
                r.addProperty("gz", s.did(viewer, "GZ", type, id));
                r.addProperty("dzNum", s.count("DZ", type, id));
                r.addProperty("scNum", s.count("SC", type, id));
                r.addProperty("gzNum", s.count("GZ", type, id));
                return Backend.ok(r);
            }
        };
        b.route("GET", "/mm-bridge/check-like-collect", check);
        b.route("GET", "/TB/user/checkLikeOrCollectEtc", check);

        // SaMyAttentions {code, result: {content: [{objectId, objectInfo}], total, totalPage}}:
        // the token user's collections (or other operations), newest first
        b.route("GET", "/mm-bridge/v2/list", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject u = q.needUser();
                List<JsonObject> mine = s.actionsOf(Store.str(u, "id"), q.param("operationType", "SC"),
                        q.param("objectType"));
                JsonObject p = cut(mine, q);
                return Backend.ok(p);
            }
        });

        // MyAttentions {code, result: [{id, objectId, objectInfo, state}]}: what userId follows
        b.route("GET", "/TB/user/list", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String viewer = q.viewerId();
                if (viewer == null) {
                    throw new Backend.Unauthorized();
                }
                List<JsonObject> mine = s.actionsOf(viewer, q.param("operationType", "GZ"), q.param("objectType"));
                JsonArray a = new JsonArray();
                for (JsonElement e : cut(mine, q).getAsJsonArray("content")) {
                    JsonObject o = e.getAsJsonObject();
                    o.addProperty("state", 1);
                    a.add(o);
                }
                return Backend.ok(a);
            }
        });

        // CommentParam -> Result
        Backend.Handler save = new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return saveComment(s, q);
            }
        };
        b.route("POST", "/mm-bridge/save-comment", save);
        b.route("POST", "/news-comment/save-comment", save);

        // CommentsNew: top-level comments of an article, newest first
        b.route("GET", "/mm-bridge/get-comment-with-article-super-v2", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return Backend.ok(comments(s, q.param("objectId"), null, q.viewerId(),
                        q.intParam("page", 1), q.intParam("limit", 20)));
            }
        });
        b.route("GET", "/news-comment/get-comment-with-article-super", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return Backend.ok(comments(s, q.param("articleId"), null, q.viewerId(),
                        q.intParam("pageNo", 1), q.intParam("pageSize", 10)));
            }
        });

        // CommentListRequestBean {objectId: comment id, page, limit} -> CommentsNew of its replies
        b.route("POST", "/mm-bridge/get-reply-by-comment-id", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject c = Store.find(s.comments, "commentId", q.param("objectId"));
                if (c == null) {
                    return Backend.msg(1, "评论不存在");
                }
                return Backend.ok(comments(s, Store.str(c, "articleId"), Store.str(c, "commentId"), q.viewerId(),
                        q.intParam("page", 1), q.intParam("limit", 20)));
            }
        });

        // {code, result: number of comments of the article}
        b.prefix("GET", "/mm-bridge/total-comment-num-dx/", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject o = Backend.ok(null);
                o.addProperty("result", s.commentCount(q.rest));
                return o;
            }
        });

        // FieldMap (breakingType, breakingName, breakingDescribe, fileUrl, thumbUrl, city, ...)
        // -> BaseEntity<DisclosureBean>
        b.route("POST", "/ny_news/breakingNews/saveBreakingNews", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return saveDisclosure(s, q);
            }
        });

        // BaseEntity<BaoliaoListBean>: public disclosures of one type, plus the user's own
        b.route("POST", "/ny_news/breakingNews/queryBreakingNews", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String viewer = q.viewerId();
                List<JsonObject> hits = new ArrayList<JsonObject>();
                for (int i = s.disclosures.size() - 1; i >= 0; i--) {
                    JsonObject d = s.disclosures.get(i);
                    boolean mine = viewer != null && viewer.equals(Store.str(d, "createUser"));
                    if (typeMatches(d, q.param("type")) && (mine || Store.num(d, "publicFlag") == 1)) {
                        hits.add(d);
                    }
                }
                return Backend.ok(disclosurePage(s, hits, q, viewer));
            }
        });

        // MyBaoLiaoBean: the token user's own disclosures of one type
        b.route("POST", "/ny_news/breakingNews/queryMyBreakingNews", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String me = Store.str(q.needUser(), "id");
                List<JsonObject> hits = new ArrayList<JsonObject>();
                for (int i = s.disclosures.size() - 1; i >= 0; i--) {
                    JsonObject d = s.disclosures.get(i);
                    if (me.equals(Store.str(d, "createUser")) && typeMatches(d, q.param("type"))) {
                        hits.add(d);
                    }
                }
                return Backend.ok(disclosurePage(s, hits, q, me));
            }
        });

        // UserfeedbackActivity: content, contact, type ("1" a report on a source), userId -> Result;
        // empty content is refused
        b.route("POST", "/ny_news/addFeedback", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String content = q.param("content", "").trim();
                if (content.isEmpty()) {
                    return Backend.msg(1, "反馈内容不能为空");
                }
                JsonObject f = new JsonObject();
                f.addProperty("id", s.newId());
                f.addProperty("content", content);
                f.addProperty("contact", q.param("contact", "").trim());
                f.addProperty("type", q.param("type", "0"));
                f.addProperty("userId", q.viewerId());
                f.addProperty("createTime", Store.now());
                s.feedbacks.add(f);
                return Backend.msg(0, "提交成功");
            }
        });

        // {code, result: DisclosureBean} (viewed: viewQuantity counts up)
        b.route("GET", "/ny_news/breakingNews/getBreakingNewsById", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject d = Store.find(s.disclosures, "id", q.param("id"));
                if (d == null) {
                    return Backend.msg(1, "报料不存在");
                }
                d.addProperty("viewQuantity", Store.num(d, "viewQuantity") + 1);
                return Backend.ok(disclosureOut(s, d, q.viewerId()));
            }
        });

        // Podcast channel subscription: POST (token user) subscribes, PUT (userId) unsubscribes
        b.route("POST", "/sht/user/subscrib", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String me = Store.str(q.needUser(), "id");
                String channelId = q.param("channelId");
                if (s.channel(channelId) == null) {
                    return Backend.msg(1, "频道不存在");
                }
                if (StartApi.subscribed(s, me, channelId)) {
                    return Backend.msg(-5, "已订阅");
                }
                JsonObject o = new JsonObject();
                o.addProperty("userId", me);
                o.addProperty("channelId", channelId);
                o.addProperty("createTime", Store.now());
                s.subscriptions.add(o);
                return Backend.msg(0, "订阅成功");
            }
        });
        b.route("PUT", "/sht/user/subscrib", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String me = q.viewerId();
                if (me == null) {
                    throw new Backend.Unauthorized();
                }
                String channelId = q.param("channelId");
                for (JsonObject o : s.subscriptions) {
                    if (me.equals(Store.str(o, "userId")) && String.valueOf(channelId).equals(Store.str(o, "channelId"))) {
                        s.subscriptions.remove(o);
                        return Backend.msg(0, "已取消订阅");
                    }
                }
                return Backend.msg(-5, "未订阅");
            }
        });

        // Listening history of the token user
        b.route("POST", "/sht/user/history", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String me = Store.str(q.needUser(), "id");
                String articleId = q.param("articleId");
                if (s.article(articleId) == null) {
                    return Backend.msg(1, "节目不存在");
                }
                for (JsonObject o : s.history) {
                    if (me.equals(Store.str(o, "userId")) && articleId.equals(Store.str(o, "articleId"))) {
                        s.history.remove(o);
                        break;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("userId", me);
                o.addProperty("articleId", articleId);
                o.addProperty("time", Store.now());
                s.history.add(o);
                return Backend.msg(0, "success");
            }
        });
    }

    // ---------------------------------------------------------------- actions

    private static Object operate(Store s, Backend.Req q, boolean on) {
        String me = Store.str(q.needUser(), "id");
        String op = q.param("operationType", "").toUpperCase(Locale.ROOT);
        String type = q.param("objectType", "").toUpperCase(Locale.ROOT);
        String objectId = q.param("objectId", "");
        if (!op.matches("DZ|SC|GZ") || type.isEmpty() || objectId.isEmpty()) {
            return Backend.msg(1, "参数错误");
        }
        JsonObject existing = s.action(me, op, type, objectId);
        if (on) {
            if (existing != null) {
                return Backend.msg(-5, "已经操作过了");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", s.newId());
            a.addProperty("userId", me);
            a.addProperty("operationType", op);
            a.addProperty("objectType", type);
            a.addProperty("objectId", objectId);
            a.addProperty("objectInfo", q.param("objectInfo"));
            a.addProperty("parentId", q.param("parentId"));
            a.addProperty("businessId", q.param("businessId"));
            a.addProperty("createTime", Store.now());
            s.actions.add(a);
        } else {
            if (existing == null) {
                return Backend.msg(-5, "没有可以取消的操作");
            }
            s.actions.remove(existing);
        }
        JsonObject r = Backend.msg(0, "操作成功");
        r.addProperty("result", s.count(op, type, objectId));
        return r;
    }

    /** {content: [{id, objectId, objectInfo, objectType, operationType, createTime}], total, totalPage} */
    private static JsonObject cut(List<JsonObject> all, Backend.Req q) {
        int size = Math.min(1000, Math.max(1, q.intParam("pageSize", 10)));
        int no = Math.max(1, q.intParam("pageNum", q.intParam("pageNo", 1)));
        int from = Math.min((no - 1) * size, all.size());
        JsonArray content = new JsonArray();
        for (JsonObject a : all.subList(from, Math.min(from + size, all.size()))) {
            JsonObject o = Store.copy(a);
            o.remove("userId");
            content.add(o);
        }
        JsonObject p = new JsonObject();
        p.add("content", content);
        p.addProperty("total", all.size());
        p.addProperty("totalPage", (all.size() + size - 1) / size);
        return p;
    }

    // ---------------------------------------------------------------- comments

    private static Object saveComment(Store s, Backend.Req q) {
        JsonObject u = q.needUser();
        String text = q.param("comment", "").trim();
        String articleId = q.param("articleId", "");
        if (text.isEmpty() || articleId.isEmpty()) {
            return Backend.msg(1, "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", s.newId());
        c.addProperty("articleId", articleId);
        c.addProperty("articleTitle", q.param("articleTitle"));
        String parentId = q.param("parentCommentId");
        JsonObject parent = Store.find(s.comments, "commentId", parentId);
        if (parentId != null && !parentId.isEmpty()) {
            if (parent == null) {
                return Backend.msg(2, "回复的评论不存在");
            }
            String base = Store.str(parent, "baseCommentId");
            c.addProperty("parentCommentId", parentId);
            c.addProperty("baseCommentId", base != null ? base : parentId);
            String to = q.param("replyToUserId");
            c.addProperty("replyToUserId", to != null ? to : Store.str(parent, "commentUserId"));
        }
        c.addProperty("commentUserId", Store.str(u, "id"));
        String nick = q.param("nickName", "");
        c.addProperty("nickName", nick.isEmpty() ? Store.str(u, "nickname") : nick);
        String icon = q.param("icon", "");
        c.addProperty("icon", icon.isEmpty() ? Store.str(u, "icon") : icon);
        c.addProperty("comment", text);
        c.addProperty("createTime", Store.now());
        c.addProperty("publishFirst", !"false".equals(q.param("publishFirst")));
        c.addProperty("appFusionId", q.param("appFusionId"));
        s.comments.add(c);
        JsonObject r = Backend.msg(0, "评论成功");
        r.addProperty("result", Store.str(c, "commentId"));
        return r;
    }

    /** CommentsNew.ResultBean: top-level comments (baseId null) or the replies of baseId. */
    static JsonObject comments(Store s, String articleId, String baseId, String viewer, int page, int limit) {
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (int i = s.comments.size() - 1; i >= 0; i--) {
            JsonObject c = s.comments.get(i);
            boolean level = baseId == null ? Store.str(c, "baseCommentId") == null : baseId.equals(Store.str(c, "baseCommentId"));
            if (String.valueOf(articleId).equals(Store.str(c, "articleId")) && level && Store.visible(c, viewer)) {
                hits.add(c);
            }
        }
        if (baseId != null) {
            java.util.Collections.reverse(hits);
        }
        limit = Math.min(1000, Math.max(1, limit));
        page = Math.max(1, page);
        int from = Math.min((page - 1) * limit, hits.size());
        JsonArray records = new JsonArray();
        for (JsonObject c : hits.subList(from, Math.min(from + limit, hits.size()))) {
            records.add(record(s, c, viewer));
        }
        JsonObject r = new JsonObject();
        r.addProperty("current", page);
        r.addProperty("size", limit);
        r.addProperty("total", hits.size());
        r.addProperty("pages", (hits.size() + limit - 1) / limit);
        r.add("records", records);
        return r;
    }

    /** CommentsNew.ResultBean.RecordsBean with its likes, the viewer's like and the first replies. */
    private static JsonObject record(Store s, JsonObject c, String viewer) {
        JsonObject o = Store.copy(c);
        String id = Store.str(c, "commentId");
        o.remove("publishFirst");
        o.addProperty("likesNum", s.count("DZ", "PL", id));
        o.addProperty("likesFlag", s.did(viewer, "DZ", "PL", id));
        JsonArray subs = new JsonArray();
        int replies = 0;
        for (JsonObject r : s.comments) {
            if (id.equals(Store.str(r, "baseCommentId")) && Store.visible(r, viewer)) {
                replies++;
                if (subs.size() < SUB_PREVIEW) {
                    JsonObject sub = new JsonObject();
                    sub.addProperty("commentId", Store.str(r, "commentId"));
                    sub.addProperty("baseCommentId", id);
                    sub.addProperty("commentUserId", Store.str(r, "commentUserId"));
                    sub.addProperty("comment", Store.str(r, "comment"));
                    sub.addProperty("nickname", Store.str(r, "nickName"));
                    sub.addProperty("replyToUserId", Store.str(r, "replyToUserId"));
                    subs.add(sub);
                }
            }
        }
        o.addProperty("replyNum", replies);
        o.add("subComment", subs);
        return o;
    }

    // ---------------------------------------------------------------- disclosures

    private static Object saveDisclosure(Store s, Backend.Req q) {
        JsonObject u = q.needUser();
        String describe = q.param("breakingDescribe", "").trim();
        String files = q.param("fileUrl", "").trim();
        if (describe.isEmpty() && files.isEmpty()) {
            return Backend.msg(1, "报料内容不能为空");
        }
        JsonObject d = new JsonObject();
        String id = s.newId();
        d.addProperty("id", id);
        d.addProperty("tenantId", q.param("tenantId", "158"));
        d.addProperty("breakingName", q.param("breakingName", describe));
        d.addProperty("breakingType", q.intParam("breakingType", files.isEmpty() ? 0 : 1));
        d.addProperty("breakingDescribe", describe);
        d.addProperty("breakingPeople", q.param("breakingPeople", Store.str(u, "nickname")));
        d.addProperty("breakingPhone", q.param("breakingPhone", Store.str(u, "mobile")));
        d.addProperty("breakingTime", Store.now());
        d.addProperty("auditStatus", 1);
        d.addProperty("newsOrigin", q.param("newsOrigin", "2"));
        d.addProperty("viewQuantity", 0);
        d.addProperty("fileUrl", files);
        d.addProperty("createTime", Store.now());
        d.addProperty("updateTime", Store.now());
        d.addProperty("createUser", Store.str(u, "id"));
        d.addProperty("publicFlag", q.intParam("publicFlag", 1));
        d.addProperty("city", q.param("city", ""));
        JsonArray media = new JsonArray();
        String thumb = q.param("thumbUrl");
        for (String f : files.split(",")) {
            if (f.trim().isEmpty()) {
                continue;
            }
            String lower = f.trim().toLowerCase(Locale.ROOT);
            boolean image = lower.matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)(\\?.*)?$");
            boolean video = lower.matches(".*\\.(mp4|3gp|mov|avi|mkv|m3u8)(\\?.*)?$")
                    || (!image && thumb != null && !thumb.isEmpty());
            JsonObject m = new JsonObject();
            m.addProperty("id", s.newId());
            m.addProperty("relationId", id);
            m.addProperty("dataUrl", f.trim());
            m.addProperty("dataType", video ? 2 : 1);
            if (video) {
                // The app takes an entry with a videoPicture for a video, one without for a photo
                m.addProperty("videoPicture", thumb);
            }
            media.add(m);
        }
        d.add("videoUrl", media);
        JsonArray log = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("operateReply", "已收到您的报料，感谢您的参与");
        first.addProperty("operateTime", Store.now());
        log.add(first);
        d.add("list", log);
        s.disclosures.add(d);
        return Backend.ok(disclosureOut(s, d, Store.str(u, "id")));
    }

    private static boolean typeMatches(JsonObject d, String type) {
        return type == null || type.isEmpty() || type.equals(Store.str(d, "breakingType"));
    }

    private static JsonObject disclosurePage(Store s, List<JsonObject> hits, Backend.Req q, String viewer) {
        int size = Math.min(1000, Math.max(1, q.intParam("pageSize", 10)));
        int no = Math.max(1, q.intParam("pageNo", 1));
        int from = Math.min((no - 1) * size, hits.size());
        JsonArray content = new JsonArray();
        for (JsonObject d : hits.subList(from, Math.min(from + size, hits.size()))) {
            content.add(disclosureOut(s, d, viewer));
        }
        JsonObject p = new JsonObject();
        p.add("content", content);
        p.addProperty("total", hits.size());
        p.addProperty("totalPage", (hits.size() + size - 1) / size);
        return p;
    }

    /** DisclosureBean with the author's name and icon and the viewer's like and follow state. */
    private static JsonObject disclosureOut(Store s, JsonObject d, String viewer) {
        JsonObject o = Store.copy(d);
        JsonObject author = s.user(Store.str(d, "createUser"));
        boolean open = Store.num(d, "publicFlag") == 1;
        o.addProperty("nickname", open && author != null ? Store.str(author, "nickname") : "匿名用户");
        if (open && author != null && author.has("icon")) {
            o.addProperty("icon", Store.str(author, "icon"));
        }
        o.addProperty("dz", s.did(viewer, "DZ", "WZ", Store.str(d, "id")));
        o.addProperty("gz", s.did(viewer, "GZ", "LY", Store.str(d, "newsOrigin")));
        o.addProperty("dzNum", s.count("DZ", "WZ", Store.str(d, "id")));
        return o;
    }
}
