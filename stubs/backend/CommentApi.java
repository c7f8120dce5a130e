package backend;

import backend.BackendServer.Request;
import backend.Store.User;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.currentUser;
import static backend.BackendServer.dataList;
import static backend.BackendServer.fail;
import static backend.BackendServer.html;
import static backend.BackendServer.needLogin;
import static backend.BackendServer.now;
import static backend.BackendServer.ok;

/**
 * The back end's endpoints for comments, praise, favourites, reports, related news, view counts and the
 * business (shop) information, and the one store of comments, praise and favourites that other areas read.
 * An item is named by its sourceType and sourceId (a comment's praise by type "1" and the comment's replyId).
 * Comment, praise, favourite and report need a login. Lists are newest first, a page of PAGE_SIZE after
 * the last id the app sends. Shops, their categories and regions come from seed/shops.json.
 */
public class CommentApi {

    static final int PAGE_SIZE = 10;
    static final String SHOP_URL = "http://api.shop-portal.example/shopDetail.html?id=";

    /** A comment, or a reply to the comment parentId. */
    public static class Comment {
        public int replyId;
        public String sourceId;
        public String sourceType;
        public int userId;
        public boolean anonymous;
        public String content;
        public String place = "";
        public String lng = "";
        public String lat = "";
        /** the replyId of the comment answered, 0 for none */
        public int parentId;
        public String passiveReplyName = "";
        public String passiveReplyId = "";
        public String passiveReplyContent = "";
        public String commentTime;
    }

    /** A praise of an item (type "0") or of a comment (type "1"). */
    public static class Praise {
        public int id;
        public int userId;
        /** the user whose item or comment was praised, 0 when unknown */
        public int ownerId;
        public String type;
        public String sourceId;
        public String sourceType;
        public String title;
        public String praiseTime;
    }

    public static class Favorite {
        public int favoriteId;
        public int userId;
        public String sourceId;
        public String sourceType;
        public String title;
        public String columnsId;
        public String time;
    }

    public static class Report {
        public int userId;
        public String sourceId;
        public String sourceType;
        public String type;
        public String reportCodes;
        public String content;
    }

    static class Shop {
        String id;
        String shopName;
        String shopImg;
        String address;
        String phone;
        String categoryId;
        String regionCode;
        double lat;
        double lng;
        String synopsis;
        String sourceType;
    }

    static class Named {
        String id;
        String name;
    }

    static class ShopSeed {
        List<Named> categories;
        List<Named> regions;
        List<Shop> shops;
    }

    private static final List<Comment> comments = new ArrayList<Comment>();
    private static final List<Praise> praises = new ArrayList<Praise>();
    private static final List<Favorite> favorites = new ArrayList<Favorite>();
    public static final List<Report> reports = new ArrayList<Report>();
    private static int lastId;
    private static final ShopSeed shops = BackendServer.seed("shops", ShopSeed.class);

    static void register(BackendServer server) {
        synchronized (CommentApi.class) {
            comments.clear();
            praises.clear();
            favorites.clear();
            reports.clear();
        }
        server.on("/comments.html", CommentApi::comments);
        server.on("/commentSave.html", CommentApi::commentSave);
        server.on("/doPraise.html", CommentApi::doPraise);
        server.on("/getBusinessDetail.html", CommentApi::businessDetail);
        server.on("/collect.html", CommentApi::collect);
        server.on("/user/collect.html", CommentApi::collect);
        server.on("/isCollected.html", CommentApi::isCollected);
        server.on("/user/isCollected.html", CommentApi::isCollected);
        server.on("/user/commentReport.html", CommentApi::report);
        server.on("/getCorrelation.html", CommentApi::correlation);
        server.on("/addViewCount.html", CommentApi::addViewCount);
        server.on("/user/favorites.html", CommentApi::favorites);
        server.on("/user/removeFavorites.html", CommentApi::removeFavorites);
        server.on("/praises.html", CommentApi::praises);
        server.on("/my/comments.html", CommentApi::myComments);
        server.on("/my/removeComment.html", CommentApi::removeComment);
        server.on("/shopCategory.html", req -> ok(dataList(shops.categories)));
        server.on("/shopRegion.html", req -> ok(dataList(shops.regions)));
        server.on("/shopInfo.html", CommentApi::shopInfo);
        server.on("/shopDetail.html", CommentApi::shopDetail);
    }

