package com.cisco.pdm.pdmdata.config;

import java.util.Vector;

import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.OrderedNodeSet;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * OO Representation of a DNS server group sub-config.
 *
 */
public class DnsServerGroup extends ElementContainer {

    /**
     * validateNameLength, isValidTimeout and isValidRetries enforce these limits. Timeout accepts
     * 1 to 30 and retries 0 to 10, both inclusive, and the defaults of 2 lie inside both ranges.
     */
    public static final int MAX_NAME_LENGTH = 65;
    public static final int MIN_TIMEOUT = 1;
    public static final int MAX_TIMEOUT = 30;
    public static final int MIN_RETRIES = 0;
    public static final int MAX_RETRIES = 10;
    public static final int NAME_SERVER_TYPE = 6;
    public static final int DEFAULT_TIMEOUT = 2;
    public static final int DEFAULT_RETRIES = 2;

    private static final String DNS_SERVER_GROUP_PREFIX = "dns server-group";
    private String name;
    private String domainName;
    /**
     * These fields start at the defaults, so a group built only from a name diffs as having the
     * default timeout and retries.
     */
    private int timeout = DEFAULT_TIMEOUT;
    private int retries = DEFAULT_RETRIES;
    /**
     * This is the index returned by add for the name-server set. getNameServer relies on it to
     * find and cast that element.
     */
    private int nameServerIndex;

    /**
     * Creates an instance using the specified name
     * 
     * @param name
     *            The new server group name
     */
    public DnsServerGroup(String name) {
        // Null, empty and over-65-character names are rejected, so a constructed group starts with
        // a name for hashCode and the command prefix.
        if (validateNameLength(name) != 0) {
            throw new IllegalArgumentException("Illegal name!");
        }

        this.name = name;

        // The name-server set is created once per group and is not replaced anywhere in this
        // class.
        nameServerIndex = add(new OrderedNodeSet(
                "name-server", NAME_SERVER_TYPE));
    }

    /**
     * Sets the user viewable name for this object
     * 
     * @param name
     *            The user viewable name
     */
    public void setObjectName(String name) {
        super.setObjectName(name);
        // Pass this off to the name-server object(s)
        getNameServer().setObjectName(name);
    }

    public int hashCode() {
        // Only the name is hashed. equals also requires equal names, so equal groups hash alike.
        return this.name.hashCode();
    }

    /**
     * Compares this DNS server group to another object.
     * 
     * @param o
     *            The object to compare against
     * @return True if all attributes are equivalent, false otherwise (or
     *         if 'o' is not a DnsServerGroup instance).
     */
    public boolean equals(Object o) {
        // Base-class state is compared first, before the null and type checks below.
        if (!super.equals(o)) {
            return false;
        }

        if (o == null) {
            return false;
        }

        // This must be a DnsServerGroup object to be a match.
        if (!(o instanceof DnsServerGroup)) {
            return false;
        }

        // Test for the same address.
        if (o == this) {
            return true;
        }

        DnsServerGroup that = (DnsServerGroup) o;

        // Check for equality of the root elements.
        if (!equalsNullSafe(name, that.name)) {
            return false;
        }

        if (!equalsNullSafe(domainName, that.domainName)) {
            return false;
        }

        // Simple comparisons
        if (timeout != that.timeout) {
            return false;
        }

        if (retries != that.retries) {
            return false;
        }

        return true;
    }

    /**
     * Simple helper function that just returns the name.
     * 
     * @return The name string.
     */
    public String getObjectKey() {
        return name;
    }

    /**
     * Validates the length of a server group name. The name cannot exceed 65
     * characters.
     * 
     * @param newName
     *            The proposed new name.
     * @return 0 if valid, 2 if the name is null or empty, 16 if it is too long
     */
    public static int validateNameLength(String newName) {
        // Validate the name length.
        if ((newName == null) || (newName.length() == 0)) {
            // Callers must treat any non-zero code as a rejection: 2 for null or empty, and 16
            // when over MAX_NAME_LENGTH, e.g. a 66-character name.
            return 2;
        } else if (newName.length() > MAX_NAME_LENGTH) {
            return 16;
        }

        return 0;
    }

    /**
     * Returns the user specified name for this name server group
     * 
     * @return The user specified name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the user specified name for this name server group
     * 
     * @param name
     *            The new user specified name
     */
    public void setName(String name) {
        // The current name comes from the validated constructor argument. The new name is not
        // length-checked here.
        if (!this.name.equals(name)) {
            setObjectName(DNS_SERVER_GROUP_PREFIX + ' ' + name);

            this.name = name;
            propagateModified();
        }
    }

    /**
     * Returns the current domain name setting
     * 
     * @return The domain name
     */
    public String getDomainName() {
        return this.domainName;
    }

