/*
 * Keeps readily-shoot posts in a copy-on-write list loaded from the shoot seed when the class
 * loads, and raises lastId to the highest seeded id so that new posts number on from there.
 * shootInfo picks posts by type, sorts them by id descending and pages after lastId. shootInfoSave
 * and uploadImgBatch turn the Base64 text into served files through savePictures, which rejects
 * the whole batch if any entry fails to decode. item builds each list entry from the post, its
 * author in Store and CommentApi's praise and comment counts.
 */
package backend;

import backend.BackendServer.Request;
import backend.Store.User;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static backend.BackendServer.currentUser;
import static backend.BackendServer.dataList;
import static backend.BackendServer.escape;
import static backend.BackendServer.fail;
import static backend.BackendServer.html;
import static backend.BackendServer.needLogin;
import static backend.BackendServer.now;
import static backend.BackendServer.ok;

/**
 * The back end's endpoints for readily-shoot posts: the list (type 1 every published post, 2 the user's own,
 * 3 the one post shootInfoId), saving a post with its pictures and removing one's own, the visit that hands
 * out a session, and the batch picture upload of web pages. Lists are newest first, a page of PAGE_SIZE after
 * the post lastId; an empty first page answers code 999992, which the app reads as "no posts".
 * Pictures come as Base64 text (JPEG), comma separated, and are served back at BackendServer's file URLs.
 * Praise and comment counts are CommentApi's (sourceType "2"). Seed posts: seed/shoot.json.
 */
public class ShootApi {

    static final int PAGE_SIZE = 10;
    /** the sourceType of a post in comments, praise, favourites and reports */
    static final String SOURCE_TYPE = "2";
    static final String PAGE_URL = "http://api.app.example/views/shoot/";

    public static class Post {
        public int id;
        public int userId;
        public String content;
        /** picture URLs, comma separated */
        public String imgs = "";
        /** one description per picture, comma separated */
        public String descs = "";
        public String place = "";
        public String lat = "";
        public String lng = "";
        public String shootType = "0";
        /** "1" published, "2" waiting for review */
        public String status = "1";
        public String createTime;
    }

    private static final List<Post> posts = new CopyOnWriteArrayList<Post>(
            BackendServer.<List<Post>>seed("shoot", new TypeToken<List<Post>>() { }.getType()));
    private static final AtomicInteger lastId = new AtomicInteger();
    private static final Set<String> sessions = ConcurrentHashMap.newKeySet();

    static {
        for (Post p : posts) {
            lastId.set(Math.max(lastId.get(), p.id));
        }
    }

    static void register(BackendServer server) {
        server.on("/userVisit.html", ShootApi::userVisit);
        server.on("/shootInfo.html", ShootApi::shootInfo);
        server.on("/shootInfoSave.html", ShootApi::shootInfoSave);
        server.on("/shootInfoRemove.html", ShootApi::shootInfoRemove);
        server.on("/my/uploadImgBatch.html", ShootApi::uploadImgBatch);
        server.on("/views/shoot/", ShootApi::page);
    }

