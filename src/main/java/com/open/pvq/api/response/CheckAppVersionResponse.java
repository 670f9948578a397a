package com.open.pvq.api.response;

import com.net.util.lib.BaseResponse;
import com.open.pvq.api.bean.AppVersionBean;

/**
 * 版本信息接口
 */

public class CheckAppVersionResponse extends BaseResponse<AppVersionBean.DataBean> {
}