    // ---- the store, for other areas too

    /** Keeps the comment, giving it the next replyId (and the current time when it has none). */
    public static synchronized Comment addComment(Comment comment) {
        comment.replyId = ++lastId;
        if (comment.commentTime == null) {
            comment.commentTime = now();
        }
        comments.add(comment);
        countOnNews(comment.sourceType, comment.sourceId, 1, 0);
        return comment;
    }

    /** The comments (replies too) on the item, newest first. */
    public static synchronized List<Comment> comments(String sourceType, String sourceId) {
        List<Comment> found = new ArrayList<Comment>();
        for (Comment c : comments) {
            if (same(c.sourceType, sourceType) && same(c.sourceId, sourceId)) {
                found.add(c);
            }
        }
        found.sort(NEWEST_COMMENT);
        return found;
    }

    /** The user's comments, newest first. */
    public static synchronized List<Comment> commentsBy(int userId) {
        List<Comment> found = new ArrayList<Comment>();
        for (Comment c : comments) {
            if (c.userId == userId) {
                found.add(c);
            }
        }
        found.sort(NEWEST_COMMENT);
        return found;
    }

    /** Replies to the user's comments, newest first. */
    public static synchronized List<Comment> repliesTo(int userId) {
        List<Comment> found = new ArrayList<Comment>();
        for (Comment c : comments) {
            Comment parent = comment(c.parentId);
            if (parent != null && parent.userId == userId && c.userId != userId) {
                found.add(c);
            }
        }
        found.sort(NEWEST_COMMENT);
        return found;
    }

    public static synchronized Comment comment(int replyId) {
        for (Comment c : comments) {
            if (c.replyId == replyId) {
                return c;
            }
        }
        return null;
    }

    public static synchronized int commentCount(String sourceType, String sourceId) {
        return comments(sourceType, sourceId).size();
    }

    /** Praise of the item itself (not of its comments). */
    public static synchronized int praiseCount(String sourceType, String sourceId) {
        int count = 0;
        for (Praise p : praises) {
            if (!"1".equals(p.type) && same(p.sourceType, sourceType) && same(p.sourceId, sourceId)) {
                count++;
            }
        }
        return count;
    }

    public static synchronized boolean isPraised(User user, String sourceType, String sourceId) {
        return user != null && praise(user, "0", sourceType, sourceId) != null;
    }

    public static synchronized boolean isCollected(User user, String sourceType, String sourceId) {
        return user != null && favorite(user, sourceType, sourceId) != null;
    }

    public static synchronized int collectCount(String sourceType, String sourceId) {
        int count = 0;
        for (Favorite f : favorites) {
            if (same(f.sourceType, sourceType) && same(f.sourceId, sourceId)) {
                count++;
            }
        }
        return count;
    }

    /** The user's favourites of every kind, newest first. */
    public static synchronized List<Favorite> favorites(User user) {
        List<Favorite> found = new ArrayList<Favorite>();
        for (Favorite f : favorites) {
            if (f.userId == user.id) {
                found.add(0, f);
            }
        }
        return found;
    }

