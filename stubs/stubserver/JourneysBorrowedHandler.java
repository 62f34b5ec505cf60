package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The calls of other parts that the journey pages make, kept minimal until those parts' handlers
 * take them (groups: a group's info, its favourites and its prices; find: the comments and the
 * search of groups): a group as its record holds it, with the journey the plan records keep for
 * it; favourites and comments kept as records.
 */
public class JourneysBorrowedHandler {
    private final StubServer server;

    JourneysBorrowedHandler(StubServer server) {
        this.server = server;
        server.on("/api/group/getGroupInfo", this::groupInfo);
        server.on("/api/favorite/collect", call -> favorite(call, true));
        server.on("/api/favorite/unCollect", call -> favorite(call, false));
        server.on("/api/comment/list", this::comments);
        server.on("/api/comment/publish", call -> publish(comment(call, call.number("owner_id"), (int) call.number("type_id"))));
        server.on("/api/group/setPaid", this::setPaid);
        server.on("/api/search/byType", this::search);
        server.on("/api/comment/revert", this::reply);
        server.on("/api/comment/revertWithReplyTo", this::reply);
    }

    private static final String[] PAID_FIELDS = {"begin_at", "end_at", "member_min", "member_max", "price_unpaid",
            "price_single_room", "price_safe", "price_favour"};

    /** The group's leader sets its prices and limits, kept in its paid info. */
    private Object setPaid(Call call) {
        JsonObject group = group(call.number("group_id"));
        if (!group.has("leader_id") || group.get("leader_id").getAsLong() != call.userId()) {
            throw new Call.Refused(0, "只有团长可以设置");
        }
        JsonObject paid = group.has("paid_info") ? group.getAsJsonObject("paid_info") : new JsonObject();
        for (String field : PAID_FIELDS) {
            if (call.has(field)) {
                paid.add(field, call.get(field));
            }
        }
        group.add("paid_info", paid);
        return null;
    }

    /** Groups (type 1) whose title or destinations hold the keyword. */
    private Object search(Call call) {
        String keyword = call.string("keyword");
        List<JsonObject> groups = new ArrayList<>();
        synchronized (server.records.of("group")) {
            for (JsonObject group : server.records.of("group").values()) {
                if (keyword != null && (group.get("title").getAsString().contains(keyword)
                        || (group.has("destinations") && group.get("destinations").getAsString().contains(keyword)))) {
                    groups.add(group);
                }
            }
        }
        return call.page("groupList", groups);
    }

    private JsonObject group(long id) {
        JsonObject group = server.records.of("group").get(id);
        if (group == null) {
            throw new Call.Refused(0, "团不存在");
        }
        return group;
    }

    private Object groupInfo(Call call) {
        JsonObject group = group(call.number("id")).deepCopy();
        Map<Long, JsonObject> plans = server.records.of("plan");
        synchronized (plans) {
            for (JsonObject plan : plans.values()) {
                if (PlanHandler.isPlan(plan) && plan.has("group_id") && plan.get("group_id").getAsLong() == group.get("_id").getAsLong()) {
                    group.add("plan_info", plan);
                }
            }
        }
        Long caller = server.users.idOf(call.token());
        JsonArray users = new JsonArray();
        boolean favorited = false;
        for (JsonObject favorite : favoritesOf(group.get("_id").getAsLong())) {
            long userId = favorite.get("member_id").getAsLong();
            users.add(server.users.get(userId));
            favorited |= caller != null && userId == caller;
        }
        group.add("favorite_users", users);
        group.addProperty("favorite_count", users.size());
        group.addProperty("is_favorited", favorited);
        JsonObject answer = new JsonObject();
        answer.add("groupInfo", group);
        return answer;
    }

    private List<JsonObject> favoritesOf(long groupId) {
        List<JsonObject> favorites = new ArrayList<>();
        synchronized (server.records.of("favorite")) {
            for (JsonObject favorite : server.records.of("favorite").values()) {
                if (favorite.get("owner_id").getAsLong() == groupId) {
                    favorites.add(favorite);
                }
            }
        }
        return favorites;
    }

    private Object favorite(Call call, boolean add) {
        long userId = call.userId();
        long groupId = group(call.number("owner_id")).get("_id").getAsLong();
        for (JsonObject favorite : favoritesOf(groupId)) {
            if (favorite.get("member_id").getAsLong() == userId) {
                if (add) {
                    throw new Call.Refused(0, "已经收藏过了");
                }
                server.records.of("favorite").remove(favorite.get("_id").getAsLong());
                return null;
            }
        }
        if (!add) {
            throw new Call.Refused(0, "没有收藏过");
        }
        JsonObject favorite = new JsonObject();
        favorite.addProperty("_id", server.records.nextId());
        favorite.addProperty("owner_id", groupId);
        favorite.addProperty("type_id", call.number("type_id"));
        favorite.addProperty("member_id", userId);
        server.records.of("favorite").put(favorite.get("_id").getAsLong(), favorite);
        return null;
    }

    private Object comments(Call call) {
        List<JsonObject> comments = new ArrayList<>();
        synchronized (server.records.of("comment")) {
            for (JsonObject comment : server.records.of("comment").values()) {
                if (comment.get("owner_id").getAsLong() == call.number("owner_id")
                        && comment.get("type_id").getAsLong() == call.number("type_id")) {
                    comments.add(comment);
                }
            }
        }
        return call.page("comment_list", comments);
    }

    private JsonObject comment(Call call, long ownerId, int typeId) {
        long userId = call.userId();
        if (call.string("comment") == null || call.string("comment").trim().isEmpty()) {
            throw new Call.Refused(0, "请输入评论内容");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("_id", server.records.nextId());
        comment.addProperty("owner_id", ownerId);
        comment.addProperty("type_id", typeId);
        comment.addProperty("comment", call.string("comment"));
        comment.add("user", server.users.get(userId));
        comment.addProperty("create_time", System.currentTimeMillis());
        comment.add("revert_list", new JsonArray());
        return comment;
    }

    private Object publish(JsonObject comment) {
        server.records.of("comment").put(comment.get("_id").getAsLong(), comment);
        JsonObject id = new JsonObject();
        id.add("id", comment.get("_id"));
        return id;
    }

    /** A reply goes into the list of the comment it answers (or of that comment's own parent). */
    private Object reply(Call call) {
        Map<Long, JsonObject> comments = server.records.of("comment");
        long replyTo = call.number("owner_id");
        synchronized (comments) {
            for (JsonObject parent : comments.values()) {
                for (var reply : parent.getAsJsonArray("revert_list")) {
                    if (reply.getAsJsonObject().get("_id").getAsLong() == replyTo) {
                        return answer(call, parent, reply.getAsJsonObject());
                    }
                }
                if (parent.get("_id").getAsLong() == replyTo) {
                    return answer(call, parent, parent);
                }
            }
        }
        throw new Call.Refused(0, "评论不存在");
    }

    private Object answer(Call call, JsonObject parent, JsonObject to) {
        JsonObject reply = comment(call, parent.get("owner_id").getAsLong(), parent.get("type_id").getAsInt());
        reply.add("reply_to", to.get("user"));
        parent.getAsJsonArray("revert_list").add(reply);
        JsonObject id = new JsonObject();
        id.add("id", reply.get("_id"));
        return id;
    }
}
