/*
 * Holds one RADIUS server host, its key and a key index, and turns it into configuration lines.
 * describe builds the line text that generateDelete prefixes with "no" and generateDelta emits.
 * The host address string is the object key, which HostRegistry uses to file the entry.
 */
package com.cisco.pdm.pdmdata.radius;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Class model Radius Server Host
 */
public class HostKey extends ConfigObject {
	private IpAddress host = null;
	private String key = "";
	private int index = 0;

	public HostKey(IpAddress host, String key, int index) {
		this.host = host;
		// The constructor turns a null key into ""; setKey stores what it is given, null included,
		// which describe and hashCode both tolerate.
		if (key!=null)
			this.key = key;
		this.index = index;
	}
	
	public IpAddress getHost() {
		return host;
	}
	
	public void setHost(IpAddress host) {
		this.host = host;
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	private String describe() {
		// An empty or null key gives just "host" and the address; otherwise the index appears
		// before the key only when it is non-zero, e.g. index 0 gives "host <addr> key abc" and
		// index 7 gives "host <addr> key 7 abc".
		return "host "+host.toString()+((key==null || key.length()==0)?"":" key "+((index==0)?"":index+" ")+key);
	}
	
	@Override
	public String getObjectKey() {
		return host.toString();
	}

	@Override
	public boolean equals(Object other) {
		boolean result = true;
		if (other == null || !(other instanceof HostKey))
			return false;
		HostKey otherHostKey = (HostKey) other;
		// Host, key and index must all match; the host is compared with isSameAddress, not equals.
		result &= host.isSameAddress(otherHostKey.getHost());
		result &= bothEqual(key, otherHostKey.getKey());
		result &= (index==otherHostKey.index);
		return result;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode()+(host!=null?host.hashCode():0)+(key!=null?key.hashCode():0);
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> changes) {
		appendLine(changes, "no " + describe());
	}

	@Override
	public void generateDelta(ConfigObject prev, Vector<ConfigSetting> changes) {
		// A null prev means the entry is new and is added; an unequal HostKey is removed, then
		// re-added; an equal one gives no lines.
		if ((prev != null) && !(prev instanceof HostKey))
			throw new java.lang.IllegalArgumentException();
		if (prev == null)
			appendLine(changes, describe());
		else if (!equals(prev)) {
			prev.generateDelete(changes);
			appendLine(changes, describe());
		}
	}

}
