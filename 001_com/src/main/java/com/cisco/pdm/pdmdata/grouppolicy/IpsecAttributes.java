/*
 * Holds the IPsec attributes of a group policy as a ModelList. Its settings are registered through
 * add during field initialization, and each field keeps the returned index for its typed getter.
 * setModeCommand passes the mode command on to every element. The nested ReXauth extends the
 * boolean re-xauth setting with an extended flag that affects equality, its CLI text and its delta
 * output.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Enumeration;
import java.util.Vector;

/**
 * IPSec specific attributes.
 */
public class IpsecAttributes extends ModelList {
	private int reXauth = add( new ReXauth());
	private int pfs = add( new Setting.BooleanSetting( "pfs"));
	private int ipComp = add( new Setting.BooleanSetting( "ip-comp"));
	private int ipsecUdp = add( new Setting.BooleanSetting( "ipsec-udp"));
	/**
	 * The UDP port setting accepts values from 4001 through 49151.
	 */
	private int ipsecUdpPort = add( new Setting.IntSetting( "ipsec-udp-port", 4001, 49151));
	private int tunnelSettings = add( new ClientAccessRules());

	/**
	 * Passes the mode command on to all elements.
	 */
	@Override
	public void setModeCommand(String modeCommand) {
		super.setModeCommand(modeCommand);
		for (Enumeration elements = elements(); elements.hasMoreElements();) {
			ConfigObject object = (ConfigObject)elements.nextElement();
			object.setModeCommand(modeCommand);
		}
	}
	
	public ReXauth getReXauth() {
		return (ReXauth) get(reXauth);
	}

	public Setting.BooleanSetting getPfs() {
		return (Setting.BooleanSetting) get(pfs);
	}
	
	public Setting.BooleanSetting getIpComp() {
		return (Setting.BooleanSetting) get(ipComp);
	}
	
	public Setting.BooleanSetting getIpsecUdp() {
		return (Setting.BooleanSetting) get(ipsecUdp);
	}
	
	public Setting.IntSetting getIpsecUdpPort() {
		return (Setting.IntSetting) get(ipsecUdpPort);
	}

	public ClientAccessRules getTunnelSettings() {
		return (ClientAccessRules) get(tunnelSettings);
	}
	
	/**
	 * re-xauth setting with an optional extended flag.
	 */
	public static class ReXauth extends Setting.BooleanSetting {
		/**
		 * The extended flag counts only while the setting is explicitly on; equals and toCliString
		 * ignore it when the setting is inherited or off.
		 */
		private boolean enabled = false;
		public ReXauth() {
			super( "re-xauth");
		}
		
		@Override
		public boolean equals(Object object) {
			boolean equal = super.equals( object);
			if (!equal) 
				return equal;
			
			if (!isInherited() && getBoolean()) {
				return enabled == ((ReXauth) object).enabled;
			}
			return equal;
		}

		public boolean isEnabled() {
			return enabled;
		}
		
		/**
		 * Always turns the setting on first, because the extended flag only applies to an enabled
		 * re-xauth.
		 */
		public void setEnabled( boolean enabled) {
			setBoolean( true);
			if(enabled != this.enabled) {
				this.enabled = enabled;
				setModified();
			}
		}

		@Override
		public String toCliString() {
			String string = super.toCliString();
			if (!isInherited() && getBoolean()) {
				if (enabled) {
					string += " extended";
				}
			} 
			return string;
		}

		/**
		 * Writes nothing for a new inherited setting or when nothing changed. Switching back to
		 * inherited removes the old value with no plus its previous CLI text; otherwise the
		 * current text, including extended, is written.
		 */
		@Override
		public void generateDelta(ConfigObject oldObject, Vector<ConfigSetting> config) {	
			if (oldObject == null && isInherited()) {
				return;
			}
			if (bothEqual( this, oldObject)) 
				return;
				
			ReXauth oldReXauth = (ReXauth) oldObject;
			if (isInherited()) {
				appendLine( config, "no " + oldReXauth.toCliString());
			} else {
				appendLine( config, toCliString());
			} 
		}

		/**
		 * True when compareVersion reports the firewall at or above the version given by 8.0f, 4,
		 * 0.
		 */
		public static boolean isVersionSupported(Firewall _fwConfig) {
			return 	(_fwConfig.compareVersion(8.0f, 4, 0) >= 0); 
		}

	}
}
