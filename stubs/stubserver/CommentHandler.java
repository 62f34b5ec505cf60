package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stands in for the server of the comments (/api/comment), for every target that ApiRequests
 * names by type id and owner id: a group (100), a guide (101, with stars by category), a trend
 * (121), a live advance (125, with diamonds) and a plan item (its own type). Each comment is a
 * record of kind "comment"; a reply keeps the comment it hangs under (parent_id) and the user it
 * answers, and is listed in that comment's revert_list. A comment on a group, a trend or a plan item
 * is a reminder of its author, a reply one of the writer it answers. The categories that a guide is
 * rated by are reference data kept here.
 */
public class CommentHandler {
    private static final String[] GUIDE_CATEGORIES = {"专业", "服务", "行程"};
    /** The kinds of record a comment of these types is about, so one on a missing record is refused. */
    private static final Map<Integer, String> TARGETS = Map.of(100, "group", 121, "trend");
    /**
     * The actions of a reminder of a comment and of a reply on a group and on a trend (GlobalType's
     * MSG_COMMENT_GROUP, MSG_REPLY_GROUP, MSG_TREND_COMMENT, MSG_TREND_REPLY), and on a plan item
     * (MSG_COMMENT_JOURNEY, MSG_REPLY_JOUREY).
     */
    private static final Map<Integer, int[]> ACTIONS = Map.of(100, new int[]{1005, 1021}, 121, new int[]{1016, 1017});
    private static final int[] ITEM_ACTIONS = {1020, 1022};

    private final StubServer server;
    private final Map<Long, JsonObject> comments;

