/*
 * Models an inspection entry that names a proxy of one of three kinds (phone proxy, TLS proxy or
 * UC-IME), plus an extra TLS proxy name for UC-IME. The type constant selects the CLI keyword and
 * the display label, and through resolveTarget it selects which firewall configuration object the
 * entry points at. generateDelta uses that target to decide whether the previous entry is deleted
 * before the current command is sent. For the duration of that call it switches the response
 * parser to inspection parsing.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.ctl.PhoneProxy;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

public class InspectionProxy extends InspectProtocol {
	/**
	 * TYPE_NONE means no proxy; with it, both the keyword and the display name are empty strings.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_TLS_PROXY = 1;
	public static final int TYPE_PHONE_PROXY = 2;
	public static final int TYPE_UC_IME = 3;
	private String name;
	private int type = TYPE_NONE;
	private String tlsProxyName;

	public InspectionProxy(String protocol) {
		super(protocol);
	}

	public InspectionProxy(String protocol, String map) {
		super(protocol, map);
	}

	public void setName(String name) {
		if (!bothEqual(this.name, name)) {
			this.name = name;
			setModified();
		}
	}

	public void setTlsProxyName(String name) {
		if (!bothEqual(this.tlsProxyName, name)) {
			this.tlsProxyName = name;
			setModified();
		}
	}

	public String getTlsProxyName() {
		return tlsProxyName;
	}

	public void setType(int type) {
		if (this.type != type) {
			this.type = type;
			setModified();
		}
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public boolean isTlsProxy() {
		return type == TYPE_TLS_PROXY;
	}

	/**
	 * Returns the firewall configuration object behind this entry: the phone proxy or the UC-IME
	 * config. It returns null when no name is set, for a TLS proxy, or for TYPE_NONE.
	 */
	private ConfigObject resolveTarget() {
		if (name == null || type == TYPE_TLS_PROXY) {
			return null;
		}
		if (type == TYPE_PHONE_PROXY) {
			return getFirewall().getConfiguration().getPhoneProxy();
		}
		if (type == TYPE_UC_IME) {
			return getFirewall().getConfiguration().getUcImeConfig();
		}
		return null;
	}

	public String getTypeKeyword() {
		switch (type) {
		case TYPE_PHONE_PROXY:
			return "phone-proxy";
		case TYPE_TLS_PROXY:
			return "tls-proxy";
		case TYPE_UC_IME:
			return "uc-ime";
		}
		return "";
	}

	public String getTypeDisplayName() {
		return typeDisplayName(this.type);
	}

	public static String typeDisplayName(int type) {
		switch (type) {
		case TYPE_PHONE_PROXY:
			return "Phone Proxy";
		case TYPE_TLS_PROXY:
			return "TLS Proxy";
		case TYPE_UC_IME:
			return "UC-IME Proxy";
		case TYPE_NONE:
			return "";
		}
		return "";
	}

	public boolean matchesName(String otherName) {
		// otherName must be non-null; an entry matches on either its own name or its TLS proxy
		// name.
		return (otherName.equals(name) || otherName
				.equals(tlsProxyName));
	}

	@Override
	public void generateDelta(ConfigObject configObject, Vector commands) {
		if (configObject != null && !(configObject instanceof InspectionProxy))
			throw new IllegalArgumentException();

		InspectionProxy other = (InspectionProxy) configObject;
		
		// Lines queued here are parsed with the inspection parser; the default parser is restored
		// at the end.
		setResponseParser(ResponseParser.INSPECT);

		// A new entry gets just the command. A changed entry first gets the previous entry's
		// delete when that entry's target is null, the current phone proxy or the current UC-IME
		// config, and then the command. Equal entries still resend the command when their resolved
		// targets differ.
		if (other == null)
			appendLine(commands, toCommand());
		else if (!equals(other)) {
			if(other.resolveTarget() == null){
				other.generateDelete(commands);
			}else if(other.resolveTarget().equals(getFirewall().getConfiguration().getPhoneProxy())){
				other.generateDelete(commands);
			}else if(other.resolveTarget().equals(getFirewall().getConfiguration().getUcImeConfig())){
				other.generateDelete(commands);
			}
			appendLine(commands, toCommand());
		}else if (!bothEqual(resolveTarget(), other.resolveTarget())) {
			appendLine(commands, toCommand());
		}
		
		setDefaultResponseParser();
	}

	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof InspectionProxy))
			return false;
		InspectionProxy other = (InspectionProxy) obj;
		if (!bothEqual(this.name, other.name))
			return false;
		if (this.type != other.type)
			return false;
		if (!bothEqual(this.tlsProxyName, other.tlsProxyName))
			return false;
		return true;
	}

	public String toCommand() {
		String cmd = inspectCommandFor(getProtocol())
				+ (getInspectMapName() == null ? "" : " "
						+ getInspectMapName())
				+ (getName() == null ? ""
						: (" " + getTypeKeyword() + " " + getName()));
		// Example: protocol p, map m and a UC-IME entry named u with TLS proxy t give the inspect
		// command for p followed by " m uc-ime u tls-proxy t".
		if (type == TYPE_UC_IME) {
			cmd += " tls-proxy " + tlsProxyName;
		}
		return cmd;
	}

	/*
	 * Return a string that represents the object
	 */
	public String getDisplay() {
		String display = super.getDisplay();
		if (getName() != null) {
			display += ", " + getTypeDisplayName() + ": " + getName();
			if (type == TYPE_UC_IME) {
				display += ", " + typeDisplayName(TYPE_TLS_PROXY) + ": "
						+ tlsProxyName;
			} else if (type == TYPE_PHONE_PROXY) {
				// The phone proxy's TLS profile is read from the current device's configuration,
				// not through getFirewall, and is shown only when both exist.
				PhoneProxy phoneProxy = MainFrameController.currentDevice()
						.getConfiguration().getPhoneProxy();
				if (null != phoneProxy && null != phoneProxy.getTlsProxy()) {
					display += ", "
							+ typeDisplayName(TYPE_TLS_PROXY)
							+ ": "
							+ phoneProxy.getTlsProxy().getProfileName();
				}
			}
		}
		return display;
	}
}
