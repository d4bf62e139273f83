package com.cisco.pdm.pdmdata.routemap;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * route-map set clause
 * 
 */
public class RouteMapSetClause extends ConfigObject {

    /**
     * The numeric fields below hold unsetValue until assigned. The String fields start null, and
     * the has* methods treat null as unset.
     */
    public static final String peerAddressKey = "peer-address";
    public static final int defaultPrepend = 1;
    public static final long maxAsn32 = 4294967295L;
    public static final double unitScale = 1.0D;
    public static final double precisionLimit = 65535.65535D;
    public static final int minPrependLastAs = 1;
    public static final int maxPrependLength = 10;
    public static final int minTag = 1;
    public static final long maxMetricValue = 4294967295L;
    public static final int defaultLocalPreference = 0;
    public static final int maxPortValue = 65535;
    public static final int minWeight = 0;
    public static final long maxCommunityValue = 4294967295L;
    public static final int minOrigin = 0;
    public static final int maxWeight = 65535;
    /**
     * This sentinel marks prependLastAs, localPreference and weight as not configured. The has*
     * methods test against it, and generateDelta turns it into an empty string so that no value is
     * emitted.
     */
    public static final int unsetValue = -1;

    private String asPathPrepend;
    private int prependLastAs = unsetValue;
    private boolean asPathTag;
    private boolean automaticTag;
    private String community;
    private String ipPrefixList;
    private String ipv6PrefixList;
    private String nextHop;
    private String ipv6NextHop;
    /**
     * Held as a long. The int sentinel widens to -1L, so the same unsetValue comparison still
     * works.
     */
    private long localPreference = unsetValue;
    private String origin;
    private int weight = unsetValue;

    /**
     * Constructeur
     * 
     * @param owner
     */
    public RouteMapSetClause(ConfigObject owner) {
        super(owner);
    }

    /**
     * Constructor
     * 
     * @param owner
     * @param rm
     */
    public RouteMapSetClause(ConfigObject owner, RouteMapSetClause rm) {
        // Fields are assigned directly instead of through the setters, so this constructor does
        // not call setModified itself.
        super(owner);
        this.asPathPrepend = rm.getAsPathPrepend();
        this.prependLastAs = rm.getPrependLastAs();
        this.asPathTag = rm.isAsPathTag();
        this.automaticTag = rm.isAutomaticTag();
        this.community = rm.getCommunity();
        this.ipPrefixList = rm.getIpPrefixList();
        this.ipv6PrefixList = rm.getIpv6PrefixList();
        this.nextHop = rm.getNextHop();
        this.ipv6NextHop = rm.getIpv6NextHop();
        this.localPreference = rm.getLocalPreference();
        this.origin = rm.getOrigin();
        this.weight = rm.getWeight();
    }

