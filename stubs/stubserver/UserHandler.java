package stubserver;

import com.google.gson.JsonObject;

/**
 * Stands in for the server of UserApi (/api/user, /api/member): SMS codes, register by phone,
 * login (by phone or a third party's id) and logout, a new password by SMS code, binding a phone,
 * and a user's info. The accounts live in Users.
 */
public class UserHandler {
    private static final String[] PROFILE = {"nickname", "sex", "img", "adr_current", "birth_at", "age",
            "register_source"};

    private final Users users;

    UserHandler(StubServer server) {
        users = server.users;
        server.on("/api/user/sendCode", call -> {
            if (call.string("phone") == null || call.string("phone").isEmpty()) {
                throw new Call.Refused(0, "请输入手机号");
            }
            // as an SMS gateway logs what it sends
            System.out.println("SMS to " + call.string("phone") + ": " + users.sendCode(call.string("phone")));
            return null;
        });
        server.on("/api/user/verifyCode", call -> {
            users.checkCode(call.string("phone"), call.string("smscode"));
            return null;
        });
        server.on("/api/user/guestByPhone", this::guestByPhone);
        server.on("/api/user/loginByPhone", call -> users.login(call.string("phone"), call.string("password")));
        server.on("/api/user/logout", call -> {
            call.userId();
            users.logout(call.token());
            return null;
        });
        server.on("/api/user/loginByThirdNo", this::loginByThirdNo);
        server.on("/api/user/editorPassword", call -> {
            String phone = call.string("phone");
            if (phone == null || call.string("password") == null) {
                throw new Call.Refused(0, "请输入手机号和密码");
            }
            users.checkCode(phone, call.string("smscode"));
            users.resetPassword(phone, call.string("password"));
            return null;
        });
        server.on("/api/user/bindPhone", call -> {
            long id = call.userId();
            String phone = call.string("phone");
            if (phone == null || call.string("password") == null) {
                throw new Call.Refused(0, "请输入手机号和密码");
            }
            users.checkCode(phone, call.string("smscode"));
            users.bindPhone(id, phone, call.string("password"));
            return null;
        });
        server.on("/api/member/infor", call -> {
            JsonObject user = users.view(call.number("owner_id"), users.idOf(call.token()), server.records.of("follow"));
            if (user == null) {
                throw new Call.Refused(0, "用户不存在");
            }
            return user;
        });
    }

    private Object loginByThirdNo(Call call) {
        for (String key : new String[]{"wechat_no", "weibo_no", "facebook_no"}) {
            if (call.string(key) != null) {
                JsonObject profile = new JsonObject();
                for (String name : PROFILE) {
                    if (call.has(name)) {
                        profile.add(name, call.get(name));
                    }
                }
                return users.loginByThird(key, call.string(key), profile);
            }
        }
        throw new Call.Refused(0, "没有第三方账号");
    }

    private Object guestByPhone(Call call) {
        String phone = call.string("phone");
        String password = call.string("password");
        if (phone == null || password == null) {
            throw new Call.Refused(0, "请输入手机号和密码");
        }
        users.checkCode(phone, call.string("smscode"));
        JsonObject profile = new JsonObject();
        for (String name : PROFILE) {
            if (call.has(name)) {
                profile.add(name, call.get(name));
            }
        }
        users.register(phone, password, profile);
        return null;
    }
}
