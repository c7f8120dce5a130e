package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's back-end servers (every host under .example and the fixed upload IP).
 * One port on 127.0.0.1 is both an HTTP proxy (absolute-form requests) and a CONNECT tunnel whose
 * TLS it ends with the self-signed key in backend.p12; each request is handed, by path alone (host
 * ignored, doubled slashes folded), to the handler an area registrar put on that path.
 */
public class BackendServer {

    /** Same value as Configs.WANT_LOGIN_CODE: the answer code for "log in first". */
    public static final int WANT_LOGIN_CODE = 999992;
    /** Uploaded files are served back under this address (plain http, through the same proxy). */
    public static final String FILES_URL = "http://files.backend.example/files/";
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The request lines of calls to the app's .html paths that came in plain http, not through a TLS tunnel. */
    public static final List<String> CLEARTEXT_CALLS = Collections.synchronizedList(new ArrayList<String>());

    /** A handler answers with a bean or map (sent as JSON), an {@link Html} page or a {@link File}. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** One request: its path and every parameter (query, form or multipart) in one map. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The trimmed value, "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public Upload file(String name) {
            return files.get(name);
        }
    }

    /** An uploaded file, kept under the server's temp dir and served back at {@code url}. */
    public static class Upload {
        public final String fileName;
        public final File file;
        public final String url;

        Upload(String fileName, File file) {
            this.fileName = fileName;
            this.file = file;
            this.url = FILES_URL + file.getName();
        }
    }

    /** An HTML page answer. */
    public static class Html {
        public final String text;

        Html(String text) {
            this.text = text;
        }
    }

    private static BackendServer running;
    private static int runningPort;

    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;
    private ServerSocket front;
    private SSLContext ssl;
    private File filesDir;
    private final AtomicInteger fileCount = new AtomicInteger();

    /** Puts a handler on a path; a path ending in "/" (other than "/") takes every path under it. */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts the server on the port (0 = a free one) and returns the port; a second call returns the running one. */
    public static synchronized int start(int port) {
        if (running != null) {
            return runningPort;
        }
        try {
            BackendServer server = new BackendServer();
            server.filesDir = Files.createTempDirectory("backend-files").toFile();
            server.on("/files/", req -> new File(server.filesDir, new File(req.path).getName()));
            UserApi.register(server);
            NewsApi.register(server);
            CommentApi.register(server);
            ShootApi.register(server);
            PoliticsApi.register(server);
            WorkApi.register(server);
            ContactsApi.register(server);
            ActivityApi.register(server);
            server.ssl = tls();
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.http.createContext("/", server::dispatch);
            server.http.setExecutor(server.pool);
            server.http.start();
            server.front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            server.pool.execute(server::accept);
            running = server;
            runningPort = server.front.getLocalPort();
            return runningPort;
        } catch (Exception e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    public static synchronized void stop() {
        if (running == null) {
            return;
        }
        running.http.stop(0);
        try {
            running.front.close();
        } catch (IOException ignored) {
        }
        running.pool.shutdownNow();
        running = null;
    }

    /** Sends this JVM's http and https connections (HttpURLConnection, xUtils) through the server on the port. */
    public static void pointJvmAt(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        // only the loopback goes direct: every app host, the fixed IP too, goes to the server
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend listening on 127.0.0.1:" + port
                + " (run a JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + port + ")");
        Thread.currentThread().join();
    }

    // ---- answers

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("code", 0);
        answer.put("message", "成功");
        answer.put("data", data);
        return answer;
    }

    public static Map<String, Object> ok() {
        return ok(null);
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("code", 1);
        answer.put("message", message);
        return answer;
    }

    public static Map<String, Object> needLogin() {
        Map<String, Object> answer = fail("请先登录");
        answer.put("code", WANT_LOGIN_CODE);
        return answer;
    }

