/*
 * Describes a GET request that sends a caller-supplied map as its parameters.
 */
package test;

import com.net.util.lib.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest implements BaseRequest {

    private HashMap<String,Object> mMap;

    public LoginRequest(HashMap<String,Object> map) {
        // Stores the caller's map, not a copy, so later changes to it show up in getParams.
        mMap = map;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String,Object> getParams() {
        return mMap;
    }

    @Override
    public String getApi() {
        return "";
    }
}
