/*
 * Sends HTTP GET and POST requests through one lazily built Apache DefaultHttpClient shared by all
 * callers, and wraps each response in an HttpResult. Every request passes through routeUrl, which
 * can send it to the server named by the ydz.server system property. Each request gets an
 * Accept-Encoding: gzip header, the caller's headers and an optional Referer equal to the last url
 * that got a response. Gzip or deflate bodies are unwrapped before the caller sees them. A status
 * outside 200–399 is logged and passed by reflection to an error hook supplied by the app. The
 * cookie store, connection manager, client and lastUrl are static and shared across threads.
 */
package com.yd.android.common.http;

import com.yd.android.common.AppContext.AppInfo;
import com.yd.android.common.util.CompressedData;
import com.yd.android.common.util.GzipUtils;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.common.util.LogFileWriter;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.UrlUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpUtil {
    /**
     * If-Modified-Since HTTP header string constant
     */
    public static final String ifModifiedSinceHeader = "If-Modified-Since";
    /**
     * Accept-Encoding HTTP header string constant
     */
    public static final String acceptEncodingHeader = "Accept-Encoding";
    /**
     * Content-Encoding HTTP header string constant
     */
    public static final String contentEncodingHeader = "Content-Encoding";
    /**
     * gzip encoding string constant
     */
    public static final String gzipEncoding = "gzip";
    /**
     * deflate encoding string constant
     */
    public static final String deflateEncoding = "deflate";
    /**
     * Range HTTP header string constant
     */
    public static final String rangeHeader = "Range";
    public static final String refererHeader = "Referer";

    /**
     * System property that points every url at another server, e.g. "http://127.0.0.1:8123".
     */
    public static final String serverProperty = "ydz.server";

    /*
     * Errors hook 钩子
     */
    private static final String errorHookSuffix = ".HttpRequestErrorHook";

    /*
     * HttpClient
     */
    /**
     * Max total connections.
     */
    private static final int maxTotalConnections = 800;

    /**
     * Max total per route connections.
     */
    private static final int maxConnectionsPerRoute = 400;

    /**
     * Connection manager timeout.
     */
    private static final int connManagerTimeout = 60000;

    /**
     * Http client connection timeout.
     */
    private static final int connectTimeout = 60000;

    /**
     * Http client socket timout.
     */
    private static final int socketTimeout = 60000;

    /**
     * 标准http端口
     */
    private static final int httpPort = 80;

    /**
     * 标准https端口
     */
    private static final int httpsPort = 443;

    private static final String logTag = "HttpRequest";

    /**
     * 默认超过500字节的内容以纯文本发送将压缩
     */
    private static final int gzipThreshold = 500;

    /**
     * idle 超时，单位ms
     */
    private static final int idleTimeout = 5000;

    /**
     * UA
     */
    private static final String userAgent = "Mozilla/5.0 (Linux; Android 4.4.1; Nexus 4 Build/KOT49E) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.64 Mobile Safari/537.36";

    /**
     * 具体参见HttpClient用法
     */
    private static HttpClient client = null;

    /**
     * 是否添加Referer头，默认否
     */
    private static boolean useReferer;

    /**
     * Selects the method for HttpTask. HttpUtil itself offers separate GET and POST entry points.
     */
    public static enum RequestMode {
        REQUEST_MODE_GET, REQUEST_MODE_POST
    }

    /**
     * Written by doGet and doPost and read by addReferer. It starts empty, so no Referer is sent
     * before the first response.
     */
    private static String lastUrl = "";

    /**
     * 维护Cookies
     */
    private static CookieStore cookieStore = new BasicCookieStore();

    /**
     * Built on the first createClient call and kept from then on. closeIdleConnections reads it,
     * which works because every request calls getClient first.
     */
    private static ThreadSafeClientConnManager connectionManager;

    public static void setUseReferer(boolean val) {
        useReferer = val;
    }

    /**
     * Synchronized so that concurrent first requests build a single client. After that, every
     * caller gets the same instance.
     */
    private synchronized static HttpClient getClient() {
        if (client == null) {
            client = createClient();
        }
        return client;
    }

    /**
     * Builds the pooled client with at most 800 connections overall and 400 per route, HTTP/1.1
     * with UTF-8 content, 60-second timeouts for pool wait, connect and socket reads, and http and
     * https on ports 80 and 443.
     */
    private static HttpClient createClient() {
        BasicHttpParams httpParams = new BasicHttpParams();

        // 总连接数
        ConnManagerParams.setMaxTotalConnections(httpParams, maxTotalConnections);

        // 每个路由最大连接数
        ConnPerRouteBean connPerRouteBean = new ConnPerRouteBean(maxConnectionsPerRoute);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRouteBean);

        // HTTP协议版本
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

        // Default CONTENT charset
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

        // HTTP Content-Body是否由expect: continue字段控制完整传输
        HttpProtocolParams.setUseExpectContinue(httpParams, true);

        HttpProtocolParams.setUserAgent(httpParams, userAgent);

        HttpProtocolParams.useExpectContinue(httpParams);
        // This false overrides the true set above, so requests do not send Expect: 100-continue.
        // The useExpectContinue calls only read the flag, and their results are discarded.
        HttpProtocolParams.setUseExpectContinue(httpParams, false);
        HttpProtocolParams.useExpectContinue(httpParams);

        // Connection manager timeout in milliseconds
        ConnManagerParams.setTimeout(httpParams, connManagerTimeout);

        // Http client socket timeout in milliseconds
        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);

        // Create and initialize scheme registry
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), httpPort));

        SSLSocketFactory sslSocketFactory = null;
        try {
            // An empty keystore of the default type is loaded only to satisfy the superclass
            // constructor. TlsSocketFactory's own TLS context, with the platform's default trust
            // managers, does the certificate checks.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            sslSocketFactory = new TlsSocketFactory(trustStore);
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            // If building the TLS factory throws, the library's default SSL factory takes its
            // place with the same hostname verifier, so https is registered either way.
            e.printStackTrace();
            sslSocketFactory = SSLSocketFactory.getSocketFactory();
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        }
        schemeRegistry.register(new Scheme("https", sslSocketFactory, httpsPort));

        // 连接管理器只创建一次
        if (connectionManager == null) {
            connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        }
        DefaultHttpClient httpClient = new DefaultHttpClient(connectionManager, httpParams);

        // Every client uses the static cookieStore, so cookies set by any response are sent on
        // later requests.
        httpClient.setCookieStore(cookieStore);

        return httpClient;
    }

    public static HttpResult doGet(String url, HashMap<String, Object> headers, HashMap<String, Object> params) {
        // Params are appended to the routed url as a query string before logging. Any exception,
        // including a network failure, is logged as a warning and yields null. A non-null result
        // holds an open stream that the caller must read or close.
        url = UrlUtils.appendParams(routeUrl(url), params);
        LogFileWriter.append("[url:sdk]", url);

        HttpResult result = null;
        try {
            HttpGet getRequest = new HttpGet(url);
            addReferer(getRequest);
            addHeaders(getRequest, headers);

            HttpResponse response = getClient().execute(getRequest);
            result = parseResponse(response, getRequest);
            // Set only after a response has been parsed, whatever its status, so a failed
            // connection leaves the previous Referer value in place.
            HttpUtil.lastUrl = url;

            // After each request, pooled connections idle for over 5000 ms are closed. The
            // response stream just returned stays open.
            closeIdleConnections();
        } catch (Exception ex) {
            Logger.warn(logTag, "doGetRequest exception: " + ex.toString());
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * With the ydz.server property set, its value takes the place of the url's scheme, host and
     * port; the path and query stay.
     */
    private static String routeUrl(String url) {
        String server = System.getProperty(serverProperty);
        int hostStart = url != null ? url.indexOf("://") : -1;
        if (StringUtils.isEmpty(server) || hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        return server + (pathStart >= 0 ? url.substring(pathStart) : "");
    }

    private static void addReferer(HttpRequestBase request) {
        // A Referer is sent only after setUseReferer(true), and only once some request has got a
        // response.
        if (useReferer && !StringUtils.isEmpty(lastUrl)) {
            request.addHeader(refererHeader, lastUrl);
        }
    }

    private static void closeIdleConnections() {
        // Relies on connectionManager having been created by the getClient call earlier in the
        // same request.
        connectionManager.closeIdleConnections(idleTimeout, TimeUnit.MILLISECONDS);
    }

    public static HttpResult doPost(String url, HashMap<String, Object> headers, HttpEntity entity) {
        // Unlike doGet, the url gets no params appended, and the body comes from the given entity.
        // Failures are logged as errors and yield null.
        url = routeUrl(url);
        LogFileWriter.append("[url:sdk]", url);

        HttpResult result = null;
        try {
            HttpPost postRequest = new HttpPost(url);
            addReferer(postRequest);
            postRequest.setEntity(entity);

            addHeaders(postRequest, headers);

            HttpResponse response = getClient().execute(postRequest);
            result = parseResponse(response, postRequest);
            HttpUtil.lastUrl = url;

            closeIdleConnections();
        } catch (Exception ex) {
            Logger.error(logTag, "doPostRequest exception: " + ex.toString());
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * POST Name-Value Pair
     */
    public static HttpResult postForm(String url, HashMap<String, Object> headers, HashMap<String, Object> params) {
        try {
            // Any exception from building the form body is caught here and yields null, just as a
            // failed request does.
            return doPost(url, headers, buildFormEntity(params));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * POST String
     */
    public static HttpResult postString(String url, HashMap<String, Object> headers, String content) {
        try {
            // Logs the uncompressed content. The entity built next may put a gzip header into
            // headers, so a null map is replaced with an empty one first.
            if (headers == null) {
                headers = new HashMap<String, Object>();
            }
            LogFileWriter.append("[url:sdk_content]", content);
            // buildStringEntity runs before doPost is entered, so a Content-Encoding: gzip entry
            // it adds to headers is sent with the request.
            return doPost(url, headers, buildStringEntity(content, headers));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * POST InputStream (比如读取文件的时候,内部会关闭inputStream)
     */
    public static HttpResult postStream(String url, InputStream inputStream) {
        try {
            // The length sent is whatever inputStream.available() reports at this moment. Execute
            // sends the body before returning, and finally closes the stream whether the post
            // worked or not.
            return doPost(url, null, new InputStreamEntity(inputStream, inputStream.available()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static HttpResult postFile(String url, String filePath) {
        try {
            // A bad path throws FileNotFoundException, which is caught here and yields null. When
            // the file opens, postStream closes it.
            return postStream(url, new FileInputStream(filePath));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据参数创建表单Entity
     */
    private static HttpEntity buildFormEntity(HashMap<String, Object> params) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        if (params != null && params.size() > 0) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                Object value = params.get(key);
                if (value != null) {
                    // Arrays and collections are sent as one JSON array string from
                    // JsonUtils.joinAsJsonArray, and every other value uses its toString. Null
                    // values are skipped, and a null or empty map gives an empty form body.
                    if (value.getClass().isArray() || value instanceof Collection<?>) {
                        value = JsonUtils.joinAsJsonArray(value);
                    }
                    String v = value.toString();
                    Logger.debug(logTag, "POST:key=%s,value=%s", key, v);
                    nameValuePairs.add(new BasicNameValuePair(key, v));
                }
            }
        }
        // The form is URL-encoded as UTF-8 in map iteration order, so {a=1, b=x y} becomes
        // a=1&b=x+y.
        return new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
    }

    private static HttpEntity buildStringEntity(String content, Map<String, Object> headers) throws Exception {
        HttpEntity entity = new StringEntity(content, "UTF-8");

        // The threshold compares UTF-8 byte length, not characters. 200 three-byte characters make
        // 600 bytes and are compressed, while exactly 500 ASCII bytes are not. The header goes
        // into the caller's map, which must therefore be non-null and mutable.
        if (entity.getContentLength() > gzipThreshold) {
            CompressedData compressed = GzipUtils.compressString(content);
            entity = new InputStreamEntity(new ByteArrayInputStream(compressed.getBytes()), compressed.size());
            // 设置gzip头信息
            headers.put(contentEncodingHeader, gzipEncoding);
        }
        return entity;
    }

    private static void addHeaders(HttpRequestBase request, HashMap<String, Object> headers) {
        // Accept-Encoding: gzip is always added first. A caller header with the same name is added
        // as a second header rather than replacing it.
        request.addHeader(new BasicHeader(acceptEncodingHeader, gzipEncoding));
        if (headers != null) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                // Values are turned into text with String.valueOf, so a null value is sent as the
                // text "null".
                request.addHeader(new BasicHeader(key, String.valueOf(headers.get(key))));
            }
        }
    }

    private static HttpResult parseResponse(HttpResponse response, HttpRequestBase request) throws Exception {
        Header[] headers = response.getAllHeaders();
        HttpEntity entity = response.getEntity();
        // A response without a body gets an empty zero-length entity, so the code below and the
        // caller always have a stream.
        if (entity == null) {
            entity = new InputStreamEntity(new ByteArrayInputStream(new byte[0]), 0);
        }
        Header contentEncoding = entity.getContentEncoding();
        String encoding = contentEncoding != null ? contentEncoding.getValue() : null;
        InputStream content;
        // Gzip and deflate both go through GzipUtils.decompressStream. The recorded content length
        // stays the entity's compressed length, or -1 when unknown, cast to int.
        if (gzipEncoding.equalsIgnoreCase(encoding) || deflateEncoding.equalsIgnoreCase(encoding)) {
            Logger.debug(logTag, "TEST: unzip GZip or Deflate stream...");
            content = GzipUtils.decompressStream(entity.getContent());
        } else {
            content = entity.getContent();
        }

        int statusCode = response.getStatusLine().getStatusCode();
        HttpResult result = new HttpResult(statusCode, headers, content, (int) entity.getContentLength(), request);
        String acceptRanges = result.getHeader("Accept-Ranges");
        // Counts only when the Accept-Ranges value is exactly "bytes" and the header name matches
        // exactly, since getHeader compares case-sensitively.
        if ("bytes".equals(acceptRanges))
            result.acceptRanges = true;
        Header contentType = entity.getContentType();
        result.contentType = contentType != null ? contentType.getValue() : null;
        result.contentEncoding = encoding;
        result.chunked = entity.isChunked();

        // 错误回调
        if (statusCode < 200 || statusCode >= 400) {
            String url = request.getURI().toString();
            // 去掉查询参数
            int paramsIndex = url.indexOf('?');
            // The query is cut off before logging and before the hook, so ".../a?token=x" is
            // reported as ".../a".
            if (paramsIndex > 0) {
                url = url.substring(0, paramsIndex);
            }
            Logger.error(logTag, "createResultFromHttpResponse status=" + statusCode + " url=" + url);
            invokeErrorHook(statusCode, url);
        }
        return result;
    }

    /**
     * 调用业务层异常捕获
     * 
     * @param statusCode
     *            http状态码
     * @param url
     *            异常http访问的URL
     */
    private static void invokeErrorHook(int statusCode, String url) {
        // Looks for a class named the app package plus ".HttpRequestErrorHook" and calls the first
        // public method that takes (int, String), as a static method. getMethods has no defined
        // order, so with several such methods the one chosen may vary. Any failure is swallowed,
        // including a missing class, a non-static method or an exception thrown inside the hook.
        String packageName = AppInfo.getPackageName();
        Method[] methods;
        try {
            Class<?> cls = Class.forName(packageName + errorHookSuffix);
            methods = cls.getMethods();
            for (Method m : methods) {
                // 找到入参为以下的方法
                Class<?>[] parameterTypes = m.getParameterTypes();
                if (parameterTypes.length == 2 && parameterTypes[0] == int.class && parameterTypes[1] == String.class) {
                    // 通过反射调用
                    m.invoke(null, statusCode, url);
                    // 找到一个正确的方法就返回
                    return;
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Holds one response: the status, the headers and a content stream that stays open until it is
     * read or closed. acceptRanges, contentType, contentEncoding and chunked are filled in by
     * parseResponse after construction.
     */
    public final static class HttpResult {
        private int statusCode;
        private Header[] headers;
        private InputStream content;
        private int contentLength;
        private HttpRequestBase request;
        private boolean acceptRanges;
        private String contentType;
        private String contentEncoding;
        private boolean chunked;

        public HttpResult(int statusCode, Header[] headers, InputStream content, int contentLength,
                HttpRequestBase request) {
            this.statusCode = statusCode;
            this.headers = headers;
            this.content = content;
            this.contentLength = contentLength;
            this.request = request;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public Header[] getHeaders() {
            return headers;
        }

        public void setHeaders(Header[] headers) {
            this.headers = headers;
        }

        /**
         * Names must match exactly, including case. The first matching header wins, and null means
         * no match.
         */
        public String getHeader(String key) {
            if (headers != null && headers.length > 0) {
                for (Header header : headers) {
                    if (header.getName().equals(key))
                        return header.getValue();
                }
            }
            return null;
        }

        public InputStream getContent() {
            return content;
        }

        public int getContentLength() {
            return contentLength;
        }

        public void setContentLength(int contentLength) {
            this.contentLength = contentLength;
        }

        public HttpRequestBase getRequest() {
            return request;
        }

        /**
         * Closes by aborting the request, which drops the connection instead of reading the rest
         * of the body. Because content is cleared, a later call does nothing.
         */
        public void close() {
            if (content != null) {
                try {
                    this.request.abort();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    this.content = null;
                    this.request = null;
                }
            }
        }

        public boolean isChunked() {
            return chunked;
        }

        public boolean isAcceptRanges() {
            return acceptRanges;
        }

        public String getContentType() {
            return contentType;
        }

        public String getContentEncoding() {
            return contentEncoding;
        }
    }

    /**
     * 基于TLS SSLContext创建socket，使用系统默认证书校验
     */
    public static class TlsSocketFactory extends SSLSocketFactory {
        /**
         * Each factory owns its own TLS context. Initialising it with all nulls uses the
         * platform's default key managers, trust managers and random source.
         */
        javax.net.ssl.SSLContext sslContext = javax.net.ssl.SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
                UnknownHostException {
            // Wraps an already connected socket in TLS, then checks the host name with the
            // verifier set in createClient. A mismatch throws an IOException, so the socket is not
            // returned.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Unconnected sockets come from the same TLS context as the layered ones.
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