    /** A comment in the shape of the app's CommentItem (my comments, politics comments). */
    public static synchronized Map<String, Object> commentItem(Comment c) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("replyId", c.replyId);
        item.put("sourceId", c.sourceId);
        item.put("sourceType", c.sourceType);
        item.put("sourceTitle", title(c.sourceType, c.sourceId));
        item.put("userId", c.userId);
        item.put("userName", userName(c));
        item.put("headerImg", headerImg(c));
        item.put("content", c.content);
        item.put("commentTime", c.commentTime);
        item.put("place", c.place);
        item.put("passiveReplyName", c.passiveReplyName);
        item.put("passiveReplyContent", c.passiveReplyContent);
        return item;
    }

    // ---- comments

    private static synchronized Object comments(Request req) {
        User user = currentUser(req);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Comment c : page(comments(req.param("sourceType"), req.param("sourceId")), req.param("lastReplyId"))) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            int praiseCount = 0;
            boolean praised = false;
            for (Praise p : praises) {
                if ("1".equals(p.type) && same(p.sourceId, String.valueOf(c.replyId))) {
                    praiseCount++;
                    praised |= user != null && p.userId == user.id;
                }
            }
            int replyCount = 0;
            for (Comment reply : comments) {
                if (reply.parentId == c.replyId) {
                    replyCount++;
                }
            }
            item.put("replyId", c.replyId);
            item.put("userId", c.userId);
            item.put("userName", userName(c));
            item.put("headerImg", headerImg(c));
            item.put("content", c.content);
            item.put("commentTime", c.commentTime);
            item.put("praiseCount", praiseCount);
            item.put("praise", praiseCount);
            item.put("isPraised", praised ? "1" : "0");
            item.put("replyCount", replyCount);
            item.put("place", c.place);
            item.put("passiveReplyName", c.passiveReplyName);
            item.put("passiveReplyContent", c.passiveReplyContent);
            list.add(item);
        }
        return ok(dataList(list));
    }

    private static synchronized Object commentSave(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        if (req.param("content").isEmpty()) {
            return fail("评论内容不能为空");
        }
        if (req.param("sourceId").isEmpty()) {
            return fail("评论的内容不存在");
        }
        Comment c = new Comment();
        c.sourceId = req.param("sourceId");
        c.sourceType = req.param("sourceType");
        c.userId = user.id;
        c.anonymous = "true".equals(req.param("isAnonymous"));
        c.content = req.param("content");
        c.place = req.param("place");
        c.lng = req.param("lng");
        c.lat = req.param("lat");
        Comment parent = comment(req.intParam("replyId", 0));
        if (parent != null) {
            c.parentId = parent.replyId;
            c.passiveReplyName = req.param("passiveReplyName").isEmpty() ? userName(parent) : req.param("passiveReplyName");
            c.passiveReplyId = String.valueOf(parent.userId);
            c.passiveReplyContent = parent.content;
        }
        addComment(c);
        Map<String, Object> answer = ok(true);
        answer.put("message", "评论成功");
        return answer;
    }

    private static synchronized Object removeComment(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        Comment c = comment(req.intParam("replyId", 0));
        if (c == null) {
            return fail("评论不存在");
        }
        if (c.userId != user.id) {
            return fail("只能删除自己的评论");
        }
        comments.remove(c);
        countOnNews(c.sourceType, c.sourceId, -1, 0);
        return ok();
    }

    /** type 1: comments the user wrote; type 2: replies to the user's comments. */
    private static synchronized Object myComments(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        List<Comment> found = "2".equals(req.param("type")) ? repliesTo(user.id) : commentsBy(user.id);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Comment c : page(found, req.param("lastReplyId"))) {
            list.add(commentItem(c));
        }
        return ok(dataList(list));
    }

    // ---- praise

    private static synchronized Object doPraise(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        String type = "1".equals(req.param("type")) ? "1" : "0";
        String sourceId = req.param("sourceId");
        String sourceType = req.param("sourceType");
        if (sourceId.isEmpty()) {
            return fail("点赞的内容不存在");
        }
        if (praise(user, type, sourceType, sourceId) != null) {
            return fail("您已经赞过了");
        }
        Praise p = new Praise();
        p.id = ++lastId;
        p.userId = user.id;
        p.type = type;
        p.sourceId = sourceId;
        p.sourceType = sourceType;
        p.title = req.param("title");
        p.praiseTime = now();
        if ("1".equals(type)) {
            Comment c = comment(req.intParam("sourceId", 0));
            p.ownerId = c == null ? 0 : c.userId;
        } else {
            p.ownerId = req.intParam("userId", 0);
            countOnNews(sourceType, sourceId, 0, 1);
        }
        praises.add(p);
        return ok(true);
    }

    /** Praise the user's items and comments received, newest first. */
    private static synchronized Object praises(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        List<Praise> found = new ArrayList<Praise>();
        for (Praise p : praises) {
            if (p.ownerId == user.id && p.userId != user.id) {
                found.add(0, p);
            }
        }
        int start = 0;
        String lastIdParam = req.param("lastId");
        if (!lastIdParam.isEmpty()) {
            start = found.size();
            for (int i = 0; i < found.size(); i++) {
                if (String.valueOf(found.get(i).id).equals(lastIdParam)) {
                    start = i + 1;
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Praise p : found.subList(start, Math.min(start + PAGE_SIZE, found.size()))) {
            User praiser = Store.userById(p.userId);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", p.id);
            item.put("nickName", praiser == null ? "" : praiser.nickName);
            item.put("sourceUserImage", praiser == null || praiser.imgUrl == null ? "" : praiser.imgUrl);
            // 评论的赞：来源类型为“评论”
            item.put("sourceType", "1".equals(p.type) ? "3" : p.sourceType);
            item.put("praiseTime", p.praiseTime);
            item.put("content", p.title);
            list.add(item);
        }
        return ok(dataList(list));
    }

    private static synchronized Object businessDetail(Request req) {
        User user = currentUser(req);
        String sourceType = req.param("sourceType");
        String sourceId = req.param("sourceId");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("replyCount", commentCount(sourceType, sourceId));
        data.put("praiseCount", praiseCount(sourceType, sourceId));
        data.put("isPraised", isPraised(user, sourceType, sourceId));
        data.put("isCollected", isCollected(user, sourceType, sourceId));
        return ok(data);
    }

    // ---- favourites

    /** type "0" takes the item out of the favourites, anything else puts it in. */
    private static synchronized Object collect(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        String sourceType = req.param("sourceType");
        String sourceId = req.param("sourceId");
        if (sourceId.isEmpty()) {
            return fail("收藏的内容不存在");
        }
        Favorite f = favorite(user, sourceType, sourceId);
        if ("0".equals(req.param("type"))) {
            favorites.remove(f);
        } else if (f == null) {
            f = new Favorite();
            f.favoriteId = ++lastId;
            f.userId = user.id;
            f.sourceId = sourceId;
            f.sourceType = sourceType;
            f.title = req.param("title");
            f.columnsId = req.param("columnsId");
            f.time = now();
            favorites.add(f);
        }
        return ok(true);
    }

    private static synchronized Object isCollected(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        return ok(isCollected(user, req.param("sourceType"), req.param("sourceId")));
    }

    /** The user's favourites in the shape of a news list; work items (21-24) have their own list. */
    private static synchronized Object favorites(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        List<Favorite> found = new ArrayList<Favorite>();
        for (Favorite f : favorites(user)) {
            if (!isWork(f.sourceType)) {
                found.add(f);
            }
        }
        int start = 0;
        String last = req.param("lastFavoriteId");
        if (!last.isEmpty()) {
            start = found.size();
            for (int i = 0; i < found.size(); i++) {
                if (String.valueOf(found.get(i).favoriteId).equals(last)) {
                    start = i + 1;
                }
            }
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Favorite f : found.subList(start, Math.min(start + PAGE_SIZE, found.size()))) {
            JsonObject item = item(f.sourceType, f.sourceId);
            if (item == null) {
                item = new JsonObject();
                item.addProperty("id", f.sourceId);
                item.addProperty("informationId", f.sourceId);
                item.addProperty("sourceType", f.sourceType);
                item.addProperty("title", f.title);
            }
            item.addProperty("favoriteId", String.valueOf(f.favoriteId));
            list.add(item);
        }
        return ok(dataList(list));
    }

    /** ids: favoriteIds, comma separated. */
    private static synchronized Object removeFavorites(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        List<String> ids = new ArrayList<String>();
        for (String id : req.param("ids").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            return fail("请选择要删除的收藏");
        }
        favorites.removeIf(f -> f.userId == user.id && ids.contains(String.valueOf(f.favoriteId)));
        return ok(true);
    }

    // ---- reports, related news, views

    private static synchronized Object report(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        if (req.param("reportCodes").replace(",", "").isEmpty()) {
            return fail("至少选择一个举报类型才可以提交");
        }
        Report r = new Report();
        r.userId = user.id;
        r.sourceId = req.param("sourceId");
        r.sourceType = req.param("sourceType");
        r.type = req.param("type");
        r.reportCodes = req.param("reportCodes");
        r.content = req.param("content");
        reports.add(r);
        return ok(true);
    }

    /** Other news of the item's column, newest first, at most five. */
    private static Object correlation(Request req) {
        NewsApi.News news = NewsApi.news(req.param("id"));
        List<NewsApi.News> found = new ArrayList<NewsApi.News>();
        if (news != null) {
            for (NewsApi.News other : NewsApi.all()) {
                if (other != news && same(other.columnId, news.columnId)) {
                    found.add(other);
                }
            }
        }
        found.sort((a, b) -> String.valueOf(b.onlineTime).compareTo(String.valueOf(a.onlineTime)));
        return ok(dataList(found.subList(0, Math.min(5, found.size()))));
    }

    private static Object addViewCount(Request req) {
        NewsApi.News news = NewsApi.news(req.param("id"));
        if (news != null) {
            synchronized (NewsApi.class) {
                news.viewCount++;
            }
        }
        return ok();
    }

    // ---- shops

    /** Shops of the region and category, whose name holds shopName, in the order asked (d 距离, c 人气, r 评价). */
    private static synchronized Object shopInfo(Request req) {
        double lat = number(req.param("lat"));
        double lng = number(req.param("lng"));
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Shop shop : shops.shops) {
            if ((!req.param("regionCode").isEmpty() && !req.param("regionCode").equals(shop.regionCode))
                    || (!req.param("shopCategoryId").isEmpty() && !req.param("shopCategoryId").equals(shop.categoryId))
                    || !shop.shopName.contains(req.param("shopName"))) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", shop.id);
            item.put("shopName", shop.shopName);
            item.put("shopImg", shop.shopImg);
            item.put("address", shop.address);
            item.put("phone", shop.phone);
            item.put("categoryName", name(shops.categories, shop.categoryId));
            item.put("regionName", name(shops.regions, shop.regionCode));
            item.put("distance", String.valueOf(Math.round(distance(lat, lng, shop.lat, shop.lng))));
            item.put("collectCount", String.valueOf(collectCount(shop.sourceType, shop.id)));
            item.put("replyCount", String.valueOf(commentCount(shop.sourceType, shop.id)));
            item.put("url", SHOP_URL + shop.id);
            item.put("shareUrl", SHOP_URL + shop.id);
            item.put("synopsis", shop.synopsis);
            item.put("sourceType", shop.sourceType);
            found.add(item);
        }
        String order = req.param("order");
        Comparator<Map<String, Object>> comparator;
        if ("c".equals(order)) {
            comparator = Comparator.comparing((Map<String, Object> m) -> -number((String) m.get("collectCount")));
        } else if ("r".equals(order)) {
            comparator = Comparator.comparing((Map<String, Object> m) -> -number((String) m.get("replyCount")));
        } else {
            comparator = Comparator.comparing((Map<String, Object> m) -> number((String) m.get("distance")));
        }
        found.sort(comparator.thenComparing(m -> (String) m.get("id")));
        int start = 0;
        String lastShopId = req.param("lastShopId");
        if (!lastShopId.isEmpty()) {
            start = found.size();
            for (int i = 0; i < found.size(); i++) {
                if (lastShopId.equals(found.get(i).get("id"))) {
                    start = i + 1;
                }
            }
        }
        return ok(dataList(found.subList(start, Math.min(start + PAGE_SIZE, found.size()))));
    }

    /** The shop's detail page. */
    private static Object shopDetail(Request req) {
        Shop shop = shop(req.param("id"));
        if (shop == null) {
            return html("页面不存在", "<p>页面不存在</p>");
        }
        return html(shop.shopName, "<h1>" + shop.shopName + "</h1><p>" + name(shops.categories, shop.categoryId) + " "
                + name(shops.regions, shop.regionCode) + "</p><p>" + shop.address + "</p><p>" + shop.phone + "</p><p>"
                + shop.synopsis + "</p><p><img src=\"" + shop.shopImg + "\" width=\"100%\"></p>");
    }

    // ---- helpers

    private static final Comparator<Comment> NEWEST_COMMENT = (a, b) -> b.replyId - a.replyId;

    private static Praise praise(User user, String type, String sourceType, String sourceId) {
        for (Praise p : praises) {
            if (p.userId == user.id && p.type.equals(type) && same(p.sourceId, sourceId)
                    && ("1".equals(type) || same(p.sourceType, sourceType))) {
                return p;
            }
        }
        return null;
    }

    private static Favorite favorite(User user, String sourceType, String sourceId) {
        for (Favorite f : favorites) {
            if (f.userId == user.id && same(f.sourceType, sourceType) && same(f.sourceId, sourceId)) {
                return f;
            }
        }
        return null;
    }

    /** The page after the comment lastReplyId: the first when it is empty, none when it is unknown. */
    private static List<Comment> page(List<Comment> found, String lastReplyId) {
        int start = 0;
        if (!lastReplyId.isEmpty()) {
            start = found.size();
            for (int i = 0; i < found.size(); i++) {
                if (String.valueOf(found.get(i).replyId).equals(lastReplyId)) {
                    start = i + 1;
                }
            }
        }
        return new ArrayList<Comment>(found.subList(start, Math.min(start + PAGE_SIZE, found.size())));
    }

    /** A news item or shop in the shape of the app's NewListInfo, or null. */
    private static JsonObject item(String sourceType, String sourceId) {
        if ("1".equals(sourceType)) {
            NewsApi.News news = NewsApi.news(sourceId);
            return news == null ? null : BackendServer.GSON.toJsonTree(news).getAsJsonObject();
        }
        Shop shop = shop(sourceId);
        if (shop == null || !same(shop.sourceType, sourceType)) {
            return null;
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", shop.id);
        item.addProperty("informationId", shop.id);
        item.addProperty("sourceType", shop.sourceType);
        item.addProperty("title", shop.shopName);
        item.addProperty("synopsis", shop.synopsis);
        item.addProperty("images", shop.shopImg);
        item.addProperty("url", SHOP_URL + shop.id);
        item.addProperty("shareUrl", SHOP_URL + shop.id);
        return item;
    }

    private static String title(String sourceType, String sourceId) {
        JsonObject item = item(sourceType, sourceId);
        return item == null || !item.has("title") ? "" : item.get("title").getAsString();
    }

    /** Counts a news item's comments and praise on it, so the news lists show them. */
    private static void countOnNews(String sourceType, String sourceId, int replies, int praise) {
        NewsApi.News news = "1".equals(sourceType) ? NewsApi.news(sourceId) : null;
        if (news != null) {
            synchronized (NewsApi.class) {
                news.replyCount += replies;
                news.priseCount += praise;
            }
        }
    }

    private static String userName(Comment c) {
        User user = Store.userById(c.userId);
        if (c.anonymous || user == null) {
            return "匿名用户";
        }
        return user.nickName == null || user.nickName.isEmpty() ? user.loginName : user.nickName;
    }

    private static String headerImg(Comment c) {
        User user = Store.userById(c.userId);
        return c.anonymous || user == null || user.imgUrl == null ? "" : user.imgUrl;
    }

    private static Shop shop(String id) {
        for (Shop shop : shops.shops) {
            if (shop.id.equals(id)) {
                return shop;
            }
        }
        return null;
    }

    private static String name(List<Named> list, String id) {
        for (Named named : list) {
            if (named.id.equals(id)) {
                return named.name;
            }
        }
        return "";
    }

    private static boolean isWork(String sourceType) {
        return "21".equals(sourceType) || "22".equals(sourceType) || "23".equals(sourceType) || "24".equals(sourceType);
    }

    private static boolean same(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.replace(",", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Metres between two points. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
