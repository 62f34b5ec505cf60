/*
 * Runs one HTTP request off the main thread with AsyncTask. doInBackground sends a GET or a form
 * POST through HttpUtil, and onPostExecute passes the body text to the callback on the UI thread.
 * Only a 200 status yields a body. Any other status, a failed request or a null read ends in
 * onFailure, and target is passed back unchanged in either case.
 */
package com.yd.android.common.http;

import android.os.AsyncTask;

import com.yd.android.common.util.StringUtils;

import java.util.HashMap;

import org.apache.http.HttpStatus;

public class HttpTask extends AsyncTask<Object, Object, Object> {
    private Object target;
    private String url;
    private HashMap<String, Object> params;
    private TaskCallback callback;
    private HashMap<String, Object> headers;
    private HttpUtil.RequestMode mode;

    /**
     * 异步回调接口
     */
    public static interface TaskCallback {
        /**
         * 成功回调
         * 
         * @param target
         *            异步回调对象
         * @param result
         *            响应内容
         */
        void onSuccess(Object target, String result);

        /**
         * 失败回调
         * 
         * @param target
         *            异步回调对象
         */
        void onFailure(Object target);
    }

    public HttpTask(Object target, String url, HashMap<String, Object> headers, HashMap<String, Object> params,
            TaskCallback callback, HttpUtil.RequestMode mode) {
        // The url is checked here, so the error is thrown on the caller's thread before the task
        // is ever executed.
        if (url == null) {
            throw new IllegalArgumentException("Url must not be null!!");
        }
        this.target = target;
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Object response) {
        if (callback != null) {
            if (response != null) {
                callback.onSuccess(target, (String) response);
            } else {
                callback.onFailure(target);
            }
        }
    }

    @Override
    protected Object doInBackground(Object... args) {
        HttpUtil.HttpResult result;
        // Any mode other than GET, including null, falls through to a form POST.
        if (mode == HttpUtil.RequestMode.REQUEST_MODE_GET) {
            result = HttpUtil.doGet(url, headers, params);
        } else {
            result = HttpUtil.postForm(url, headers, params);
        }
        if (result != null) {
            if (result.getStatusCode() == HttpStatus.SC_OK) {
                return StringUtils.readStream(result.getContent());
            } else {
                // Non-200 responses are closed, which aborts the request. Only the 200 path hands
                // its stream to readStream.
                result.close();
            }
        }
        return null;
    }
}
