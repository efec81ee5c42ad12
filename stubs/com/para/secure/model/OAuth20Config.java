// 替身：com.para.secure OAuth 2.0 客户端 SDK 的配置
package com.para.secure.model;

public class OAuth20Config {

	public final String clientId, clientSecret, redirectUri, authorizeUrl, accessTokenUrl;

	public OAuth20Config(String clientId, String clientSecret, String redirectUri, String authorizeUrl, String accessTokenUrl) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.redirectUri = redirectUri;
		this.authorizeUrl = authorizeUrl;
		this.accessTokenUrl = accessTokenUrl;
	}
}
