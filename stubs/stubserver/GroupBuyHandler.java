package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the group-buy calls of PaymentApi (/api/paymentBuy): a group buy (拼团) starts
 * from an earnest order (paid type 1901) that the app reports paid, or takes in another member
 * whose order names it (group_buy_id); it succeeds (2001) once its members reach the group's
 * full_limit, else it is still collecting (2000). Kept in Records as "group_buy" (its members'
 * ids under member_ids) and answered in the shape of GroupBuyItem / GroupBuyDetail.
 */
public class GroupBuyHandler {
    private static final int COLLECTING = 2000;
    private static final int FORMED = 2001;

    private final StubServer server;
    private final Map<Long, JsonObject> buys;

    GroupBuyHandler(StubServer server) {
        this.server = server;
        buys = server.records.of("group_buy");
        Orders orders = new Orders(server.records);
        server.on("/api/paymentBuy/createGroupBuyByTradeNo", call -> {
            JsonObject order = orders.own(call, call.string("out_trade_no"));
            if (!order.has("paid_type") || order.get("paid_type").getAsInt() != PaymentHandler.PAID_TYPE_EARNEST
                    || (Orders.status(order) != Orders.ORDERED_UNPAY && Orders.status(order) != Orders.PAID)) {
                throw new Call.Refused(0, "该订单不能拼团");
            }
            JsonObject buy = join(order, call.userId());
            Orders.setStatus(order, Orders.PAID);
            JsonObject answer = new JsonObject();
            answer.add("id", buy.get("_id"));
            answer.add("out_trade_no", order.get("out_trade_no"));
            return answer;
        });
        server.on("/api/paymentBuy/getGroupBuyDetail", call -> {
            call.userId();
            JsonObject buy = buys.get(call.number("id"));
            if (buy == null) {
                throw new Call.Refused(0, "拼团不存在");
            }
            JsonObject detail = shown(buy);
            JsonArray members = new JsonArray();
            for (JsonElement id : buy.getAsJsonArray("member_ids")) {
                members.add(server.users.get(id.getAsLong()));
            }
            detail.addProperty("buy_member_count", members.size());
            detail.add("buy_member_list", members);
            JsonObject answer = new JsonObject();
            answer.add("buy_info", detail);
            return answer;
        });
        server.on("/api/paymentBuy/getMyGroupBuyList", call -> {
            long userId = call.userId();
            List<JsonObject> mine = new ArrayList<>();
            synchronized (buys) {
                for (JsonObject buy : buys.values()) {
                    for (JsonElement id : buy.getAsJsonArray("member_ids")) {
                        if (id.getAsLong() == userId) {
                            mine.add(0, shown(buy));
                        }
                    }
                }
            }
            return call.page("group_buy_list", mine);
        });
        server.on("/api/paymentBuy/getOrderMemberList", call -> {
            call.userId();
            long groupId = call.number("group_id");
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject order : orders.find(o -> o.has("group_id") && o.get("group_id").getAsLong() == groupId
                    && Orders.status(o) == Orders.PAID)) {
                JsonObject user = server.users.get(order.get("member_id").getAsLong());
                if (!members.contains(user)) {
                    members.add(user);
                }
            }
            return call.page("member_list", members);
        });
    }

    /** The group buy the order names, or a new one that the order starts; the user joins it. */
    private JsonObject join(JsonObject order, long userId) {
        synchronized (buys) {
            if (order.has("buy_info")) {
                return buys.get(order.getAsJsonObject("buy_info").get("_id").getAsLong());
            }
            long groupId = order.get("group_id").getAsLong();
            JsonObject buy = order.has("group_buy_id") ? buys.get(order.get("group_buy_id").getAsLong()) : null;
            if (buy != null && (buy.get("group_id").getAsLong() != groupId || buy.get("status").getAsInt() != COLLECTING)) {
                throw new Call.Refused(0, "该拼团已结束");
            }
            if (buy == null) {
                long id = server.records.nextId();
                buy = new JsonObject();
                buy.addProperty("_id", id);
                buy.addProperty("status", COLLECTING);
                buy.addProperty("create_time", System.currentTimeMillis());
                buy.addProperty("group_id", groupId);
                buy.add("out_trade_no", order.get("out_trade_no"));
                buy.add("member_ids", new JsonArray());
                buys.put(id, buy);
            }
            buy.getAsJsonArray("member_ids").add(userId);
            JsonObject group = server.records.of("group").get(groupId);
            JsonObject paidInfo = group != null && group.has("paid_info") ? group.getAsJsonObject("paid_info") : new JsonObject();
            if (paidInfo.has("full_limit") && buy.getAsJsonArray("member_ids").size() >= paidInfo.get("full_limit").getAsInt()) {
                buy.addProperty("status", FORMED);
            }
            order.add("buy_info", buy);
            return buy;
        }
    }

    /** The group buy as the lists read it, with its group. */
    private JsonObject shown(JsonObject buy) {
        JsonObject shown = new JsonObject();
        for (String name : new String[]{"_id", "status", "create_time", "group_id", "out_trade_no"}) {
            shown.add(name, buy.get(name));
        }
        shown.add("group_info", server.records.of("group").get(buy.get("group_id").getAsLong()));
        return shown;
    }
}
