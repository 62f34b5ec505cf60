package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yd.android.common.AppContext;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.cloudapi.api.AppVersionApi;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.api.PushMessageApi;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.Advert;
import com.yd.android.ydz.framework.cloudapi.data.AppVersion;
import com.yd.android.ydz.framework.cloudapi.data.MsgStatus;
import com.yd.android.ydz.framework.cloudapi.result.LoginResult;
import com.yd.android.ydz.framework.cloudapi.result.MsgStatusListResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stand-in server through the app's api classes and request layer.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
    private StubServer server;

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

    private static BaseResult register(String phone, String smscode) {
        return UserApi.guestByPhone(phone, "pw", smscode, 302, "小明 & 朋友", 1, null, "上海", 0L).execute();
    }

    @Test
    public void versionCheckTellsOfANewerRelease() {
        AppVersion current = AppVersionApi.checkVersion().execute().getData();
        assertFalse(current.isNeedUpdate());

        server.handler(AppVersionHandler.class).publish("3.4.0.2017060100", "新功能", "http://x/y.apk", true);
        AppVersion newer = AppVersionApi.checkVersion().execute().getData();
        assertTrue(newer.isNeedUpdate());
        assertEquals("3.4.0", newer.getVersionWithoutDate());
        assertTrue(newer.isForceUpdate());
    }

    @Test
    public void startupAdvertAndItsPicture() {
        Advert advert = PoiApi.fetchAdverts().toBlocking().single().getData();
        HttpUtil.HttpResult picture = HttpUtil.doGet(advert.getImg(), null, null);
        assertEquals(200, picture.getStatusCode());
        assertEquals("image/png", picture.getContentType());
        picture.close();
    }

    @Test
    public void registerWithTheSentCodeThenLoginAndReadMyInfo() {
        assertTrue(UserApi.sendCode("13800000001", 801).execute().isSuccess());
        String code = server.users.smsCode("13800000001");
        assertEquals("验证码错误", register("13800000001", "x" + code).getMessage());
        assertTrue(register("13800000001", code).isSuccess());

        LoginResult wrong = UserApi.loginByPhone("13800000001", "other").execute();
        assertEquals(0, wrong.getCode());
        assertEquals("密码错误", wrong.getMessage());
        LoginResult ok = UserApi.loginByPhone("13800000001", "pw").execute();
        assertTrue(ok.isSuccess());

        AppContext.tokenInfo = ok.getData();
        assertEquals("小明 & 朋友", UserApi.memberInfo(ok.getData().getNewId()).execute().getData().getNickname());
    }

    @Test
    public void unreadCountsNeedASessionAndDropWhenReadByTypeUntilLogout() {
        assertEquals(2, PushMessageApi.fetchMsgStatusList().execute().getCode());

        long id = server.users.register("13800000002", "pw", new JsonObject());
        AppContext.tokenInfo = UserApi.loginByPhone("13800000002", "pw").execute().getData();
        JsonObject message = new JsonObject();
        message.addProperty("type_id", 901);
        server.handler(PushMessageHandler.class).add(id, message);
        server.handler(PushMessageHandler.class).add(id, message);

        MsgStatusListResult status = PushMessageApi.fetchMsgStatusList().execute();
        MsgStatus unread = status.getInnerDataList().get(0);
        assertEquals(901, unread.getTypeId());
        assertEquals(2, unread.getNotReadCount());
        assertEquals(2, PushMessageApi.fetchMessagesByType(901, 1).execute().getInnerDataList().size());
        PushMessageApi.markReadByType(901).toBlocking().single();
        assertEquals(0, PushMessageApi.fetchMsgStatusList().execute().getInnerDataList().get(0).getNotReadCount());

        assertTrue(UserApi.logout().execute().isSuccess());
        assertEquals(2, PushMessageApi.fetchMsgStatusList().execute().getCode());
    }
}
