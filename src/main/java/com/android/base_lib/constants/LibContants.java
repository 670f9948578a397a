/*
 * Integer codes for network connection states: none is 0, wifi 1, mobile 2, error -1.
 */
package com.android.base_lib.constants;

public interface LibContants {
    /** 无网络连接*/
    int NETWORK_STATE_NO_CONNECTION = 0;
    /** wifi网络*/
    int NETWORK_STATE_WIFI = 1;
    /** 2.3g网络*/
    int NETWORK_STATE_3G = 2;
    /** 网络异常*/
    int NETWORK_STATE_ERROR = -1;
}
