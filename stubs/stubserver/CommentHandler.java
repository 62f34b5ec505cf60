package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server of the comments (/api/comment), for every target that ApiRequests
 * names by type id and owner id: a group (100), a guide (101, with stars by category), a trend
 * (121), a live advance (125, with diamonds) and a plan item (its own type). Each comment is a
 * record of kind "comment"; a reply keeps the comment it hangs under (parent_id) and the user it
 * answers, and is listed in that comment's revert_list. The categories that a guide is rated by are
 * reference data kept here.
 */
public class CommentHandler {
    private static final String[] GUIDE_CATEGORIES = {"专业", "服务", "行程"};
    /** The kinds of record a comment of these types is about, so one on a missing record is refused. */
    private static final Map<Integer, String> TARGETS = Map.of(100, "group", 121, "trend");

    private final StubServer server;
    private final Map<Long, JsonObject> comments;

    CommentHandler(StubServer server) {
        this.server = server;
        comments = server.records.of("comment");
        server.on("/api/comment/list", call -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject comment : snapshot()) {
                if (!comment.has("parent_id") && comment.get("type_id").getAsLong() == call.number("type_id")
                        && comment.get("owner_id").getAsLong() == call.number("owner_id")) {
                    list.add(0, read(comment));
                }
            }
            return call.page("comment_list", list);
        });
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

    private List<JsonObject> snapshot() {
        return new ArrayList<>(comments.values());
    }

    private JsonObject publish(Call call) {
        int type = (int) call.number("type_id");
        long owner = call.number("owner_id");
        String kind = TARGETS.get(type);
        if (kind != null && !server.records.of(kind).containsKey(owner)) {
            throw new Call.Refused(0, "评论的对象不存在");
        }
        return keep(call, type, owner);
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

    /** The comment as Comment reads it: its writer, whom it answers and its replies, oldest first. */
    private JsonObject read(JsonObject comment) {
        JsonObject read = comment.deepCopy();
        if (comment.has("member_id")) {
            read.add("user", TrendHandler.user(server, comment.get("member_id").getAsLong()));
        }
        if (comment.has("reply_to_id")) {
            read.add("reply_to", TrendHandler.user(server, comment.get("reply_to_id").getAsLong()));
        }
        if (!comment.has("parent_id")) {
            JsonArray replies = new JsonArray();
            for (JsonObject reply : snapshot()) {
                if (reply.has("parent_id") && reply.get("parent_id").getAsLong() == comment.get("_id").getAsLong()) {
                    replies.add(read(reply));
                }
            }
            read.add("revert_list", replies);
        }
        return read;
    }
}
