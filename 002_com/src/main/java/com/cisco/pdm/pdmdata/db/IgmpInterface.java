package com.cisco.pdm.pdmdata.db;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.CliCommand;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Implements IGMP features for an interface
 *
 */
public class IgmpInterface extends AbstractDMObject {

    public static final int DEFAULT_ROUTE_COUNT = 25;
    public static final int MIN_QUERY_VALUE = 1;
    public static final int MAX_QUERY_TIMEOUT = 3600;
    public static final int MIN_VERSION = 0;
    public static final int MAX_VERSION = 255;
    
    //IGMP defined defaults
    public static final int DEFAULT_VERSION = 2;
    public static final int DEFAULT_QUERY_INTERVAL = 125;
    public static final int DEFAULT_MAX_RESPONSE_TIME = 60;
    public static final int DEFAULT_MAX_RESPONSE = 10;
    
    //IGMP limit defaults
    public static final int DEFAULT_LIMIT = 500;
    public static final int MIN_LIMIT = 1;
    public static final int MAX_LIMIT = 300;
    private String key; // object key - interface name
    private int version;
    private String forwardInterface;
    private int queryInterval, queryTimeout, maxResponseTime;
    private String accessList;
    private int limit;
    private Vector joinGroups, staticGroups;
    /**
     * This field is static and shared by every instance. Any constructor call may overwrite it.
     */
    public static int sharedLimit = DEFAULT_LIMIT;
    private String accessGroup;
    private boolean enabled;

    /**
     * Constructs the object and binds it to the given interface
     *
     * @param key Settings for the interface with the given key
     */
    public IgmpInterface(String key) {
        this.key = key;
        version = DEFAULT_VERSION;
        forwardInterface = ""; 
        // -1 marks a timer as unset. The getters then report a default, and generateDelta clears
        // an unset query timeout explicitly.
        queryTimeout = queryInterval = maxResponseTime = -1;
        accessList = "";
        limit = DEFAULT_LIMIT;
        accessGroup = "";
        enabled = true;        
        joinGroups = new Vector();
        staticGroups = new Vector();
        // When the device reports this feature, the shared limit becomes 5000 (DEFAULT_LIMIT *
        // 10). Nothing here lowers it again.
        if ( AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(514)){
        	sharedLimit = DEFAULT_LIMIT*10;
        }
    }

    /**
     * Returns the IGMP version
     * 
     * @return the Version used
     */
    public int getVersion() {
        return version;
    }

    /**
     * Returns the interface to which IGMP messages will be sent
     * 
     * @return the forwarding interface
     */
    public String getForwardInterface() {
        return forwardInterface;
    }

    /**
     * Returns the access-list name
     * 
     * @return the access-list name
     */
    public String getAccessList() {
        return accessList;
    }

    /**
     * Returns the access group
     * @return the access group
     */
    public String getAccessGroup() {
        return accessGroup;
    }

    /**
     * Returns the maximum length of time for which a client can respond to igmp query
     * 
     * @return the maximum response time
     */
    public int getMaxResponseTime() {
        // An unset value reports DEFAULT_MAX_RESPONSE, which is 10, not DEFAULT_MAX_RESPONSE_TIME.
        return -1 == maxResponseTime ? DEFAULT_MAX_RESPONSE : maxResponseTime;
    }

    /**
     * Returns the maximum number of learned routes 
     * 
     * @return the maximum number of learned routes
     */
    public int getLimit() {
        return -1 == limit ? DEFAULT_LIMIT : limit;
    }

    /**
     * Returns the time interval in sec. between IGMP query messages
     * 
     * @return the query interval time
     */
    public int getQueryInterval() {
        return -1 == queryInterval ? DEFAULT_QUERY_INTERVAL : queryInterval;
    }

    /**
     * Returns the timeout which is 2*query interval + 1/2 max response time by default
     * 
     * @return the query timeout
     */
    public int getQueryTimeout() {
        // An unset timeout is derived from the effective interval and response time. With defaults
        // this is 2 * 125 + 10 / 2 = 255. Integer division applies, so a response time of 11 still
        // adds only 5.
        return -1 == queryTimeout ? 2 * getQueryInterval() + getMaxResponseTime() / 2 : queryTimeout;
    }

    /**
     * Returns true if IGMP is enabled for the interface
     * 
     * @return true if IGMP is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getObjectKey() {
        return key;
    }

    /**
     * Returns the interface object bound to this IgmpInterface
     * 
     * @return the interface
     */
    public FirewallInterface getInterface() {
        return getFirewall().findPort(getObjectKey());
    }

