/*
 * Holds one captive-portal CLI setting: either global or on a named interface, with an optional
 * port. generateDelta always emits the full command line built from the current values, and
 * generateDelete emits its "no" form. The setters call setModified only when a value changes.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class CaptivePortal  extends ConfigObject {
	/**
	 * The default port is left out of the command; any other port is appended as " port N".
	 */
	public final static int DEFAULT_PORT = 885;
	public final static int PRIVILEGED_PORT_LIMIT = 1024;
	public final static int MAX_PORT = 65535;

	public final static int MODE_GLOBAL = 1;
	public final static int MODE_INTERFACE = 2;
	
	/**
	 * Sets the fields directly, with no parent and without marking anything modified.
	 */
	public CaptivePortal(final int mode, final String interfaceName, final int port) {
		this.mode = mode;
		this.interfaceName = interfaceName;
		this.port = port;
	}

	public CaptivePortal() {
		
	}
	
	public CaptivePortal(final ConfigObject parent) {
		super(parent);
		// With a parent, the defaults are global mode and port 885.
		initDefaults();
	}
	
	private void initDefaults() {
		mode = MODE_GLOBAL;
		port = DEFAULT_PORT;
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setMode(final int mode) {
		if (this.mode != mode) {
			this.mode = mode;
			setModified();
		}
	}
	
	public String getInterfaceName() {
		return interfaceName;
	}
	
	public void setInterfaceName(final String name) {
		if (!bothEqual(interfaceName, name)) {
			interfaceName = name;
			setModified();
		}
	}
	
	public int getPort() {
		return port;
	}
	
	public void setPort(final int port) {
		if (this.port != port) {
			this.port = port;
			setModified();
		}
	}

	@Override
	public boolean equals(final Object obj) {
		if ((obj == null) || !(obj instanceof CaptivePortal)) {
			return false;
		}
		final CaptivePortal cp = (CaptivePortal)obj;
		// Two portals are equal when mode, interface name and port all match.
		return (mode == cp.mode) && bothEqual(interfaceName, cp.interfaceName)
				&& (port == cp.port);
	}

	private String buildCommand() {
		final StringBuilder buf = new StringBuilder("captive-portal");
		// Any mode other than MODE_GLOBAL is treated as interface mode; for example interface
		// "inside" with port 8080 gives "captive-portal interface inside port 8080".
		if (mode == MODE_GLOBAL) {
			buf.append(" global");
		} else {
			buf.append(" interface " + interfaceName);
		}
		if (port != DEFAULT_PORT) {
			buf.append(" port " + port);
		}
		return buf.toString();
	}

	@Override
	public void generateDelete(final Vector commands) {
		appendLine(commands, "no " + buildCommand());
	}

	@Override
	public void generateDelta(final ConfigObject obj, final Vector commands) {
		// A null old config is accepted, and the old contents never affect the output.
		if ((obj != null) && !(obj instanceof CaptivePortal)) {
			throw new IllegalArgumentException();
		}
		addLine(commands, buildCommand());
	}

	@Override
	public String getObjectKey() {
		// Joins the mode number and the name, e.g. 2 and "inside" give "2inside"; a null name
		// gives "1null" in global mode.
		return mode + interfaceName;
	}

	private int mode;
	private String interfaceName;
	private int port;
}
