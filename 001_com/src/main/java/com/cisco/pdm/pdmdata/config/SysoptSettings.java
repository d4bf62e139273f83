/*
 * Holds one device's sysopt connection, DNS alias, RADIUS, uauth, L2TP hello and compression
 * options, and turns the differences between two instances into command lines. Values live in
 * private fields, three of them bitmaps, and are changed through range-checked setters that mark
 * the object modified. generateDelta reads both objects' fields and passes each target value, then
 * this object's value, to the inherited addFlagDelta or addStringDeltaSimple along with the
 * command text. A null target is replaced by a fresh default instance, so the defaults applied in
 * the constructor are also the baseline for comparison. equals compares every setting field, while
 * hashCode is the same for all instances.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * Device-wide sysopt, compression and L2TP hello settings. Every setter calls setModified, and
 * only when the value actually changes.
 */
public class SysoptSettings extends ConfigObject {

	/**
	 * Bitmap of the connection flags that can be set:
	 * 
	 * 2 - PERMIT_L2TP ("sysopt connection permit-l2tp")
	 * 4 - PERMIT_VPN ("sysopt connection permit-vpn") (Default)
	 */
	public static final byte FLAGS_NONE = 0;
	public static final byte FLAG_BIT_1 = 1;
	public static final byte PERMIT_L2TP = 2;
	public static final byte PERMIT_VPN = 4;
	
	/**
	 * Bitmap of the No DNS Alias (noDnsAlias) settings that can be set:
	 * 
	 * 1 - DNS_ALIAS_INBOUND ("sysopt nodnsalias inbound")
	 * 2 - DNS_ALIAS_OUTBOUND ("sysopt nodnsalias outbound")
     */
	public static final byte DNS_ALIAS_NONE = 0;
	public static final byte DNS_ALIAS_INBOUND = 1;
	public static final byte DNS_ALIAS_OUTBOUND = 2;
	
	/**
	 * Minimum/maximum values for the tcpMss and tcpMssMinimum settings.
	 */
	public static final int MIN_TCP_MSS = 48;
	public static final int MAX_TCP_MSS = 65535;
	public static final int DEFAULT_TCP_MSS = 1380;
	public static final int TCP_MSS_NONE = 0;	
	
	public static final int MIN_L2TP_HELLO = 10;
	public static final int MAX_L2TP_HELLO = 300;
	public static final int DEFAULT_L2TP_HELLO = 60;
	
	public static final int COMPRESSION_NONE = 0;
	public static final int SVC_BIT = 2;
	public static final int HTTP_COMP_BIT = 4;
	public static final int IP_COMP_BIT = 8;

	public static final String SVC = "svc";
	public static final String HTTP_COMP = "http-comp";
	public static final String IP_COMP = "ip-comp";

	public static final String RECLASSIFY_VPN = "reclassify-vpn";

	/**
	 * Field initializers run before this body, so applyDefaults sets PERMIT_VPN and the three
	 * compression bits over the initial zeros, leaving connectionFlags at 4 and compressionFlags
	 * at 14.
	 */
	public SysoptSettings(ConfigObject parent) {
		super(parent);
		applyDefaults();
	}
	
	/**
	 * Jackson uses this constructor when deserializing. The parent is whatever
	 * MainFrameController.currentDevice() returns at that moment, and the annotated setters then
	 * overwrite the defaults.
	 */
	@JsonCreator
	public SysoptSettings()
	{
		this(MainFrameController.currentDevice());
	}

	private void applyDefaults() {
		connectionFlags |= PERMIT_VPN;
		compressionFlags |= (SVC_BIT | HTTP_COMP_BIT | IP_COMP_BIT);
	}
	
