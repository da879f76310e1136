package com.datas;

/** Envelope of every ZalveTor API answer: {"data": T}. */
public class Root<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Root{data=" + data + "}";
    }
}
