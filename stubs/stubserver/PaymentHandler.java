package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the payment calls of PaymentApi (/api/alipay, /api/wechat, /api/unionpay,
 * /api/unionpayNotify): an order for a group's journey made from what the order page sends
 * (travellers, counts and prices, services, a voucher), checked against the group and summed as
 * the app sums it, then the payment that each pay method's SDK takes for it (or for a diamond pack
 * of LiveRechargeHandler's). The server can't hear from Alipay, WeChat or UnionPay: an order is
 * paid only when the app reports the payment, as UnionPay's front notification does (the group
 * buy's creation reports it too, GroupBuyHandler).
 */
public class PaymentHandler {
    static final int ALIPAY = 1;
    static final int WECHAT = 3;
    static final int UNIONPAY = 4;
    static final int PAID_TYPE_EARNEST = 1901;
    private static final String[][] COUNTED = {{"record_grown", "price_group"}, {"record_child", "price_child"},
            {"record_safe", "price_safe"}, {"record_single_room", "price_single_room"}};

    private final StubServer server;
    private final Orders orders;
    private final Map<Long, JsonObject> payments;

    PaymentHandler(StubServer server) {
        this.server = server;
        orders = new Orders(server.records);
        payments = server.records.of("payment");
        server.on("/api/alipay/createPaymentrecords", call -> answer(order(call, ALIPAY), ALIPAY));
        server.on("/api/wechat/createWechatPaymentByApp", call -> answer(order(call, WECHAT), WECHAT));
        server.on("/api/unionpay/createUnionpayPayment", call -> answer(order(call, UNIONPAY), UNIONPAY));
        server.on("/api/alipay/createSinglePaymentrecords", call -> {
            if (call.number("pay_amount") <= 0 || group(call.number("group_id")) == null) {
                throw new Call.Refused(0, "支付金额不正确");
            }
            JsonObject order = orders.create(call.userId());
            order.add("group_id", call.get("group_id"));
            order.add("plan_id", call.get("plan_id"));
            order.add("pay_amount", call.get("pay_amount"));
            order.add("title", group(call.number("group_id")).get("title"));
            return answer(order, ALIPAY);
        });
        server.on("/api/wechat/createWechatPaymentByAppWithLive",
                call -> answer(LiveRechargeHandler.recharge(call, server.records, WECHAT), WECHAT));
        server.on("/api/unionpay/createUnionpayPaymentWithLive",
                call -> answer(LiveRechargeHandler.recharge(call, server.records, UNIONPAY), UNIONPAY));
        server.on("/api/wechat/delayPaymentByApp", call -> repay(call, WECHAT));
        server.on("/api/unionpay/delayUnionpayPayment", call -> repay(call, UNIONPAY));
        server.on("/api/unionpayNotify/frontRcvResponse", call -> {
            JsonObject order = orders.own(call, call.string("out_trade_no"));
            JsonObject payment = payments.get(order.get("_id").getAsLong());
            if (payment == null || !payment.get("txnTime").getAsString().equals(call.string("txn_time"))) {
                throw new Call.Refused(0, "没有这笔银联交易");
            }
            if (Orders.status(order) == Orders.ORDERED_UNPAY) {
                Orders.setStatus(order, Orders.PAID);
            }
            return null;
        });
        server.on("/api/alipay/updateContact", call -> {
            JsonObject order = orders.own(call, call.string("out_trade_no"));
            Orders.checkUnpaid(order);
            order.add("contact_info", contact(call));
            return null;
        });
    }

    private JsonObject group(long id) {
        return server.records.of("group").get(id);
    }

    /** The user's unpaid order of this group and paid type, else a new one from the call. */
    private JsonObject order(Call call, int method) {
        long userId = call.userId();
        JsonObject group = group(call.number("group_id"));
        if (group == null) {
            throw new Call.Refused(0, "团不存在");
        }
        for (JsonObject order : orders.find(o -> o.get("member_id").getAsLong() == userId && o.has("group_id"))) {
            if (order.get("group_id").getAsLong() == call.number("group_id") && Orders.status(order) == Orders.ORDERED_UNPAY
                    && order.has("paid_type") && order.get("paid_type").getAsLong() == call.number("paid_type")) {
                order.addProperty("source", method);
                return order;
            }
        }
        JsonObject order = newOrder(call, userId, group);
        order.addProperty("source", method);
        return order;
    }

