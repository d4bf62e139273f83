/*
 * Holds the DNS inspection settings, an optional DNS server argument and the btf-snoop flag, and
 * renders them as one inspect dns command. The object key is a fixed constant, so every instance
 * shares the same key.
 */
package com.cisco.pdm.pdmdata.dynamicfilter;

import com.cisco.pdm.pdmdata.policy.ConfigObject;

public class BtfDnsSetting extends ConfigObject{

	String dnsServer="";

	public static boolean dnsSnooping = true;

	public static boolean snoopDefault = false;

	boolean btfSnoop =snoopDefault;

	public BtfDnsSetting(boolean btfSnoop, String dnsServer) {
		this.btfSnoop = btfSnoop;
		this.dnsServer= dnsServer;
	}

	public void setBtfSnoop(boolean snoop) {
		if (this.btfSnoop != snoop) {
			this.btfSnoop = snoop;
			setModified();
		}
	}

	public boolean isBtfSnoop() {
		return btfSnoop;
	}

	@Override
	public String toCommand() {
		String prefix = "";
		String command;
		// A null or empty server gives the bare form. Example: server X with snooping on yields
		// "inspect dns X btf-snoop".
		if(dnsServer!=null&&!dnsServer.equals("")){
			command = "inspect dns "+dnsServer;
		}else{
			command = "inspect dns";
		}
		if (btfSnoop)
			command += " btf-snoop";

		return command;
	}

	@Override
	public String getDisplay() {
		return "btf " + (btfSnoop == dnsSnooping ? ", dns snooping" : "");
	}

	@Override
	public String getObjectKey() {
		return getBtfKey();
	}

	public static String getBtfKey() {
		return "btfdns";
	}

	/**
	 * Also returns false for null, because instanceof fails on null.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof BtfDnsSetting))
			return false;

		BtfDnsSetting other = (BtfDnsSetting) o;

		// only the snooping flag is compared
		if (this.btfSnoop != other.btfSnoop)
			return false;

		return true;

	}

	public String getDnsServer() {
		return dnsServer;
	}

	public void setDnsServer(String dnsServer) {
		if (!this.dnsServer.equals(dnsServer)) {
			this.dnsServer = dnsServer;
			setModified();
		}
	}
}
