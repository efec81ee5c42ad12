/*
 * Runs an OAuth 2.0 single sign-on round trip for a servlet client. ssoAuth builds the authorize,
 * token and profile endpoints from a base URL, keeps them and the client credentials in static
 * fields, and redirects the browser to the authorization URL. userAcquisition runs on the page the
 * browser is sent back to: it trades the returned code for a token and reshapes the profile JSON.
 * The session attributes written in ssoAuth let userAcquisition rebuild any field that is null or
 * empty, so ssoAuth must run earlier in the same session. ssoDistory only redirects to a logout
 * URL.
 */
package com.evletix.idm.clientTools;

import com.para.secure.builder.OAuthServiceBuilder;
import com.para.secure.client.model.UserInfo;
import com.para.secure.exceptions.OAuthApiException;
import com.para.secure.model.OAuth20Config;
import com.para.secure.model.Token;
import com.para.secure.oauth.IOAuth20Service;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类提供三个方法，分别为认证会话、获取用户信息和注销会话。这三个方法提供给外部程序直接调用。
 * 认证会话会调用oauth的流程。
 *
 */
public class AuthenticationTools {
	
	

	/**
	 * These fields are shared by every instance and every request. ssoAuth sets them, and
	 * userAcquisition refills them from the session or certMap when they are null or empty.
	 */
	private static String clientId;
	private static String clientSecret;
	private static String authorizeUrl;
	private static String accessTokenUrl;
	private static String userInfoUrl;
	private static String redirectUri;
	
