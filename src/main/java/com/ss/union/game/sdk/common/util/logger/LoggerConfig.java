/*
 * Holds the SDK's log tag in a volatile static, so a change made on one thread is seen by later
 * log calls on other threads.
 */
package com.ss.union.game.sdk.common.util.logger;

/**
 * Logging settings of the SDK.
 */
public final class LoggerConfig {
    /**
     * The tag that log lines carry, after a prefix of their module.
     */
    public static volatile String tag = "GameSdk";

    private LoggerConfig() {
    }
}
