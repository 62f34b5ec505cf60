package stubserver;

import com.google.gson.JsonObject;

/**
 * Stands in for the server of the nearby calls of PoiApi (/api/nearby): the position a logged-in
 * user's device reports (updateGps, kept on the profile as "longitude" and "latitude"), and the
 * distance in metres from a point (x longitude, y latitude) that the other nearby lists sort by.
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
