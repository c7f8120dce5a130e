package backend;

/** The back end's endpoints for activities and their types, the newspaper, the convenience list. */
public class ActivityApi {

    static void register(BackendServer server) {
        // handlers for this area go here: server.on("/path.html", req -> ...);
    }
}
