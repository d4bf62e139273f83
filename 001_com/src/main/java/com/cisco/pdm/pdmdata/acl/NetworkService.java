package com.cisco.pdm.pdmdata.acl;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.rest.model.CollectionEntry;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

/**
 * Abstract superclass of Service classes.
 */
@JsonIgnoreProperties(value = {"objectId", "refLink"})
@JsonPropertyOrder(value = {"kind", "selfLink", "name", "value"})
public abstract class NetworkService extends ValidatedModel implements CollectionEntry {
    private int flags;

    public static final int NETWORK_PROTOCOL_FLAG = 0x0001;
    public static final int TCP_UDP_FLAG = 0x0002;
    public static final int ICMP_FLAG = 0x0004;
    public static final int SOURCE_FLAG = 0x0008;

    /** TCP port operation */
    public static final int TCP_FLAG = 0x0010;
    /** UDP port operation */
    public static final int UDP_FLAG = 0x0020;
    /** TCP or UDP port operation */
    public static final int TCP_UDP_PORT_FLAG = 0x0040;

    public static final int ICMP_TYPE_FLAG = 0x0080;

    public static final int ICMP_MATCH_FLAG = 0x0100;
    public static final int ICMP6_FLAG = 0x0200;
    public static final int PORT_RANGE_FLAG = 0x0400;
    public static final int ANY_FLAG = 0x0800;
    public static final int EXTENDED_FLAG = 0x1000;
    public static final int ALL_FLAGS = -1;

    public static final int NOT_SET = -2;
    // These are the bits that refine a protocol with ports or ICMP matching.
    public static final int TRANSPORT_MASK = SOURCE_FLAG | TCP_FLAG | UDP_FLAG | TCP_UDP_PORT_FLAG | ICMP_TYPE_FLAG | ICMP_MATCH_FLAG;

    public static final int ALL_PROTOCOL_FLAGS = TCP_UDP_FLAG | ICMP_FLAG | ICMP6_FLAG | NETWORK_PROTOCOL_FLAG;

    public static final int PORT_MASK = NETWORK_PROTOCOL_FLAG | TCP_UDP_FLAG | ICMP_FLAG | TRANSPORT_MASK;

    // This is PORT_MASK with the ICMP bit swapped for ICMP6.
    public static final int SERVICE_MASK = (PORT_MASK & ~ICMP_FLAG) | ICMP6_FLAG;

    public static final int EQUAL_OP = 1;
    public static final int NOT_EQUAL_OP = 2;
    public static final int GREATER_OP = 3;
    public static final int MAX_PORT_MASK = 511;
    public static final int DEFAULT_MASK = 1019;

