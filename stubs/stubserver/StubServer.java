package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own servers (every host that framework/cloudapi/api and UrlConstants
 * name), which can't be had: one small HTTP server on 127.0.0.1 that keeps in memory what the app
 * sends and answers from it. The request layer reaches it when the system property ydz.server
 * names it ("http://127.0.0.1:PORT"); the paths stay those of the code's URLs, base path and
 * method name (/api/version/check). Each api class has a handler file here (UserHandler for
 * UserApi, ...) that registers its paths with on(); answers are {"code":1,"message":..,"data":..}.
 */
public class StubServer {
    /** The host of the URLs that the server hands out (pictures); the request layer swaps it. */
    public static final String HOST = "http://api.travelapp.example";

    public interface Endpoint {
        /** The answer's data (a JsonElement, or an object that gson turns into one), or null. */
        Object answer(Call call);
    }

    private static final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Runnable> stops = new CopyOnWriteArrayList<>();
    /** The accounts, sessions and SMS codes that every handler reads. */
    public final Users users = new Users();
    /** The other records that the handlers keep (groups, plans, trends, ...). */
    public final Records records = new Records();
    /** The app's releases, which the version check answers from. */
    public final AppVersionHandler versions;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        new UserHandler(this);
        versions = new AppVersionHandler(this);
        new PoiHandler(this);
        new PushMessageHandler(this);
        new FoundHandler(this);
        new ChatRoomHandler(this);
        new FeedbackHandler(this);
        new GuideHandler(this);
        new GroupHandler(this);
        new PictureHandler(this);
        new LiveHandler(this);
        new LiveRechargeHandler(this);
        new PaymentHandler(this);
        new OrderHandler(this);
        new VoucherHandler(this);
        new GroupBuyHandler(this);
        new CertificateHandler(this);
        new ActivityHandler(this);
        new ActivityOrderHandler(this);
        new ProceedsHandler(this);
        new TrendHandler(this);
        new LoveHandler(this);
        new CommentHandler(this);
        new SearchHandler(this);
        new MemberHandler(this);
        new FollowHandler(this);
        new NearbyHandler(this);
        new RemindHandler(this);
        new PlanHandler(this);
        new HotelHandler(this);
        new FlightHandler(this);
        new CustomizationHandler(this);
    }

    /** Starts a server on the port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the ydz.server property. */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    /** Has the server run this when it stops (a socket of its own that a handler opened). */
    public void onStop(Runnable closing) {
        stops.add(closing);
    }

    public void stop() {
        stops.forEach(Runnable::run);
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
    }

    public void on(String path, Endpoint endpoint) {
        if (routes.putIfAbsent(path, endpoint) != null) {
            throw new IllegalStateException("two handlers for " + path);
        }
    }

    /** Keeps a one-colour PNG that GET /img/NAME.png serves, and gives its URL. */
    public String picture(String name, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        files.put("/img/" + name + ".png", png.toByteArray());
        return HOST + "/img/" + name + ".png";
    }

    /** Keeps a picture sent to the server, served by GET /img/NAME, and gives its URL. */
    public String keep(String name, byte[] content) {
        files.put("/img/" + name, content);
        return HOST + "/img/" + name;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] file = files.get(path);
            Endpoint endpoint = routes.get(path);
            if (file != null) {
                send(exchange, 200, "image/png", file);
            } else if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no such method: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject answer = new JsonObject();
                try {
                    Object data = endpoint.answer(Call.read(this, exchange));
                    answer.addProperty("code", 1);
                    answer.addProperty("message", "成功");
                    answer.add("data", data == null || data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                } catch (Call.Refused refused) {
                    answer.addProperty("code", refused.code);
                    answer.addProperty("message", refused.getMessage());
                }
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    /** Runs the server on the port given as the first argument (default 8123) until killed. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("stub server at " + server.address());
    }
}
