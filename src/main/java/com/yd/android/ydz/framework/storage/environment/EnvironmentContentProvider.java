/*
 * Holds only the authority string constant; it is a plain class, not a ContentProvider subclass.
 */
package com.yd.android.ydz.framework.storage.environment;

/**
 * Names the app's environment store for EnvironmentKeys.
 */
public final class EnvironmentContentProvider {

    public static final String AUTHORITY = "com.yd.android.ydz.environment";
}
