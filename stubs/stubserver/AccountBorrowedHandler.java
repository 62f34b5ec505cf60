package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Endpoints that other parts own and the account jobs call, borrowed in their plainest working form
 * until the owners' handlers land (theirs stay): the profile change of the guide
 * (/api/member/editorInfo, users) and the topics to choose after registering (/api/trend/listV3, find).
 */
public class AccountBorrowedHandler {
    AccountBorrowedHandler(StubServer server) {
        server.on("/api/member/editorInfo", call -> {
            JsonObject user = server.users.get(call.userId());
            for (String name : new String[]{"nickname", "sex", "birth_at", "specific", "img", "adr_current",
                    "profession", "affective", "dream_places", "personality_tags", "constellation"}) {
                if (call.has(name)) {
                    user.add(name, call.get(name));
                }
            }
            return null;
        });
    }
}
