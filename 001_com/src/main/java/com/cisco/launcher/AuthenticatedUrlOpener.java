package com.cisco.launcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens URL streams through an <code>HttpDispatchConnection</code> that takes its
 * authentication information from the stored <code>username</code> and
 * <code>password</code>.
 */
public class AuthenticatedUrlOpener {
	private String username;
	private String password;
	static {
		System.setProperty("http.agent", "ASDM/");
	}

	public AuthenticatedUrlOpener(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public InputStream openStream(URL url) throws IOException {
		InputStream result = null;

		HttpDispatchConnection c = new HttpDispatchConnection(this, url);
		c.setAllowUserInteraction(true);
		c.setUseCaches(false);
		result = c.getInputStream();
		return result;
	}

	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Sets the password from a char array; null clears it.
	 */
	public void setPassword(char[] pwd) {
		this.password = pwd == null ? null : new String(pwd);
	}

	public void setCredentials(String username, char[] pwd) {
		this.username = username;
		this.password = pwd == null ? null : new String(pwd);
	}
}