    /**
     * Returns the list of multicast groups this interface will join
     * 
     * @return a Vector containing the list of multicast group ip addresses
     */
    public Vector getJoinGroups() {
        // Returns a copy. Changing the copy neither alters this object nor marks it modified.
        return (Vector)joinGroups.clone();
    }

    /**
     * Returns the list of multicast groups the given interface has been configured to statically join.
     * 
     * @return a Vector containing the list of multicast group ip addresses
     */
    public Vector getStaticGroups() {
        return (Vector)staticGroups.clone();
    }

    /** 
     * This an interface setting for the limit of routes that can be learned on an interface via IGMP
     * 
     * @param l Max number of routes to learn via IGMP
     */
    public void setLimit(int l) {
        // The comparison is against the effective value, so passing the current value changes
        // nothing.
        if (getLimit() != l) {
            limit = l;
            setModified();
        }
    }

    /**
     * Sets the forwarding interface
     * 
     * @param s the name of the interface to which IGMP messages will be sent
     */
    public void setForwardInterface(String s) {
        if (!forwardInterface.equals(s)) {
            forwardInterface = s;
            setModified();
        }
    }

    /**
     * Sets the access-list name
     * 
     * @param acl the name of access-list
     */
    public void setAccessList(String acl) {
        if (!(accessList.equals(acl))) {
            accessList = acl;
            setModified();
        }
    }

    /**
     * Enables or disables IGMP for the interface
     * 
     * @param b true if IGMP is enabled
     */
    public void setEnabled(boolean b) {
        if (enabled != b) {
            enabled = b;
            setModified();
        }
    }

    /**
     * Sets the version of IGMP to be used
     * 
     * @param i the Version of IGMP used
     */
    public void setVersion(int i) {
        if (version != i) {
            version = i;
            setModified();
        }
    }

    /**
     * Sets the maximum length of time for which a client can respond to igmp query
     * 
     * @param i maximum response time
     */
    public void setMaxResponseTime(int i) {
        // The comparison is against the effective value. Setting 10 while unset keeps the field at
        // -1 and marks nothing.
        if (getMaxResponseTime() != i) {
            maxResponseTime = i;
            setModified();
        }
    }

    /**
     * Sets the timeout which is 2*query interval + 1/2 max response time by default
     * 
     * @param i the query timeout
     */
    public void setQueryTimeout(int i) {
        // The comparison is against the derived timeout. On a fresh object, setting 255 leaves the
        // timeout unset.
        if (getQueryTimeout() != i) {
            queryTimeout = i;
            setModified();
        }
    }

    /**
     * Sets the time interval in sec. between IGMP query messages
     * 
     * @param i the query interval
     */
    public void setQueryInterval(int i) {
        if (getQueryInterval() != i) {
            queryInterval = i;
            setModified();
        }
    }

    /**
     * Sets the access-group
     * 
     * @param acl the name of access group
     */
    public void setAccessGroup(String acl) {
        if (!(accessGroup.equals(acl))) {
            accessGroup = acl;
            setModified();
        }
    }

    /**
     * Adds a multicast group that this interface will join.
     * 
     * @param s the name of the group
     */
    public void addJoinGroup(String s)
    {
        // Duplicates are allowed, and remove drops only the first occurrence. Adding and removing
        // always mark the object modified, even when remove finds nothing.
        joinGroups.add(s);
        setModified();
    }

    /**
     * Removes a multicast group that this interface will join.
     * 
     * @param s the name of the group
     */
    public void removeJoinGroup(String s)
    {
        joinGroups.remove(s);
        setModified();
    }

    /**
     * Adds a multicast group that the interface has been configured to statically join.
     * 
     * @param s the name of the group
     */
    public void addStaticGroup(String s)
    {
        staticGroups.add(s);
        setModified();
    }

    /**
     * Removes a multicast group that the interface has been configured to statically join.
     * 
     * @param s the name of the group
     */
    public void removeStaticGroup(String s)
    {
        staticGroups.remove(s);
        setModified();
    }

    /**
     * Clones the group lists
     */
    @Override
    public Object clone()
    {
        IgmpInterface r = (IgmpInterface)super.clone();
        // The group lists are copied so the clone can change them independently.
        r.joinGroups = (Vector)joinGroups.clone();
        r.staticGroups = (Vector)staticGroups.clone();
        return r;
    }

