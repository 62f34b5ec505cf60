package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

/**
 * Stands in for the server of the found (discovery) calls of ApiRequests (/api/found): the home
 * page's recommendation (recommendV2), the hot tags and hot destinations, reference data kept
 * here, each opening the groups found under its name, and the groups that GroupHandler keeps. The
 * find tab's banners (bannerList) open the topics that have a picture (the editors' topics among
 * the "trend_tag" records); the search page's hot words (hotWord) are reference data too.
 */
public class FoundHandler {
    /** FoundHomeDataItem's click type that opens the groups found by the item's title. */
    private static final int CLICK_GROUP_LIST = 1104;
    private static final String[] HOT_TAGS = {"海岛", "徒步", "美食", "摄影"};
    private static final String[] HOT_DESTINATIONS = {"三亚", "丽江", "成都", "拉萨"};
    private static final String[] HOT_WORDS = {"三亚", "徒步", "海岛", "约伴"};
    /** FoundHomeDataItem's click type that opens the topic (trend tag) of owner_id. */
    private static final int CLICK_TOPIC = 1107;

    private final JsonArray hotTags;
    private final JsonArray hotDestinations;

    FoundHandler(StubServer server) {
        try {
            hotTags = items(server, "tag", HOT_TAGS, 0x1565c0);
            hotDestinations = items(server, "dest", HOT_DESTINATIONS, 0x00838f);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.on("/api/found/recommendV2", call -> {
            JsonObject data = new JsonObject();
            data.add("hot_tag_list", hotTags);
            data.add("hot_dest_list", hotDestinations);
            data.add("group_list", GroupHandler.recommended(server, call));
            return data;
        });
        server.on("/api/found/hotTag", call -> {
            JsonObject data = new JsonObject();
            data.add("hot_tag_list", hotTags);
            return data;
        });
        server.on("/api/found/hotWord", call -> {
            JsonArray words = new JsonArray();
            for (String word : HOT_WORDS) {
                words.add(word);
            }
            JsonObject data = new JsonObject();
            data.add("hot_word_list", words);
            return data;
        });
        server.on("/api/found/bannerList", call -> {
            JsonArray banners = new JsonArray();
            for (JsonObject topic : new ArrayList<>(server.records.of("trend_tag").values())) {
                if (topic.has("img")) {
                    JsonObject banner = new JsonObject();
                    banner.add("_id", topic.get("_id"));
                    banner.add("title", topic.get("name"));
                    banner.add("img", topic.get("img"));
                    banner.addProperty("order", banners.size() + 1);
                    banner.addProperty("click_type", CLICK_TOPIC);
                    banner.add("owner_id", topic.get("_id"));
                    banners.add(banner);
                }
            }
            JsonObject data = new JsonObject();
            data.add("banner_list", banners);
            return data;
        });
    }

    private static JsonArray items(StubServer server, String kind, String[] titles, int rgb) throws IOException {
        JsonArray items = new JsonArray();
        for (int i = 0; i < titles.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("_id", i + 1);
            item.addProperty("title", titles[i]);
            item.addProperty("img", server.picture(kind + (i + 1), rgb));
            item.addProperty("order", i + 1);
            item.addProperty("click_type", CLICK_GROUP_LIST);
            items.add(item);
        }
        return items;
    }
}
