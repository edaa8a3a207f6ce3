/*
 * Immutable EventBus message whose integer code tells events apart and whose payload may be of any
 * type.
 */
package com.minovia.mylibrary.eventbean;

/**
 * 事件总线消息：code 区分事件，data 携带数据
 */
public class MessageEvent<T> {
    private final int code;
    private final T data;

    public MessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
