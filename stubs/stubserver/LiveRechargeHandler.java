package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stands in for the live recharge's calls: the order of a diamond pack
 * (/api/alipay/createPaymentrecordsWithLive; WeChat's and UnionPay's, which PaymentHandler answers,
 * make it here too), kept as an unpaid "recharge" record in RechargeIntro's shape until the
 * payment is reported, and the caller's recharges (/api/alipay/myRechargeList), newest first.
 */
public class LiveRechargeHandler {
    LiveRechargeHandler(StubServer server) {
        Records records = server.records;
        server.on("/api/alipay/createPaymentrecordsWithLive", call -> {
            JsonObject answer = new JsonObject();
            answer.add("out_trade_no", recharge(call, records, PaymentHandler.ALIPAY).get("out_trade_no"));
            return answer;
        });
        server.on("/api/alipay/myRechargeList", call -> {
            long me = call.userId();
            List<JsonObject> mine = new ArrayList<>();
            synchronized (records.of("recharge")) {
                for (JsonObject recharge : records.of("recharge").values()) {
                    if (recharge.get("member_id").getAsLong() == me) {
                        mine.add(0, recharge);
                    }
                }
            }
            return call.page("business_list", mine);
        });
    }

    /** The caller's new unpaid recharge of the pack that the call names, paid by the method (source). */
    static JsonObject recharge(Call call, Records records, int source) {
        long me = call.userId();
        if (call.number("diamond_count") <= 0 || call.number("pay_amount") <= 0) {
            throw new Call.Refused(0, "请选择要买的钻石");
        }
        JsonObject recharge = new JsonObject();
        long id = records.nextId();
        long now = System.currentTimeMillis();
        recharge.addProperty("_id", id);
        recharge.addProperty("member_id", me);
        recharge.addProperty("out_trade_no", UUID.randomUUID().toString().replace("-", ""));
        recharge.addProperty("source", source);
        recharge.addProperty("title", call.string("title"));
        recharge.addProperty("pay_amount", call.number("pay_amount"));
        recharge.addProperty("diamond_count", call.number("diamond_count"));
        recharge.addProperty("create_time", now);
        recharge.addProperty("modify_time", now);
        recharge.addProperty("status", 0);
        records.of("recharge").put(id, recharge);
        return recharge;
    }
}