    /** The post with this id, or null. */
    public static Post post(String id) {
        for (Post p : posts) {
            if (String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** A visit: the session the app sent when it is known, else a new one. */
    private static Object userVisit(Request req) {
        String sessionId = req.param("sessionId");
        if (!sessions.contains(sessionId)) {
            sessionId = UUID.randomUUID().toString().replace("-", "");
            sessions.add(sessionId);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("sessionId", sessionId);
        data.put("phoneCode", req.param("phoneCode"));
        data.put("status", 0);
        return ok(data);
    }

    private static Object shootInfo(Request req) {
        User user = currentUser(req);
        String type = req.param("type");
        List<Post> found = new ArrayList<Post>();
        if ("3".equals(type)) {
            Post p = post(req.param("shootInfoId"));
            if (p == null) {
                return fail("该随手拍已删除");
            }
            found.add(p);
        } else if ("2".equals(type)) {
            if (user == null) {
                return needLogin();
            }
            for (Post p : posts) {
                if (p.userId == user.id) {
                    found.add(p);
                }
            }
        } else {
            for (Post p : posts) {
                if ("1".equals(p.status)) {
                    found.add(p);
                }
            }
        }
        found.sort((a, b) -> b.id - a.id);
        String last = req.param("lastId");
        int start = 0;
        if (!last.isEmpty()) {
            start = found.size();
            for (int i = 0; i < found.size(); i++) {
                if (String.valueOf(found.get(i).id).equals(last)) {
                    start = i + 1;
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Post p : found.subList(start, Math.min(start + PAGE_SIZE, found.size()))) {
            list.add(item(p, user));
        }
        if (list.isEmpty() && last.isEmpty()) {
            Map<String, Object> answer = fail("暂无随手拍");
            answer.put("code", BackendServer.WANT_LOGIN_CODE);
            return answer;
        }
        Map<String, Object> answer = ok(dataList(list));
        if (list.isEmpty()) {
            answer.put("message", "没有更多数据了");
        }
        return answer;
    }

    private static Object shootInfoSave(Request req) throws IOException {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        if (req.param("content").isEmpty()) {
            return fail("请输入要发送的内容");
        }
        List<String> urls = savePictures(req.param("imgs"));
        if (urls == null) {
            return fail("图片上传失败");
        }
        Post p = new Post();
        p.id = lastId.incrementAndGet();
        p.userId = user.id;
        p.content = req.param("content");
        p.imgs = String.join(",", urls);
        p.descs = req.params.containsKey("imgDescs") ? req.params.get("imgDescs") : "";
        p.place = req.param("place");
        p.lat = req.param("lat");
        p.lng = req.param("lng");
        p.shootType = req.param("shootType");
        p.createTime = now();
        posts.add(p);
        Map<String, Object> answer = ok(true);
        answer.put("message", "发布成功");
        return answer;
    }

    private static Object shootInfoRemove(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        Post p = post(req.param("id"));
        if (p == null) {
            return fail("该随手拍已删除");
        }
        if (p.userId != user.id) {
            return fail("只能删除自己的随手拍");
        }
        posts.remove(p);
        return ok(true);
    }

    /** Web pages' pictures: each is kept and answered as {"url": ...}, in order. */
    private static Object uploadImgBatch(Request req) throws IOException {
        List<String> urls = savePictures(req.param("pics"));
        if (urls == null) {
            return fail("图片上传失败");
        }
        if (urls.isEmpty()) {
            return fail("未选择图片");
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String url : urls) {
            Map<String, Object> picture = new LinkedHashMap<String, Object>();
            picture.put("url", url);
            list.add(picture);
        }
        return ok(list);
    }

    /** The share page of /views/shoot/<id>.html: author, text, pictures. */
    private static Object page(Request req) {
        String name = new java.io.File(req.path).getName();
        Post p = post(name.endsWith(".html") ? name.substring(0, name.length() - 5) : name);
        if (p == null) {
            return html("页面不存在", "<p>页面不存在</p>");
        }
        StringBuilder body = new StringBuilder();
        body.append("<p>").append(escape(nickname(p))).append(" ").append(p.createTime).append("</p>");
        body.append("<p>").append(escape(p.content)).append("</p>");
        for (String image : p.imgs.split(",")) {
            if (!image.isEmpty()) {
                body.append("<p><img src=\"").append(image).append("\" width=\"100%\"></p>");
            }
        }
        return html("随手拍", body.toString());
    }

    /** Keeps each Base64 picture as a served file; null when one is not a picture. */
    private static List<String> savePictures(String pictures) throws IOException {
        List<String> urls = new ArrayList<String>();
        for (String text : pictures.split(",")) {
            if (text.trim().isEmpty()) {
                continue;
            }
            byte[] picture;
            try {
                picture = Base64.getMimeDecoder().decode(text.trim());
            } catch (IllegalArgumentException e) {
                return null;
            }
            if (picture.length == 0) {
                return null;
            }
            urls.add(BackendServer.saveFile(picture, "shoot.jpg"));
        }
        return urls;
    }

    /** A post in the shape of the app's NewListItemDataClass.NewListInfo, as the user sees it. */
    private static Map<String, Object> item(Post p, User user) {
        String id = String.valueOf(p.id);
        User author = Store.userById(p.userId);
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("id", id);
        item.put("informationId", id);
        item.put("sourceType", SOURCE_TYPE);
        item.put("title", p.content);
        item.put("synopsis", p.content);
        item.put("content", p.content);
        item.put("imgs", p.imgs);
        item.put("descs", p.descs);
        item.put("userId", String.valueOf(p.userId));
        item.put("nickname", nickname(p));
        item.put("userImg", author == null || author.imgUrl == null ? "" : author.imgUrl);
        item.put("place", p.place);
        item.put("createTime", p.createTime);
        item.put("status", p.status);
        item.put("shootType", p.shootType);
        item.put("priseCount", String.valueOf(CommentApi.praiseCount(SOURCE_TYPE, id)));
        item.put("replyCount", String.valueOf(CommentApi.commentCount(SOURCE_TYPE, id)));
        item.put("isPraised", CommentApi.isPraised(user, SOURCE_TYPE, id) ? "1" : "0");
        item.put("shareUrl", PAGE_URL + id + ".html");
        return item;
    }

    private static String nickname(Post p) {
        User author = Store.userById(p.userId);
        if (author == null) {
            return "";
        }
        return author.nickName == null || author.nickName.isEmpty() ? author.loginName : author.nickName;
    }
}
