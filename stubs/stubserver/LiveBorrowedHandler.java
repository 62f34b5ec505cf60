package stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Borrowed by the live part, until the owners' handlers join it: the calls of other parts that the
 * live pages make, minimal, from the records they keep. A question on a live to come (/api/comment/publishWithDiamond, find) as a "comment"
 * record, following a host (/api/member/follow, users) as a "follow" record (member_id follows
 * owner_id), and the order of a diamond pack paid with Alipay
 * (/api/alipay/createPaymentrecordsWithLive, orders) as an unpaid "payment" record.
 */
public class LiveBorrowedHandler {
    LiveBorrowedHandler(StubServer server) {
        Records records = server.records;
        server.on("/api/member/follow", call -> {
            long me = call.userId();
            long other = call.number("owner_id");
            if (server.users.get(other) == null || other == me) {
                throw new Call.Refused(0, "不能关注此用户");
            }
            synchronized (records.of("follow")) {
                records.of("follow").values().removeIf(follow -> follow.get("member_id").getAsLong() == me
                        && follow.get("owner_id").getAsLong() == other);
                if (call.number("type_id") == 1) {
                    JsonObject follow = new JsonObject();
                    long id = records.nextId();
                    follow.addProperty("_id", id);
                    follow.addProperty("member_id", me);
                    follow.addProperty("owner_id", other);
                    follow.addProperty("type_id", 101);
                    records.of("follow").put(id, follow);
                }
            }
            return null;
        });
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
