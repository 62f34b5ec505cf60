package stubserver;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the server of ChatRoomApi (/api/chat): a group's chat room (made from the "group"
 * record on first asking) or the room of two users, joining, leaving, its name and each member's
 * "do not disturb" (trouble). Rooms are the "room" records, in RoomInfo's shape ("_id" a string,
 * the chat service's conversation id; "name", "creator", "member_list") with "type_id" (1600 a
 * group's, 1601 two users'), "group_id" and "trouble_ids" beside; an answer adds "is_joined" and
 * "is_trouble" for the caller. Each room the server writes or hands out is kept as the chat
 * service's conversation of the same id, with its name, type and members. All need the user's
 * session.
 */
public class ChatRoomHandler {
    private static final int GROUP_ROOM = 1600;
    private static final int USER_ROOM = 1601;

    private final StubServer server;
    private final Map<Long, JsonObject> rooms;

    ChatRoomHandler(StubServer server) {
        this.server = server;
        rooms = server.records.of("room");
        server.on("/api/chat/getRoomInfo", this::getRoomInfo);
        server.on("/api/chat/joinRoom", this::joinRoom);
        server.on("/api/chat/quitRoom", this::quitRoom);
        server.on("/api/chat/editorRoomInfo", this::editRoomInfo);
    }

    private synchronized JsonObject getRoomInfo(Call call) {
        long userId = call.userId();
        JsonObject room;
        if (call.has("room_id")) {
            room = room(call);
        } else if (call.number("type_id") == GROUP_ROOM) {
            room = groupRoom(call.number("group_id"));
        } else if (call.number("type_id") == USER_ROOM) {
            room = userRoom(userId, call.number("receive_user_id"));
        } else {
            throw new Call.Refused(0, "缺少聊天室");
        }
        JsonObject info = room.deepCopy();
        info.addProperty("is_joined", isMember(room, userId));
        info.addProperty("is_trouble", ids(room, "trouble_ids").contains(userId));
        JsonObject answer = new JsonObject();
        answer.add("room_info", info);
        return answer;
    }

    /** Members of the group (its leader too) may join its room; a two users' room has its two. */
    private synchronized Object joinRoom(Call call) {
        long userId = call.userId();
        JsonObject room = room(call);
        if (!isMember(room, userId)) {
            JsonObject group = room.has("group_id") ? server.records.of("group").get(room.get("group_id").getAsLong()) : null;
            if (group == null || !GroupHandler.isMember(group, userId)) {
                throw new Call.Refused(0, "你还不是团成员");
            }
            room.getAsJsonArray("member_list").add(server.users.get(userId).deepCopy());
            sync(room);
        }
        return null;
    }

    private synchronized Object quitRoom(Call call) {
        long userId = call.userId();
        JsonObject room = room(call);
        if (!isMember(room, userId)) {
            throw new Call.Refused(0, "你不在该聊天室");
        }
        remove(room.getAsJsonArray("member_list"), userId);
        remove(room.getAsJsonArray("trouble_ids"), userId);
        sync(room);
        return null;
    }

    /** The name is the creator's to change; each member sets his own trouble (1: no notices). */
    private synchronized Object editRoomInfo(Call call) {
        long userId = call.userId();
        JsonObject room = room(call);
        if (!isMember(room, userId)) {
            throw new Call.Refused(0, "你不在该聊天室");
        }
        if (call.has("name")) {
            if (!room.has("creator") || room.getAsJsonObject("creator").get("_id").getAsLong() != userId) {
                throw new Call.Refused(0, "你没有权限修改群名称");
            }
            if (call.string("name").trim().isEmpty()) {
                throw new Call.Refused(0, "请输入群聊名称");
            }
            room.addProperty("name", call.string("name"));
        }
        if (call.has("trouble")) {
            remove(room.getAsJsonArray("trouble_ids"), userId);
            if (call.number("trouble") == 1) {
                room.getAsJsonArray("trouble_ids").add(userId);
            }
        }
        sync(room);
        return null;
    }

    private JsonObject room(Call call) {
        for (JsonObject room : rooms.values()) {
            if (room.get("_id").getAsString().equals(call.string("room_id"))) {
                return sync(room);
            }
        }
        throw new Call.Refused(0, "聊天室不存在");
    }

