package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server of UserApi's member calls (/api/member, but infor, which UserHandler
 * answers): editing one's profile, following a user (which reminds the user of the new fan), the
 * lists of those a user follows and of the user's fans, and taking covers off one's profile. The
 * profiles live in Users, the follows in the records of kind "follow" ({"member_id": follower,
 * "owner_id": followed, "type_id": 101}).
 */
public class MemberHandler {
    /** UserApi.editorInfo's fields, kept on the profile as sent. */
    private static final String[] PROFILE = {"nickname", "sex", "birth_at", "specific", "img", "adr_current",
            "profession", "affective", "dream_places", "personality_tags", "covers", "constellation"};
    /** GlobalType.MEMBER: the type of a user's follows and comments. */
    static final int MEMBER = 101;
    /** The action of a reminder of a new fan (GlobalType.MSG_ATTENTION). */
    private static final int MSG_ATTENTION = 1004;

    private final StubServer server;
    private final Users users;
    private final Map<Long, JsonObject> follows;

    MemberHandler(StubServer server) {
        this.server = server;
        users = server.users;
        follows = server.records.of("follow");
        server.on("/api/member/editorInfo", this::editorInfo);
        server.on("/api/member/follow", this::follow);
        server.on("/api/member/fans", this::fans);
        server.on("/api/member/getGroupMembers", call -> {
            JsonObject group = server.records.of("group").get(call.number("group_id"));
            if (group == null) {
                throw new Call.Refused(0, "该团不存在");
            }
            List<JsonElement> members = new ArrayList<>();
            for (JsonElement member : group.getAsJsonArray("users")) {
                members.add(view(call, member.getAsJsonObject().get("_id").getAsLong()));
            }
            return call.page("member_list", members);
        });
        server.on("/api/member/removeCovers", call -> {
            JsonObject user = users.get(call.userId());
            JsonArray kept = new JsonArray();
            JsonArray removed = array(call, "covers");
            for (JsonElement cover : user.has("covers") ? user.getAsJsonArray("covers") : new JsonArray()) {
                if (!removed.contains(cover)) {
                    kept.add(cover);
                }
            }
            user.add("covers", kept);
            return null;
        });
    }

    /** A list the call sends, in its JSON or as the text of its JSON (a multipart part); empty if none. */
    private static JsonArray array(Call call, String name) {
        JsonElement value = call.get(name);
        if (value == null || value.isJsonNull()) {
            return new JsonArray();
        }
        return value.isJsonArray() ? value.getAsJsonArray() : JsonParser.parseString(value.getAsString()).getAsJsonArray();
    }

    private String nickname(long id) {
        JsonElement nickname = users.get(id).get("nickname");
        return nickname == null || nickname.isJsonNull() ? "" : nickname.getAsString();
    }

    /** The user as the caller (logged in or not) sees it. */
    private JsonObject view(Call call, long id) {
        return users.view(id, users.idOf(call.token()), follows);
    }

    private Object editorInfo(Call call) {
        JsonObject user = users.get(call.userId());
        if (call.has("nickname") && call.string("nickname").trim().isEmpty()) {
            throw new Call.Refused(0, "昵称不能为空");
        }
        synchronized (users) {
            for (String name : PROFILE) {
                if (call.has(name)) {
                    user.add(name, call.get(name));
                }
            }
        }
        return null;
    }

    /** type_id 1 follows owner_id, 2 stops following. */
    private Object follow(Call call) {
        long me = call.userId();
        long owner = call.number("owner_id");
        if (users.get(owner) == null) {
            throw new Call.Refused(0, "用户不存在");
        }
        if (owner == me) {
            throw new Call.Refused(0, "不能关注自己");
        }
        if (call.number("type_id") == 2) {
            FollowHandler.remove(server, me, owner, MEMBER);
            return null;
        }
        FollowHandler.add(server, me, owner, MEMBER);
        PushMessageHandler.remind(server, owner, MSG_ATTENTION, users.view(me, owner, follows), null,
                nickname(me) + " 关注了你");
        return null;
    }

    /**
     * The users that owner_id follows (type_id 1) or its fans (2), the latest first; with a group_id,
     * each marked joined (group_is_joined) if it is among the group's members, and invited
     * (group_is_invited) if an invitation to the group waits for its answer.
     */
    private Object fans(Call call) {
        long owner = call.number("owner_id");
        boolean fansOf = call.number("type_id") == 2;
        List<Long> ids = new ArrayList<>();
        synchronized (follows) {
            for (JsonObject follow : follows.values()) {
                if (follow.get("type_id").getAsInt() == MEMBER
                        && follow.get(fansOf ? "owner_id" : "member_id").getAsLong() == owner) {
                    ids.add(0, follow.get(fansOf ? "member_id" : "owner_id").getAsLong());
                }
            }
        }
        JsonObject group = call.has("group_id") ? server.records.of("group").get(call.number("group_id")) : null;
        List<JsonElement> list = new ArrayList<>();
        for (long id : ids) {
            JsonObject user = view(call, id);
            if (group != null) {
                user.addProperty("group_is_joined", GroupHandler.isMember(group, id));
                user.addProperty("group_is_invited", GroupHandler.pendingAsk(server, GroupHandler.ACTION_INVITE, group, id) != null);
            }
            list.add(user);
        }
        return call.page("member_list", list);
    }
}
