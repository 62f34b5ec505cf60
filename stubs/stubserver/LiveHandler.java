package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the live host's server of LiveApi (/live, /rank, /advance): the rooms that a geek
 * user opens and closes ("live" records in LiveIntroItem's shape), each with its message socket
 * (LiveRoom) on a port of this machine that the record hands out; what the members send there
 * (joins and leaves, likes, comments, shares, gifts) is kept on the room. The gifts and the
 * diamond packs are reference data kept here; a user's diamonds are "diamond_count" on the
 * account, a gift costs the sender its diamonds, counts for the fans' rank and adds to the host's
 * proceeds (ProceedsHandler). The lives to come ("advance" records in AdvanceIntro's shape) are
 * made by the live team, not by the app: the app reads them, with the questions asked on them
 * ("comment" records of type 125).
 */
public class LiveHandler {
    static final int LIVING = 2;
    static final int PLAYBACK = 3;
    static final int CLOSED = 4;
    /** The comments' type of a question on a live to come. */
    static final int ADVANCE_QUESTION = 125;
    private static final String[][] GIFTS = {{"鲜花", "朵", "1"}, {"咖啡", "杯", "10"}, {"蛋糕", "个", "50"},
            {"跑车", "辆", "500"}};
    private static final int[][] PACKS = {{6, 60}, {30, 300}, {98, 980}};

    private final StubServer server;
    private final Users users;
    private final Map<Long, JsonObject> lives;
    private final Map<Long, LiveRoom> rooms = new ConcurrentHashMap<>();
    private final JsonArray gifts = new JsonArray();
    private final JsonArray packs = new JsonArray();

    LiveHandler(StubServer server) {
        this.server = server;
        users = server.users;
        lives = server.records.of("live");
        try {
            for (int i = 0; i < GIFTS.length; i++) {
                JsonObject gift = new JsonObject();
                gift.addProperty("_id", i + 1);
                gift.addProperty("status", 1);
                gift.addProperty("img", server.picture("gift" + (i + 1), 0xd81b60));
                gift.addProperty("title", GIFTS[i][0]);
                gift.addProperty("unit", GIFTS[i][1]);
                gift.addProperty("diamond_count", Long.parseLong(GIFTS[i][2]));
                gift.addProperty("order", i + 1);
                gifts.add(gift);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (int i = 0; i < PACKS.length; i++) {
            JsonObject pack = new JsonObject();
            pack.addProperty("_id", i + 1);
            pack.addProperty("price", PACKS[i][0]);
            pack.addProperty("diamond_count", PACKS[i][1]);
            pack.addProperty("order", i + 1);
            packs.add(pack);
        }
        server.on("/live/getLiveHotList", call -> call.page("list", find(null, LIVING)));
        server.on("/live/getLiveClosingList", call -> call.page("list", find(null, PLAYBACK)));
        server.on("/live/getLiveList", call -> call.page("list",
                find(call.has("user_id") ? call.number("user_id") : null, LIVING, PLAYBACK)));
        server.on("/live/getDetail", call -> read(live(call), users.idOf(call.token())));
        server.on("/live/getLiveUserInfo", this::userInfo);
        server.on("/live/checkConfig", call -> {
            JsonObject config = new JsonObject();
            config.addProperty("openning", isGeek(call.userId()));
            config.addProperty("desc", isGeek(call.userId()) ? "可以开播" : "达人才可以开播");
            return config;
        });
        server.on("/live/createRoomV2", this::create);
        server.on("/live/closeRoom", call -> {
            JsonObject live = owned(call);
            synchronized (live) {
                if (live.get("status").getAsInt() == LIVING) {
                    live.addProperty("status", PLAYBACK);
                    live.addProperty("end_at", System.currentTimeMillis());
                }
            }
            return read(live, call.userId());
        });
        server.on("/live/cancelViewSave", call -> close(owned(call)));
        server.on("/live/deleteBackLook", call -> close(owned(call)));
        server.on("/live/getViewerList", call -> call.page("list", room(call).viewers()));
        server.on("/live/giftAll", call -> list(gifts));
        server.on("/live/payConfigAll", call -> list(packs));
        server.on("/live/getStreamId", call -> {
            call.userId();
            live(call);
            JsonObject streamId = new JsonObject();
            streamId.addProperty("stream_id", server.records.nextId());
            return streamId;
        });
        server.on("/rank/getRankList", call -> {
            LiveRoom room = room(call);
            JsonObject answer = new JsonObject();
            answer.add("rank_list", room.rank());
            answer.add("rank_duration_info", live(call).get("rank_duration_info"));
            return answer;
        });
        server.on("/rank/setDuration", call -> {
            JsonObject live = owned(call);
            if (call.number("duration") <= 0) {
                throw new Call.Refused(0, "请选择倒计时时长");
            }
            JsonObject duration = new JsonObject();
            long now = System.currentTimeMillis();
            duration.addProperty("begin_at", now);
            duration.addProperty("end_at", now + call.number("duration") * 60000);
            live.add("rank_duration_info", duration);
            JsonObject answer = new JsonObject();
            answer.add("rank_duration_info", duration);
            return answer;
        });
        server.on("/rank/setTop", call -> top(call, true));
        server.on("/rank/cancelTop", call -> top(call, false));
        server.on("/advance/getAdvanceList", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject advance : snapshot(server.records.of("advance"))) {
                list.add(0, advance(advance, users.idOf(call.token())));
            }
            return call.page("list", list);
        });
        server.on("/advance/getAdvanceDetail", call -> {
            JsonObject advance = server.records.of("advance").get(call.number("advance_id"));
            if (advance == null) {
                throw new Call.Refused(0, "预告不存在");
            }
            return advance(advance, users.idOf(call.token()));
        });
        server.on("/advance/wantQuestion", call -> {
            long me = call.userId();
            JsonObject question = server.records.of("comment").get(call.number("comment_id"));
            if (question == null || question.get("type_id").getAsInt() != ADVANCE_QUESTION) {
                throw new Call.Refused(0, "问题不存在");
            }
            synchronized (question) {
                JsonArray askers = question.has("same_users") ? question.getAsJsonArray("same_users") : new JsonArray();
                if (askers.contains(JsonParser.parseString(String.valueOf(me)))) {
                    throw new Call.Refused(0, "你已经问过了");
                }
                askers.add(me);
                question.add("same_users", askers);
                question.addProperty("same_count", askers.size());
            }
            return null;
        });
    }

    /** The rooms with one of the states, newest first; of one user only where user is given. */
    private List<JsonObject> find(Long user, int... states) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject live : snapshot(lives)) {
            for (int state : states) {
                if (live.get("status").getAsInt() == state
                        && (user == null || live.get("member_id").getAsLong() == user)) {
                    found.add(0, read(live, null));
                }
            }
        }
        return found;
    }

    private static List<JsonObject> snapshot(Map<Long, JsonObject> records) {
        synchronized (records) {
            return new ArrayList<>(records.values());
        }
    }

    private JsonObject live(Call call) {
        JsonObject live = lives.get(call.number("room_id"));
        if (live == null) {
            throw new Call.Refused(0, "直播不存在");
        }
        return live;
    }

    private LiveRoom room(Call call) {
        LiveRoom room = rooms.get(live(call).get("_id").getAsLong());
        if (room == null) {
            throw new Call.Refused(0, "直播间没有开");
        }
        return room;
    }

    /** The room of the call, which only its host may change. */
    private JsonObject owned(Call call) {
        JsonObject live = live(call);
        if (live.get("member_id").getAsLong() != call.userId()) {
            throw new Call.Refused(0, "不是你的直播");
        }
        return live;
    }

    /** The room as LiveIntroItem reads it: its host as the viewer sees them, with the diamonds the room got. */
    private JsonObject read(JsonObject live, Long viewer) {
        JsonObject item;
        synchronized (live) {
            item = live.deepCopy();
        }
        JsonObject host = users.view(item.get("member_id").getAsLong(), viewer, server.records.of("follow"));
        LiveRoom room = rooms.get(item.get("_id").getAsLong());
        host.addProperty("diamond_count", room != null ? room.received() : 0);
        item.add("user_info", host);
        return item;
    }

    private Object close(JsonObject live) {
        synchronized (live) {
            live.addProperty("status", CLOSED);
            if (!live.has("end_at")) {
                live.addProperty("end_at", System.currentTimeMillis());
            }
        }
        return null;
    }

    private Object create(Call call) {
        long me = call.userId();
        if (!isGeek(me)) {
            throw new Call.Refused(0, "达人才可以开播");
        }
        if (call.string("title") == null || call.string("title").trim().isEmpty()) {
            throw new Call.Refused(0, "请输入直播标题");
        }
        if (call.string("img") == null || call.string("img").isEmpty()) {
            throw new Call.Refused(0, "请上传直播封面");
        }
        long id = server.records.nextId();
        LiveRoom room;
        try {
            room = new LiveRoom(id, this);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        rooms.put(id, room);
        server.onStop(room::close);
        JsonObject live = new JsonObject();
        live.addProperty("_id", id);
        live.addProperty("status", LIVING);
        live.addProperty("member_id", me);
        live.addProperty("begin_at", System.currentTimeMillis());
        live.addProperty("stream_id", server.records.nextId());
        live.addProperty("channel_id", id);
        live.addProperty("title", call.string("title"));
        live.addProperty("img", call.string("img"));
        live.addProperty("host", "127.0.0.1");
        live.addProperty("port", room.port());
        live.addProperty("viewer_count", 0);
        live.addProperty("love_count", 0);
        live.addProperty("comment_count", 0);
        live.addProperty("share_count", 0);
        live.addProperty("video_domain", StubServer.HOST + "/video");
        JsonArray hls = new JsonArray();
        hls.add(StubServer.HOST + "/hls/" + live.get("stream_id").getAsLong() + ".m3u8");
        live.add("hls_url", hls);
        live.addProperty("open_lian_mai", true);
        live.addProperty("lianmai_stream_id", 0);
        // the Zego account that the app's server hands to its players
        JsonObject zego = new JsonObject();
        zego.addProperty("appId", 1);
        zego.addProperty("appKey", "0x01,0x02,0x03,0x04");
        live.add("zego_config", zego);
        JsonElement location = call.get("location");
        if (location != null && location.isJsonPrimitive()) {
            location = JsonParser.parseString(location.getAsString());
        }
        if (location != null && location.isJsonObject()) {
            live.add("location", location);
        }
        live.addProperty("sync_trend", "true".equals(call.string("sync_trend")));
        lives.put(id, live);
        return read(live, me);
    }

    private Object userInfo(Call call) {
        JsonObject info = users.view(call.number("user_id"), users.idOf(call.token()), server.records.of("follow"));
        if (info == null) {
            throw new Call.Refused(0, "用户不存在");
        }
        long id = info.get("_id").getAsLong();
        if (!info.has("diamond_count")) {
            info.addProperty("diamond_count", 0);
        }
        info.addProperty("live_count", find(id, LIVING, PLAYBACK).size());
        LiveRoom room = call.has("room_id") ? room(call) : null;
        info.addProperty("is_top", room != null && room.isTop(id));
        return info;
    }

    private Object top(Call call, boolean top) {
        owned(call);
        if (users.get(call.number("user_id")) == null) {
            throw new Call.Refused(0, "用户不存在");
        }
        room(call).setTop(call.number("user_id"), top);
        return null;
    }

    /** The live to come with its questions, newest first, each with its writer and whether the viewer asks it too. */
    private JsonObject advance(JsonObject advance, Long viewer) {
        JsonObject item = advance.deepCopy();
        item.add("user", users.get(item.get("member_id").getAsLong()));
        List<JsonObject> questions = new ArrayList<>();
        for (JsonObject comment : snapshot(server.records.of("comment"))) {
            if (comment.get("type_id").getAsInt() == ADVANCE_QUESTION
                    && comment.get("owner_id").getAsLong() == item.get("_id").getAsLong()) {
                JsonObject question = comment.deepCopy();
                question.add("user", users.get(question.get("member_id").getAsLong()));
                question.addProperty("has_same_question", viewer != null && question.has("same_users")
                        && question.getAsJsonArray("same_users").contains(JsonParser.parseString(String.valueOf(viewer))));
                questions.add(0, question);
            }
        }
        JsonArray list = new JsonArray();
        questions.forEach(list::add);
        item.add("comment_list", list);
        return item;
    }

    /** A geek (达人) has a star or a remark in geet_info, as the app's User reads it. */
    private boolean isGeek(long userId) {
        JsonObject user = users.get(userId);
        JsonObject geet = user != null && user.has("geet_info") ? user.getAsJsonObject("geet_info") : new JsonObject();
        return geet.has("star") && geet.get("star").getAsInt() > 0
                || geet.has("remark") && !geet.get("remark").getAsString().isEmpty();
    }

    private static JsonObject list(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add("list", items);
        return answer;
    }

    /**
     * Keeps what a member's message changes on its room, and says whether the room hands it on: a
     * gift goes on only when its sender has the diamonds, which it then costs them, and only the
     * host may end the live.
     */
    boolean keep(long roomId, JsonObject message, LiveRoom room) {
        JsonObject live = lives.get(roomId);
        JsonObject sender = message.has("user") ? message.getAsJsonObject("user") : new JsonObject();
        long from = sender.has("_id") ? sender.get("_id").getAsLong() : 0;
        int type = message.has("type_id") ? message.get("type_id").getAsInt() : 0;
        synchronized (live) {
            switch (type) {
                case 1:
                    if (room.join(from, sender)) {
                        add(live, "viewer_count", 1);
                    }
                    break;
                case 2:
                    room.leave(from);
                    break;
                case 3:
                    add(live, "love_count", message.has("love_count") ? message.get("love_count").getAsLong() : 1);
                    break;
                case 4:
                    add(live, "comment_count", 1);
                    break;
                case 5:
                    add(live, "share_count", 1);
                    break;
                case 6:
                    return from == live.get("member_id").getAsLong();
                case 7:
                    return give(message, from, live.get("member_id").getAsLong(), room);
                default:
            }
        }
        return true;
    }

    private boolean give(JsonObject message, long from, long host, LiveRoom room) {
        JsonObject gift = message.getAsJsonObject("gift");
        JsonObject user = users.get(from);
        if (gift == null || user == null) {
            return false;
        }
        long price = 0;
        for (JsonElement known : gifts) {
            if (known.getAsJsonObject().get("_id").getAsLong() == gift.get("_id").getAsLong()) {
                price = known.getAsJsonObject().get("diamond_count").getAsLong();
            }
        }
        long count = gift.has("gift_count") ? Math.max(1, gift.get("gift_count").getAsLong()) : 1;
        synchronized (users) {
            long balance = user.has("diamond_count") ? user.get("diamond_count").getAsLong() : 0;
            if (price == 0 || balance < price * count) {
                return false;
            }
            user.addProperty("diamond_count", balance - price * count);
        }
        room.gave(from, user, price * count);
        ProceedsHandler.gain(server.records, host, price * count);
        return true;
    }

    private static void add(JsonObject live, String name, long count) {
        live.addProperty(name, live.get(name).getAsLong() + count);
    }
}
