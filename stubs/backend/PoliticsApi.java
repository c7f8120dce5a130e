/*
 * Serves the questions-to-government, topic, problem-report, basic-data and case-page endpoints
 * from in-memory lists, which register refills from the politics seed and which are kept only in
 * memory. register must run before any handler. It also adds the seeded comments to CommentApi
 * under SOURCE_TYPE, and myList and myComments later read their counts and replies back from
 * there. New question ids come from lastQuestionId, which starts at the id of the last seeded
 * question, while topics and reports take the list size plus one. The save handlers decode
 * pictures through saveImages before taking the class lock. myList and myComments page newest
 * first, PAGE_SIZE at a time, after the last id the app sent.
 */
package backend;

import backend.BackendServer.Request;
import backend.Store.User;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.currentUser;
import static backend.BackendServer.dataList;
import static backend.BackendServer.fail;
import static backend.BackendServer.needLogin;
import static backend.BackendServer.now;
import static backend.BackendServer.ok;

/**
 * The back end's endpoints for questions to government (wz: ask or change one, the asker details it collects,
 * one's own list, delete, the comments on one's questions), subject topics, problem reports, basic data by type
 * (QUESTIONTYPE: problem categories, REGION: the areas a question belongs to) and the case page.
 * Seed: seed/politics.json (basic data, collected asker details, a sample question of 张三 and a comment on it, the case page).
 * Pictures come as Base64 text, comma-separated, and are kept as served files.
 */
public class PoliticsApi {

    static final int PAGE_SIZE = 10;
    /** the comments' source type of a question (Configs.getSourceType: "4" 问政) */
    static final String SOURCE_TYPE = "4";
    static final String[] TYPES = { "", "建言献策", "投诉举报", "咨询求助", "其他" };

    /** One question to government. */
    public static class Question {
        public long id;
        public int userId;
        public int type;
        public String typeStr;
        public String regionCode;
        public String regionName;
        public String title;
        public String content;
        public List<String> images = new ArrayList<String>();
        public String place;
        public String lat;
        public String lng;
        /** the asker details, by collect item id */
        public Map<String, String> collectValues = new LinkedHashMap<String, String>();
        /** 待审核, 已受理, 已转交, 已回复, 已拒绝 */
        public String status;
        public int viewCount;
        public String createTime;
    }

    /** An asker detail a question collects (wz/add.html). */
    static class CollectItem {
        int id;
        String name;
        int isRequired;
    }

    /** One entry of basic data, as BasicDataByTypeDataClass.DataListUpdateProblem reads it. */
    static class BasicData {
        String id;
        String name;
        String code;
        String typeName;
        String typeCode;
        String sortKey;
    }

    /** A subject topic (topicInfoSave.html). */
    public static class Topic {
        public long id;
        public int userId;
        public String name;
        public String content;
        public List<String> imgs = new ArrayList<String>();
        public List<String> typeIds = new ArrayList<String>();
        public String createTime;
    }

    /** A problem report (jbUpload/saveQuestion.html). */
    public static class Report {
        public long id;
        public int userId;
        public String eventId;
        public String recDesc;
        public String address;
        public String coordX;
        public String coordY;
        public String reporterName;
        public String reporterMobile;
        public List<String> imgs = new ArrayList<String>();
        public String createTime;
    }

    static class SeedComment {
        long questionId;
        int userId;
        String content;
        String commentTime;
    }

    static class Seed {
        List<BasicData> basicData;
        List<CollectItem> collectItems;
        List<Question> questions;
        List<SeedComment> comments;
        JsonObject casePage;
    }

    private static final List<BasicData> basicData = new ArrayList<BasicData>();
    private static final List<CollectItem> collectItems = new ArrayList<CollectItem>();
    private static final List<Question> questions = new ArrayList<Question>();
    private static final List<Topic> topics = new ArrayList<Topic>();
    private static final List<Report> reports = new ArrayList<Report>();
    private static BackendServer.Html casePage;
    private static long lastQuestionId;

    static void register(BackendServer server) {
        Seed seed = BackendServer.seed("politics", new TypeToken<Seed>() { }.getType());
        synchronized (PoliticsApi.class) {
            basicData.clear();
            basicData.addAll(seed.basicData);
            collectItems.clear();
            collectItems.addAll(seed.collectItems);
            questions.clear();
            questions.addAll(seed.questions);
            lastQuestionId = questions.isEmpty() ? 0 : questions.get(questions.size() - 1).id;
            topics.clear();
            reports.clear();
            casePage = BackendServer.html(seed.casePage.get("title").getAsString(), seed.casePage.get("body").getAsString());
        }
        // comments on questions live in the one store of comments (CommentApi, registered before this)
        for (SeedComment seeded : seed.comments) {
            CommentApi.Comment comment = new CommentApi.Comment();
            comment.sourceType = SOURCE_TYPE;
            comment.sourceId = String.valueOf(seeded.questionId);
            comment.userId = seeded.userId;
            comment.content = seeded.content;
            comment.commentTime = seeded.commentTime;
            CommentApi.addComment(comment);
        }
        server.on("/basic/getBasicDataByType.html", PoliticsApi::basicDataByType);
        server.on("/wz/add.html", PoliticsApi::collectItems);
        server.on("/wz/save.html", PoliticsApi::save);
        server.on("/wz/modify/", PoliticsApi::modify);
        server.on("/wz/myList.html", PoliticsApi::myList);
        server.on("/wz/del.html", PoliticsApi::delete);
        server.on("/wz/myComments.html", PoliticsApi::myComments);
        server.on("/topicInfoSave.html", PoliticsApi::saveTopic);
        server.on("/jbUpload/saveQuestion.html", PoliticsApi::saveReport);
        server.on("/views/case/case01.html", req -> casePage);
    }

