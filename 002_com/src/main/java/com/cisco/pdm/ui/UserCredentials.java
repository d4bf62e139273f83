/*
 * Plain holder for a username, group name and password with getters and setters; the fields are
 * package-visible, so code in this package can also read and set them directly.
 */
package com.cisco.pdm.ui;

class UserCredentials
{
    String username;
    String groupName; 
    String password;
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
    
    
}
