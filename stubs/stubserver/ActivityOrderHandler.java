package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stands in for the server of ActivityOrderApi (/api/payment): a ticket order for an activity on
 * sale, as many tickets as are left at the activity's price, with the buyer's phone; kept with
 * the other orders (Orders) in the shape of the app's ActivityOrder. It is paid, cancelled or
 * refunded through PaymentApi's calls; a cancelled order gives its tickets back.
 */
public class ActivityOrderHandler {

    ActivityOrderHandler(StubServer server) {
        Orders orders = new Orders(server.records);
        Map<Long, JsonObject> activities = server.records.of("activity");
        server.on("/api/payment/create", call -> {
            long userId = call.userId();
            long count = call.number("order_count");
            String phone = call.string("phone");
            if (phone == null || phone.length() != 11) {
                throw new Call.Refused(0, "手机号码不正确");
            }
            synchronized (activities) {
                JsonObject activity = activities.get(call.number("activity_id"));
                if (activity == null || activity.get("status").getAsInt() != 1 || count <= 0
                        || count > activity.get("number").getAsLong()) {
                    throw new Call.Refused(0, "活动票已售空");
                }
                if (call.number("pay_amount") != count * activity.get("price").getAsLong()) {
                    throw new Call.Refused(0, "支付金额不正确");
                }
                activity.addProperty("number", activity.get("number").getAsLong() - count);
                if (activity.get("number").getAsLong() == 0) {
                    activity.addProperty("status", 0);
                }
                JsonObject order = orders.create(userId);
                order.add("activity_id", activity.get("_id"));
                order.add("activity_info", activity);
                order.addProperty("order_count", count);
                order.addProperty("phone", phone);
                order.add("pay_amount", call.get("pay_amount"));
                JsonObject answer = new JsonObject();
                answer.add("id", order.get("_id"));
                answer.add("out_trade_no", order.get("out_trade_no"));
                return answer;
            }
        });
        server.on("/api/payment/myBusinessList", call -> {
            long userId = call.userId();
            int type = (int) call.number("type_id");
            return call.page("business_list", orders.find(order -> order.get("member_id").getAsLong() == userId
                    && order.has("activity_id") && Orders.inTab(type, order)));
        });
        server.on("/api/payment/detail", call -> {
            JsonObject answer = new JsonObject();
            answer.add("detail", orders.own(call, call.string("out_trade_no")));
            return answer;
        });
    }

    /** A cancelled order's tickets go back on sale. */
    static void giveBack(Records records, JsonObject order) {
        Map<Long, JsonObject> activities = records.of("activity");
        synchronized (activities) {
            JsonObject activity = activities.get(order.get("activity_id").getAsLong());
            if (activity != null) {
                activity.addProperty("number", activity.get("number").getAsLong() + order.get("order_count").getAsLong());
                activity.addProperty("status", 1);
            }
        }
    }
}
