package com.yd.android.common.base;

/**
 * 请求状态标记枚举类
 **/
public enum LoadState {
    /**
     * 空闲
     */
    IDLE,
    /**
     * 请求中
     */
    REQUESTING,
    /**
     * 请求成功
     */
    REQUESTED_SUCCESS,
    /**
     * 请求失败
     */
    REQUESTED_FAIL,
}