    /** The data of an answer that is a list. */
    public static Map<String, Object> dataList(List<?> list) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("dataList", list);
        return data;
    }

    /** The time as the app shows it. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** Text made safe to stand in a page. */
    public static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static Html html(String title, String body) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>");
    }

    /** The user whose token the request carries, or null. */
    public static Store.User currentUser(Request req) {
        return Store.userByToken(req.param("token"));
    }

    /** Keeps the bytes as a served file and returns its URL. */
    public static String saveFile(byte[] bytes, String fileName) throws IOException {
        return running.store(bytes, fileName).url;
    }

    /** Reads seed/<area>.json from the class path. */
    public static JsonElement seed(String area) {
        InputStream in = BackendServer.class.getResourceAsStream("seed/" + area + ".json");
        if (in == null) {
            throw new IllegalStateException("no seed/" + area + ".json on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> T seed(String area, Type type) {
        return GSON.fromJson(seed(area), type);
    }

    // ---- the internal HTTP server: parse, route, answer

    private void dispatch(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            Request req = parse(ex);
            Handler handler = route(req.path);
            if (handler == null) {
                System.err.println("backend: no handler for " + req.path);
                status = 404;
                answer = fail("no handler for " + req.path);
            } else {
                answer = handler.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = fail(String.valueOf(e));
        }
        byte[] bytes;
        String type;
        if (answer instanceof Html) {
            bytes = ((Html) answer).text.getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (answer instanceof File) {
            File file = (File) answer;
            if (file.isFile()) {
                bytes = Files.readAllBytes(file.toPath());
                type = URLConnection.guessContentTypeFromName(file.getName());
            } else {
                status = 404;
                bytes = new byte[0];
                type = null;
            }
        } else {
            bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Handler route(String path) {
        Handler handler = routes.get(path);
        String best = "";
        for (String key : routes.keySet()) {
            if (key.length() > Math.max(1, best.length()) && key.endsWith("/") && path.startsWith(key)) {
                best = key;
            }
        }
        return handler != null ? handler : routes.get(best);
    }

    private Request parse(HttpExchange ex) throws IOException {
        Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath());
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (m.find()) {
                parseMultipart(body, m.group(1), req);
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!name.isEmpty()) {
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary, Request req) throws IOException {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || body[start] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name != null && fileName == null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            } else if (name != null) {
                req.files.put(name, store(content, fileName));
            }
            pos = end + 2;
        }
    }

    private static String attribute(String head, String name) {
        Matcher m = Pattern.compile(";\\s*" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private Upload store(byte[] bytes, String fileName) throws IOException {
        String safe = new File(fileName).getName().replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(filesDir, fileCount.incrementAndGet() + "-" + safe);
        Files.write(file.toPath(), bytes);
        return new Upload(fileName, file);
    }

    // ---- the front port: proxy requests and CONNECT tunnels, one request per connection

    private static SSLContext tls() throws Exception {
        char[] password = "backend".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = BackendServer.class.getResourceAsStream("backend.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> serve(client));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket client) {
        Socket socket = client;
        try {
            String head = readHead(socket.getInputStream());
            if (head != null && head.startsWith("CONNECT ")) {
                socket.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                socket.getOutputStream().flush();
                socket = ssl.getSocketFactory().createSocket(socket, null, true);
                head = readHead(socket.getInputStream());
            } else if (head != null && head.split("[ ?]")[1].endsWith(".html")) {
                CLEARTEXT_CALLS.add(head.substring(0, head.indexOf('\r')));
            }
            if (head == null) {
                return;
            }
            try (Socket inner = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
                OutputStream toInner = inner.getOutputStream();
                toInner.write(rewrite(head).getBytes(StandardCharsets.ISO_8859_1));
                toInner.flush();
                InputStream fromClient = socket.getInputStream();
                pool.execute(() -> pipe(fromClient, toInner));
                pipe(inner.getInputStream(), socket.getOutputStream());
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads the request line and headers, up to the blank line, without reading past it. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last4 = 0;
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            last4 = (last4 << 8) | b;
            if (last4 == 0x0d0a0d0a) {
                return head.toString(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /** Makes the target a plain path (no scheme or host, doubled slashes folded) and asks the server to close after answering. */
    static String rewrite(String head) {
        String[] lines = head.split("\r\n");
        String method = lines[0].substring(0, lines[0].indexOf(' '));
        String version = lines[0].substring(lines[0].lastIndexOf(' ') + 1);
        String target = lines[0].substring(method.length() + 1, lines[0].length() - version.length() - 1);
        int scheme = target.indexOf("://");
        if (scheme > 0) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int query = target.indexOf('?');
        String path = query < 0 ? target : target.substring(0, query);
        target = path.replaceAll("/{2,}", "/") + (query < 0 ? "" : target.substring(query));
        StringBuilder out = new StringBuilder(method).append(' ');
        for (char c : target.toCharArray()) {
            if (c > 126 || c <= 32 || "\"<>\\^`{|}".indexOf(c) >= 0) {
                out.append(String.format("%%%02X", (int) c));
            } else {
                out.append(c);
            }
        }
        out.append(' ').append(version).append("\r\n");
        for (int i = 1; i < lines.length; i++) {
            String lower = lines[i].toLowerCase();
            if (!lower.startsWith("connection:") && !lower.startsWith("proxy-connection:") && !lower.startsWith("keep-alive:")) {
                out.append(lines[i]).append("\r\n");
            }
        }
        return out.append("Connection: close\r\n\r\n").toString();
    }

    private static void pipe(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        }
    }
}
