/*
 * Stand-in for the Umeng share SDK's switches (com.umeng.socialize.Config), which no registry
 * serves. The app sets them; the stand-in shows no editor, toast or dialog of its own anyway.
 */
package com.umeng.socialize;

public class Config {

    public static boolean OpenEditor;
    public static boolean IsToastTip;
    public static boolean dialogSwitch;
    public static boolean ShareLocation;
}