    public static synchronized List<Question> questions() {
        return new ArrayList<Question>(questions);
    }

    public static synchronized List<Topic> topics() {
        return new ArrayList<Topic>(topics);
    }

    public static synchronized List<Report> reports() {
        return new ArrayList<Report>(reports);
    }

    /** The question with the id, or null. */
    public static synchronized Question question(long id) {
        for (Question question : questions) {
            if (question.id == id) {
                return question;
            }
        }
        return null;
    }

    private static synchronized Object basicDataByType(Request req) {
        List<BasicData> list = new ArrayList<BasicData>();
        for (BasicData data : basicData) {
            if (data.typeCode.equals(req.param("type"))) {
                list.add(data);
            }
        }
        return ok(dataList(list));
    }

    private static synchronized Object collectItems(Request req) {
        if (currentUser(req) == null) {
            return needLogin();
        }
        return ok(new ArrayList<CollectItem>(collectItems));
    }

    private static Object save(Request req) throws Exception {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        int type = req.intParam("type", 0);
        if (type < 1 || type >= TYPES.length) {
            return fail("请您选择事件类型");
        }
        if (req.param("regionCode").isEmpty()) {
            return fail("请您选择所属区域");
        }
        if (req.param("title").isEmpty()) {
            return fail("请您输入标题");
        }
        if (req.param("content").isEmpty()) {
            return fail("请您输入话题描述");
        }
        List<String> images = saveImages(req.param("photos"), "wz.jpg");
        synchronized (PoliticsApi.class) {
            Question question;
            if (req.param("id").isEmpty()) {
                question = new Question();
                question.id = ++lastQuestionId;
                question.userId = user.id;
                question.createTime = now();
                questions.add(question);
            } else {
                question = question(req.intParam("id", 0));
                if (question == null || question.userId != user.id) {
                    return fail("问政不存在");
                }
            }
            question.type = type;
            question.typeStr = TYPES[type];
            question.regionCode = req.param("regionCode");
            question.regionName = req.param("regionName");
            question.title = req.param("title");
            question.content = req.param("content");
            question.images = images;
            question.place = req.param("place");
            question.lat = req.param("lat");
            question.lng = req.param("lng");
            question.collectValues.clear();
            String[] ids = req.param("collectIds").split(",", -1);
            String[] values = req.param("collectValues").split(",", -1);
            for (int i = 0; i < ids.length; i++) {
                if (!ids[i].isEmpty()) {
                    question.collectValues.put(ids[i], i < values.length ? values[i] : "");
                }
            }
            question.status = "待审核";
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("id", question.id);
            Map<String, Object> answer = ok(data);
            answer.put("message", "提交成功，请等待审核");
            return answer;
        }
    }

