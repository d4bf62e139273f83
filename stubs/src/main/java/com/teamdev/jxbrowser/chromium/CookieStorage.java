/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.CookieStorage: keeps the session
 * cookies the callers set and hands them to the stand-in Browser's requests.
 */
package com.teamdev.jxbrowser.chromium;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps session cookies in a list, guarded by the list's own lock, with one cookie per name and
 * domain.
 */
public class CookieStorage {
	private final List<HttpCookie> cookies = new ArrayList<HttpCookie>();

	public boolean setSessionCookie(String url, String name, String value, String domain, String path,
			boolean secure, boolean httpOnly) {
		if (name == null || value == null) {
			return false;
		}
		HttpCookie cookie = new HttpCookie(name, value);
		cookie.setDomain(domain);
		cookie.setPath(path);
		cookie.setSecure(secure);
		cookie.setHttpOnly(httpOnly);
		synchronized (cookies) {
			for (int i = cookies.size() - 1; i >= 0; i--) {
				HttpCookie c = cookies.get(i);
				if (c.getName().equals(name) && String.valueOf(c.getDomain()).equals(String.valueOf(domain))) {
					cookies.remove(i);
				}
			}
			cookies.add(cookie);
		}
		return true;
	}

	public List<HttpCookie> getAllCookies() {
		synchronized (cookies) {
			return new ArrayList<HttpCookie>(cookies);
		}
	}

	/** Session cookies live as long as the storage; nothing goes to disk. */
	public void save() {
	}

	String cookieHeader(String url) {
		String host = URI.create(url).getHost();
		StringBuilder sb = new StringBuilder();
		for (HttpCookie c : getAllCookies()) {
			// Only the domain is matched here, ignoring path and the secure flag, both of which
			// Chromium checks before sending a cookie.
			if (host != null && c.getDomain() != null && HttpCookie.domainMatches(c.getDomain(), host)
					|| c.getDomain() != null && c.getDomain().equalsIgnoreCase(host)) {
				if (sb.length() > 0) {
					sb.append("; ");
				}
				sb.append(c.getName()).append('=').append(c.getValue());
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}
}
