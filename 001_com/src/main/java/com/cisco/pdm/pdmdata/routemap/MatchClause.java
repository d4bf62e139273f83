/*
 * Holds the match criteria of one route-map entry and turns differences from an original clause
 * into "match ..." CLI lines. Interface, metric and route type are plain strings, while the IPv4
 * and IPv6 address, next-hop and route-source criteria each live in a MatchItem that pairs a value
 * with a prefix-list flag. generateDelta diffs every field against the original, or against a
 * blank clause when there is none, and swaps in MessageFilter only while the six address-style
 * lines are added. dispatch reports the clause through its owning RouteMap when an event word
 * appears in a non-prefix-list match value. MessageFilter drops device messages about ignored
 * match elements or "any" match criteria from command responses.
 */
package com.cisco.pdm.pdmdata.routemap;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class represents a route map match clause.
 */
public final class MatchClause extends ConfigObject implements MessageCodes
{
    
    /**
     * Lists the possible route types.
     */
    public static final String[] ROUTE_TYPES = { 
        "external type-1", "external type-2", "internal", "local",
        "nssa-external type-1", "nssa-external type-2" 
    };
    
    // Fields
    private String interfaceName;
    
    /**
     * Each MatchItem is an inner instance, so its setters mark this enclosing clause as modified;
     * both constructors must assign all six because the fields are final.
     */
    private final MatchItem addressMatch;
    private final MatchItem nextHopMatch;
    private final MatchItem routeSourceMatch;
    
    private final MatchItem ipv6AddressMatch;
    private final MatchItem ipv6NextHopMatch;
    private final MatchItem ipv6RouteSourceMatch;
    
    /**
     * Null means the criterion is not set; hasMetric and hasRouteType test exactly for null.
     */
    private String metric;
    private String routeType;

    
    /**
     * Creates a {@code MatchClause} attached to a ConfigObject, which is
     * the owner.
     * 
     * @param owner the owner of the {@code MatchClause}
     */
    public MatchClause(ConfigObject owner)
    {
        // Fresh items start with a null value and the prefix-list flag false.
        super(owner);
        addressMatch = new MatchItem();
        nextHopMatch = new MatchItem();
        routeSourceMatch = new MatchItem();
        ipv6AddressMatch = new MatchItem();
        ipv6NextHopMatch = new MatchItem();
        ipv6RouteSourceMatch = new MatchItem();
    }
    
    /**
     * Creates a {@code MatchClause} with the same values as another 
     * {@code MatchClause}, and the specified owner.
     * 
     * @param owner the owner of the new {@code MatchClause}
     * @param another the {@code MatchClause} to copy
     */
    public MatchClause(ConfigObject owner, MatchClause another)
    {
        super(owner);
        // Copies the strings and builds new MatchItems from the other clause's values and flags,
        // so later edits to this copy never reach the source clause's items.
        interfaceName = another.getInterfaceName();
        metric = another.getMetric();
        routeType = another.getRouteType();
        addressMatch = new MatchItem(another.getAddressPrefix(), another.isAddressPrefixList());
        nextHopMatch = new MatchItem(another.getNextHopPrefix(), another.isNextHopPrefixList());
        routeSourceMatch = new MatchItem(another.getRouteSourcePrefix(), another.isRouteSourcePrefixList());
        ipv6AddressMatch = new MatchItem(another.getIpv6AddressPrefix(), another.isIpv6AddressPrefixList());
        ipv6NextHopMatch = new MatchItem(another.getIpv6NextHopPrefix(), another.isIpv6NextHopPrefixList());
        ipv6RouteSourceMatch = new MatchItem(another.getIpv6RouteSourcePrefix(), another.isIpv6RouteSourcePrefixList());
    }
    
    @Override
    public RouteMap getOwner()
    {
        // Narrows the owner to RouteMap; an owner of any other type makes this cast throw
        // ClassCastException, and dispatch depends on it.
        return (RouteMap) super.getOwner();
    }

    // Implementation of the 'get' methods

