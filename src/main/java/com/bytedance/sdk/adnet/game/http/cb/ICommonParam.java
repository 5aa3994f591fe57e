/*
 * Supplies a map of shared key-value pairs, fetched again for every request.
 */
package com.bytedance.sdk.adnet.game.http.cb;

import java.util.Map;

/**
 * 公共header或公共参数的提供者，每个请求读取一次
 */
public interface ICommonParam {
    Map<String, String> commonParam();
}
