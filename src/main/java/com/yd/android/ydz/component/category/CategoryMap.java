/*
 * Named map type from a string key to a CategoryList.
 */
package com.yd.android.ydz.component.category;

import java.util.HashMap;

public class CategoryMap extends HashMap<String, CategoryList> {
}
