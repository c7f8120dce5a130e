package backend;

import backend.BackendServer.Request;
import backend.Store.User;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.BackendServer.currentUser;
import static backend.BackendServer.dataList;
import static backend.BackendServer.fail;
import static backend.BackendServer.needLogin;
import static backend.BackendServer.ok;

/**
 * The back end's endpoints for organisations and contacts. Organisations and their people come from
 * seed/contacts.json; a contact that is an app user (userId, with the user's id as its own) shows that
 * user's stored data, so the changes the user makes (head image, e-mail, phone, QQ, WeChat) show here.
 * The lists need no login; one's own card (detail without userId) does.
 */
public class ContactsApi {

    static class Org {
        String id;
        String code;
        String name;
        String parentId;
    }

    static class Contact {
        String id;
        String orgId;
        int userId;
        String nickname;
        String imgUrl;
        int gender;
        String positionName;
        String mobile;
        String fixedTelephone;
        String email;
        String qqCode;
        String weixinCode;
    }

    static class Seed {
        List<Org> orgs;
        List<Contact> contacts;
    }

    static final Seed seed = BackendServer.seed("contacts", Seed.class);

    static void register(BackendServer server) {
        server.on("/contacts/org/first.html", ContactsApi::firstOrgs);
        server.on("/contacts/orgs.html", ContactsApi::orgs);
        server.on("/contacts/list.html", ContactsApi::list);
        server.on("/contacts/detail.html", ContactsApi::detail);
    }

    /** The top organisations (ContactFristItem: all values strings). */
    private static Object firstOrgs(Request req) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Org org : seed.orgs) {
            if (!org.parentId.isEmpty()) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", org.id);
            item.put("name", org.name);
            item.put("code", org.code);
            item.put("parentId", "");
            item.put("parentCode", "");
            item.put("allUserNum", String.valueOf(countPeople(org)));
            item.put("isUser", "0");
            item.put("isHasSubOrg", subOrgs(org).isEmpty() ? "0" : "1");
            list.add(item);
        }
        return ok(dataList(list));
    }

    /** Every organisation with its own people (OrgItem: name, contantsList of ContactsItem). */
    private static Object orgs(Request req) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Org org : seed.orgs) {
            List<Map<String, Object>> people = new ArrayList<Map<String, Object>>();
            for (Contact c : seed.contacts) {
                if (org.id.equals(c.orgId)) {
                    people.add(item(current(c)));
                }
            }
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", org.id);
            item.put("name", org.name);
            item.put("contantsList", people);
            list.add(item);
        }
        return ok(dataList(list));
    }

    /** Everyone, in groups by the first letter of the name's pinyin, "#" last (Contacts: nicknamePy, contantsList). */
    private static Object list(Request req) {
        Map<String, List<Map<String, Object>>> groups = new TreeMap<String, List<Map<String, Object>>>(
                (a, b) -> a.equals(b) ? 0 : a.equals("#") ? 1 : b.equals("#") ? -1 : a.compareTo(b));
        for (Contact c : seed.contacts) {
            Contact now = current(c);
            groups.computeIfAbsent(initial(now.nickname), k -> new ArrayList<Map<String, Object>>()).add(item(now));
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("nicknamePy", group.getKey());
            item.put("contantsList", group.getValue());
            list.add(item);
        }
        return ok(dataList(list));
    }

    /** A contact's card by userId (the contact's id), or without it one's own (Back_ContactsDetail). */
    private static Object detail(Request req) {
        String id = req.param("userId");
        Contact c = null;
        if (id.isEmpty()) {
            User user = currentUser(req);
            if (user == null) {
                return needLogin();
            }
            for (Contact each : seed.contacts) {
                if (each.userId == user.id) {
                    c = each;
                }
            }
            if (c == null) {
                c = new Contact();
                c.id = String.valueOf(user.id);
                c.userId = user.id;
            }
        } else {
            for (Contact each : seed.contacts) {
                if (id.equals(each.id)) {
                    c = each;
                }
            }
            if (c == null) {
                return fail("该联系人不存在");
            }
        }
        c = current(c);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("nickname", c.nickname);
        data.put("imgUrl", c.imgUrl);
        data.put("mobile", c.mobile);
        data.put("positionName", c.positionName);
        data.put("qqCode", c.qqCode);
        data.put("weixinCode", c.weixinCode);
        data.put("email", c.email);
        data.put("gender", c.gender);
        data.put("fixedTelephone", c.fixedTelephone);
        // the organisation's path from the top: first, second and third level
        List<String> path = new ArrayList<String>();
        for (Org org = org(c.orgId); org != null; org = org(org.parentId)) {
            path.add(0, org.name);
        }
        data.put("sysOrgNameFirst", path.size() > 0 ? path.get(0) : "");
        data.put("sysOrgNameSecond", path.size() > 1 ? path.get(1) : "");
        data.put("sysOrgNameThird", path.size() > 2 ? path.get(2) : "");
        return ok(data);
    }

    /** The contact as it stands now: an app user's contact carries the stored user's data. */
    private static Contact current(Contact c) {
        User user = c.userId == 0 ? null : Store.userById(c.userId);
        if (user == null) {
            return c;
        }
        Contact now = new Contact();
        now.id = c.id;
        now.orgId = c.orgId;
        now.userId = c.userId;
        now.nickname = user.nickName;
        now.imgUrl = user.imgUrl;
        now.gender = user.gender;
        now.positionName = user.positionName;
        now.mobile = user.mobile;
        now.fixedTelephone = user.fixedTelephone;
        now.email = user.email;
        now.qqCode = user.qqCode;
        now.weixinCode = user.weixinCode;
        return now;
    }

    /** A list entry (ContactsItem). */
    private static Map<String, Object> item(Contact c) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("id", c.id);
        item.put("imgUrl", c.imgUrl);
        item.put("nickname", c.nickname);
        item.put("phone", c.mobile);
        return item;
    }

    static Org org(String id) {
        for (Org org : seed.orgs) {
            if (org.id.equals(id)) {
                return org;
            }
        }
        return null;
    }

    private static List<Org> subOrgs(Org parent) {
        List<Org> subs = new ArrayList<Org>();
        for (Org org : seed.orgs) {
            if (org.parentId.equals(parent.id)) {
                subs.add(org);
            }
        }
        return subs;
    }

    /** The people of the organisation and of all its sub-organisations. */
    private static int countPeople(Org org) {
        int count = 0;
        for (Contact c : seed.contacts) {
            if (org.id.equals(c.orgId)) {
                count++;
            }
        }
        for (Org sub : subOrgs(org)) {
            count += countPeople(sub);
        }
        return count;
    }

    /** GB2312 codes where the first-level hanzi (ordered by pinyin) of each initial start. */
    private static final int[] GB_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    private static final String GB_INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** The first letter of the name's pinyin (or of the name itself), "#" when there is none. */
    static String initial(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        String first = name.substring(0, 1);
        if (first.matches("[A-Za-z]")) {
            return first.toUpperCase();
        }
        byte[] gb = first.getBytes(Charset.forName("GB2312"));
        if (gb.length == 2) {
            int code = (gb[0] & 0xff) << 8 | (gb[1] & 0xff);
            for (int i = 0; i < GB_INITIALS.length(); i++) {
                if (code >= GB_STARTS[i] && code < GB_STARTS[i + 1]) {
                    return GB_INITIALS.substring(i, i + 1);
                }
            }
        }
        return "#";
    }
}
