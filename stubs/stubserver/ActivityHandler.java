package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server of ActivityIntroApi (/api/activity, and the nearby activities of
 * /api/nearby): the activities that guides hold, kept in Records as "activity" in the shape of the
 * app's ActivityIntro (location_info with its latitude and longitude; number the tickets left,
 * status 1 on sale and 0 sold out). No call of the app makes one: the editors' activities are
 * reference data kept here, each with a cover, which its page shows under the floating title bar.
 * Nearby ones come nearest first to the point x (longitude), y (latitude).
 */
public class ActivityHandler {
    /** The editors' activities: title, introduction, place, address, latitude, longitude, price, tickets. */
    private static final Object[][] EDITORS = {
            {"冰雪大世界夜游", "看冰灯，滑冰滑梯", "哈尔滨冰雪大世界", "松北区太阳岛2#门", 45.78, 126.56, 120, 30},
            {"长白山天池徒步", "登北坡，看天池", "长白山北坡山门", "安图县二道白河镇", 42.04, 128.06, 260, 20}};

    ActivityHandler(StubServer server) throws IOException {
        Map<Long, JsonObject> activities = server.records.of("activity");
        for (Object[] row : EDITORS) {
            JsonObject activity = new JsonObject();
            long id = server.records.nextId();
            activity.addProperty("_id", id);
            activity.addProperty("title", (String) row[0]);
            activity.addProperty("introduction", (String) row[1]);
            activity.addProperty("start_time", System.currentTimeMillis() + 7 * 24 * 3600 * 1000L);
            activity.addProperty("price", (Integer) row[6]);
            activity.addProperty("number", (Integer) row[7]);
            activity.addProperty("status", 1);
            JsonObject place = new JsonObject();
            place.addProperty("name", (String) row[2]);
            place.addProperty("address", (String) row[3]);
            place.addProperty("latitude", (Double) row[4]);
            place.addProperty("longitude", (Double) row[5]);
            activity.add("location_info", place);
            JsonObject editor = new JsonObject();
            editor.addProperty("nickname", "活动小编");
            activity.add("user_info", editor);
            JsonObject cover = new JsonObject();
            cover.addProperty("img", server.picture("activity" + id, 0x0277bd));
            JsonArray covers = new JsonArray();
            covers.add(cover);
            activity.add("covers", covers);
            activities.put(id, activity);
        }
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