    public NetworkService(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    // The comparison is exact, so ANY_FLAG combined with other bits is not "any".
    public boolean isAnyService() {
        return flags == ANY_FLAG;
    }

    public boolean isDynamic() {
        return false;
    }

    public boolean hasTransportFlags() {
        return (flags & TRANSPORT_MASK) != 0;
    }

    public boolean isInverted() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public int getPortNumber() {
        return -1;
    }

    public boolean isPortRange() {
        return flags == ICMP_MATCH_FLAG;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NetworkService)) {
            return false;
        }
        // At this level two services with the same flags are equal whatever their ports or names.
        return this.flags == ((NetworkService) o).flags;
    }

    /**
     * Returns true if the service matches the given service. That is,
     * every packet which matches the given service also matches this one.
     * @return true if this service matches.
     * @param ns the service to compare with.
     */
    public abstract boolean contains(NetworkService ns);

    /**
     * Returns true if the service partially overlaps the given service.
     * That is, some packets match both services, but some packets match
     * this one and not the other one.
     * @return true if this service overlaps.
     * @param ns the service to compare with.
     */
    public abstract boolean overlaps(NetworkService ns);

    /**
     * Returns the unique name: toString for simple types
     * Network name for group objects.
     * @return the unique name
     */
    public abstract String getUniqueName();

    /**
     * Returns the IP protocol code for TCP, UDP, etc.
     * @return protocol code, or -1 for ip (ANY).
     */
    public abstract int getProtocol();

    /**
     * Returns the port number or range, for an object which has TCP or
     * UDP port selectivity. Can be a single number, a range separated by "-",
     * or "" if the object includes any ports. Returns null if the object doesn't
     * support port objects.
     * @return port number, range, or "".
     */
    public abstract String getPortSpec();

    /**
     * Returns a copy of this service.
     * @return a copy of the service.
     */
    public abstract NetworkService copy();

    public ServiceObjectTable getParentGroup() {
        return findGroupAncestor(getOwner());
    }

    // Walks the owner chain up to the nearest ServiceObjectTable and returns null at the top.
    private ServiceObjectTable findGroupAncestor(ModelObject owner) {
        if (owner == null) {
            return null;
        }
        if (owner instanceof ServiceObjectTable) {
            return (ServiceObjectTable) owner;
        }
        return findGroupAncestor(owner.getOwner());
    }

    public String getDisplayName() {
        return getLabel();
    }

    public boolean isEditable() {
        return false;
    }

    /**
     * Returns the object kind as defined by REST API.
     */
    @Override
    public ObjectType getKind() {
        // Only a single exact flag maps to a kind, so combined bits give UNKNOWN.
        switch (getFlags()) {
            case NETWORK_PROTOCOL_FLAG:
                return ObjectType.NETWORK_PROTOCOL;
            case TCP_UDP_FLAG:
                return ObjectType.TCP_UDP_SERVICE;
            case ICMP_FLAG:
                return ObjectType.ICMP_SERVICE;
            case ICMP6_FLAG:
                return ObjectType.ICMP6_SERVICE;
            case ANY_FLAG:
                return ObjectType.ANY_SERVICE;
            default:
                return ObjectType.UNKNOWN;
        }
    }

    // Serialised through toString, and fromJson reads it back through parse.
    @JsonProperty(value = "value", required = true)
    public String getValue() {
        return toString();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> settings) {
    }

    @Override
    public void generateDelta(ConfigObject o, Vector<ConfigSetting> settings) {
    }

    // -6 is the code parseService uses for "tcp-udp", next to 6 for tcp and 17 for udp.
    public static final int[] TRANSPORT_PROTOCOLS = {-6, 6, 17};

    // Accepts every PORT_MASK kind across the three transport protocols. Invalid input always ends
    // in IllegalArgumentException.
    public static NetworkService parse(String serviceString) {
        NetworkService result;
        result = parseService(serviceString, false, PORT_MASK, TRANSPORT_PROTOCOLS);
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("Invalid service.");
    }

    // Only value is parsed. kind and objectId are ignored, and name is only checked for presence.
    @JsonCreator
    public static NetworkService fromJson(
            @JsonProperty("kind") String kind,
            @JsonProperty("objectId") String id,
            @JsonProperty("value") String value,
            @JsonProperty("name") String name) throws JsonMappingException {
        // The fields name and value are mandatory.
        if (name == null) {
            throw new JsonMappingException("Field 'name' is missing");
        }

        if (value == null) {
            throw new JsonMappingException("Field 'value' is missing");
        }

        return parse(value);
    }

    // Tries, in order: a plain protocol number or name, a named service group, a TCP/UDP/tcp-udp
    // port match, an ICMP6 message, then an ICMP service. For example "tcp/80" gives protocol 6
    // and rest "80", ending as PortMatch(6, EQUAL_OP, "80", "").
    private static NetworkService parseService(String servString, boolean admitDefault, int admitMask, int[] protocols) {
        // A leading operator is stripped first. "=80" and "80" parse the same, "<" gives
        // comparison 4, which has no named constant.
        int comp = EQUAL_OP;
        if (servString.startsWith("=")) {
            comp = EQUAL_OP;
            servString = servString.substring(1);
        } else if (servString.startsWith("!=")) {
            comp = NOT_EQUAL_OP;
            servString = servString.substring(2);
        } else if (servString.startsWith("<")) {
            comp = 4;
            servString = servString.substring(1);
        } else if (servString.startsWith(">")) {
            comp = GREATER_OP;
            servString = servString.substring(1);
        }

        // An operator with nothing after it, such as "!=", is rejected here.
        if (servString.length() == 0) {
            throw new IllegalArgumentException("Invalid service");
        }

        int protoIndex = -1;
        // A '/' marks the "proto/port" form. Without it ",source=" is the separator and oldStyle
        // is false, so the source part stays in servString for the port loop.
        int index = servString.indexOf('/');
        boolean oldStyle = true;
        if (index == -1) {
            index = servString.indexOf(",source=");
            oldStyle = false;
        }

        String protocolString = null;

        if (index != -1) {
            protocolString = servString.substring(0, index);
            if (protocolString.length() == 0) {
                throw new IllegalArgumentException("Invalid service: no protocol specified");
            }
            if (protocolString.equalsIgnoreCase("tcp")) {
                protoIndex = 6;
            } else if (protocolString.equalsIgnoreCase("udp")) {
                protoIndex = 17;
            } else if (protocolString.equalsIgnoreCase("tcp-udp")) {
                protoIndex = -6;
            } else if (protocolString.equalsIgnoreCase("sctp")) {
                protoIndex = 132;
            } else if (protocolString.equalsIgnoreCase("icmp")) {
                protoIndex = 1;
            } else if (protocolString.equalsIgnoreCase("icmp6")) {
                protoIndex = 58;
            }
            // An unknown protocol name leaves the string whole, so it is handled below as a name.
            if (protoIndex != -1) {
                // Strip off the protocol; a source part stays in the string.
                if (oldStyle) {
                    servString = servString.substring(index + 1);
                } else {
                    servString = servString.substring(index);
                }
            }
        }

        // With no known protocol, every string except "any" returns in this block. From parse,
        // admitDefault is false, so a plain number becomes ProtocolObject(1, servString).
        if (protoIndex == -1) {
            try {
                // If we only have a number, no protocol or port ranges, it's a protocol number.
                int protocolNumber = Integer.parseInt(servString);
                if (admitDefault) {
                    if (admitMask == NetworkService.NETWORK_PROTOCOL_FLAG) {
                        return new ProtocolObject(1, protocolNumber);
                    } else if (admitMask == NetworkService.TCP_UDP_FLAG) {
                        return new PortMatch(protocols[0], comp, protocolNumber);
                    } else if (admitMask == NetworkService.ICMP_FLAG) {
                        return new IcmpService(protocolNumber);
                    } else if (admitMask == NetworkService.ICMP6_FLAG) {
                        return new IcmpMessage(protocolNumber);
                    }
                }
                // Otherwise the plain number is taken as a protocol.
                return new ProtocolObject(1, servString);
            } catch (NumberFormatException e) {
                // Not a plain number, so go on trying to use it as a name.
                // However, the name "any" is not allowed.
                if (!servString.equals("any")) {
                    return new ProtocolObject(1, servString);
                }
            }
        }

        // Fall back to the only allowed protocol, if there is just one.
        if (protoIndex == -1 && protocols.length == 1) {
            protoIndex = protocols[0];
        }

        // First try to find it as a user-defined service group.
        ServiceGroup group = MainFrameController.currentDevice().getServiceObjectTable().findNetworkGroup(servString);
        if (group != null) {
            int flags = group.getFlags();
            // A group is taken only if its flags fit the protocol given. For example "udp/G" with
            // G flagged TCP_FLAG skips the group and goes on to port matching.
            if (protoIndex == -1 ||
                    protoIndex == 6 && (flags == TCP_FLAG || flags == TCP_UDP_PORT_FLAG) ||
                    protoIndex == 17 && (flags == UDP_FLAG || flags == TCP_UDP_PORT_FLAG) ||
                    protoIndex == -6 && (flags == TCP_UDP_PORT_FLAG) ||
                    protoIndex == 1 && (flags == ICMP_TYPE_FLAG)) {
                // A mixed TCP/UDP group used under one protocol is wrapped so that protocol is
                // kept.
                if (group.getFlags() == TCP_UDP_PORT_FLAG && (protoIndex == 6 || protoIndex == 17)) {
                    return new ContextualObject(protoIndex, group);
                } else {
                    return group;
                }
            }
        }

        // Then try for a named port number. Tricky, because we could
        // be accidentally misinterpreting the protocol.

        int[] transportProtocols = {6, 17, -6};
        for (int i = 0; i < transportProtocols.length; i++) {
            if (protoIndex != -1 && protoIndex != transportProtocols[i]) {
                continue;
            }
            PortMatch service = null;
            int sourceComp = NetworkService.EQUAL_OP;
            String sourceLow = null;
            String sourceHigh = null;
            int sourceIndex = servString.indexOf(",source=");
            if (sourceIndex != -1) {
                String srcPort = servString.substring(sourceIndex + ",source=".length());
                // servString loses its source part here and stays shortened for later passes of
                // this loop.
                servString = servString.substring(0, sourceIndex);
                if (srcPort.startsWith("=")) {
                    sourceComp = NetworkService.EQUAL_OP;
                    srcPort = srcPort.substring(1);
                } else if (srcPort.startsWith("!=")) {
                    sourceComp = NetworkService.NOT_EQUAL_OP;
                    srcPort = srcPort.substring(2);
                } else if (srcPort.startsWith("<")) {
                    sourceComp = 4;
                    srcPort = srcPort.substring(1);
                } else if (srcPort.startsWith(">")) {
                    sourceComp = NetworkService.GREATER_OP;
                    srcPort = srcPort.substring(1);
                }
                // A dash makes a source range with comparison 5. For example "1000-2000" gives low
                // "1000" and high "2000", while a single port sets both to the same value.
                int dashIndex = srcPort.indexOf('-');
                if (dashIndex != -1) {
                    // source port range
                    sourceComp = 5;
                    sourceLow = srcPort.substring(0, dashIndex);
                    sourceHigh = srcPort.substring(dashIndex + 1);
                } else {
                    sourceHigh = srcPort;
                    sourceLow = srcPort;
                }
            }
            try {
                // A string without '/' holds only a source part, so the destination keeps the
                // PortMatch(protocol) default.
                if (!oldStyle) {
                    service = new PortMatch(transportProtocols[i]);
                } else {
                    service = new PortMatch(transportProtocols[i], comp, servString, "");
                }
                if (sourceLow != null) {
                    service.setSourcePortsFromStrings(sourceComp, sourceLow, sourceHigh);
                }
                return service;
            } catch (IllegalArgumentException e) {
                // If the single-port form is rejected, the string is retried as a "low-high"
                // destination range with comparison 5. A second failure moves on to the next
                // protocol.
                int dash = servString.indexOf('-');
                if (dash != -1) {
                    String low = servString.substring(0, dash);
                    String high = servString.substring(dash + 1);
                    try {
                        service = new PortMatch(transportProtocols[i], 5, low, high);
                        if (sourceLow != null) {
                            service.setSourcePortsFromStrings(sourceComp, sourceLow, sourceHigh);
                        }
                        return service;
                    } catch (IllegalArgumentException e2) {
                        // allow to fall through and try other protocols
                    }
                }
            }
        }

        // Codes after '/' are read only when the device supports feature 212. Otherwise the whole
        // string goes to the name-only constructor.
        boolean icmp6MessagesSupported = MainFrameController.currentDevice().supportsFeature(212);

        if (protoIndex == 58) {
            // a / indicates that an icmp code was specified
            int slash = servString.indexOf('/');
            try {
                if (slash != -1 && icmp6MessagesSupported) {
                    String name = servString.substring(0, slash);
                    String codeString = servString.substring(slash + 1);
                    int code = Integer.parseInt(codeString);
                    // The code must be 0 to 255. Parse errors and this exception are caught below,
                    // so parsing moves on instead of failing here.
                    if (codeString.length() > 0 && (code < 0 || code > 255)) {
                        throw new IllegalArgumentException("ICMP6 Code must be in the range of 0 to 255.");
                    }
                    return new IcmpMessage(name, code);
                } else {
                    return new IcmpMessage(servString);
                }
            } catch (IllegalArgumentException e) {
                // fall through to the next attempt
            }
        }

        // Reached with no protocol (only "any" gets this far) or with the "icmp" prefix.
        if (protoIndex == -1 || protoIndex == 1) {
            int slash = servString.indexOf('/');
            try {
                if (slash != -1 && icmp6MessagesSupported) {
                    String name = servString.substring(0, slash);
                    String codeString = servString.substring(slash + 1);
                    int code = Integer.parseInt(codeString);
                    if (codeString.length() > 0 && (code < 0 || code > 255)) {
                        throw new IllegalArgumentException("ICMP Code must be in the range of 0 to 255.");
                    }
                    return new IcmpService(name, code);
                } else {
                    return new IcmpService(servString);
                }
            } catch (IllegalArgumentException e) {
                // fall through to the error below
            }
        }

        // Raised when no interpretation accepts the string.
        throw new IllegalArgumentException("Invalid Service Value");
    }

    /**
     * Returns name2 for groups, or the name for simple services.
     * @return the name2, or null for other services.
     */
    public String getName2() {
        // Checked by runtime type, so any subclass of ProtocolObject or ServiceGroup takes these
        // branches.
        if (this instanceof ProtocolObject) {
            return ((ProtocolObject) this).getName();
        } else if (this instanceof ServiceGroup) {
            return ((ServiceGroup) this).getName2();
        } else {
            return null;
        }
    }

    @Override
    public String getKindForCollectionEntry() {
        if (this instanceof ProtocolObject) {
            return "NetworkServiceObject";
        } else if (this instanceof ServiceGroup) {
            return "NetworkServiceGroup";
        }
        return null;
    }

}
