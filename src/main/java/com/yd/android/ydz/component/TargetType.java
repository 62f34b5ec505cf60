package com.yd.android.ydz.component;

/**
 * 页面跳转目标页面的类型，直接Activity跳转,或者是H5页面
 */
public interface TargetType {
    /**
     * 直接是H5页面
     */
    String TYPE_H5 = "H5";
    /**
     * 页面跳转
     */
    String TYPE_PUSH = "push";
    /**
     * banner页面
     */
    String TYPE_BANNER = "banner";
}
