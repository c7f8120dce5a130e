package backend;

/** The back end's endpoints for comments, praise, favourites, reports, related news and the business (shop) information. */
public class CommentApi {

    static void register(BackendServer server) {
        // handlers for this area go here: server.on("/path.html", req -> ...);
    }
}