	@Override
	public int hashCode() {
		// Every instance returns the same hash, so equal objects always share it, and hash-based
		// collections fall back to equals to tell instances apart.
		return ("sysopt".hashCode());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof SysoptSettings))
			return false;
		SysoptSettings other = (SysoptSettings) o;
		if (this.connectionFlags != other.connectionFlags)
			return false;
		if (this.tcpMss != other.tcpMss)
			return false;
		if (this.tcpMssMinimum != other.tcpMssMinimum)
			return false;
		if (this.l2tpHelloInterval != other.l2tpHelloInterval)
			return false;
		if (this.timeWait != other.timeWait)
			return false;
		if (this.plCompatible != other.plCompatible)
			return false;
		if (this.noDnsAlias != other.noDnsAlias)
			return false;
		if (this.radiusIgnoreSecret != other.radiusIgnoreSecret)
			return false;
		if (this.allowHttpCache != other.allowHttpCache)
			return false;
		if (this.compressionFlags != other.compressionFlags)
			return false;
		if(this.reclassifyVpn != other.reclassifyVpn)
			return false;
		if(this.preserveVpnFlows != other.preserveVpnFlows)
			return false;
		if(this.udpCreateArpUnresolvedConn != other.udpCreateArpUnresolvedConn)
			return false;
		return true;
	}

	@Override
	public void generateDelete(Vector commands) {
	}

	@Override
	public void generateDelta(ConfigObject to, Vector commands) {
		// If no config, use defaults
		SysoptSettings other = (to == null) ? new SysoptSettings(null)
				: (SysoptSettings) to;
		// Each bitmap is tested bit by bit so that every bit maps to its own command; FLAG_BIT_1
		// has no command here.
		addFlagDelta(commands, ((other.connectionFlags & PERMIT_L2TP) == PERMIT_L2TP),
			((this.connectionFlags & PERMIT_L2TP) == PERMIT_L2TP),
			"sysopt connection permit-l2tp");
		
		addFlagDelta(commands,  ((other.connectionFlags & PERMIT_VPN) == PERMIT_VPN),
			((this.connectionFlags & PERMIT_VPN) == PERMIT_VPN),
			"sysopt connection permit-vpn");
		
		// Numbers are compared as decimal strings, and the template's {0} placeholder marks where
		// the value goes.
		addStringDeltaSimple(commands,  Integer.toString(other.tcpMss),
			Integer.toString(this.tcpMss),
			"sysopt connection tcpmss {0}");
		
		addStringDeltaSimple(commands,  Integer.toString(other.tcpMssMinimum),
			Integer.toString(this.tcpMssMinimum),
			"sysopt connection tcpmss minimum {0}");

		addFlagDelta(commands, other.timeWait, this.timeWait, "sysopt connection timewait");

		addFlagDelta(commands, other.udpCreateArpUnresolvedConn, this.udpCreateArpUnresolvedConn, "sysopt connection udp create-arp-unresolved-conn");
		
		addFlagDelta(commands, other.getReclassifyVpn(), this.getReclassifyVpn(), "sysopt connection reclassify-vpn");
		addFlagDelta(commands, other.preserveVpnFlows, this.preserveVpnFlows, "sysopt connection preserve-vpn-flows");
		addFlagDelta(commands, other.plCompatible, this.plCompatible, "sysopt ipsec pl-compatible");
		addFlagDelta(commands, ((other.noDnsAlias & DNS_ALIAS_INBOUND) == DNS_ALIAS_INBOUND),
			((this.noDnsAlias & DNS_ALIAS_INBOUND) == DNS_ALIAS_INBOUND),
			"sysopt nodnsalias inbound");
		
		addFlagDelta(commands, ((other.noDnsAlias & DNS_ALIAS_OUTBOUND) == DNS_ALIAS_OUTBOUND),
			((this.noDnsAlias & DNS_ALIAS_OUTBOUND) == DNS_ALIAS_OUTBOUND),
			"sysopt nodnsalias outbound");
		

		addFlagDelta(commands, other.radiusIgnoreSecret, this.radiusIgnoreSecret,
				"sysopt radius ignore-secret");
		
		addFlagDelta(commands, other.allowHttpCache, this.allowHttpCache,
				"sysopt uauth allow-http-cache");
		
		// Same string comparison as tcpmss, with the strings built by concatenation instead of
		// Integer.toString.
		addStringDeltaSimple(commands, ""+other.l2tpHelloInterval, ""+this.l2tpHelloInterval, "l2tp tunnel hello {0}");

		//compression settings
		addFlagDelta(commands, other.getIpCompression(), this.getIpCompression(), "compression ip-comp");
		
		addFlagDelta(commands, other.getHttpCompression(), this.getHttpCompression(), "compression http-comp");	
		
		addFlagDelta(commands, other.getSvcCompression(), this.getSvcCompression(), "compression svc");			
		
	}
	
	public byte getConnectionFlags() {
		return (connectionFlags);
	}

	public void setConnectionFlags(byte flags) {
		// Accepts 0 through 7, the OR of all three flag bits. For example, 6 (permit-l2tp plus
		// permit-vpn) passes, while 8 or any negative byte throws.
		if (flags < FLAGS_NONE || flags > (PERMIT_L2TP | PERMIT_VPN | FLAG_BIT_1))
			throw new IllegalArgumentException();
		if (flags != connectionFlags) {
			connectionFlags = flags;
			setModified();
		}
	}
	
	public int getTcpMss() {
		return (tcpMss);
	}
	
	public void setTcpMss(int num) {
		// 0 means no MSS is set and bypasses the lower bound. For example, 40 throws, while 0 and
		// 48 are accepted.
		if (num < MIN_TCP_MSS && num != TCP_MSS_NONE)
			throw new IllegalArgumentException();
		if (num != tcpMss) {
			tcpMss = num;
			setModified();
		}
	}
	
	/**
	 * Returns 0 for a valid value and 1 otherwise. For example, 0, 48, 1380 and 65535 give 0,
	 * while 47 and 65536 give 1.
	 */
	public static final int checkTcpMss(int num) {
		return (((num >= MIN_TCP_MSS && num <= MAX_TCP_MSS) || 
				num == TCP_MSS_NONE) ? 0 : 1);
	}

	public int getTcpMssMinimum() {
		return (tcpMssMinimum);
	}

	public void setTcpMssMinimum(int num) {
		if (num < MIN_TCP_MSS && num != TCP_MSS_NONE)
			throw new IllegalArgumentException();
		if (num != tcpMssMinimum) {
			tcpMssMinimum = num;
			setModified();
		}
	}

	public int getL2tpHelloInterval() {
		return l2tpHelloInterval;
	}

	public void setL2tpHelloInterval(int l2tpHelloInterval) {
		// The range is inclusive from 10 to 300, so 9 or 301 throws.
		if (l2tpHelloInterval < MIN_L2TP_HELLO
				|| l2tpHelloInterval > MAX_L2TP_HELLO)
			throw new IllegalArgumentException();
		if (l2tpHelloInterval != this.l2tpHelloInterval) {
			this.l2tpHelloInterval = l2tpHelloInterval;
			setModified();
		}
	}

	public boolean getTimeWait() {
		return (timeWait);
	}

	public void setTimeWait(boolean timeWait) {
		if (timeWait != this.timeWait) {
			this.timeWait = timeWait;
			setModified();
		}
	}

	public boolean getPlCompatible() {
		return (plCompatible);
	}

	public void setPlCompatible(boolean plCompatible) {
		if (this.plCompatible != plCompatible) {
			this.plCompatible = plCompatible;
			setModified();
		}

	}

	public byte getNoDnsAlias() {
		return (noDnsAlias);
	}

	public void setNoDnsAlias(byte noDnsAlias) {
		// Accepts 0 through 3, so inbound and outbound can be set independently or together.
		if (noDnsAlias < DNS_ALIAS_NONE
				|| noDnsAlias > (DNS_ALIAS_INBOUND | DNS_ALIAS_OUTBOUND))
			throw new IllegalArgumentException();
		if (noDnsAlias != this.noDnsAlias) {
			this.noDnsAlias = noDnsAlias;
			setModified();
		}
	}

	public boolean getRadiusIgnoreSecret() {
		return (radiusIgnoreSecret);
	}

	public void setRadiusIgnoreSecret(boolean radiusIgnoreSecret) {
		if (radiusIgnoreSecret != this.radiusIgnoreSecret) {
			this.radiusIgnoreSecret = radiusIgnoreSecret;
			setModified();
		}
	}

	public boolean getAllowHttpCache() {
		return allowHttpCache;
	}

	public void setAllowHttpCache(boolean allowHttpCache) {
		if (allowHttpCache != this.allowHttpCache) {
			this.allowHttpCache = allowHttpCache;
			setModified();
		}
	}

	/**
	 * Each compression setter touches only its own bit, and setModified fires only when that bit
	 * actually flips.
	 */
	public void setSvcCompression(boolean enable) {
		if(enable) {
			if((this.compressionFlags & SVC_BIT) != SVC_BIT) {
				this.compressionFlags |= SVC_BIT;
				setModified();
			}
		}
		else {
			if((this.compressionFlags & SVC_BIT) == SVC_BIT) {
				// XOR clears the bit here because the check above guarantees it is set. For
				// example, 14 with SVC (2) cleared becomes 12.
				this.compressionFlags ^= SVC_BIT;
				setModified();
			}
		}
	}

	public boolean getSvcCompression() {
		return ((this.compressionFlags & SVC_BIT) == SVC_BIT);
	}

	public void setHttpCompression(boolean enable) {
		if(enable) {
			if((this.compressionFlags & HTTP_COMP_BIT) != HTTP_COMP_BIT) {
				this.compressionFlags |= HTTP_COMP_BIT;
				setModified();
			}
		}
		else {
			if((this.compressionFlags & HTTP_COMP_BIT) == HTTP_COMP_BIT) {
				this.compressionFlags ^= HTTP_COMP_BIT;
				setModified();
			}
		}
	}

	public boolean getHttpCompression() {
		return ((this.compressionFlags & HTTP_COMP_BIT) == HTTP_COMP_BIT);
	}

	public void setIpCompression(boolean enable) {
		if(enable) {
			if((this.compressionFlags & IP_COMP_BIT) != IP_COMP_BIT) {
				this.compressionFlags |= IP_COMP_BIT;
				setModified();
			}
		}
		else {
			if((this.compressionFlags & IP_COMP_BIT) == IP_COMP_BIT) {
				this.compressionFlags ^= IP_COMP_BIT;
				setModified();
			}
		}
	}

	public boolean getIpCompression() {
		return ((this.compressionFlags & IP_COMP_BIT) == IP_COMP_BIT);
	}

	/**
	 * Clears all three compression types in one step with a single modification mark.
	 */
	public void clearCompression() {
		if(this.compressionFlags != 0) {
			this.compressionFlags = 0;
			setModified();
		}
	}

	@JsonProperty("reclassifyVpn")
	public boolean getReclassifyVpn() {
		return this.reclassifyVpn;
	}

	@JsonProperty("reclassifyVpn")
	public void setReclassifyVpn(boolean reclassifyVpn) {
		if(this.reclassifyVpn != reclassifyVpn) {
			this.reclassifyVpn = reclassifyVpn;
			setModified();
		}
	}

	public boolean getUdpCreateArpUnresolvedConn() {
		return this.udpCreateArpUnresolvedConn;
	}

	public void setUdpCreateArpUnresolvedConn(boolean udpCreateArpUnresolvedConn) {
		if(this.udpCreateArpUnresolvedConn != udpCreateArpUnresolvedConn) {
			this.udpCreateArpUnresolvedConn = udpCreateArpUnresolvedConn;
			setModified();
		}
	}

	/**
	 * The JSON key is the singular "preserveVpnFlow", not the field name, so serialized data must
	 * use that key.
	 */
	@JsonProperty("preserveVpnFlow")
	public boolean getPreserveVpnFlows() {
		return this.preserveVpnFlows;
	}

	@JsonProperty("preserveVpnFlow")
	public void setPreserveVpnFlows(boolean preserveVpnFlows) {
		if(this.preserveVpnFlows != preserveVpnFlows) {
			this.preserveVpnFlows = preserveVpnFlows;
			setModified();
		}
	}

	/**
	 * Returns true when the firewall compares at or above (8.1f, 2, 0), or strictly above (8.0f,
	 * 4, 0) while below (8.1f, 1, 0). Every other comparison result gives false.
	 */
	public static boolean supportsReclassifyVpn(Firewall fc) {
		if((fc.compareVersion(8.1f, 2, 0) >= 0)
				|| ((fc.compareVersion(8.0f, 4, 0) > 0)
						&& (fc.compareVersion(8.1f, 1, 0) < 0))) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * Bitmap of PERMIT_L2TP, PERMIT_VPN and FLAG_BIT_1. It starts at 0 before the constructor adds
     * PERMIT_VPN.
     */
    private byte connectionFlags = 0;
	private int tcpMss = DEFAULT_TCP_MSS;
	/**
	 * 0 (TCP_MSS_NONE) means no minimum is set.
	 */
	private int tcpMssMinimum = TCP_MSS_NONE;
	private boolean timeWait = false;
	private boolean plCompatible = false;
	private byte noDnsAlias = DNS_ALIAS_NONE;
	private boolean radiusIgnoreSecret = false;
	private boolean allowHttpCache = false;
	/**
	 * Defaults to 60 seconds' worth of the hello setting, which lies inside the 10 to 300 range
	 * the setter enforces.
	 */
	private int l2tpHelloInterval = DEFAULT_L2TP_HELLO;
	/**
	 * Bitmap of SVC_BIT, HTTP_COMP_BIT and IP_COMP_BIT; the value 1 belongs to none of them.
	 */
	private byte compressionFlags = COMPRESSION_NONE;
	private boolean reclassifyVpn = false;
	private boolean preserveVpnFlows = false;
	private boolean udpCreateArpUnresolvedConn = false;
}