    /**
     * Does a deep compare.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IgmpInterface)) {
            return false;
        }

        IgmpInterface a = (IgmpInterface)o;

        // Raw fields are compared, so an unset -1 differs from an explicit default. The enabled
        // flag and the access group take no part in equality.
        if (this.queryInterval != a.queryInterval
                || this.queryTimeout != a.queryTimeout
                || this.maxResponseTime != a.maxResponseTime
                || this.version != a.version
                || this.limit != a.limit) {
            return false;
        }

        if (!equalsNullable(joinGroups, a.joinGroups)) {
            return false;
        }

        if (!equalsNullable(staticGroups, a.staticGroups)) {
            return false;
        }

        // Everything is default or has matched. Check other fields.
        if (!key.equals(a.key)) {
            return false;
        }

        if (!forwardInterface.equals(a.forwardInterface)) {
            return false;
        }

        if (!accessList.equals(a.accessList)) {
            return false;
        }

        return true;
    }

    @Override
    public void resetModified()
    {
        super.resetModified();
    }

    @Override
    public void generateDelete(Vector queue) {
    }

    /**
     * Generates the IGMP commands for this interface.
     *
     */
    @Override
    public void generateDelta(AbstractDMObject previous, Vector queue) {
        // A previous state is required, and null is rejected.
        if (previous == null || !(previous instanceof IgmpInterface)) {
            throw new IllegalArgumentException();
        }
        
        IgmpInterface prev=(IgmpInterface)previous;
        // Nothing is queued for an unmodified interface, whatever previous holds.
        if (isModified()) {
            // The mode is set first, so every following command lands in this interface's
            // configuration.
            setModeCommand("interface " + getInterface().getDisplayNameRaw());
            addFlagDeltaSimple(queue, prev.isEnabled(), this.isEnabled(), "igmp");
            addValueDeltaSimple(queue, String.valueOf(prev.version), String.valueOf(this.version), "igmp version  {0}");
            addValueDeltaSimple(queue, String.valueOf(prev.getQueryInterval()), String.valueOf(this.getQueryInterval()), "igmp query-interval  {0}");
            // An unset timeout has no value to send. It is cleared with the "no" form rather than
            // by emitting -1.
            if (-1 == queryTimeout && -1 != prev.queryTimeout) {
                addLineDelta(queue,"no igmp query-timeout ");
            } else if (queryTimeout != prev.queryTimeout) {
                addValueDeltaSimple(queue,String.valueOf(prev.queryTimeout),String.valueOf(queryTimeout), "igmp query-timeout  {0}");
            }
            // Effective values are compared, so going from unset to the explicit default queues
            // nothing.
            addValueDeltaSimple(queue, String.valueOf(prev.getMaxResponseTime()), String.valueOf(this.getMaxResponseTime()), "igmp query-max-response-time  {0}");
            addValueDeltaSimple(queue, String.valueOf(prev.limit), String.valueOf(this.limit), "igmp limit {0}");
            addValueDeltaSimple(queue, prev.forwardInterface, this.forwardInterface, "igmp forward interface {0}");
            // Only the removal of the old access group is queued here. The new group is added by
            // generateAccessGroupDelta.
            if (!prev.getAccessGroup().equals(this.getAccessGroup()) && !prev.getAccessGroup().equals("")) {
                addLineDelta(queue,"no igmp access-group " + prev.getAccessGroup());
            }
            generateGroupDelta(queue, prev.getJoinGroups(), this.getJoinGroups(), "igmp join-group {0}");
            generateGroupDelta(queue, prev.getStaticGroups(), this.getStaticGroups(), "igmp static-group {0}");
        }
    }
    
    /**
     * Generates the access-group command for this interface.
     */
    public void generateAccessGroupDelta(AbstractDMObject previous, Vector queue) {
        if (previous == null || !(previous instanceof IgmpInterface)) {
            throw new IllegalArgumentException();
        }
        IgmpInterface prev=(IgmpInterface)previous;
        // Only a changed, non-empty access group is queued. Removal of the old one happens in
        // generateDelta.
        if (!prev.getAccessGroup().equals(this.getAccessGroup()) && !this.getAccessGroup().equals("")) {
            addLineDelta(queue, "igmp access-group " + this.getAccessGroup());
        }
    }
    
    private void generateGroupDelta(Vector queue, Vector oldGrp, Vector newGrp, String format) {
        LineFilter lf = LineFilter.COMMAND_FILTER;
        MessageFormat del = new MessageFormat("no "+format);
        // Removals are queued before additions. A group present in both lists produces no command.
        for (int i=0; i<oldGrp.size(); i++) {
            if (!newGrp.contains(oldGrp.elementAt(i))) {
                queue.addElement(new CliCommand(cliMode, del.format(new String[] { (String) oldGrp.elementAt(i) }), lf, null));
            }
        }
        MessageFormat add = new MessageFormat(format);
        for (int i=0; i<newGrp.size(); i++) {
            if (!oldGrp.contains(newGrp.elementAt(i))) {
                queue.addElement(new CliCommand(cliMode, add.format(new String[] { (String) newGrp.elementAt(i) }), lf, null));
            }
        }        
    }

}
