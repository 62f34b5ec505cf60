package stubserver;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * What the stand-in server keeps beside the accounts, by kind ("group", "plan", "trend", ...): each
 * record a JSON object in the shape that the app's model class reads (its gson names), under an id
 * that the server makes. The handler of a kind writes it; any handler may read it.
 */
public class Records {
    private final Map<String, Map<Long, JsonObject>> kinds = new ConcurrentHashMap<>();
    private final AtomicLong lastId = new AtomicLong(5000);

    /** The records of a kind by id, in the order they were made. */
    public Map<Long, JsonObject> of(String kind) {
        return kinds.computeIfAbsent(kind, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    public long nextId() {
        return lastId.incrementAndGet();
    }
}
