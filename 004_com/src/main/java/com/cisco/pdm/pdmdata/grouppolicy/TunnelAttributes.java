/*
 * Groups a group policy's tunnel settings: banner, split-tunnel policy and network list, split
 * DNS, DHCP interception and backup servers. Each field keeps the int that add returns, and each
 * typed getter passes it to get and casts the result. Nested attribute classes customise
 * behaviour. BannerAttribute diffs a multi-line banner as one command per line, and
 * InterceptDhcpAttribute pairs a boolean with an optional address. SplitDnsAttribute and
 * BackupServersAttribute check values in checkLength. findObjectUsage reports when the
 * split-tunnel network list names a given access list.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.config.SystemConfig;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class TunnelAttributes extends ElementContainer {

    private int banner = add(new BannerAttribute());

    private int splitTunnelPolicy = add(new Attribute2.StringAttribute("split-tunnel-policy", false));

    private int splitTunnelNetworkList = add(new Attribute2.StringAttribute("split-tunnel-network-list"));

    private int splitDns = add(new SplitDnsAttribute());
    
    /**
     * Assigned in the constructor, which runs after every field initialiser, so backup servers are
     * registered last, after interceptDhcp.
     */
    private int backupServers;
    
    private int interceptDhcp = add(new InterceptDhcpAttribute());
    
    /**
     * Split Tunneling Policy constants
     */
    public static final String TUNNEL_ALL = "tunnelall";
    /**
     * The split-tunnel policy values, alongside TUNNEL_ALL above.
     */
    public static final String TUNNEL_SPECIFIED = "tunnelspecified";
    public static final String EXCLUDE_SPECIFIED = "excludespecified";

    /**
     * Backup servers policy constants
     */

    public static final String CLEAR_CLIENT_CONFIG = "clear-client-config";
    public static final String KEEP_CLIENT_CONFIG  = "keep-client-config";
    /**
     * Upper limit on the number of whitespace-separated entries that
     * BackupServersAttribute.checkLength accepts.
     */
    public static final int MAX_BACKUP_SERVERS = 10;
    public static final int MAX_BACKUP_SERVERS_LENGTH = 500;
    /**
     * Upper limit on the total character length that SplitDnsAttribute.checkLength accepts.
     */
    public static final int MAX_SPLIT_DNS_LENGTH = 255;
	/**
	 * The same number that BannerAttribute passes to its superclass constructor.
	 */
	public static final int MAX_BANNER_LENGTH = 510;


    TunnelAttributes() {
        backupServers = add(new BackupServersAttribute());
    }

    public void setObjectName(String name) {
        super.setObjectName(name);
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            // fill in object names
            ((ValidatorBase) e.nextElement()).setObjectName(name);
        }
    }

    public BannerAttribute getBanner() {
        return (BannerAttribute) get(banner);
    }

    public Attribute2.StringAttribute getSplitTunnelPolicy() {
        return (Attribute2.StringAttribute) get(splitTunnelPolicy);
    }

    public Attribute2.StringAttribute getSplitTunnelNetworkList() {
        return (Attribute2.StringAttribute) get(splitTunnelNetworkList);
    }

    /**
     * Returns the private SplitDnsAttribute as its public superclass type.
     */
    public Attribute2.StringAttribute getSplitDns() {
        return (Attribute2.StringAttribute) get(splitDns);
    }
    
    public InterceptDhcpAttribute getInterceptDhcp() {
        return (InterceptDhcpAttribute) get(interceptDhcp);
    }  
    
    public Attribute2.StringAttribute getBackupServers() {
        return (Attribute2.StringAttribute) get(backupServers);
    }    

    public void findObjectUsage(int type, String name, Vector usages) {
        switch (type) {
        case 1: // access lists
            // An inherited list is skipped; otherwise the raw string value is compared with the
            // access list name.
            if (!getSplitTunnelNetworkList().isInherited() && name.equals(getSplitTunnelNetworkList().getStringValue())) {
                ObjectUsage usage = new ObjectUsage();
                usage.setUsage(this, "Split tunnel Networklist in group policy " + getGroupPolicyName());
                usages.add(usage);
            }
            break;

        default:
            // do nothing
            break;
        }
    }

    private String getGroupPolicyName() {
        return ((GroupPolicy) getParent2().getParent2()).getName();
    }

    public static class BannerAttribute extends Attribute2.StringAttribute {

        BannerAttribute() {
            // Passes the same number as MAX_BANNER_LENGTH to the superclass.
            super("banner", 510);
        }

        /**
         * Modified diff algorithm to diff by banner strings by line. Differences in white space at
         * end of lines are ignored.
         */
        public void diffAgainst(ValidatorBase zat, Vector diffs) {
            if (!(zat instanceof BannerAttribute)) {
                throw new IllegalArgumentException();
            }

            // Equal banners produce no commands.
            if (equalsNullSafe(this, zat))
                return;

            if (!isInherited() && getStringValue() != null) {
                String banner = getStringValue();

                // Returning the delimiters makes each newline its own token, so an empty line
                // shows up as two newline tokens in a row.
                StringTokenizer st = new StringTokenizer(banner, "\n", true);
                String lastToken = "\n";

                // An explicit banner is always rewritten in full: "banner none" clears the old
                // one, and then each line follows.
                addNewMessage(diffs, name + " " + "none");

                while (st.hasMoreTokens()) {
                    String token = st.nextToken();

                    // An empty line gives a bare "value" command; other lines
                    // lose their trailing white space.
                    if (token.equals("\n")) {
                        // Traced for "Hi \n\nBye": the output is "banner value Hi", then "banner
                        // value" for the empty line, then "banner value Bye". lastToken starts as
                        // a newline, so a leading empty line also yields a bare "banner value".
                        if (lastToken.equals("\n")) {
                            addNewMessage(diffs, name + " " + "value");
                        }
                    } else {
                        // Trims trailing whitespace one character at a time. A line of only spaces
                        // becomes empty and is skipped, and because lastToken is then "", the
                        // newline after it adds nothing.
                        int eol = token.length();
                        while (eol > 0 && Character.isWhitespace(token.charAt(eol - 1))) {
                            --eol;
                            token = token.substring(0, eol);
                        }

                        if (token.length() > 0) {
                            addNewMessage(diffs, name + " " + "value" + " " + token);
                        } // otherwise ignore blank lines.
                    }
                    lastToken = token;
                }
            } else {
                // Inherited or null banners use the ordinary string diff.
                super.diffAgainst(zat, diffs);
            }
        }

        /**
         * Appends a new line to the banner.
         * 
         * @param newBanner
         *            A String. The new banner line.
         */
        public void appendBannerLine(String newBanner) {
            // An inherited banner is replaced, so the new value starts with this line.
            if (isInherited()) {
                setValue(newBanner);
            } else {
                String currentBanner = getStringValue();
                if (currentBanner == null) {
                    setValue(newBanner);
                } else {
                    setValue(currentBanner + '\n' + newBanner);
                }
            }
        }

    } // BannerAttribute

    private static class SplitDnsAttribute extends Attribute2.StringAttribute {
        SplitDnsAttribute() {
            super("split-dns");
        }

        /**
         * Returns 0 for null or valid input. It returns 16 when the text is longer than 255
         * characters, and 1 at the first whitespace-separated token that is not a valid domain
         * name.
         */
        public int checkLength(String value) {
            if (value == null) {
                return 0;
            }

            StringTokenizer st = new StringTokenizer(value);
            
            /**
             * Hard limit on split DNS list.
             */
            if (value.length() > MAX_SPLIT_DNS_LENGTH) {
                return 16;
            }

            while (st.hasMoreTokens()) {
                String addr = st.nextToken();
                if (!SystemConfig.isValidDomainName(addr)) {
                    return 1;
                }
            }

            return 0;
        }

    }
    
	/**
	 * A boolean attribute that also carries an optional DHCP address; the address takes part in
	 * equals and toCommand.
	 */
	public static class InterceptDhcpAttribute extends Attribute2.BooleanAttribute {
    	private String dhcpAddress = null;
    	
		public InterceptDhcpAttribute() {
            super("intercept-dhcp");
        }

		public String getAddress() {
			// Reading the address of an inherited value throws an Error instead of returning a
			// value.
			if (isInherited()) {
				throw new IllegalAccessError("value is inherited");
			}
			return dhcpAddress;
		}
		
        public void setInterceptDhcp(boolean enabled, String dhcpAddress) {
        	// The boolean is stored first, so the address change below is reported on its own, and
        	// only when the address really changes.
        	setBooleanValue(enabled);
        	// Blank addresses become null, so "" and null count as the same address.
        	if (isBlank(dhcpAddress))
        		dhcpAddress = null;
        	
        	if (!equalsNullSafe(dhcpAddress, this.dhcpAddress)) {
        		this.dhcpAddress = dhcpAddress;
        		propagateModified();
        	}
        }
        
    	public boolean equals(Object zat) {
    		// Adds an address comparison to the inherited equality; both checks must pass.
    		if (!super.equals(zat))
    			return false;
    		
    		if (!(zat instanceof InterceptDhcpAttribute))
    			return false;
    		
    		InterceptDhcpAttribute idaTwo = (InterceptDhcpAttribute)zat;
    		
    		return equalsNullSafe(idaTwo.dhcpAddress, dhcpAddress);
    	}
    	
    	public int hashCode() {
    		// The hash is taken from the command text.
    		return toCommand().hashCode();
    	}

    	public String toCommand() {
    		String cmd;
    		// Without an address, the boolean's own command is used. With address A and true, the
    		// command is "intercept-dhcp A enable".
    		if (isBlank(dhcpAddress)) {
    			cmd = super.toCommand();
    		} else {
    			cmd = name + " " + dhcpAddress + 
    				(getBooleanValue() ? " enable" : " disable");
    		}
    		return cmd;
    	}
    }
	
    private static class BackupServersAttribute extends Attribute2.StringAttribute {
    	
    	BackupServersAttribute(){
    		super("backup-servers", false);
    	}
    	
		public int checkLength(String value) {
            StringTokenizer st;
            
			// The two config keywords are accepted as they stand, before any token checks.
			if (value.equals(CLEAR_CLIENT_CONFIG) || value.equals(KEEP_CLIENT_CONFIG)) {
				return 0;
			}

            st = new StringTokenizer(value);
            
            // Returns 2 for blank input, 16 for more than 10 entries, and 7 at the first entry
            // that is neither a valid IP address nor a valid domain name.
            if (st.countTokens() == 0) {
            	return 2;
            }
            
            if (st.countTokens() > MAX_BACKUP_SERVERS) {
            	return 16;
            }
        
            while (st.hasMoreTokens()) {
                String addr = st.nextToken();
                if (!IpAddress.isValidAddress(addr) && !SystemConfig.isValidDomainName(addr)) {
                    return 7;
                }
            }

            return 0;			
		}
    }

}
