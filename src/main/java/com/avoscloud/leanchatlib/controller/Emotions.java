/*
 * Fixed emoji table of three pages with twenty strings each; ChatFragment builds one pager page
 * and grid per inner list.
 */
package com.avoscloud.leanchatlib.controller;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 表情: 每页一组表情符号, 输入框按符号插入
 */
public class Emotions {
    /**
     * The outer list is unmodifiable and the inner Arrays.asList lists are fixed-size, so pages
     * cannot be added or resized at run time.
     */
    public static final List<List<String>> PAGES = Collections.unmodifiableList(Arrays.asList(
            Arrays.asList("😀", "😁", "😂", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎", "😍", "😘", "😗",
                    "😙", "😚", "🙂", "🤗", "🤔", "😐"),
            Arrays.asList("😑", "😶", "🙄", "😏", "😣", "😥", "😮", "😯", "😪", "😫", "😴", "😌", "😛", "😜",
                    "😝", "😒", "😓", "😔", "😕", "🙃"),
            Arrays.asList("👍", "👎", "👌", "👏", "🙏", "💪", "✌", "👋", "❤", "💔", "🌹", "🎉", "☀", "🌙",
                    "⭐", "☕", "🍺", "🎁", "✈", "🚗")));
}
