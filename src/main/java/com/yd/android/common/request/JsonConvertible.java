/*
 * Marker type: a JsonSerializable that adds no methods of its own.
 */
package com.yd.android.common.request;

public interface JsonConvertible extends JsonSerializable {
}
