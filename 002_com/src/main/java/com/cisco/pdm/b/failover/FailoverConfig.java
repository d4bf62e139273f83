/*
 * Holds one unit's LAN failover settings: the failover LAN and state-link interfaces, the shared
 * key, the IPsec pre-shared key and the lock and wait-disable flags. The wizard fills it, and
 * buildCommands then turns it into CLI lines. Top-level failover commands and per-interface "no
 * shutdown" subcommands are appended to the caller's command list, and the top-level lines are
 * also returned. applyCommands takes that returned list and registers undo commands for it, along
 * with the commands that restore the interfaces. The device's feature flags choose between a
 * routed state link and a switch-port VLAN.
 */
package com.cisco.pdm.b.failover;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceEntry;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;

import java.util.Vector;

public class FailoverConfig {
	/**
	 * True means the primary unit; the flag is used only by toString.
	 */
	private boolean primary = true;

	/**
	 * Package-visible so other failover classes in this package can set these directly as well as
	 * through the setters.
	 */
	LanInterface activeInterface;  // failover LAN interface
	LanInterface vlanInterface;  // switch port assigned to the failover VLAN
	/**
	 * Interface for the stateful failover link; it may share hardware with activeInterface.
	 */
	LanInterface standbyInterface;

	private boolean hexKey = false;
	private boolean configLock;
	/**
	 * Key length is written into the key command only when it is greater than zero.
	 */
	private int keyLength = 0;
	private String key = "";
	private ManagerApplet owner;
	/** Pre-share secret key for ipsec authentication **/
	private String preSharedKey = "";
	private boolean waitDisable;

	public FailoverConfig(ManagerApplet configOwner) {
		owner = configOwner;
	}