    /**
     * Returns interface name.
     * 
     * @return interface name
     */
    public String getInterfaceName()
    {
        return interfaceName;
    }
    
    /**
     * Sets interface name.
     * 
     * @param interfaceName interface name
     */
    public void setInterfaceName(String interfaceName)
    {
        // Marks the clause modified only on a real change, so setting the same value again leaves
        // the modified state alone.
        if (!bothEqual(this.interfaceName, interfaceName))
        {
            this.interfaceName = interfaceName;
            setModified();
        }
    }
    
    /**
     * Returns metric.
     * 
     * @return metric
     */
    public String getMetric()
    {
        return metric;
    }
    
    /**
     * Sets metric.
     * 
     * @param metric new metric
     */
    public void setMetric(String metric)
    {
        if (!bothEqual(this.metric, metric))
        {
            this.metric = metric;
            setModified();
        }
    }
    
    /**
     * Returns route type.
     * 
     * @return route type
     */
    public String getRouteType()
    {
        return routeType;
    }
    
    /**
     * Sets route type.
     * 
     * @param routeType new route type
     */
    public void setRouteType(String routeType)
    {
        if (!bothEqual(this.routeType, routeType))
        {
            this.routeType = routeType;
            setModified();
        }
    }
    
    // Implementation of the generation of delta commands
    @Override
    public void generateDelta(final ConfigObject anObj, Vector<ConfigSetting> aVec)
    {
        if (anObj != null && !(anObj instanceof MatchClause))
        {
            throw new IllegalArgumentException();
        }
       
        // Without an original, every field is diffed against a fresh ownerless clause whose
        // strings are null and whose items are empty, so each criterion set here is compared with
        // an unset value.
        final MatchClause anotherClause = anObj != null ? (MatchClause) anObj : new MatchClause((ConfigObject) null);
        
        addStringDelta(aVec, anotherClause.interfaceName, this.interfaceName,
            "match interface {0}", null, true);
        
        // MessageFilter is the parser in effect only while the six address-style lines are added;
        // setDefaultResponseParser must follow them, or the metric and route-type lines would be
        // added under the filter too.
        setResponseParser(MessageFilter.getInstance());
        // toConfigString gives null for an empty item and prepends "prefix-list " when flagged;
        // for example value "PL1" with the flag set yields "match ip address prefix-list PL1",
        // while "acl1 acl2" unflagged yields "match ip address acl1 acl2".
        addStringDelta(aVec, anotherClause.addressMatch.toConfigString(), this.addressMatch.toConfigString(),
            "match ip address {0}", null, true);
        addStringDelta(aVec, anotherClause.nextHopMatch.toConfigString(), this.nextHopMatch.toConfigString(),
            "match ip next-hop {0}", null, true);
        addStringDelta(aVec, anotherClause.routeSourceMatch.toConfigString(), this.routeSourceMatch.toConfigString(),
            "match ip route-source {0}", null, true);
        addStringDelta(aVec, anotherClause.ipv6AddressMatch.toConfigString(), this.ipv6AddressMatch.toConfigString(),
            "match ipv6 address {0}", null, true);
        addStringDelta(aVec, anotherClause.ipv6NextHopMatch.toConfigString(), this.ipv6NextHopMatch.toConfigString(),
            "match ipv6 next-hop {0}", null, true);
        addStringDelta(aVec, anotherClause.ipv6RouteSourceMatch.toConfigString(), this.ipv6RouteSourceMatch.toConfigString(),
            "match ipv6 route-source {0}", null, true);
        setDefaultResponseParser();

        addStringDelta(aVec, anotherClause.metric, this.metric,
            "match metric {0}", null, true);
        addStringDelta(aVec, anotherClause.routeType, this.routeType,
            "match route-type {0}", null, true);
    }
    
