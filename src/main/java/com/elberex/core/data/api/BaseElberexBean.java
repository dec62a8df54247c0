package com.elberex.core.data.api;

/** The server's answer: the payload under "success". */
public class BaseElberexBean<S, E> {
    public S success;
}