    private JsonObject newOrder(Call call, long userId, JsonObject group) {
        if (!call.has("contacter") || !call.has("phone")) {
            throw new Call.Refused(0, "请填写联系人和电话");
        }
        JsonArray travellers = new JsonArray();
        Map<Long, JsonObject> known = server.records.of("traveller");
        for (JsonElement id : call.has("cet_list") ? call.get("cet_list").getAsJsonArray() : new JsonArray()) {
            JsonObject traveller = known.get(id.getAsLong());
            if (traveller == null || traveller.get("member_id").getAsLong() != userId) {
                throw new Call.Refused(0, "旅客不存在");
            }
            travellers.add(traveller);
        }
        if (travellers.size() == 0) {
            throw new Call.Refused(0, "请选择旅客");
        }
        JsonObject paidInfo = group.has("paid_info") ? group.getAsJsonObject("paid_info") : new JsonObject();
        long sum = 0;
        for (String[] counted : COUNTED) {
            // the group's prices but the adult's, which the journey's departure dates may set
            if (call.number(counted[0]) > 0 && !counted[1].equals("price_group")
                    && call.number(counted[1]) != number(paidInfo, counted[1])) {
                throw new Call.Refused(0, "价格已变更, 请重新下单");
            }
            sum += call.number(counted[0]) * call.number(counted[1]);
        }
        JsonArray services = services(call, group);
        for (JsonElement service : services) {
            sum += number(service.getAsJsonObject(), "price") * number(service.getAsJsonObject(), "num");
        }
        boolean earnest = call.number("paid_type") == PAID_TYPE_EARNEST;
        if (call.number("record_grown") + call.number("record_child") == 0) {
            // one traveller at the group's price: the earnest, or the final payment
            sum = number(paidInfo, earnest ? "price_earnest" : "price_final");
        }
        JsonObject voucher = VoucherHandler.use(server.records, userId, call.string("voucher"));
        if (voucher != null) {
            sum = Math.max(0, sum - voucher.get("money").getAsLong());
        }
        if (sum != call.number("pay_amount")) {
            VoucherHandler.release(voucher);
            throw new Call.Refused(0, "支付金额不正确");
        }
        JsonObject order = orders.create(userId);
        for (String name : new String[]{"group_id", "plan_id", "paid_type", "pay_amount", "record_grown", "record_child",
                "record_safe", "price_group", "price_child", "price_single_room", "price_safe", "safe_title",
                "departure_time", "group_buy_id"}) {
            if (call.has(name)) {
                order.add(name, call.get(name));
            }
        }
        order.addProperty("record_room_single", call.number("record_single_room"));
        order.add("title", group.get("title"));
        order.add("group_info", group);
        order.add("user_info", server.users.get(userId));
        order.add("cet_list", travellers);
        order.add("accessorial_service", services);
        order.add("contact_info", contact(call));
        if (voucher != null) {
            JsonObject used = new JsonObject();
            used.add("title", voucher.get("name"));
            used.add("money", voucher.get("money"));
            order.add("voucher_info", used);
            order.add("voucher_id", voucher.get("_id"));
        }
        return order;
    }

    /** The group's services that the call counts, each with its price and how many. */
    private static JsonArray services(Call call, JsonObject group) {
        JsonArray chosen = new JsonArray();
        if (!call.has("accessorial_service")) {
            return chosen;
        }
        JsonArray offered = group.has("accessorial_service") ? group.getAsJsonArray("accessorial_service") : new JsonArray();
        for (JsonElement item : call.get("accessorial_service").getAsJsonArray()) {
            JsonObject wanted = item.getAsJsonObject();
            JsonObject service = null;
            for (JsonElement candidate : offered) {
                if (candidate.getAsJsonObject().get("_id").getAsLong() == wanted.get("_id").getAsLong()) {
                    service = candidate.getAsJsonObject().deepCopy();
                }
            }
            if (service == null) {
                throw new Call.Refused(0, "服务不存在");
            }
            if (wanted.get("count").getAsInt() > 0) {
                service.add("num", wanted.get("count"));
                chosen.add(service);
            }
        }
        return chosen;
    }

    private static JsonObject contact(Call call) {
        JsonObject contact = new JsonObject();
        for (String name : new String[]{"contacter", "phone", "email", "security_number"}) {
            if (call.has(name)) {
                contact.add(name, call.get(name));
            }
        }
        return contact;
    }

    private static long number(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsLong() : 0;
    }

    /** A new payment of an unpaid order of the caller (a journey's or an activity's). */
    private Object repay(Call call, int method) {
        JsonObject order = orders.own(call, call.string("out_trade_no"));
        Orders.checkUnpaid(order);
        order.addProperty("source", method);
        return answer(order, method);
    }

    /**
     * What the app hands to the pay method's SDK: Alipay's order is built by the app from the
     * trade number, WeChat takes a prepay request, UnionPay a transaction number with its time.
     */
    private Object answer(JsonObject order, int method) {
        String tradeNo = order.get("out_trade_no").getAsString();
        JsonObject answer = new JsonObject();
        if (method == WECHAT) {
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            answer.addProperty("out_trade_no", tradeNo);
            // A fixed app id and partner id; the app payment request that WeChat Pay's SDK takes
            // carries the merchant's own registered app id and merchant number.
            answer.addProperty("appId", "stub-wechat-app");
            answer.addProperty("partnerId", "stub-partner");
            // The prepay id is made up here from the nonce; WeChat Pay issues the prepay_id
            // itself, in its answer to the merchant server's unified order call.
            answer.addProperty("prepayId", "wx" + nonce.substring(0, 16));
            answer.addProperty("package", "Sign=WXPay");
            answer.addProperty("nonceStr", nonce);
            answer.addProperty("timeStamp", timeStamp);
            // This paySign is only the hex of Java's String hashCode over the trade number, nonce
            // and time stamp; WeChat Pay expects a signature over the request's fields made with
            // the merchant's key (MD5 or HMAC-SHA256).
            answer.addProperty("paySign", Integer.toHexString((tradeNo + nonce + timeStamp).hashCode()));
        } else if (method == UNIONPAY) {
            String txnTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            JsonObject payment = new JsonObject();
            payment.addProperty("outTradeNo", tradeNo);
            payment.addProperty("txnTime", txnTime);
            // The transaction number is a random number made here; UnionPay's gateway issues the
            // tn in its answer to the merchant's order request.
            payment.addProperty("tn", String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())));
            // The answer is always the success code "00", whatever the order; UnionPay's gateway
            // sends a code that reports how the request went.
            payment.addProperty("respCode", "00");
            payment.addProperty("respMsg", "success");
            payments.put(order.get("_id").getAsLong(), payment);
            return payment;
        } else {
            answer.addProperty("out_trade_no", tradeNo);
        }
        return answer;
    }
}