	/**
	 * @brief check for same interface
	 * @return true if same
	 */
	public boolean isSameInterface(){
		// Hardware names are compared without regard to case; if either interface is unset the
		// result is false.
		if (activeInterface != null && standbyInterface != null) {
			return (activeInterface.getHardwareName().equalsIgnoreCase(standbyInterface.getHardwareName()));
		}
		return false;
	} 
	
	
	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean isPrimary) {
		primary = isPrimary;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setPreSharedKey(String preSharedSecretKey) {
		this.preSharedKey = preSharedSecretKey;
	}

	public String getPreSharedKey() {
		return preSharedKey;
	}

	public void setKeyLength(int n){
		keyLength = n;
	}

	public int getKeyLength(){
		return keyLength;
	}

	public void setHexKey(boolean h){
		hexKey = h;
	}

	public boolean isHexKey(){
		return hexKey;
	}

	public void setConfigLock(boolean isLocked){
		configLock = isLocked;
	}


	public boolean isConfigLock(){
		return configLock;
	}

	/**
	 * 
	 * @return true if this unit is set to wait-disable mode
	 */
	public boolean isWaitDisable() {
		return waitDisable;
	}
	
	/**
	 * set wait-disable active state of this unit
	 */
	public void setWaitDisable(boolean doit) {
		waitDisable = doit;
	}
		 
	public LanInterface getVlanInterface() {
		return vlanInterface; 
	}
	
	public void setVlanInterface(LanInterface  vif) {
		vlanInterface = vif;
	}
	
	public LanInterface getActiveInterface() {
		return activeInterface;
	}

	public void setActiveInterface(LanInterface lan) {
		activeInterface = lan;
	}

	public void setStandbyInterface(LanInterface lan) {
		standbyInterface = lan;
	}

	public LanInterface getStandbyInterface() {
		return standbyInterface;
	}

	public String describeUnit(boolean primary) {
		return new String("failover lan unit " + (primary ? "primary" : "secondary"));
	}

	/**
	 * Build unprocessed CLI commands to implement failover 
	 * 
	 * @param commands - required commands to do failover
	 * @param prim - true to leave out the failover lan enable command
	 * @return the failover commands
	 */
	public Vector<String> buildCommands(Vector<CliCommand> commands, boolean prim) {

		// Builds two outputs at once: vals collects top-level failover lines, and commands
		// receives both those lines and interface subcommands. The order is interface subcommands,
		// then the collected lines, then link and address commands, then a final "failover".
		Firewall firewall = AsdmMainWindow.getFirePowerDevice();
		Vector vals = new Vector();
		// Feature 67 switches the state link to switch-port mode instead of a separate failover
		// link.
		boolean switchPort = firewall.isFeatureEnabled(67) ;
		if (firewall.isPixFamily() && !prim) {			
			vals.addElement("failover lan enable");
		}
		// required commands
		if (activeInterface != null) {
			vals.addElement("failover lan interface " + 
					activeInterface.getLogicalName() + " " + activeInterface.getHardwareName());
			// A prefix-length mask is joined to the address with "/", any other mask with a space.
			vals.addElement("failover interface ip " + activeInterface.getLogicalName() + 
					" " + activeInterface.getPrimaryAddress() + 
					(activeInterface.getMask().isPrefixLength() ? "/" : " ") +
					activeInterface.getMask() + " standby " +
					activeInterface.getStandbyAddress());
		}
		// An empty key produces an explicit "no failover key" so any existing key is cleared. For
		// example, hexKey true with keyLength 8 gives "failover key hex 8 " followed by the quoted
		// key.
		if (getKey().length() != 0) {
			StringBuilder cmd = new StringBuilder("failover key ");
			if (hexKey) {
				cmd.append("hex ");
			}
			if (keyLength > 0) {
				cmd.append(keyLength);
				cmd.append(' ');
			}
			cmd.append(AsdmDeviceUtils.quote(key));
			vals.addElement(cmd.toString());
		} else {
			vals.addElement("no failover key"); // clear the key
		}
		// IPsec preshared-secret
		if(AsdmMainWindow.getFirePowerDevice().matchesModelCode(241)) {
			if (getPreSharedKey().length() != 0) {
				StringBuilder cmd = new StringBuilder("failover ipsec pre-shared-key ");
				cmd.append(AsdmDeviceUtils.quote(preSharedKey));
				vals.addElement(cmd.toString());
			} else {
				vals.addElement("no failover ipsec pre-shared-key"); // clear the pre-shared-secret
			}
		}
		String activeIntName = null;
		if (activeInterface != null) {
			activeIntName = getPhysicalName(activeInterface);
			// For a subinterface, the parent physical port is also brought up, because the
			// subinterface cannot pass traffic while its parent is shut down.
			if(activeIntName!=null) {
				AsdmDeviceUtils.addSubCommand(commands, "interface " + activeIntName, 
						"no shutdown");
			}
			AsdmDeviceUtils.addSubCommand(commands, "interface " + activeInterface.getHardwareName(), 
					"no shutdown");
		}

		// A state link on the same hardware as the LAN link needs no extra "no shutdown".
		if (standbyInterface != null && !isSameInterface()) {
			String intName = getPhysicalName(standbyInterface);
			// The parent port is skipped when it is the one already handled for the active
			// interface, so no duplicate subcommand is added.
			if (intName!=null && !intName.equals(activeIntName)) {
				AsdmDeviceUtils.addSubCommand(commands, "interface " + intName, 
						"no shutdown");
			}
			AsdmDeviceUtils.addSubCommand(commands, "interface " + standbyInterface.getHardwareName(), 
					"no shutdown");
		}
		//Specifies that the standby unit shouldn't accept configuration commands.
		if (configLock) {
			vals.addElement("failover standby config-lock");
		}
		
		if (waitDisable) {
			vals.addElement("no failover wait-disable");
		} else {
			vals.addElement("failover wait-disable");
		}
		
		// Null entries are skipped. This is where the collected top-level lines reach the command
		// list, after the interface subcommands above.
		for (String val :(Vector<String>)vals) {
			if (val != null) {
				AsdmDeviceUtils.addCommand(commands, val);
			}
		}
		// optional commands
		if (!switchPort) {
			if (standbyInterface != null) {
				// if the primary and secondary and assigned to same interface then
				// only failover link command needed
				if( activeInterface != null && activeInterface.getHardwareName().equals(standbyInterface.getHardwareName()) ) {
					AsdmDeviceUtils.addCommand(commands, "failover link " + standbyInterface.getLogicalName());
				} else {
					AsdmDeviceUtils.addCommand(commands, "failover link " + standbyInterface.getLogicalName() + " " + standbyInterface.getHardwareName());
					AsdmDeviceUtils.addCommand(commands, "failover interface ip " + standbyInterface.getLogicalName() + 
							" " + standbyInterface.getPrimaryAddress() + 
							(standbyInterface.getMask().isPrefixLength() ? "/" : " ") +
							standbyInterface.getMask() + " standby " +
							standbyInterface.getStandbyAddress());
				}
			} else {
				// No state interface means the failover link is removed.
				AsdmDeviceUtils.addCommand(commands, "no failover link ");
			}
		} else {
			// Switch-port mode reads vlanInterface and activeInterface without null checks, so
			// both must be set before this call.
			AsdmDeviceUtils.addSubCommand(commands, "interface " + vlanInterface.getPortName(), 
					"switchport access vlan " + activeInterface.getVlanId());
			AsdmDeviceUtils.addSubCommand(commands, "interface " + vlanInterface.getPortName(), 
					"no shutdown");
		}

		// System and interface standby addresses are added only when the device is in primary
		// mode, and the system lines additionally require failover state.
		if (firewall.isModePrimary()) { // only add System address in primary
			if (firewall.isFailoverState()) {
				// Interface
				if( firewall.getSecondaryAddress() != null ) {
					AsdmDeviceUtils.addCommand(commands, "ip address " + firewall.getIpAddress() + " " + firewall.getIpMask() + 
							" standby " + firewall.getSecondaryAddress());
				}
				// IPv6 System Address
				for( Ipv6InterfaceAddress i : firewall.getIpv6InterfaceConfig().getSystemAddresses() ) {
					if( i.isModified() ) {
						AsdmDeviceUtils.addCommand(commands, i.getCommand());
					}
				}
			}
			// Only interfaces marked modified are touched. Each one gets "monitor-interface" when
			// it is a cluster member and "no monitor-interface" otherwise, then its address lines
			// as subcommands.
			for (FirewallInterface intf : firewall.getInterfaces()) {
				if( intf.isModified() ) {
					String prefix = "interface " + intf.getDisplayNameRaw();
					// Monitoring
					AsdmDeviceUtils.addCommand(commands,( intf.isClusterMember() ? "" : "no " ) + "monitor-interface " + intf.getNameIf());
					IpAddress addr = intf.getEffectiveAddress();
					SubnetMask msk = intf.getIpMaskOrDefault();
					IpAddress stdby = intf.getStandbyAddress();
					//ipv4
					if (addr != null && msk != null && stdby != null) {
						AsdmDeviceUtils.addSubCommand(commands, prefix, "ip address " + addr + " " + msk + "  standby " + stdby);
					}
					//IPv6
					for (Ipv6InterfaceAddress intfv6 : intf.ipv6Config.getAddresses() ) {
						if( intfv6.isModified() ) {
							AsdmDeviceUtils.addSubCommand(commands, prefix, intfv6.getCommand());
						}
					}
				}
			}
		}
		// always end this command
		AsdmDeviceUtils.addCommand(commands, "failover");
	
		// The returned list ends with "failover" too, so applyCommands also sees it; the list
		// never contains the interface subcommands.
		vals.addElement("failover");

		return vals;
	}

	/**
	 * Return the physical interface name of a subinterface.
	 * 
	 * @param lan - interface to get the physical interface name for
	 * @return the part of the name before the first '.', or null
	 */ 
	private static String getPhysicalName(LanInterface lan) {
		// Only dotted names count as subinterfaces. For example, "Gi0/1.10" gives "Gi0/1", while
		// "Gi0/1" or a null name gives null.
		if (lan == null) {
			return null;
		} else {
			String name = lan.getHardwareName();
			if (name == null) {
				return null;
			} else {
				int n = name.indexOf(".");
				if (n < 0) {
					return null;
				} else {
					return name.substring(0, n);
				}
			}
			
		}
	}

	/**
	 * Add the undo commands that restore the failover LAN interface.
	 * 
	 * @param undo - CLI commands to do restore
	 * @param secondaryName - passed on with each undo command
	 * @param cmds - required CLI commands
	 */
	public void applyCommands(Vector<CliCommand> undo, String secondaryName, Vector<String> cmds) {
		// Uses the same feature 67 check as buildCommands, so undo covers the same switch-port
		// case that was configured.
		boolean switchPort = AsdmMainWindow.getFirePowerDevice()
				.isFeatureEnabled(67) ;

		if (activeInterface != null) {
			// When names are kept, the "no nameif" undo lines are left out, and the VLAN lookup
			// reads the owner's firewall instead of the main device.
			boolean keepName = FailoverStore.isKeepName();
			String name = activeInterface.getHardwareName(); 
			String hwName = getPhysicalName(activeInterface);

			// A non-null hwName means the active interface is a subinterface, so its parent port
			// and VLAN tag are restored as well.
			if (hwName != null) {
				// restore the physical interface of the subinterface
				if (!keepName) {
					undo.addElement(new CliCommand("interface " + hwName, "no nameif", LineFilter.DEFAULT_PARENT, 
							LineFilter.DEFAULT_CHILD, null, secondaryName, false));
				}
				AsdmDeviceUtils.addUndoSubCommand(undo, "interface " + hwName, "no shutdown", secondaryName);
				// restore the vlan of the subinterface
				InterfaceEntry fi = (keepName ? 
						owner.getFirewall() :
							AsdmMainWindow.getFirePowerDevice()).lookupItem(name);
				// A missing interface entry counts as VLAN 0, and VLAN 0 or below adds no undo
				// line.
				int vlanId = fi == null ? 0 : fi.getVlanIdValue();
				if( vlanId > 0) {
					AsdmDeviceUtils.addUndoSubCommand(undo, "interface " + name, "vlan " + vlanId, secondaryName);
				}
			}
			// restore the current active interface
			if (!keepName) {
				undo.addElement(new CliCommand("interface " + name, "no nameif", LineFilter.DEFAULT_PARENT, 
						LineFilter.DEFAULT_CHILD, null, secondaryName, false));
			}
			AsdmDeviceUtils.addUndoSubCommand(undo, "interface " + name, 
					"no shutdown", secondaryName);
			// Switch-port mode also needs vlanInterface to be non-null here.
			if (switchPort) {
				// restore the current active interface to original vlan
				AsdmDeviceUtils.addUndoSubCommand(undo, "interface " + vlanInterface.getPortName(), 
						"switchport access vlan " + activeInterface.getVlanId(), secondaryName);
				AsdmDeviceUtils.addUndoSubCommand(undo, "interface " + vlanInterface.getPortName(), 
						"no shutdown", secondaryName);
			}
		}
		// Every non-null line in cmds, normally the list returned by buildCommands, gets an undo
		// command under secondaryName.
		for (String cmd : cmds) {
			if (cmd != null) {
				AsdmDeviceUtils.addUndoCommand(undo, cmd, secondaryName);	
			} 
		} 
	}

	/**
	 * Description of this object
	 * 
	 * @return String description of this object
	 */
	public String toString() {
		String desc = "";

		desc += "failover lan unit " + (primary ? "primary" : "secondary")
		+ "\n";
		if (activeInterface != null) {
			desc += "failover interface ip " + activeInterface.getLogicalName() + " "
			+ activeInterface.getPrimaryAddress() + (activeInterface.getMask().isPrefixLength() ? "/" : " ")
			+ activeInterface.getMask() + " standby "
			+ activeInterface.getStandbyAddress() + "\n";
			desc += "failover lan interface " + activeInterface.getLogicalName() + " "
			+ activeInterface.getHardwareName() + "\n";
		}
		if (standbyInterface != null) {
			desc += "failover interface ip " + standbyInterface.getLogicalName() + " "
			+ standbyInterface.getPrimaryAddress() + (standbyInterface.getMask().isPrefixLength() ? "/" : " ")
			+ standbyInterface.getMask() + " standby "
			+ standbyInterface.getStandbyAddress() + "\n";
			desc += "failover link " + standbyInterface.getLogicalName()
			+ " " + standbyInterface.getHardwareName() + "\n";
		}
		// Same key formatting rules as buildCommands: "hex " only for hex keys, and the length
		// only when it is greater than zero.
		if (getKey().length() != 0) {
			desc += "failover key " + (isHexKey() ? "hex " : "")
			+ (getKeyLength() > 0 ? getKeyLength() + " " : "") + getKey()
			+ "\n";
		} else {
			desc += "no failover key\n";
		}
		desc += "failover \n";
		return desc;
	}
}
