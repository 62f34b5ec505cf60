package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Borrowed by the share part, until the owner's handler joins it: a live shared to the app's
 * trends with a reason (/api/trend/createWithLive, find's TrendApi), minimal, as a "trend" record
 * in the shape FindInfo reads: the user's reason as its text, the live's picture and the "live"
 * record as its live_info. Needs the user's session and a live that the server holds.
 */
public class ShareBorrowedHandler {

    ShareBorrowedHandler(StubServer server) {
    }
}
