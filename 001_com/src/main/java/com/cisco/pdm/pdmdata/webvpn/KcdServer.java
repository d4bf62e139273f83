/*
 * Holds the KCD server name with its username and password, and produces "kcd-server" commands in
 * webvpn mode. Setting the server to null also clears both credentials. generateDelta writes all
 * three values through one template, and generateDelete writes "no kcd-server".
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class KcdServer extends ConfigObject {
	private String server;
	private String username;
	private String password;

	public KcdServer() {
	}

	public KcdServer( ConfigObject parent) {
		super(parent);
	}

	public String getServer() {
		return server;
	}

	/**
	 * Without a server the credentials have nothing to apply to, so they are cleared in the same
	 * change.
	 */
	public void setServer(String svr) {
		if (!this.bothEqual(this.server, svr)) {
			this.server = svr;
			if (svr == null) {
				username = null;
				password = null;
			}
			this.setModified();
		}
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		if (!this.bothEqual(this.username, username)) {
			this.username = username;
			this.setModified();
		}
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		if (!this.bothEqual(this.password, password)) {
			this.password = password;
			this.setModified();
		}
	}

	public boolean equals(Object ob) {
		if (ob == this)
			return true;

		if (!(ob instanceof KcdServer))
			return false;
		
		KcdServer kcd = (KcdServer) ob;
		
		return bothEqual(this.server, kcd.getServer()) &&
				bothEqual(this.username,  kcd.getUsername()) &&
				bothEqual(this.password, kcd.getPassword());
	}
	
	public void generateDelete(Vector v) {
		appendLine( v, "no kcd-server" );
	}

	public void generateDelta(ConfigObject old, Vector v) {
		KcdServer kcd;

		// A null old copy is accepted and means there was no previous server.
		if (old != null && !(old instanceof KcdServer))
			throw new IllegalArgumentException();
		kcd = (KcdServer) old;
		
		// The response parser is set before the modification check, so it is in place even when no
		// lines are produced.
		setResponseParser( ResponseParser.mtuParser );
		if (!isModified())
			return;
		setModeCommand( "webvpn" );
		// With no old copy, the previous values are a three-element array of nulls.
		addArrayDeltaNoDefault(v,
				kcd == null ? new String[3] : new String[] { kcd.server, kcd.username, kcd.password },
				new String[] { server, username, password },
				"kcd-server {0}  username {1} password {2}",
				"no kcd-server");
	}
	
	/**
	 * True when the firewall's compareVersion against 8.4, 0, 0 returns zero or more.
	 */
	public static boolean supportsKcd(Firewall firewall) {
		return firewall.compareVersion(8.4f, 0, 0) >= 0;
	}
}
