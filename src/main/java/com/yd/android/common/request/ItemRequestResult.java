package com.yd.android.common.request;

import java.util.List;

/**
 * A result whose "data" is a list of items.
 */
public class ItemRequestResult<T> extends BaseResult<List<T>> {
}
