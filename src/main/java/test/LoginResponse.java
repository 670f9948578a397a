/*
 * Specializes the generic response base with LoginData.DataBean and adds no members of its own.
 */
package test;

import com.net.util.lib.BaseResponse;

public class LoginResponse extends BaseResponse<LoginData.DataBean> { }
