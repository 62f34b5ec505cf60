/*
 * Wraps a server BaseResult as a checked exception. The constructor copies the result's code and
 * builds the message "code=… msg=…" from it, so result must be non-null.
 */
package com.yd.android.common.exception;

import com.yd.android.common.request.BaseResult;

public class ResultException extends Exception {
    private int code;

    /**
     * 服务器返回的的Result结构
     */
    private BaseResult result;

    public ResultException(BaseResult result) {
        super("code=" + result.getCode() + " msg=" + result.getMessage());
        this.code = result.getCode();
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public BaseResult getResult() {
        return result;
    }
}
