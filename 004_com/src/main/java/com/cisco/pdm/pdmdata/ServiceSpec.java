/*
 * Describes a service as an IP protocol number plus an optional port condition, with shared
 * constants for common protocols and well-known TCP ports. The main constructor turns the operator
 * and its port arguments into an inclusive portStart..portEnd pair and derives a short name and a
 * protocol display label. equals, isInRange and isMoreSpecificThan read these bounds to compare
 * services and to test a protocol/port pair. The ManagedItem methods present each spec as a
 * one-item leaf for display.
 */
package com.cisco.pdm.pdmdata;

import java.util.Vector;

/**
 * A Service represents a combination of protocol and optional port.
 * TCP and UDP may be qualified with port numbers.
 * Special values exist for "any" protocol, "any" TCP protocol,
 * "any" on UDP.
 */
public class ServiceSpec implements ManagedItem {
    
    // designates that there are no port criteria.
    public static final int OP_NONE = 0;
    // designates that the port must equal the given port.
    public static final int OP_EQUAL = 1;
    
    /**
     * Port must differ from the given port; only portStart is set and portEnd stays -1.
     */
    public static final int OP_NOT_EQUAL = 2;
    
    // Port must be greater than the given port
    public static final int OP_GREATER = 3;
    
    // Port must be less than the given port
    public static final int OP_LESS = 4;
    
    // The range between portStart and port end, inclusive.
    public static final int OP_RANGE = 5;

    // A table of user friendly strings that correspond to the
    // operator constants.
    public static final String[] OPERATOR_LABELS = {
        "None ",    
        "Equal", 
        "Not Equal",
        "Greater Than", 
        "Less Than",
        "Range"
    };
    
    /**
     * Indexed by the operator constant, so OP_RANGE (5) maps to "between"; getDisplayName builds
     * its own keywords instead.
     */
    public static final String[] OPERATOR_KEYWORDS = {
        "", "eq", "ne", "gt", "lt", "between"
    };
    
    /**
     * One-argument constants have OP_NONE, both ports -1 and a null name, so toString shows only
     * the protocol display label.
     */
    public static final ServiceSpec ANY = new ServiceSpec(0);
    public static final ServiceSpec ICMP = new ServiceSpec(1);
    public static final ServiceSpec IGMP = new ServiceSpec(2);
    public static final ServiceSpec PIM = new ServiceSpec(103);
    public static final ServiceSpec TCP_ANY = new ServiceSpec(6);
    public static final ServiceSpec UDP_ANY = new ServiceSpec(17);
    // well-known TCP ports
    public static final ServiceSpec HTTP = new ServiceSpec(6, 1, 80);
    public static final ServiceSpec HTTPS = new ServiceSpec(6, 1, 443);
    public static final ServiceSpec FTP = new ServiceSpec(6, 1, 21);
    public static final ServiceSpec TELNET = new ServiceSpec(6, 1, 23);

    public String name;
    public String display;
    public int protocol;
    public int operator = OP_NONE;
    public int portStart;
    public int portEnd;

    /**
     * Only the name is set, so protocol is 0, operator OP_NONE, both ports 0 and display null;
     * toString therefore returns null for this object.
     */
    public ServiceSpec() {
        name = "any";
    }

    public ServiceSpec(int protocol) {
        this(null, protocol, OP_NONE, -1, -1);
    }
    
    /**
     * Accepts only protocol 1; a port of -1 means no port criteria. The check runs after the
     * delegated constructor has already filled the fields.
     */
    public ServiceSpec(int protocol, int port) {
	this(null, protocol, port == -1 ? OP_NONE : OP_EQUAL, port, -1);
	if (protocol != 1) {
	    throw new IllegalArgumentException("Internal " + FirewallUtils.getProductName() + " error, create Service using the wrong API");
	}
    }

    public ServiceSpec(int protocol, int operator, int firstPort) {
        this(null, protocol, operator, firstPort, -1);
    }
    
    public ServiceSpec(String name, int protocol, int operator, int firstPort) {
        this(name, protocol, operator, firstPort, -1);
    }

    public ServiceSpec(int protocol, int operator, int firstPort, int secondPort) {
        this(null, protocol, operator, firstPort, secondPort);
    }

