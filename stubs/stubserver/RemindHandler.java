package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stands in for the server of RemindApi (/api/remind): a logged-in user asks to be reminded of a
 * thing of a type (a live advance is 125), once. What is asked is kept as records of kind
 * "remind_take" ({"member_id", "type_id", "owner_id"}).
 */
public class RemindHandler {
    RemindHandler(StubServer server) {
        Map<Long, JsonObject> reminds = server.records.of("remind_take");
        server.on("/api/remind/take", call -> {
            JsonObject remind = new JsonObject();
            remind.addProperty("member_id", call.userId());
            remind.addProperty("type_id", call.number("type_id"));
            remind.addProperty("owner_id", call.number("owner_id"));
            synchronized (reminds) {
                if (reminds.containsValue(remind)) {
                    throw new Call.Refused(0, "已经预约了");
                }
                reminds.put(server.records.nextId(), remind);
            }
            return null;
        });
    }
}
