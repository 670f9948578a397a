package com.open.pvq.api.response;

import com.net.util.lib.BaseResponse;

/**
 * 获取更新描述
 */

public class GetUpdateDescResponse extends BaseResponse<String> {
}
