/*
 * A checked exception with only the four standard Exception constructors, each passing its message
 * and cause straight to the superclass.
 */
package com.yd.android.common.exception;

public class CommonException extends Exception {
    public CommonException() {
        super();
    }

    public CommonException(String detailMessage) {
        super(detailMessage);
    }

    public CommonException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CommonException(Throwable throwable) {
        super(throwable);
    }
}
