/*
 * Groups the client-configuration settings of a group policy into one ModelList. Each setting is
 * registered through add3, and the id it returns is stored in a field and later passed to get by
 * the typed getters. Field initializers run right after super(owner) and register the first
 * settings. The constructor body registers the rest, so every id is final only once construction
 * ends. setModeCommand pushes one mode command onto every element, and dispatch reports where a
 * split-tunnel network list name is used. The nested classes add validation or custom CLI text for
 * backup servers, split DNS, DHCP interception and banners.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.ipcalc.net.Assignment;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class ClientConfigAttributes extends ModelList<Setting> {

    /**
     * Each *Id field holds the index that add3 returned for its setting; the ones initialised to 0
     * below are replaced in the constructor body.
     */
    private int bannerId = add3(new Banner());

    private int scepUrlId = add3(new Setting.StringSetting("scep-forwarding-url", maxScepUrlLength));
    private int splitTunnelPolicyId = add3(new Setting.StringSetting("split-tunnel-policy", false));
	private int ipv6SplitTunnelPolicyId = add3(new Setting.StringSetting("ipv6-split-tunnel-policy", false));

    private int splitTunnelNetworkListId = add3(new Setting.StringSetting("split-tunnel-network-list"));
    private int splitDnsId = add3(new SplitDns());
    private int backupServersId=0;
    private int interceptDhcpId = add3(new InterceptDhcp());

    private int msieProxyMethodId=0;
    private int msieProxyServerId=0;
    private int msieProxyExceptListId=0;
    private int msieProxyLocalBypassId=0;
    private int msieProxyLockdownId=0;
    private int msieProxyPacUrlId=0;

    private int addressPoolsId=0;
	private int ipv6AddressPoolsId=0;
    private int vlanId=0;
    private int splitTunnelAllDnsId= 0;

    public static final String tunnelAllPolicy       = "tunnelall";
    public static final String tunnelSpecifiedPolicy = "tunnelspecified";
    public static final String excludeSpecifiedPolicy = "excludespecified";
	
    public static final String clearClientConfig     = "clear-client-config";
    public static final String keepClientConfig      = "keep-client-config";
    
    public static final String noProxy               = "no-proxy";
    public static final String noModify              = "no-modify";
    public static final String autoDetect            = "auto-detect";
    public static final String useServer             = "use-server";
    public static final String usePac                = "use-pac";

    public static final String  defaultScepUrl       = "";
    public static final String  defaultExceptList   = "";
    public static final boolean defaultDisabled      = false;
    public static final boolean defaultEnabled       = true;
    public static final String  defaultServer        = "";
    /**
     * maxBackupServers caps the token count in BackupServers.validateLength, maxSplitDnsLength is
     * checked by SplitDns, and the two banner limits are chosen between in the Banner constructor.
     */
    public static final int     maxBackupServers     = 10;
    public static final int     maxScepUrlLength     = 500;
    public static final int     maxSplitDnsLength    = 255;
    public static final int     maxNetworkListLength = 255;
    public static final int     maxLegacyBannerLength= 498;
	public static final int		maxBannerLength		 = 4000;
    public static final int	    maxPacUrlLength      = 500;
    public static final int     maxExceptListLength  = 500;
    public static final int     maxProxyMethods     = 6;

    /**
     * Bounds given to the vlan IntSetting, so the accepted range is 1 through 4094.
     */
    public static final int minVlanId = 1;
    public static final int maxVlanId = 4094;

    /**
     * The owner must be a GroupPolicyAttributeList, because the default-policy check at the end
     * casts it; any other owner fails with a ClassCastException.
     */
    ClientConfigAttributes(ConfigObject owner) {
        super(owner);

        backupServersId = add3(new BackupServers());

        // The five proxy-method keywords, passed to the SetSetting as its set of choices.
        Set v = new HashSet();
        v.add(noProxy);
        v.add(noModify);
        v.add(autoDetect);
        v.add(useServer);
        v.add(usePac);
        msieProxyMethodId = add3(new Setting.SetSetting("msie-proxy method", v));
        msieProxyServerId = add3(new Setting.StringSetting("msie-proxy server"));
        msieProxyExceptListId = add3(new Setting.StringSetting("msie-proxy except-list"));
        msieProxyLocalBypassId = add3(new Setting.BooleanSetting("msie-proxy local-bypass"));
        msieProxyLockdownId = add3(new Setting.BooleanSetting("msie-proxy lockdown"));
        msieProxyPacUrlId = add3(new Setting.StringSetting("msie-proxy pac-url"));

        addressPoolsId = add3(new Setting.SetSetting("address-pools", true));
	 	ipv6AddressPoolsId = add3(new Setting.SetSetting("ipv6-address-pools", true));
        vlanId = add3(new Setting.IntSetting("vlan", minVlanId, maxVlanId));
        SplitTunnelAllDnsPolicy splitTunnelAllDnsPolicy;
        // Keeps a typed reference to the new setting so the name check below can call setBoolean
        // without a get and cast.
        splitTunnelAllDnsId = add3(splitTunnelAllDnsPolicy = new SplitTunnelAllDnsPolicy("split-tunnel-all-dns"));
        // split-tunnel-all-dns is set to false for the default group policy
        if (((GroupPolicyAttributeList) owner).getPolicyName().equals("DfltGrpPolicy") ||
            ((GroupPolicyAttributeList) owner).getPolicyName().equals(GroupPolicyList.defaultDescription))
            splitTunnelAllDnsPolicy.setBoolean(false);
        }
    /**
     * Propagates the mode command to every registered setting, so each one emits its commands
     * under the same mode; each element must be a ConfigObject or the cast fails.
     */
    public void setModeCommand(String modeCommand) {
        super.setModeCommand(modeCommand);

        Enumeration e= elements();
        while (e.hasMoreElements()) {
            ((ConfigObject)e.nextElement()).setModeCommand(modeCommand);
        }
    }

        /**
         * Each getter casts get(id) to the type registered under that id in this class, so a
         * changed registration needs a matching getter change.
         */
        public Setting.StringSetting getScepForwardingUrl()  {return (Setting.StringSetting)get(scepUrlId); }
	public Banner                getBanner()            {return (Banner)get(bannerId); }
        public Setting.StringSetting getSplitTunnelPolicy()  {return (Setting.StringSetting)get(splitTunnelPolicyId); }
	public Setting.StringSetting getIpv6SplitTunnelPolicy()  {return (Setting.StringSetting)get(ipv6SplitTunnelPolicyId); }
        public Setting.StringSetting getSplitTunnelNetworkList() {return (Setting.StringSetting)get(splitTunnelNetworkListId); }
        public Setting.StringSetting getSplitDns()           {return (Setting.StringSetting)get(splitDnsId); }
	public InterceptDhcp         getInterceptDhcp()     {return (InterceptDhcp)get(interceptDhcpId); }

	public Setting.StringSetting getBackupServers()      {return (Setting.StringSetting)get(backupServersId); }

	public Setting.SetSetting    getMsieProxyMethod()    {return (Setting.SetSetting)get(msieProxyMethodId); }
        public Setting.StringSetting getMsieProxyServer()    {return (Setting.StringSetting)get(msieProxyServerId); }
	public Setting.StringSetting getMsieProxyExceptList(){return (Setting.StringSetting)get(msieProxyExceptListId); }
        public Setting.BooleanSetting getMsieProxyLocalBypass() {return (Setting.BooleanSetting)get(msieProxyLocalBypassId); }
        public Setting.BooleanSetting getMsieProxyLockdown() {return (Setting.BooleanSetting)get(msieProxyLockdownId); }
        public Setting.StringSetting getMsieProxyPacUrl()    {return (Setting.StringSetting)get(msieProxyPacUrlId); }

	public Setting.SetSetting getAddressPools()                 {return (Setting.SetSetting)get(addressPoolsId); }
	public Setting.SetSetting getIpv6AddressPools()  {return (Setting.SetSetting)get(ipv6AddressPoolsId); }
	public Setting.IntSetting getVlan()                 {return (Setting.IntSetting)get(vlanId); }
        public Setting.BooleanSetting getSplitTunnelAllDns() {return (Setting.BooleanSetting)get(splitTunnelAllDnsId);}

    public static enum MsieProxyOption
        {
        MSIE_PROXY_LOCKDOWN;
        }
    /**
     * Example traces: 8.3(1.8) or later returns true at the first check; 8.2(2.200) is below 8.3
     * and at least 8.2(2.134), so it returns true; 8.3(0.5) passes neither test and drops to the
     * final false.
     */
    public static boolean isMsieProxyLockdownSupported(Firewall firewall, MsieProxyOption option)
        {
        switch (option)
            {
            case MSIE_PROXY_LOCKDOWN:
                 if (firewall.compareVersion(8.3f, 1, 8) >= 0)
                     return true; // supported in 8.3.x starting from 8.3(1.8)
                 if (firewall.compareVersion(8.3f, 0, 0) < 0)
                     return firewall.compareVersion(8.2f, 2, 134) >= 0; // supported in 8.2.x starting from 8.2(2.134)
            }
        return false; // in all other cases return false
        }

	/**
	 * Only id 2 is handled here. An Assignment naming this group policy is added when the split
	 * tunnel network list is set locally (not inherited) and its value equals key.
	 */
	public void dispatch(int id, String key, Vector list) {
		switch(id) {
		case 2:	// split tunnel
			if(!getSplitTunnelNetworkList().isInherited() && key.equals(getSplitTunnelNetworkList().getString())){
				Assignment assignment = new Assignment();
				assignment.update(this, "Split tunnel Networklist in group policy " + getGroupPolicyName());
				list.add(assignment);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * The owner's owner must be a GroupPolicy, or the cast throws.
	 */
	private String getGroupPolicyName() {
		return ((GroupPolicy) getOwner().getOwner()).getName();
	}

    /**
     * Validates the space-separated backup server list and returns a validator code instead of
     * throwing.
     */
    private static class BackupServers extends Setting.StringSetting {

        BackupServers() {
            super("backup-servers", false);
        }

        /**
         * The two keywords pass as they are. Otherwise the token count is checked before any
         * token: eleven addresses return 16 without being examined. Then each token must be an IP
         * address or a valid domain name, and the first failure returns 7.
         */
        public int validateLength(String s) {
            if (s.equals(clearClientConfig) || s.equals(keepClientConfig))
                return 0;

            StringTokenizer st = new StringTokenizer(s);
            if (st.countTokens() == 0)
                return 2; // empty
            if (st.countTokens() > maxBackupServers)
                return 16; // too many servers
            // iterate through all tokens and validate those
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (!IpAddress.isValidAddress(token)
                    && !SystemSettings.isValidDomainName(token))
                    return 7; // neither an address nor a host name
            }
            return 0;
        }
    }

	/**
	 * A boolean setting that can also carry a DHCP server string, which changes its CLI text and
	 * its equality.
	 */
	public static class InterceptDhcp extends Setting.BooleanSetting
		{
		private String dhcpServer = null;

		public InterceptDhcp()
			{
			super("intercept-dhcp");
			}

		/**
		 * Reading the server of an inherited value is an error and throws IllegalAccessError
		 * instead of returning null.
		 */
		public String getDhcpServer()
			{
			if (isInherited())
				throw(new IllegalAccessError("value is inherited"));
			return dhcpServer;
			}

		/**
		 * An empty server string is stored as null, so empty and null count as the same value.
		 * setModified runs only when the server actually changes.
		 */
		public void setInterceptDhcp(boolean interceptDhcp, String dhcpServer)
			{
			setBoolean(interceptDhcp);
			if (isEmptyString(dhcpServer)) dhcpServer = null;
			if (!bothEqual(dhcpServer, this.dhcpServer))
				{
				this.dhcpServer = dhcpServer;
				setModified();
				}
			}

		/**
		 * Two instances are equal only if the parent comparison holds and their server strings
		 * match, compared with bothEqual.
		 */
		public boolean equals(Object o)
			{
			if (!super.equals(o)) return false;
			if (!(o instanceof InterceptDhcp)) return false;
			return bothEqual(((InterceptDhcp)o).dhcpServer, dhcpServer);
			}

                /**
                 * The hash comes from the CLI text, so it reflects both the flag and the server.
                 */
                public int hashCode()
                	{
                        return toCliString().hashCode();
                	}

		/**
		 * With no server this falls back to the parent form; with a server the output is
		 * labelPrefix, the server, then enable or disable depending on the flag.
		 */
		public String toCliString()
			{
			if (isEmptyString(dhcpServer)) return super.toCliString();
			return labelPrefix + " " + dhcpServer + (getBoolean() ? " enable" : " disable");
			}
		}

    private static class SplitDns extends Setting.StringSetting {

        SplitDns () {
            super("split-dns");
        }

        /**
         * Returns 0 when valid, 16 when the whole string is longer than 255 characters, or 1 when
         * any space-separated token is not a valid domain name.
         */
        public int validateLength(String value) {
            if (value == null) return 0; // this is ok.

            StringTokenizer st = new StringTokenizer(value);
            // The length check runs before any token is examined, so an overlong string returns 16
            // even if its names are invalid.
            if (value.length()  > maxSplitDnsLength) return 16; // validator code

            while (st.hasMoreTokens()) {
                if (!SystemSettings.isValidDomainName(st.nextToken())) {
                    return 1; // validator code
                }
            }
            return 0; // validator code, ok
        }

    }

   	public static class Banner extends Setting.StringSetting
		{
		/**
		 * The limit is 4000 characters when the firewall reports the feature checked here as
		 * enabled, and 498 otherwise.
		 */
		Banner() { super("banner", Firewall.getInstance().isFeatureEnabled(291)?maxBannerLength:maxLegacyBannerLength);}

		/**
		 * Emits no commands when the two banners are equal. Inherited or null values use the
		 * parent delta. Otherwise it clears the banner and resends it line by line. Example:
		 * "Hello\n\nWorld" yields "none", "value Hello", "value", "value World". The first newline
		 * follows text and emits nothing; the second follows a newline and emits an empty value.
		 */
		public void generateDelta(ConfigObject oldobj, Vector cmds)
			{
			if (!(oldobj instanceof Banner))
				{
				throw(new IllegalArgumentException());
				}

			if (bothEqual(this, oldobj)) return;

			if (isInherited() || getString()==null)
				{
				super.generateDelta(oldobj, cmds);
				return;
				}

			String newv = getString();

			// Each blank line is sent as a separate banner command containing no text
			StringTokenizer st = new StringTokenizer(newv, "\n", true);
			// The banner is cleared first, so the value lines that follow replace the old text
			// instead of adding to it.
			appendLine(cmds, labelPrefix + " none");

			// Starting as a newline means a leading newline in the text also produces an empty
			// value line.
			String last = "\n";
			while (st.hasMoreTokens())
				{
				String token = st.nextToken();
				if (token.equals("\n"))
					{
					if (last.equals("\n")) appendLine(cmds, labelPrefix + " value");
					}
				else	{
					// Trailing whitespace is trimmed from each line. A line that is all whitespace
					// emits nothing, and since last then becomes empty, the newline after it does
					// not emit an empty value either.
					int newlen = token.length();
					while (newlen>0 && Character.isWhitespace(token.charAt(newlen-1)))
						token = token.substring(0, --newlen);
					if (token.length()>0)
						appendLine(cmds, labelPrefix + " value " + token);
					}
				last = token;
				}
			}
		/**
		 * Calls on a local, non-null banner append with a newline, so "A" then "B" gives "A\nB".
		 * Inherited or null values are replaced outright.
		 */
		public void setBannerText(String str)
			{
			if(isInherited()) {
				setString(str);
			} else {
				String oldVal = getString();
				if(oldVal == null) {
					setString(str);
				} else {
					setString(oldVal + '\n' + str);
				}
			}
		}
	}
}
