package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server of PushMessageApi (/api/message): a user's messages, the unread count of
 * each type and marking a type read. All need the user's session. The messages are the records of
 * kind "remind" (Message's shape: "member_id" the user it is for, "from_user", "owner", "tips",
 * "is_read" once read), which any handler makes (remind() here). A message's type follows from its
 * action: the asks to answer (join, transfer, invite) are GlobalType.MSG_CONFIRM (901), the comments,
 * replies and likes MSG_DETAIL (902), the rest, new fans among them, MSG_REMIND (900).
 */
public class PushMessageHandler {
    private static final String READ = "is_read";
    private final Map<Long, JsonObject> messages;

    PushMessageHandler(StubServer server) {
        server.on("/api/push/install", call -> install(server, call));
        server.on("/api/message/status", this::status);
        server.on("/api/message/readByType", this::readByType);
        server.on("/api/message/list", call -> call.page("message_list", of(call.userId(), 0)));
        server.on("/api/message/listByType", call -> call.page("message_list", of(call.userId(), (int) call.number("type_id"))));
        messages = server.records.of("remind");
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
        // as the app reads them: with their type
        for (JsonObject message : records(userId, typeId)) {
            JsonObject copy = message.deepCopy();
            copy.addProperty("type_id", typeOf(message));
            list.add(copy);
        }
        return list;
    }

    private synchronized JsonObject status(Call call) {
        Map<Integer, Integer> unread = new HashMap<>();
        for (JsonObject message : records(call.userId(), 0)) {
            unread.merge(typeOf(message), isRead(message) ? 0 : 1, Integer::sum);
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
        for (JsonObject message : records(call.userId(), (int) call.number("type_id"))) {
            message.addProperty(READ, true);
        }
        return null;
    }

    /** Keeps a message of the action for the user, from a user, about owner (or none); the message kept. */
    public static JsonObject remind(StubServer server, long userId, int actionType, JsonObject fromUser, JsonObject owner,
                                    String tips) {
        JsonObject message = new JsonObject();
        long id = server.records.nextId();
        message.addProperty("_id", id);
        message.addProperty("member_id", userId);
        message.addProperty("action_type", actionType);
        message.addProperty("create_time", System.currentTimeMillis());
        message.add("from_user", fromUser);
        if (owner != null) {
            message.add("owner", owner);
        }
        message.addProperty("tips", tips);
        server.records.of("remind").put(id, message);
        return message;
    }

    static int typeOf(JsonObject message) {
        switch (message.get("action_type").getAsInt()) {
            case 1002: case 1008: case 1014:
                return 901;
            case 1000: case 1001: case 1005: case 1015: case 1016: case 1017: case 1020: case 1021: case 1022:
                return 902;
            default:
                return 900;
        }
    }

    private static boolean isRead(JsonObject message) {
        return message.has(READ) && message.get(READ).getAsBoolean();
    }

    /** The stored messages of the user of a type (0: all), the latest first. */
    private List<JsonObject> records(long userId, int typeId) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (messages) {
            for (JsonObject message : messages.values()) {
                if (message.get("member_id").getAsLong() == userId && (typeId == 0 || typeOf(message) == typeId)) {
                    list.add(0, message);
                }
            }
        }
        return list;
    }
}
