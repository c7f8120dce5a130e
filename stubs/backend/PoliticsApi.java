package backend;

/** The back end's endpoints for questions to government (wz), problem reports, basic data types and case pages. */
public class PoliticsApi {

    static void register(BackendServer server) {
        // handlers for this area go here: server.on("/path.html", req -> ...);
    }
}