    /** The group's room, made with the group's title and its leader as creator and member. */
    private JsonObject groupRoom(long groupId) {
        JsonObject group = server.records.of("group").get(groupId);
        if (group == null) {
            throw new Call.Refused(0, "团不存在");
        }
        for (JsonObject room : rooms.values()) {
            if (room.has("group_id") && room.get("group_id").getAsLong() == groupId) {
                return sync(room);
            }
        }
        JsonObject room = newRoom(GROUP_ROOM, group.has("title") ? group.get("title").getAsString() : null);
        room.addProperty("group_id", groupId);
        JsonObject leader = group.has("leader_id") ? server.users.get(group.get("leader_id").getAsLong()) : null;
        if (leader != null) {
            room.add("creator", leader.deepCopy());
            room.getAsJsonArray("member_list").add(leader.deepCopy());
        }
        return sync(room);
    }

    /** The room of the two users, made with both as members. */
    private JsonObject userRoom(long userId, long otherId) {
        JsonObject other = server.users.get(otherId);
        if (other == null || otherId == userId) {
            throw new Call.Refused(0, "用户不存在");
        }
        for (JsonObject room : rooms.values()) {
            if (room.get("type_id").getAsInt() == USER_ROOM && isMember(room, userId) && isMember(room, otherId)) {
                return sync(room);
            }
        }
        JsonObject room = newRoom(USER_ROOM, null);
        room.add("creator", server.users.get(userId).deepCopy());
        room.getAsJsonArray("member_list").add(server.users.get(userId).deepCopy());
        room.getAsJsonArray("member_list").add(other.deepCopy());
        return sync(room);
    }

    private JsonObject newRoom(int typeId, String name) {
        JsonObject room = new JsonObject();
        // the chat service's conversation id, which is the room's
        room.addProperty("_id", UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        room.addProperty("name", name);
        room.addProperty("type_id", typeId);
        room.add("member_list", new JsonArray());
        room.add("trouble_ids", new JsonArray());
        rooms.put(server.records.nextId(), room);
        return room;
    }

    private static boolean isMember(JsonObject room, long userId) {
        return ids(room, "member_list").contains(userId);
    }

    /** The ids of a list of users ("_id") or of numbers; none when the list is missing. */
    private static List<Long> ids(JsonObject record, String key) {
        if (!record.has(key) || !record.get(key).isJsonArray()) {
            return Collections.emptyList();
        }
        List<Long> ids = new ArrayList<>();
        for (JsonElement item : record.getAsJsonArray(key)) {
            ids.add(item.isJsonObject() ? item.getAsJsonObject().get("_id").getAsLong() : item.getAsLong());
        }
        return ids;
    }

    private static void remove(JsonArray list, long userId) {
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonElement item = list.get(i);
            if ((item.isJsonObject() ? item.getAsJsonObject().get("_id").getAsLong() : item.getAsLong()) == userId) {
                list.remove(i);
            }
        }
    }

    /**
     * The room's conversation on the chat service: its name, type and members' chat ids; a room
     * record made elsewhere gets its lists here.
     */
    private JsonObject sync(JsonObject room) {
        for (String key : new String[]{"member_list", "trouble_ids"}) {
            if (!room.has(key) || !room.get(key).isJsonArray()) {
                room.add(key, new JsonArray());
            }
        }
        if (!room.has("type_id")) {
            room.addProperty("type_id", room.has("group_id") ? GROUP_ROOM : USER_ROOM);
        }
        List<String> members = new ArrayList<>();
        for (JsonElement member : room.getAsJsonArray("member_list")) {
            JsonObject user = member.getAsJsonObject();
            members.add(user.has("client_id") ? user.get("client_id").getAsString() : user.get("_id").getAsString());
        }
        String name = room.has("name") && !room.get("name").isJsonNull() ? room.get("name").getAsString() : null;
        AVIMClient.saveConversation(room.get("_id").getAsString(), name,
                Collections.singletonMap("type_id", room.get("type_id").getAsInt()), members);
        return room;
    }
}
