package com.cisco.pdm.pdmdata.acl;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.nat.LoggingSettings;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.nat.ServiceDefaults;
import com.cisco.pdm.pdmdata.nat.ServiceObject;

import java.util.Vector;

/**
 * Represents an ACL line with a webtype keyword and parameters.
 */
public class WebTypeAce extends AclNode implements MessageCodes {

    /**
     * Separates the scheme from the rest of a URL in stripScheme and getScheme.
     */
    public static final String SCHEME_SEPARATOR = "://";

    public static final String ANY = "any";

    private int action;
    private NetworkObject address;
    private ServiceObject service;
    /**
     * Selects the url form over the address/service form; setUrl empties the fields of the form
     * being left.
     */
    private boolean isUrl;
    private String url = "";
    private boolean active = true;
    private LoggingSettings qualifiers = new LoggingSettings();
    private String timeRange = "";

    public WebTypeAce(AclOwner owner) {
        super(owner);
        // The qualifiers keep a back-reference to this ACE; clone and setQualifiers re-point it so
        // the qualifiers of a copy never refer back to the original.
        qualifiers.setOwner(this);
    }

    @Override
    public boolean isPrivilegedPort() {

        // Only the address form can match here, since url rules carry no address; a null address
        // never counts.
        return super.isPrivilegedPort()
               || (!isUrl() && (address != null) && (address.getPort() < 1024));
    }

    /**
     * @return Returns the isUrl.
     */
    public boolean isUrl() {
        return isUrl;
    }

    /**
     * @param isUrl The isUrl to set.
     */
    public void setUrl(boolean isUrl) {
        if (this.isUrl != isUrl) {
            this.isUrl = isUrl;

            // Emptying the other form keeps stale address, service or url out of toConfigString,
            // equals and hashCode.
            if (isUrl) {
                address = null;
                service = null;
            } else {
                url = "";
            }

            setModified();
        }
    }

    /**
     * Getter method.
     *
     * @return the address
     */
    public NetworkObject getAddress() {
        return address;
    }

    /**
     * Setter method.
     *
     * @param hostOrNetwork the address to set
     */
    public void setAddress(NetworkObject hostOrNetwork) {
        if (!equalsNullable(address, hostOrNetwork)) {
            address = hostOrNetwork;
            setModified();
        }
    }

    /**
     * Getter method.
     *
     * @return the action
     */
    public int getAction() {
        return action;
    }

    /**
     * Setter method.
     *
     * @param action the action to set
     */
    public void setAction(int action) {
        // validates the new action
        if (action != 1 && action != 0) {
            throw new IllegalArgumentException();
        }
        if (this.action != action) {
            this.action = action;
            setModified();
        }
    }

    /**
     * Creates the String that represents this object in Cisco config style.
     *
     * @return config line as text
     */
    @Override
    protected String toConfigString() {


        String ruleStr = "webtype " + (action == 0 ? "permit" : "deny")
                         + (isUrl ? " url " : " tcp ");

        if (isUrl) {
            ruleStr = ruleStr + url;
        } else {
            // Every any-address form prints by name; others print their description. In the tcp
            // form, address and service must be non-null here.
            if (address.equals(NetworkObject.ANY_IPV4) || address.equals(NetworkObject.ANY_IPV6)
                    || address.equals(NetworkObject.ANY_ANY)) {
                ruleStr = ruleStr + address.getName();
            } else {
                ruleStr += address.getDescription();
            }

            // The any service adds nothing, so "webtype permit tcp any" has no service part.
            if (!service.equals(ServiceDefaults.ANY_SERVICE)) {
                ruleStr += " " + service.getDescription();
            }
        }

        ruleStr += qualifiers.toConfigString();
        // A null or empty time range adds nothing.
        if ((timeRange != null) && !timeRange.equals("")) {
            ruleStr += " time-range " + timeRange;
        }
        if (!active) {
            ruleStr += " inactive";
        }

        return ruleStr;

    }

    @Override
    public int getType() {
        return AceTypes.WEBTYPE;
    }

    @Override
    public int hashCode() {
        // The hash follows the generated config line, so it needs address and service set whenever
        // isUrl is false.
        return toConfigString().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || (!(o instanceof WebTypeAce))) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        WebTypeAce ar = (WebTypeAce)o;

        if (ar.getType() != getType()) {
            return false;
        }

