package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Upload;
import backend.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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
 * The back end's endpoints for work items (21 重要文件, 22 通知公示, 23 工作会议, 24 邮件): the work index, the four lists
 * (search by title, paging by lastId), a detail with who has read or answered it, receipts, creating mails, meeting and
 * publicity notices (multipart, attachments file0..n), labels, and the work items a user has collected.
 * Seed: seed/work.json (items, labels, receipt options). Receivers are chosen from the address book (ContactsApi's
 * /contacts/list.html), whose people and organisations are read from seed/contacts.json; a contact that is an app user
 * has the user's id as its own. An item with no receivers goes to everyone; otherwise a user sees it when he made it or
 * is among its receivers.
 */
public class WorkApi {

    static final int PAGE_SIZE = 5;

    /** One work item. */
    public static class Item {
        public int id;
        public int sourceType;
        public String title;
        public String description;
        public int creatorId;
        public String onlineTime;
        public int viewCount;
        public int labelId;
        public boolean needReceipt;
        public String meetingTime;
        public String meetingPlace;
        public List<Integer> receivers = new ArrayList<Integer>();
        public List<Attachment> attachments = new ArrayList<Attachment>();
        /** who opened it, and who answered it, in that order */
        public List<Mark> views = new ArrayList<Mark>();
        public List<Mark> receipts = new ArrayList<Mark>();
    }

    public static class Attachment {
        public String name;
        public String url;
        /** seed only: the text of the file, served at url from the first request on */
        public String content;
    }

    public static class Mark {
        public int userId;
        public String receiptId;
        public String content;
        public String time;
    }

    /** A person as work items show him: the stored user's name and head image, the contact's organisation. */
    static class Person {
        String name;
        String avatar;
        String orgnization;
        String topOrgnization;
    }

    static class Label {
        int id;
        String name;
    }

    static class Option {
        String code;
        String value;
    }

    static class Seed {
        List<Item> items = new ArrayList<Item>();
        Map<String, List<Label>> labels = new LinkedHashMap<String, List<Label>>();
        Map<String, List<Option>> receipts = new LinkedHashMap<String, List<Option>>();
    }

    private static Seed data;

