package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the server of the plan calls of ApiRequests (/api/plan, /api/plan/arrange, the vote
 * on a plan item, which reminds the group's members and leader, a journey's similar journeys and
 * videos). Kept in Records under "plan": a plan in the shape of PlanInfo (its destinations, each
 * with its days), and each plan item in the shape of Plan (its plan_id and day_id), listed in the
 * order the map keeps them.
 */
public class PlanHandler {
    /** The plan item fields that addPlanDetail and updatePlanDetail keep as the app sends them. */
    private static final String[] ITEM_FIELDS = {"type_id", "day_id", "day", "destinations", "name", "money",
            "address", "phone", "start_time", "end_time", "remark", "img", "company", "dep_airport", "arr_airport",
            "dep_time", "arr_time", "start", "end"};
    private static final String[] PLAN_FIELDS = {"name", "departure_time", "departure", "arrive"};
    /** The action of a reminder of a vote on a plan item (GlobalType.MSG_JOURNEY_VOTE). */
    private static final int MSG_JOURNEY_VOTE = 1012;

    private final StubServer server;
    private final Map<Long, JsonObject> records;
    /** Who has voted on each plan item. */
    private final Map<Long, Set<Long>> voters = new HashMap<>();

    private PlanHandler(StubServer server, Map<Long, JsonObject> records) {
        this.server = server;
        this.records = records;
    }

    PlanHandler(StubServer server) {
        this(server, server.records.of("plan"));
        server.on("/api/plan/getPlanDetail", this::planDetail);
        server.on("/api/plan/getMyPlans", call -> call.page("plan_list", plansOf(call.number("member_id"))));
        server.on("/api/plan/addPlan", call -> savePlan(call, new JsonObject()));
        server.on("/api/plan/updatePlan", call -> savePlan(call, ownPlan(call, call.number("plan_id"))));
        server.on("/api/plan/copyPlan", call -> idOf(copyPlan(plan(call.number("plan_id")), call.userId())));
        server.on("/api/plan/deletePlan", this::deletePlan);
        server.on("/api/plan/replacePlan", this::replacePlan);
        server.on("/api/plan/arrangePlan", this::arrangePlan);
        server.on("/api/plan/addPlanDetail", call -> saveItem(call, new JsonObject()));
        server.on("/api/plan/updatePlanDetail", call -> saveItem(call, ownItem(call, call.number("id"))));
        server.on("/api/plan/deletePlanDetail", call -> {
            records.remove(ownItem(call, call.number("id")).get("_id").getAsLong());
            return null;
        });
        server.on("/api/plan/dragPlanDetails", this::dragPlanDetails);
        server.on("/api/plan/copyPlanDetail", this::copyPlanDetail);
        server.on("/api/plan/arrange/addDay", this::addDay);
        server.on("/api/plan/arrange/removeDay", this::removeDay);
        server.on("/api/plan/arrange/sortDestination", this::sortDestinations);
        server.on("/api/plan/arrange/addDestination", this::addDestination);
        server.on("/api/plan/arrange/removeDestination", this::removeDestination);
        server.on("/api/plan/arrange/addDateInterval", call -> dates(call, "add"));
        server.on("/api/plan/arrange/updateDateInterval", call -> dates(call, "update"));
        server.on("/api/plan/arrange/removeDateInterval", call -> dates(call, "remove"));
        server.on("/api/vote/publish", this::vote);
        server.on("/api/group/getSimilarPlan", this::similarPlans);
        server.on("/api/video/listByPlanId", this::videos);
    }

    static boolean isPlan(JsonObject record) {
        return record.has("destination_list");
    }

    static boolean isItem(JsonObject record) {
        return record.has("day_id");
    }

    /** The plan's days in their order across its destinations. */
    static List<JsonObject> days(JsonObject plan) {
        List<JsonObject> days = new ArrayList<>();
        for (JsonElement destination : plan.getAsJsonArray("destination_list")) {
            for (JsonElement day : destination.getAsJsonObject().getAsJsonArray("day_list")) {
                days.add(day.getAsJsonObject());
            }
        }
        return days;
    }

    /** The items of a plan, in their order. */
    public List<JsonObject> items(long planId) {
        List<JsonObject> items = new ArrayList<>();
        synchronized (records) {
            for (JsonObject record : records.values()) {
                if (isItem(record) && record.get("plan_id").getAsLong() == planId) {
                    items.add(record);
                }
            }
        }
        return items;
    }

