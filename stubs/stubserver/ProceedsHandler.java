package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server of ProceedsApi (/api/proceeds): a user's proceeds (ProfitDetail:
 * diamonds, the money they may draw and the diamonds a yuan costs) and the withdrawals to Alipay.
 * The proceeds sit in Records as "profit" under the user's id (the live part's gifts add to them);
 * each withdrawal, a ProceedsInfo, as "proceeds". A withdrawal needs the SMS code sent to the
 * phone, an account and a name, and no more than the money drawable; it waits for review.
 */
public class ProceedsHandler {
    private static final int STATUS_REVIEW_ING = 1;

    private final Map<Long, JsonObject> profits;
    private final Map<Long, JsonObject> withdrawals;

    ProceedsHandler(StubServer server) {
        profits = server.records.of("profit");
        withdrawals = server.records.of("proceeds");
        server.on("/api/proceeds/profitDetail", call -> profit(profits, call.userId()));
        server.on("/api/proceeds/submit", call -> {
            long userId = call.userId();
            long money = call.number("money");
            if (money <= 0 || !call.has("alipay_number") || !call.has("name")) {
                throw new Call.Refused(0, "请填写提现金额、支付宝账号和姓名");
            }
            server.users.checkCode(call.string("phone"), call.string("sms_code"));
            synchronized (profits) {
                JsonObject profit = profit(profits, userId);
                long diamonds = money * profit.get("access_rate").getAsLong();
                if (money > profit.get("access_money").getAsLong() || diamonds > profit.get("diamond_count").getAsLong()) {
                    throw new Call.Refused(0, "您没有足够的钻石可供提现");
                }
                profit.addProperty("access_money", profit.get("access_money").getAsLong() - money);
                profit.addProperty("diamond_count", profit.get("diamond_count").getAsLong() - diamonds);
                long now = System.currentTimeMillis();
                long id = server.records.nextId();
                JsonObject withdrawal = new JsonObject();
                withdrawal.addProperty("_id", id);
                withdrawal.addProperty("member_id", userId);
                withdrawal.addProperty("create_time", now);
                withdrawal.addProperty("name", call.string("name"));
                withdrawal.addProperty("phone", call.string("phone"));
                withdrawal.addProperty("alipay_number", call.string("alipay_number"));
                withdrawal.addProperty("money", money);
                withdrawal.addProperty("diamond_count", diamonds);
                withdrawal.addProperty("current_status", STATUS_REVIEW_ING);
                JsonObject review = new JsonObject();
                review.addProperty("status", STATUS_REVIEW_ING);
                review.addProperty("create_time", now);
                review.addProperty("remark", "提现申请已提交, 等待审核");
                withdrawal.add("review_status_info", review);
                withdrawals.put(id, withdrawal);
            }
            return null;
        });
        server.on("/api/proceeds/list", call -> {
            long userId = call.userId();
            List<JsonObject> mine = new ArrayList<>();
            synchronized (withdrawals) {
                for (JsonObject withdrawal : withdrawals.values()) {
                    if (withdrawal.get("member_id").getAsLong() == userId) {
                        mine.add(0, withdrawal);
                    }
                }
            }
            return call.page("proceeds_list", mine);
        });
        server.on("/api/proceeds/detail", call -> {
            JsonObject withdrawal = withdrawals.get(call.number("proceeds_id"));
            if (withdrawal == null || withdrawal.get("member_id").getAsLong() != call.userId()) {
                throw new Call.Refused(0, "提现记录不存在");
            }
            JsonObject answer = new JsonObject();
            answer.add("proceeds_info", withdrawal);
            return answer;
        });
    }

    /** A live gift's diamonds added to its host's proceeds, the money drawable for them at the rate. */
    static void gain(Records records, long userId, long diamonds) {
        Map<Long, JsonObject> profits = records.of("profit");
        synchronized (profits) {
            JsonObject profit = profit(profits, userId);
            long total = profit.get("diamond_count").getAsLong() + diamonds;
            profit.addProperty("diamond_count", total);
            profit.addProperty("access_money", total / profit.get("access_rate").getAsLong());
        }
    }

    /** The user's proceeds; none yet is nothing to draw. */
    private static JsonObject profit(Map<Long, JsonObject> profits, long userId) {
        return profits.computeIfAbsent(userId, id -> {
            JsonObject profit = new JsonObject();
            profit.addProperty("diamond_count", 0);
            profit.addProperty("access_money", 0);
            profit.addProperty("access_rate", 10);
            return profit;
        });
    }
}
