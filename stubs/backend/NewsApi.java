package backend;

import backend.BackendServer.Request;
import backend.Store.User;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;

import static backend.BackendServer.currentUser;
import static backend.BackendServer.dataList;
import static backend.BackendServer.escape;
import static backend.BackendServer.fail;
import static backend.BackendServer.html;
import static backend.BackendServer.needLogin;
import static backend.BackendServer.ok;

/**
 * The back end's endpoints for columns, news and their pages, search, weather, recommended news.
 * News, the home column's id and the weather come from seed/news.json. A list is newest first
 * (sortNo, then onlineTime), a page of PAGE_SIZE, the next page starting after the item lastId.
 * The home column lists every column's news; the items marked carousel are its banner (推荐).
 * Each item's detail page is served at /views/news/<id>.html, its pictures at /images/<name>.png.
 */
public class NewsApi {

    static final int PAGE_SIZE = 5;
    static final String BASE_URL = "http://api.jiaowei.example";

    /** A news item in the shape of the app's NewListItemDataClass.NewListInfo, with its column. */
    public static class News {
        public String id;
        public String informationId;
        public String columnId;
        public String title;
        public String synopsis;
        /** the page's text, paragraphs split by "\n" */
        public String content;
        /** picture URLs, comma separated */
        public String images;
        public String listViewType;
        public String contextType;
        public String detailViewType;
        public String multipleImgCount;
        public String infoSource;
        public String infoLabel;
        public String onlineDate;
        public String onlineTime;
        public int sortNo;
        public int viewCount;
        public int replyCount;
        public int priseCount;
        public String sourceType = "1";
        public String commentType;
        public boolean carousel;
        public String url;
        public String shareUrl;
    }

    public static class Weather {
        public String conditionIconUrl;
        public String tmpMin;
        public String tmpMax;
    }

    static class Seed {
        String homeColumnId;
        Weather weather;
        List<News> news;
    }

    private static final Seed seed = BackendServer.seed("news", Seed.class);

    static {
        seed.news.addAll(ActivityApi.newspaperNews());
        for (News n : seed.news) {
            n.url = BASE_URL + "/views/news/" + n.id + ".html";
            n.shareUrl = n.url;
        }
    }

    /**
     * The unread count of one kind of the user's work (21 重要文件, 22 通知公示, 23 工作会议, 24 邮件);
     * the work area (WorkApi) puts its own count here when it registers.
     */
    public static BiFunction<User, Integer, Integer> unreadWork = (user, type) -> 0;

    private static File imagesDir;

    static void register(BackendServer server) {
        server.on("/news.html", NewsApi::news);
        server.on("/search.html", NewsApi::search);
        server.on("/getRecommended.html", NewsApi::recommended);
        server.on("/weather.html", req -> ok(seed.weather));
        server.on("/user/urmc.html", NewsApi::unread);
        server.on("/views/news/", NewsApi::page);
        server.on("/images/", NewsApi::image);
    }

    /** The item with this id, or null; other areas count comments, praise and views on it. */
    public static synchronized News news(String id) {
        for (News n : seed.news) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }

    /** Every item it holds, the newspaper's articles too. */
    public static synchronized List<News> all() {
        return new ArrayList<News>(seed.news);
    }

    /** A column's page (the home column: every column's), and the banner when isCarousel is "true". */
    private static synchronized Object news(Request req) {
        String columnId = req.param("columnId");
        List<News> found = new ArrayList<News>();
        List<News> carousels = new ArrayList<News>();
        for (News n : seed.news) {
            if (columnId.equals(seed.homeColumnId) || columnId.equals(n.columnId)) {
                found.add(n);
                if (n.carousel) {
                    carousels.add(n);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("news", page(found, req.param("lastId")));
        if ("true".equals(req.param("isCarousel"))) {
            carousels.sort(NEWEST_FIRST);
            data.put("carousels", carousels);
        }
        return ok(data);
    }

    /** News whose title, synopsis or text holds the keyword. */
    private static synchronized Object search(Request req) {
        String keyword = req.param("keyword");
        if (keyword.isEmpty()) {
            return fail("请输入搜索内容");
        }
        List<News> found = new ArrayList<News>();
        for (News n : seed.news) {
            if (contains(n.title, keyword) || contains(n.synopsis, keyword) || contains(n.content, keyword)) {
                found.add(n);
            }
        }
        return ok(dataList(page(found, req.param("lastId"))));
    }

    private static synchronized Object recommended(Request req) {
        List<News> found = new ArrayList<News>();
        for (News n : seed.news) {
            if (n.carousel) {
                found.add(n);
            }
        }
        found.sort(NEWEST_FIRST);
        return ok(dataList(found));
    }

    /** The user's unread work of each kind that has any (code: the kind, value: the count). */
    private static Object unread(Request req) {
        User user = currentUser(req);
        if (user == null) {
            return needLogin();
        }
        List<Object> list = new ArrayList<Object>();
        for (int type = 21; type <= 24; type++) {
            int count = unreadWork.apply(user, type);
            if (count > 0) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("code", String.valueOf(type));
                item.put("value", String.valueOf(count));
                list.add(item);
            }
        }
        return ok(dataList(list));
    }

    /** The detail page of /views/news/<id>.html: title, source and date, text, pictures. */
    private static synchronized Object page(Request req) {
        String name = new File(req.path).getName();
        News n = news(name.endsWith(".html") ? name.substring(0, name.length() - 5) : name);
        if (n == null) {
            return html("页面不存在", "<p>页面不存在</p>");
        }
        StringBuilder body = new StringBuilder();
        body.append("<h1>").append(escape(n.title)).append("</h1>");
        body.append("<p>").append(escape(n.infoSource)).append(" ").append(escape(n.onlineDate)).append("</p>");
        for (String paragraph : String.valueOf(n.content).split("\n")) {
            body.append("<p>").append(escape(paragraph)).append("</p>");
        }
        if (n.images != null && !n.images.isEmpty()) {
            for (String image : n.images.split(",")) {
                body.append("<p><img src=\"").append(image).append("\" width=\"100%\"></p>");
            }
        }
        return html(escape(n.title), body.toString());
    }

    /** A plain picture for /images/<name>.png, its colour taken from the name. */
    private static synchronized Object image(Request req) throws IOException {
        if (imagesDir == null) {
            imagesDir = Files.createTempDirectory("news-images").toFile();
        }
        String name = new File(req.path).getName().replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(imagesDir, name.endsWith(".png") ? name : name + ".png");
        if (!file.isFile()) {
            BufferedImage picture = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
            for (int x = 0; x < picture.getWidth(); x++) {
                for (int y = 0; y < picture.getHeight(); y++) {
                    picture.setRGB(x, y, rgb);
                }
            }
            ImageIO.write(picture, "png", file);
        }
        return file;
    }

    private static final Comparator<News> NEWEST_FIRST = (a, b) -> a.sortNo != b.sortNo
            ? b.sortNo - a.sortNo : b.onlineTime.compareTo(a.onlineTime);

    /** Newest first, the page after the item lastId: the first page when lastId is empty, none when it is unknown. */
    private static List<News> page(List<News> found, String lastId) {
        found.sort(NEWEST_FIRST);
        int start = 0;
        if (!lastId.isEmpty()) {
            start = found.size();
            for (int i = 0; i < found.size(); i++) {
                if (found.get(i).id.equals(lastId)) {
                    start = i + 1;
                }
            }
        }
        return new ArrayList<News>(found.subList(start, Math.min(start + PAGE_SIZE, found.size())));
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }
}