    private JsonObject destination(long cityId, String city, int order) {
        JsonObject destination = new JsonObject();
        destination.addProperty("_id", server.records.nextId());
        destination.addProperty("city_id", cityId);
        destination.addProperty("destination", city);
        destination.addProperty("order", order);
        destination.add("day_list", new JsonArray());
        return destination;
    }

    private JsonObject newDay() {
        JsonObject day = new JsonObject();
        day.addProperty("_id", server.records.nextId());
        return day;
    }

    private static JsonObject idOf(JsonObject record) {
        JsonObject id = new JsonObject();
        id.add("id", record.get("_id"));
        return id;
    }

    private JsonObject plan(long planId) {
        JsonObject plan = records.get(planId);
        if (plan == null || !isPlan(plan)) {
            throw new Call.Refused(0, "行程不存在");
        }
        return plan;
    }

    /** The plan, if the caller made it: only its maker may change it. */
    private JsonObject ownPlan(Call call, long planId) {
        JsonObject plan = plan(planId);
        if (plan.get("member_id").getAsLong() != call.userId()) {
            throw new Call.Refused(0, "没有修改该行程的权限");
        }
        return plan;
    }

    private JsonObject ownItem(Call call, long id) {
        JsonObject item = records.get(id);
        if (item == null || !isItem(item)) {
            throw new Call.Refused(0, "子行程不存在");
        }
        ownPlan(call, item.get("plan_id").getAsLong());
        return item;
    }

    private JsonObject destinationOf(JsonObject plan, long destinationId) {
        for (JsonElement destination : plan.getAsJsonArray("destination_list")) {
            if (destination.getAsJsonObject().get("_id").getAsLong() == destinationId) {
                return destination.getAsJsonObject();
            }
        }
        throw new Call.Refused(0, "目的地不存在");
    }

    private Object planDetail(Call call) {
        JsonObject plan = plan(call.number("plan_id"));
        Long caller = server.users.idOf(call.token());
        JsonObject detail = new JsonObject();
        detail.addProperty("editable", caller != null && plan.get("member_id").getAsLong() == caller);
        detail.add("plan_info", plan);
        detail.add("member_info", server.users.get(plan.get("member_id").getAsLong()));
        JsonArray items = new JsonArray();
        for (JsonObject item : items(plan.get("_id").getAsLong())) {
            JsonObject shown = item.deepCopy();
            if (shown.has("vote_info")) {
                shown.getAsJsonObject("vote_info").addProperty("is_voted", caller != null && votersOf(item).contains(caller));
            }
            shown.add("comment_list", commentsOn(item));
            items.add(shown);
        }
        detail.add("plan_details", items);
        long groupId = plan.has("group_id") ? plan.get("group_id").getAsLong() : 0;
        detail.add("group_info", groupId != 0 ? server.records.of("group").get(groupId) : null);
        return detail;
    }

    /** The latest comments on a plan item (not their replies), with their writers, as CommentHandler keeps them. */
    private JsonArray commentsOn(JsonObject item) {
        return CommentHandler.on(server, item.get("type_id").getAsLong(), item.get("_id").getAsLong());
    }

    private List<JsonObject> plansOf(long memberId) {
        List<JsonObject> plans = new ArrayList<>();
        synchronized (records) {
            for (JsonObject record : records.values()) {
                if (isPlan(record) && record.get("member_id").getAsLong() == memberId) {
                    plans.add(record);
                }
            }
        }
        return plans;
    }

    private Object savePlan(Call call, JsonObject plan) {
        if (!plan.has("_id")) {
            if (call.string("name") == null || call.string("name").isEmpty()) {
                throw new Call.Refused(0, "请输入行程名称");
            }
            plan.addProperty("_id", server.records.nextId());
            plan.addProperty("member_id", call.userId());
            plan.add("destination_list", new JsonArray());
        }
        for (String field : PLAN_FIELDS) {
            if (call.has(field)) {
                plan.add(field, call.get(field));
            }
        }
        records.put(plan.get("_id").getAsLong(), plan);
        return idOf(plan);
    }

    /** A copy of the plan, its days and its items for the member, outside any group (GroupHandler then puts it in one). */
    static JsonObject copyPlan(StubServer server, JsonObject source, long memberId) {
        return new PlanHandler(server, server.records.of("plan")).copyPlan(source, memberId);
    }

