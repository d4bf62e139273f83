/*
 * Holds LAN failover settings and turns them into device commands: unit role, the failover LAN
 * interface, a link interface used on multi-context devices, a second interface used for the
 * failover link in single context, shared and IPsec keys, and the standby config lock.
 * generateConfig returns the failover commands. It also appends them to the caller's results
 * vector, together with interface enable lines, link lines, standby address lines and monitoring
 * lines. generateUndo appends tagged interface lines followed by caller-supplied commands. Both
 * methods read MainFrameController.currentDevice() for mode and feature checks, so the interfaces
 * must be set through the setters before either is called.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.util.Vector;

public class FailoverConfig {
    /**
     * Defaults to the primary role; read by isPrimary and by toString's unit line.
     */
    private boolean primaryUnit = true;
    InterfaceConfig primaryInterface;
    InterfaceConfig linkInterface;      // used in multi-context only
    InterfaceConfig secondaryInterface; // used in single context only
    /**
     * When set, "hex " is placed before the bit count and key value in the key command.
     */
    private boolean keyHex;
    
    /**
     * The flag shows that configuration on standby is blocked.
     */
    private boolean configLock;

    /**
     * A positive value is written between "hex" and the key value; 0 or less leaves it out.
     */
    private int keyBits = 0;
    /**
     * An empty string makes generateConfig and toString emit "no failover key". getKey().length()
     * is called directly, so a null key throws NullPointerException there.
     */
    private String key = "";
    
    /**
     * Key for the "failover ipsec pre-shared-key" command.
     */
    private String ipsecKey = "";
    
    private ManagerApplet context;
    
    /**
     * The context is used only by generateUndo, to look up the interface in its own device config
     * when a CLI session exists.
     */
    public FailoverConfig(ManagerApplet context) {
        this.context = context;
    }

    /**
     * Returns false when either interface is missing. Names are compared ignoring case, so
     * "Ethernet0/1" and "ethernet0/1" match.
     */
    public boolean isSameInterfaceName() {
        if (primaryInterface == null || secondaryInterface == null) return false;
        return primaryInterface.getIfName().equalsIgnoreCase(secondaryInterface.getIfName());
    }
    
    public boolean isPrimary() {
        return primaryUnit;
    }

    public void setPrimary(boolean primary) {
        this.primaryUnit = primary;
    }
    
    public void setKey(final String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
    
    public void setIpsecKey(final String key) {
        this.ipsecKey = key;
    }

    public String getIpsecKey() {
        return ipsecKey;
    }
    
    public void setKeyBits(final int keyBits) {
        this.keyBits = keyBits;
    }

    public int getKeyBits() {
        return keyBits;
    }
    
    public void setKeyHex(final boolean keyHex) {
        this.keyHex = keyHex;
    }
    
    public boolean isKeyHex() {
        return keyHex;
    }
    
    public void setConfigLock(final boolean configLock) {
        this.configLock = configLock;
    }
    
    public boolean isConfigLock() {
        return configLock;
    }

    /**
     * @return the linkInterface
     */
    public InterfaceConfig getLinkInterface() {
        return linkInterface;
    }

    /**
     * @param linkInterface the linkInterface to set
     */
    public void setLinkInterface(final InterfaceConfig linkInterface) {
        this.linkInterface = linkInterface;
    }

    /**
     * @return the primaryInterface
     */
    public InterfaceConfig getPrimaryInterface() {
        return primaryInterface;
    }

    /**
     * @param primaryInterface the primaryInterface to set
     */
    public void setPrimaryInterface(InterfaceConfig primaryInterface) {
        this.primaryInterface = primaryInterface;
    }
    
    /**
     * @param secondaryInterface the secondaryInterface to set
     */
    public void setSecondaryInterface(InterfaceConfig secondaryInterface) {
        this.secondaryInterface = secondaryInterface;
    }
    /**
     * @return the secondaryInterface
     */
    public InterfaceConfig getSecondaryInterface() {
        return secondaryInterface;
    }

    
    public String describeUnit(boolean standby) {
        return "failover lan unit " + (standby ? "primary" : "secondary");
    }

    /**
     * Has two outputs. config is the returned list of failover commands. results receives each of
     * those as a comment entry, plus per-interface named lines. Calls reach results in this order:
     * interface enable lines, the failover commands, link lines, standby address and monitoring
     * lines, then a final "failover".
     */
    public Vector<String> generateConfig(final Vector<ConfigSetting> results, boolean standby) {
        Firewall device = MainFrameController.currentDevice();
        Vector<String> config = new Vector<String>();

        // multiMode chooses between failover link commands and switch-port lines for the link
        // interface further down.
        final boolean multiMode = device.isFeatureEnabled(67);

        // The enable command is added only for PIX-family devices, and never when generating for
        // the standby unit.
        if (device.isPixFamily() && !standby) {
            config.addElement("failover lan enable");
        }

        if (primaryInterface != null) {
            config.addElement("failover lan interface " + primaryInterface.getName() + " " +
                    primaryInterface.getIfName());
            config.addElement("failover interface ip " + primaryInterface.getName() + " " + primaryInterface.getActiveIp() +
                    (primaryInterface.getInterfaceMask().isIpv6() ? "/" : " ") + primaryInterface.getInterfaceMask()
                    + " standby " + primaryInterface.getStandbyIp());
        }
        // Parts are added in a fixed order. With keyHex true and keyBits 8 the line reads
        // "failover key hex 8 " followed by the wrapped key; with keyHex false and keyBits 0 it is
        // "failover key " and the wrapped key.
        if (getKey().length() != 0) {
            StringBuilder s = new StringBuilder("failover key ");
            if (keyHex) s.append("hex ");
            if (keyBits > 0) {
                s.append(keyBits);
                s.append(' ');
            }
            s.append(AsdmDeviceUtils.wrapHiddenValue(key));
            config.addElement(s.toString());
        } else {
            config.addElement("no failover key");
        }
        // Neither the IPsec key command nor its negation is produced unless the current device
        // supports this feature.
        if (MainFrameController.currentDevice().supportsFeature(241)) {
            if (getIpsecKey().length() != 0) {
                StringBuilder s = new StringBuilder("failover ipsec pre-shared-key ");
                s.append(AsdmDeviceUtils.wrapHiddenValue(ipsecKey));
                config.addElement(s.toString());
            } else {
                config.addElement("no failover ipsec pre-shared-key");
            }
        }
        // Declared outside the block so the secondary interface can skip a parent it shares with
        // the primary.
        String primaryIfPhysical = null;
        if (primaryInterface != null) {
            primaryIfPhysical = getPhysicalName(primaryInterface);
            if (primaryIfPhysical != null) {
                // For a subinterface such as "Ethernet0/1.10", the parent "Ethernet0/1" is brought
                // up too; a name without a dot yields no parent line.
                AsdmDeviceUtils.addNamedLine(results, "interface " + primaryIfPhysical, "no shutdown");
            }
            AsdmDeviceUtils.addNamedLine(results, "interface " + primaryInterface.getIfName(), "no shutdown");
        }
        // Skipped when both interfaces carry the same name ignoring case, because the primary
        // block has already enabled it.
        if (secondaryInterface != null && !isSameInterfaceName()) {
            String secondaryIfPhysical = getPhysicalName(secondaryInterface);
            // A parent shared with the primary, for example both interfaces under "Ethernet0/1",
            // is not enabled twice.
            if (secondaryIfPhysical != null && !secondaryIfPhysical.equals(primaryIfPhysical)) {
                AsdmDeviceUtils.addNamedLine(results, "interface " + secondaryIfPhysical, "no shutdown");
            }
            AsdmDeviceUtils.addNamedLine(results, "interface " + secondaryInterface.getIfName(), "no shutdown");
        }
        if (configLock) {
            config.addElement("failover standby config-lock");
        }

        // Adding configuration.
        for (String cmd: config) {
            // Every command gathered in config so far enters results here: after the interface
            // lines and before any link or address lines.
            if (cmd != null) {
                AsdmDeviceUtils.addComment(results, cmd);
            }
        }
        
        // Failover link settings
        if (!multiMode) {
            // In single context, having no second interface removes the link; that command text
            // keeps a trailing space.
            if (secondaryInterface != null) {
                // Here the names are compared case-sensitively. A matching name means the link
                // reuses the LAN interface, so only the link name is given and no second address
                // command is written.
                if (primaryInterface != null &&
                    primaryInterface.getIfName().equals(secondaryInterface.getIfName())) {
                    AsdmDeviceUtils.addComment(results, "failover link " + secondaryInterface.getName());
                } else {
                    AsdmDeviceUtils.addComment(results, "failover link " + secondaryInterface.getName()
                        + " " + secondaryInterface.getIfName());
                    AsdmDeviceUtils.addComment(results, "failover interface ip "
                        + secondaryInterface.getName() + " "
                        + secondaryInterface.getActiveIp() + (secondaryInterface.getInterfaceMask().isIpv6() ? "/" : " ")
                                + secondaryInterface.getInterfaceMask()
                        + " standby " + secondaryInterface.getStandbyIp());
                }
            } else {
                AsdmDeviceUtils.addComment(results, "no failover link ");
            }
        } else {
            // assign the link switch port to the VLAN of the LAN interface
            AsdmDeviceUtils.addNamedLine(results, "interface " + linkInterface.getDisplayName(),
                "switchport access vlan " + primaryInterface.getVlanNumber());
            // This branch dereferences linkInterface and primaryInterface without checks, so both
            // must be set before generateConfig runs in multi-context mode. The link port joins
            // the primary interface's VLAN and is then enabled.
            AsdmDeviceUtils.addNamedLine(results, "interface " + linkInterface.getDisplayName(),
                "no shutdown");
        }
        
        // Standby addresses and interface monitoring
        if (device.isPhaseOne()) {
            // The device-level IPv4 line is written only when a secondary address exists; IPv6
            // addresses are included only if modified.
            if (device.isSecondaryState()) {
               if (device.getSecondaryAddress() != null)
                   AsdmDeviceUtils.addComment(results, "ip address " + device
                           .getIpAddress() + " " + device.getIpMask() + " standby " + device.getSecondaryAddress());
               
               for(Ipv6InterfaceAddress interfaceAddr : device.getIpv6InterfaceConfig().getAddresses()) {
                   if(interfaceAddr.isModified() == true) {
                       AsdmDeviceUtils.addComment(results, interfaceAddr.toCliCommand());
                   }
               }
                
            }
            
            // Only interfaces flagged as modified contribute. The address line needs primary IP,
            // mask and standby IP all non-null; otherwise only the monitor line and the modified
            // IPv6 lines are written.
            for (FirewallInterface ifx : device.getInterfaces()) {
                if (ifx.isModified()) {
                    String ifSection = "interface " + ifx.getDisplayName();
                    AsdmDeviceUtils.addComment(results, (ifx.isIpv6Enabled() ? "" : "no ") + "monitor-interface " + ifx.getNameIf());
                    IpAddress ip = ifx.getPrimaryIp();
                    NetworkMask mask = ifx.getLbwMask();
                    IpAddress standbyIp = ifx.getStandbyIp();
                    if (ip != null && mask != null && standbyIp != null) {
                        AsdmDeviceUtils.addNamedLine(results, ifSection, "ip address " + ip + " " + mask + "  standby " + standbyIp);
                    }
                    
                    for(Ipv6InterfaceAddress ipv6 : ifx.ipv6Config.getAddresses()) {
                        if(ipv6.isModified()) {
                            AsdmDeviceUtils.addNamedLine(results, ifSection, ipv6.toCliCommand());
                        }
                    }
                }
            }
        }
        // Added last to both outputs, so the enable command follows every other failover setting.
        AsdmDeviceUtils.addComment(results, "failover");
        config.addElement("failover");
        return config;
    }

    /**
     * Returns the text before the first dot: "Ethernet0/2.5" gives "Ethernet0/2". A null
     * interface, a null name, or a name with no dot such as "Ethernet0/2" gives null.
     */
    private static String getPhysicalName(final InterfaceConfig primaryInterface) {
        if (primaryInterface == null) return null;
        String ifName = primaryInterface.getIfName();
        if (ifName == null) return null;
        int index = ifName.indexOf(".");
        if (index < 0) return null;
        return ifName.substring(0, index);
    }
    
    /**
     * Appends only to results, and each line carries tag. When primaryInterface is null no
     * interface lines are added, but cliSettings are still appended at the end.
     */
    public void generateUndo(final Vector<ConfigSetting> results,
        final String tag, final Vector<String> cliSettings){
        final Firewall device = MainFrameController.currentDevice();
        final boolean multiMode = device.isFeatureEnabled(67);

        if (primaryInterface != null) {
            // With a CLI session, the "no nameif" lines are left out and the VLAN is read from
            // this object's context rather than the current device.
            final boolean session = InterfaceRegistry.hasCliSession();
            final String ifName = primaryInterface.getIfName();
            final String physIfName = getPhysicalName(primaryInterface);
            if (physIfName != null) {
                if (!session) {
                    results.addElement(new ConfigSetting(
                        "interface " + physIfName,
                        "no nameif",
                        ResponseParser.RESPONSE_MODE,
                        ResponseParser.RESPONSE_LEVEL,
                        null,
                        tag,
                        false));
                }
                AsdmDeviceUtils.addTaggedLine(results, "interface " + physIfName, "no shutdown", tag);
                InterfaceBase intf;
                if (session) {
                    intf = context.getDeviceConfig().findEntry(ifName); 
                } else {
                    intf = MainFrameController.currentDevice().findEntry(ifName);
                }
                // An interface that is not found gives VLAN 0, and any value of 0 or below adds no
                // vlan line.
                final int vlan  = intf == null ? 0: intf.getVlanId();
                
                if (vlan > 0) {
                    AsdmDeviceUtils.addTaggedLine(results, "interface " + ifName, "vlan " + vlan, tag);
                }
            }
            
            if (!session) {
                results.addElement(new ConfigSetting(
                    "interface " + ifName,
                    "no nameif",
                    ResponseParser.RESPONSE_MODE,
                    ResponseParser.RESPONSE_LEVEL,
                    null,
                    tag,
                    false));
            }
            AsdmDeviceUtils.addTaggedLine(results, "interface " + ifName, "no shutdown", tag);
            
            // As in generateConfig, multi-context mode needs linkInterface to be set, or this line
            // throws NullPointerException.
            if (multiMode) {
                AsdmDeviceUtils.addTaggedLine(results, "interface " + linkInterface.getDisplayName(),
                    "switchport access vlan " + primaryInterface.getVlanNumber(), tag);
                AsdmDeviceUtils.addTaggedLine(results, "interface " + linkInterface.getDisplayName(),
                    "no shutdown", tag);
            }
        }
        
        // Adding undo configuration.
        for (String cmd : cliSettings) {
            // Caller-supplied commands follow the interface lines; null entries are skipped and
            // each added line carries the same tag.
            if (cmd != null) {
                AsdmDeviceUtils.addTaggedCommand(results, cmd, tag);
            }
        }
    }

    @Override
    public String toString() {
        String out = "";
        out += "failover lan unit " + (primaryUnit ? "primary" : "secondary") + "\n";
        if (primaryInterface != null) {
            out += "failover interface ip "
                + primaryInterface.getName() + " "
                + primaryInterface.getActiveIp() + 
                (primaryInterface.getInterfaceMask().isIpv6() ? "/" : " ") +
                primaryInterface.getInterfaceMask() + " standby "
                + primaryInterface.getStandbyIp() + "\n";
            
            out += "failover lan interface " + primaryInterface.getName() + " "
                + primaryInterface.getIfName() + "\n";
        }
        if (secondaryInterface != null) {
            out += "failover interface ip "
                + secondaryInterface.getName() + " "
                + secondaryInterface.getActiveIp() + 
                (secondaryInterface.getInterfaceMask().isIpv6() ? "/" : " ") +
                secondaryInterface.getInterfaceMask() + " standby "
                + secondaryInterface.getStandbyIp() + "\n";

            out += "failover link " + secondaryInterface.getName() + " "
                + secondaryInterface.getIfName() + "\n";
        }
        if (getKey().length() != 0) {
            out += "failover key "
                + (keyHex ? "hex " : "")
                + (keyBits > 0 ? keyBits + " " : "")
                + getKey()
                + "\n";
        } else {
            out += "no failover key\n";
        }
        out += "failover \n";
        return out;
    }
}
