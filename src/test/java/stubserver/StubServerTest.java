package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yd.android.common.AppContext;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.DataRequestResult;
import com.yd.android.common.request.GetRequest;
import com.yd.android.common.request.PostRequest;
import com.yd.android.ydz.framework.cloudapi.data.AppVersion;
import com.yd.android.ydz.framework.cloudapi.data.MsgStatus;
import com.yd.android.ydz.framework.cloudapi.result.AdvertResult;
import com.yd.android.ydz.framework.cloudapi.result.LoginResult;
import com.yd.android.ydz.framework.cloudapi.result.MsgStatusListResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The stand-in server through the app's request layer, with the paths and parameters of the api
 * classes (AppVersionApi, PoiApi, UserApi, PushMessageApi).
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
    private StubServer server;

    public static class VersionResult extends DataRequestResult<AppVersion> {
    }

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty(HttpUtil.serverProperty, server.address());
        AppContext.init(RuntimeEnvironment.getApplication());
        AppContext.tokenInfo = null;
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(HttpUtil.serverProperty);
        AppContext.tokenInfo = null;
    }

    private static BaseResult post(String path, String suffix, Object... params) {
        PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class, path, suffix);
        for (int i = 0; i < params.length; i += 2) {
            request.addParam((String) params[i], params[i + 1]);
        }
        return request.execute();
    }

    private static LoginResult login(String phone, String password) {
        PostRequest<LoginResult> request = new PostRequest<>(LoginResult.class, "https://api.travel-app.example/api/user", "loginByPhone");
        request.addParam("phone", phone).addParam("password", password);
        return request.execute();
    }

    /** As UserApi.guestByPhone packs it: optional values in the JSON, the age as a part of its own. */
    private static BaseResult guestByPhone(String smscode) {
        PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class, "https://api.travel-app.example/api/user", "guestByPhone");
        request.addOptionalParam("phone", "13800000001").addOptionalParam("password", "pw")
                .addOptionalParam("smscode", smscode).addOptionalParam("nickname", "小明 & 朋友");
        request.addParam("age", 20);
        return request.execute();
    }

    @Test
    public void versionCheckTellsOfANewerRelease() {
        PostRequest<VersionResult> check = new PostRequest<>(VersionResult.class, "http://api.travelapp.example/api/version", "check");
        VersionResult current = check.execute();
        assertTrue(current.isSuccess());
        assertFalse(current.getData().isNeedUpdate());

        server.handler(AppVersionHandler.class).publish("3.4.0.2017060100", "新功能", "http://x/y.apk", true);
        AppVersion newer = check.execute().getData();
        assertTrue(newer.isNeedUpdate());
        assertEquals("3.4.0", newer.getVersionWithoutDate());
        assertTrue(newer.isForceUpdate());
    }

    @Test
    public void startupAdvertAndItsPicture() throws Exception {
        AdvertResult result = new PostRequest<>(AdvertResult.class, "http://api.travelapp.example/api/advert/mrydz", "get").execute();
        assertTrue(result.isSuccess());
        HttpUtil.HttpResult picture = HttpUtil.doGet(result.getData().getImg(), null, null);
        assertEquals(200, picture.getStatusCode());
        assertEquals("image/png", picture.getContentType());
        picture.close();
    }

    @Test
    public void registerWithTheSentCodeThenLoginAndReadMyInfo() {
        String user = "https://api.travel-app.example/api/user";
        BaseResult sent = new GetRequest<>(BaseResult.class, user, "sendCode").addParam("phone", "13800000001").addParam("type_id", 801).execute();
        assertTrue(sent.isSuccess());
        String code = server.users.smsCode("13800000001");
        assertEquals(0, guestByPhone("x" + code).getCode());
        assertTrue(guestByPhone(code).isSuccess());

        LoginResult wrong = login("13800000001", "other");
        assertEquals(0, wrong.getCode());
        assertEquals("密码错误", wrong.getMessage());
        LoginResult ok = login("13800000001", "pw");
        assertTrue(ok.isSuccess());

        AppContext.tokenInfo = ok.getData();
        BaseResult info = post("https://api.travel-app.example/api/member", "infor", "owner_id", ok.getData().getNewId());
        assertEquals("小明 & 朋友", ((Map<?, ?>) info.getData()).get("nickname"));
    }

    @Test
    public void unreadCountsNeedASessionAndDropWhenReadByType() {
        PostRequest<MsgStatusListResult> status = new PostRequest<>(MsgStatusListResult.class, "http://api.sample-host.example/api/message", "status");
        assertEquals(2, status.execute().getCode());

        long id = server.users.register("13800000002", "pw", new JsonObject());
        AppContext.tokenInfo = login("13800000002", "pw").getData();
        JsonObject message = new JsonObject();
        message.addProperty("type_id", 901);
        server.handler(PushMessageHandler.class).add(id, message);
        server.handler(PushMessageHandler.class).add(id, message);

        PostRequest<MsgStatusListResult> statusNow = new PostRequest<>(MsgStatusListResult.class, "http://api.sample-host.example/api/message", "status");
        MsgStatus unread = statusNow.execute().getInnerDataList().get(0);
        assertEquals(901, unread.getTypeId());
        assertEquals(2, unread.getNotReadCount());
        assertTrue(post("http://api.sample-host.example/api/message", "readByType", "type_id", 901).isSuccess());
        assertEquals(0, statusNow.execute().getInnerDataList().get(0).getNotReadCount());
    }
}
