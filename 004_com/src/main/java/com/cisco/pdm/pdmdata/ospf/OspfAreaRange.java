package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * This class represents the OSPF area range parameters for the ospf
 * configuration collection.
 * 
 * The primary key for the area range is made up of its rangeAddress + '
 * ' + rangeMask. Other fields included here are the areaId, the areaName
 * and the advertise boolean.
 * 
 * @type public
 */
public class OspfAreaRange extends ValidatorBase {

    /** Result code: the mask does not contain the address */
    public static final int ERROR_RANGE_MISMATCH = 1000;

    /** Result code: address/mask resolves to the any address */
    public static final int ERROR_RANGE_ANY = 1001;

    /** Area ID of the area that contains this range. */
    private int areaId;

    /** Area Name */
    private String areaName;

    /** Range address */
    private String rangeAddress;

    /** Range mask */
    private String rangeMask;

    /** Advertise flag */
    private boolean advertise = true;

    /**
     * Package-private default constructor.
     */
    OspfAreaRange() {
    }

    /**
     * Normal constructor ctor
     * 
     * @param areaId
     *            the area number of the area that this range is contained in.
     * @param areaName
     *            the area name of the area that this range is contained in.
     * @param rangeAddress
     *            address of the area range.
     * @param rangeMask
     *            mask of the area range.
     * @type public
     */
    public OspfAreaRange(int areaId, String areaName, String rangeAddress,
	    String rangeMask) {
	super();
	this.areaId = areaId;
	this.areaName = areaName;
	this.rangeAddress = rangeAddress;
	this.rangeMask = rangeMask;
	setObjectName(OspfProcess.buildRouterCommand(areaId));
    }

    /**
     * Get the area name for this area range
     * 
     * @return the area name.
     * @type public
     */
    public String getAreaName() {
	return areaName;
    }

    /**
     * Get the areaId of the area that contains this area range
     * 
     * @return area ID.
     * @type public
     */
    public int getAreaId() {
	return areaId;
    }

    /**
     * Get the advertise flag setting
     * 
     * @return true if the advertise subcommand is on. (default = true)
     * @type public
     */
    public boolean isAdvertise() {
	return advertise;
    }

    /**
     * Get the mask of this area range.
     * 
     * @return the mask.
     * @type public
     */
    public String getRangeMask() {
	return rangeMask;
    }

    /**
     * Get the address of this area range.
     * 
     * @return the address.
     * @type public
     */
    public String getRangeAddress() {
	return rangeAddress;
    }

    /**
     * Set the advertise flag for this area range.
     * 
     * @param advertise
     *            true if this area range should be advertised.
     * @type public
     */
    public void setAdvertise(boolean advertise) {
	/** If same state, then assignment and fire not needed */
	if (this.advertise == advertise)
	    return;
	this.advertise = advertise;
	propagateModified();
    }

    /**
     * @type public
     */
    public boolean equals(Object object) {
	if (object == this)
	    return true;
	if (!(object instanceof OspfAreaRange))
	    return false;
	OspfAreaRange other = (OspfAreaRange) object;

	if (areaId != other.areaId)
	    return false;

	// rangeAddress and rangeMask are compared with equals, so an instance from the default
	// constructor (both null) throws NullPointerException here. areaName is not compared.
	if (!rangeAddress.equals(other.rangeAddress)) {
	    return false;
	}

	if (!rangeMask.equals(other.rangeMask)) {
	    return false;
	}

	if (advertise != other.advertise)
	    return false;

	return true;
    }

    /**
     * @type public
     */
    public String getObjectKey() {
	return new StringBuffer().append(rangeAddress).append(' ').append(
		rangeMask).toString();
    }

    public static int validateAddress(String str) {
        return checkIpAddressOptional(str, true);
    }

    public static int validateMask(String str) {
        return checkIpv6AddressOptional(str, true);
    }

    /**
     * Checks to insure the address and mask values do not contradict eachother.
     * 
     * @return 0 valid, 1000 if the mask does not contain the address, 1001 if
     *         address/mask is 0.0.0.0/0, otherwise the validation error code
     * @type public
     * @static
     */
    public static int compareRanges(String address, String mask) {

        int ret;

        /** Validate address and mask */
        if ((ret = checkIpAddress(address, true, true)) != 0)
            return ret;

        if ((ret = checkIpv6Address(mask, true, true)) != 0)
            return ret;

        IpAddress addr = new IpAddress(address);
        SubnetMask msk = new SubnetMask(mask);
        // base is the network address that addr and msk give.
        IpAddress base = new IpAddress(addr, msk);

        /** If address/mask is 0.0.0.0/0 return fail */
        if (base.equalsAddress(IpAddress.ANY)) {
            return 1001;
        }

        if (base.equalsAddress(addr))
            return 0;
        // Same value as ERROR_RANGE_MISMATCH.
        return 1000;
    }

    /*
     * Produces a changes message vector.
     * 
     * @param changes : the vector to hold the messages.
     * 
     * @type public
     */
    public void collectChanges(Vector changes) {

        addNewMessage(changes, new StringBuffer("no area ").append(areaName)
                .append(" range ").append(rangeAddress).append(" ").append(
                        rangeMask).toString());
    }

    /**
     * @param expectedBase :
     *            expected object to compare to.
     * @param changes :
     *            vector to contain the generated changes.
     * @type public
     */
    public void diffAgainst(ValidatorBase expectedBase, Vector changes) {

        /** Ensure proper class */
        if (expectedBase != null && ! (expectedBase instanceof OspfAreaRange))
            throw new IllegalArgumentException();

        OspfArea parent = (OspfArea) getParent2()
                .getParent2();
        OspfAreaRange expected = (OspfAreaRange) expectedBase;

        String prefix = new StringBuffer("area ").append(areaName).append(" range ")
                .append(rangeAddress).append(" ").append(rangeMask).toString();

        if (expected == null) {
            // With no expected entry, the full line is added with "advertise" or "not-advertise".
            addNewMessage(changes, new StringBuffer(prefix).append(" ")
                    .append(advertiseText(advertise)).toString());
        } else {
            // Only the advertise keyword is compared. The address and mask in the message come
            // from this entry.
            compareStringsDefaultMsg(changes, advertiseText(expected.advertise),
                    advertiseText(advertise), new StringBuffer(prefix)
                            .append(" {0}").toString());
        }
    }

    /**
     * Converts advertise flag into standard string
     * 
     * @param flag the boolean value to convert to the string.
     * @return string corresponding to the state of the flag.
     * @type private
     */
    private final static String advertiseText(boolean flag) {
        String str = "advertise";
        // false gives "not-advertise".
        if (!flag)
            str = new StringBuffer("not-").append(str).toString();
        return str;
    }
}
