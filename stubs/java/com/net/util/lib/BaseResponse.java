/*
 * Stand-in for the maker's network library, which can't be had: the JSON body of a reply.
 */
package com.net.util.lib;

public class BaseResponse<T> {
    /**
     * 200 is success; anything else is another outcome (401: not signed in).
     */
    public int code;
    public String message;
    public T data;
}
