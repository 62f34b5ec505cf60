/*
 * A two-value enum naming a direction relative to a module, from it or to it.
 */
package com.yd.android.ydz.framework.base;

public enum  ModuleDirection{

    FROM_MODULE,

    TO_MODULE;

}
