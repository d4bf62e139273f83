/*
 * Groups four string settings of a group policy: DNS server, WINS server, DHCP network scope and
 * default domain. Each setting's position in the list is stored so its getter can return it, and
 * setModeCommand passes the mode on to every entry.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Enumeration;

/*
 * Contains the group-policy server attributes: dns-server, wins-server,
 * dhcp-network-scope and default-domain.
 */
 public class IpServerSettings extends ModelList<Setting> {
	    /**
	     * Field initializers run before the constructor body, so the DNS server, WINS server and
	     * default domain entries are added before the DHCP network scope entry.
	     */
	    private int dnsServerIndex = addEntry(new Setting.StringSetting("dns-server"));
	    private int winsServerIndex = addEntry(new Setting.StringSetting("wins-server"));
	    private int dhcpNetworkScopeIndex;
	    private int defaultDomainIndex = addEntry(new Setting.StringSetting("default-domain"));


	    IpServerSettings() {
	          dhcpNetworkScopeIndex = addEntry(new Setting.StringSetting("dhcp-network-scope", false));
	    }
	    
	    @Override
	    public void setModeCommand(String mode) {
	          super.setModeCommand(mode);

	          // Each child gets the same mode so that its command is written in this list's mode.
	          for (Enumeration iter = elements(); iter.hasMoreElements();) {
	                ((ConfigObject) iter.nextElement()).setModeCommand(mode);
	           }
	    }

	    public Setting.StringSetting getDnsServer() {
	          return (Setting.StringSetting) get(dnsServerIndex);
	    }

	    public Setting.StringSetting getWinsServer() {
	          return (Setting.StringSetting) get(winsServerIndex);
	   }

	    public Setting.StringSetting getDhcpNetworkScope() {
	          return (Setting.StringSetting) get(dhcpNetworkScopeIndex);
	    }

	    public Setting.StringSetting getDefaultDomain() {
	          return (Setting.StringSetting) get(defaultDomainIndex);
	    }

	}
/* EOF */
