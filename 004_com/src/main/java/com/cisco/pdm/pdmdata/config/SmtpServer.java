/*
 * Holds the SMTP server host and the interface it is reached through, and turns differences from a
 * reference copy into smtp-server commands. Setters mark the tree modified only when a value
 * actually changes, and collectChanges emits the plain removal line.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class SmtpServer extends ValidatorBase {

/*** private variables ***/

	private String host, interfaceName;


/*** public methods ***/

	// constructor
	public SmtpServer(ValidatorBase parent) { super(parent); }

	public String getHost() { return host; }

	public String getInterfaceName() { return interfaceName; }


	public void setHost(String host) {
		// equalsNullSafe lets null stand for unset, so setting null on an already unset host sends
		// no modification notice.
		if (!equalsNullSafe(this.host, host))
		{
			this.host = host;
			propagateModified();
		}
	}

	public void setInterfaceName(String interfaceName) {
		if (!equalsNullSafe(this.interfaceName, interfaceName))
		{
			this.interfaceName = interfaceName;
			propagateModified();
		}
	}

	// implementation of diffAgainst
	public void diffAgainst(ValidatorBase obj, Vector changes)
	{
		if (obj != null && !(obj instanceof SmtpServer))
			throw new IllegalArgumentException();

		SmtpServer cmp = (SmtpServer)obj;
		String[] cmpValues = null;
		if (cmp == null) {
			// A missing reference is treated as a server with both fields unset, so the comparison
			// sees every set field as new.
			cmpValues = new String[] { null, null };
		}else {
			cmpValues = new String[] { cmp.host, cmp.interfaceName };
		}

		// The reference values go first and the current values second. The template fills {0} with
		// host and {1} with interface, for example smtp-server mail1 inside, and no smtp-server is
		// the alternative message.
		compareStringArrays(changes, cmpValues, new String[] { host, interfaceName }, "smtp-server {0} {1}", "no smtp-server", false);
	}


	public void collectChanges(Vector changes)
	{
	    addNewMessage(changes, "no smtp-server");
	}


	public boolean equals(Object other) {
		if (!(other instanceof SmtpServer))
			return false;
		SmtpServer server = (SmtpServer)other;
		if (!equalsNullSafe(host, server.host)) return false;
		if (!equalsNullSafe(interfaceName, server.interfaceName)) return false;
		return true;
	}

	public Object clone()
	{
		SmtpServer server = (SmtpServer)super.clone();
		return server;
	}
}
