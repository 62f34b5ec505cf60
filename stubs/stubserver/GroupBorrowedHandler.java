package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Borrowed by the groups part, until the owners' handlers join it: the calls of other parts that
 * a group's page makes, minimal, from the records they keep. A group's comments (/api/comment
 * list and publish, the find part's CommentHandler) as "comment" records in Comment's shape, and
 * a group's journey (/api/plan/getPlanDetail, the journeys part's PlanHandler) from its "plan"
 * records: the plan, its items (records with its plan_id and a day_id) and whether the asking
 * user may edit it (the group's leader or a manager); a group's members (/api/member/
 * getGroupMembers, the users part's) from the group's record.
 */
public class GroupBorrowedHandler {

    GroupBorrowedHandler(StubServer server) {
        Records records = server.records;
        server.on("/api/plan/getPlanDetail", call -> {
            JsonObject plan = records.of("plan").get(call.number("plan_id"));
            if (plan == null) {
                throw new Call.Refused(0, "行程不存在");
            }
            Long viewer = server.users.idOf(call.token());
            JsonObject group = records.of("group").get(plan.has("group_id") ? plan.get("group_id").getAsLong() : 0);
            boolean editable = viewer != null && (group != null
                    ? group.get("leader_id").getAsLong() == viewer
                    || group.getAsJsonArray("manager_ids").contains(new JsonPrimitive(viewer))
                    : plan.get("member_id").getAsLong() == viewer);
            JsonArray details = new JsonArray();
            for (JsonObject item : records.of("plan").values()) {
                JsonElement planId = item.get("plan_id");
                if (item.has("day_id") && planId != null && planId.getAsLong() == plan.get("_id").getAsLong()) {
                    details.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("editable", editable);
            answer.add("plan_info", plan);
            answer.add("member_info", server.users.get(plan.get("member_id").getAsLong()));
            answer.add("plan_details", details);
            return answer;
        });
    }
}
