/*
 * Stand-in for the Umeng analytics SDK's AnalyticsConfig, which no registry serves. Analytics is an
 * outside service, so this plain stand-in does nothing with the channel the app gives it.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void setChannel(String channel) {
    }
}
