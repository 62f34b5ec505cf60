package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stands in for the server of TrendApi: the trends that users publish (/api/trend, records of kind
 * "trend" in the shape FindInfo reads) and the trend tags (/api/tag, kind "trend_tag" in the shape
 * TrendTagDetail reads). The topics that the editors set up are reference data kept here; a tag
 * that a trend names for the first time becomes a topic too. A trend's author, likes and comment
 * count are filled in from the accounts and the "love" and "comment" records when it is read.
 */
public class TrendHandler {
    /** The type id of a trend in the likes, comments and follows that name one. */
    static final int TREND = 121;
    /** The type id of a topic (trend tag) in the follows that name one. */
    static final int TOPIC = 107;
    /** Follows of a user (any follow record but a topic's). */
    private static final int USER = 0;
    private static final String[][] TOPICS = {
            {"一起去看海", "晒出你见过最美的海"},
            {"周末徒步", "城市周边的徒步路线"},
            {"约伴出行", "找个伙伴一起出发"},
    };

    private final StubServer server;
    private final Map<Long, JsonObject> trends;
    private final Map<Long, JsonObject> tags;

    TrendHandler(StubServer server) {
        this.server = server;
        trends = server.records.of("trend");
        tags = server.records.of("trend_tag");
        try {
            for (String[] topic : TOPICS) {
                JsonObject tag = tag(topic[0]);
                tag.addProperty("summary", topic[1]);
                tag.addProperty("img", server.picture("topic" + tag.get("_id"), 0x6a1b9a));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.on("/api/trend/create", this::create);
        // a live shared to the trends with the user's reason: the live (a "live" record) is its live_info
        server.on("/api/trend/createWithLive", call -> {
            long me = call.userId();
            JsonObject live = server.records.of("live").get(call.number("live_id"));
            if (live == null) {
                throw new Call.Refused(0, "直播不存在");
            }
            JsonObject trend = new JsonObject();
            long id = server.records.nextId();
            trend.addProperty("_id", id);
            trend.addProperty("member_id", me);
            trend.addProperty("create_time", System.currentTimeMillis());
            trend.addProperty("desc", call.string("desc"));
            trend.addProperty("tab_type", 1);
            JsonArray images = new JsonArray();
            if (call.has("img")) {
                JsonObject img = new JsonObject();
                img.addProperty("img", call.string("img"));
                images.add(img);
            }
            trend.add("img_list", images);
            trend.add("live_info", live.deepCopy());
            trends.put(id, trend);
            return null;
        });
        server.on("/api/trend/delete", call -> {
            JsonObject trend = own(call, call.number("id"));
            trends.remove(trend.get("_id").getAsLong());
            server.records.of("comment").values().removeIf(c -> c.get("type_id").getAsInt() == TREND
                    && c.get("owner_id").getAsLong() == trend.get("_id").getAsLong());
            return null;
        });
        server.on("/api/trend/detail", call -> {
            JsonObject data = new JsonObject();
            data.add("trend_detail", read(call, found(call.number("id"))));
            return data;
        });
        server.on("/api/trend/list", call -> list(call, t -> (!call.has("tab_type") || tabType(t) == call.number("tab_type"))
                && (call.number("fans_type") != 2 || follows(call, USER, t.get("member_id").getAsLong()))
                && (!call.has("sex_type") || sex(t) == call.number("sex_type"))));
        server.on("/api/trend/listV3", call -> {
            JsonObject page = list(call, t -> call.number("fans_type") != 2
                    || follows(call, USER, t.get("member_id").getAsLong()));
            if (call.number("page") <= 1) {
                page.add("tag_list", hotTags(call, 2, true));
                // the activities on the find tab: ActivityHandler's
                JsonArray activities = new JsonArray();
                new ArrayList<>(server.records.of("activity").values()).forEach(activities::add);
                page.add("activity_list", activities);
            }
            return page;
        });
        server.on("/api/trend/myList", call -> list(call, t -> t.get("member_id").getAsLong() == call.number("member_id")));
        server.on("/api/trend/hotTagList", call -> {
            List<JsonElement> items = new ArrayList<>();
            for (JsonElement tag : hotTags(call, Integer.MAX_VALUE, false)) {
                JsonObject item = new JsonObject();
                String name = tag.getAsJsonObject().get("name").getAsString();
                item.addProperty("name", name);
                item.add("trend_list", trendsOf(call, name, false));
                items.add(item);
            }
            return call.page("trend_list", items);
        });
        server.on("/api/trend/listByTag", call -> byTag(call, false));
        // choice_type 1 is the topic's pick (the most liked first), 2 all of it (the newest first)
        server.on("/api/trend/listByTagV2", call -> byTag(call, call.number("choice_type") == 1));
        server.on("/api/tag/trendTags", call -> {
            JsonObject data = new JsonObject();
            JsonArray all = new JsonArray();
            JsonArray used = new JsonArray();
            List<String> mine = new ArrayList<>();
            Long me = server.users.idOf(call.token());
            for (JsonObject trend : snapshot()) {
                if (me != null && trend.get("member_id").getAsLong() == me) {
                    mine.addAll(tagsOf(trend));
                }
            }
            for (JsonObject tag : new ArrayList<>(tags.values())) {
                (mine.contains(tag.get("name").getAsString()) ? used : all).add(tag);
            }
            data.add("tag_list", all);
            data.add("history_tag_list", used);
            return data;
        });
        server.on("/api/tag/trendTagDetail", call -> topic(call, named(call.string("name"))));
        server.on("/api/tag/trendTagDetailById", call -> topic(call, tags.get(call.number("tag_id"))));
    }

    private Object create(Call call) {
        long me = call.userId();
        String desc = call.string("desc");
        JsonElement images = call.get("img_list");
        if ((desc == null || desc.trim().isEmpty()) && (images == null || images.getAsJsonArray().isEmpty())) {
            throw new Call.Refused(0, "请输入动态内容");
        }
        JsonObject trend = new JsonObject();
        long id = server.records.nextId();
        trend.addProperty("_id", id);
        trend.addProperty("member_id", me);
        trend.addProperty("create_time", System.currentTimeMillis());
        trend.addProperty("desc", desc);
        JsonArray imgList = new JsonArray();
        if (images != null) {
            for (JsonElement image : images.getAsJsonArray()) {
                JsonObject ref = image.isJsonObject() ? image.getAsJsonObject()
                        : JsonParser.parseString(image.getAsString()).getAsJsonObject();
                JsonObject img = new JsonObject();
                img.add("_id", ref.get("id"));
                img.add("img", ref.get("img"));
                imgList.add(img);
            }
        }
        trend.add("img_list", imgList);
        if (call.has("location")) {
            JsonObject poi = call.get("location").getAsJsonObject();
            JsonObject location = new JsonObject();
            location.add("name", poi.get("name"));
            location.add("address", poi.get("address"));
            location.add("longitude", poi.get("lng"));
            location.add("latitude", poi.get("lat"));
            trend.add("location", location);
        }
        if (call.has("group_id")) {
            JsonObject group = server.records.of("group").get(call.number("group_id"));
            if (group == null) {
                group = server.records.of("plan").get(call.number("group_id"));
            }
            if (group == null) {
                throw new Call.Refused(0, "关联的行程不存在");
            }
            trend.addProperty("group_id", call.number("group_id"));
        }
        // a trend that looks for company (约伴: departure and arrival) goes to 发现TA, others to 发现美
        boolean company = call.has("departure_time") || call.has("arrive_place");
        trend.addProperty("tab_type", company ? 2 : 1);
        for (String name : new String[]{"tags", "departure_place", "arrive_place"}) {
            if (call.has(name)) {
                trend.addProperty(name, call.string(name));
            }
        }
        if (call.has("departure_time")) {
            trend.addProperty("departure_time", call.number("departure_time"));
        }
        for (String tag : tagsOf(trend)) {
            tag(tag);
        }
        trends.put(id, trend);
        return null;
    }

    /** The trend that the caller wrote; refused for a trend of another user. */
    private JsonObject own(Call call, long id) {
        long me = call.userId();
        JsonObject trend = found(id);
        if (trend.get("member_id").getAsLong() != me) {
            throw new Call.Refused(0, "只能删除自己的动态");
        }
        return trend;
    }

    private JsonObject found(long id) {
        JsonObject trend = trends.get(id);
        if (trend == null) {
            throw new Call.Refused(0, "动态不存在或已删除");
        }
        return trend;
    }

    private List<JsonObject> snapshot() {
        List<JsonObject> list = new ArrayList<>(trends.values());
        list.sort(Comparator.comparingLong((JsonObject t) -> number(t, "create_time")).reversed());
        return list;
    }

    private JsonObject list(Call call, Predicate<JsonObject> filter) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject trend : snapshot()) {
            if (filter.test(trend)) {
                items.add(read(call, trend));
            }
        }
        return call.page("trend_list", items);
    }

