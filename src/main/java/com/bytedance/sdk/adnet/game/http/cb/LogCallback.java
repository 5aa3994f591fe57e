/*
 * Supplies the logging switches, the Logcat tag and a hook that can take over each log line.
 */
package com.bytedance.sdk.adnet.game.http.cb;

/**
 * 日志配置，每个请求读取一次
 */
public interface LogCallback {
    boolean isOpen();

    boolean isPrintHeader();

    String logTag();

    /**
     * @return true表示该行日志已被处理，不再输出到Logcat
     */
    boolean interceptorLog(String log);
}
