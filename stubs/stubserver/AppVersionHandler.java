package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the server of AppVersionApi (/api/version): the releases that were published,
 * the first being the one the clients run (3.3.6). The check answers the newest, with need_update
 * when its version (major.minor.patch, the date left out) is above that one's.
 */
public class AppVersionHandler {
    private final List<JsonObject> releases = new ArrayList<>();

    AppVersionHandler(StubServer server) {
        publish("3.3.6.0", "", StubServer.HOST + "/apk/ydz_3.3.6.apk", false);
        server.on("/api/version/check", call -> check());
    }

    /** Publishes a release (version "major.minor.patch.date"), which clients are then told of. */
    public synchronized void publish(String version, String updateDesc, String downUrl, boolean forceUpdate) {
        JsonObject release = new JsonObject();
        release.addProperty("version", version);
        release.addProperty("update_desc", updateDesc);
        release.addProperty("down_url", downUrl);
        release.addProperty("force_update", forceUpdate);
        releases.add(release);
    }

    private synchronized JsonObject check() {
        JsonObject newest = releases.get(releases.size() - 1).deepCopy();
        newest.addProperty("need_update", compare(newest, releases.get(0)) > 0);
        return newest;
    }

    private static int compare(JsonObject release, JsonObject other) {
        String[] version = release.get("version").getAsString().split("\\.");
        String[] otherVersion = other.get("version").getAsString().split("\\.");
        for (int i = 0; i < 3; i++) {
            int order = Integer.compare(Integer.parseInt(version[i]), Integer.parseInt(otherVersion[i]));
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }
}
