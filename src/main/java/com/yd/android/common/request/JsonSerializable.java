/*
 * Lets a parameter value hand a request its own JSON text through toJsonString.
 */
package com.yd.android.common.request;

/**
 * A parameter value that a request sends as a JSON object.
 */
public interface JsonSerializable {
    String toJsonString();
}
