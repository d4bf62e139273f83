/*
 * Supplies credentials for URL connections that ask for authentication. Stored credentials are
 * returned for a limited number of requests; after that, or when none are stored, a LoginDialog
 * asks the user.
 */
package com.cisco.pdm;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class PdmAuthenticator extends Authenticator {
	private String username;
	private String password;
	private int attempts;
	
	private static int MAX_ATTEMPTS = 3;
	
	public PdmAuthenticator() {
	}

	PdmAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		PasswordAuthentication ret = null;
		// The public constructor stores no credentials, so it always prompts; stored credentials
		// serve the first three requests, and the fourth prompts.
		if ((password == null && username == null) || attempts >= MAX_ATTEMPTS) {
			// Ask the user for credentials
			LoginDialog login = new LoginDialog();
			login.show();
			ret = login.getCredentials();
		} else {
			ret = new PasswordAuthentication(username, password.toCharArray());
			attempts++;
		}
		return ret;
	}

}
