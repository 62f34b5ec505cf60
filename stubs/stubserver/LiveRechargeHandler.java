package stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stands in for the live recharge's Alipay call (/api/alipay/createPaymentrecordsWithLive): the
 * order of a diamond pack, kept as an unpaid "payment" record until the payment is reported.
 */
public class LiveRechargeHandler {
    LiveRechargeHandler(StubServer server) {
        Records records = server.records;
        server.on("/api/alipay/createPaymentrecordsWithLive", call -> {
            long me = call.userId();
            if (call.number("diamond_count") <= 0 || call.number("pay_amount") <= 0) {
                throw new Call.Refused(0, "请选择要买的钻石");
            }
            JsonObject payment = new JsonObject();
            long id = records.nextId();
            payment.addProperty("_id", id);
            payment.addProperty("member_id", me);
            payment.addProperty("out_trade_no", UUID.randomUUID().toString().replace("-", ""));
            payment.addProperty("title", call.string("title"));
            payment.addProperty("pay_amount", call.number("pay_amount"));
            payment.addProperty("diamond_count", call.number("diamond_count"));
            payment.addProperty("status", 0);
            records.of("payment").put(id, payment);
            JsonObject answer = new JsonObject();
            answer.add("out_trade_no", payment.get("out_trade_no"));
            return answer;
        });
    }
}
