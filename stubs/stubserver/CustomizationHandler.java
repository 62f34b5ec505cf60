package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server of CustomizationApi (/api/customization): a user's requests for a
 * custom journey, kept as records "customization" in the shape Customization reads. A request
 * names a destination or a theme, and a contact whose phone the SMS code sent to it confirms.
 */
public class CustomizationHandler {
    private static final String[] FIELDS = {"topic", "destinations", "extra", "month", "date", "days", "num",
            "contact_name", "contact_phone"};

    private final StubServer server;
    private final Map<Long, JsonObject> requests;

    CustomizationHandler(StubServer server) {
        this.server = server;
        requests = server.records.of("customization");
        server.on("/api/customization/createV2", this::create);
        server.on("/api/customization/list", call -> call.page("customization_list", mine(call.userId())));
        server.on("/api/customization/delete", call -> {
            JsonObject request = requests.get(call.number("_id"));
            if (request == null || request.get("member_id").getAsLong() != call.userId()) {
                throw new Call.Refused(0, "需求不存在");
            }
            requests.remove(request.get("_id").getAsLong());
            return null;
        });
    }

    private Object create(Call call) {
        long userId = call.userId();
        if (empty(call, "destinations") && empty(call, "topic")) {
            throw new Call.Refused(0, "请选择目的地或主题");
        }
        if (empty(call, "contact_name") || empty(call, "contact_phone")) {
            throw new Call.Refused(0, "请填写联系人和手机号");
        }
        server.users.checkCode(call.string("contact_phone"), call.string("contact_code"));
        JsonObject request = new JsonObject();
        for (String field : FIELDS) {
            if (call.has(field)) {
                request.add(field, call.get(field));
            }
        }
        long id = server.records.nextId();
        request.addProperty("_id", id);
        request.addProperty("member_id", userId);
        request.addProperty("status", 0);
        request.addProperty("create_time", System.currentTimeMillis());
        requests.put(id, request);
        return null;
    }

    private static boolean empty(Call call, String name) {
        return call.string(name) == null || call.string(name).trim().isEmpty();
    }

    /** The user's requests, newest first. */
    private List<JsonObject> mine(long userId) {
        List<JsonObject> mine = new ArrayList<>();
        synchronized (requests) {
            for (JsonObject request : requests.values()) {
                if (request.get("member_id").getAsLong() == userId) {
                    mine.add(0, request);
                }
            }
        }
        return mine;
    }
}
