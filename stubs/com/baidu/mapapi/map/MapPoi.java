/*
 * Stand-in for the Baidu map SDK's clicked point of interest (the SDK isn't served; a map renderer
 * is not rebuilt). The stand-in map shows no points of interest, so none is ever clicked.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