    /**
     * Adds no commands of its own; RouteMap.generateDelete emits the "no route-map ..." line for
     * the whole entry.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> aVector)
    {
    }
    
    @Override
    public boolean equals(final Object anObj)
    {
        // Compares all nine criteria but not the owner, so equal clauses in different route maps
        // compare equal.
        if (anObj == this)
        {
            return true;
        } 
        else if (!(anObj instanceof MatchClause))
        {
            return false;
        }
        
        final MatchClause another = (MatchClause)anObj;
        
        return (
            bothEqual(this.interfaceName, another.interfaceName) && 
            bothEqual(this.addressMatch, another.addressMatch) && 
            bothEqual(this.nextHopMatch, another.nextHopMatch) && 
            bothEqual(this.routeSourceMatch, another.routeSourceMatch) && 
            bothEqual(this.ipv6AddressMatch, another.ipv6AddressMatch) && 
            bothEqual(this.ipv6NextHopMatch, another.ipv6NextHopMatch) && 
            bothEqual(this.ipv6RouteSourceMatch, another.ipv6RouteSourceMatch) && 
            bothEqual(this.metric, another.metric) && 
            bothEqual(this.routeType, another.routeType) 
        );
    }
    
    /**
     * Returns the raw value without the "prefix-list " keyword; the flag is read separately
     * through isAddressPrefixList.
     */
    public String getAddressPrefix()
    {
        return addressMatch.getValue();
    }
    
    /**
     * Clearing sets the value to null but keeps the prefix-list flag, so a cleared item whose flag
     * is true still differs from a fresh one under equals.
     */
    public void clearAddress()
    {
        addressMatch.clear();
    }
    
    /**
     * Value and flag are set separately, and each marks the clause modified only if it actually
     * changes.
     */
    public void setAddress(String address, boolean prefixList)
    {
        addressMatch.setValue(address);
        addressMatch.setPrefixList(prefixList);
    }
    
    public String getNextHopPrefix()
    {
        return nextHopMatch.getValue();
    }

    public void clearNextHop()
    {
        nextHopMatch.clear();
    }
    
    public void setNextHop(String nextHop, boolean prefixList)
    {
        nextHopMatch.setValue(nextHop);
        nextHopMatch.setPrefixList(prefixList);
    }
    
    public String getRouteSourcePrefix()
    {
        return routeSourceMatch.getValue();
    }
    
    public void clearRouteSource()
    {
        routeSourceMatch.clear();
    }
    
    public void setRouteSource(String routeSource, boolean prefixList)
    {
        routeSourceMatch.setValue(routeSource);
        routeSourceMatch.setPrefixList(prefixList);
    }
    
    public String getIpv6AddressPrefix()
    {
        return ipv6AddressMatch.getValue();
    }
    
    public void clearIpv6Address()
    {
        ipv6AddressMatch.clear();
    }
    
    public void setIpv6Address(String address, boolean prefixList)
    {
        ipv6AddressMatch.setValue(address);
        ipv6AddressMatch.setPrefixList(prefixList);
    }
    
    public String getIpv6NextHopPrefix()
    {
        return ipv6NextHopMatch.getValue();
    }

    public void clearIpv6NextHop()
    {
        ipv6NextHopMatch.clear();
    }
    
    public void setIpv6NextHop(String nextHop, boolean prefixList)
    {
        ipv6NextHopMatch.setValue(nextHop);
        ipv6NextHopMatch.setPrefixList(prefixList);
    }
    
    public String getIpv6RouteSourcePrefix()
    {
        return ipv6RouteSourceMatch.getValue();
    }
    
    public void clearIpv6RouteSource()
    {
        ipv6RouteSourceMatch.clear();
    }
    
    public void setIpv6RouteSource(String routeSource, boolean prefixList)
    {
        ipv6RouteSourceMatch.setValue(routeSource);
        ipv6RouteSourceMatch.setPrefixList(prefixList);
    }
    
    public boolean hasInterfaceName()
    {
        return interfaceName != null;
    }
    
    public boolean hasRouteType()
    {
        return routeType != null;
    }
    
    public boolean hasMetric()
    {
        return metric != null;
    }
    
    /**
     * Presence is judged by isEmptyString on the item's value, not by a null check as for
     * interface, metric and route type.
     */
    public boolean hasAddress()
    {
        return !addressMatch.isEmpty();
    }
    
