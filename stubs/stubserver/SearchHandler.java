package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the server of the search (/api/search/byType): it searches what the server holds
 * by type, 1 the journeys (the "group" records of type_id 1), 2 the other groups (both as
 * GroupHandler lists them) and 3 the users (the accounts, by nickname), for the keyword in their texts.
 */
public class SearchHandler {
    /** The fields whose text a search looks in (with the names of their nested items). */
    private static final Set<String> TEXTS = Set.of("title", "intro", "headline", "tags", "destinations",
            "name", "nickname", "birth_place");

    SearchHandler(StubServer server) {
        server.on("/api/search/byType", call -> {
            String keyword = call.string("keyword");
            if (keyword == null || keyword.trim().isEmpty()) {
                throw new Call.Refused(0, "请输入搜索内容");
            }
            List<JsonElement> found = new ArrayList<>();
            String key;
            switch ((int) call.number("type_id")) {
                case 1:
                    key = "plan_list";
                    found.addAll(groups(server, call, keyword, true));
                    break;
                case 2:
                    key = "groupList";
                    found.addAll(groups(server, call, keyword, false));
                    break;
                case 3:
                    key = "member_list";
                    for (long id : server.users.ids()) {
                        JsonObject user = TrendHandler.user(server, id);
                        if (matches(user, keyword)) {
                            found.add(user);
                        }
                    }
                    break;
                default:
                    throw new Call.Refused(0, "不支持的搜索类型");
            }
            return call.page(key, found);
        });
    }

    /** The journeys (type_id 1) or the other groups that the keyword matches. */
    private static List<JsonObject> groups(StubServer server, Call call, String keyword, boolean journeys) {
        return GroupHandler.listed(server, call, group -> journeys == (group.has("type_id")
                && group.get("type_id").getAsInt() == 1) && matches(group, keyword));
    }

    private static boolean matches(JsonElement value, String keyword) {
        if (value.isJsonPrimitive()) {
            return value.getAsString().contains(keyword);
        }
        if (value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                if (matches(item, keyword)) {
                    return true;
                }
            }
        } else if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : value.getAsJsonObject().entrySet()) {
                if (TEXTS.contains(field.getKey()) && matches(field.getValue(), keyword)) {
                    return true;
                }
            }
        }
        return false;
    }
}
