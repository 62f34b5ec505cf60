package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stands in for the server of the group calls of ApiRequests (/api/group, /api/favorite, and the
 * groups that /api/found's recommend, recommendV2 and byTopic list) and of PoiApi's group tags:
 * groups kept in Records as "group", each in GroupInfo's JSON shape (its plan as plan_info, also
 * kept as a "plan" record); a group's answer adds what is the asking user's own (is_joined,
 * is_asked, is_favorited, pay_info from the user's "order" of the group). Asks to join, invites
 * and transfers are "remind" records in Message's shape (action types 1002, 1014 and 1008) that
 * the group's leader, or the invited user, deals with; favourites are "favorite" records.
 */
public class GroupHandler {
    private static final int TYPE_JOURNEY = 1;
    private static final int ACTION_ASK_JOIN = 1002;
    private static final int ACTION_TRANSFER = 1008;
    static final int ACTION_INVITE = 1014;
    private static final long DAY_MS = 24L * 3600 * 1000;
    /** The tags a group may take (reference data); a tag's id is its place here, from 1. */
    static final String[] GROUP_TAGS = {"海岛", "徒步", "美食", "摄影", "亲子", "自驾"};
    /** What a group's creator sends that the group keeps as it is sent. */
    private static final String[] FIELDS = {"title", "intro", "img", "longitude", "latitude", "member_limit", "tags",
            "destinations", "is_paid", "headline", "type_id", "join_need_review", "conceal", "deadline_time",
            "tips_attention", "tips_condition", "tips_money", "tips_money_out", "covers"};

    private final StubServer server;
    private final Map<Long, JsonObject> groups;

    private GroupHandler(StubServer server, Map<Long, JsonObject> groups) {
        this.server = server;
        this.groups = groups;
    }

    GroupHandler(StubServer server) {
        this(server, server.records.of("group"));
        server.on("/api/group/getGroupInfo", call -> {
            JsonObject answer = new JsonObject();
            answer.add("groupInfo", view(group(call.number("id")), viewer(call)));
            return answer;
        });
        server.on("/api/group/createGroup", this::createGroup);
        server.on("/api/group/updateGroup", this::updateGroup);
        server.on("/api/group/copyGroup", call -> copyGroup(call, call.userId(), group(call.number("group_id"))));
        server.on("/api/group/importGroup", this::importGroup);
        server.on("/api/group/delineGroup", call -> {
            JsonObject group = ledBy(call.userId(), call.number("group_id"));
            groups.remove(group.get("_id").getAsLong());
            server.records.of("favorite").values().removeIf(f -> f.get("owner_id").getAsLong() == group.get("_id").getAsLong());
            return null;
        });
        server.on("/api/group/askJoin", call -> {
            long userId = call.userId();
            JsonObject group = joinable(userId, call.number("group_id"));
            if (pendingAsk(server, ACTION_ASK_JOIN, group, userId) != null) {
                throw new Call.Refused(0, "已申请加入，请等待团长审核");
            }
            ask(ACTION_ASK_JOIN, group, userId, group.get("leader_id").getAsLong(), userId);
            return null;
        });
        server.on("/api/group/joinGroup", call -> {
            long userId = call.userId();
            JsonObject group = joinable(userId, call.number("group_id"));
            if (number(group, "join_need_review") == 1) {
                throw new Call.Refused(0, "加入该团需要团长审核");
            }
            addMember(group, userId);
            return null;
        });
        server.on("/api/group/dealJoin", call -> deal(call, ACTION_ASK_JOIN));
        server.on("/api/group/inviteGroup", this::invite);
        server.on("/api/group/dealInvite", call -> deal(call, ACTION_INVITE));
        server.on("/api/group/askTransfer", call -> {
            JsonObject group = ledBy(call.userId(), call.number("group_id"));
            long newLeader = call.number("new_member_id");
            if (!isMember(group, newLeader) || newLeader == call.userId()) {
                throw new Call.Refused(0, "只能转让给其他团员");
            }
            ask(ACTION_TRANSFER, group, call.userId(), newLeader, call.userId());
            return null;
        });
        server.on("/api/group/dealTransfer", call -> deal(call, ACTION_TRANSFER));
        server.on("/api/group/quitGroup", call -> {
            long userId = call.userId();
            JsonObject group = group(call.number("group_id"));
            if (!isMember(group, userId)) {
                throw new Call.Refused(0, "你不是该团成员");
            }
            if (group.get("leader_id").getAsLong() == userId) {
                throw new Call.Refused(0, "团长不能退出，请解散该团");
            }
            removeMember(group, userId);
            return null;
        });
        server.on("/api/group/removeMember", call -> {
            JsonObject group = managedBy(call.userId(), call.number("group_id"));
            long memberId = call.number("member_id");
            if (memberId == group.get("leader_id").getAsLong() || !isMember(group, memberId)) {
                throw new Call.Refused(0, "不能移除该成员");
            }
            removeMember(group, memberId);
            return null;
        });
        server.on("/api/group/removeCovers", call -> {
            JsonObject group = managedBy(call.userId(), call.number("group_id"));
            List<String> removed = new ArrayList<>();
            for (JsonElement cover : call.get("covers").getAsJsonArray()) {
                removed.add(string(cover.getAsJsonObject(), "img"));
            }
            if (group.has("covers")) {
                group.getAsJsonArray("covers").asList().removeIf(c -> removed.contains(string(c.getAsJsonObject(), "img")));
            }
            return null;
        });
        server.on("/api/group/setPaid", call -> {
            JsonObject group = managedBy(call.userId(), call.number("group_id"));
            JsonObject paid = group.has("paid_info") ? group.getAsJsonObject("paid_info") : new JsonObject();
            for (String name : new String[]{"begin_at", "end_at", "member_min", "member_max", "price_unpaid",
                    "price_single_room", "price_safe", "price_favour"}) {
                if (call.has(name)) {
                    paid.add(name, call.get(name));
                }
            }
            group.add("paid_info", paid);
            return null;
        });
        server.on("/api/group/getMyGroups", call -> {
            long memberId = call.number("member_id");
            boolean led = call.number("manager") == 1;
            int typeId = (int) call.number("type_id");
            return call.page("groupList", list(viewer(call), g -> number(g, "type_id") == typeId
                    && (led ? isManager(g, memberId) : isMember(g, memberId))));
        });
        server.on("/api/group/recommend", call -> {
            JsonObject answer = call.page("groupList", list(viewer(call), g -> true));
            answer.add("banner_list", new JsonArray());
            return answer;
        });
        server.on("/api/group/hotPlanList", call -> {
            List<JsonObject> journeys = list(viewer(call), g -> number(g, "type_id") == TYPE_JOURNEY);
            journeys.sort(Comparator.comparingLong(g -> -number(g, "member_count")));
            return call.page("groupList", journeys);
        });
        server.on("/api/group/searchGroup", call -> {
            String destination = call.string("destination");
            int month = (int) call.number("month");
            return call.page("groupList", list(viewer(call), destination != null
                    ? g -> goesTo(g, destination) : g -> month == monthOf(departure(g))));
        });
        server.on("/api/group/searchPaidGroup", call -> call.page("groupList", list(viewer(call),
                g -> g.has("is_paid") && g.get("is_paid").getAsBoolean() && goesTo(g, call.string("destination")))));
        server.on("/api/group/getSimilarGroup", this::similarGroups);
        server.on("/api/favorite/collect", call -> {
            long userId = call.userId();
            JsonObject group = group(call.number("owner_id"));
            if (favorite(userId, group) != null) {
                throw new Call.Refused(0, "已经收藏过了");
            }
            JsonObject favorite = new JsonObject();
            long id = server.records.nextId();
            favorite.addProperty("_id", id);
            favorite.addProperty("member_id", userId);
            favorite.add("owner_id", group.get("_id"));
            favorite.addProperty("type_id", call.number("type_id"));
            server.records.of("favorite").put(id, favorite);
            return null;
        });
        server.on("/api/favorite/unCollect", call -> {
            JsonObject favorite = favorite(call.userId(), group(call.number("owner_id")));
            if (favorite == null) {
                throw new Call.Refused(0, "还没有收藏");
            }
            server.records.of("favorite").remove(favorite.get("_id").getAsLong());
            return null;
        });
        server.on("/api/favorite/list", call -> {
            long memberId = call.number("owner_id");
            return call.page("groupList", list(viewer(call), g -> favorite(memberId, g) != null));
        });
        server.on("/api/favorite/listByMembers", call -> {
            JsonObject group = group(call.number("owner_id"));
            List<JsonElement> members = new ArrayList<>();
            for (JsonObject favorite : server.records.of("favorite").values()) {
                if (favorite.get("owner_id").equals(group.get("_id"))) {
                    members.add(user(number(favorite, "member_id")));
                }
            }
            return call.page("member_list", members);
        });
        server.on("/api/tag/groupTags", call -> {
            JsonObject answer = new JsonObject();
            JsonArray tags = new JsonArray();
            for (int i = 0; i < GROUP_TAGS.length; i++) {
                JsonObject tag = new JsonObject();
                tag.addProperty("_id", i + 1);
                tag.addProperty("name", GROUP_TAGS[i]);
                tags.add(tag);
            }
            answer.add("tag_list", tags);
            answer.add("history_tag_list", new JsonArray());
            return answer;
        });
        server.on("/api/found/recommend", call -> {
            JsonObject answer = new JsonObject();
            answer.add("banner_list", new JsonArray());
            JsonArray items = new JsonArray();
            items.add(recommendItem(1701, "精选团", list(viewer(call), ofTopic(1701))));
            items.add(recommendItem(1702, "达人行程", list(viewer(call), ofTopic(1702))));
            answer.add("recommend_list", items);
            return answer;
        });
        server.on("/api/found/byTopic", call -> call.page("groupList", list(viewer(call), ofTopic(call.number("topic_id")))));
    }

    /** The groups of a recommend item, by its id: 1701 the groups, 1702 the journeys; none of another. */
    private static Predicate<JsonObject> ofTopic(long topicId) {
        return g -> topicId == 1701 ? number(g, "type_id") != TYPE_JOURNEY
                : topicId == 1702 && number(g, "type_id") == TYPE_JOURNEY;
    }

    /** The groups that the home page recommends (recommendV2's group_list): as recommend lists them. */
    static JsonArray recommended(StubServer server, Call call) {
        JsonArray list = new JsonArray();
        listed(server, call, g -> true).forEach(list::add);
        return list;
    }

    /** The groups that pass the filter as the caller sees them (hidden ones only to their members), newest first. */
    static List<JsonObject> listed(StubServer server, Call call, Predicate<JsonObject> filter) {
        GroupHandler handler = new GroupHandler(server, server.records.of("group"));
        return handler.list(handler.viewer(call), filter);
    }

    private Long viewer(Call call) {
        return server.users.idOf(call.token());
    }

    private JsonObject group(long id) {
        JsonObject group = groups.get(id);
        if (group == null) {
            throw new Call.Refused(0, "该团不存在");
        }
        return group;
    }

    private JsonObject ledBy(long userId, long groupId) {
        JsonObject group = group(groupId);
        if (group.get("leader_id").getAsLong() != userId) {
            throw new Call.Refused(0, "只有团长可以这样做");
        }
        return group;
    }

    private JsonObject managedBy(long userId, long groupId) {
        JsonObject group = group(groupId);
        if (!isManager(group, userId)) {
            throw new Call.Refused(0, "没有权限修改该团");
        }
        return group;
    }

    /** The group that the user may join: not yet a member and a place left. */
    private JsonObject joinable(long userId, long groupId) {
        JsonObject group = group(groupId);
        if (isMember(group, userId)) {
            throw new Call.Refused(0, "你已经是该团成员");
        }
        long limit = number(group, "member_limit");
        if (limit > 0 && number(group, "member_count") >= limit) {
            throw new Call.Refused(0, "团人数已满");
        }
        return group;
    }

    private Object createGroup(Call call) {
        long userId = call.userId();
        if (call.string("title") == null || call.string("title").isEmpty()) {
            throw new Call.Refused(0, "请输入团名称");
        }
        JsonObject group = newGroup(userId);
        copyFields(call, group);
        JsonObject plan = newPlan(group, userId);
        plan.addProperty("name", call.string("title"));
        plan.add("departure", call.get("departure"));
        plan.add("arrive", call.get("arrive"));
        plan.addProperty("departure_time", call.number("departure_time"));
        JsonArray destinations = new JsonArray();
        if (call.has("arrange")) {
            for (JsonElement item : call.get("arrange").getAsJsonArray()) {
                JsonObject city = item.getAsJsonObject();
                // its days are the journey's to arrange (/api/plan/arrange): none yet
                destinations.add(destination(city.get("city_id").getAsLong(), string(city, "destination"),
                        (int) number(city, "order")));
            }
        }
        plan.add("destination_list", destinations);
        plan.add("departure_time_list", call.has("date_arrange") ? call.get("date_arrange") : new JsonArray());
        keep(group, plan);
        return idOf(group);
    }

    private Object updateGroup(Call call) {
        JsonObject group = managedBy(call.userId(), call.number("id"));
        copyFields(call, group);
        JsonObject plan = plan(group);
        if (plan != null && call.has("departure_time")) {
            plan.add("departure_time", call.get("departure_time"));
        }
        if (plan != null && call.has("date_arrange")) {
            plan.add("departure_time_list", call.get("date_arrange"));
        }
        group.addProperty("modify_time", System.currentTimeMillis());
        JsonObject answer = idOf(group);
        answer.add("img", group.get("img"));
        return answer;
    }

    /** A new group of the user's with the source's journey, from the departure time and price given. */
    private Object copyGroup(Call call, long userId, JsonObject source) {
        JsonObject group = newGroup(userId);
        for (String name : new String[]{"title", "intro", "img", "tags", "headline", "destinations", "tips_attention",
                "tips_condition", "tips_money", "tips_money_out", "covers", "article_desc", "article_intro",
                "video_info", "geet_user_info"}) {
            if (source.has(name)) {
                group.add(name, source.get(name).deepCopy());
            }
        }
        group.addProperty("conceal", call.number("conceal"));
        priced(group, call.number("price"));
        services(group, source, call);
        keep(group, copyPlan(source, group, userId, call));
        return idOf(group);
    }

    /** The target group, led by the user, takes the source's journey in place of its own. */
    private Object importGroup(Call call) {
        JsonObject group = ledBy(call.userId(), call.number("group_id"));
        JsonObject source = group(call.number("from_id"));
        group.addProperty("conceal", call.number("conceal"));
        priced(group, call.number("price"));
        services(group, source, call);
        JsonObject old = plan(group);
        if (old != null) {
            server.records.of("plan").remove(old.get("_id").getAsLong());
        }
        JsonObject plan = copyPlan(source, group, call.userId(), call);
        server.records.of("plan").put(plan.get("_id").getAsLong(), plan);
        group.add("plan_info", plan.deepCopy());
        return null;
    }

    /** The source's journey with its days and items (PlanHandler's copy), as the group's from the departure given. */
    private JsonObject copyPlan(JsonObject source, JsonObject group, long userId, Call call) {
        JsonObject from = plan(source);
        JsonObject plan;
        if (from != null && PlanHandler.isPlan(from)) {
            plan = PlanHandler.copyPlan(server, from, userId);
            plan.addProperty("is_group", 1);
            plan.add("group_id", group.get("_id"));
        } else {
            plan = newPlan(group, userId);
            plan.add("destination_list", new JsonArray());
        }
        plan.add("name", group.get("title"));
        plan.addProperty("departure_time", call.number("departure_time"));
        plan.add("departure_time_list", new JsonArray());
        return plan;
    }

    private static void priced(JsonObject group, long price) {
        group.addProperty("is_paid", price > 0);
        if (price > 0) {
            JsonObject paid = new JsonObject();
            paid.addProperty("price_group", price);
            paid.addProperty("price_favour", -1);
            group.add("paid_info", paid);
        }
    }

    /** The source's accessorial services whose ids the call names. */
    private static void services(JsonObject group, JsonObject source, Call call) {
        JsonArray chosen = new JsonArray();
        if (source.has("accessorial_service") && call.has("accessorial_service_ids")) {
            List<JsonElement> ids = call.get("accessorial_service_ids").getAsJsonArray().asList();
            for (JsonElement service : source.getAsJsonArray("accessorial_service")) {
                if (ids.contains(service.getAsJsonObject().get("_id"))) {
                    chosen.add(service.deepCopy());
                }
            }
        }
        group.add("accessorial_service", chosen);
    }

    private JsonObject newGroup(long userId) {
        JsonObject group = new JsonObject();
        long now = System.currentTimeMillis();
        group.addProperty("_id", server.records.nextId());
        group.addProperty("leader_id", userId);
        JsonArray managers = new JsonArray();
        managers.add(userId);
        group.add("manager_ids", managers);
        group.add("users", new JsonArray());
        group.addProperty("member_count", 0);
        group.addProperty("type_id", 0);
        group.addProperty("create_time", now);
        group.addProperty("modify_time", now);
        addMember(group, userId);
        return group;
    }

    private JsonObject newPlan(JsonObject group, long userId) {
        JsonObject plan = new JsonObject();
        plan.addProperty("_id", server.records.nextId());
        plan.addProperty("is_group", 1);
        plan.add("group_id", group.get("_id"));
        plan.addProperty("member_id", userId);
        return plan;
    }

    private JsonObject destination(long cityId, String name, int order) {
        JsonObject destination = new JsonObject();
        destination.addProperty("_id", server.records.nextId());
        destination.addProperty("city_id", cityId);
        destination.addProperty("destination", name);
        destination.addProperty("order", order);
        destination.add("day_list", new JsonArray());
        return destination;
    }

    private void keep(JsonObject group, JsonObject plan) {
        server.records.of("plan").put(plan.get("_id").getAsLong(), plan);
        group.add("plan_info", plan.deepCopy());
        groups.put(group.get("_id").getAsLong(), group);
    }

    private static JsonObject idOf(JsonObject group) {
        JsonObject answer = new JsonObject();
        answer.add("id", group.get("_id"));
        return answer;
    }

    private static void copyFields(Call call, JsonObject group) {
        for (String name : FIELDS) {
            if (call.has(name)) {
                group.add(name, call.get(name));
            }
        }
    }

    /** The group's plan as the "plan" records keep it now (a journey's changes included). */
    private JsonObject plan(JsonObject group) {
        if (!group.has("plan_info") || group.get("plan_info").isJsonNull()) {
            return null;
        }
        long planId = group.getAsJsonObject("plan_info").get("_id").getAsLong();
        JsonObject plan = server.records.of("plan").get(planId);
        return plan != null ? plan : group.getAsJsonObject("plan_info");
    }

    /** The group as the viewer (null: nobody logged in) sees it. */
    private JsonObject view(JsonObject group, Long viewer) {
        JsonObject view = group.deepCopy();
        JsonObject plan = plan(group);
        if (plan != null) {
            view.add("plan_info", plan.deepCopy());
        }
        long viewerId = viewer != null ? viewer : 0;
        view.addProperty("is_joined", isMember(group, viewerId));
        view.addProperty("is_asked", pendingAsk(server, ACTION_ASK_JOIN, group, viewerId) != null);
        view.addProperty("is_favorited", favorite(viewerId, group) != null);
        JsonArray fans = new JsonArray();
        server.records.of("favorite").values().stream().filter(f -> f.get("owner_id").equals(group.get("_id")))
                .forEach(f -> fans.add(user(number(f, "member_id"))));
        view.add("favorite_users", fans);
        view.addProperty("favorite_count", fans.size());
        view.add("pay_info", payInfo(group, viewerId));
        // sign-up and prices never set: all unset, as the settings pages read them
        if (!view.has("paid_info")) {
            view.add("paid_info", new JsonObject());
        }
        long departure = departure(group);
        int days = 0;
        if (plan != null) {
            for (JsonElement city : cities(plan)) {
                days += city.getAsJsonObject().has("day_list") ? city.getAsJsonObject().getAsJsonArray("day_list").size() : 0;
            }
        }
        long now = System.currentTimeMillis();
        int status = departure == 0 || now < departure ? 1 : now < departure + days * DAY_MS ? 2 : 3;
        view.addProperty("travel_status", status);
        view.addProperty("trip_status", status == 1 ? "招募中" : status == 2 ? "旅行中" : "已结束");
        return view;
    }

    /**
     * The viewer's order of the group (an "order" record, by its buyer), as the group's pay_info;
     * without one, the state 1400 (not ordered yet), for which the page offers to pay.
     */
    private JsonObject payInfo(JsonObject group, long viewerId) {
        JsonObject payInfo = new JsonObject();
        payInfo.addProperty("out_trade_status", 1400);
        for (JsonObject order : server.records.of("order").values()) {
            JsonElement user = order.has("user") ? order.get("user") : order.get("user_info");
            long buyer = order.has("member_id") ? number(order, "member_id")
                    : user != null && user.isJsonObject() ? number(user.getAsJsonObject(), "_id") : 0;
            if (group.get("_id").equals(order.get("group_id")) && buyer == viewerId) {
                for (String name : new String[]{"source", "pay_amount", "out_trade_status", "out_trade_no"}) {
                    payInfo.add(name, order.has(name) ? order.get(name) : JsonNull.INSTANCE);
                }
            }
        }
        return payInfo;
    }

    /** The groups that the viewer may see (hidden ones only to their members), newest first. */
    private List<JsonObject> list(Long viewer, Predicate<JsonObject> filter) {
        long viewerId = viewer != null ? viewer : 0;
        List<JsonObject> list = new ArrayList<>();
        synchronized (groups) {
            for (JsonObject group : groups.values()) {
                if ((number(group, "conceal") == 0 || isMember(group, viewerId)) && filter.test(group)) {
                    list.add(0, view(group, viewer));
                }
            }
        }
        return list;
    }

    private Object similarGroups(Call call) {
        JsonObject group = group(call.number("group_id"));
        int kind = (int) call.number("geet_user");
        String order = call.string("order");
        int direction = order != null && order.contains(":") ? Integer.parseInt(order.substring(order.indexOf(':') + 1)) : 0;
        List<String> places = places(group);
        List<JsonObject> similar = list(viewer(call), g -> !g.get("_id").equals(group.get("_id"))
                && number(g, "type_id") != TYPE_JOURNEY
                && places(g).stream().anyMatch(places::contains)
                && (kind == 0 || (kind == 2) == g.has("geet_user_info")));
        if (direction != 0) {
            similar.sort(Comparator.comparingLong(g -> direction * departure(g)));
        }
        return call.page("groupList", similar);
    }

    private JsonObject recommendItem(int typeId, String title, List<JsonObject> groups) {
        JsonObject item = new JsonObject();
        item.addProperty("_id", typeId);
        item.addProperty("title", title);
        item.addProperty("type_id", typeId);
        JsonArray list = new JsonArray();
        groups.forEach(list::add);
        item.add("list", list);
        return item;
    }

    private Object invite(Call call) {
        long userId = call.userId();
        JsonObject group = group(call.number("group_id"));
        if (!isMember(group, userId)) {
            throw new Call.Refused(0, "只有团成员可以邀请");
        }
        for (JsonElement member : call.get("member_ids").getAsJsonArray()) {
            if (!isMember(group, member.getAsLong()) && pendingAsk(server, ACTION_INVITE, group, member.getAsLong()) == null) {
                ask(ACTION_INVITE, group, member.getAsLong(), member.getAsLong(), userId);
            }
        }
        return null;
    }

    /**
     * Writes the ask as a "remind" of the one who is to answer it (the Message the app reads), from
     * the one who asks: a join's asker, an invite's invited user or a transfer's new leader is its subject.
     */
    private void ask(int action, JsonObject group, long subjectId, long toId, long fromId) {
        JsonObject owner = new JsonObject();
        owner.add("_id", group.get("_id"));
        owner.add("group_name", group.get("title"));
        owner.addProperty("group_ask_status", 0);
        String name = "「" + group.get("title").getAsString() + "」";
        String tips = action == ACTION_ASK_JOIN ? "申请加入" + name : action == ACTION_INVITE ? "邀请你加入" + name : "转让" + name + "给你";
        JsonObject remind = PushMessageHandler.remind(server, toId, action, user(fromId), owner, tips);
        remind.add("ask_id", remind.get("_id"));
        remind.addProperty("subject_id", subjectId);
        owner.add("group_ask_id", remind.get("_id"));
    }

    static JsonObject pendingAsk(StubServer server, int action, JsonObject group, long subjectId) {
        for (JsonObject remind : server.records.of("remind").values()) {
            JsonObject owner = remind.getAsJsonObject("owner");
            if (number(remind, "action_type") == action && number(remind, "subject_id") == subjectId
                    && owner.get("_id").equals(group.get("_id")) && number(owner, "group_ask_status") == 0) {
                return remind;
            }
        }
        return null;
    }

    /** Status 1 agrees, 2 refuses; only the one the ask went to answers it, once. */
    private Object deal(Call call, int action) {
        long userId = call.userId();
        JsonObject ask = null;
        for (JsonObject remind : server.records.of("remind").values()) {
            if (number(remind, "action_type") == action && number(remind.getAsJsonObject("owner"), "group_ask_id") == call.number("ask_id")) {
                ask = remind;
            }
        }
        if (ask == null) {
            throw new Call.Refused(0, "该申请不存在");
        }
        JsonObject owner = ask.getAsJsonObject("owner");
        JsonObject group = group(owner.get("_id").getAsLong());
        boolean leaderAnswers = action == ACTION_ASK_JOIN;
        if (leaderAnswers ? !isManager(group, userId) : number(ask, "member_id") != userId) {
            throw new Call.Refused(0, "没有权限处理该申请");
        }
        if (number(owner, "group_ask_status") != 0) {
            throw new Call.Refused(0, "该申请已处理");
        }
        long status = call.number("status");
        if (status != 1 && status != 2) {
            throw new Call.Refused(0, "请选择同意或拒绝");
        }
        if (status == 1 && action == ACTION_TRANSFER) {
            group.addProperty("leader_id", userId);
            group.getAsJsonArray("manager_ids").add(userId);
        } else if (status == 1 && !isMember(group, number(ask, "subject_id"))) {
            joinable(number(ask, "subject_id"), group.get("_id").getAsLong());
            addMember(group, number(ask, "subject_id"));
        }
        owner.addProperty("group_ask_status", status);
        return null;
    }

    private JsonObject favorite(long userId, JsonObject group) {
        for (JsonObject favorite : server.records.of("favorite").values()) {
            if (number(favorite, "member_id") == userId && favorite.get("owner_id").equals(group.get("_id"))) {
                return favorite;
            }
        }
        return null;
    }

    private JsonObject user(long id) {
        JsonObject user = server.users.get(id);
        if (user == null) {
            throw new Call.Refused(0, "用户不存在");
        }
        return user.deepCopy();
    }

    private void addMember(JsonObject group, long userId) {
        group.getAsJsonArray("users").add(user(userId));
        group.addProperty("member_count", group.getAsJsonArray("users").size());
    }

    private static void removeMember(JsonObject group, long userId) {
        group.getAsJsonArray("users").asList().removeIf(u -> number(u.getAsJsonObject(), "_id") == userId);
        group.addProperty("member_count", group.getAsJsonArray("users").size());
    }

    static boolean isMember(JsonObject group, long userId) {
        for (JsonElement user : group.getAsJsonArray("users")) {
            if (number(user.getAsJsonObject(), "_id") == userId) {
                return true;
            }
        }
        return false;
    }

    private static boolean isManager(JsonObject group, long userId) {
        return group.get("leader_id").getAsLong() == userId
                || group.getAsJsonArray("manager_ids").asList().stream().anyMatch(id -> id.getAsLong() == userId);
    }

    private long departure(JsonObject group) {
        JsonObject plan = plan(group);
        return plan != null ? number(plan, "departure_time") : 0;
    }

    private static int monthOf(long time) {
        if (time == 0) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /** The cities the group goes to, from its plan or its destinations. */
    private List<String> places(JsonObject group) {
        List<String> places = new ArrayList<>();
        JsonObject plan = plan(group);
        if (plan != null) {
            for (JsonElement city : cities(plan)) {
                places.add(string(city.getAsJsonObject(), "destination"));
            }
        }
        String destinations = string(group, "destinations");
        if (destinations != null) {
            places.addAll(List.of(destinations.split(",")));
        }
        return places;
    }

    private boolean goesTo(JsonObject group, String destination) {
        return destination != null && (places(group).contains(destination)
                || String.valueOf(string(group, "title")).contains(destination));
    }

    private static JsonArray cities(JsonObject plan) {
        return plan.has("destination_list") ? plan.getAsJsonArray("destination_list") : new JsonArray();
    }

    private static long number(JsonObject object, String name) {
        JsonElement value = object.get(name);
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        if (value.getAsJsonPrimitive().isBoolean()) {
            return value.getAsBoolean() ? 1 : 0;
        }
        return value.getAsLong();
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
