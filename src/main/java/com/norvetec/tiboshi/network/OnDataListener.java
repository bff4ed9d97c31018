package com.norvetec.tiboshi.network;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 数据请求的回调接口, BaseHttpModel 实现
 */
public interface OnDataListener {

    /* 发起请求 */
    void loadData(int status, Map<String, Object> params);

    /* 生成请求的Observable */
    Observable<String> doInBackground(int status, Map<String, Object> params);

    /* 返回true时拦截本次请求 */
    boolean onIntercept(int status, Map<String, Object> params);

    /* 请求成功 */
    void onSuccess(int status, Object obj);

    /* 请求失败 */
    void onFailure(int status, Throwable e);
}
