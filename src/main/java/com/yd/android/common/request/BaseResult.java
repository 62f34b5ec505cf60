/*
 * Gson fills the three fields by their JSON names. The default constructor leaves the code at 0,
 * which is neither success nor CODE_UNABLE_CONNECT_SERVER, and FetchRequest uses code 0 for
 * answers it could not read.
 */
package com.yd.android.common.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer: {"code":1,"message":"...","data":{...}}. Code 1 is success, 2 an expired
 * session, any other code a failure whose message says why.
 */
public class BaseResult<T> implements Serializable {
    public static final int CODE_SUCCESS = 1;
    /**
     * Set by the request layer when no answer came back from the server.
     */
    public static final int CODE_UNABLE_CONNECT_SERVER = -1;

    @SerializedName("code")
    private int mCode;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("data")
    private T mData;

    public BaseResult() {
    }

    public BaseResult(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    /**
     * Only code 1 counts; 2, 0 and -1 all read as failure here, with no separate check for an
     * expired session.
     */
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    public boolean isUnableConnectServer() {
        return mCode == CODE_UNABLE_CONNECT_SERVER;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }
}
