package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server of CertificateApi (/api/certificate): the user's travellers, kept in
 * Records as "traveller" in the shape of the app's Certificate. A traveller needs a name and a
 * certificate; an update changes the fields it sends, on the user's own travellers only.
 */
public class CertificateHandler {
    private static final String[] FIELDS = {"sur", "cur", "sur_ename", "cur_ename", "sex", "birth_at", "ct_type",
            "ct_number", "phone", "email"};
    private static final String[] REQUIRED = {"sur", "cur", "ct_type", "ct_number"};

    private final Map<Long, JsonObject> travellers;

    CertificateHandler(StubServer server) {
        travellers = server.records.of("traveller");
        server.on("/api/certificate/createCertificate", call -> {
            long userId = call.userId();
            for (String name : REQUIRED) {
                if (!call.has(name) || call.string(name).isEmpty()) {
                    throw new Call.Refused(0, "请填写旅客的姓名和证件");
                }
            }
            long id = server.records.nextId();
            JsonObject traveller = new JsonObject();
            traveller.addProperty("_id", id);
            traveller.addProperty("member_id", userId);
            traveller.addProperty("create_time", System.currentTimeMillis());
            fill(traveller, call);
            travellers.put(id, traveller);
            return null;
        });
        server.on("/api/certificate/updateCertificate", call -> {
            JsonObject traveller = own(call, call.number("_id"));
            fill(traveller, call);
            return null;
        });
        server.on("/api/certificate/list", call -> {
            long userId = call.userId();
            List<JsonObject> mine = new ArrayList<>();
            synchronized (travellers) {
                for (JsonObject traveller : travellers.values()) {
                    if (traveller.get("member_id").getAsLong() == userId) {
                        mine.add(0, traveller);
                    }
                }
            }
            return call.page("certificate_list", mine);
        });
    }

    /** The caller's traveller of the id; another's or none is refused. */
    private JsonObject own(Call call, long id) {
        long userId = call.userId();
        JsonObject traveller = travellers.get(id);
        if (traveller == null || traveller.get("member_id").getAsLong() != userId) {
            throw new Call.Refused(0, "旅客不存在");
        }
        return traveller;
    }

    private static void fill(JsonObject traveller, Call call) {
        for (String name : FIELDS) {
            JsonElement value = call.get(name);
            if (call.has(name)) {
                traveller.add(name, value);
            }
        }
        traveller.addProperty("modify_time", System.currentTimeMillis());
    }
}
