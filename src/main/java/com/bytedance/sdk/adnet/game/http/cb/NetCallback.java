/*
 * Base listener whose hooks are all empty, so subclasses override only the events they need. R is
 * the builder type handed back with every event and T the type of the parsed data.
 * OkDownloadBuilder reports percent on a 0 to 100 scale.
 */
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

/**
 * 请求回调，所有方法在主线程调用
 *
 * @param <T> 结果类型
 * @param <R> 请求Builder类型
 */
public abstract class NetCallback<T, R extends NetBuilder> {

    public void onNetStart(R builder) {
    }

    /**
     * @param soFarBytes 已完成的大小
     * @param totalBytes 总共的大小
     * @param percent    百分比进度
     */
    public void onNetProgress(R builder, float soFarBytes, float totalBytes, float percent) {
    }

    public void onNetError(R builder, NetResponse<T, R> response) {
    }

    public void onNetSuccess(R builder, NetResponse<T, R> response) {
    }

    public void onNetEnd(R builder) {
    }
}
