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
        server.on("/api/trend/createWithLive", call -> {
            long me = call.userId();
            JsonObject live = server.records.of("live").get(call.number("live_id"));
            if (live == null) {
                throw new Call.Refused(0, "直播不存在");
            }
            JsonObject trend = new JsonObject();
            long id = server.records.nextId();
            trend.addProperty("_id", id);
            trend.addProperty("member_id", me);
            trend.addProperty("create_time", System.currentTimeMillis());
            trend.addProperty("desc", call.string("desc"));
            JsonArray images = new JsonArray();
            if (call.has("img")) {
                JsonObject img = new JsonObject();
                img.addProperty("img", call.string("img"));
                images.add(img);
            }
            trend.add("img_list", images);
            trend.addProperty("tab_type", 1);
            trend.add("live_info", live.deepCopy());
            server.records.of("trend").put(id, trend);
            return null;
        });
    }
}