    /** The trend as the caller sees it: its author, likes, comment count and journey. */
    JsonObject read(Call call, JsonObject trend) {
        JsonObject info = trend.deepCopy();
        long id = trend.get("_id").getAsLong();
        info.add("user_info", user(server, trend.get("member_id").getAsLong()));
        List<Long> lovers = LoveHandler.lovers(server, TREND, id);
        Long me = server.users.idOf(call.token());
        info.addProperty("love_count", lovers.size());
        info.addProperty("has_love", me != null && lovers.contains(me));
        JsonArray top = new JsonArray();
        for (int i = 0; i < Math.min(lovers.size(), 8); i++) {
            top.add(user(server, lovers.get(i)));
        }
        info.add("top_love_members", top);
        info.addProperty("comment_count", server.records.of("comment").values().stream().filter(c ->
                c.get("type_id").getAsInt() == TREND && c.get("owner_id").getAsLong() == id).count());
        if (trend.has("group_id")) {
            JsonObject group = server.records.of("group").get(trend.get("group_id").getAsLong());
            info.add("group_info", group != null ? group : server.records.of("plan").get(trend.get("group_id").getAsLong()));
        }
        return info;
    }

    /** A user as the lists show one (User's shape), with the trends they published, without the phone number. */
    static JsonObject user(StubServer server, long id) {
        JsonObject profile = server.users.get(id);
        JsonObject user = profile != null ? profile.deepCopy() : new JsonObject();
        user.remove("phone");
        user.addProperty("_id", id);
        user.addProperty("trend_count", new ArrayList<>(server.records.of("trend").values()).stream()
                .filter(t -> number(t, "member_id") == id).count());
        return user;
    }

