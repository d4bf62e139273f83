/*
 * Holds the integrity-server client settings (port, fail timeout, fail-open or fail-close, SSL
 * options, interface and server address list) on top of an object list, and emits CLI lines for
 * the differences from an older copy. Setters mark the object modified only when a value changes,
 * with bothEqual used for the vector and string fields. generateDelta writes the scalar settings
 * first, then the address list, then hands the list contents to the parent class.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ObjectList;

import java.util.Stack;
import java.util.Vector;

public class ZonelabsIntegrity extends ObjectList {
	/**
	 * These bounds are used by the static checks below.
	 */
	public static int MAX_FAIL_TIMEOUT=20;
	public static int MIN_FAIL_TIMEOUT=5;
	public static int DEFAULT_FAIL_TIMEOUT=10;
	public static int MAX_PORT=10000;
	public static int MIN_PORT=10;
	public static int DEFAULT_PORT=5054;
	private int port=DEFAULT_PORT;
	private int failTimeout=DEFAULT_FAIL_TIMEOUT;
	boolean failClose=false;
	boolean sslClientAuthentication=false;
	private Vector serverAddresses=new Vector();
	private String interfaceName="";
	private int sslCertificatePort=80;

	public ZonelabsIntegrity(ConfigObject parent) {
		super(parent);
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		if (this.port!=port) {
			this.port = port;
			setModified();
		}
	}

	public int getSslCertificatePort() {
		return sslCertificatePort;
	}

	public void setSslCertificatePort(int sslCertificatePort) {
		if (this.sslCertificatePort!=sslCertificatePort) {
			this.sslCertificatePort = sslCertificatePort;
			setModified();
		}
	}

	public int getFailTimeout() {
		return failTimeout;
	}

	public void setFailTimeout(int failTimeout) {
		if (this.failTimeout!=failTimeout) {
			this.failTimeout = failTimeout;
			setModified();
		}
	}
	
	/**
	 * Inclusive range: 5 and 20 pass, while 4 and 21 fail.
	 */
	public static boolean isValidFailTimeout(int to) {
		if (to<=MAX_FAIL_TIMEOUT && to>=MIN_FAIL_TIMEOUT)
			return true;
		return false;
	}

	public static boolean isValidPort(int port) {
		if (port<=MAX_PORT && port>=MIN_PORT)
			return true;
		return false;
	}

	public static boolean isPortInRange(int port) {
		if (port<=MAX_PORT && port>=MIN_PORT)
			return true;
		return false;
	}


	public boolean isFailClose() {
		return failClose;
	}

	public void setFailClose(boolean failClose) {
		if (this.failClose != failClose) {
			this.failClose = failClose;
			setModified();
		}
	}

	public boolean isSslClientAuthentication() {
		return sslClientAuthentication;
	}

	public void setSslClientAuthentication(boolean sslClientAuthentication) {
		if (this.sslClientAuthentication != sslClientAuthentication) {
			this.sslClientAuthentication = sslClientAuthentication;
			setModified();
		}
	}

	public Vector getServerAddresses() {
		return serverAddresses;
	}

	/**
	 * The given Vector is stored as is, not copied.
	 */
	public void setServerAddresses(Vector serverAddresses) {
		if (!bothEqual(this.serverAddresses, serverAddresses)) {
			this.serverAddresses = serverAddresses;
			setModified();
		}
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		if (!bothEqual(this.interfaceName, interfaceName)) {
			this.interfaceName = interfaceName;
			setModified();
		}
	}
	
	/**
	 * The address vector is copied so that adding to or removing from the clone's list does not
	 * change the original's list.
	 */
	public Object clone() {
		ZonelabsIntegrity o=(ZonelabsIntegrity)super.clone();
		o.serverAddresses=(Vector)this.serverAddresses.clone();
		return o;
	}

	public void generateDelta(ConfigObject otherObj, Stack oldHierarchy,
			Vector lines) {
		// otherObj is the older state; the cast requires a ZonelabsIntegrity.
		ZonelabsIntegrity other=(ZonelabsIntegrity)otherObj;
		// Integers are compared through their string forms so that the string delta helper can be
		// reused.
		addStringDeltaSimple(lines, other.getFailTimeout()+"", getFailTimeout()+"", "zonelabs-integrity fail-timeout {0}");
		// Only a change produces a line, and the current value chooses enable or disable.
		if (other.isSslClientAuthentication()!=isSslClientAuthentication()) {
			if (sslClientAuthentication)
				addLine(lines, "zonelabs-integrity ssl-client-authentication enable");
			else
				addLine(lines, "zonelabs-integrity ssl-client-authentication disable");				
		}
		if (other.isFailClose()!=isFailClose()) {	
			if (failClose)
				addLine(lines, "zonelabs-integrity fail-close");
			else
				addLine(lines, "zonelabs-integrity fail-open");				
		}
		addStringDeltaSimple(lines, other.getPort()+"", getPort()+"", "zonelabs-integrity port {0}");
		addStringDeltaSimple(lines, other.getInterfaceName(), getInterfaceName(), "zonelabs-integrity interface {0}");
		addStringDeltaSimple(lines, other.getSslCertificatePort()+"", getSslCertificatePort()+"", "zonelabs-integrity ssl-certificate-port {0}");
		
		// Each list is joined with a trailing space, so ["a","b"] becomes "a b ". Equal strings
		// mean no address change, which makes order matter.
		String s1 = "";
		String s2 = "";
		for(int loc0 = 0; loc0 < this.getServerAddresses().size(); loc0++)
		{
			String value1 = (String)(this.getServerAddresses().elementAt(loc0));
			s1 = s1 + value1 + " ";
		}
		for(int loc0 = 0; loc0 < other.getServerAddresses().size(); loc0++)
		{
			String value2 = (String)(other.getServerAddresses().elementAt(loc0));
			s2 = s2 + value2 + " ";
		}
		if (!s1.equals(s2)) {
			// The old list is cleared only if it had entries, and the new one is sent only if it
			// is not empty.
			if (!s2.equals("")) {
				addLine(lines, "no zonelabs-integrity server-address ");				
			}
			if (!s1.equals("")) {
				addLine(lines, "zonelabs-integrity server-address "+s1);		
			}
		}
		// The parent class then handles the delta for the list contents themselves.
		super.generateDelta(other, oldHierarchy, lines);
	}
}
