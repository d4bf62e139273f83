/*
 * Models a bridge virtual interface named by a prefix plus a unit number, such as bvi3. It has an
 * optional IPv4 address and mask, a standby address, and enabled and deletable flags. The address
 * setters mark the object modified. generateDelta turns differences from a previous instance into
 * CLI lines: the address command, written in the interface's mode when any address part changed,
 * then a description delta. Static helpers read the unit number from a name and check an address
 * and mask pair, returning an ERR code or 0.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class BviInterface extends InterfaceBase {
    private String interfaceName = null;
    private IpAddress ipAddress = null;
    private NetworkMask subnetMask = null;
    private IpAddress standbyIpAddress = null;

    /**
     * These bounds for unit numbers are not enforced anywhere in this class.
     */
    public static final int MIN_UNIT_NUMBER = 1;
    public static final int MAX_UNIT_NUMBER = 100;
    public static final String BVI_PREFIX = "bvi";
    public static final String NONE_LABEL = "--None--";

    private boolean deletable;
    private boolean enabled;

    // result codes of validateAddressPair
    public static final int ERR_BAD_ADDRESS = 1;
    public static final int ERR_BAD_MASK = 2;
    public static final int ERR_MASK_MISMATCH = 3;
    public static final int ERR_ZERO_ADDRESS = 4;

    public BviInterface(ConfigObject parent, String name) {
        super(parent);
        // The name is required because getName, equals, getUnitNumber and the generated commands
        // all use it.
        if (name == null)
            throw new IllegalArgumentException();

        interfaceName = name;
    }

    public void setAddress(IpAddress address, NetworkMask mask) {
        ipAddress = address;
        subnetMask = mask;
        setModified();
    }

    public void setStandbyAddress(IpAddress ipAddr) {
        standbyIpAddress = ipAddr;
        setModified();
    }


    /**
     * Returns the number after the bvi prefix, or -1 if the prefix is missing or the rest is not
     * an integer; for example, BVI12 gives 12. The prefix is found case-insensitively anywhere in
     * the text, but the first three characters are always cut, so xbvi5 leaves i5 and gives -1.
     */
    public static int parseUnitNumber(String text) {
        if (text.toLowerCase().indexOf(BviInterface.BVI_PREFIX) != -1) {
            String num = text.substring(BviInterface.BVI_PREFIX.length(), text.length());
            try {
                return Integer.parseInt(num);
            }
            catch (NumberFormatException xx) {
                return -1;
            }
        }
        return -1;
    }


    public int getUnitNumber() {
        return parseUnitNumber(interfaceName);
    }

    // ==== getters ====

    @Override
    public String getName() {
        return interfaceName;
    }

    public IpAddress getIpAddress() {
        return ipAddress;
    }
    
    public IpAddress getStandbyAddress() {
        return standbyIpAddress;
    }

    public String getIpAddressString() {
        if (ipAddress != null)
            return ipAddress.toString();
        return "";
    }
    
    public String getStandbyAddressString() {
        if (standbyIpAddress != null)
            return standbyIpAddress.toString();
        return "";
    }


    public NetworkMask getSubnetMask() {
        return subnetMask;
    }

    public String getSubnetMaskString() {
        if (subnetMask != null)
            return subnetMask.toString();
        return "";
    }

    @Override
    public String getDescription() {
        String desc = super.getDescription();
        if (desc == null)
            return "";
        return desc;
    }

    public void setEnabled(boolean enableIt) {
        enabled = enableIt;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean delIt) {
        deletable = delIt;
    }

    @Override
    public String getObjectKey() { return getName(); }

    /**
     * Checks run in order and the first failure is returned: address syntax, mask syntax, address
     * within the mask, then the zero address. A result of 0 means the pair passed every check.
     */
    public static int validateAddressPair(String ipAddr, String subnetMask) {
        if (!IpAddress.isValidAddress(ipAddr))
            return ERR_BAD_ADDRESS;

        if (!NetworkMask.isValidMaskString(subnetMask))
            return ERR_BAD_MASK;

        if (!IpAddress.isInSubnet(ipAddr, subnetMask))
            return ERR_MASK_MISMATCH;

        if (ipAddr.equals("0.0.0.0") || ipAddr.equals("0")) {
            if (!"0.0.0.0".equals(subnetMask))
               return ERR_ZERO_ADDRESS;
        }

        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof BviInterface))
            return false;

        BviInterface bi = (BviInterface) obj;
        // Compares name, address, mask and description; the standby address and the flags do not
        // take part.
        return interfaceName.equals(bi.interfaceName) &&
               ipAddress.isSameAddress(bi.ipAddress) &&
               subnetMask.isSameMask(bi.subnetMask) &&
               getDescription().equals(bi.getDescription());
    }

    @Override
    public Object clone() {
        // The address and mask are cloned so that editing the copy leaves this instance unchanged.
        BviInterface bi = (BviInterface) super.clone();
        if (ipAddress != null)
            bi.ipAddress = (IpAddress) ipAddress.clone();
        if (subnetMask != null)
            bi.subnetMask = (NetworkMask) subnetMask.clone();
        return bi;
    }

    @Override
    public void generateDelete(Vector deltas) {
        appendLine(deltas, "no interface " + interfaceName);
    }

    private boolean isChanged(BviInterface oldone) {
        // True when there is no previous instance, or when bothEqual finds a difference in the
        // address, standby address or mask.
        return oldone == null ||
                !(bothEqual(oldone.ipAddress, this.ipAddress) &&
                bothEqual(oldone.standbyIpAddress, this.standbyIpAddress) &&
                bothEqual(oldone.subnetMask, this.subnetMask));
    }

    public void writeAddressCommands(Vector deltas) {
        String prefixCmd = "ip address  ";
        String ipAddrVal = "";
        String cmd = "";
        ipAddrVal = ipAddress != null ?ipAddress.toString() + " " + subnetMask : "";
        ipAddrVal += standbyIpAddress != null ? " standby "+ standbyIpAddress : "";
        cmd= ipAddress != null ? prefixCmd + ipAddrVal : "no ip address"; 
        // The line is added under the interface mode with the address parser. Then the mode and
        // parser are reset so that later lines from this object do not inherit them.
        setResponseParser(ResponseParser.ipAddressParser);
        setModeCommand("Interface " + interfaceName);
        appendLine(deltas, cmd);
        setModeCommand(null);
        setDefaultResponseParser();  
    }

    @Override
    public void generateDelta(ConfigObject prev, Vector deltas) {
        if (prev != null && !(prev instanceof BviInterface))
            throw new IllegalArgumentException();

        BviInterface oldone = (BviInterface) prev;
        setModeCommand("interface " + interfaceName);
        if (isChanged(oldone)) {
            writeAddressCommands(deltas);
            // writeAddressCommands left the mode command null, so it is set again before the
            // description line.
            setModeCommand("interface " + interfaceName);
        }
        // The previous description, or null for a new interface, is passed with the current one
        // and the command pattern to addStringDeltaSimple.
        addStringDeltaSimple(deltas, oldone == null ? null : oldone.getDescription(), getDescription(), "description {0}");
        setDefaultResponseParser();
    }

    /** A BVI is the bridge group's virtual interface. */
    @Override
    public boolean isBridgeGroup() { return true; }
}
