// 测试：经由示例检验三个方法
package com.evletix.idm.clientTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class AuthenticationToolsTest {

	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// With a process-wide cookie manager, HttpURLConnection stores cookies that one call
		// receives and sends them on later calls. This lets the login, authorize and callback hops
		// of one sign-in share a servlet session.
		CookieHandler.setDefault(new CookieManager());
		// Port 0 makes the system pick a free port. The socket is closed so that Jetty can bind
		// the same port number.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		Example.start(socket.getLocalPort());
		base = "http://localhost:" + socket.getLocalPort();
	}

	//不跟随重定向，返回 Location 或内容；有 user 时提交登录表单
	private static String call(String url, String user) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so each hop's Location can be asserted or passed by hand to
		// the next call.
		connection.setInstanceFollowRedirects(false);
		if (user != null) {
			// Enabling output turns this GET request into a POST. SsoServlet needs a POST to issue
			// a code instead of showing its form.
			connection.setDoOutput(true);
			connection.getOutputStream().write(("user=" + user).getBytes());
		}
		String location = connection.getHeaderField("Location");
		// The \A delimiter makes next() return the whole body as one token.
		return location != null ? location : new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	private static JSONObject signIn(String user) throws IOException {
		// The innermost call gets the authorize URL. The middle call posts the user there and gets
		// back the callback URL with ?code=. The outer call fetches that callback and returns its
		// JSON body.
		return new JSONObject(call(call(call(base + "/login", null), user), null));
	}

	@Test
	public void ssoAuthRedirectsToAuthorize() throws IOException {
		String location = call(base + "/login", null);
		assertTrue(location, location.startsWith(base + "/sso/profile/oauth2/authorize?"));
		assertTrue(location, location.contains("client_id=demo"));
	}

	@Test
	public void userAcquisitionAnswersProfileOrError() throws IOException {
		// The SSO sends userName and mail, but the test expects them reshaped into cn and mail
		// arrays. carol has no entry in accounts, so she gets an empty profile and an error key. A
		// callback without a code prints null.
		assertTrue(new JSONObject("{\"cn\":[\"alice\"],\"mail\":[\"alice@example.com\"]}").similar(signIn("alice")));
		assertTrue(signIn("carol").has("error"));
		assertEquals("null", call(base + "/callback", null));
	}

	@Test
	public void ssoDistoryRedirectsToLogout() throws IOException {
		assertEquals(base + "/sso/logout", call(base + "/logout", null));
	}
}