    private JsonObject copyPlan(JsonObject source, long memberId) {
        JsonObject copy = source.deepCopy();
        copy.addProperty("_id", server.records.nextId());
        copy.addProperty("member_id", memberId);
        copy.remove("group_id");
        copy.remove("is_group");
        copy.remove("group_title");
        Map<Long, Long> dayIds = renewDays(copy);
        records.put(copy.get("_id").getAsLong(), copy);
        for (JsonObject item : items(source.get("_id").getAsLong())) {
            copyItem(item, copy, dayIds.get(item.get("day_id").getAsLong()));
        }
        return copy;
    }

    /** Gives the plan's destinations and days new ids; the old day ids to the new. */
    private Map<Long, Long> renewDays(JsonObject plan) {
        Map<Long, Long> dayIds = new HashMap<>();
        for (JsonElement destination : plan.getAsJsonArray("destination_list")) {
            destination.getAsJsonObject().addProperty("_id", server.records.nextId());
        }
        for (JsonObject day : days(plan)) {
            long id = server.records.nextId();
            dayIds.put(day.get("_id").getAsLong(), id);
            day.addProperty("_id", id);
        }
        return dayIds;
    }

    private void copyItem(JsonObject item, JsonObject plan, long dayId) {
        JsonObject copy = item.deepCopy();
        copy.addProperty("_id", server.records.nextId());
        copy.addProperty("plan_id", plan.get("_id").getAsLong());
        copy.addProperty("member_id", plan.get("member_id").getAsLong());
        copy.addProperty("day_id", dayId);
        copy.remove("vote_info");
        records.put(copy.get("_id").getAsLong(), copy);
    }

    private Object deletePlan(Call call) {
        JsonObject plan = ownPlan(call, call.number("plan_id"));
        for (JsonObject item : items(plan.get("_id").getAsLong())) {
            records.remove(item.get("_id").getAsLong());
        }
        records.remove(plan.get("_id").getAsLong());
        return null;
    }

    /** Takes the days and items of the plan from_plan_id into the caller's plan to_plan_id. */
    private Object replacePlan(Call call) {
        JsonObject from = plan(call.number("from_plan_id"));
        JsonObject to = ownPlan(call, call.number("to_plan_id"));
        for (JsonObject item : items(to.get("_id").getAsLong())) {
            records.remove(item.get("_id").getAsLong());
        }
        to.add("destination_list", from.getAsJsonArray("destination_list").deepCopy());
        Map<Long, Long> dayIds = renewDays(to);
        for (JsonObject item : items(from.get("_id").getAsLong())) {
            copyItem(item, to, dayIds.get(item.get("day_id").getAsLong()));
        }
        return null;
    }

    /** Sets each listed day's destination and paid state. */
    private Object arrangePlan(Call call) {
        for (JsonElement element : call.get("arrange").getAsJsonArray()) {
            JsonObject arrange = element.getAsJsonObject();
            JsonObject plan = ownPlan(call, arrange.get("plan_id").getAsLong());
            for (JsonObject day : days(plan)) {
                if (day.get("_id").getAsLong() == arrange.get("_id").getAsLong()) {
                    day.add("paid", arrange.get("paid"));
                }
            }
        }
        return null;
    }

    private Object saveItem(Call call, JsonObject item) {
        JsonObject plan = ownPlan(call, item.has("plan_id") ? item.get("plan_id").getAsLong() : call.number("plan_id"));
        long dayId = call.has("day_id") ? call.number("day_id") : item.has("day_id") ? item.get("day_id").getAsLong() : 0;
        boolean dayOfPlan = false;
        for (JsonObject day : days(plan)) {
            dayOfPlan |= day.get("_id").getAsLong() == dayId;
        }
        if (!dayOfPlan) {
            throw new Call.Refused(0, "该天不在行程中");
        }
        if (!item.has("_id") && (call.string("name") == null || call.string("name").isEmpty())) {
            throw new Call.Refused(0, "请输入名称");
        }
        for (String field : ITEM_FIELDS) {
            if (call.has(field)) {
                item.add(field, call.get(field));
            }
        }
        if (!item.has("_id")) {
            item.addProperty("_id", server.records.nextId());
            item.add("plan_id", plan.get("_id"));
            item.add("member_id", plan.get("member_id"));
            item.addProperty("create_time", System.currentTimeMillis());
        }
        records.put(item.get("_id").getAsLong(), item);
        return idOf(item);
    }

    /** Puts the listed items of one day in the given order (after the day's others). */
    private Object dragPlanDetails(Call call) {
        List<JsonObject> moved = new ArrayList<>();
        for (JsonElement id : call.get("reorder").getAsJsonArray()) {
            moved.add(ownItem(call, id.getAsLong()));
        }
        synchronized (records) {
            for (JsonObject item : moved) {
                records.remove(item.get("_id").getAsLong());
                records.put(item.get("_id").getAsLong(), item);
            }
        }
        return null;
    }

