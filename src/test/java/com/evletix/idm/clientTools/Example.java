// 示例：嵌入式 Jetty 中调用三个方法的 Web 应用，并挂载 SSO 替身
package com.evletix.idm.clientTools;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.json.JSONObject;

import sso.SsoServlet;

public class Example extends HttpServlet {

	/**
	 * Base URL of this server, used to build the callback URL, the SSO base and the logout target.
	 */
	private final String base;

	public Example(String base) {
		this.base = base;
	}

	/**
	 * appInfo, certInfo and the tools object are rebuilt on every request. Besides base, the
	 * servlet keeps no state of its own between calls.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// "demo" is the same client id that SsoServlet checks and that the test finds in the
		// authorize URL.
		JSONObject appInfo = new JSONObject().put(Constants.APPINFO_APP_ID, "demo").put(Constants.APPINFO_RET_URL, base + "/callback");
		Map certInfo = Collections.singletonMap(Constants.CERTINFO_APP_KEYSTORE_ALIAS_PWD, "secret");
		AuthenticationTools tools = new AuthenticationTools();
		// Under the default "/" mapping, the servlet path is the whole request path, such as
		// /login. Any path not matched below gets an empty response.
		String path = request.getServletPath();
		if ("/login".equals(path)) {
			tools.ssoAuth(appInfo, certInfo, request, response, base + "/sso");
		} else if ("/callback".equals(path)) {
			response.setContentType("application/json;charset=UTF-8");
			// print(Object) writes String.valueOf of the result, so a null result appears as the
			// text null.
			response.getWriter().print(tools.userAcquisition(request, certInfo));
		} else if ("/logout".equals(path)) {
			tools.ssoDistory(appInfo, certInfo, request, response, base + "/sso/logout");
		}
	}

	public static Server start(int port) throws Exception {
		String base = "http://localhost:" + port;
		Map<String, String> accounts = new HashMap<>();
		accounts.put("alice", "alice@example.com");
		accounts.put("bob", "bob@example.com");
		// SESSIONS turns on HttpSession support for both servlets in this context.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(new ServletHolder(new Example(base)), "/");
		context.addServlet(new ServletHolder(new SsoServlet("demo", "secret", accounts)), "/sso/*");
		Server server = new Server(port);
		server.setHandler(context);
		// start() returns once the server is listening. The caller owns the returned Server and
		// may join or stop it.
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		// With no argument the port is 8080. join() blocks until the server stops.
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).join();
	}
}
