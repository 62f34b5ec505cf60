package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * One request to the stand-in server as the app's request layer packs it: the JSON
 * {"common":{"token":..},"data":{..}} of PostRequest's form field or multipart part "parameters"
 * (a multipart body's other parts beside it, its files kept apart), or of GetRequest's query
 * "parameters". String values in data come url-encoded and are decoded here.
 */
public class Call {
    /** A refusal that the server answers with the given code (2: no valid session). */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final String PARAMETERS = "parameters=";
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private final StubServer server;
    private JsonObject common = new JsonObject();
    private JsonObject data = new JsonObject();
    private final Map<String, byte[]> files = new HashMap<>();

    private Call(StubServer server) {
        this.server = server;
    }

    static Call read(StubServer server, HttpExchange exchange) throws IOException {
        Call call = new Call(server);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if ("GET".equals(exchange.getRequestMethod())) {
            String query = exchange.getRequestURI().getRawQuery();
            call.unpack(query != null && query.startsWith(PARAMETERS) ? query.substring(PARAMETERS.length()) : null);
            return call;
        }
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        byte[] body = in.readAllBytes();
        if (contentType.startsWith("multipart/form-data")) {
            call.readParts(body, contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0]);
        } else {
            String form = new String(body, StandardCharsets.UTF_8);
            call.unpack(form.startsWith(PARAMETERS) ? form.substring(PARAMETERS.length()) : null);
        }
        return call;
    }

    /** The JSON comes raw after "parameters=", or form-encoded as a whole. */
    private void unpack(String parameters) {
        if (parameters == null || parameters.isEmpty()) {
            return;
        }
        if (!parameters.startsWith("{")) {
            parameters = URLDecoder.decode(parameters, StandardCharsets.UTF_8);
        }
        JsonObject packed = JsonParser.parseString(parameters).getAsJsonObject();
        if (packed.has("common")) {
            common = packed.getAsJsonObject("common");
        }
        if (packed.has("data")) {
            data = packed.getAsJsonObject("data");
        }
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            entry.setValue(decoded(entry.getValue()));
            if (entry.getValue().isJsonArray()) {
                JsonArray array = entry.getValue().getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    array.set(i, decoded(array.get(i)));
                }
            }
        }
    }

    private static JsonElement decoded(JsonElement value) {
        return value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                ? new JsonPrimitive(URLDecoder.decode(value.getAsString(), StandardCharsets.UTF_8)) : value;
    }

    private void readParts(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        Map<String, String> values = new HashMap<>();
        while (at >= 0 && !text.startsWith("--", at + delimiter.length())) {
            int headEnd = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf("\r\n" + delimiter, headEnd);
            String head = text.substring(at, headEnd);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            Matcher name = NAME.matcher(head);
            if (name.find() && !head.contains("filename=")) {
                values.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            } else if (name.find(0)) {
                files.put(name.group(1), content);
            }
            at = next + 2;
        }
        String parameters = values.remove("parameters");
        unpack(parameters);
        for (Map.Entry<String, String> value : values.entrySet()) {
            data.addProperty(value.getKey(), value.getValue());
        }
    }

    /** The content of the file sent in the multipart part of that name, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    public String token() {
        return common.has("token") ? common.get("token").getAsString() : null;
    }

    public boolean has(String name) {
        return data.has(name) && !data.get(name).isJsonNull();
    }

    public JsonElement get(String name) {
        return data.get(name);
    }

    public String string(String name) {
        return has(name) ? data.get(name).getAsString() : null;
    }

    public long number(String name) {
        return has(name) ? data.get(name).getAsLong() : 0;
    }

    /** The logged-in user's id; without a valid session the call is refused with code 2. */
    public long userId() {
        Long id = server.users.idOf(token());
        if (id == null) {
            throw new Refused(2, "请先登录");
        }
        return id;
    }

    /**
     * The page that "page" (from 1) and "size" ask for, as the list results read it: the items
     * under key, and "extra" with the paging figures (next_page_index 0 on the last page).
     */
    public JsonObject page(String key, List<? extends JsonElement> items) {
        int page = has("page") ? (int) number("page") : 1;
        int size = has("size") ? (int) number("size") : 20;
        int pageCount = Math.max(1, (items.size() + size - 1) / size);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("page", page);
        extra.addProperty("size", size);
        extra.addProperty("page_count", pageCount);
        extra.addProperty("total_count", items.size());
        extra.addProperty("next_page_index", page < pageCount ? page + 1 : 0);
        JsonObject answer = new JsonObject();
        answer.add(key, list);
        answer.add("extra", extra);
        return answer;
    }
}
