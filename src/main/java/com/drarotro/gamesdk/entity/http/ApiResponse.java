/*
 * Generic envelope for a server reply: an error code, a message and a typed payload, each filled
 * through its setter.
 */
package com.drarotro.gamesdk.entity.http;

/**
 * 接口返回信息
 * 
 */
public class ApiResponse<T> {
    // errno:错误代号
    private int errno;
    // msg:信息说明
    private String msg = "";
    // data: 返回信息的具体内容。
    private T data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("errno=" + errno + " msg=" + msg);
        // The payload is printed only when present, so a reply without data prints just the code
        // and message, e.g. errno=0 msg= for a fresh instance.
        if (data != null) {
            sb.append(" data:" + data.toString());
        }
        return sb.toString();
    }
}