	/**
	 * 
	 * @param json 初始化得到的appInfo
	 * @param certMap 初始化得到的certInfo
	 * @param request 客户端发过来的request
	 * @param response 客户端发过来的response
	 * @param ssoUrl 服务端的统一会话的url
	 */
	public void ssoAuth(JSONObject json,Map certMap,HttpServletRequest request,HttpServletResponse response,String ssoUrl){
		
		// If a key is missing, the exception is printed and the later fields keep whatever values
		// they held before.
		try {
			clientId = json.getString("appid");
			// The client id is stored in the session so that userAcquisition can recover it when
			// the static field is empty.
			request.getSession().setAttribute("clientIdTpSSO",clientId);
			clientSecret = certMap.get("appKeyStoreAliasPwd").toString();
			//获取到重定向的路径
			redirectUri = json.getString("retUrl");
			request.getSession().setAttribute("redirectUriTpSSO", redirectUri);
			request.getSession().setAttribute("ssoUrlTpSSO", ssoUrl);
			// Each endpoint is the base URL plus a fixed path: a base of X gives
			// X/profile/oauth2/authorize, X/profile/oauth2/accessToken and
			// X/profile/oauth2/profile.
			authorizeUrl = ssoUrl+ "/profile/oauth2/authorize";
			accessTokenUrl = ssoUrl+ "/profile/oauth2/accessToken";
			userInfoUrl = ssoUrl+ "/profile/oauth2/profile";
		} catch (Exception e) {
			e.printStackTrace();
		}
		OAuth20Config configInfo = new OAuth20Config(clientId, clientSecret, 
				redirectUri, authorizeUrl, accessTokenUrl);
		
		IOAuth20Service service = new OAuthServiceBuilder(configInfo).build20Service();
		
		//获取到返回的跳转地址
	    String redUrl = service.getAuthorizationUrl();
	    System.out.println("跳转认证地址："+redUrl);
	    try {
			response.sendRedirect(redUrl);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
	}
	
	/**
	 * 客户端重定向返回后。
	 * 在重定向返回的页面里调用此方法，来获取认证用户的信息。
	 * @param request 
	 * @param certMap 初始化得到的certInfo
	 */
	public JSONObject userAcquisition(HttpServletRequest request,Map certMap){
		String code = request.getParameter("code");
		// Without an authorization code there is nothing to exchange, so the method returns null
		// rather than an error object.
		if("".equals(code)||code==null){
			return null;
		}
		// Each missing value is rebuilt from what ssoAuth put in the session, except the secret,
		// which is read from certMap again.
		if("".equals(clientId)||clientId==null){
			clientId = (String)request.getSession().getAttribute("clientIdTpSSO");
		}
		if("".equals(clientSecret)||clientSecret==null){
			clientSecret = (String)certMap.get("appKeyStoreAliasPwd");
		}
		if("".equals(redirectUri)||redirectUri==null){
			redirectUri = (String)request.getSession().getAttribute("redirectUriTpSSO");
		}
		if("".equals(authorizeUrl)||authorizeUrl==null){
			authorizeUrl = request.getSession().getAttribute("ssoUrlTpSSO")+ "/profile/oauth2/authorize";
		}
		if("".equals(accessTokenUrl)||accessTokenUrl==null){
			accessTokenUrl = request.getSession().getAttribute("ssoUrlTpSSO")+ "/profile/oauth2/accessToken";
		}
		if("".equals(userInfoUrl)||userInfoUrl==null){
			userInfoUrl = request.getSession().getAttribute("ssoUrlTpSSO")+ "/profile/oauth2/profile";
		}
		OAuth20Config configInfo = new OAuth20Config(clientId, clientSecret, 
				redirectUri, authorizeUrl, accessTokenUrl);
		IOAuth20Service service = new OAuthServiceBuilder(configInfo).build20Service();
		// This exchanges the one-time code from the redirect for an access token at the token
		// endpoint.
		Token accessToken = service.getAccessToken(code);
		UserInfo oauthUser = new UserInfo(accessToken);
		String loginMess = null;
		try {
			loginMess = oauthUser.requestUserInfo(userInfoUrl);
		} catch (OAuthApiException e) {
			e.printStackTrace();
		}
		System.out.println("user mess="+loginMess);
		// An empty or failed profile lookup returns an error object whose "error" key holds a
		// one-element array, the same array-per-key shape built below.
		if("".equals(loginMess)||loginMess==null){
			try {
				return new JSONObject("{\"error\":[\"认证用户信息为空或者用户无该应用系统账号！\"]}");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject resSend = new JSONObject();
		try {
			// Every value is wrapped in a one-element array, and a userName key in any letter case
			// is renamed cn. For example, {"userName":"a","id":1} becomes {"cn":["a"],"id":[1]}.
			JSONObject res = new JSONObject(loginMess);
			Iterator<String> iterator = res.keys();
			while(iterator.hasNext()){
				String key = iterator.next();
				JSONArray resArr = new JSONArray();
				if("userName".equalsIgnoreCase(key)){
					resArr.put(res.get(key));
					resSend.put("cn", resArr);
				}else{
					resArr.put(res.get(key));
					resSend.put(key, resArr);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("send user mess="+resSend);
		return resSend;
	}
	/**
	 * 
	 * @param json 初始化得到的appInfo
	 * @param certMap 初始化得到的certInfo
	 * @param request 客户端发过来的request
	 * @param response 客户端发过来的response
	 * @param ssoUrlLogout 服务端的统一会话的Logout的url
	 */
	public void ssoDistory(JSONObject json,Map certMap,HttpServletRequest request,HttpServletResponse response,String ssoUrlLogout){

		try {
			// The method only redirects: json, certMap and request are never read, and the static
			// fields are not cleared.
			response.sendRedirect(ssoUrlLogout);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This standalone entry point builds a sample error object and an empty object and touches
	 * none of the SSO state.
	 */
	public static void main(String[] args){

		AuthenticationTools at = new AuthenticationTools();
		System.out.println();
		{
			try {
				JSONObject jo = new JSONObject("{\"error\":[\"认证用户信息为空，用户无该应用系统账号或者未认证成功！\"]}");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject resSend = new JSONObject();
		if(resSend==null){
			System.out.println("为空");
		}
	
	}
	
}
