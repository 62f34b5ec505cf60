package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server of the likes (/api/love): a like is a record of kind "love"
 * ({type_id, owner_id, member_id}) by the type of what it likes (121 a trend) and its id; the
 * likers are listed the latest first. A like of a trend or a picture is a reminder of its author.
 */
public class LoveHandler {
    /** The type id of a group's picture in the likes. */
    private static final int PICTURE = 102;
    /** The actions of a reminder of a like of a trend and of a picture (GlobalType.MSG_TREND_LIKE, MSG_PRAISE_PIC). */
    private static final int MSG_TREND_LIKE = 1015;
    private static final int MSG_PRAISE_PIC = 1001;

    LoveHandler(StubServer server) {
        Map<Long, JsonObject> loves = server.records.of("love");
        server.on("/api/love/peak", call -> {
            long me = call.userId();
            int type = (int) call.number("type_id");
            long owner = call.number("owner_id");
            if (type == TrendHandler.TREND && !server.records.of("trend").containsKey(owner)) {
                throw new Call.Refused(0, "动态不存在或已删除");
            }
            boolean loved = lovers(server, type, owner).contains(me);
            if (call.number("is_love") == 1) {
                if (loved) {
                    throw new Call.Refused(0, "已经赞过了");
                }
                JsonObject love = new JsonObject();
                long id = server.records.nextId();
                love.addProperty("_id", id);
                love.addProperty("type_id", type);
                love.addProperty("owner_id", owner);
                love.addProperty("member_id", me);
                loves.put(id, love);
                // the author of a liked trend or picture is told of it, unless it is the liker
                JsonObject liked = type == TrendHandler.TREND || type == PICTURE
                        ? server.records.of(type == PICTURE ? "picture" : "trend").get(owner) : null;
                long author = liked != null ? TrendHandler.number(liked, "member_id") : 0;
                if (author != 0 && author != me) {
                    JsonObject from = server.users.view(me, author, server.records.of("follow"));
                    JsonObject about = new JsonObject();
                    about.addProperty("_id", owner);
                    PushMessageHandler.remind(server, author, type == PICTURE ? MSG_PRAISE_PIC : MSG_TREND_LIKE, from,
                            about, type == PICTURE ? "赞了你的照片" : "赞了你的动态");
                }
            } else if (!loved) {
                throw new Call.Refused(0, "还没有赞过");
            } else {
                loves.values().removeIf(l -> is(l, type, owner) && l.get("member_id").getAsLong() == me);
            }
            return null;
        });
        server.on("/api/love/listByMembers", call -> {
            List<JsonElement> users = new ArrayList<>();
            for (long member : lovers(server, (int) call.number("type_id"), call.number("owner_id"))) {
                users.add(TrendHandler.user(server, member));
            }
            return call.page("member_list", users);
        });
    }

    private static boolean is(JsonObject love, int type, long owner) {
        return love.get("type_id").getAsInt() == type && love.get("owner_id").getAsLong() == owner;
    }

    /** Who likes the owner of the type, the latest first. */
    static List<Long> lovers(StubServer server, int type, long owner) {
        List<Long> members = new ArrayList<>();
        for (JsonObject love : new ArrayList<>(server.records.of("love").values())) {
            if (is(love, type, owner)) {
                members.add(0, love.get("member_id").getAsLong());
            }
        }
        return members;
    }
}