    public boolean isAddressPrefixList()
    {
        return addressMatch.isPrefixList();
    }
    
    public boolean isIpv6AddressPrefixList()
    {
        return ipv6AddressMatch.isPrefixList();
    }
    
    public boolean hasNextHop()
    {
        return !nextHopMatch.isEmpty();
    }
    
    public boolean isNextHopPrefixList()
    {
        return nextHopMatch.isPrefixList();
    }
    
    public boolean isIpv6NextHopPrefixList()
    {
        return ipv6NextHopMatch.isPrefixList();
    }
    
    public boolean hasRouteSource()
    {
        return !routeSourceMatch.isEmpty();
    }
    
    public boolean isRouteSourcePrefixList()
    {
        return routeSourceMatch.isPrefixList();
    }
    
    public boolean isIpv6RouteSourcePrefixList()
    {
        return ipv6RouteSourceMatch.isPrefixList();
    }
    
    public boolean hasIpv6Address()
    {
        return !ipv6AddressMatch.isEmpty();
    }
    
    public boolean hasIpv6NextHop()
    {
        return !ipv6NextHopMatch.isEmpty();
    }
    
    public boolean hasIpv6RouteSource()
    {
        return !ipv6RouteSourceMatch.isEmpty();
    }
    

    /**
     * Only facility 2 is handled; any other facility adds nothing to the notification.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void dispatch(final int facility, final String event,
            final Vector<Assignment> notification)
    {
        if (facility == 2)
        {
            final Object[] items = {
                    addressMatch, nextHopMatch, routeSourceMatch,
                    ipv6AddressMatch, ipv6NextHopMatch, ipv6RouteSourceMatch
            };
            
            // Report this clause once if any access-list match names the event
            for (Object item : Arrays.asList(items))
            {
                final MatchItem matchItem = (MatchItem) item;
                if (matchItem.matchesKeyword(event))
                {
                    // Adds one Assignment naming the owning map and its sequence, for example
                    // "Route Map RM1, sequence 10"; the break keeps it to one entry per clause
                    // even when several items name the event.
                    notification.add(new Assignment(this, 
                        "Route Map " + this.getOwner().getName() + ", sequence " + this.getOwner().getSequence()));
                    break;
                }
            }
        }
    }
    
    /**
     * Pairs a match value with whether it names a prefix list; being an inner class, its
     * setModified calls go to the enclosing MatchClause.
     */
    private final class MatchItem
    {
        private String value;
        private boolean prefixList;
        
        public MatchItem()
        {
            
        }
        
        public MatchItem(String value, boolean prefixList)
        {
            this.value = value;
            this.prefixList = prefixList;
        }

        @Override
        public boolean equals(Object another)
        {
            if (another == this)
            {
                return true;
            }
            else if (!(another instanceof MatchItem))
            {
                return false;
            }
            final MatchItem item = (MatchItem) another;
            // Two items are equal only when both the flag and the value agree, so "PL1" as a
            // prefix list differs from "PL1" as an access-list name.
            return (prefixList == item.prefixList 
                    && MatchClause.bothEqual(this.value, item.value));
        }
        
        public boolean isEmpty()
        {
            // Uses the same emptiness rule as hasAddress and the other has* checks, and
            // toConfigString returns null under it.
            return MatchClause.isEmptyString(value);
        }
        
        public String getValue()
        {
            return value;
        }
        
        public void clear()
        {
            setValue(null);
        }
        
        public void setValue(String value)
        {
            // Like the clause setters, only a real change calls setModified.
            if (!MatchClause.bothEqual(this.value, value))
            {
                this.value = value;
                setModified();
            }
        }
        
        public boolean isPrefixList()
        {
            return prefixList;
        }
        
        public void setPrefixList(boolean prefixList)
        {
            if (this.prefixList != prefixList)
            {
                this.prefixList = prefixList;
                setModified();
            }
        }
        
