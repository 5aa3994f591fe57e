/*
 * Holds the single process-wide HttpClient and a logging switch that is read per request.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.HttpClient;

/**
 * Entry point of the HTTP module: the one client, and its switches.
 */
public final class NetConfig {
    /**
     * Created when the class loads, so every caller shares this one instance along with its common
     * headers and params.
     */
    private static final HttpClient HTTP_CLIENT = new HttpClientImpl();

    private NetConfig() {
    }

    /**
     * The one client; call its init before any request.
     */
    public static HttpClient getHttpClient() {
        return HTTP_CLIENT;
    }

    public static final class LogFlags {
        /**
         * Logs each request and response, with headers, under "NET_" + LoggerConfig.tag. Read on
         * each request.
         */
        public static volatile boolean enabled = false;

        private LogFlags() {
        }
    }
}
