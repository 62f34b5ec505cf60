/*
 * Stand-in for the Baidu map SDK's gesture settings (the SDK isn't served; a map renderer is not
 * rebuilt). The stand-in map takes no gestures.
 */
package com.baidu.mapapi.map;

public class UiSettings {
}
