package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the voucher call of PaymentApi (/api/alipay/getMyVouchers): the vouchers that the
 * operators gave a user (those of a status when type_id names one), kept in Records as "voucher" in the shape of the app's Voucher (its _id a
 * text, member_id the owner). 1500 is unused, 1501 used on an order, 1503 expired; an order that
 * uses one takes its money off the price (PaymentHandler), a cancelled one gives it back.
 */
public class VoucherHandler {
    static final int UNUSED = 1500;
    static final int USED = 1501;
    static final int EXPIRED = 1503;

    VoucherHandler(StubServer server) {
        Map<Long, JsonObject> vouchers = server.records.of("voucher");
        server.on("/api/alipay/getMyVouchers", call -> {
            long userId = call.userId();
            List<JsonObject> mine = new ArrayList<>();
            synchronized (vouchers) {
                for (JsonObject voucher : vouchers.values()) {
                    expire(voucher);
                    if (voucher.get("member_id").getAsLong() == userId
                            && (!call.has("type_id") || voucher.get("status").getAsLong() == call.number("type_id"))) {
                        mine.add(voucher);
                    }
                }
            }
            return call.page("voucher_list", mine);
        });
    }

    private static void expire(JsonObject voucher) {
        if (voucher.get("status").getAsInt() == UNUSED && voucher.get("disactive_time").getAsLong() < System.currentTimeMillis()) {
            voucher.addProperty("status", EXPIRED);
        }
    }

    /** Marks the user's unused voucher of the id used and gives it; null for no id. */
    static JsonObject use(Records records, long userId, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        Map<Long, JsonObject> vouchers = records.of("voucher");
        synchronized (vouchers) {
            JsonObject voucher = id.matches("\\d+") ? vouchers.get(Long.valueOf(id)) : null;
            if (voucher != null) {
                expire(voucher);
            }
            if (voucher == null || voucher.get("member_id").getAsLong() != userId || voucher.get("status").getAsInt() != UNUSED) {
                throw new Call.Refused(0, "代金券不可用");
            }
            voucher.addProperty("status", USED);
            return voucher;
        }
    }

    /** Gives a used voucher back to its owner (its order was cancelled or refused). */
    static void release(JsonObject voucher) {
        if (voucher != null) {
            voucher.addProperty("status", UNUSED);
        }
    }
}
