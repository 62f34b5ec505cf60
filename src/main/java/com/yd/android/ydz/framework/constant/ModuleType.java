/*
 * Names each module; modules tag the events they post with it.
 */
package com.yd.android.ydz.framework.constant;

public enum ModuleType {

    DOWNLOAD_MANAGER,
    GROUP,
    PAY,
    SEARCH,
    SPLASH,
    USER_SYSTEM,
    VERSION,
    GLOBAL,
    FEEDBACK

}
