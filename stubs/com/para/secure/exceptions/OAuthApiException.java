// 替身：com.para.secure SDK 请求失败时的异常
package com.para.secure.exceptions;

public class OAuthApiException extends Exception {

	public OAuthApiException(String message) {
		super(message);
	}
}
