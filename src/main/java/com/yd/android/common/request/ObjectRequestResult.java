/*
 * A WrapRequestResult whose wrapper type W must be an ObjectWrapper.
 */
package com.yd.android.common.request;

public class ObjectRequestResult<T, W extends ObjectRequestResult.ObjectWrapper<T>> extends WrapRequestResult<T, W> {

    public interface ObjectWrapper<T> extends WrapRequestResult.WrapData<T> {
    }
}
