package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stands in for the server of PoiApi: so far the startup advert (/api/advert/mrydz/get), the
 * latest one published; the server starts with one whose picture it serves itself.
 */
public class PoiHandler {
    private JsonObject advert;

    PoiHandler(StubServer server) {
        try {
            publishAdvert(server.picture("advert", 0x2e7d32), null, 3, 1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.on("/api/advert/mrydz/get", call -> currentAdvert());
    }

    /** Makes this the startup advert: its picture, the page it goes to, seconds shown, times a day. */
    public synchronized void publishAdvert(String img, String go, int duration, int freq) {
        advert = new JsonObject();
        advert.addProperty("img", img);
        advert.addProperty("go", go);
        advert.addProperty("duration", duration);
        advert.addProperty("freq", freq);
    }

    private synchronized JsonObject currentAdvert() {
        return advert;
    }
}
