package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server of FollowApi (/api/follow): following a thing of a type (peak: a topic
 * tag is 107), no longer following it (disPeak) and the users who follow it. The follows are the
 * records of kind "follow" ({"member_id": follower, "owner_id": followed, "type_id"}), which
 * MemberHandler keeps for users (type 101) too.
 */
public class FollowHandler {
    FollowHandler(StubServer server) {
        Map<Long, JsonObject> follows = server.records.of("follow");
        server.on("/api/follow/peak", call -> {
            add(server, call.userId(), call.number("owner_id"), (int) call.number("type_id"));
            return null;
        });
        server.on("/api/follow/disPeak", call -> {
            remove(server, call.userId(), call.number("owner_id"), (int) call.number("type_id"));
            return null;
        });
        server.on("/api/follow/listByMembers", call -> {
            List<JsonElement> found = new ArrayList<>();
            Long me = server.users.idOf(call.token());
            synchronized (follows) {
                for (JsonObject follow : follows.values()) {
                    if (follow.get("type_id").getAsLong() == call.number("type_id")
                            && follow.get("owner_id").getAsLong() == call.number("owner_id")) {
                        found.add(0, server.users.view(follow.get("member_id").getAsLong(), me, follows));
                    }
                }
            }
            return call.page("member_list", found);
        });
    }

    /** The id of the follow, or null. */
    private static Long find(Map<Long, JsonObject> follows, long member, long owner, int type) {
        for (Map.Entry<Long, JsonObject> follow : follows.entrySet()) {
            JsonObject value = follow.getValue();
            if (value.get("type_id").getAsInt() == type && value.get("member_id").getAsLong() == member
                    && value.get("owner_id").getAsLong() == owner) {
                return follow.getKey();
            }
        }
        return null;
    }

    static void add(StubServer server, long member, long owner, int type) {
        Map<Long, JsonObject> follows = server.records.of("follow");
        synchronized (follows) {
            if (find(follows, member, owner, type) != null) {
                throw new Call.Refused(0, "已经关注了");
            }
            JsonObject follow = new JsonObject();
            long id = server.records.nextId();
            follow.addProperty("_id", id);
            follow.addProperty("member_id", member);
            follow.addProperty("owner_id", owner);
            follow.addProperty("type_id", type);
            follows.put(id, follow);
        }
    }

    static void remove(StubServer server, long member, long owner, int type) {
        Map<Long, JsonObject> follows = server.records.of("follow");
        synchronized (follows) {
            Long id = find(follows, member, owner, type);
            if (id == null) {
                throw new Call.Refused(0, "还没有关注");
            }
            follows.remove(id);
        }
    }
}
