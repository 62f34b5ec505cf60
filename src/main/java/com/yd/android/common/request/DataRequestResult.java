package com.yd.android.common.request;

/**
 * A result whose "data" is the item itself.
 */
public class DataRequestResult<T> extends BaseResult<T> {
}