        // Unlike isSameRule, this also compares time range, the active flag and the qualifiers.
        return action == ar.action && equalsNullable(ar.address, address)
               && equalsNullable(ar.service, service) && equalsNullable(ar.url, url)
               && equalsNullable(ar.timeRange, timeRange) && active == ar.active
               && qualifiers.equals(ar.qualifiers);

    }

    /**
     * Deep copies the ACL rule, including address, service and qualifiers.
     */
    @Override
    public Object clone() {
        WebTypeAce ace = (WebTypeAce)super.clone();
        if (address != null) {
            ace.address = address.clone();
        }
        if (service != null) {
            ace.service = (ServiceObject)service.clone();
        }
        // The qualifiers are cloned and re-owned by the copy, so logging edits on one ACE do not
        // show on the other.
        ace.qualifiers = (LoggingSettings)qualifiers.clone();
        ace.qualifiers.setOwner(ace);
        return ace;
    }

    /**
     * Create a deep copy of this ACE with no owning ACL (detached).
     *
     * @return detached deep copy
     */
    public WebTypeAce copy() {
        WebTypeAce copy = (WebTypeAce)clone();
        copy.setOwner(null);
        return copy;
    }

    /**
     * Getter method.
     *
     * @return the service
     */
    public ServiceObject getService() {
        return service;
    }

    /**
     * Setter method.
     *
     * @param service the service to set.
     */
    public void setService(ServiceObject service) {
        if (!equalsNullable(this.service, service)) {
            this.service = service;
            setModified();
        }
    }

    /**
     * Getter method.
     *
     * @return the qualifiers
     */
    public LoggingSettings getQualifiers() {
        return qualifiers;
    }

    /**
     * Setter method.
     *
     * @param qualifiers the qualifiers to set.
     */
    public void setQualifiers(LoggingSettings qualifiers) {
        // The given qualifiers are taken over as they are, without a copy, and re-pointed to this
        // ACE.
        if (!this.qualifiers.equals(qualifiers)) {
            this.qualifiers = qualifiers;
            this.qualifiers.setOwner(this);
            setModified();
        }
    }

    public void setUrlValue(String url) {
        if (!equalsNullable(this.url, url)) {
            this.url = url;
            setModified();
        }
    }

    /**
     * @return Returns the url.
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return Returns the url w/o scheme, "any" unchanged, otherwise null.
     */
    public String stripScheme(String u) {
        if (u.indexOf(SCHEME_SEPARATOR) != -1) {
            return u.substring(u.indexOf(SCHEME_SEPARATOR) + SCHEME_SEPARATOR.length(), u.length());
        } else {
            if (u.equals(ANY)) {
                return u;
            }
            return null;
        }
    }

    /**
     * @return Returns the scheme.
     */
    public String getScheme(String u) {
        if (u.indexOf(SCHEME_SEPARATOR) != -1) {
            return u.substring(0, u.indexOf(SCHEME_SEPARATOR));
        }
        return null;
    }

    /**
     * @return Returns the timeRange.
     */
    public String getTimeRange() {
        return timeRange;
    }

    /**
     * @param timeRange The timeRange to set.
     */
    public void setTimeRange(String timeRange) {
        if (!equalsNullable(this.timeRange, timeRange)) {
            this.timeRange = timeRange;
            setModified();
        }
    }

    /**
     * @return Returns if active flag.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * @param active The active to set.
     */
    public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            setModified();
        }
    }

    /**
     * Determines if another rule has the same action and match fields/objects (raw values
     * only), regardless of time range, active flag and qualifiers.
     *
     * @param other the other rule
     * @return true if this and other rule have same action and match fields/objects
     */
    public boolean isSameRule(WebTypeAce other) {

        return other.getType() == getType() && action == other.action
               && equalsNullable(other.address, address) && equalsNullable(other.service, service)
               && equalsNullable(other.url, url);

    }

    //
    // (non-Javadoc)
    // @see com.cisco.config.validation.CommandGenerator#collectWarnings(int, java.lang.String, java.util.Vector)
    //
    @Override
    public void dispatch(int flags, String serialNum, Vector warnings) {
        // Flags other than 21 add no warning. For flag 21, serialNum is compared with the time
        // range name.
        switch (flags) {

        // references to the given time range name
        case 21:
            if (serialNum.equals(timeRange)) {
                Assignment confEntry = new Assignment();
                // The ACE number is one-based: index 0 in the owner gives "ACE #1". An owner must
                // be set here.
                confEntry.init(this, "Web Type ACL " + describe() + ", ACE #"
                                     + (getOwner().indexOf(this) + 1));
                warnings.add(confEntry);
            }
            break;
        default:
            break;
        }
    }

}
