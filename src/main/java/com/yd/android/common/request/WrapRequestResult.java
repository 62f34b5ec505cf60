/*
 * getInnerData unwraps the item through WrapData, so callers skip the wrapper; a result without
 * data yields null.
 */
package com.yd.android.common.request;

/**
 * A result whose "data" object wraps the item under a key of its own.
 */
public class WrapRequestResult<T, W extends WrapRequestResult.WrapData<T>> extends BaseResult<W> {

    public T getInnerData() {
        W data = getData();
        return data != null ? data.getInnerData() : null;
    }

    public interface WrapData<T> {
        T getInnerData();
    }
}
