/*
 * Unchecked, so it can be thrown from stream callbacks without being declared. The message goes to
 * RuntimeException, while code and status stay public ints.
 */
package com.norvetec.tiboshi.network;

/**
 * 接口异常: 服务器返回的status不是200时抛出
 * status 是发起请求时的请求编号, code 是服务器返回的status, msg 是服务器返回的msg
 */
public class ApiException extends RuntimeException {

    /* 请求编号, BaseHttpModel 在失败回调前写入 */
    public int status;

    /* 服务器返回的状态码 */
    public int code;

    public ApiException(int status, int code, String msg) {
        super(msg);
        this.status = status;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Overwrites the status given to the constructor.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
