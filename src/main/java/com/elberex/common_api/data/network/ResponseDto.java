package com.elberex.common_api.data.network;

/** The server's answer: the payload under "success", absent when the request failed. */
public class ResponseDto<T> {
    public T success;
}