    static void register(BackendServer server) {
        synchronized (WorkApi.class) {
            data = null;
        }
        server.on("/work/idx.html", WorkApi::index);
        server.on("/work/wiList.html", req -> list(req, 21));
        server.on("/work/wnList.html", req -> list(req, 22));
        server.on("/work/wmList.html", req -> list(req, 23));
        server.on("/work/weList.html", req -> list(req, 24));
        server.on("/work/detail.html", WorkApi::detail);
        server.on("/work/detail/pl.html", WorkApi::people);
        server.on("/work/receipts.html", WorkApi::receiptOptions);
        server.on("/work/receiptSave.html", WorkApi::receiptSave);
        server.on("/work/wnCreate.html", req -> create(req, 22, "CREATE_NOTE"));
        server.on("/work/wmCreate.html", req -> create(req, 23, "CREATE_MEETING"));
        server.on("/work/weCreate.html", req -> create(req, 24, "CREATE_EMAIL"));
        server.on("/config/lable/getBySourceType.html", WorkApi::labels);
        server.on("/user/favorite/getWorkList.html", WorkApi::collected);
        NewsApi.unreadWork = (user, type) -> {
            try {
                return unread(user, type);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /** The seed, read on the first request (the server is running then, so attachments can be stored). */
    private static synchronized Seed data() throws Exception {
        if (data == null) {
            Seed seed = BackendServer.seed("work", Seed.class);
            for (Item item : seed.items) {
                for (Attachment attachment : item.attachments) {
                    attachment.url = BackendServer.saveFile(attachment.content.getBytes(StandardCharsets.UTF_8), attachment.name);
                    attachment.content = null;
                }
            }
            data = seed;
        }
        return data;
    }

    /** The work items the server keeps, seeded and created (for a run to read). */
    public static synchronized List<Item> items() throws Exception {
        return data().items;
    }

    /** The newest item of each kind the user sees, with how many of that kind he has not opened. */
    private static synchronized Object index(Request req) throws Exception {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        List<Object> latest = new ArrayList<Object>();
        for (int type = 21; type <= 24; type++) {
            Item newest = null;
            for (Item item : data().items) {
                if (item.sourceType == type && visible(item, user) && (newest == null || item.id > newest.id)) {
                    newest = item;
                }
            }
            if (newest != null) {
                Map<String, Object> row = listItem(newest);
                row.put("unReadCount", unread(user, type));
                latest.add(row);
            }
        }
        return ok(dataList(latest));
    }

    /** How many items of the kind the user sees, did not make and has not opened. */
    static synchronized int unread(User user, int type) throws Exception {
        int unread = 0;
        for (Item item : data().items) {
            if (item.sourceType == type && visible(item, user) && item.creatorId != user.id && mark(item.views, user.id) == null) {
                unread++;
            }
        }
        return unread;
    }

    /** One page of a kind, newest first, after the item lastId (the first page when it is empty), titles holding "title". */
    private static synchronized Object list(Request req, int type) throws Exception {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        String title = req.param("title");
        int lastId = req.intParam("lastId", Integer.MAX_VALUE);
        List<Item> found = new ArrayList<Item>();
        for (Item item : data().items) {
            if (item.sourceType == type && item.id < lastId && visible(item, user)
                    && (title.isEmpty() || item.title.contains(title))) {
                found.add(item);
            }
        }
        found.sort((a, b) -> b.id - a.id);
        List<Object> page = new ArrayList<Object>();
        for (Item item : found.subList(0, Math.min(PAGE_SIZE, found.size()))) {
            page.add(listItem(item));
        }
        return ok(dataList(page));
    }

    /** An item as the user opens it; opening counts as a view. */
    private static synchronized Object detail(Request req) throws Exception {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        Item item = find(req);
        if (item == null || !visible(item, user)) {
            return fail("该工作不存在");
        }
        item.viewCount++;
        if (mark(item.views, user.id) == null) {
            item.views.add(newMark(user.id, null, null));
        }
        Person creator = person(item.creatorId);
        Map<String, Object> detail = new LinkedHashMap<String, Object>();
        detail.put("title", item.title);
        detail.put("description", item.description);
        detail.put("creator", creator.name);
        detail.put("creatorId", String.valueOf(item.creatorId));
        detail.put("creatorAvatar", creator.avatar);
        detail.put("creatorOrgnization", creator.orgnization);
        detail.put("priority", label(item.sourceType, item.labelId));
        detail.put("onlineTime", item.onlineTime);
        detail.put("isNeedReceipt", String.valueOf(item.needReceipt && item.creatorId != user.id));
        detail.put("isReceipted", String.valueOf(mark(item.receipts, user.id) != null));
        detail.put("totalUserCount", audience(item).size());
        StringBuilder names = new StringBuilder();
        for (int receiver : item.receivers) {
            names.append(names.length() == 0 ? "" : "、").append(person(receiver).name);
        }
        detail.put("meetimgPeople", names.toString());
        detail.put("meetingTime", item.meetingTime);
        detail.put("meetingPlace", item.meetingPlace);
        List<Object> attachments = new ArrayList<Object>();
        for (Attachment attachment : item.attachments) {
            Map<String, Object> one = new LinkedHashMap<String, Object>();
            one.put("name", attachment.name);
            one.put("url", attachment.url);
            attachments.add(one);
        }
        detail.put("attachments", attachments);
        return ok(detail);
    }

    /**
     * type 1: the people it goes to who have answered it (notices, meetings) or opened it (files, mails), with their
     * answer; type 0: those who have not.
     */
    private static synchronized Object people(Request req) throws Exception {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        Item item = find(req);
        if (item == null || !visible(item, user)) {
            return fail("该工作不存在");
        }
        List<Mark> done = item.sourceType == 22 || item.sourceType == 23 ? item.receipts : item.views;
        List<Integer> audience = audience(item);
        List<Object> rows = new ArrayList<Object>();
        if ("1".equals(req.param("type"))) {
            for (Mark mark : done) {
                if (audience.contains(mark.userId)) {
                    rows.add(personRow(mark.userId, mark.time, mark.content));
                }
            }
        } else {
            for (int one : audience) {
                if (mark(done, one) == null) {
                    rows.add(personRow(one, "", ""));
                }
            }
        }
        return ok(dataList(rows));
    }

    private static synchronized Object receiptOptions(Request req) throws Exception {
        return ofKind(data().receipts, req);
    }

    /** The seeded entries (labels, receipt options) of the request's kind (sourceType), none for another kind. */
    private static Object ofKind(Map<String, ? extends List<?>> seeded, Request req) {
        List<?> entries = seeded.get(req.param("sourceType"));
        return ok(dataList(entries == null ? new ArrayList<Object>() : entries));
    }

    /** Keeps the user's answer (a new one replaces his earlier one). */
    private static synchronized Object receiptSave(Request req) throws Exception {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        Item item = find(req);
        if (item == null || !visible(item, user)) {
            return fail("该工作不存在");
        }
        if (req.param("receiptContent").isEmpty()) {
            return fail("请填写回执内容");
        }
        item.receipts.remove(mark(item.receipts, user.id));
        item.receipts.add(newMark(user.id, req.param("receiptId"), req.param("receiptContent")));
        return ok(true);
    }

    /** A new mail, meeting or publicity notice from the form (title, rps = receivers' ids, des, inr, ilId, mt, mp, file0..n). */
    private static synchronized Object create(Request req, int type, String permission) throws Exception {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        if (!user.permissions.contains(permission)) {
            return fail("没有新建的权限");
        }
        if (req.param("title").isEmpty()) {
            return fail("请输入标题");
        }
        Item item = new Item();
        for (String id : req.param("rps").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            try {
                int receiver = Integer.parseInt(id.trim());
                if (person(receiver).name != null && !item.receivers.contains(receiver)) {
                    item.receivers.add(receiver);
                }
            } catch (NumberFormatException e) {
                return fail("收件人不正确");
            }
        }
        if (item.receivers.isEmpty()) {
            return fail("请选择收件人");
        }
        int last = 0;
        for (Item one : data().items) {
            last = Math.max(last, one.id);
        }
        item.id = last + 1;
        item.sourceType = type;
        item.title = req.param("title");
        item.description = req.param("des");
        item.creatorId = user.id;
        item.onlineTime = now();
        item.labelId = req.intParam("ilId", 0);
        item.needReceipt = "true".equals(req.param("inr"));
        item.meetingTime = req.param("mt");
        item.meetingPlace = req.param("mp");
        for (Upload upload : req.files.values()) {
            Attachment attachment = new Attachment();
            attachment.name = upload.fileName;
            attachment.url = upload.url;
            item.attachments.add(attachment);
        }
        data().items.add(item);
        return ok(true);
    }

    private static synchronized Object labels(Request req) throws Exception {
        return ofKind(data().labels, req);
    }

    /**
     * The work items the user has collected (CommentApi keeps the favourites), of the kind (0: every kind), newest
     * first, after the favourite lastId; a row's id is its favourite's.
     */
    private static synchronized Object collected(Request req) throws Exception {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        int type = req.intParam("sourceType", 0);
        int lastId = req.intParam("lastId", Integer.MAX_VALUE);
        List<Object> page = new ArrayList<Object>();
        for (CommentApi.Favorite favorite : CommentApi.favorites(user)) {
            Item item = find(number(favorite.sourceType), number(favorite.sourceId));
            if (item == null || (type != 0 && item.sourceType != type) || favorite.favoriteId >= lastId || !visible(item, user)) {
                continue;
            }
            Map<String, Object> row = listItem(item);
            row.put("id", String.valueOf(favorite.favoriteId));
            page.add(row);
            if (page.size() == PAGE_SIZE) {
                break;
            }
        }
        return ok(dataList(page));
    }

    // ---- helpers

    private static Item find(Request req) throws Exception {
        return find(req.intParam("sourceType", 0), req.intParam("sourceId", 0));
    }

    private static Item find(int type, int id) throws Exception {
        for (Item item : data().items) {
            if (item.id == id && item.sourceType == type) {
                return item;
            }
        }
        return null;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean visible(Item item, User user) {
        return item.receivers.isEmpty() || item.creatorId == user.id || item.receivers.contains(user.id);
    }

    /** Whom the item asks to read or answer it: its receivers, or everyone but its maker. */
    private static List<Integer> audience(Item item) {
        if (!item.receivers.isEmpty()) {
            return item.receivers;
        }
        List<Integer> everyone = new ArrayList<Integer>();
        for (User user : Store.users()) {
            if (user.id != item.creatorId) {
                everyone.add(user.id);
            }
        }
        return everyone;
    }

    private static Mark mark(List<Mark> marks, int userId) {
        for (Mark mark : marks) {
            if (mark.userId == userId) {
                return mark;
            }
        }
        return null;
    }

    private static Mark newMark(int userId, String receiptId, String content) {
        Mark mark = new Mark();
        mark.userId = userId;
        mark.receiptId = receiptId;
        mark.content = content;
        mark.time = now();
        return mark;
    }

    /** The user or address-book contact with the id (a name of null: nobody). */
    private static Person person(int id) {
        Person person = new Person();
        ContactsApi.Contact contact = null;
        for (ContactsApi.Contact each : ContactsApi.seed.contacts) {
            if (each.id.equals(String.valueOf(id))) {
                contact = each;
            }
        }
        User user = Store.userById(contact == null || contact.userId == 0 ? id : contact.userId);
        if (user != null) {
            person.name = user.nickName;
            person.avatar = user.imgUrl;
        } else if (contact != null) {
            person.name = contact.nickname;
            person.avatar = contact.imgUrl;
        }
        for (ContactsApi.Org org = contact == null ? null : ContactsApi.org(contact.orgId); org != null; org = ContactsApi.org(org.parentId)) {
            if (person.orgnization == null) {
                person.orgnization = org.name;
            }
            person.topOrgnization = org.name;
        }
        return person;
    }

    private static String label(int type, int labelId) throws Exception {
        List<Label> labels = data().labels.get(String.valueOf(type));
        if (labels != null) {
            for (Label label : labels) {
                if (label.id == labelId) {
                    return label.name;
                }
            }
        }
        return null;
    }

    /** An item as a list row (WorkListItem). */
    static Map<String, Object> listItem(Item item) throws Exception {
        Person creator = person(item.creatorId);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", String.valueOf(item.id));
        row.put("sourceId", item.id);
        row.put("sourceType", item.sourceType);
        row.put("title", item.title);
        row.put("creator", creator.name);
        row.put("creatorId", String.valueOf(item.creatorId));
        row.put("creatorAvatar", creator.avatar);
        row.put("creatorOrgnization", creator.orgnization);
        row.put("creatorTopOrgnization", creator.topOrgnization);
        row.put("onlineTime", item.onlineTime);
        row.put("viewCount", item.viewCount);
        row.put("priority", label(item.sourceType, item.labelId));
        return row;
    }

    /** A person in a detail's lists (WorkCommentListItem). */
    private static Map<String, Object> personRow(int id, String time, String answer) throws Exception {
        Person person = person(id);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("avatar", person.avatar);
        row.put("name", person.name);
        row.put("orgnization", person.orgnization);
        row.put("topOrgnization", person.topOrgnization);
        row.put("time", time);
        row.put("rc", answer);
        return row;
    }
}
