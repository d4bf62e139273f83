/*
 * Web-type access list entry that matches either a URL or a TCP address and port, chosen by
 * urlMode. Setters change a field only when the value differs and then call setModified. getBody
 * renders the entry's configuration text, and hashCode reuses that text. The entry keeps an owned
 * LogSettings whose owner is pointed back at this entry on construction, on setOptions and on
 * clone.
 */
package com.cisco.pdm.pdmdata.accesslist;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.LogSettings;
import com.cisco.pdm.pdmdata.acl.NetworkService;

import java.util.Vector;

/**
 * An object of class <code>WebTypeAce</code> represents a Web-Type Access List Entry.
 *  
 */

public class WebTypeAce extends AccessListEntry implements MessageCodes
{
	public static final String URL_SEPARATOR = "://";
	public static final String ANY_KEYWORD = "any";
	
	// attributes
	private int action;
	/**
	 * address and port apply only in TCP mode, and url applies only in URL mode.
	 */
	private NetworkObject address;
	private NetworkService port;
	private boolean urlMode;
	private String url = "";
	private boolean active = true;
	private LogSettings options = new LogSettings();
	private String timeRange = "";

	public WebTypeAce(AccessList owner) {
		super(owner);
		// Links the log settings back to this entry so they know which ACE they belong to.
		options.setOwner(this);
	}

	public boolean isIpv6() {
		// 1024 is the IPv6 address family
		return super.isIpv6() || (!isUrlMode() && address != null && address.getAddressFamily() == 1024);
	}

	public boolean isUrlMode() {
		return urlMode;
	}
		
	public void setUrlMode(boolean state) {
		if (urlMode != state) {
			urlMode = state;
			// Switching modes clears the other mode's data. Entering URL mode nulls address and
			// port, and leaving it empties url, so getBody's TCP branch then needs address and
			// port set again.
			if (state) {
				address = null;
				port = null;
			} else {
				url = "";
			}
			setModified();
		}
	}

	public NetworkObject getAddress() {
		return address;
	}

	public void setAddress(NetworkObject address)
	{
		if (!bothEqual(this.address, address))
		{
			this.address = address;
			setModified();
		}
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		if (action != 1 && action != 0)
			throw new IllegalArgumentException();
		if (this.action != action) {
			this.action = action;
			setModified();
		}
	}
	
	protected String getBody() {
		String body = "webtype " + (action == 0 ? "permit" : "deny") + (urlMode ? " url " : " tcp ");
	
		if (urlMode) {
			body += url;
		} else {
			// Any-address objects print through getName6 rather than their label.
			if (address.equals(NetworkObject.ANY_IPV4) || address.equals(NetworkObject.ANY_IPV6) || address.equals(NetworkObject.ANY_NETWORK)){
				body += address.getName6();
			} else
				body += address.getLabel();
			// The port is appended only when it is not the plain TCP protocol object.
			if (!port.equals(ProtocolObject.TCP_PROTOCOL))
				body+=" "+ port.getLabel();
		}
		body += options.describeLog();
		if (timeRange != null && !timeRange.equals("")) {
			body += " time-range " + timeRange;
		}
		
		if (!active)
			body += " inactive";
		return(body);
	}

	public int getType() {
		return AccessListManager.TYPE_NETWORK;
	}
	
	/**
	 * returns the hash code for this object.
	 *
	 * @return int the hash code
	 */
	public int hashCode() {
		// The hash is taken from the rendered body text, so it follows the action, mode, address,
		// port, url, log text, time range and active flag.
		return getBody().hashCode();	
	}

	public boolean equals(Object o) {
		if (o == null || !(o instanceof WebTypeAce))
			return false;
		else if (!super.equals(o))
			return false;
			
		WebTypeAce ace = (WebTypeAce) o;
		// Compares every field, including the log options, after the base entry matches.
		return ace.getType() == getType()
			&& action == ace.action && bothEqual(ace.address, address)
            && bothEqual(ace.port, port) && bothEqual(ace.url, url)
            && bothEqual(ace.timeRange, timeRange) && active == ace.active
            && options.equals(ace.options);
	}

