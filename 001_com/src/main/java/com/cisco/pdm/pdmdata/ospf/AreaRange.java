package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * An area range. Contains area id, network address and mask, and advertise
 * flag.
 */
public class AreaRange extends ConfigObject {

    public static final int TYPE_LOW_ERROR = 1000;
    public static final int TYPE_DENIED = 1001;

    /** Id of area range's area. */
    private int areaId;

    /** String for area. */
    private String areaString;

    /** Network address for range. */
    private String network;

    /** Network mask network range. */
    private String netmask;

    /** Advertise or not. */
    private boolean advertise = true;

    /** Create a new uninitialized area range. */
    AreaRange() {}

    /**
     * Create a new area range.
     * @param areaId number as integer
     * @param areaString number as string
     * @param network range
     * @param netmask netmask
     */
    public AreaRange(int areaId, String areaString, String network, String netmask) {
        this.areaId = areaId;
        this.areaString = areaString;
        this.network = network;
        this.netmask = netmask;
        setModeCommand(OspfProcess.buildRouterCommand(areaId));
    }

    /**
     * Get the string for the area
     * @return the area id string from config.
     */
    public String getAreaString() {
        return areaString;
    }

    /**
     * Get area id as a long. Range may vary depending on area (number
     * vs ip address).
     * @return the area id as an unsigned long
     */
    public long getAreaId() {
        // An area in dotted address form is converted through IpAddress. Any other text is parsed
        // as a decimal long and throws NumberFormatException when not numeric or beyond long range.
        long id;
        if (com.cisco.ipcalc.net.IpAddress.isValidAddress(areaString))
            id = new com.cisco.ipcalc.net.IpAddress(areaString).getUnsignedValue();
        else
            id = Long.parseLong(areaString);
        return id;
    }

    /**
     * Set the area as a string.
     * @param areaString new area string
     */
    public void setAreaString(String areaString) {
        this.areaString = areaString;
    }

    /**
     * Get the area id.
     * @return area id as integer.
     */
    public int getAreaNumber() {
        return areaId;
    }

    /**
     * Set the area id
     * @param areaId new area id integer
     */
    public void setAreaNumber(int areaId) {
        this.areaId = areaId;
        setModeCommand(OspfProcess.buildRouterCommand(areaId));
    }

    /**
     * Get if range is advertised.
     * @return true if advertised
     */
    public boolean isAdvertise() {
        return advertise;
    }

    /**
     * Get the netmask for the range.
     * @return netmask as string
     */
    public String getNetmask() {
        return netmask;
    }

    /**
     * Get the network address.
     * @return network as string
     */
    public String getNetwork() {
        return network;
    }

    /**
     * Set the advertise flag. Sets object modified if the flag changed.
     * @param advertise new flag value
     */
    public void setAdvertise(boolean advertise) {
        if (this.advertise != advertise) {
            this.advertise = advertise;
            setModified();
        }
    }

    @Override
    public boolean equals(Object object) {
        // Compares areaId, network, netmask and advertise, but not areaString. network and netmask
        // must be non-null.
        if (object == this)
            return true;
        if (!(object instanceof AreaRange))
            return false;
        AreaRange o = (AreaRange)object;
        if (areaId != o.areaId)
            return false;
        if (!network.equals(o.network))
            return false;
        if (!netmask.equals(o.netmask))
            return false;
        if (advertise != o.advertise)
            return false;
        return true;
    }

    @Override
    public String getObjectKey() {
        return network + " " + netmask;
    }

    /**
     * Validate network address.
     * @param network address to be validated
     * @return 0 if valid, error code otherwise
     */
    public static int validateNetwork(String network) {
        return validateIPAddress(network, true);
    }

    /**
     * Validate netmask.
     * @param netmask to be validated
     * @return 0 if valid, error code otherwise
     */
    public static int validateNetmask(String netmask) {
        return validateNetMask(netmask, true);
    }

    /**
     * Validate a range given by network address and netmask.
     * @param network the network address
     * @param netmask the netmask
     * @return 0 if valid, TYPE_DENIED if the range is 0/0, TYPE_LOW_ERROR
     * if the network does not match the mask, another error code otherwise
     */
    public static int validateRange(String network, String netmask) {
        int err;
        // The address and mask are checked first so that the IpAddress and NetworkMask
        // constructors below get valid strings.
        if ((err = validateIPAddress(network, true, true)) != 0)
            return err;
        if ((err = validateNetMask(netmask, true, true)) != 0)
            return err;
        IpAddress rangeNetwork = new IpAddress(network);
        NetworkMask rangeMask = new NetworkMask(netmask);
        // network with mask must not be 0/0
        if (new IpAddress(rangeNetwork, rangeMask).isSameAddress(IpAddress.ANY_IPV4))
            return TYPE_DENIED;
        // network must be in the mask specified
        return rangeNetwork.getNetworkAddress(rangeMask).isSameAddress(rangeNetwork) ? 0 : TYPE_LOW_ERROR;
    }

    //
    // Defined Configuration Interaction
    //

    @Override
    public void generateDelete(Vector commands) {
        // Deletion names only area, network and mask. The advertise setting is not part of it.
        appendLine(commands, "no area " + areaString + " range " + network +
                   " " + netmask);
    }

    @Override
    public void generateDelta(ConfigObject original, Vector commands) {
        if (original != null && !(original instanceof AreaRange))
            throw new IllegalArgumentException();

        AreaRange orig = (AreaRange)original;
        String cmd = "area " + areaString + " range " + network + " " + netmask;
        if (orig == null) {
            appendLine(commands, cmd + " " + advertiseText(advertise));
        } else {
            addStringDeltaSimple(commands, advertiseText(orig.advertise),
                                 advertiseText(advertise), cmd + " {0}");
        }
    }

    /** Return the command for the advertise flag. */
    private static final String advertiseText(boolean advertise) {
        // Gives "advertise" for true and "not-advertise" for false.
        String text = "advertise";
        if (!advertise)
            text = "not-" + text;
        return text;
    }
}
