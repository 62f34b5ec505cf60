package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the order calls of PaymentApi (/api/alipay): a user's journey orders and their
 * detail, cancelling an unpaid order and asking a refund of a paid one; and the guide's side, one
 * business per group that the user guides (trade number "G" and the group's id) with the members'
 * orders of it, whose unpaid prices the guide may change and whose buyers he may remind. Only
 * the guide of the group (its leader or its paid_info's geet_member_id) sees them.
 */
public class OrderHandler {
    private static final Pattern BUSINESS = Pattern.compile("G(\\d+)");

    private final StubServer server;
    private final Orders orders;

    OrderHandler(StubServer server) {
        this.server = server;
        orders = new Orders(server.records);
        server.on("/api/alipay/myBusinessList", call -> {
            long userId = call.userId();
            int type = (int) call.number("type_id");
            return call.page("business_list", orders.find(order -> order.get("member_id").getAsLong() == userId
                    && order.has("group_id") && Orders.inTab(type, order)));
        });
        server.on("/api/alipay/getBusinessDetails", call -> {
            JsonObject order = orders.own(call, call.string("out_trade_no"));
            JsonObject detail = new JsonObject();
            detail.add("pay_info", order);
            JsonObject plan = order.has("plan_id") ? server.records.of("plan").get(order.get("plan_id").getAsLong()) : null;
            detail.add("plan_info", plan);
            return detail;
        });
        server.on("/api/alipay/cancelBusiness", call -> {
            JsonObject order = orders.own(call, call.string("out_trade_no"));
            Orders.checkUnpaid(order);
            Orders.setStatus(order, Orders.CANCELED);
            if (order.has("voucher_id")) {
                VoucherHandler.release(server.records.of("voucher").get(order.get("voucher_id").getAsLong()));
            }
            if (order.has("activity_id")) {
                ActivityOrderHandler.giveBack(server.records, order);
            }
            return null;
        });
        server.on("/api/alipay/askRefundBusiness", call -> {
            JsonObject order = orders.own(call, call.string("out_trade_no"));
            if (Orders.status(order) != Orders.PAID) {
                throw new Call.Refused(0, "订单未支付, 不能退款");
            }
            if (order.has("paid_type") && order.get("paid_type").getAsInt() == PaymentHandler.PAID_TYPE_EARNEST) {
                throw new Call.Refused(0, "拼团订单不能退款");
            }
            Orders.setStatus(order, Orders.REFUNDING);
            return null;
        });
        server.on("/api/alipay/getGeetBusinessList", call -> {
            long userId = call.userId();
            int type = (int) call.number("type_id");
            List<JsonObject> businesses = new ArrayList<>();
            synchronized (groups()) {
                for (JsonObject group : groups().values()) {
                    List<JsonObject> members = members(group);
                    if (guides(group, userId) && !members.isEmpty()) {
                        JsonObject business = business(group, members);
                        if (Orders.inTab(type, business)) {
                            businesses.add(0, business);
                        }
                    }
                }
            }
            return call.page("business_list", businesses);
        });
        server.on("/api/alipay/getGeetBusinessDetailsByOrderId", call -> {
            JsonObject group = guided(call, call.string("out_trade_no"));
            List<JsonObject> members = members(group);
            JsonObject detail = new JsonObject();
            detail.add("pay_info", business(group, members));
            JsonArray payList = new JsonArray();
            members.forEach(payList::add);
            detail.add("pay_list", payList);
            detail.add("plan_info", group.get("plan_info"));
            return detail;
        });
        server.on("/api/alipay/geetUpdateBusiness", call -> {
            JsonObject order = memberOrder(call, guided(call, call.string("geet_out_trade_no")));
            if (call.number("pay_amount") <= 0) {
                throw new Call.Refused(0, "请输入正确的价格");
            }
            order.add("pay_amount", call.get("pay_amount"));
            order.addProperty("update_remark", call.has("update_remark") ? call.string("update_remark") : "");
            order.addProperty("modify_time", System.currentTimeMillis());
            return null;
        });
        server.on("/api/alipay/remindPay", call -> {
            JsonObject order = orders.byTradeNo(call.string("out_trade_no"));
            if (order == null || !order.has("group_id")) {
                throw new Call.Refused(0, "订单不存在");
            }
            memberOrder(call, guided(call, "G" + order.get("group_id").getAsLong()));
            order.addProperty("remind_time", System.currentTimeMillis());
            return null;
        });
    }

    private Map<Long, JsonObject> groups() {
        return server.records.of("group");
    }

    private static boolean guides(JsonObject group, long userId) {
        JsonObject paidInfo = group.has("paid_info") ? group.getAsJsonObject("paid_info") : new JsonObject();
        return (group.has("leader_id") && group.get("leader_id").getAsLong() == userId)
                || (paidInfo.has("geet_member_id") && paidInfo.get("geet_member_id").getAsLong() == userId);
    }

    /** The group of a business trade number, if the caller guides it. */
    private JsonObject guided(Call call, String tradeNo) {
        long userId = call.userId();
        Matcher matcher = BUSINESS.matcher(String.valueOf(tradeNo));
        JsonObject group = matcher.matches() ? groups().get(Long.valueOf(matcher.group(1))) : null;
        if (group == null || !guides(group, userId)) {
            throw new Call.Refused(0, "只有团的达人可以查看团的订单");
        }
        return group;
    }

    /** The unpaid order of the call's out_trade_no in the group. */
    private JsonObject memberOrder(Call call, JsonObject group) {
        JsonObject order = orders.byTradeNo(call.string("out_trade_no"));
        if (order == null || !order.has("group_id") || order.get("group_id").getAsLong() != group.get("_id").getAsLong()) {
            throw new Call.Refused(0, "订单不存在");
        }
        Orders.checkUnpaid(order);
        return order;
    }

    /** The group's journey orders (with a paid type; an unlock fee has none) but the cancelled ones. */
    private List<JsonObject> members(JsonObject group) {
        long groupId = group.get("_id").getAsLong();
        return orders.find(order -> order.has("group_id") && order.get("group_id").getAsLong() == groupId
                && order.has("paid_type") && Orders.status(order) != Orders.CANCELED);
    }

    /** The guide's business of a group: its members' orders summed, waiting while one is unpaid. */
    private static JsonObject business(JsonObject group, List<JsonObject> members) {
        long amount = 0;
        long modified = 0;
        boolean unpaid = false;
        for (JsonObject order : members) {
            amount += order.get("pay_amount").getAsLong();
            modified = Math.max(modified, order.get("modify_time").getAsLong());
            unpaid |= Orders.status(order) == Orders.ORDERED_UNPAY;
        }
        JsonObject business = new JsonObject();
        business.add("_id", group.get("_id"));
        business.addProperty("out_trade_no", "G" + group.get("_id").getAsLong());
        business.add("title", group.get("title"));
        business.add("group_id", group.get("_id"));
        business.add("paid_type", group.get("paid_type"));
        business.addProperty("pay_amount", amount);
        business.addProperty("modify_time", modified);
        business.addProperty("out_trade_status", unpaid ? Orders.ORDERED_UNPAY : Orders.PAID);
        business.add("group_info", group);
        return business;
    }
}