    /**
     * Both ports start at -1, and each operator fills the range it covers. isInRange treats the
     * bounds as inclusive, except the given port of OP_GREATER and OP_LESS, which never matches.
     * Example: OP_GREATER 1024 gives 1024..65535, and OP_LESS 1024 gives
     * 1..1024.
     */
    public ServiceSpec(String name, int protocol, int operator, 
        int firstPort, int secondPort) {
        this.protocol = protocol;
        this.operator = operator;
        this.portStart = -1;
        this.portEnd = -1;
        switch (operator) {
        case OP_NONE:
            break;
        case OP_EQUAL:
            this.portStart = firstPort;
            this.portEnd = firstPort;
            this.name = ServiceNameTables.getServiceName(protocol, firstPort);
            if (this.name == null)
                this.name = String.valueOf(firstPort);
            break;
        case OP_NOT_EQUAL:
            this.portStart = firstPort;
            this.name = "!= " + String.valueOf(firstPort);
            break;
        case OP_GREATER:
            this.portStart = firstPort;
            this.portEnd = 65535;
            this.name = "> " + String.valueOf(firstPort);
            break;
        case OP_LESS:
            this.portStart = 1;
            this.portEnd = firstPort;
            this.name = "< " + String.valueOf(firstPort);
            break;
        case OP_RANGE:
            this.portStart = firstPort;
            this.portEnd = secondPort;
            this.name = "(" + String.valueOf(firstPort) + "-" + String.valueOf(secondPort) + ")";
            break;
        }
        // An explicit name always replaces the derived one.
        if (name != null) {
            this.name = name;
        }
        this.display = ServiceNameTables.getIpProtocolName(protocol);
        if (this.display == null)
            this.display = String.valueOf(protocol);
    }

    /**
     * These getters return raw fields under other names: getPriority gives the protocol, getCount
     * the operator, getSequence and getProtocol portStart, and getLevel portEnd.
     */
    public int getPriority() {
	return protocol;
    }
    public int getCount() {
	return operator;
    }
    public int getProtocol() {
	return getSequence();
    }
    public int getSequence() {
        return this.portStart;
    }
    public int getLevel() {
	return portEnd;
    }

    public int getFirstPort() {
	return portStart;
    }

    public int getStatus() {
        // For example HTTP gives 80, while TCP_ANY or a TCP range gives 0.
        int status = 0; // the port only for a single TCP or UDP port
        if ((protocol == 6 || protocol == 17) && operator == OP_EQUAL) {
            status = portStart;
        }
        return status;
    }

    public boolean isDirty() {
        return (protocol == 6 || protocol == 17) && operator == OP_EQUAL;
    }

    public boolean isSelected() {
	return operator == OP_EQUAL;
    }
    
    public boolean equals(Object o) {
        if (this == o) {
	    return true;
	}
        if (o == null) {
	    return false;
	}
	ServiceSpec service;
	try {
	    service = (ServiceSpec)o;
	} catch (ClassCastException cce) {
	    return false;
	}
	if (this.protocol != service.protocol ||
	    this.operator != service.operator) {
	    return false;
	}
	// With OP_NONE the stored ports are ignored, so the no-argument spec and ANY compare equal
	// despite different port fields.
	switch (operator) {
	case OP_NONE:
	    // they're equal.
	    return true;
	
	case OP_EQUAL:
	case OP_NOT_EQUAL:
	    return this.portStart == service.portStart;
	
	case OP_GREATER:
	case OP_LESS:
	case OP_RANGE:
	    return this.portStart == service.portStart &&
		this.portEnd == service.portEnd;
	}
	return false;
    }

    /**
     * Produces "name/display", or display alone when the name is null.
     */
    public String toString() {
	if (display == null || name == null) {
	    return display;
	} else {
	    return new StringBuffer().append(name).append("/").append(display).toString();
	}
    }

    public String getSummary() {
	return name;
    }
    public String getDetail() {
	return toString();
    }
    public int getCategory() {
	// Maps protocol 0 to category 4, 1 to 1, 6 to 2 and 17 to 3; every other protocol gets 5.
	switch (protocol) {
	case 0: return 4;
	case 1: return 1;
	case 6: return 2;
	case 17: return 3;
	default: return 5;
	}
    }
    public String getOwner() {
	return display;
    }
    public String getLongLabel() {
	return new StringBuffer().append(name).append("/\n ").append(display).toString();
    }