    /** Copies the listed items (of any plan) into the caller's plan plan_id, on its day day_id. */
    private Object copyPlanDetail(Call call) {
        JsonObject plan = ownPlan(call, call.number("plan_id"));
        long dayId = call.number("day_id");
        boolean dayOfPlan = false;
        for (JsonObject day : days(plan)) {
            dayOfPlan |= day.get("_id").getAsLong() == dayId;
        }
        if (!dayOfPlan) {
            throw new Call.Refused(0, "该天不在行程中");
        }
        for (JsonElement id : call.get("reorder").getAsJsonArray()) {
            JsonObject item = records.get(id.getAsLong());
            if (item != null && isItem(item)) {
                copyItem(item, plan, dayId);
            }
        }
        return null;
    }

    private Object addDay(Call call) {
        for (JsonElement element : call.get("arrange").getAsJsonArray()) {
            JsonObject arrange = element.getAsJsonObject();
            JsonObject plan = ownPlan(call, arrange.get("plan_id").getAsLong());
            destinationOf(plan, arrange.get("destination_id").getAsLong()).getAsJsonArray("day_list").add(newDay());
        }
        return null;
    }

    /** Removes each listed day with its items. */
    private Object removeDay(Call call) {
        for (JsonElement element : call.get("arrange").getAsJsonArray()) {
            JsonObject arrange = element.getAsJsonObject();
            JsonObject plan = ownPlan(call, arrange.get("plan_id").getAsLong());
            long dayId = arrange.get("_id").getAsLong();
            JsonArray days = destinationOf(plan, arrange.get("destination_id").getAsLong()).getAsJsonArray("day_list");
            boolean removed = false;
            for (int i = days.size() - 1; i >= 0; i--) {
                if (days.get(i).getAsJsonObject().get("_id").getAsLong() == dayId) {
                    days.remove(i);
                    removed = true;
                }
            }
            if (!removed) {
                throw new Call.Refused(0, "该天不在行程中");
            }
            for (JsonObject item : items(plan.get("_id").getAsLong())) {
                if (item.get("day_id").getAsLong() == dayId) {
                    records.remove(item.get("_id").getAsLong());
                }
            }
        }
        return null;
    }

    private Object sortDestinations(Call call) {
        for (JsonElement element : call.get("arrange").getAsJsonArray()) {
            JsonObject arrange = element.getAsJsonObject();
            JsonObject plan = ownPlan(call, arrange.get("plan_id").getAsLong());
            destinationOf(plan, arrange.get("destination_id").getAsLong()).add("order", arrange.get("order"));
        }
        return null;
    }

    private Object addDestination(Call call) {
        JsonObject plan = ownPlan(call, call.number("plan_id"));
        if (call.string("destination") == null || call.string("destination").isEmpty()) {
            throw new Call.Refused(0, "请选择目的地");
        }
        JsonObject destination = destination(call.number("city_id"), call.string("destination"), (int) call.number("order"));
        destination.getAsJsonArray("day_list").add(newDay());
        plan.getAsJsonArray("destination_list").add(destination);
        return idOf(destination);
    }

    private Object removeDestination(Call call) {
        JsonObject plan = ownPlan(call, call.number("plan_id"));
        JsonObject destination = destinationOf(plan, call.number("destination_id"));
        for (JsonElement day : destination.getAsJsonArray("day_list")) {
            for (JsonObject item : items(plan.get("_id").getAsLong())) {
                if (item.get("day_id").getAsLong() == day.getAsJsonObject().get("_id").getAsLong()) {
                    records.remove(item.get("_id").getAsLong());
                }
            }
        }
        plan.getAsJsonArray("destination_list").remove(destination);
        return null;
    }

