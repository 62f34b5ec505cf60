/*
 * A checked exception with only the four standard Exception constructors, each handing its message
 * and cause to the superclass.
 */
package com.yd.android.common.exception;

public class WrapperException extends Exception {
    public WrapperException() {
        super();
    }

    public WrapperException(String detailMessage) {
        super(detailMessage);
    }

    public WrapperException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public WrapperException(Throwable throwable) {
        super(throwable);
    }

}
