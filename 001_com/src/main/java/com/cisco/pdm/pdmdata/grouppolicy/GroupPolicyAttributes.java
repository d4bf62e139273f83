/*
 * Collects the session-level settings of a group policy or user account into one ModelList: access
 * hours, filters, group lock, timeouts and alert intervals, logins, password storage, tunnel
 * protocols, a nested WebVpnPolicy, security group tag and certificate re-authentication period.
 * Settings are registered with add3 in field initializers and then in the constructor, and typed
 * getters fetch them back by the returned ids. setModeCommand pushes the mode command to every
 * element. dispatch reports where a named object is referenced by this list's filter, access hours
 * or group lock, and describeOwner supplies the text of that report.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class GroupPolicyAttributes extends ModelList {

    /**
     * Evaluated once when the class is initialised: 4473924 if the parsed version is 9.0 or later,
     * otherwise 35791394. A version change after class loading does not update it.
     */
    public static final int maxSessionTimeout = (Firewall.parseVersionFloat()>=9.0F)?4473924:35791394;
    public static final int maxIdleTimeout = 35791394;
    public static final int minTimeout     = 1;

    public static final int maxAlertInterval = maxIdleTimeout;
    public static final int minAlertInterval = 1;

    /**
     * Upper bound of the vpn-simultaneous-logins IntSetting; with minLogins of 0 this accepts any
     * non-negative int.
     */
    public static final int maxLogins = Integer.MAX_VALUE;
    public static final int minLogins = 0;

    public static final int minSecurityGroupTag       = 2;
    public static final int maxSecurityGroupTag       = 65519;

    public static final int minCertPeriod = 1;
    /**
     * 7 * 24 gives 168 hours, the upper bound for the periodic certificate authentication setting.
     */
    public static final int maxCertPeriodHours = 7*24; // 7 days

	// Tunnel Types
    public static final String ipsecProtocol = "ipsec";
    public static final String l2tpIpsecProtocol = "l2tp-ipsec";
    public static final String webvpnProtocol = "webvpn";
    public static final String svcProtocol = "svc";
    public static final String ikev1Protocol = "ikev1";
    public static final String ikev2Protocol = "ikev2";
    public static final String sslClientProtocol = "ssl-client";
    public static final String sslClientlessProtocol = "ssl-clientless";

    private int accessHoursId = add3(new Setting.StringSetting("vpn-access-hours"));
    private int vpnFilterId = add3(new Setting.StringSetting("vpn-filter"));
    private int groupLockId = add3(new GroupLock());

    private int sessionTimeoutId = add3(new Setting.IntSetting("vpn-session-timeout", 1, maxSessionTimeout));
    private int simultaneousLoginsId=0;
    private int idleTimeoutId = add3(new Setting.IntSetting("vpn-idle-timeout", 1, maxIdleTimeout));

    private int passwordStorageId=0;
    private int tunnelProtocolId=0;
    private int tunnelConfigId=0;
    private int ipv6VpnFilterId=0;

    private int sessionAlertIntervalId = add3(new Setting.IntSetting("vpn-session-timeout alert-interval", 1, maxAlertInterval));
    private int idleAlertIntervalId = add3(new Setting.IntSetting("vpn-idle-timeout alert-interval", 1, maxAlertInterval));
    private int securityGroupTagId=0;
    private int certAuthPeriodId=0;

    /**
     * The field initializers above have already registered access hours, filter, group lock,
     * timeouts and alert intervals; this body adds the remaining settings in the order shown.
     */
    public GroupPolicyAttributes(ConfigObject owner) {
        super(owner);

        simultaneousLoginsId = add3(new Setting.IntSetting("vpn-simultaneous-logins", minLogins, maxLogins));
        passwordStorageId = add3(new Setting.BooleanSetting("password-storage"));

        // The eight tunnel keywords that the vpn-tunnel-protocol SetSetting is given as its
        // choices.
        Set v = new HashSet();
        String [] tunnelArray = {ipsecProtocol, ikev1Protocol, ikev2Protocol, l2tpIpsecProtocol, webvpnProtocol, sslClientlessProtocol, svcProtocol, sslClientProtocol};
        for(String tunnel : tunnelArray) {
            v.add(tunnel);
        }

        tunnelProtocolId = add3(new Setting.SetSetting("vpn-tunnel-protocol", v));
        // The nested WebVpnPolicy gets this list as its owner.
        tunnelConfigId = add3(new WebVpnPolicy(this));
        ipv6VpnFilterId = add3(new Setting.StringSetting("ipv6-vpn-filter"));
        securityGroupTagId = add3(new SecurityGroupTag());
        certAuthPeriodId = add3(new Setting.IntSetting("periodic-authentication certificate ", minCertPeriod, maxCertPeriodHours));
    }

    /**
     * Pushes the mode command onto every registered element; each element must be a ConfigObject
     * or the cast fails.
     */
    public void setModeCommand(String modeCommand) {
        super.setModeCommand(modeCommand);

        Enumeration e= elements();
        while (e.hasMoreElements()) {
            ((ConfigObject)e.nextElement()).setModeCommand(modeCommand);
        }
    }
    
    public WebVpnPolicy getTunnelConfig() {
    	return (WebVpnPolicy)get(tunnelConfigId);
    }
    
        public Setting.StringSetting getAccessHours() { return (Setting.StringSetting)get(accessHoursId); }
        public Setting.StringSetting getVpnFilter() { return (Setting.StringSetting)get(vpnFilterId); }
        public Setting.StringSetting getGroupLock() { return (Setting.StringSetting)get(groupLockId); }

    public Setting.BooleanSetting getPasswordStorage() { return (Setting.BooleanSetting)get(passwordStorageId); }
    public Setting.IntSetting getSimultaneousLogins() { return (Setting.IntSetting)get(simultaneousLoginsId); }
    public Setting.IntSetting getCertAuthPeriod() { return (Setting.IntSetting)get(certAuthPeriodId); }

    public Setting.IntSetting getSessionTimeout() { return (Setting.IntSetting)get(sessionTimeoutId); }

    public Setting.IntSetting getIdleTimeout() { return (Setting.IntSetting)get(idleTimeoutId); }

    public Setting.IntSetting getSessionAlertInterval() { return (Setting.IntSetting)get(sessionAlertIntervalId); }
    public Setting.IntSetting getIdleAlertInterval() { return (Setting.IntSetting)get(idleAlertIntervalId); }

    public Setting.SetSetting getTunnelProtocols() { return (Setting.SetSetting)get(tunnelProtocolId); }

    public Setting.StringSetting getIpv6VpnFilter() { return (Setting.StringSetting)get(ipv6VpnFilterId); }

    public Setting.IntSetting getSecurityGroupTag() { return (Setting.IntSetting) get(securityGroupTagId); }
	
	/**
	 * Builds the owner label used in Assignment records: "group policy <name>" for a GroupPolicy,
	 * "user account <username>" for a LocalUser, and "unknown" for anything else.
	 */
	private String describeOwner() {
		ModelObject owner = getOwner().getOwner();
		String ownerDesc = "unknown";
		
		if(owner instanceof GroupPolicy) {
			ownerDesc = "group policy " + ((GroupPolicy) owner).getName();
		}
		else if(owner instanceof LocalUser) {
			ownerDesc = "user account " + ((LocalUser) owner).getUsername();
		}
		return ownerDesc;
	}

    /**
     * Ids 2, 21 and 23 choose the VPN filter, access hours or group lock. An Assignment is
     * recorded only when that setting is local (not inherited) and its value equals key. Any other
     * id leaves search null and records nothing here.
     */
    public void dispatch(int id, String key, Vector list) {
        Setting.StringSetting search = null;

        switch (id) {
        
        case 2:	// VPN filter
            search = getVpnFilter();
            break;
        case 21: // Access hours
            search = getAccessHours();
            break;
        case 23:  // group-lock
            search = getGroupLock();
            break;
        }
        
        if (search!=null && !search.isInherited() && key.equals(search.getString()))
        {
			Assignment assignment = new Assignment();
			assignment.update(this, describeOwner());
			list.add(assignment);
        }
        
		// Runs for every id, whether or not a match was recorded, so the parent's handling also
		// applies.
		super.dispatch(id, key, list);
    }

	/**
	 * An IntSetting limited to 2 through 65519 that prints "none" when it holds Integer.MAX_VALUE,
	 * a sentinel outside that range.
	 */
	private static class SecurityGroupTag extends Setting.IntSetting {
		private static int noTagValue = Integer.MAX_VALUE;

		SecurityGroupTag() {
			super("security-group-tag", minSecurityGroupTag, maxSecurityGroupTag);
		}

		/**
		 * Example: a value of 100 gives labelPrefix + " value 100", while Integer.MAX_VALUE gives
		 * labelPrefix + " none".
		 */
		public String toCliString() {
			String msg = null;

			int cur = getInt();
			String amp = (cur != noTagValue ? " value " : " ");

			if (cur == noTagValue) msg = labelPrefix + " none";
			else msg = labelPrefix + amp + cur;
			return msg;
		}
	}

    private static class GroupLock extends Setting.StringSetting
        {
        GroupLock()
            {
            super("group-lock");
            // Registers the GROUP_LOCK response parser for this setting.
            setResponseParser(ResponseParser.GROUP_LOCK);
            }
        /**
         * An empty or null value prints as "none". Otherwise the " value " keyword appears only
         * when the inherited showKeyword flag is set, and a single space is used when it is not.
         */
        public String toCliString()
            {
            String msg = null;

            String cur = getString();
            String amp = (showKeyword ? " value " : " ");

            if (    isEmptyString(cur) )    msg = labelPrefix + " none";
            else                            msg = labelPrefix + amp + cur;

            return(msg);
            }
        }
}