    /**
     * Sets the domain name
     * 
     * @param newName
     *            The new domain name
     */
    public void setDomainName(String newName) {
        if (!equalsNullSafe(domainName, newName)) {
            domainName = newName;

            propagateModified();
        }
    }

    /**
     * Returns the nodeset of name server objects
     * 
     * @return The nodeset of server objects
     */
    public OrderedNodeSet getNameServer() {
        // The cast holds because the element at nameServerIndex is the OrderedNodeSet added in the
        // constructor.
        return (OrderedNodeSet) get(this.nameServerIndex);
    }

    /**
     * Returns whether or not the specified timeout is valid for use in this
     * container
     * 
     * @param newTimeout
     *            The proposed timeout,
     * @return true If the timeout is valid
     */
    public static boolean isValidTimeout(int newTimeout) {
        if ((newTimeout >= MIN_TIMEOUT) && (newTimeout <= MAX_TIMEOUT)) {
            return true;
        }
        return false;
    }

    /**
     * Returns whether or not the specified number of retries is valid for use
     * in this container
     * 
     * @param newRetries
     *            The proposed number of retries
     * @return true if retries are valid
     */
    public static boolean isValidRetries(int newRetries) {
        if ((newRetries < MIN_RETRIES) || (newRetries > MAX_RETRIES)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the timeout for this object.
     * 
     * @return The timeout
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Set this object's timeout.
     * 
     * @param newTimeout
     *            The new timeout
     * @throw IllegalArgumentException if timeout is out of bounds
     */
    public void setTimeout(int newTimeout) {
        if (!isValidTimeout(newTimeout)) {
            throw new IllegalArgumentException();
        }

        if (this.timeout != newTimeout) {
            this.timeout = newTimeout;
            propagateModified();
        }
    }

    /**
     * Returns the number of retries for this object.
     * 
     * @return The retries
     */
    public int getRetries() {
        return retries;
    }

    /**
     * Sets the number of retries for this object
     * 
     * @param newRetries
     *            The new retries
     * @throw IllegalArgumentException if retries is out of bounds
     */
    public void setRetries(int newRetries) {
        if (!isValidRetries(newRetries)) {
            throw new IllegalArgumentException();
        }

        if (this.retries != newRetries) {
            this.retries = newRetries;
            propagateModified();
        }
    }

    /**
     * Returns the CLI needed to remove the current object.
     * 
     * @param changes
     *            A Vector that will, on success, contain a single String with
     *            the correct change statement appended
     */
    public void collectChanges(Vector changes) {
        addNewMessage(changes, "no " + DNS_SERVER_GROUP_PREFIX + ' ' + name);
    }

    /**
     * Generate the change set to migrate this object from the old object into
     * this.
     * 
     * @param old
     *            The ValidatorBase object that represents the current firewall
     * @param changes
     *            The Vector to place the CLI commands into
     */
    public void diffAgainst(ValidatorBase old, Vector changes) {

        // A null old means the group is new. An old object of another type, or a group nested in a
        // parent, is rejected.
        if (((old != null) && !(old instanceof DnsServerGroup))
                || isNestedInParent()) {
            throw new IllegalArgumentException();
        }

        // This records the size before this diff, so the check at the end can tell whether
        // anything was appended.
        int oldSize = changes.size();

        DnsServerGroup oldObject;
        // A fresh group with the same name serves as the base. Only settings that differ from the
        // defaults (timeout 2, retries 2, no domain name) then produce commands.
        if (old == null) {
            oldObject = new DnsServerGroup(name);
        } else {
            oldObject = (DnsServerGroup) old;
        }

        // The object name is set to the group command for the duration of the diff, and through
        // setObjectName the name-server set gets it too. It is cleared again afterwards.
        setObjectName(DNS_SERVER_GROUP_PREFIX + ' ' + name);
        compareStringsStrict(changes, oldObject.name, name,
                DNS_SERVER_GROUP_PREFIX, "no " + oldObject.getObjectName());

        // The integers are compared as decimal text. For example, an old timeout of 2 and a new
        // one of 5 compare "2" with "5".
        compareStringsDefaultMsg(changes, "" + oldObject.timeout, "" + timeout,
                "timeout {0}");
        compareStringsDefaultMsg(changes, "" + oldObject.retries, "" + retries,
                "retries {0}");
        compareStringsDefaultMsg(changes, oldObject.domainName, domainName,
                "domain-name {0}");

        // Contained elements are diffed after this group's own settings, while the object name is
        // still set.
        super.diffAgainst(oldObject, changes);

        // The object name is cleared only after the base diff. The check below uses only the
        // vector size.
        setObjectName(null);
        // A new object with no other changes still needs its group command
        if ((changes.size() == oldSize) && (old == null)) {
            addNewMessage(changes, DNS_SERVER_GROUP_PREFIX + ' ' + name);
        }
    }
}