    private long tabType(JsonObject trend) {
        return number(trend, "tab_type");
    }

    /** The record's number, 0 where it has none. */
    static long number(JsonObject record, String name) {
        return record.has(name) && !record.get(name).isJsonNull() ? record.get(name).getAsLong() : 0;
    }

    private long sex(JsonObject trend) {
        JsonObject user = server.users.get(trend.get("member_id").getAsLong());
        return user != null && user.has("sex") ? user.get("sex").getAsLong() : 0;
    }

    /** Whether the caller follows the owner (a user, or a topic with TOPIC) in the follow records. */
    private boolean follows(Call call, int type, long ownerId) {
        Long me = server.users.idOf(call.token());
        return me != null && followers(type, ownerId).contains(me);
    }

    /** The members that follow the owner, from the follow records ({type_id, owner_id, member_id}). */
    List<Long> followers(int type, long ownerId) {
        List<Long> members = new ArrayList<>();
        for (JsonObject follow : new ArrayList<>(server.records.of("follow").values())) {
            boolean topic = follow.has("type_id") && follow.get("type_id").getAsInt() == TOPIC;
            if (topic == (type == TOPIC) && follow.get("owner_id").getAsLong() == ownerId) {
                members.add(follow.get("member_id").getAsLong());
            }
        }
        return members;
    }

