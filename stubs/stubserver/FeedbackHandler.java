package stubserver;

import com.google.gson.JsonObject;

/**
 * Stands in for the feedback server (/api/feedback, UserApi.publishFeedback): keeps each text a
 * logged-in user sends as a "feedback" record (member_id, desc, created_at).
 */
public class FeedbackHandler {
    FeedbackHandler(StubServer server) {
        server.on("/api/feedback/publish", call -> {
            long userId = call.userId();
            String desc = call.string("desc");
            if (desc == null || desc.isEmpty()) {
                throw new Call.Refused(0, "请输入反馈内容");
            }
            JsonObject feedback = new JsonObject();
            long id = server.records.nextId();
            feedback.addProperty("_id", id);
            feedback.addProperty("member_id", userId);
            feedback.addProperty("desc", desc);
            feedback.addProperty("created_at", System.currentTimeMillis() / 1000);
            server.records.of("feedback").put(id, feedback);
            return null;
        });
    }
}
