package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The stand-in server's accounts: each user's profile as the app's User reads it, found by id or
 * phone, the password, the sessions (token to user) and the SMS codes that the server "sent".
 */
public class Users {
    private final Map<Long, JsonObject> users = new HashMap<>();
    private final Map<String, Long> byPhone = new HashMap<>();
    private final Map<Long, String> passwords = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private long lastId = 1000;

    /** Makes a new six-digit code for the phone, in place of any earlier one. */
    public synchronized String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** The last code sent to the phone, as its owner reads it from the SMS; null when none. */
    public synchronized String codeOf(String phone) {
        return codes.get(phone);
    }

    public synchronized void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new Call.Refused(0, "验证码错误");
        }
    }

    /** Creates the user with the profile's fields; the phone's code is used up. */
    public synchronized long register(String phone, String password, JsonObject profile) {
        if (byPhone.containsKey(phone)) {
            throw new Call.Refused(0, "该手机号已注册");
        }
        long id = ++lastId;
        profile.addProperty("_id", id);
        profile.addProperty("phone", phone);
        profile.addProperty("client_id", String.valueOf(id));
        users.put(id, profile);
        byPhone.put(phone, id);
        passwords.put(id, password);
        codes.remove(phone);
        return id;
    }

    /** Opens a session: the TokenInfo that the app keeps ({"new_id","token","client_id"}). */
    public synchronized JsonObject login(String phone, String password) {
        Long id = byPhone.get(phone);
        if (id == null) {
            throw new Call.Refused(0, "该手机号未注册");
        }
        if (!passwords.get(id).equals(password)) {
            throw new Call.Refused(0, "密码错误");
        }
        return openSession(id);
    }

    /**
     * Logs in the account of a third party's id (key: "wechat_no", "weibo_no" or "facebook_no"),
     * made with the profile's fields on its first login; such an account has no phone.
     */
    public synchronized JsonObject loginByThird(String key, String thirdNo, JsonObject profile) {
        Long id = null;
        for (JsonObject user : users.values()) {
            if (user.has(key) && user.get(key).getAsString().equals(thirdNo)) {
                id = user.get("_id").getAsLong();
            }
        }
        if (id == null) {
            id = ++lastId;
            profile.addProperty("_id", id);
            profile.addProperty(key, thirdNo);
            profile.addProperty("client_id", String.valueOf(id));
            users.put(id, profile);
        }
        return openSession(id);
    }

    /** Gives the phone's account a new password; the phone's code is used up. */
    public synchronized void resetPassword(String phone, String password) {
        Long id = byPhone.get(phone);
        if (id == null) {
            throw new Call.Refused(0, "该手机号未注册");
        }
        passwords.put(id, password);
        codes.remove(phone);
    }

    /**
     * Binds the phone to an account that has none, with the password that then logs it in (an
     * account that has a password must give it); the phone's code is used up.
     */
    public synchronized void bindPhone(long id, String phone, String password) {
        if (users.get(id).has("phone")) {
            throw new Call.Refused(0, "已绑定手机号");
        }
        if (byPhone.containsKey(phone)) {
            throw new Call.Refused(0, "该手机号已注册");
        }
        if (passwords.containsKey(id) && !passwords.get(id).equals(password)) {
            throw new Call.Refused(0, "密码错误");
        }
        users.get(id).addProperty("phone", phone);
        byPhone.put(phone, id);
        passwords.put(id, password);
        codes.remove(phone);
    }

    private JsonObject openSession(long id) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, id);
        JsonObject tokenInfo = new JsonObject();
        tokenInfo.addProperty("new_id", id);
        tokenInfo.addProperty("token", token);
        tokenInfo.addProperty("client_id", users.get(id).get("client_id").getAsString());
        return tokenInfo;
    }

    public synchronized void logout(String token) {
        sessions.remove(token);
    }

    /** The user of a session, or null. */
    public synchronized Long idOf(String token) {
        return token != null ? sessions.get(token) : null;
    }

    /** The stored profile, or null. */
    public synchronized JsonObject get(long id) {
        return users.get(id);
    }

    /** The ids of all users, in the order they registered. */
    public synchronized List<Long> ids() {
        List<Long> ids = new ArrayList<>(users.keySet());
        ids.sort(null);
        return ids;
    }

    /**
     * A copy of the stored profile as the viewer (or null: nobody) sees it (texts never given are
     * empty), with the counts of those
     * it follows and of its fans, and whether the viewer follows it (is_followed) and it the viewer
     * (is_fanced), from the follows (records of kind "follow": member_id follows owner_id, type 101);
     * null for no such user.
     */
    public synchronized JsonObject view(long id, Long viewer, Map<Long, JsonObject> follows) {
        JsonObject user = users.get(id);
        if (user == null) {
            return null;
        }
        user = user.deepCopy();
        // the profile's texts that the user never gave are empty, as the app compares them
        for (String text : new String[]{"specific", "adr_current", "profession", "affective", "personality_tags",
                "dream_places"}) {
            if (!user.has(text)) {
                user.addProperty(text, "");
            }
        }
        int followCount = 0;
        int fansCount = 0;
        boolean followed = false;
        boolean fanced = false;
        synchronized (follows) {
            for (JsonObject follow : follows.values()) {
                long member = follow.get("member_id").getAsLong();
                long owner = follow.get("owner_id").getAsLong();
                if (follow.get("type_id").getAsInt() == 101 && (member == id || owner == id)) {
                    followCount += member == id ? 1 : 0;
                    fansCount += owner == id ? 1 : 0;
                    followed |= viewer != null && member == viewer;
                    fanced |= viewer != null && owner == viewer;
                }
            }
        }
        user.addProperty("follow_count", followCount);
        user.addProperty("fans_count", fansCount);
        user.addProperty("is_followed", followed);
        user.addProperty("is_fanced", fanced);
        return user;
    }
}