	public Object clone() {
		WebTypeAce cloned = (WebTypeAce)super.clone();
		if (address != null) {
			cloned.address = address.clone();
		}
		if (port != null) {
			cloned.port = (NetworkService)port.clone();
		}
		// The log settings are cloned and re-owned so that the copy's options point at the copy
		// and not at this entry.
		cloned.options = (LogSettings)options.clone();
		cloned.options.setOwner(cloned);
		return cloned;
	}

	/**
	 * Creates a detached clone.
	 */
	public WebTypeAce cloneDetached() {
		WebTypeAce cloned = (WebTypeAce)this.clone();
		// The clone is left with no owner, so it is not tied to any access list.
		cloned.setOwner(null);
		return cloned;
	}
	
	/**
	 * @return the network service value for this network ACE.
	 */
	public NetworkService getPort() {
		return port;
	}
	
	/**
	 * @param port the network service value to set.
	 */
	public void setPort(NetworkService port)
	{
		if (!bothEqual(this.port, port))
		{
			this.port = port;
			setModified();
		}
	}
	
	public LogSettings getOptions() {
		return options;
	}

	public void setOptions(LogSettings options) {
		// The given object is adopted as is, not copied, and its owner is set to this entry.
		if (!this.options.equals(options)) {
			this.options = options;
			this.options.setOwner(this);
			setModified();
		}
	}

	public void setUrl(String s) {
		if (!bothEqual(this.url, s)) {
			this.url = s;
			setModified();
		}
	}
	
	public String getUrl() {
		return this.url;
	}
	
	public String parseUrlPath(String urlExpression) {
		if (urlExpression.indexOf(URL_SEPARATOR) != -1) {
			return urlExpression.substring(urlExpression.indexOf(URL_SEPARATOR) + URL_SEPARATOR.length(), urlExpression.length());
		}
		if (urlExpression.equals(ANY_KEYWORD)) {
			return urlExpression;
		}
		return null;
	}
	
	public String parseUrlScheme(String urlExpression) {
		if (urlExpression.indexOf(URL_SEPARATOR) != -1) {
			return urlExpression.substring(0, urlExpression.indexOf(URL_SEPARATOR));
		}
		return null;  // a null return value indicates that the string scheme is not available in the given URL expression.
	}

	public String getTimeRange() {
		return timeRange;
	}
	
	public void setTimeRange(String timeRange) {
		if (!bothEqual(this.timeRange, timeRange)) {
			this.timeRange = timeRange;
			setModified();
		}
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean active) {
		if (this.active != active) {
			this.active = active;
			setModified();
		}
	}
	
	/**
	 * Checks through all the fields in <code>WebTypeAce</code> except <code>active</code>,
	 * <code>options</code> and <code>timeRange</code> for matches.
	 * @param ace the other <code>WebTypeAce</code> to compare to.
	 * @return <code>true</code> if all fields matches, <b>false</b> otherwise.
	 */
	public boolean isSameEntry(WebTypeAce ace) {
		return ace.getType() == getType()
		&& action == ace.action && bothEqual(ace.address, address)
    	&& bothEqual(ace.port, port) && bothEqual(ace.url, url);
	}
	
	public void dispatch(int messageType, String label, Vector result) {
		switch(messageType)  {
			// For message type 21 with a label equal to this entry's time range, it adds an
			// Assignment naming the ACL and the entry's 1-based position, so index 0 becomes "ACE
			// #1". This path needs an owner.
			case 21:
				if (label.equals(timeRange)) {
					Assignment assignment = new Assignment();
					assignment.update(this, "Web Type ACL "+ getAclName() +", ACE #"+ (getOwner().indexOf(this)+1));
					result.add(assignment);
					break;
				}
		}
	}
}
