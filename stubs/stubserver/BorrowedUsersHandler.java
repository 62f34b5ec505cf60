package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Endpoints that other parts own, written minimal for the users part's jobs (the me tab and a
 * user's page, a user's groups, favourites and comments, inviting friends, the groups nearby) from
 * the records the owners keep: "group" (GroupInfo's shape), "trend" (FindInfo's), "comment"
 * (Comment's). The favourites are records of kind "favorite" ({"member_id", "owner_id",
 * "type_id"}). Where the owner's handler has the path, the owner's stays and this one goes.
 */
public class BorrowedUsersHandler {
    private static final int MSG_INVITE_YOU_ADD_GROUP = 1014;

    private final StubServer server;

    BorrowedUsersHandler(StubServer server) {
        this.server = server;
        Map<Long, JsonObject> groups = server.records.of("group");
        // the groups part's: a member's groups of a type, those it leads or manages (manager 1) or all
        server.on("/api/group/getMyGroups", call -> {
            long member = call.number("member_id");
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject group : values(groups)) {
                if (group.get("type_id").getAsLong() == call.number("type_id") && (call.number("manager") == 1
                        ? group.get("leader_id").getAsLong() == member || group.getAsJsonArray("manager_ids").contains(new JsonPrimitive(member))
                        : MemberHandler.inGroup(group, member))) {
                    found.add(0, group);
                }
            }
            return call.page("groupList", found);
        });
        // the groups part's: inviting users into a group that the caller is in
        server.on("/api/group/inviteGroup", call -> {
            long me = call.userId();
            JsonObject group = groups.get(call.number("group_id"));
            if (group == null || !MemberHandler.inGroup(group, me)) {
                throw new Call.Refused(0, "不是团成员");
            }
            for (JsonElement id : call.get("member_ids").getAsJsonArray()) {
                long invitee = id.getAsLong();
                if (!MemberHandler.inGroup(group, invitee) && !MemberHandler.invited(server, group, invitee)) {
                    JsonObject owner = new JsonObject();
                    owner.add("_id", group.get("_id"));
                    owner.add("group_name", group.get("title"));
                    owner.addProperty("group_ask_id", server.records.nextId());
                    owner.addProperty("group_ask_status", 0);
                    PushMessageHandler.remind(server, invitee, MSG_INVITE_YOU_ADD_GROUP,
                            server.users.view(me, invitee, server.records.of("follow")), owner, "邀请你加入 " + group.get("title").getAsString());
                }
            }
            return null;
        });
        // the groups part's: the groups around a point, the nearest first
        server.on("/api/nearby/getGroups", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject group : values(groups)) {
                if (group.has("longitude")) {
                    JsonObject near = group.deepCopy();
                    near.addProperty("distance", NearbyHandler.distance(call, group));
                    found.add(near);
                }
            }
            return call.page("groupList", NearbyHandler.nearestFirst(found));
        });
        // the groups part's favourites: collect and unCollect by the caller, a user's list
        Map<Long, JsonObject> favorites = server.records.of("favorite");
        server.on("/api/favorite/collect", call -> {
            JsonObject favorite = new JsonObject();
            long id = server.records.nextId();
            favorite.addProperty("member_id", call.userId());
            favorite.add("owner_id", call.get("owner_id"));
            favorite.add("type_id", call.get("type_id"));
            if (favoriteOf(call.userId(), call) != null) {
                throw new Call.Refused(0, "已经收藏了");
            }
            favorites.put(id, favorite);
            return null;
        });
        server.on("/api/favorite/unCollect", call -> {
            if (favorites.remove(favoriteOf(call.userId(), call)) == null) {
                throw new Call.Refused(0, "还没有收藏");
            }
            return null;
        });
        server.on("/api/favorite/list", call -> {
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject favorite : values(favorites)) {
                JsonObject group = groups.get(favorite.get("owner_id").getAsLong());
                if (favorite.get("member_id").getAsLong() == call.number("owner_id") && group != null) {
                    found.add(0, group);
                }
            }
            return call.page("groupList", found);
        });
        // the find part's: a member's trends, and the comments on a thing (a user: type 101)
        server.on("/api/trend/myList", call -> {
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject trend : values(server.records.of("trend"))) {
                if (trend.get("member_id").getAsLong() == call.number("member_id")) {
                    found.add(0, trend);
                }
            }
            return call.page("trend_list", found);
        });
        server.on("/api/comment/list", call -> {
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject comment : values(server.records.of("comment"))) {
                if (comment.get("owner_id").getAsLong() == call.number("owner_id")
                        && comment.get("type_id").getAsLong() == call.number("type_id")) {
                    found.add(0, comment);
                }
            }
            return call.page("comment_list", found);
        });
    }

    private Long favoriteOf(long member, Call call) {
        Map<Long, JsonObject> favorites = server.records.of("favorite");
        List<Map.Entry<Long, JsonObject>> entries;
        synchronized (favorites) {
            entries = new ArrayList<>(favorites.entrySet());
        }
        for (Map.Entry<Long, JsonObject> favorite : entries) {
            JsonObject value = favorite.getValue();
            if (value.get("member_id").getAsLong() == member && value.get("owner_id").getAsLong() == call.number("owner_id")
                    && value.get("type_id").getAsLong() == call.number("type_id")) {
                return favorite.getKey();
            }
        }
        return null;
    }

    private static List<JsonObject> values(Map<Long, JsonObject> records) {
        synchronized (records) {
            return new ArrayList<>(records.values());
        }
    }
}
