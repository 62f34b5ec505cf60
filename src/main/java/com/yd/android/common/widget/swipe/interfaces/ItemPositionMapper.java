/*
 * Declares a single mapping from an adapter position to an item position.
 */
package com.yd.android.common.widget.swipe.interfaces;

/**
 * 侧滑item的位置映射
 *
 */
public interface ItemPositionMapper {

    public int getPosition(int adapterPosition);
}
