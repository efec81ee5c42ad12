// 替身：内存中的 SSO 服务端
package sso;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class SsoServlet extends HttpServlet {

	private final String clientId, clientSecret;
	private final Map<String, String> accounts;
	private final Map<String, String> codes = Collections.synchronizedMap(new HashMap<>());
	private final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<>());

	public SsoServlet(String clientId, String clientSecret, Map<String, String> accounts) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.accounts = accounts;
	}

	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String path = request.getRequestURI();
		response.setContentType("text/html;charset=UTF-8");
		if (path.endsWith("/profile/oauth2/authorize")) {
			if ("POST".equals(request.getMethod())) {
				String code = UUID.randomUUID().toString();
				codes.put(code, request.getParameter("user"));
				response.sendRedirect(request.getParameter("redirect_uri") + "?code=" + code);
			} else {
				response.getWriter().print("<form method=post>用户名 <input name=user> <button>登录</button></form>");
			}
		} else if (path.endsWith("/profile/oauth2/accessToken")) {
			String user = codes.remove(request.getParameter("code"));
			if (user == null || !clientId.equals(request.getParameter("client_id"))
					|| !clientSecret.equals(request.getParameter("client_secret"))) {
				response.sendError(400);
				return;
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, user);
			response.getWriter().print(new JSONObject().put("access_token", token).put("token_type", "bearer"));
		} else if (path.endsWith("/profile/oauth2/profile")) {
			String user = tokens.get(String.valueOf(request.getHeader("Authorization")).replace("Bearer ", ""));
			if (user == null) {
				response.sendError(401);
			} else if (accounts.containsKey(user)) {
				response.getWriter().print(new JSONObject().put("userName", user).put("mail", accounts.get(user)));
			}
			//无该应用系统账号：内容为空
		} else {
			response.getWriter().print("已注销");
		}
	}
}
