/*
 * Declares an empty class with no fields or methods, usable only as a type.
 */
package com.yd.android.ydz.framework.storage.environment;

public class EnvironmentMarker {
}
