package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Borrowed by the find part, until the owners' handlers join it: the calls of other parts that
 * the find pages make, minimal. A trend's picture (/api/picture/upload, the groups part's
 * PictureApi) kept as a picture the server serves; following a topic (/api/follow peak and
 * disPeak with type 107, the users part's FollowApi) as a "follow" record (member_id follows
 * owner_id, of type_id) and the members who follow it (listByMembers).
 */
public class FindBorrowedHandler {
    FindBorrowedHandler(StubServer server) {
        Map<Long, JsonObject> follows = server.records.of("follow");
        server.on("/api/follow/peak", call -> {
            long me = call.userId();
            synchronized (follows) {
                if (follow(follows, me, call) != null) {
                    throw new Call.Refused(0, "已经关注了");
                }
                JsonObject follow = new JsonObject();
                long id = server.records.nextId();
                follow.addProperty("_id", id);
                follow.addProperty("member_id", me);
                follow.addProperty("owner_id", call.number("owner_id"));
                follow.addProperty("type_id", call.number("type_id"));
                follows.put(id, follow);
            }
            return null;
        });
        server.on("/api/follow/disPeak", call -> {
            long me = call.userId();
            synchronized (follows) {
                Long id = follow(follows, me, call);
                if (id == null) {
                    throw new Call.Refused(0, "还没有关注");
                }
                follows.remove(id);
            }
            return null;
        });
        server.on("/api/follow/listByMembers", call -> {
            List<JsonElement> members = new ArrayList<>();
            for (JsonObject follow : new ArrayList<>(follows.values())) {
                if (TrendHandler.number(follow, "type_id") == call.number("type_id")
                        && follow.get("owner_id").getAsLong() == call.number("owner_id")) {
                    members.add(0, TrendHandler.user(server, follow.get("member_id").getAsLong()));
                }
            }
            return call.page("member_list", members);
        });
    }

    /** The id of the member's follow of what the call names, or null. */
    private static Long follow(Map<Long, JsonObject> follows, long member, Call call) {
        for (Map.Entry<Long, JsonObject> follow : follows.entrySet()) {
            JsonObject value = follow.getValue();
            if (TrendHandler.number(value, "type_id") == call.number("type_id") && value.get("member_id").getAsLong() == member
                    && value.get("owner_id").getAsLong() == call.number("owner_id")) {
                return follow.getKey();
            }
        }
        return null;
    }
}
