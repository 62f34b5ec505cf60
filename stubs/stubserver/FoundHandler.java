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
 * the "trend_tag" records) and, editors' banners too, the lives and the lives to come; the search
 * page's hot words (hotWord) are reference data too. The hot page (home) gets the banners, the hot
 * tags and the hot destinations, all of them domestic (none abroad).
 */
public class FoundHandler {
    /** FoundHomeDataItem's click type that opens the groups found by the item's title. */
    private static final int CLICK_GROUP_LIST = 1104;
    private static final String[] HOT_TAGS = {"海岛", "徒步", "美食", "摄影"};
    private static final String[] HOT_DESTINATIONS = {"三亚", "丽江", "成都", "拉萨"};
    private static final String[] HOT_WORDS = {"三亚", "徒步", "海岛", "约伴"};
    /** FoundHomeDataItem's click types that open the lives and the lives to come. */
    private static final int CLICK_LIVE_LIST = 1105;
    private static final int CLICK_ADVANCE_LIST = 1106;
    /** FoundHomeDataItem's click type that opens the topic (trend tag) of owner_id. */
    private static final int CLICK_TOPIC = 1107;

    private final StubServer server;
    private final JsonArray hotTags;
    private final JsonArray hotDestinations;
    /** The editors' banners beside the topics': the lives, the lives to come. */
    private final JsonArray liveBanners = new JsonArray();

    FoundHandler(StubServer server) {
        this.server = server;
        try {
            hotTags = items(server, "tag", HOT_TAGS, 0x1565c0);
            hotDestinations = items(server, "dest", HOT_DESTINATIONS, 0x00838f);
            liveBanners.add(banner(1, "正在直播", server.picture("live-banner", 0xc62828), CLICK_LIVE_LIST));
            liveBanners.add(banner(2, "直播预告", server.picture("advance-banner", 0xef6c00), CLICK_ADVANCE_LIST));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.on("/api/found/home", call -> {
            JsonObject data = new JsonObject();
            data.add("banner", banners());
            data.add("hot_group_tag", hotTags);
            data.add("hot_domestic", hotDestinations);
            data.add("hot_external", new JsonArray());
            return data;
        });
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
            JsonObject data = new JsonObject();
            data.add("banner_list", banners());
            return data;
        });
    }

    /** The topics that have a picture, then the lives' banners, in order. */
    private JsonArray banners() {
        JsonArray banners = new JsonArray();
        for (JsonObject topic : new ArrayList<>(server.records.of("trend_tag").values())) {
            if (topic.has("img")) {
                JsonObject banner = banner(topic.get("_id").getAsLong(), topic.get("name").getAsString(),
                        topic.get("img").getAsString(), CLICK_TOPIC);
                banner.add("owner_id", topic.get("_id"));
                banners.add(banner);
            }
        }
        banners.addAll(liveBanners.deepCopy());
        for (int i = 0; i < banners.size(); i++) {
            banners.get(i).getAsJsonObject().addProperty("order", i + 1);
        }
        return banners;
    }

    private static JsonObject banner(long id, String title, String img, int clickType) {
        JsonObject banner = new JsonObject();
        banner.addProperty("_id", id);
        banner.addProperty("title", title);
        banner.addProperty("img", img);
        banner.addProperty("click_type", clickType);
        return banner;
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
