/*
 * Collects headers, common params and request params in three maps. fetch copies them and passes
 * them, with the post path, to the subclass's send, then reads the body into the response type.
 * execute turns a missing answer into a result with code -1, and toObservable defers the whole
 * call until subscription through FetchResultDelivery. The token enters the common params only in
 * refresh, so init, or refresh after a login or logout, must run before sending for the token to
 * be current.
 */
package com.yd.android.common.request;

import com.yd.android.common.AppContext;
import com.yd.android.common.FetchResultDelivery;
import com.yd.android.common.http.HttpUtil.HttpResult;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TokenInfo;

import java.util.Collection;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * A call to one method of the server: the base path (e.g. "http://host/api/group") and the
 * method name as suffix ("getGroupInfo"). The subclasses decide how the common params (the
 * session's token) and the given params travel; the answer becomes an instance of the response
 * type with gson.
 */
public abstract class FetchRequest<R> {
    /**
     * The key under which refresh stores the session's token among the common params.
     */
    static final String TOKEN_KEY = "token";

    private final Class<R> responseType;
    private final String path;
    private final String suffix;
    private final HashMap<String, Object> headers = new HashMap<String, Object>();
    private final HashMap<String, Object> common = new HashMap<String, Object>();
    private final HashMap<String, Object> params = new HashMap<String, Object>();

    protected FetchRequest(Class<R> responseType, String path, String suffix) {
        this.responseType = responseType;
        this.path = path;
        this.suffix = suffix;
    }

    /**
     * The common params stay empty until init or refresh runs.
     */
    protected void init() {
        refresh();
    }

    /**
     * Takes the session's token into the common params as it is now.
     */
    protected void refresh() {
        TokenInfo tokenInfo = AppContext.tokenInfo;
        if (tokenInfo != null && tokenInfo.getToken() != null) {
            common.put(TOKEN_KEY, tokenInfo.getToken());
        } else {
            // Removing keeps the token of a logged-out session out of later sends.
            common.remove(TOKEN_KEY);
        }
    }

    protected String getPath() {
        return path;
    }

    /**
     * fetch sends to this, which is the plain path unless a subclass overrides it; the suffix is
     * not added here.
     */
    protected String getPostPath() {
        return getPath();
    }

    protected String getSuffix() {
        return suffix;
    }

    protected abstract HttpResult send(String uri, HashMap<String, Object> headers,
            HashMap<String, Object> common, HashMap<String, Object> params);

    public FetchRequest<R> addParam(String name, Object value) {
        return addValue(name, value);
    }

    public FetchRequest<R> addValue(String name, Object value) {
        // A repeated name replaces the earlier value, and every add variant below ends here.
        params.put(name, value);
        return this;
    }

    public FetchRequest<R> addNullableValue(String name, Object value) {
        return addValue(name, value);
    }

    public FetchRequest<R> putParam(String name, Object value) {
        return addValue(name, value);
    }

    public FetchRequest<R> appendParam(String name, Object value) {
        return addValue(name, value);
    }

    public FetchRequest<R> addStringParam(String name, String value) {
        return addValue(name, value);
    }

    public FetchRequest<R> addQuery(String name, Object value) {
        return addValue(name, value);
    }

    public FetchRequest<R> addPagingParam(String name, int value) {
        return addValue(name, value);
    }

    public FetchRequest<R> addPageParam(String name, int value) {
        return addValue(name, value);
    }

    /**
     * Leaves out a null value, an empty text and an empty collection.
     */
    public FetchRequest<R> addOptionalParam(String name, Object value) {
        boolean empty = value == null
                || (value instanceof String && StringUtils.isEmpty((String) value))
                || (value instanceof Collection<?> && ((Collection<?>) value).isEmpty());
        // Any other value, including 0 and false, is always added.
        return empty ? this : addValue(name, value);
    }

    /**
     * Sends the request and reads the answer. Null when no answer came back; an answer that is
     * not a result (an HTTP error, a broken body) gives a failed result with code 0.
     */
    public R fetch() {
        // Passes copies, so send may change the maps without touching this request, and the same
        // request can be fetched again with the same values.
        HttpResult result = send(getPostPath(), new HashMap<String, Object>(headers),
                new HashMap<String, Object>(common), new HashMap<String, Object>(params));
        if (result == null) {
            return null;
        }
        String body = StringUtils.readStream(result.getContent());
        // The stream is read whole before the result is closed, and the status is taken afterwards
        // from the same HttpResult.
        result.close();
        R response = null;
        int status = result.getStatusCode();
        // Only a 2xx status with a body that starts with "{" after trimming is parsed. Status 500,
        // or 200 with a body "[]", gives a failed result with code 0.
        if (status >= 200 && status < 300 && body != null && body.trim().startsWith("{")) {
            response = JsonUtils.fromJson3(body, responseType);
        }
        // A parse that yields null also ends as code 0.
        return response != null ? response : failedResult(0);
    }

    /**
     * Like fetch, but never null: without an answer the result says it couldn't reach the server.
     */
    public R execute() {
        R result = fetch();
        // Callers can tell -1 (no answer) from 0 (an unreadable answer) by the code.
        return result != null ? result : failedResult(BaseResult.CODE_UNABLE_CONNECT_SERVER);
    }

    /**
     * Runs the request on subscription and emits the successful result, or fails with a
     * ResultException that carries the unsuccessful one.
     */
    public Observable<R> toObservable() {
        return Observable.create(new Observable.OnSubscribe<R>() {
            @Override
            public void call(Subscriber<? super R> subscriber) {
                // Nothing runs until subscription, and each subscriber sends the request again;
                // the raw casts only match the delivery's parameter types.
                FetchResultDelivery.deliverResult((FetchRequest) FetchRequest.this, (Subscriber) subscriber);
            }
        });
    }

    private R failedResult(int code) {
        // Builds an R from a body holding only the code, so a BaseResult subclass gets that code
        // with a null message and null data.
        return JsonUtils.getGson().fromJson("{\"code\":" + code + "}", responseType);
    }
}
