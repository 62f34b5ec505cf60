/*
 * Supplies a single integer size through one method.
 */
package com.yd.android.common.image;

public interface ImageSizeProvider {
	int size();
}
