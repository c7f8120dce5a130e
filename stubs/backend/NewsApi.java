package backend;

/** The back end's endpoints for columns, news and their pages, search, weather, recommended news. */
public class NewsApi {

    static void register(BackendServer server) {
        // handlers for this area go here: server.on("/path.html", req -> ...);
    }
}