    public java.lang.String getDisplayName() {
	// For TCP and UDP gives keyword plus ports, such as "range 1000 2000"; OP_LESS prints portEnd
	// because that field holds its given port.
	switch (protocol) {
	case 1:      return name == null ? "" : name;
	case 6:       
	case 17:     
	  {
	    switch (operator) {
	    case OP_NONE:      return ("");
	    case OP_EQUAL:     return new StringBuffer().append("eq ").append(portStart).toString();
	    case OP_NOT_EQUAL: return new StringBuffer().append("neq ").append(portStart).toString();
	    case OP_GREATER:   return new StringBuffer().append("gt ").append(portStart).toString();
	    case OP_LESS:      return new StringBuffer().append("lt ").append(portEnd).toString();
	    case OP_RANGE:     return new StringBuffer().append("range ").append(portStart).append(" ").append(portEnd).toString();
	    }
	  }
	default: return "";
	}
    }
    // return true if "this" is a more specific service than "other"
    public boolean isMoreSpecificThan(ServiceSpec other) {
        // Different protocols count as more specific only when the other is protocol 0. For ICMP,
        // a set portStart beats an unset one; for TCP and UDP, the narrower port span wins.
        if (this.protocol != other.protocol) {
            if (other.protocol == 0) {
                return true;
            }
            return false;
        }
        if (this.protocol == 1) {
            if ((this.portStart != -1) && (other.portStart == -1)) {
                return true;
            }
            return false;
        }
        if (this.protocol == 6 || this.protocol == 17) {
            if (portSpan(this) < portSpan(other)) {
                return true;
            }
            return false;
        }
        return false;
    }

    private static int portSpan(ServiceSpec s) {
        // Examples: OP_EQUAL 80 gives 0, OP_RANGE 1000-2000 gives 1000, OP_GREATER 1024 gives
        // 64511, and OP_NONE gives 65535.
        switch (s.operator) {
        case OP_NONE: return 65535;
        case OP_NOT_EQUAL: return 65534;
        default: return s.portEnd - s.portStart;
        }
    }

    public boolean isInRange(int prot, int port) {
	// Protocol 0 accepts any protocol and port. Otherwise the protocol must match; for example,
	// OP_RANGE 1000-2000 accepts both 1000 and 2000.
	if (protocol == 0) {
	    return true;
	} else if (protocol == prot) {
	    switch (operator) {
	    case OP_NONE:
		return true;
	    case OP_EQUAL:
		return portStart == port;
	    case OP_GREATER:
		return portStart < port && portEnd >= port;
	    case OP_LESS:
		return portStart <= port && portEnd > port;
	    case OP_RANGE:
		return portStart <= port && portEnd >= port;
	    case OP_NOT_EQUAL:
		return portStart != port;
	    }
	}
	return false;
    }
    
    /**
     * Unlike isInRange, this needs a single-port OP_EQUAL spec and ignores protocol 0 wildcards.
     */
    public boolean isExactly(int prot, int port) {
        return (operator == OP_EQUAL) && (protocol == prot) && (portStart == port);
    }
    
    public boolean isReadOnly() {
	return equals(TCP_ANY);
    }
    public boolean isHidden() {
	return equals(UDP_ANY);
    }
    public boolean isAny() {
	return equals(ANY);
    }
    public boolean isIcmpAny() {
	return equals(ICMP);
    }
    public boolean matches(String literal) {
	// Recognises only these four literals, each compared to its TCP constant; for example, "http"
	// matches only TCP eq 80.
	if (literal.equals("http")) {
	    return equals(HTTP);
	} else if (literal.equals("ftp")) {
	    return equals(FTP);
	} else if (literal.equals("telnet")) {
	    return equals(TELNET);
	} else if (literal.equals("https")) {
	    return equals(HTTPS);
	} else {
	    return false;
	}
    }
    
    public Vector getChildren() {
        return getItems();
    }

    public void populate(java.util.Vector v, FirewallConfig config) {
    }

    public Vector getItems() {
        Vector v = new Vector();
        v.addElement(this);
	return v;
    }
    
    public String getAddress() {
	return toString();
    }

    public String getPort() {
	return toString();
    }

    /**
     * A group is asked whether it matches this spec, and any other item type never matches.
     */
    public boolean matchesItem(ManagedItem item) {
	if (item instanceof ServiceSpec) {
            return equals((ServiceSpec)item);
        } else if (item instanceof ServiceGroup) {
	    return ((ServiceGroup)item).matchesItem(this);
	}
	return false;
    }
        
    public boolean isAllowed() {
        // True for TCP_ANY and for the four named TCP services; everything else is not allowed.
        return isReadOnly() || matches("http") || matches("ftp") || matches("telnet") || matches("https");
    }
        
    public boolean isVisible() {
	// Shows TCP and UDP specs except the catch-all TCP_ANY and UDP_ANY.
	return (protocol == 6 && !isReadOnly()) || 
	    (protocol == 17 && !isHidden());
    }
    
    public boolean isDeletable() {
	return false;
    }
    
    /**
     * Compares two object of the same kind for equality.
     * Like Object.equals(), but returns true if both object are null.
     *
     * @param one    one object
     * @param other  the other object
     * @return true  of one object is equal to the other.
     */
    public static boolean objectsEqual(Object one, Object other) {
	if (one == null  &&  other == null) {
	    return true;
	}
	if (one == null  ||  other == null) {
	    return false;
	}
	return one.equals(other);
    }
}
