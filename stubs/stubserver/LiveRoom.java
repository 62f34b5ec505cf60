package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message socket of one live room, on a port of its own on 127.0.0.1 (the host and port that
 * the room's record hands out). A member talks as the app's LiveMinaSocket does, one JSON message
 * (MsgVM) a text line in the platform's charset (Mina's TextLineCodecFactory). LiveHandler keeps
 * what a message changes and says whether it goes on; then every other member gets it. The room keeps who is in it, who gave
 * how many diamonds and whom its host set on top.
 */
class LiveRoom {
    private final long id;
    private final LiveHandler handler;
    private final ServerSocket socket;
    private final List<Member> members = new CopyOnWriteArrayList<>();
    private final Map<Long, JsonObject> viewers = new LinkedHashMap<>();
    private final Map<Long, JsonObject> fans = new HashMap<>();
    private final List<Long> everSeen = new ArrayList<>();

    LiveRoom(long id, LiveHandler handler) throws IOException {
        this.id = id;
        this.handler = handler;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accepting = new Thread(this::accept, "live-room-" + id);
        accepting.setDaemon(true);
        accepting.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (Member member : members) {
            member.close();
        }
    }

    private static void close(Socket connection) {
        try {
            connection.close();
        } catch (IOException ignored) {
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                Thread serving = new Thread(() -> serve(connection), "live-member-" + id);
                serving.setDaemon(true);
                serving.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket connection) {
        Member member = null;
        try {
            InputStream in = new BufferedInputStream(connection.getInputStream());
            member = new Member(connection);
            members.add(member);
            for (String text = member.read(in); text != null; text = member.read(in)) {
                relay(member, text);
            }
        } catch (IOException | RuntimeException gone) {
            // a member that breaks the protocol or goes away leaves the room
        } finally {
            if (member != null) {
                members.remove(member);
            }
            close(connection);
        }
    }

    private void relay(Member from, String text) {
        JsonElement message = JsonParser.parseString(text);
        if (message.isJsonObject() && handler.keep(id, message.getAsJsonObject(), this)) {
            for (Member member : members) {
                if (member != from) {
                    member.send(text);
                }
            }
        }
    }

    /** A text line without its end, or null at the end of the stream. */
    private static String line(InputStream in, Charset charset) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b = in.read();
        if (b < 0) {
            return null;
        }
        while (b >= 0 && b != '\n') {
            bytes.write(b);
            b = in.read();
        }
        String line = bytes.toString(charset);
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    /** Counts a viewer who joins; true the first time they come. */
    synchronized boolean join(long userId, JsonObject user) {
        JsonObject viewer = new JsonObject();
        viewer.addProperty("user_id", userId);
        viewer.add("img", user.get("img"));
        viewer.add("nickname", user.get("nickname"));
        viewer.addProperty("room_id", id);
        viewers.put(userId, viewer);
        if (everSeen.contains(userId)) {
            return false;
        }
        everSeen.add(userId);
        return true;
    }

    synchronized void leave(long userId) {
        viewers.remove(userId);
    }

    /** The viewers in the room, the latest to come first. */
    synchronized List<JsonObject> viewers() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject viewer : viewers.values()) {
            list.add(0, viewer.deepCopy());
        }
        return list;
    }

    synchronized void gave(long userId, JsonObject user, long diamonds) {
        JsonObject fan = fans.computeIfAbsent(userId, k -> {
            JsonObject f = new JsonObject();
            f.addProperty("user_id", userId);
            f.addProperty("room_id", id);
            f.addProperty("diamond_count", 0L);
            f.addProperty("is_top", false);
            return f;
        });
        fan.add("img", user.get("img"));
        fan.add("nickname", user.get("nickname"));
        fan.add("sex", user.get("sex"));
        fan.addProperty("diamond_count", fan.get("diamond_count").getAsLong() + diamonds);
    }

    /** The diamonds the host got in this room. */
    synchronized long received() {
        long sum = 0;
        for (JsonObject fan : fans.values()) {
            sum += fan.get("diamond_count").getAsLong();
        }
        return sum;
    }

    /** The fans who gave, the most diamonds first. */
    synchronized JsonArray rank() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject fan : fans.values()) {
            list.add(fan.deepCopy());
        }
        list.sort((a, b) -> Long.compare(b.get("diamond_count").getAsLong(), a.get("diamond_count").getAsLong()));
        JsonArray rank = new JsonArray();
        list.forEach(rank::add);
        return rank;
    }

    synchronized boolean isTop(long userId) {
        return fans.containsKey(userId) && fans.get(userId).get("is_top").getAsBoolean();
    }

    /** Only a fan (one who gave) is set on top. */
    synchronized void setTop(long userId, boolean top) {
        if (!fans.containsKey(userId)) {
            throw new Call.Refused(0, "只能置顶送过礼物的粉丝");
        }
        fans.get(userId).addProperty("is_top", top);
    }

    /** A member talking in text lines. */
    private static class Member {
        final Socket connection;
        final OutputStream out;

        Member(Socket connection) throws IOException {
            this.connection = connection;
            out = connection.getOutputStream();
        }

        String read(InputStream in) throws IOException {
            return line(in, Charset.defaultCharset());
        }

        synchronized void send(String text) {
            write((text + "\n").getBytes(Charset.defaultCharset()));
        }

        synchronized void write(byte[] bytes) {
            try {
                out.write(bytes);
                out.flush();
            } catch (IOException gone) {
                close();
            }
        }

        void close() {
            LiveRoom.close(connection);
        }
    }
}
