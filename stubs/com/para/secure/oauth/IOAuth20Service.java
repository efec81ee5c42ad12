// 替身：com.para.secure SDK 的 OAuth 2.0 服务接口
package com.para.secure.oauth;

import com.para.secure.model.Token;

public interface IOAuth20Service {

	String getAuthorizationUrl();

	Token getAccessToken(String code);
}
