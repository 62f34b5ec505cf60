package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stands in for the server of the first start's travel guide: the places to want to go to
 * (PoiApi.dreamPlaceTags, /api/tag/dreamPlaceTags), reference data kept here, at home and abroad.
 * The answers go to the user's profile (UserApi.editorInfo).
 */
public class GuideHandler {
    private static final String[] DOMESTIC = {"三亚", "丽江", "西藏", "厦门"};
    private static final String[] EXTERNAL = {"日本", "泰国", "法国", "冰岛"};

    GuideHandler(StubServer server) {
        server.on("/api/tag/dreamPlaceTags", call -> {
            JsonObject data = new JsonObject();
            data.add("domestic_list", tags(DOMESTIC, 1));
            data.add("external_list", tags(EXTERNAL, DOMESTIC.length + 1));
            return data;
        });
    }

    private static JsonArray tags(String[] names, int firstId) {
        JsonArray tags = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject tag = new JsonObject();
            tag.addProperty("_id", firstId + i);
            tag.addProperty("name", names[i]);
            tags.add(tag);
        }
        return tags;
    }
}
