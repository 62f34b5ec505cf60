/*
 * Each test starts an HTTP server on a free local port, points HttpUtil's server setting at it and
 * sends real PostRequest and GetRequest calls. The server's handler records the method, path,
 * query, headers and unzipped body into fields, and answers with the status and answer fields,
 * which a test changes before sending. The assertions then check both how a request is packed on
 * the wire and how an answer becomes a result, an exception or an offline failure. The token in
 * AppContext is cleared before and after each test.
 */
package com.yd.android.common.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpServer;
import com.yd.android.common.AppContext;
import com.yd.android.common.exception.ResultException;
import com.yd.android.common.exception.WrapperException;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TokenInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import rx.observers.TestSubscriber;

/**
 * The send path against a small server on this machine, reached through the ydz.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class FetchRequestTest {
    private HttpServer server;
    /** What the server saw last: method, path, query, content type and the unpacked body. */
    private String method, path, query, contentType, contentEncoding, body;
    /** The answer it gives: status and body. */
    private int status = 200;
    /**
     * The default answer has code 1, which the tests treat as success.
     */
    private String answer = "{\"code\":1,\"message\":\"ok\"}";

    /**
     * A list result whose items come from the name_list field of data; it checks that a list
     * answer and its extra paging block are parsed.
     */
    public static class NamesResult extends ListRequestResult<String, NamesResult.Names> {
        public static class Names extends ListWrapper<String> {
            @SerializedName("name_list")
            private ArrayList<String> mNames;

            @Override
            public ArrayList<String> getInnerDataList() {
                return mNames;
            }
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = exchange.getRequestURI().getRawQuery();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            contentEncoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            // The Content-Encoding header decides whether the body is gunzipped, so the gzip test
            // can compare plain JSON.
            InputStream in = "gzip".equals(contentEncoding)
                    ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            body = bytes.toString("UTF-8");
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The length is given up front, so the answer goes out with a fixed Content-Length.
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        System.setProperty(HttpUtil.serverProperty, "http://127.0.0.1:" + server.getAddress().getPort());
        AppContext.init(RuntimeEnvironment.getApplication());
        // Cleared so that a test that sets no token sends none left over from an earlier test.
        AppContext.tokenInfo = null;
    }

    @After
    public void stopServer() {
        // the setting stays at the stopped server: no late request goes outside
        server.stop(0);
        AppContext.tokenInfo = null;
    }

    /**
     * The form body or query has to be the single field parameters=, holding URL-encoded JSON, and
     * the raw form is shown as the assertion message on failure.
     */
    private static JSONObject parameters(String form) throws Exception {
        assertTrue(form, form.startsWith("parameters="));
        return new JSONObject(URLDecoder.decode(form.substring("parameters=".length()), "UTF-8"));
    }

    @Test
    public void postPacksTokenAndParamsIntoOneJsonFieldAtTheMethodPath() throws Exception {
        // TokenInfo(7, "tk") is expected to come back as common.token in the packed JSON.
        AppContext.tokenInfo = new TokenInfo(7, "tk");
        PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class, "https://api.example/api/group", "askJoin");
        // The empty optional tags and the null nullable manager are expected to be left out of
        // data, while the list becomes a two-element JSON array.
        request.addValue("group_id", 5L).addOptionalParam("tags", "").addNullableValue("manager", null)
                .addValue("title", "a b&c").addValue("ids", Arrays.asList(1, 2));

        BaseResult result = request.execute();

        assertTrue(result.isSuccess());
        assertEquals("POST", method);
        assertEquals("/api/group/askJoin", path);
        assertEquals("application/x-www-form-urlencoded", contentType);
        JSONObject parameters = parameters(body);
        assertEquals("tk", parameters.getJSONObject("common").getString("token"));
        JSONObject data = parameters.getJSONObject("data");
        assertEquals(5, data.getLong("group_id"));
        // The title arrives URL-encoded inside the JSON, so it is decoded twice: once with the
        // form and once here.
        assertEquals("a b&c", StringUtils.urlDecode(data.getString("title")));
        assertEquals(2, data.getJSONArray("ids").length());
        assertFalse(data.has("tags"));
        assertFalse(data.has("manager"));
    }

    @Test
    public void aLongBodyIsSentGzipped() throws Exception {
        // 600 characters is long enough that the request is expected to be sent gzipped.
        char[] text = new char[600];
        Arrays.fill(text, 'x');
        new PostRequest<>(BaseResult.class, "https://api.example/api/feedback", "add")
                .addValue("content", new String(text)).execute();

        assertEquals("gzip", contentEncoding);
        // A length of 600 after unzipping shows that nothing was cut.
        assertEquals(600, parameters(body).getJSONObject("data").getString("content").length());
    }

    @Test
    public void addParamOfAPostSendsAMultipartPartBesideTheJson() {
        // addParam, unlike addValue, is expected to send a separate form part next to the JSON.
        new PostRequest<>(BaseResult.class, "https://api.example/api/nearby", "updateGps")
                .addParam("x", 1.5).execute();

        assertTrue(contentType, contentType.startsWith("multipart/form-data"));
        assertTrue(body.contains("name=\"x\"") && body.contains("1.5"));
        // With no addValue call, the JSON part still carries an empty data object.
        assertTrue(body.contains("name=\"parameters\"") && body.contains("\"data\":{}"));
    }

    @Test
    public void getPutsThePackedParamsIntoTheQuery() throws Exception {
        GetRequest<BaseResult> request = new GetRequest<>(BaseResult.class, "https://api.example/api/plan", "getMyPlans");
        request.addQuery("page", 2);
        request.execute();

        assertEquals("GET", method);
        assertEquals("/api/plan/getMyPlans", path);
        // For a GET, the packed JSON goes into the raw query under parameters=.
        assertEquals(2, parameters(query).getJSONObject("data").getInt("page"));
        // the request can be sent again with the same params
        request.execute();
        assertEquals(2, parameters(query).getJSONObject("data").getInt("page"));
    }

    @Test
    public void answersBecomeResults() {
        // A success answer whose data holds the list and an extra block with page count, total
        // count and page.
        answer = "{\"code\":1,\"data\":{\"name_list\":[\"a\",\"b\"],\"extra\":{\"page_count\":3,\"total_count\":42,\"page\":1}}}";
        NamesResult list = new PostRequest<>(NamesResult.class, "https://api.example/api/x", "list").execute();
        assertEquals(Arrays.asList("a", "b"), list.getInnerDataList());
        assertEquals(3, list.getExtra().getPageCount());
        assertEquals(42, list.getExtra().getTotalCount());

        // Code 2 is expected to be unsuccessful, keep its code and message, and leave both the
        // list and extra null.
        answer = "{\"code\":2,\"message\":\"expired\"}";
        NamesResult expired = new PostRequest<>(NamesResult.class, "https://api.example/api/x", "list").execute();
        assertFalse(expired.isSuccess());
        assertEquals(2, expired.getCode());
        assertEquals("expired", expired.getMessage());
        assertNull(expired.getInnerDataList());
        assertNull(expired.getExtra());
    }

    @Test
    public void brokenAnswersAndNoServerGiveFailedResults() {
        // A non-JSON answer counts as a failure, but not as a failure to reach the server.
        answer = "<html>oops</html>";
        BaseResult broken = new PostRequest<>(BaseResult.class, "https://api.example/api/x", "y").execute();
        assertFalse(broken.isSuccess());
        assertFalse(broken.isUnableConnectServer());

        answer = "{\"code\":1}";
        // Even a body with code 1 fails when the status is 500.
        status = 500;
        assertFalse(new PostRequest<>(BaseResult.class, "https://api.example/api/x", "y").execute().isSuccess());

        // Once the server is stopped, fetch returns null and execute reports that the server could
        // not be reached.
        server.stop(0);
        PostRequest<BaseResult> request = new PostRequest<>(BaseResult.class, "https://api.example/api/x", "y");
        assertNull(request.fetch());
        assertTrue(request.execute().isUnableConnectServer());
    }

    @Test
    public void observableEmitsSuccessAndFailsWithTheUnsuccessfulResult() {
        TestSubscriber<BaseResult> ok = new TestSubscriber<>();
        // A successful result is emitted once and the stream then completes.
        new PostRequest<>(BaseResult.class, "https://api.example/api/x", "y").toObservable().subscribe(ok);
        ok.assertValueCount(1);
        ok.assertCompleted();

        answer = "{\"code\":0,\"message\":\"wrong password\"}";
        TestSubscriber<BaseResult> failed = new TestSubscriber<>();
        new PostRequest<>(BaseResult.class, "https://api.example/api/x", "y").toObservable().subscribe(failed);
        // An unsuccessful result reaches onError as a ResultException that carries it, so a
        // subscriber can read its message.
        ResultException error = (ResultException) failed.getOnErrorEvents().get(0);
        assertEquals("wrong password", error.getResult().getMessage());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, toObservable is expected to fail with WrapperException rather
        // than a result.
        shadowOf(manager).setActiveNetworkInfo(null);
        TestSubscriber<BaseResult> offline = new TestSubscriber<>();
        new PostRequest<>(BaseResult.class, "https://api.example/api/x", "y").toObservable().subscribe(offline);
        offline.assertError(WrapperException.class);
    }
}
