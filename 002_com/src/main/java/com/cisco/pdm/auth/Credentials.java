/*
 * Immutable pair of a username and a password, stored exactly as given and only read back.
 */
package com.cisco.pdm.auth;

public final class Credentials {
	private String username;
	private String password;
	
	public Credentials(String username, String password) {
		this.username = username;
		this.password = password;
	}
	
	public String getUsername() {return username;}
	public String getPassword() {return password;}
}
