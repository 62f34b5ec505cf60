package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server of PictureApi (/api/picture): pictures uploaded for an owner of a type
 * (a group's album is type 108 of the group, open to its members), kept as "picture" records in
 * Photo's shape with the file served from the server; listed newest first and deleted by whoever
 * uploaded them.
 */
public class PictureHandler {
    private static final int TYPE_GROUP_ALBUM = 108;
    /** A new user's avatar, uploaded while registering, before there is a session. */
    private static final int TYPE_AVATAR = 101;

    PictureHandler(StubServer server) {
        Map<Long, JsonObject> pictures = server.records.of("picture");
        server.on("/api/picture/upload", call -> {
            Long userId = call.number("type_id") == TYPE_AVATAR ? server.users.idOf(call.token()) : Long.valueOf(call.userId());
            byte[] file = call.file("picture");
            if (file == null || file.length == 0) {
                throw new Call.Refused(0, "请选择图片");
            }
            long ownerId = call.number("owner_id");
            if (call.number("type_id") == TYPE_GROUP_ALBUM) {
                JsonObject group = server.records.of("group").get(ownerId);
                if (group == null || !group.getAsJsonArray("users").asList().stream()
                        .anyMatch(u -> u.getAsJsonObject().get("_id").getAsLong() == userId)) {
                    throw new Call.Refused(0, "只有团成员可以上传照片");
                }
            }
            long id = server.records.nextId();
            JsonObject picture = new JsonObject();
            picture.addProperty("_id", id);
            picture.addProperty("img", server.keep("picture" + id, file));
            picture.addProperty("owner_id", ownerId);
            picture.addProperty("type_id", call.number("type_id"));
            picture.addProperty("member_id", userId);
            picture.addProperty("create_time", System.currentTimeMillis());
            picture.addProperty("is_loved", false);
            picture.addProperty("love_count", 0);
            if (userId != null) {
                picture.add("user", server.users.get(userId).deepCopy());
            }
            pictures.put(id, picture);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", id);
            answer.add("img", picture.get("img"));
            return answer;
        });
        server.on("/api/picture/list", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject picture : pictures.values()) {
                if (picture.get("owner_id").getAsLong() == call.number("owner_id")
                        && picture.get("type_id").getAsLong() == call.number("type_id")) {
                    list.add(0, picture);
                }
            }
            return call.page("picture_list", list);
        });
        server.on("/api/picture/delete", call -> {
            JsonObject picture = pictures.get(call.number("picture_id"));
            if (picture == null || picture.get("member_id").getAsLong() != call.userId()) {
                throw new Call.Refused(0, "只能删除自己上传的照片");
            }
            pictures.remove(picture.get("_id").getAsLong());
            return null;
        });
    }
}
