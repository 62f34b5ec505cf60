package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server of ActivityIntroApi (/api/activity, and the nearby activities of
 * /api/nearby): the activities that guides hold, kept in Records as "activity" in the shape of the
 * app's ActivityIntro (location_info with its latitude and longitude; number the tickets left,
 * status 1 on sale and 0 sold out). Nearby ones come nearest first to the point x (longitude),
 * y (latitude).
 */
public class ActivityHandler {

    ActivityHandler(StubServer server) {
        Map<Long, JsonObject> activities = server.records.of("activity");
        server.on("/api/activity/detail", call -> {
            JsonObject activity = activities.get(call.number("_id"));
            if (activity == null) {
                throw new Call.Refused(0, "活动不存在");
            }
            return activity;
        });
        server.on("/api/nearby/getActivityList", call -> {
            List<JsonObject> located = new ArrayList<>();
            synchronized (activities) {
                for (JsonObject activity : activities.values()) {
                    if (activity.has("location_info")) {
                        located.add(activity);
                    }
                }
            }
            located.sort(Comparator.comparingInt(
                    activity -> NearbyHandler.distance(call, activity.getAsJsonObject("location_info"))));
            return call.page("activity_list", located);
        });
    }
}
