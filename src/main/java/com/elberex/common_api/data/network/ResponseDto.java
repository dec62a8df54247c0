package com.elberex.common_api.data.network;

/** The server's answer: the payload under "success", absent when the request failed; then "error" tells why. */
public class ResponseDto<T> {
    public T success;
    public ErrorDto error;

    public boolean isError() {
        return error != null;
    }

    public static class ErrorDto {
        public int code;
    }
}
