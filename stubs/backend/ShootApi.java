package backend;

/** The back end's endpoints for readily-shoot posts, their comments, praise, reports and removal, visits. */
public class ShootApi {

    static void register(BackendServer server) {
        // handlers for this area go here: server.on("/path.html", req -> ...);
    }
}
