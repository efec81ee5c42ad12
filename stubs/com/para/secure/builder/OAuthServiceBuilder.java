// 替身：com.para.secure SDK 的 OAuth 2.0 服务，交给 ScribeJava
package com.para.secure.builder;

import com.github.scribejava.core.builder.ServiceBuilder;
import com.github.scribejava.core.builder.api.DefaultApi20;
import com.github.scribejava.core.oauth.OAuth20Service;
import com.github.scribejava.core.oauth2.clientauthentication.ClientAuthentication;
import com.github.scribejava.core.oauth2.clientauthentication.RequestBodyAuthenticationScheme;
import com.para.secure.model.OAuth20Config;
import com.para.secure.model.Token;
import com.para.secure.oauth.IOAuth20Service;

public class OAuthServiceBuilder extends DefaultApi20 implements IOAuth20Service {

	private final OAuth20Config config;
	private OAuth20Service service;

	public OAuthServiceBuilder(OAuth20Config config) {
		this.config = config;
	}

	public IOAuth20Service build20Service() {
		service = new ServiceBuilder(config.clientId).apiSecret(config.clientSecret).callback(config.redirectUri).build(this);
		return this;
	}

	public String getAccessTokenEndpoint() {
		return config.accessTokenUrl;
	}

	protected String getAuthorizationBaseUrl() {
		return config.authorizeUrl;
	}

	//client_id 与 client_secret 放在请求体中
	public ClientAuthentication getClientAuthentication() {
		return RequestBodyAuthenticationScheme.instance();
	}

	public String getAuthorizationUrl() {
		return service.getAuthorizationUrl();
	}

	public Token getAccessToken(String code) {
		try {
			return new Token(service.getAccessToken(code).getAccessToken());
		} catch (Exception e) {
			//被拒绝时令牌为空
			e.printStackTrace();
			return new Token(null);
		}
	}
}
