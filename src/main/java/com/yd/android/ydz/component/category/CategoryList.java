/*
 * Named serializable list type holding CategoryItem entries.
 */
package com.yd.android.ydz.component.category;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryList extends ArrayList<CategoryItem> implements Serializable {
}