        /**
         * Prefix-list values never match; other values are split on single spaces and compared
         * exactly and case-sensitively, so "acl1 acl2" matches "acl2" but not "ACL2" or "acl".
         */
        public boolean matchesKeyword(String keyword)
        {
            if (!prefixList && !isEmpty())
            {
                final String[] items = value.split(" ");
                for (String s : items)
                {
                    if (s.equals(keyword))
                    {
                        return true;
                    }
                }
            }
            return false;
        }
        
        /**
         * Produces the argument for a "match ..." template, or null when empty so the delta treats
         * the criterion as unset.
         */
        public String toConfigString()
        {
            if (isEmpty())
            {
                return null;
            }
           
            final StringBuilder sb = new StringBuilder();
            if (prefixList)
            {
                sb.append("prefix-list ");
            }
            sb.append(value);
            return sb.toString();
        }
    }
    
    /**
     * Provides a {@code ResponseParser} that filters out the ignored
     * messages received in response to route-map match commands.
     */
    public static final class MessageFilter implements ResponseParser
    {
        /**
         * Holds no state, so one shared instance serves every clause.
         */
        private static final MessageFilter INSTANCE = new MessageFilter();
        
        // No instances
        private MessageFilter()
        {
            
        }
        
        /**
         * Gets the singleton instance of {@code MessageFilter}.
         * 
         * @return the singleton instance of {@code MessageFilter}
         */
        public static MessageFilter getInstance()
        {
            return INSTANCE;
        }
        
        /**
         * Parses a response, and returns the server response without the
         * ignored messages, or null if nothing remains.
         * 
         * @param serverResponse the server response
         * @return filtered response, or null
         * @throws CliException if an error occurs while processing the
         * response
         */
        @Override
        public String filter(String serverResponse) throws CliException
        {
            // The default parser runs first; when it returns null there is nothing to filter and
            // null is returned.
            final String result = DEFAULT.filter(serverResponse);
            if (result != null)
            {
                // Start of the segment being collected; each new message tag closes the previous
                // segment.
                int lastStart = 0;
                final Matcher matcher = MESSAGE_PATTERN.matcher(result);
                
                // Split the result at the start of each message.
                final List<String> split = new ArrayList<String>();
                // Cuts the text at every ERROR:, INFO: or WARNING: tag; the start check skips a
                // tag at the very beginning so no empty segment is added. For "WARNING: a\nERROR:
                // b" the segments are "WARNING: a\n" and "ERROR: b".
                while (matcher.find())
                {
                    if (matcher.start() > lastStart)
                    {
                        split.add(result.substring(lastStart, matcher.start()));
                        lastStart = matcher.start();
                    }
                }
                // Adds the text after the last tag, or the whole text when no tag was found.
                if (lastStart < result.length())
                {
                    split.add(result.substring(lastStart, result.length()));
                }
                
                // Remove the warning, info, and error messages that are
                // about "elements will be ignored in route-map's match.."
                // or "\"any\" is used as match criteria for a route map".
                final StringBuilder sb = new StringBuilder();
                for (String s : split)
                {
                    // The ignored-message pattern is wrapped in ".*" with DOTALL, so a segment is
                    // dropped if the phrase appears anywhere in it, in any case and across line
                    // breaks; kept segments are rejoined in their original order.
                    if (!IGNORED_MESSAGE_PATTERN.matcher(s).matches())
                    {
                        sb.append(s);
                    }
                }
                // Null tells the caller nothing remains, for example when every segment was an
                // ignored warning.
                return sb.length() > 0 ? sb.toString() : null;
            }
            return null;
        }
        
    }
    
    // Regular expression for bad warnings, info, or error messages returned
    // by the server.  They are ignored.
    private static final Pattern IGNORED_MESSAGE_PATTERN =
        Pattern.compile(".*(elements will be ignored in route-map's match"
                + "|\"any\" is used as match criteria for a route map).*",
                Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    // Regular expression for detecting INFO:, ERROR:, and WARNING: starts.
    private static final Pattern MESSAGE_PATTERN =
        Pattern.compile("(ERROR|INFO|WARNING):", Pattern.CASE_INSENSITIVE);
}
