/*
 * Copies the environment content provider's authority into a private static constant.
 */
package com.yd.android.ydz.framework.storage.environment;

public class EnvironmentKeys {

    private static final String authority = EnvironmentContentProvider.AUTHORITY;

}
