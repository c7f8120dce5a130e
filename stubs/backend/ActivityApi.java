package backend;

import backend.BackendServer.Request;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.dataList;
import static backend.BackendServer.escape;
import static backend.BackendServer.html;
import static backend.BackendServer.ok;

/**
 * The back end's endpoints for activities and their types, the newspaper, the convenience list,
 * all seeded from seed/activity.json. An activity is overdue once its end date has passed; the list
 * is narrowed by rangeType ("" all, "0" overdue, "1" not overdue) and showType (a type code, "" all),
 * ordered by sortNo then start time (latest first), a page of PAGE_SIZE after the item lastId.
 * The newspaper's articles are news of its column, served by NewsApi's /news.html (see newspaperNews).
 */
public class ActivityApi {

    static final int PAGE_SIZE = 5;
    /** The sourceType activities are commented, praised and collected under. */
    static final int SOURCE_TYPE = 7;

    static class Type {
        String code;
        String name;
    }

    static class Activity {
        int id;
        String title;
        String synopsis;
        /** the detail page's text, paragraphs split by "\n" */
        String content;
        String imageUrl;
        boolean recommended;
        /** yyyy-MM-dd */
        String startDate;
        /** yyyy-MM-dd */
        String endDate;
        String showType;
        int sortNo;
    }

    static class Newspaper {
        String columnId;
        List<NewsApi.News> news;
    }

    static class Convenience {
        int id;
        String typeName;
        String typeSortNo;
        String name;
        String iconMinUrl;
        String iconMaxUrl;
        String linkUrl;
    }

    static class Seed {
        List<Type> types;
        List<Activity> activities;
        Newspaper newspaper;
        List<Convenience> convenience;
    }

    private static final Seed seed = BackendServer.seed("activity", Seed.class);

    static {
        for (Convenience c : seed.convenience) {
            c.linkUrl = NewsApi.BASE_URL + "/views/convenience/" + c.id + ".html";
        }
        for (NewsApi.News n : seed.newspaper.news) {
            n.columnId = seed.newspaper.columnId;
            n.url = NewsApi.BASE_URL + "/views/news/" + n.id + ".html";
            n.shareUrl = n.url;
        }
    }

    static void register(BackendServer server) {
        server.on("/actTypes.html", req -> ok(dataList(typeList())));
        server.on("/actList.html", ActivityApi::actList);
        server.on("/views/act/", ActivityApi::actPage);
        server.on("/convenience.html", ActivityApi::convenience);
        server.on("/views/convenience/", ActivityApi::conveniencePage);
    }

    /** The newspaper's articles, news items of its column: NewsApi adds them to the news it serves. */
    public static List<NewsApi.News> newspaperNews() {
        return seed.newspaper.news;
    }

    /** Each type as a one-entry map, code to name. */
    private static List<Map<String, String>> typeList() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Type t : seed.types) {
            Map<String, String> item = new LinkedHashMap<String, String>();
            item.put(t.code, t.name);
            list.add(item);
        }
        return list;
    }

    private static Object actList(Request req) {
        String rangeType = req.param("rangeType");
        String showType = req.param("showType");
        List<Activity> found = new ArrayList<Activity>();
        for (Activity a : seed.activities) {
            boolean overdue = overdue(a);
            if (("0".equals(rangeType) && !overdue) || ("1".equals(rangeType) && overdue)) {
                continue;
            }
            if (!showType.isEmpty() && !showType.equals(a.showType)) {
                continue;
            }
            found.add(a);
        }
        found.sort(LATEST_FIRST);
        int start = 0;
        String lastId = req.param("lastId");
        if (!lastId.isEmpty()) {
            start = found.size();
            for (int i = 0; i < found.size(); i++) {
                if (String.valueOf(found.get(i).id).equals(lastId)) {
                    start = i + 1;
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Activity a : found.subList(start, Math.min(start + PAGE_SIZE, found.size()))) {
            list.add(item(a));
        }
        return ok(dataList(list));
    }

    /** An activity in the shape of the app's ActListItem. */
    private static Map<String, Object> item(Activity a) {
        String url = NewsApi.BASE_URL + "/views/act/" + a.id + ".html";
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("id", a.id);
        item.put("title", a.title);
        item.put("synopsis", a.synopsis);
        item.put("imageUrl", a.imageUrl);
        item.put("recommendImageUrl", a.recommended ? NewsApi.BASE_URL + "/images/act-recommend.png" : "");
        item.put("startTime", a.startDate.replace("-", "."));
        item.put("endTime", a.endDate);
        item.put("overdue", overdue(a));
        item.put("showType", a.showType);
        item.put("showTypeStr", typeName(a.showType));
        item.put("sortNo", a.sortNo);
        item.put("url", url);
        item.put("shareUrl", url);
        item.put("sourceType", SOURCE_TYPE);
        item.put("detailViewType", 2);
        return item;
    }

    /** The detail page of /views/act/<id>.html: title, time, text. */
    private static Object actPage(Request req) {
        String id = pageId(req);
        for (Activity a : seed.activities) {
            if (String.valueOf(a.id).equals(id)) {
                StringBuilder body = new StringBuilder();
                body.append("<h1>").append(escape(a.title)).append("</h1>");
                body.append("<p>活动时间：").append(a.startDate).append(" 至 ").append(a.endDate).append("</p>");
                for (String paragraph : String.valueOf(a.content).split("\n")) {
                    body.append("<p>").append(escape(paragraph)).append("</p>");
                }
                return html(escape(a.title), body.toString());
            }
        }
        return html("页面不存在", "<p>页面不存在</p>");
    }

    /** Every service, ordered by its type's sortNo; each carries its type. */
    private static Object convenience(Request req) {
        List<Convenience> list = new ArrayList<Convenience>(seed.convenience);
        list.sort(Comparator.comparing(c -> c.typeSortNo));
        Map<String, Object> answer = ok(dataList(list));
        answer.put("sessionId", req.param("sessionId"));
        return answer;
    }

    /** A service's page of /views/convenience/<id>.html. */
    private static Object conveniencePage(Request req) {
        String id = pageId(req);
        for (Convenience c : seed.convenience) {
            if (String.valueOf(c.id).equals(id)) {
                return html(escape(c.name), "<h1>" + escape(c.name) + "</h1>");
            }
        }
        return html("页面不存在", "<p>页面不存在</p>");
    }

    private static boolean overdue(Activity a) {
        return LocalDate.parse(a.endDate).isBefore(LocalDate.now());
    }

    private static String typeName(String code) {
        for (Type t : seed.types) {
            if (t.code.equals(code)) {
                return t.name;
            }
        }
        return "";
    }

    private static final Comparator<Activity> LATEST_FIRST = (a, b) -> a.sortNo != b.sortNo
            ? b.sortNo - a.sortNo : b.startDate.compareTo(a.startDate);

    private static String pageId(Request req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        return name.endsWith(".html") ? name.substring(0, name.length() - 5) : name;
    }
}
