package backend;

/** The back end's endpoints for organisations and contacts. */
public class ContactsApi {

    static void register(BackendServer server) {
        // handlers for this area go here: server.on("/path.html", req -> ...);
    }
}
