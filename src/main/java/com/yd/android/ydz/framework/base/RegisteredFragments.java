/*
 * Runtime-retained annotation on types that lists RequestType values, which reflection can read.
 */
package com.yd.android.ydz.framework.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegisteredFragments {

    com.yd.android.ydz.framework.constant.RequestType[] fragments();

}
