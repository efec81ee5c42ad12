// 替身：com.para.secure SDK 的访问令牌
package com.para.secure.model;

public class Token {

	public final String accessToken;

	public Token(String accessToken) {
		this.accessToken = accessToken;
	}
}
