/*
 * Stand-in for JxBrowser's com.teamdev.jxbrowser.chromium.BeforeSendHeadersParams: the headers
 * the stand-in Browser will send with it.
 */
package com.teamdev.jxbrowser.chromium;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BeforeSendHeadersParams {
	private final HttpHeaders headers = new HttpHeaders();

	public HttpHeaders getHeaders() {
		return headers;
	}

	/** Request headers, by name. */
	public static class HttpHeaders {
		private final Map<String, String> values = new LinkedHashMap<String, String>();

		public void setHeader(String name, String value) {
			values.put(name, value);
		}

		Set<Map.Entry<String, String>> entries() {
			return values.entrySet();
		}
	}
}
