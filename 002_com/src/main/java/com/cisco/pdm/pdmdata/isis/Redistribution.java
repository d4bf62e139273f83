/*
 * Describes one route redistribution into an ISIS address family: the source protocol chosen by
 * protocolIndex, that protocol's process id or AS number, optional filter, metric, metric type and
 * route map, and for OSPF the route types to match. buildRedistributeCommand turns these fields
 * into one redistribute line, which generateDelta compares between the old and new objects and
 * generateDelete negates by protocol name only. Entries are keyed by instance plus processId, and
 * dispatch adds a descriptor for this object when asked about the route map it uses.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public final class Redistribution extends ConfigObject implements MessageCodes
{
    /**
     * Labels used by dispatch; the *_ID values index the name table in getProtocolName, which
     * lists bgp, connected, eigrp, ospf, rip and static in that order, so the two must stay
     * aligned.
     */
    public static final String PROTOCOL_BGP = "BGP";
    public static final String PROTOCOL_CONNECTED = "Connected";
    public static final String PROTOCOL_EIGRP = "EIGRP";
    public static final String PROTOCOL_OSPF = "OSPF";
    public static final String PROTOCOL_RIP = "RIP";
    public static final String PROTOCOL_STATIC = "Static";
    public static final int PROTOCOL_BGP_ID = 0;
    public static final int PROTOCOL_CONNECTED_ID = 1;
    public static final int PROTOCOL_EIGRP_ID = 2;
    public static final int PROTOCOL_OSPF_ID = 3;
    public static final int PROTOCOL_RIP_ID = 4;
    public static final int PROTOCOL_STATIC_ID = 5;
    public static final int PROTOCOL_NONE_ID = 0;
    /**
     * Upper bounds for checkTagRange and checkMetricRange, which test against the same literal
     * values.
     */
    public static final long MAX_TAG = 4294967295L;
    public static final long MAX_METRIC = 4261412864L;

    public static enum RedistributionLevel
    {
        LEVEL_1("level-1"),
        LEVEL_1_2("level-1-2"),
        LEVEL_2("level-2");

        private final String value;

        RedistributionLevel(String value)
        {
            this.value = value;
        }

        @Override
        public String toString()
        {
            return this.value;
        }
    }

    private String instance;
    private String metric;
    /**
     * "-- None --" marks an unset route map; buildRedistributeCommand skips the route map, filter
     * and metric type when they hold this text.
     */
    private String routeMap = "-- None --";
    private String processId;
    private String eigrpAsn;
    private String bgpAsn;
    private String filter;
    private String metricType;
    private boolean internal = false;
    private boolean external1 = false;
    private boolean external2 = false;
    private boolean nssaExternal1 = false;
    private boolean nssaExternal2 = false;
    /**
     * Index into getProtocolName's table; defaults to OSPF, the only protocol that gets a match
     * clause.
     */
    private int protocolIndex = PROTOCOL_OSPF_ID;

    /**
     * Compares all fourteen fields; the same object is always equal, and null or any
     * non-Redistribution is unequal.
     */
    @Override
    public boolean equals(final Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof Redistribution))
        {
            return false;
        }
        final Redistribution other = (Redistribution)o;
        return bothEqual(this.instance, other.instance) && bothEqual(this.metric, other.metric) &&
                this.protocolIndex == other.protocolIndex &&
                bothEqual(this.routeMap, other.routeMap) &&
                bothEqual(this.filter, other.filter) &&
                bothEqual(this.metricType, other.metricType) &&
                this.internal == other.internal &&
                this.external1 == other.external1 &&
                this.external2 == other.external2 &&
                this.nssaExternal1 == other.nssaExternal1 &&
                this.nssaExternal2 == other.nssaExternal2 &&
                bothEqual(this.processId, other.processId) &&
                bothEqual(this.eigrpAsn, other.eigrpAsn) &&
                bothEqual(this.bgpAsn, other.bgpAsn);
    }

    /**
     * Equality by key only, so two entries for the same instance and processId match even when
     * their options differ.
     */
    @Override
    public boolean keyEquals(final Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof Redistribution))
        {
            return false;
        }
        final Redistribution other = (Redistribution)o;
        return bothEqual(this.getObjectKey(), other.getObjectKey());
    }

    /**
     * Plain concatenation with no separator, and a null part becomes the text "null"; for example
     * instance "A" and processId "7" give "A7".
     */
    @Override
    public String getObjectKey()
    {
        return instance + processId;
    }

    @Override
    public AddressFamily getOwner()
    {
        return (AddressFamily)super.getOwner();
    }

    /**
     * Returns 0 when tagLong lies in 0 to MAX_TAG inclusive and 1 otherwise; 4294967295 gives 0,
     * while 4294967296 or -1 gives 1.
     */
    public static final int checkTagRange(long tagLong)
    {
        return (tagLong >= 0L && tagLong <= 4294967295L) ? 0 : 1;
    }

    /**
     * Same 0/1 result for the range 0 to MAX_METRIC inclusive.
     */
    public static final int checkMetricRange(long metric)
    {
        return (metric >= 0L && metric <= 4261412864L) ? 0 : 1;
    }

    /**
     * The string setters in this class compare with !=, which tests reference identity, so an
     * equal but distinct string still replaces the field and flags a modification.
     */
    public void setInstance(final String instance)
    {
        if (this.instance != instance)
        {
            this.instance = instance;
            this.setModified();
        }
    }

    public String getInstance()
    {
        return this.instance;
    }

    public void setProcessId(final String processId)
    {
        if (this.processId != processId)
        {
            this.processId = processId;
            this.setModified();
        }
    }

    public String getProcessId()
    {
        return this.processId;
    }

    /**
     * Returns the id that fits protocolIndex: processId for OSPF, eigrpAsn for EIGRP, bgpAsn for
     * BGP, and an empty string for connected, RIP, static or any other index.
     */
    public String getProtocolId()
    {
        if (protocolIndex == PROTOCOL_OSPF_ID)
        {
            return this.processId;
        }
        else if (protocolIndex == PROTOCOL_EIGRP_ID)
        {
            return this.eigrpAsn;
        }
        else if (protocolIndex == PROTOCOL_BGP_ID)
        {
            return this.bgpAsn;
        }
        return "";
    }

    public void setProtocolIndex(int val)
    {
        if (this.protocolIndex != val)
        {
            this.protocolIndex = val;
            this.setModified();
        }
    }

    public int getProtocolIndex()
    {
        return this.protocolIndex;
    }

    public void setMetric(final String metric)
    {
        if (this.metric != metric)
        {
            this.metric = metric;
            this.setModified();
        }
    }

    public String getMetric()
    {
        return this.metric;
    }

    public void setRouteMap(final String routeMap)
    {
        if (this.routeMap != routeMap)
        {
            this.routeMap = routeMap;
            this.setModified();
        }
    }

    public String getRouteMap()
    {
        return this.routeMap;
    }

    public String getFilter()
    {
        return this.filter;
    }

    public void setFilter(final String filter)
    {
        if (this.filter != filter)
        {
            this.filter = filter;
            this.setModified();
        }
    }

    public String getMetricType()
    {
        return this.metricType;
    }

    public void setMetricType(final String metricType)
    {
        if (this.metricType != metricType)
        {
            this.metricType = metricType;
            this.setModified();
        }
    }

    public void setInternal(boolean b)
    {
        if (this.internal != b)
        {
            this.internal = b;
            this.setModified();
        }
    }

    public boolean isInternal()
    {
        return this.internal;
    }

    public boolean isExternal1()
    {
        return this.external1;
    }

    public void setExternal1(final boolean external1)
    {
        if (this.external1 != external1)
        {
            this.external1 = external1;
            this.setModified();
        }
    }

    public boolean isExternal2()
    {
        return this.external2;
    }

    public void setExternal2(final boolean external2)
    {
        if (this.external2 != external2)
        {
            this.external2 = external2;
            this.setModified();
        }
    }

    public boolean isNssaExternal1()
    {
        return this.nssaExternal1;
    }

    public void setNssaExternal1(final boolean nssaExternal1)
    {
        if (this.nssaExternal1 != nssaExternal1)
        {
            this.nssaExternal1 = nssaExternal1;
            this.setModified();
        }
    }

    public boolean isNssaExternal2()
    {
        return this.nssaExternal2;
    }

    public void setNssaExternal2(final boolean nssaExternal2)
    {
        if (this.nssaExternal2 != nssaExternal2)
        {
            this.nssaExternal2 = nssaExternal2;
            this.setModified();
        }
    }

    public void setBgpAsn(String asn)
    {
        if (this.bgpAsn != asn)
        {
            this.bgpAsn = asn;
            this.setModified();
        }
    }

    public String getBgpAsn()
    {
        return this.bgpAsn;
    }

    public void setEigrpAsn(String asn)
    {
        if (this.eigrpAsn != asn)
        {
            this.eigrpAsn = asn;
            this.setModified();
        }
    }

    public String getEigrpAsn()
    {
        return this.eigrpAsn;
    }

    // Router mode command and address-family mode command joined by a separator character
    String getModeKey()
    {
        return (this.getOwner().getRouter().getCommand() + '\u012c' + this.getOwner().getModeCommand());
    }

    /**
     * Builds a fresh table on each call and indexes it by protocolIndex, so an index outside 0 to
     * 5 throws ArrayIndexOutOfBoundsException. Example: index 2 with eigrpAsn "100" gives "eigrp
     * 100"; a null id shows as "null".
     */
    public String getProtocolName()
    {
        String[] protocolNames = new String[] { "bgp " + bgpAsn,
                "connected",
                "eigrp " + eigrpAsn,
                "ospf " + processId,
                "rip",
                "static"
        };
        return protocolNames[protocolIndex];
    }

    /**
     * Non-OSPF sources get null. Each set flag appends a space and its keyword in a fixed order,
     * so internal plus external2 gives " internal external 2"; with all five flags set the result
     * is empty, so no match clause is written.
     */
    public String getMatchClause()
    {
        if (protocolIndex != PROTOCOL_OSPF_ID)
        {
            return null;
        }
        final StringBuilder matchBuilder = new StringBuilder("");
        if (this.internal)
        {
            matchBuilder.append(" internal");
        }
        if (this.external1)
        {
            matchBuilder.append(" external 1");
        }
        if (this.external2)
        {
            matchBuilder.append(" external 2");
        }
        if (this.nssaExternal1)
        {
            matchBuilder.append(" nssa-external 1");
        }
        if (this.nssaExternal2)
        {
            matchBuilder.append(" nssa-external 2");
        }
        if (this.internal && this.external1 && this.external2 && this.nssaExternal1 && this.nssaExternal2)
        {
            return "";
        }
        return matchBuilder.toString();
    }

    /**
     * Appends, in this order, the protocol name, the filter, "metric" and its value, "route-map"
     * and its name, and "metric-type" and its value, each skipped when unset as tested, then for
     * OSPF only the match clause. Example: static with metric "10" and route map "RM" yields
     * redistribute static, metric 10 and route-map RM.
     */
    private String buildRedistributeCommand()
    {
        final StringBuilder cmd = new StringBuilder();
        cmd.append("redistribute");
        cmd.append(' ');
        cmd.append(getProtocolName());
        cmd.append(' ');
        if (this.filter != null && !this.filter.equals("-- None --"))
        {
            cmd.append(this.filter);
        }
        if (this.metric != null && !this.metric.isEmpty())
        {
            cmd.append(" metric");
            cmd.append(' ');
            cmd.append(this.metric);
            cmd.append(' ');
        }
        if (this.routeMap != null && !this.routeMap.equals("-- None --"))
        {
            cmd.append(' ');
            cmd.append("route-map");
            cmd.append(' ');
            cmd.append(this.routeMap);
        }
        if (this.metricType != null && !this.metricType.equals("-- None --"))
        {
            cmd.append(" metric-type");
            cmd.append(' ');
            cmd.append(this.metricType);
        }
        if (protocolIndex != PROTOCOL_OSPF_ID)
        {
            return cmd.toString();
        }
        final String match = this.getMatchClause();
        if (match != null && !match.isEmpty())
        {
            cmd.append(' ');
            cmd.append("match");
            cmd.append(' ');
            cmd.append(match);
        }
        return cmd.toString();
    }
    
    /**
     * Negates only "redistribute" plus the protocol name, for example "no redistribute ospf 1",
     * without the options.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> cmds)
    {
        setModeCommand(getModeKey());
        String protocolName = getProtocolName();
        String srcCmd = "redistribute " + protocolName;
        addLine(cmds, "no " + srcCmd);
    }

    /**
     * Returns at once when this object and target are equal. target is the old state; when it is
     * null there is no old line and only the new line is passed on.
     */
    @Override
    public void generateDelta(ConfigObject target, Vector<ConfigSetting> cmds)
    {
        if (bothEqual(this, target))
        {
            return;
        }
        setModeCommand(getModeKey());
        setResponseParser(ResponseParser.DEFAULT);
        Redistribution base = (Redistribution)target;
        String baseCmd = (base == null) ? null : base.buildRedistributeCommand();
        String targetCmd = this.buildRedistributeCommand();
        // The REDISTRIBUTE parser is in force while the delta lines are added, and
        // setDefaultResponseParser restores the default afterwards.
        setResponseParser(ResponseParser.REDISTRIBUTE);
        // The negation passed here is the bare "no redistribute <protocol>" form, so it does not
        // carry the old line's options.
        addStringDelta(cmds, baseCmd, targetCmd, 
                "{0}", "no redistribute " + this.getProtocolName(), true);
        setDefaultResponseParser();
    }

    // Adds an entry for this redistribution when it uses the given route-map
    @Override
    public void dispatch(int ruleIndex, String token, Vector<Assignment> descriptors)
    {
        // Example: an OSPF source gives "ISIS OSPF Redistribution"; an index that no case matches
        // leaves just the prefix and suffix.
        if (ruleIndex == 35 && token.equals(routeMap))
        {
            StringBuilder descriptor = new StringBuilder("ISIS ");
            switch (protocolIndex)
            {
            case PROTOCOL_BGP_ID:
                descriptor.append(PROTOCOL_BGP);
                break;
            case PROTOCOL_CONNECTED_ID:
                descriptor.append(PROTOCOL_CONNECTED);
                break;
            case PROTOCOL_EIGRP_ID:
                descriptor.append(PROTOCOL_EIGRP);
                break;
            case PROTOCOL_OSPF_ID:
                descriptor.append(PROTOCOL_OSPF);
                break;
            case PROTOCOL_RIP_ID:
                descriptor.append(PROTOCOL_RIP);
                break;
            case PROTOCOL_STATIC_ID:
                descriptor.append(PROTOCOL_STATIC);
                break;
            }
            descriptor.append(" Redistribution");
            descriptors.add(new Assignment(this, descriptor.toString()));
        }
    }
}
