package com.yd.android.ydz.framework.base.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yd.android.common.AppContext;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.ydz.framework.cloudapi.result.LoginResult;
import com.yd.android.ydz.framework.constant.ModuleManager;
import com.yd.android.ydz.framework.constant.RequestType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A command from a page through EventBus2 to the module that ModuleManager starts, from there to
 * a server on this machine, and the reply back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandPathTest {
    private HttpServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final List<LoginResult> replies = new CopyOnWriteArrayList<>();
    private final Object page = new Object() {
        public void updatePhoneLogin(LoginResult result) {
            replies.add(result);
        }
    };

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            String form = body.toString("UTF-8");
            String answer = form.contains("13800000000") && form.contains("secret")
                    ? "{\"code\":1,\"data\":{\"new_id\":7,\"token\":\"tk\"}}"
                    : "{\"code\":0,\"message\":\"wrong password\"}";
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        System.setProperty(HttpUtil.serverProperty, "http://127.0.0.1:" + server.getAddress().getPort());
        AppContext.init(RuntimeEnvironment.getApplication());
        ModuleManager.getInstance().init(RuntimeEnvironment.getApplication());
        Method handler = page.getClass().getMethod("updatePhoneLogin", LoginResult.class);
        EventBus2.getInstance().register(page, Collections.singletonMap(RequestType.UPDATE_PHONE_LOGIN, handler));
    }

    @After
    public void stop() {
        EventBus2.getInstance().unregister(page);
        ModuleManager.getInstance().stop();
        ModuleManager.getInstance().destroy();
        server.stop(0);
        System.clearProperty(HttpUtil.serverProperty);
    }

    private void awaitReply() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (replies.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void loginGoesThroughTheUserModuleToTheServerAndBackToThePage() throws Exception {
        EventBus2.getInstance().post(new CommandRequest(RequestType.PHONE_LOGIN, "13800000000", "secret"));
        awaitReply();

        assertEquals(Collections.singletonList("/api/user/loginByPhone"), paths);
        assertEquals(1, replies.size());
        assertTrue(replies.get(0).isSuccess());
        assertEquals(7, replies.get(0).getData().getNewId());
        assertEquals("tk", replies.get(0).getData().getToken());
    }

    @Test
    public void aRefusedLoginReachesThePageAsAFailedResult() throws Exception {
        EventBus2.getInstance().post(new CommandRequest(RequestType.PHONE_LOGIN, "13800000000", "wrong"));
        awaitReply();

        assertEquals(1, replies.size());
        assertFalse(replies.get(0).isSuccess());
        assertEquals("wrong password", replies.get(0).getMessage());
    }

    @Test
    public void aRequestThatNoModuleTakesIsDropped() throws Exception {
        ModuleManager.getInstance().stop();
        EventBus2.getInstance().post(new CommandRequest(RequestType.PHONE_LOGIN, "13800000000", "secret"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(paths.isEmpty());
        assertTrue(replies.isEmpty());
    }
}
