/*
 * Stand-in for the maker's network library, which can't be had: a request NetUtil sends.
 */
package com.net.util.lib;

import java.util.Map;

public interface BaseRequest {
    enum HttpMethod {
        GET, POST
    }

    HttpMethod getHttpMethod();

    Map<String, Object> getParams();

    /**
     * The address, after the pvq.net.baseUrl setting.
     */
    String getApi();
}
