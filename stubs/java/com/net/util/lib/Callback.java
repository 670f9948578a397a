/*
 * Stand-in for the maker's network library, which can't be had: the outcome of a request.
 */
package com.net.util.lib;

public interface Callback<T extends BaseResponse> {
    void onSuccess(BaseRequest request, T response);

    /**
     * The request failed or its reply could not be read.
     */
    void OnError(BaseRequest request, Exception e);

    /**
     * A reply whose code is not success.
     */
    void onOther(BaseRequest request, T response);
}
