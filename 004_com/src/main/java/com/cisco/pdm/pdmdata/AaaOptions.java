/*
 * Holds AAA options (secure HTTP client flag, proxy-limit switch and limit value) and turns
 * differences from an older AaaOptions into CLI lines through diffAgainst. Each setter calls
 * propagateModified only when the value actually changes, so setting the same value again marks
 * nothing modified.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class AaaOptions extends ValidatorBase {
	private boolean secureHttpClient = false;

	private boolean proxyLimitEnabled = true;

	private int proxyLimit = 16;

	public AaaOptions() {
	}

	public boolean getSecureHttpClient() {
		return secureHttpClient;
	}

	public void setSecureHttpClient(boolean b) {
		if (secureHttpClient != b) {
			secureHttpClient = b;
			propagateModified();
		}
	}

	public boolean getProxyLimitEnabled() {
		return proxyLimitEnabled;
	}

	public void setProxyLimitEnabled(boolean b) {
		if (proxyLimitEnabled != b) {
			proxyLimitEnabled = b;
			propagateModified();
		}
	}

	public int getProxyLimit() {
		return proxyLimit;
	}

	public void setProxyLimit(int i) {
		if (proxyLimit != i) {
			proxyLimit = i;
			propagateModified();
		}
	}

	/**
	 * Parses the trimmed text and accepts only 1 to 128: " 64 " is valid, while "0", "129" and
	 * "abc" are not. setProxyLimit itself stores any int it is given.
	 */
	public static boolean isValidProxyLimit(String s) {
		boolean r = false;
		try {
			int i = Integer.parseInt(s.trim());
			if (i >= 1 && i <= 128) {
				r = true;
			}
		} catch (NumberFormatException nfe) {
		}
		return r;
	}

	public void  collectChanges(Vector commands) {
		throw new IllegalArgumentException("AAARulesOptions.generateDelete() should not be called");
	}

	public void diffAgainst(ValidatorBase origin, Vector commands) {
		AaaOptions old = null;
		if (origin == null || !(origin instanceof AaaOptions)) {
			throw new IllegalArgumentException("AAARulesOptions.generateDelta() called with wrong paramas");
		} else {
			old = (AaaOptions)origin;
		}
		compareBooleans(commands, old.secureHttpClient, this.secureHttpClient, "aaa authentication secure-http-client");
		// A disabled limit compares as "", so old enabled 16 against new disabled gives "16"
		// versus "", while a changed number gives two different digit strings.
		compareStringsStrict(commands, old.proxyLimitEnabled ? String.valueOf(old.proxyLimit) : "",
				this.proxyLimitEnabled ? String.valueOf(this.proxyLimit) : "",
				"aaa proxy-limit {0}", "aaa proxy-limit disable");
	}
}
