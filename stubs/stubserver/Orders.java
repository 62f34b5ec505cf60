package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The orders that the payment handlers share: Records' "order" kind, each in the shape of the
 * app's OrderInfo (a journey order) or ActivityOrder (an activity ticket, with activity_id), under
 * its trade number out_trade_no and its buyer member_id. The trade states are the app's: 1405
 * ordered and unpaid, 1401 paid, 1402 refund asked, 1403 refunded, 1404 cancelled.
 */
public class Orders {
    static final int PAID = 1401;
    static final int REFUNDING = 1402;
    static final int CANCELED = 1404;
    static final int ORDERED_UNPAY = 1405;

    final Map<Long, JsonObject> orders;
    private final Records records;

    Orders(Records records) {
        this.records = records;
        orders = records.of("order");
    }

    /** A new unpaid order of the user, kept at once. */
    JsonObject create(long userId) {
        long id = records.nextId();
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("_id", id);
        order.addProperty("out_trade_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + id);
        order.addProperty("member_id", userId);
        order.addProperty("create_time", now);
        order.addProperty("modify_time", now);
        order.addProperty("out_trade_status", ORDERED_UNPAY);
        orders.put(id, order);
        return order;
    }

    JsonObject byTradeNo(String tradeNo) {
        synchronized (orders) {
            for (JsonObject order : orders.values()) {
                if (order.get("out_trade_no").getAsString().equals(tradeNo)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** The caller's order of the trade number; another's or none is refused. */
    JsonObject own(Call call, String tradeNo) {
        long userId = call.userId();
        JsonObject order = byTradeNo(tradeNo);
        if (order == null || order.get("member_id").getAsLong() != userId) {
            throw new Call.Refused(0, "订单不存在");
        }
        return order;
    }

    /** The orders that pass, newest first. */
    List<JsonObject> find(Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (orders) {
            for (JsonObject order : orders.values()) {
                if (test.test(order)) {
                    found.add(0, order);
                }
            }
        }
        return found;
    }

    static int status(JsonObject order) {
        return order.get("out_trade_status").getAsInt();
    }

    static void setStatus(JsonObject order, int status) {
        order.addProperty("out_trade_status", status);
        order.addProperty("modify_time", System.currentTimeMillis());
    }

    /** The order lists' tabs: 0 all, 1 waiting for payment, 2 done (paid, refunding or refunded). */
    static boolean inTab(int tab, JsonObject order) {
        int status = status(order);
        return tab == 0 || (tab == 1 ? status == ORDERED_UNPAY : tab == 2 && status != ORDERED_UNPAY && status != CANCELED);
    }

    /** Waiting to be paid: only such an order is paid, changed or cancelled. */
    static void checkUnpaid(JsonObject order) {
        if (status(order) != ORDERED_UNPAY) {
            throw new Call.Refused(0, "订单不是待支付状态");
        }
    }
}
