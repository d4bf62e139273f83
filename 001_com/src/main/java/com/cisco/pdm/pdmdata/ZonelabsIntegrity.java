/*
 * Holds server settings (port, fail timeout, fail-close, client certificate authentication,
 * certificate port, interface name and server address list) and emits CLI lines for whatever
 * differs from an older copy. Every setter calls setModified only when its value actually changes.
 * generateDelta compares field by field against the old object. It writes enable/disable or
 * fail-close/fail-open lines for the flags, passes numbers and names to addStringDeltaSimple, and
 * rewrites the whole address list when its joined text differs. ModelList.generateDelta runs last.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Stack;
import java.util.Vector;

public class ZonelabsIntegrity extends ModelList
{
	/**
	 * isValidFailTimeout checks these limits inclusively: 5..20, with 10 as the default.
	 */
	public static int	MAX_FAIL_TIMEOUT = 20;
	public static int	MIN_FAIL_TIMEOUT = 5;
	public static int	DEFAULT_FAIL_TIMEOUT = 10;

	/**
	 * isValidDelay and isValidLatency share these inclusive bounds, 10..10000.
	 */
	public static int	MAX_DELAY = 10000;
	public static int	MIN_DELAY = 10;
	public static int	DEFAULT_PORT = 5054;

	private int port = DEFAULT_PORT;
	private int failTimeout = DEFAULT_FAIL_TIMEOUT;
    boolean failClose = false;
    boolean sslClientAuthentication = false;
    
	/**
	 * Raw Vector of strings; generateDelta casts each element to String.
	 */
	private Vector serverAddresses = new Vector();
	private String interfaceName = "";

	/**
	 * Default used until setSslCertificatePort changes it.
	 */
	private int sslCertificatePort = 80;
	
	public ZonelabsIntegrity(ConfigObject owner)
	{
		super(owner);
	}

	public int getPort() {
		return port;
	}


	public void setPort(int port) {
		if(this.port!=port)
		{
			this.port = port;
			setModified();
		}
	}
	
    public int getSslCertificatePort() {
		return sslCertificatePort;
	}

	public void setSslCertificatePort(int sslCertificatePort) {
		if(this.sslCertificatePort!=sslCertificatePort)
		{
			this.sslCertificatePort = sslCertificatePort;
			setModified();
		}
	}
	
	public int getFailTimeout() {
		return failTimeout;
	}


	public void setFailTimeout(int failTimeout) {
		if(this.failTimeout!=failTimeout)
		{
			this.failTimeout = failTimeout;
			setModified();
		}
	}

	
	public static boolean isValidFailTimeout(int v)
	{
		if(MAX_FAIL_TIMEOUT >= v && v >= MIN_FAIL_TIMEOUT)
			return true;

		return false;
	}
	
	public static boolean isValidDelay(int v)
	{
		if(MAX_DELAY >= v && v >= MIN_DELAY)
			return true;

		return false;
	}
	/**
	 * Uses the same bounds as isValidDelay.
	 */
	public static boolean isValidLatency(int v)
	{
		if(MAX_DELAY >= v && v >= MIN_DELAY)
			return true;

		return false;
	}

	public boolean isFailClose() {
		return failClose;
	}

	public void setFailClose(boolean failClose) {
		if(this.failClose!=failClose)
		{
			this.failClose = failClose;
			setModified();
		}
	}
	
    public boolean isSslClientAuthentication() {
		return sslClientAuthentication;
	}

	public void setSslClientAuthentication(boolean sslClientAuthentication) {
		if(this.sslClientAuthentication!=sslClientAuthentication)
		{
			this.sslClientAuthentication = sslClientAuthentication;
			setModified();
		}
	}
	
	public Vector getServerAddresses() {
		return serverAddresses;
	}


	public void setServerAddresses(Vector serverAddresses) {
		// The list is compared through bothEqual; a list equal to the current one leaves the
		// object unmodified.
		if(!bothEqual(this.serverAddresses , serverAddresses))
		{
			this.serverAddresses = serverAddresses;
			setModified();
		}
	}

	public String getInterfaceName() {
		return interfaceName;
	}


	public void setInterfaceName(String interfaceName) {
		if(!bothEqual(this.interfaceName , interfaceName))
		{
			this.interfaceName = interfaceName;
			setModified();
		}
	}
	
	@Override
	public Object clone()
	{
		ZonelabsIntegrity c = (ZonelabsIntegrity)super.clone();
		// The vector is copied so the clone's list can change independently. The address strings
		// themselves are shared.
		c.serverAddresses = (Vector)serverAddresses.clone();

		return c;
	}
	

	@Override
	public void generateDelta(ConfigObject old, Stack tokens, Vector out)
	{
		// old must be a non-null instance of this class, because its getters are called without
		// checks.
		ZonelabsIntegrity oldFd = (ZonelabsIntegrity)old;
		
		addStringDeltaSimple(out, oldFd.getFailTimeout()+"", getFailTimeout()+"",
				 			 "zonelabs-integrity fail-timeout {0}");

		// ssl-client-authentication
		if(oldFd.isSslClientAuthentication() != this.isSslClientAuthentication())
		{
			// Reads the new value directly. The branch runs only when the flag changed, so exactly
			// one of the two lines is emitted.
			boolean b = sslClientAuthentication;
			
			if(b)
				addLine(out, "zonelabs-integrity ssl-client-authentication enable");
			else
				addLine(out, "zonelabs-integrity ssl-client-authentication disable");
		}
		
		// fail-close
		if(oldFd.isFailClose() != this.isFailClose())
		{
			boolean b = failClose;
			
			if(b)
				addLine(out, "zonelabs-integrity fail-close");
			else
				addLine(out, "zonelabs-integrity fail-open");
		}
		
		addStringDeltaSimple(out, oldFd.getPort()+"", getPort()+"",
				 			 "zonelabs-integrity port {0}");

		addStringDeltaSimple(out, oldFd.getInterfaceName(), getInterfaceName(),
				 			 "zonelabs-integrity interface {0}");

		addStringDeltaSimple(out, oldFd.getSslCertificatePort()+"", getSslCertificatePort()+"",
				 			 "zonelabs-integrity ssl-certificate-port {0}");

		// Addresses are joined with a trailing space in list order. For example, [a, b] becomes "a
		// b ", so reordering counts as a change.
		String newAddresses = "";
		String oldAddresses = "";

		for(int i=0;i<getServerAddresses().size();i++)
		{
			String currAddr = (String)getServerAddresses().elementAt(i);
			newAddresses += currAddr+" ";
		}

		for(int i=0;i<oldFd.getServerAddresses().size();i++)
		{
			String currAddr = (String)oldFd.getServerAddresses().elementAt(i);
			oldAddresses += currAddr+" ";
		}
		
		//check any change in address
		if(!newAddresses.equals(oldAddresses))
		{
			// An old non-empty list is cleared in one line, then the new list is written in one
			// line. Old [x] and new [] emit only the clearing line.
			if(!oldAddresses.equals(""))
				addLine(out, "no zonelabs-integrity server-address ");
			
			if(!newAddresses.equals(""))
				addLine(out, "zonelabs-integrity server-address "+newAddresses);
		}
		
		// Called last, so ModelList's lines follow this object's lines in out.
		super.generateDelta(old, tokens, out);
	}
}