    /** Adds, changes or removes departure date sections of the caller's plans. */
    private Object dates(Call call, String how) {
        JsonObject last = null;
        for (JsonElement element : call.get("date_arrange").getAsJsonArray()) {
            JsonObject section = element.getAsJsonObject();
            if (!section.has("plan_id") || (!how.equals("add") && !section.has("_id"))) {
                throw new Call.Refused(0, "缺少日期所属的行程");
            }
            JsonObject plan = ownPlan(call, section.get("plan_id").getAsLong());
            if (!plan.has("departure_time_list")) {
                plan.add("departure_time_list", new JsonArray());
            }
            JsonArray list = plan.getAsJsonArray("departure_time_list");
            if (how.equals("add")) {
                if (section.get("end_at").getAsLong() < section.get("begin_at").getAsLong()) {
                    throw new Call.Refused(0, "结束日期不能早于开始日期");
                }
                last = new JsonObject();
                last.addProperty("_id", server.records.nextId());
                last.add("begin_at", section.get("begin_at"));
                last.add("end_at", section.get("end_at"));
                list.add(last);
                continue;
            }
            boolean found = false;
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject old = list.get(i).getAsJsonObject();
                if (old.get("_id").equals(section.get("_id"))) {
                    found = true;
                    if (how.equals("remove")) {
                        list.remove(i);
                    } else {
                        old.add("begin_at", section.get("begin_at"));
                        old.add("end_at", section.get("end_at"));
                        last = old;
                    }
                }
            }
            if (!found) {
                throw new Call.Refused(0, "日期不存在");
            }
        }
        return last != null ? idOf(last) : null;
    }

    private synchronized Set<Long> votersOf(JsonObject item) {
        return voters.computeIfAbsent(item.get("_id").getAsLong(), id -> new HashSet<>());
    }

    /** A vote for or against a plan item; the first one starts the item's vote. One a user. */
    private Object vote(Call call) {
        long userId = call.userId();
        JsonObject item = records.get(call.number("owner_id"));
        if (item == null || !isItem(item) || item.get("type_id").getAsLong() != call.number("type_id")) {
            throw new Call.Refused(0, "子行程不存在");
        }
        synchronized (this) {
            if (!votersOf(item).add(userId)) {
                throw new Call.Refused(0, "已经投过票了");
            }
            if (!item.has("vote_info")) {
                JsonObject vote = new JsonObject();
                vote.add("user", server.users.get(userId));
                vote.addProperty("agree_count", 0);
                vote.addProperty("disagree_count", 0);
                item.add("vote_info", vote);
            }
            JsonObject vote = item.getAsJsonObject("vote_info");
            String count = call.number("is_agree") == 1 ? "agree_count" : "disagree_count";
            vote.addProperty(count, vote.get(count).getAsInt() + 1);
        }
        remindVote(item, userId, call.number("is_agree") == 1);
        return null;
    }

    /** Tells the members and the leader of the item's group (the voter aside) of the vote, with the group and plan. */
    private void remindVote(JsonObject item, long voter, boolean agree) {
        JsonObject plan = records.get(item.get("plan_id").getAsLong());
        JsonObject group = plan != null && plan.has("group_id")
                ? server.records.of("group").get(plan.get("group_id").getAsLong()) : null;
        if (group == null) {
            return;
        }
        Set<Long> told = new HashSet<>();
        told.add(group.get("leader_id").getAsLong());
        group.getAsJsonArray("users").forEach(user -> told.add(user.getAsJsonObject().get("_id").getAsLong()));
        told.remove(voter);
        JsonObject owner = new JsonObject();
        owner.add("_id", group.get("_id"));
        owner.add("group_name", group.get("title"));
        owner.add("plan_id", plan.get("_id"));
        for (long member : told) {
            PushMessageHandler.remind(server, member, MSG_JOURNEY_VOTE,
                    server.users.view(voter, member, server.records.of("follow")), owner.deepCopy(), "对「" + string(item, "name") + "」投了" + (agree ? "赞成" : "反对") + "票");
        }
    }

    /** Other groups with a journey that go to one of this group's destinations, as GroupHandler lists them. */
    private Object similarPlans(Call call) {
        JsonObject group = server.records.of("group").get(call.number("group_id"));
        if (group == null) {
            throw new Call.Refused(0, "团不存在");
        }
        Set<String> destinations = new HashSet<>(List.of(string(group, "destinations").split(",")));
        return call.page("groupList", GroupHandler.listed(server, call, other -> other != group && other.has("plan_info")
                && List.of(string(other, "destinations").split(",")).stream()
                        .anyMatch(destination -> !destination.isEmpty() && destinations.contains(destination))));
    }

    /** The videos of a group's journey: the one its group record holds. */
    private Object videos(Call call) {
        JsonObject group = server.records.of("group").get(call.number("plan_id"));
        JsonObject videos = new JsonObject();
        if (group != null && group.has("video_info")) {
            videos.add("common_video", group.get("video_info"));
        }
        return videos;
    }

    private static String string(JsonObject record, String name) {
        return record.has(name) && !record.get(name).isJsonNull() ? record.get(name).getAsString() : "";
    }
}
