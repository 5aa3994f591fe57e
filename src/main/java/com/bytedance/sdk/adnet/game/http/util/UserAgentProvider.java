/*
 * Returns the JVM http.agent property, or null when it is unset.
 */
package com.bytedance.sdk.adnet.game.http.util;

/**
 * 请求使用的User-Agent：系统的http.agent
 */
public class UserAgentProvider {

    public static String get() {
        return System.getProperty("http.agent");
    }
}
