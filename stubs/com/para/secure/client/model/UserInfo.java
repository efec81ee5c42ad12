// 替身：com.para.secure SDK 用访问令牌读取用户信息
package com.para.secure.client.model;

import com.github.scribejava.core.httpclient.jdk.JDKHttpClient;
import com.github.scribejava.core.model.Response;
import com.github.scribejava.core.model.Verb;
import com.para.secure.exceptions.OAuthApiException;
import com.para.secure.model.Token;

import java.util.Collections;

public class UserInfo {

	private final Token token;

	public UserInfo(Token token) {
		this.token = token;
	}

	public String requestUserInfo(String url) throws OAuthApiException {
		Response response;
		try {
			response = new JDKHttpClient().execute(null, Collections.singletonMap("Authorization", "Bearer " + token.accessToken), Verb.GET, url, (byte[]) null);
			if (response.getCode() == 200) {
				return response.getBody();
			}
		} catch (Exception e) {
			throw new OAuthApiException(e.toString());
		}
		throw new OAuthApiException("HTTP " + response.getCode());
	}
}
