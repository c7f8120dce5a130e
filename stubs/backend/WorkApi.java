package backend;

/** The back end's endpoints for work items, receipts, mails, meeting and publicity notices, labels. */
public class WorkApi {

    static void register(BackendServer server) {
        // handlers for this area go here: server.on("/path.html", req -> ...);
    }
}
