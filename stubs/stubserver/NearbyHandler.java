package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the server of the nearby calls of UserApi and PoiApi (/api/nearby): the position a
 * logged-in user's device reports (updateGps, kept on the profile as "longitude" and "latitude") and
 * the users around a point (x longitude, y latitude), the nearest first, each with its "distance" in
 * metres; the caller is not among them. The groups around a point (getGroups) likewise, from
 * the "group" records that have a place, as GroupHandler lists them.
 */
public class NearbyHandler {
    private static final double EARTH_RADIUS = 6371000;

    NearbyHandler(StubServer server) {
        Users users = server.users;
        server.on("/api/nearby/updateGps", call -> {
            JsonObject user = users.get(call.userId());
            if (!call.has("x") || !call.has("y")) {
                throw new Call.Refused(0, "没有位置");
            }
            synchronized (users) {
                user.add("longitude", call.get("x"));
                user.add("latitude", call.get("y"));
            }
            return null;
        });
        server.on("/api/nearby/getUsers", call -> {
            if (!call.has("x") || !call.has("y")) {
                throw new Call.Refused(0, "没有位置");
            }
            Long me = users.idOf(call.token());
            List<JsonObject> found = new ArrayList<>();
            for (long id : users.ids()) {
                JsonObject user = users.view(id, me, server.records.of("follow"));
                if (!Long.valueOf(id).equals(me) && user.has("longitude")) {
                    user.addProperty("distance", distance(call, user));
                    found.add(user);
                }
            }
            return call.page("member_list", nearestFirst(found));
        });
        // the groups around a point, the nearest first
        server.on("/api/nearby/getGroups", call -> {
            List<JsonObject> found = GroupHandler.listed(server, call, group -> group.has("longitude"));
            found.forEach(near -> near.addProperty("distance", distance(call, near)));
            return call.page("groupList", nearestFirst(found));
        });
    }

    /** The records sorted by their "distance", the nearest first. */
    static List<JsonElement> nearestFirst(List<JsonObject> records) {
        records.sort(Comparator.comparingInt(record -> record.get("distance").getAsInt()));
        return new ArrayList<>(records);
    }

    /** Metres from the call's point (x, y) to the record's longitude and latitude. */
    static int distance(Call call, JsonObject record) {
        double lat1 = Math.toRadians(call.get("y").getAsDouble());
        double lat2 = Math.toRadians(record.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(record.get("longitude").getAsDouble() - call.get("x").getAsDouble());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.sqrt(a)));
    }
}
