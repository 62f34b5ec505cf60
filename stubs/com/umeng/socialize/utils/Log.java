/*
 * Stand-in for the Umeng share SDK's log switch (com.umeng.socialize.utils.Log), which no registry
 * serves. The stand-in logs nothing.
 */
package com.umeng.socialize.utils;

public class Log {

    public static boolean LOG;
}