    CommentHandler(StubServer server) {
        this.server = server;
        comments = server.records.of("comment");
        server.on("/api/comment/list", call -> call.page("comment_list",
                on(server, call.number("type_id"), call.number("owner_id")).asList()));
        server.on("/api/comment/publish", call -> {
            JsonObject comment = publish(call);
            if (call.has("star")) {
                comment.addProperty("star", call.number("star"));
            }
            if (call.has("categories")) {
                comment.add("categories", call.get("categories"));
            }
            return id(comment);
        });
        server.on("/api/comment/publishWithDiamond", call -> {
            if (call.number("diamond_count") < 0) {
                throw new Call.Refused(0, "钻石数不对");
            }
            // the diamonds are taken from the asker's balance, as a gift's are
            JsonObject asker = server.users.get(call.userId());
            synchronized (server.users) {
                long balance = asker.has("diamond_count") ? asker.get("diamond_count").getAsLong() : 0;
                if (balance < call.number("diamond_count")) {
                    throw new Call.Refused(0, "钻石余额不足");
                }
                asker.addProperty("diamond_count", balance - call.number("diamond_count"));
            }
            JsonObject comment = publish(call);
            comment.addProperty("diamond_count", call.number("diamond_count"));
            return id(comment);
        });
        server.on("/api/comment/revert", this::reply);
        server.on("/api/comment/revertWithReplyTo", this::reply);
        server.on("/api/comment/delete", call -> {
            long me = call.userId();
            JsonObject comment = comments.get(call.number("id"));
            if (comment == null) {
                throw new Call.Refused(0, "评论不存在");
            }
            if (TrendHandler.number(comment, "member_id") != me) {
                throw new Call.Refused(0, "只能删除自己的评论");
            }
            long id = comment.get("_id").getAsLong();
            comments.values().removeIf(c -> c == comment || c.has("parent_id") && c.get("parent_id").getAsLong() == id);
            return null;
        });
        server.on("/api/comment/category", call -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < GUIDE_CATEGORIES.length && call.number("type_id") == 101; i++) {
                JsonObject category = new JsonObject();
                category.addProperty("_id", i + 1);
                category.addProperty("type_id", 101);
                category.addProperty("name", GUIDE_CATEGORIES[i]);
                category.addProperty("order", i + 1);
                list.add(category);
            }
            JsonObject data = new JsonObject();
            data.add("category_list", list);
            return data;
        });
    }

    private JsonObject publish(Call call) {
        int type = (int) call.number("type_id");
        long owner = call.number("owner_id");
        String kind = TARGETS.get(type);
        if (kind != null && !server.records.of(kind).containsKey(owner)) {
            throw new Call.Refused(0, "评论的对象不存在");
        }
        JsonObject comment = keep(call, type, owner);
        remind(comment, 0);
        return comment;
    }

    /** A reply to the comment or reply that owner_id names; it goes under that thread's comment. */
    private Object reply(Call call) {
        JsonObject to = comments.get(call.number("owner_id"));
        if (to == null) {
            throw new Call.Refused(0, "评论不存在");
        }
        JsonObject reply = keep(call, to.get("type_id").getAsInt(), to.get("owner_id").getAsLong());
        reply.addProperty("parent_id", to.has("parent_id") ? to.get("parent_id").getAsLong() : to.get("_id").getAsLong());
        reply.addProperty("reply_to_id", TrendHandler.number(to, "member_id"));
        remind(reply, TrendHandler.number(to, "member_id"));
        return id(reply);
    }

    private JsonObject keep(Call call, int type, long owner) {
        long me = call.userId();
        String text = call.string("comment");
        if (text == null || text.trim().isEmpty()) {
            throw new Call.Refused(0, "评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        long id = server.records.nextId();
        comment.addProperty("_id", id);
        comment.addProperty("type_id", type);
        comment.addProperty("owner_id", owner);
        comment.addProperty("member_id", me);
        comment.addProperty("comment", text);
        comment.addProperty("create_time", System.currentTimeMillis());
        comments.put(id, comment);
        return comment;
    }

    private static JsonObject id(JsonObject comment) {
        JsonObject data = new JsonObject();
        data.add("id", comment.get("_id"));
        return data;
    }

    /**
     * Tells of a comment the author of what it is on (a group's leader, the writer of a trend or of a
     * plan item), of a reply the writer that it answers (to); no one is told of their own.
     */
    private void remind(JsonObject comment, long to) {
        int type = comment.get("type_id").getAsInt();
        boolean item = type >= 200 && type < 300;
        JsonObject target = item || ACTIONS.containsKey(type)
                ? server.records.of(item ? "plan" : TARGETS.get(type)).get(comment.get("owner_id").getAsLong()) : null;
        if (target == null) {
            return;
        }
        long me = comment.get("member_id").getAsLong();
        long author = to != 0 ? to : TrendHandler.number(target, type == 100 ? "leader_id" : "member_id");
        if (author == me) {
            return;
        }
        // what the message opens: the trend, the group, or the journey of the plan item's group
        JsonObject owner = new JsonObject();
        JsonObject plan = item ? server.records.of("plan").get(TrendHandler.number(target, "plan_id")) : null;
        owner.addProperty("_id", item ? (plan != null ? TrendHandler.number(plan, "group_id") : 0) : target.get("_id").getAsLong());
        if (type == 100) {
            owner.add("group_name", target.get("title"));
        }
        PushMessageHandler.remind(server, author, (item ? ITEM_ACTIONS : ACTIONS.get(type))[to != 0 ? 1 : 0],
                server.users.view(me, author, server.records.of("follow")), owner,
                (to != 0 ? "回复了你: " : "评论了你: ") + comment.get("comment").getAsString());
    }

    /** The comments (not their replies) on the owner of the type, the latest first, as Comment reads them. */
    static JsonArray on(StubServer server, long type, long owner) {
        JsonArray list = new JsonArray();
        for (JsonObject comment : new ArrayList<>(server.records.of("comment").values())) {
            if (!comment.has("parent_id") && comment.get("type_id").getAsLong() == type
                    && comment.get("owner_id").getAsLong() == owner) {
                list.asList().add(0, read(server, comment));
            }
        }
        return list;
    }

    /** The comment as Comment reads it: its writer, whom it answers and its replies, oldest first. */
    private static JsonObject read(StubServer server, JsonObject comment) {
        JsonObject read = comment.deepCopy();
        if (comment.has("member_id")) {
            read.add("user", TrendHandler.user(server, comment.get("member_id").getAsLong()));
        }
        if (comment.has("reply_to_id")) {
            read.add("reply_to", TrendHandler.user(server, comment.get("reply_to_id").getAsLong()));
        }
        if (!comment.has("parent_id")) {
            JsonArray replies = new JsonArray();
            for (JsonObject reply : new ArrayList<>(server.records.of("comment").values())) {
                if (reply.has("parent_id") && reply.get("parent_id").getAsLong() == comment.get("_id").getAsLong()) {
                    replies.add(read(server, reply));
                }
            }
            read.add("revert_list", replies);
        }
        return read;
    }
}
