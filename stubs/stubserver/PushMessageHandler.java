package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server of PushMessageApi (/api/message): a user's messages (none are sent
 * here), the unread count of each type and marking a type read.
 * All need the user's session.
 */
public class PushMessageHandler {
    private static final String READ = "is_read";
    private final Map<Long, List<JsonObject>> messages = new HashMap<>();

    PushMessageHandler(StubServer server) {
        server.on("/api/push/install", call -> install(server, call));
        server.on("/api/message/status", this::status);
        server.on("/api/message/readByType", this::readByType);
        server.on("/api/message/list", call -> call.page("message_list", of(call.userId(), 0)));
        server.on("/api/message/listByType", call -> call.page("message_list", of(call.userId(), (int) call.number("type_id"))));
    }

    /**
     * /api/push/install, which needs no session: registers the device's push installation
     * ("install" records: device_id, type_id, and the user_id of the session, if any), once a device.
     */
    private static Object install(StubServer server, Call call) {
        String deviceId = call.string("device_id");
        if (deviceId == null || deviceId.isEmpty()) {
            throw new Call.Refused(0, "缺少设备号");
        }
        Map<Long, JsonObject> installs = server.records.of("install");
        synchronized (installs) {
            installs.values().removeIf(device -> device.get("device_id").getAsString().equals(deviceId));
            JsonObject device = new JsonObject();
            device.addProperty("device_id", deviceId);
            device.addProperty("type_id", call.number("type_id"));
            Long userId = server.users.idOf(call.token());
            if (userId != null) {
                device.addProperty("user_id", userId);
            }
            installs.put(server.records.nextId(), device);
        }
        return null;
    }

    /** The user's messages of a type (0: all). */
    private synchronized List<JsonElement> of(long userId, int typeId) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject message : messages.getOrDefault(userId, new ArrayList<>())) {
            if (typeId == 0 || message.get("type_id").getAsInt() == typeId) {
                list.add(message.deepCopy());
            }
        }
        return list;
    }

    private synchronized JsonObject status(Call call) {
        Map<Integer, Integer> unread = new HashMap<>();
        for (JsonObject message : messages.getOrDefault(call.userId(), new ArrayList<>())) {
            unread.merge(message.get("type_id").getAsInt(), message.get(READ).getAsBoolean() ? 0 : 1, Integer::sum);
        }
        JsonArray statuses = new JsonArray();
        for (Map.Entry<Integer, Integer> type : unread.entrySet()) {
            JsonObject status = new JsonObject();
            status.addProperty("type_id", type.getKey());
            status.addProperty("not_read_count", type.getValue());
            statuses.add(status);
        }
        JsonObject answer = new JsonObject();
        answer.add("status_list", statuses);
        return answer;
    }

    private synchronized Object readByType(Call call) {
        int typeId = (int) call.number("type_id");
        for (JsonObject message : messages.getOrDefault(call.userId(), new ArrayList<>())) {
            if (message.get("type_id").getAsInt() == typeId) {
                message.addProperty(READ, true);
            }
        }
        return null;
    }
}
