/*
 * Holds a ptp domain number and an e2etransparent mode flag, and produces the commands that move a
 * device from an earlier copy of these settings to this one. The setters mark the object modified
 * only when the value actually changes, so setting the same value again records no edit.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class PtpDomainSettings extends ConfigObject {
	
	public static final int MIN_DOMAIN = 0;
	public static final int MAX_DOMAIN = 255;
	
	private int domain = 0;
	private boolean e2eTransparent = false;
	
	public PtpDomainSettings(ConfigObject parent) {
		super(parent);
	}
	
	public int getDomain() {
		return domain;
	}
	
	public void setDomain(int domain) {
		if (this.domain != domain) {
			this.domain = domain;
			setModified();
		}
	}
	
	public boolean isE2eTransparent() {
		return e2eTransparent;
	}
	
	public void setE2eTransparent(boolean e2eTransparent) {
		if (this.e2eTransparent != e2eTransparent) {
			this.e2eTransparent = e2eTransparent;
			setModified();
		}
	}
	
	@Override
	public void generateDelta(ConfigObject fromObj, Vector<ConfigSetting> cmds){
		// A null fromObj stands for no earlier config and is compared as domain 0 with the flag
		// off. An object of any other type is rejected.
		if (fromObj != null && !(fromObj instanceof PtpDomainSettings)) {
			throw new IllegalArgumentException();
		}
		
		PtpDomainSettings from = (PtpDomainSettings) fromObj;
		setResponseParser(ResponseParser.defaultFilter);
		
		addIntDelta(cmds, from != null ? from.domain : 0, domain, "ptp domain {0}");
		addFlagDelta(cmds, from != null && from.e2eTransparent, e2eTransparent, "ptp mode e2etransparent");
	}
	
	@Override
	public void generateDelete(Vector<ConfigSetting> vector) {
	}

}