    static List<String> tagsOf(JsonObject trend) {
        return trend.has("tags") && !trend.get("tags").getAsString().isEmpty()
                ? Arrays.asList(trend.get("tags").getAsString().split(",")) : new ArrayList<>();
    }

    /** The topic of the name, made when no topic has it yet. */
    private JsonObject tag(String name) {
        JsonObject tag = named(name);
        if (tag == null) {
            tag = new JsonObject();
            long id = server.records.nextId();
            tag.addProperty("_id", id);
            tag.addProperty("name", name);
            tag.addProperty("tag_type", 1);
            tag.addProperty("create_time", System.currentTimeMillis());
            tags.put(id, tag);
        }
        return tag;
    }

    private JsonObject named(String name) {
        for (JsonObject tag : new ArrayList<>(tags.values())) {
            if (tag.get("name").getAsString().equals(name)) {
                return tag;
            }
        }
        return null;
    }

    /** The topic as TrendTagDetail reads it, with its counts and whether the caller follows it. */
    private JsonObject topic(Call call, JsonObject tag) {
        if (tag == null) {
            throw new Call.Refused(0, "标签不存在");
        }
        JsonObject detail = tag.deepCopy();
        String name = tag.get("name").getAsString();
        long id = tag.get("_id").getAsLong();
        long count = snapshot().stream().filter(t -> tagsOf(t).contains(name)).count();
        List<Long> fans = followers(TOPIC, id);
        detail.addProperty("trend_count", count);
        detail.addProperty("hot_count", count + fans.size());
        detail.addProperty("fans_count", fans.size());
        detail.addProperty("has_follow", follows(call, TOPIC, id));
        JsonArray top = new JsonArray();
        for (int i = 0; i < Math.min(3, fans.size()); i++) {
            top.add(user(server, fans.get(i)));
        }
        detail.add("top_follow_members", top);
        // what the topic's page shares: its name, summary and picture, and the app's link to it
        JsonObject share = new JsonObject();
        share.addProperty("title", name);
        share.add("remark", tag.get("summary"));
        share.add("img", tag.get("img"));
        share.addProperty("link", "yidaozou://page/tag?id=" + id);
        detail.add("share_info", share);
        return detail;
    }

    /**
     * The topics with trends (and the editors' topics, which have a summary, even without, where
     * editors is set: a new user chooses from them), the most trends first, at most max of them.
     */
    private JsonArray hotTags(Call call, int max, boolean editors) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject tag : new ArrayList<>(tags.values())) {
            JsonObject topic = topic(call, tag);
            if (topic.get("trend_count").getAsLong() > 0 || editors && tag.has("summary")) {
                topics.add(topic);
            }
        }
        topics.sort(Comparator.comparingLong((JsonObject t) -> t.get("trend_count").getAsLong()).reversed());
        JsonArray hot = new JsonArray();
        topics.stream().limit(max).forEach(hot::add);
        return hot;
    }

    private JsonArray trendsOf(Call call, String tag, boolean mostLiked) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject trend : snapshot()) {
            if (tagsOf(trend).contains(tag)) {
                items.add(read(call, trend));
            }
        }
        if (mostLiked) {
            items.sort(Comparator.comparingLong((JsonObject t) -> t.get("love_count").getAsLong()).reversed());
        }
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private JsonObject byTag(Call call, boolean mostLiked) {
        JsonObject tag = named(call.string("tag"));
        JsonObject page = call.page("trend_list", trendsOf(call, call.string("tag"), mostLiked).asList());
        if (tag != null) {
            page.add("tag_info", topic(call, tag));
        }
        return page;
    }
}