    /** wz/modify/{id}.html: the question as it is, to change it. */
    private static synchronized Object modify(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        String id = req.path.substring("/wz/modify/".length()).replace(".html", "");
        Question question = question(number(id));
        if (question == null || question.userId != user.id) {
            return fail("问政不存在");
        }
        List<Map<String, Object>> collectInfo = new ArrayList<Map<String, Object>>();
        for (CollectItem item : collectItems) {
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("id", item.id);
            info.put("name", item.name);
            info.put("value", question.collectValues.get(String.valueOf(item.id)));
            collectInfo.add(info);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("questionId", question.id);
        data.put("title", question.title);
        data.put("content", question.content);
        data.put("images", String.join(",", question.images));
        data.put("type", question.type);
        data.put("typeStr", question.typeStr);
        data.put("regionCode", question.regionCode);
        data.put("regionName", question.regionName);
        data.put("collectInfo", collectInfo);
        return ok(data);
    }

    /** One's own questions, newest first, after lastId, those whose title or text holds the query. */
    private static synchronized Object myList(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        long lastId = req.param("lastId").isEmpty() ? Long.MAX_VALUE : req.intParam("lastId", 0);
        String query = req.param("query");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = questions.size() - 1; i >= 0 && list.size() < PAGE_SIZE; i--) {
            Question question = questions.get(i);
            if (question.userId == user.id && question.id < lastId
                    && (question.title.contains(query) || question.content.contains(query))) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("id", question.id);
                item.put("title", question.title);
                item.put("content", question.content);
                item.put("status", question.status);
                item.put("regionName", question.regionName);
                item.put("typeStr", question.typeStr);
                item.put("viewCount", question.viewCount);
                item.put("replyCount", CommentApi.commentCount(SOURCE_TYPE, String.valueOf(question.id)));
                item.put("createTime", question.createTime);
                list.add(item);
            }
        }
        return ok(dataList(list));
    }

    private static synchronized Object delete(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        Question question = question(req.intParam("id", 0));
        if (question == null || question.userId != user.id) {
            return fail("问政不存在");
        }
        questions.remove(question);
        return ok();
    }

    /**
     * Comments on questions: type 1 those the user wrote; type 2 those others wrote on the user's questions
     * or in reply to the user's comments. Newest first, a page after lastReplyId.
     */
    private static Object myComments(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        List<CommentApi.Comment> found = new ArrayList<CommentApi.Comment>();
        if ("2".equals(req.param("type"))) {
            for (Question question : questions()) {
                if (question.userId == user.id) {
                    for (CommentApi.Comment comment : CommentApi.comments(SOURCE_TYPE, String.valueOf(question.id))) {
                        if (comment.userId != user.id) {
                            found.add(comment);
                        }
                    }
                }
            }
            for (CommentApi.Comment reply : CommentApi.repliesTo(user.id)) {
                if (SOURCE_TYPE.equals(reply.sourceType) && !found.contains(reply)) {
                    found.add(reply);
                }
            }
            found.sort((a, b) -> b.replyId - a.replyId);
        } else {
            for (CommentApi.Comment comment : CommentApi.commentsBy(user.id)) {
                if (SOURCE_TYPE.equals(comment.sourceType)) {
                    found.add(comment);
                }
            }
        }
        int start = 0;
        String lastReplyId = req.param("lastReplyId");
        if (!lastReplyId.isEmpty()) {
            start = found.size();
            for (int i = 0; i < found.size(); i++) {
                if (String.valueOf(found.get(i).replyId).equals(lastReplyId)) {
                    start = i + 1;
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (CommentApi.Comment comment : found.subList(start, Math.min(start + PAGE_SIZE, found.size()))) {
            Map<String, Object> item = CommentApi.commentItem(comment);
            Question question = question(number(comment.sourceId));
            item.put("sourceTitle", question == null ? "" : question.title);
            list.add(item);
        }
        return ok(dataList(list));
    }

    private static Object saveTopic(Request req) throws Exception {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        if (req.param("name").isEmpty()) {
            return fail("请您输入标题");
        }
        if (req.param("content").isEmpty()) {
            return fail("请您输入话题描述");
        }
        if (req.param("typeIds").isEmpty()) {
            return fail("请您选择添加分类的标签");
        }
        List<String> imgs = saveImages(req.param("imgs"), "topic.jpg");
        if (imgs.isEmpty()) {
            return fail("请您添加照片");
        }
        synchronized (PoliticsApi.class) {
            Topic topic = new Topic();
            topic.id = topics.size() + 1;
            topic.userId = user.id;
            topic.name = req.param("name");
            topic.content = req.param("content");
            topic.imgs = imgs;
            for (String typeId : req.param("typeIds").split(",")) {
                topic.typeIds.add(typeId.trim());
            }
            topic.createTime = now();
            topics.add(topic);
        }
        Map<String, Object> answer = ok();
        answer.put("message", "发布成功");
        return answer;
    }

    /** A saved report answers code 0 and no message: the app then clears its form. */
    private static Object saveReport(Request req) throws Exception {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        if (req.param("eventId").isEmpty()) {
            return fail("请选择问题分类");
        }
        if (req.param("recDesc").isEmpty()) {
            return fail("请输入问题描述");
        }
        if (req.param("reporterMobile").isEmpty()) {
            return fail("请输入联系方式");
        }
        List<String> imgs = saveImages(req.param("imgs"), "report.jpg");
        synchronized (PoliticsApi.class) {
            Report report = new Report();
            report.id = reports.size() + 1;
            report.userId = user.id;
            report.eventId = req.param("eventId");
            report.recDesc = req.param("recDesc");
            report.address = req.param("address");
            report.coordX = req.param("coordX");
            report.coordY = req.param("coordY");
            report.reporterName = req.param("reporterName");
            report.reporterMobile = req.param("reporterMobile");
            report.imgs = imgs;
            report.createTime = now();
            reports.add(report);
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("code", 0);
            answer.put("data", report.id);
            return answer;
        }
    }

    /** Keeps each comma-separated Base64 picture as a served file; returns their URLs. */
    private static List<String> saveImages(String pictures, String fileName) throws Exception {
        List<String> urls = new ArrayList<String>();
        for (String picture : pictures.split(",")) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(picture.trim());
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (bytes.length > 0) {
                urls.add(BackendServer.saveFile(bytes, fileName));
            }
        }
        return urls;
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