    /**
     * Compute the differences between this RouteMapSetClause and another one.
     * 
     * @param other the other RouteMapSetClause to compute the difference with.
     * @param cmd the Vector to append the returned differences.
     */
    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> cmd) {
        // Only another RouteMapSetClause can be compared; any other ConfigObject subtype is
        // rejected here.
        if (other != null && !(other instanceof RouteMapSetClause)) {
            throw new IllegalArgumentException();
        }

        // A null other is compared against an empty clause, so every configured value is emitted.
        RouteMapSetClause otherRouteMapSetClause = (other != null) ? (RouteMapSetClause) other
            : new RouteMapSetClause((ConfigObject) null);

        // Each call passes the old value first and the new value second. The order of these calls
        // is the order in which commands are appended to cmd.
        addStringDelta(cmd, otherRouteMapSetClause.asPathPrepend, this.asPathPrepend,
            "set as-path prepend {0}", null, true);

        // Numeric values are turned into strings so addStringDelta can compare them. For example,
        // 3 becomes "3" and unsetValue (-1) becomes "", so an unset side reads as empty.
        String newPrepend = "";
        String oldPrepend = "";
        if (this.prependLastAs != RouteMapSetClause.unsetValue) {
            newPrepend = String.valueOf(this.prependLastAs);
        }
        if (otherRouteMapSetClause.prependLastAs != RouteMapSetClause.unsetValue) {
            oldPrepend = String.valueOf(otherRouteMapSetClause.prependLastAs);
        }
        addStringDelta(cmd, oldPrepend, newPrepend, "set as-path prepend last-as {0}", null, true);

        // The flag is sent as "true" or "". The template has no placeholder, so the command text
        // is only "set as-path tag".
        String newTag = "";
        String oldTag = "";
        if (this.asPathTag) {
            newTag = String.valueOf(this.asPathTag);
        }
        if (otherRouteMapSetClause.asPathTag) {
            oldTag = String.valueOf(otherRouteMapSetClause.asPathTag);
        }
        addStringDelta(cmd, oldTag, newTag, "set as-path tag", null, true);

        // automaticTag goes through addFlagDelta directly, unlike asPathTag, which goes through
        // the string path.
        addFlagDelta(cmd, otherRouteMapSetClause.automaticTag, this.automaticTag,
            "set automatic-tag");

        addStringDelta(cmd, otherRouteMapSetClause.community, this.community, "set community {0}",
            null, true);

        addStringDelta(cmd, otherRouteMapSetClause.ipPrefixList, this.ipPrefixList,
            "set ip address prefix-list {0}", null, true);
        addStringDelta(cmd, otherRouteMapSetClause.ipv6PrefixList, this.ipv6PrefixList,
            "set ipv6 address prefix-list {0}", null, true);

        addStringDelta(cmd, otherRouteMapSetClause.nextHop, this.nextHop,
            "set ip next-hop {0}", null, true);
        addStringDelta(cmd, otherRouteMapSetClause.ipv6NextHop, this.ipv6NextHop,
            "set ipv6 next-hop {0}", null, true);

        // Same mapping as for prepend. A local preference of 200 gives "200", and unsetValue gives
        // "".
        String newPref = "";
        String oldPref = "";
        if (this.localPreference != RouteMapSetClause.unsetValue) {
            newPref = String.valueOf(this.localPreference);
        }
        if (otherRouteMapSetClause.localPreference != RouteMapSetClause.unsetValue) {
            oldPref = String.valueOf(otherRouteMapSetClause.localPreference);
        }
        addStringDelta(cmd, oldPref, newPref, "set local-preference {0}", null, true);

        addStringDelta(cmd, otherRouteMapSetClause.origin, this.origin, "set origin {0}", null, true);

        // Same mapping for weight. A weight of 100 gives "100", and unsetValue gives "".
        String newWeight = "";
        String oldWeight = "";
        if (this.weight != RouteMapSetClause.unsetValue) {
            newWeight = String.valueOf(this.weight);
        }
        if (otherRouteMapSetClause.weight != RouteMapSetClause.unsetValue) {
            oldWeight = String.valueOf(otherRouteMapSetClause.weight);
        }

        addStringDelta(cmd, oldWeight, newWeight, "set weight {0}", null, true);
    }

    /**
     * No delete commands are generated for a RouteMapSetClause.
     * 
     * @param cmd the vector to append the delete statement
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> cmd) {

    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object) {

        // All twelve fields take part. The int, long and boolean fields are autoboxed into
        // bothEqual.
        if (object == this) {
            return true;
        }

        if (!(object instanceof RouteMapSetClause)) {
            return false;
        }

        RouteMapSetClause nextObject = (RouteMapSetClause) object;

        return (bothEqual(asPathPrepend, nextObject.asPathPrepend)
            && bothEqual(prependLastAs, nextObject.prependLastAs)
            && bothEqual(asPathTag, nextObject.asPathTag)
            && bothEqual(automaticTag, nextObject.automaticTag)
            && bothEqual(community, nextObject.community)
            && bothEqual(ipPrefixList, nextObject.ipPrefixList)
            && bothEqual(ipv6PrefixList, nextObject.ipv6PrefixList)
            && bothEqual(nextHop, nextObject.nextHop)
            && bothEqual(ipv6NextHop, nextObject.ipv6NextHop)
            && bothEqual(localPreference, nextObject.localPreference)
            && bothEqual(origin, nextObject.origin) && bothEqual(weight, nextObject.weight));
    }

    /**
     * set the as-path prepend list of AS
     * 
     * @param asPathPrepend list of AS.
     */
    public void setAsPathPrepend(String asPathPrepend) {
        // setModified is called only on a real change, so assigning the current value leaves the
        // modified state untouched. The same pattern holds for every setter in this class.
        if (!bothEqual(this.asPathPrepend, asPathPrepend)) {
            this.asPathPrepend = asPathPrepend;
            setModified();
        }
    }

    /**
     * getter for as-path prepend
     * 
     * @return the as path prepend in string format.
     */
    public String getAsPathPrepend() {
        return asPathPrepend;
    }

    /**
     * Getter for asPathPrepend
     * 
     * @return true if set, false otherwise.
     */
    public boolean hasAsPathPrepend() {
        return asPathPrepend != null;
    }

    /**
     * Setter of last AS for prepend.
     * 
     * @param prependLastAs last as to use for prepend.
     */
    public void setPrependLastAs(int prependLastAs) {
        // Passing unsetValue clears the value, after which hasPrependLastAs returns false.
        if (this.prependLastAs != prependLastAs) {
            this.prependLastAs = prependLastAs;
            setModified();
        }
    }

    /**
     * Getter for prepend last as
     * 
     * @return the last as to prepend.
     */
    public int getPrependLastAs() {
        return this.prependLastAs;
    }

    /**
     * Getter for prependLastAs.
     * 
     * @return true if set, false otherwise.
     */
    public boolean hasPrependLastAs() {
        return prependLastAs != unsetValue;
    }

    /**
     * Setter for as path tag.
     * 
     * @param asPathTag true if set, false if not.
     */
    public void setAsPathTag(boolean asPathTag) {
        if (this.asPathTag != asPathTag) {
            this.asPathTag = asPathTag;
            setModified();
        }
    }

    /**
     * Getter for as path tag.
     * 
     * @return true if set, false otherwise.
     */
    public boolean isAsPathTagEnabled() {
        // Returns the same field as isAsPathTag; the two getters are interchangeable.
        return this.asPathTag;
    }

    /**
     * Getter for as path tag.
     * 
     * @return true if set, false otherwise.
     */
    public boolean isAsPathTag() {
        return this.asPathTag;
    }

    /**
     * Setter for automatic tag.
     * 
     * @param automaticTag true if set, false otherwise.
     */
    public void setAutomaticTag(boolean automaticTag) {
        if (this.automaticTag != automaticTag) {
            this.automaticTag = automaticTag;
            setModified();
        }
    }

    /**
     * Getter for automatic tag.
     * 
     * @return true if set, false otherwise.
     */
    public boolean isAutomaticTag() {
        return this.automaticTag;
    }

    /**
     * Setter for community.
     * 
     * @param community set community.
     */
    public void setCommunity(String community) {
        if (!bothEqual(this.community, community)) {
            this.community = community;
            setModified();
        }
    }

    /**
     * Getter for community.
     * 
     * @return the community list.
     */
    public String getCommunity() {
        return community;
    }

    /**
     * Getter for community.
     * 
     * @return true if set, false otherwise.
     */
    public boolean hasCommunity() {
        return this.community != null;
    }

    /**
     * Setter for adress prefix list.
     * 
     * @param ipPrefixList set prefix list.
     */
    public void setIpPrefixList(String ipPrefixList) {
        if (!bothEqual(this.ipPrefixList, ipPrefixList)) {
            this.ipPrefixList = ipPrefixList;
            setModified();
        }
    }

    /**
     * Getter for address prefix list.
     * 
     * @return address prefix list.
     */
    public String getIpPrefixList() {
        return this.ipPrefixList;
    }

    /**
     * Setter for ipv6 prefix list.
     * 
     * @param ipv6PrefixList ipv6 prefix list.
     */
    public void setIpv6PrefixList(String ipv6PrefixList) {
        if (!bothEqual(this.ipv6PrefixList, ipv6PrefixList)) {
            this.ipv6PrefixList = ipv6PrefixList;
            setModified();
        }
    }

    /**
     * Getter for ipv6 prefix list.
     * 
     * @return ipv6 prefix list
     */
    public String getIpv6PrefixList() {
        return this.ipv6PrefixList;
    }

    /**
     * Setter for next hop.
     * 
     * @param nextHop next hop.
     */
    public void setNextHop(String nextHop) {
        if (!bothEqual(this.nextHop, nextHop)) {
            this.nextHop = nextHop;
            setModified();
        }
    }

    /**
     * Getter for next hop.
     * 
     * @return next hop.
     */
    public String getNextHop() {
        return this.nextHop;
    }

    /**
     * Setter for ipv6 next hop.
     * 
     * @param ipv6NextHop ipv6 next hop.
     */
    public void setIpv6NextHop(String ipv6NextHop) {
        if (!bothEqual(this.ipv6NextHop, ipv6NextHop)) {
            this.ipv6NextHop = ipv6NextHop;
            setModified();
        }
    }

    /**
     * Getter for ipv6NextHop.
     * 
     * @return ipv6NextHop.
     */
    public String getIpv6NextHop() {
        return this.ipv6NextHop;
    }

    /**
     * Getter for nextHop.
     * 
     * @return hasNextHop.
     */
    public boolean hasNextHop() {
        return this.nextHop != null;
    }

    /**
     * Getter for ipv6 next hop.
     * 
     * @return hasIpv6NextHop.
     */
    public boolean hasIpv6NextHop() {
        return this.ipv6NextHop != null;
    }

    /**
     * Setter for local preference.
     * 
     * @param localPreference localPreference of the destination.
     */
    public void setLocalPreference(long localPreference) {
        // Passing unsetValue (-1) marks the local preference as not set.
        if (this.localPreference != localPreference) {
            this.localPreference = localPreference;
            setModified();
        }
    }

    /**
     * Getter for localPreference.
     * 
     * @return localPreference
     */
    public long getLocalPreference() {
        return this.localPreference;
    }

    /**
     * Getter for localPreference.
     * 
     * @return hasLocalPreference.
     */
    public boolean hasLocalPreference() {
        return this.localPreference != unsetValue;
    }

    /**
     * Setter for origin.
     * 
     * @param origin origin desc.
     */
    public void setOrigin(String origin) {
        if (!bothEqual(this.origin, origin)) {
            this.origin = origin;
            setModified();
        }
    }

    /**
     * Getter for origin
     * 
     * @return origin
     */
    public String getOrigin() {
        return this.origin;
    }

    /**
     * Getter for origin
     * 
     * @return hasOrigin
     */
    public boolean hasOrigin() {
        return this.origin != null;
    }

    /**
     * Setter for weight.
     * 
     * @param weight weight to set.
     */
    public void setWeight(int weight) {
        // Passing unsetValue (-1) marks the weight as not set.
        if (this.weight != weight) {
            this.weight = weight;
            setModified();
        }
    }

    /**
     * getter for weight.
     * 
     * @return weight
     */
    public int getWeight() {
        return this.weight;
    }

    /**
     * getter for weight.
     * 
     * @return hasWeight
     */
    public boolean hasWeight() {
        return this.weight != unsetValue;
    }
}
