package com.yd.android.common.request;

/**
 * A result whose "data" is the item itself.
 */
public class SingleRequestResult<T> extends BaseResult<T> {
}
