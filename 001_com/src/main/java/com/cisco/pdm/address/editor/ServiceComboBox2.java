/*
 * Parses, checks and displays the text of a service field that can hold protocols, TCP, UDP or
 * SCTP ports, ICMP and ICMP6 messages, named service objects and object groups. A bit mask and a
 * protocol filter decide which kinds are allowed, and changing either one recomputes port mode,
 * which changes how bare numbers parse and which label is shown. parseServices splits the text
 * into tokens, resolves each one through the device's name table or parseServiceSpec, and checks
 * it with isAllowed. chooseService and resolveSource merge several results into an inline
 * ServiceGroup. Failures raise IllegalArgumentException with an HTML help table built from the
 * current settings.
 */
package com.cisco.pdm.address.editor;

import com.cisco.pdm.pdmdata.acl.ContextualObject;
import com.cisco.pdm.pdmdata.acl.ICMP6ServiceObject;
import com.cisco.pdm.pdmdata.acl.IcmpMessage;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.IcmpServiceObject;
import com.cisco.pdm.pdmdata.acl.NetworkProtocolObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.acl.TcpUdpServiceObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.hint.completion.MetricHintPopup;
import com.cisco.pdm.policyview.ServiceListCellRenderer;
import com.cisco.pdm.policyview.ServiceCellRenderer;
import com.jidesoft.combobox.AbstractComboBox;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class ServiceComboBox2 extends AbstractComboBox.ComboBoxTextField {
    /**
     * Binary 111111111, every mask bit from 1 through 256; parseService also uses it for parsing
     * outside a field.
     */
    public static final int ALL_MASK = 511;
    public static final int EXTENDED_MASK = 1019;
    /**
     * -6 stands for tcp-udp. The array stays in ascending order because isAllowed and
     * buildHelpHtml search it with Arrays.binarySearch.
     */
    public static final int[] DEFAULT_PROTOCOLS = new int[]{-6, 6, 17, 132};
    /**
     * When false, parseServices skips the name-table lookup and parses every token as literal
     * text.
     */
    public boolean objectLookup = true;
    // Port operators: 1 equal, 2 not equal, 3 greater than, 4 less than, 5 range
    int[] operators = new int[]{1, 2, 3, 4, 5};
    /**
     * Completion popup for this field; the constructor and setProtocolFilter pass it the protocol
     * filter, and setMask forwards the mask.
     */
    MetricHintPopup hintPopup;
    int mask;
    int[] protocolFilter;
    /**
     * Set only by updatePortMode from mask and protocolFilter, so any new setter for either value
     * must call updatePortMode.
     */
    boolean portMode;
    /**
     * Holds the caller's index after a single service is chosen, or the device's next free inline
     * index after a group is created.
     */
    int selectedIndex;
    /**
     * Read by chooseService; when false, empty text raises the cannot-be-empty message instead of
     * returning null.
     */
    private boolean allowEmpty;

    public ServiceComboBox2() {
        // The mask and filter must be assigned before the popup is built and before updatePortMode
        // runs, because both read them.
        mask = ALL_MASK;
        protocolFilter = DEFAULT_PROTOCOLS;
        hintPopup = new MetricHintPopup(this, mask);
        hintPopup.setFilterTypes(protocolFilter);
        updatePortMode();
        setColumns(30);
        setOpaque(true);
    }

    /**
     * If this option is enabled, chooseService() returns null for an empty input.
     */
    public void setAllowEmpty(boolean allow) {
        allowEmpty = allow;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setMask(int mask) {
        this.mask = mask;
        hintPopup.setMaxResults(mask);
        updatePortMode();
    }

    public int getMask() {
        return mask;
    }

    /**
     * The array must be sorted in ascending order for the binary searches. Under mask 2, a
     * one-entry filter turns port mode on and supplies the protocol for bare port numbers.
     */
    public void setProtocolFilter(int[] filter) {
        protocolFilter = filter;
        hintPopup.setFilterTypes(protocolFilter);
        updatePortMode();
    }

    // Port mode is on when the mask admits a single kind: protocol, ports of one protocol, ICMP or ICMP6.
    private void updatePortMode() {
        if ((mask == 1
                || mask == 2 && protocolFilter.length == 1
                || mask == 4
                || mask == 512)) {
            portMode = true;
        } else {
            portMode = false;
        }
    }

    public int[] getProtocolFilter() {
        return protocolFilter;
    }

    /**
     * Uses the operator codes that parseServiceSpec assigns. Like protocolFilter, the array must
     * be in ascending order for Arrays.binarySearch, and with one entry or none the operator help
     * table is left out.
     */
    public void setOperators(int[] operators) {
        this.operators = operators;
    }

    /**
     * An inverted service is shown as its group members joined by ", ", which requires it to be a
     * ServiceGroup. Otherwise port mode uses the short detail label and the other modes use the
     * full label.
     */
    public String toDisplayString(NetworkService service) {
        if (service != null && service.isInverted()) {
            NetworkService[] services = ((ServiceGroup) service).getMembers();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < services.length; i++) {
                if (i > 0) buf.append(", ");
                buf.append(ServiceListCellRenderer.getFullLabel(services[i]));
            }
            return buf.toString();
        } else if (portMode) {
            return ServiceCellRenderer.getDetailLabel(service, false);
        } else {
            return ServiceListCellRenderer.getFullLabel(service);
        }
    }

    public void showService(NetworkService service) {
        setText(toDisplayString(service));
    }

    /**
     * Only services whose flags are exactly 2, 16, 32 or 64 are shown; any other value leaves the
     * text unchanged.
     */
    public void showServiceOfType(NetworkService service) {
        int flags = service.getFlags();
        if (flags == 2 || flags == 16
                || flags == 32 || flags == 64) {
            showService(service);
        }
    }

    /**
     * Empty or blank text returns an empty list rather than an error. Duplicates, as judged by the
     * services' equals, are kept once, in input order.
     */
    public List<NetworkService> parseServices() {
        List<NetworkService> services = new ArrayList<NetworkService>();
        // Blanks, tabs, newlines, commas and semicolons all separate entries, so "tcp/80, udp/53"
        // gives two tokens.
        StringTokenizer tokenizer = new StringTokenizer(getText(), " \t\n,;");
        // scrapped holds the token being processed so the error message can name it; error and
        // predefined decide which message the catch block builds.
        String scrapped = null;
        boolean error = false;
        boolean predefined = false;
        try {
            while (tokenizer.hasMoreTokens()) {
                String servSpec = scrapped = tokenizer.nextToken();
                NetworkService serv = null;
                // With feature 169 enabled, each token is first looked up as a named object.
                if (MainFrameController.currentDevice().isFeatureEnabled(169)) {
                    if (objectLookup) serv = lookupObject(servSpec);
                    // A read-only shared object is not used as itself. A protocol object is
                    // replaced by its protocol name and parsed as text; any other kind is rejected
                    // as a predefined object.
                    if (serv != null && serv.isReadOnly() && ((ProtocolObject) serv).isShared()) {
                        if (serv instanceof NetworkProtocolObject) {
                            servSpec = scrapped = ((NetworkProtocolObject) serv).getProtocolName();
                            serv = null;
                        } else {
                            predefined = true;
                            throw new IllegalArgumentException();
                        }
                    }
                    // A name-table hit that is "any" is dropped unless mask bit 0x800 is set (the
                    // bit that adds the "any" help row), so the token is parsed as literal text
                    // instead.
                    if (serv == null || (serv.isAnyService() && (mask & 0x800) == 0))
                        serv = parseServiceSpec(servSpec, portMode, mask, protocolFilter);
                } else {
                    serv = parseServiceSpec(servSpec, portMode, mask, protocolFilter);
                }
                if (serv == null) throw new IllegalArgumentException();
                // error is set before the throw so the catch block reports the service as not
                // allowed rather than invalid.
                error = !isAllowed(serv);
                if (error) throw new IllegalArgumentException("Service not allowed");
                if (!services.contains(serv)) services.add(serv);
            }
        } catch (IllegalArgumentException e) {
            // Every IllegalArgumentException from the loop, including those from lookup and
            // parsing, lands here and is thrown again with the help table attached.
            if (predefined) throw new IllegalArgumentException(buildHelpHtml("Predefined service object " + scrapped + " is not supported."));
            String msg = MessageFormat.format(error
                    ? "{0} cannot contain ''{1}'' service."
                    : "{0} contains an invalid service ''{1}''.", getName(), scrapped);
            throw new IllegalArgumentException(buildHelpHtml(msg));
        }

        // Uses the same bits that add the object-group help row. Without any of them the field
        // holds at most one service, so two tokens under mask 2 fail here.
        if ((mask & 0x1f8) == 0
                && services.size() > 1) {
            String msg = MessageFormat.format("{0} cannot contain more than one service.", getName());
            throw new IllegalArgumentException(buildHelpHtml(msg));
        }
        return services;
    }

    /**
     * A service passes when its flags share a bit with the mask, or when it is read-only and mask
     * bit 0x400 (the service-object row) is set. A PortMatch must also have its getPortNumber
     * value in protocolFilter and its operator in operators.
     */
    private boolean isAllowed(NetworkService service) {
        if ((mask & service.getFlags()) == 0 && (!service.isReadOnly()
                || (mask & 0x400) == 0)) return false;
        if (service instanceof PortMatch
                && Arrays.binarySearch(protocolFilter, service.getPortNumber()) < 0)
            return false;
        if (service instanceof PortMatch
                && Arrays.binarySearch(operators, ((PortMatch) service).getOperator()) < 0)
            return false;
        return true;
    }

    /**
     * This method combines multiple services specified on input into a service
     * group and return that group. If only one service is specified, that service
     * object is returned. If no input is specified and empty input is allowed,
     * null is returned.
     */
    public NetworkService chooseService(int index) {
        // The original-protocol name is matched without regard to case before parsing and is
        // returned as the shared constant, so it skips parseServices and isAllowed.
        if (getText().equalsIgnoreCase(ProtocolObject.ORIGINAL_PROTOCOL.getName())) {
            return ProtocolObject.ORIGINAL_PROTOCOL;
        }
        List<NetworkService> services = parseServices();
        if (services.isEmpty()) {
            if (!allowEmpty)
                throw new IllegalArgumentException(ValidationMessages.cannotBeEmpty(getName()));
            else
                return null;
        }
        // A single service keeps the caller's index. For several services, the group's flags
        // choose the prefix whose next free index becomes selectedIndex.
        if (services.size() == 1) {
            selectedIndex = index;
            return services.get(0);
        } else {
            ServiceGroup serv = createInlineGroup(getName(), index, services);
            updateSelectedIndex(serv.getFlags(), index);
            return serv;
        }
    }

    /**
     * Merges this field's services with an existing source service. Empty text returns src as it
     * is when it is a port range or a group (flags 8); otherwise it returns a new ProtocolObject
     * built from src's getPortNumber value.
     */
    public NetworkService resolveSource(NetworkService src, int index) {
        List<NetworkService> services = parseServices();
        if (services.isEmpty()) {
            if (!src.isPortRange() && src.getFlags() != 8) {
                src = new ProtocolObject(1, src.getPortNumber());
            }
            return src;
        }
        // Once the field has text, a group source (flags 8) is always rejected: an inverted one
        // with the type-mismatch message, any other with a message naming the group.
        if (src.getFlags() == 8) {
            if (src.isInverted()) {
                throw new IllegalArgumentException("Service and Source Service should be of the same type.");
            } else {
                String serviceName = ((ServiceGroup) src).getGroupName();
                throw new IllegalArgumentException(MessageFormat.format(
                        "Source Service cannot be specified with service group {0}.", serviceName));
            }
        } else if (!(src instanceof NetworkProtocolObject) && !(src instanceof IcmpServiceObject) && !(src instanceof ICMP6ServiceObject) && !(src instanceof TcpUdpServiceObject)) {
            // Only sources that are none of the four object types reach this branch. A single
            // service is returned only when its getPortNumber matches the source's; several are
            // grouped without being compared to the source.
            if (services.size() == 1) {
                NetworkService dest = services.get(0);
                if (dest.getPortNumber() == src.getPortNumber()) return dest;
                else throw new IllegalArgumentException("Service and Source Service should be of the same type.");
            } else {
                ServiceGroup serv = createInlineGroup(getName(), index, services);
                updateSelectedIndex(serv.getFlags(), index);
                return serv;
            }
        } else {
            throw new IllegalArgumentException("Service and Source Service should be of the same type.");
        }
    }

    /**
     * Asks the current device for the next free inline index for the prefix that matches flags,
     * starting from index.
     */
    private void updateSelectedIndex(int flags, int index) {
        String prefix = groupPrefix(flags);
        selectedIndex = MainFrameController.currentDevice().nextFreeInlineIndex(prefix, index);
    }

    /**
     * Maps group flags to the prefix used in inline group names; any value not listed falls back
     * to GROUP_.
     */
    public static String groupPrefix(int flags) {
        switch (flags) {
            case 16:
                return "TCP_";
            case 32:
                return "UDP_";
            case 64:
                return "TCPUDP_";
            case 128:
                return "ICMP_";
            case 256:
                return "PROTOCOL_";
            case 8:
                return "SERVICE_";
            default:
                return "GROUP_";
        }
    }

    /**
     * Creates a new inline service group.
     */
    public static ServiceGroup createInlineGroup(String name, int index, List<NetworkService> services) {
        // The candidate group types are tried in this order and the first one that admits every
        // service is used, so a list that fits tcp-udp (64) gets a tcp-udp group before tcp or udp
        // is tried.
        int[] flags = {64, 16, 32,
                128, 256, 8};
        int rootFlags = -1;
        for (int f : flags) {
            if (matchesAllOfType(f, services)) {
                rootFlags = f;
                break;
            }
        }
        // No candidate type admits every service, so the list cannot form one group.
        if (rootFlags == -1) {
            name = MessageFormat.format("{0} cannot contain services of different types.", name);
            throw new IllegalArgumentException(name);
        }
        String nextPrefix = ServiceComboBox2.groupPrefix(rootFlags);
        int nextIndex = MainFrameController.currentDevice().nextFreeInlineIndex(nextPrefix, index);
        // For example, prefix TCP_ with next free index 3 gives DM_INLINE_TCP_3.
        String groupName = "DM_INLINE_" + nextPrefix + nextIndex;
        ServiceGroup sg = new ServiceGroup(rootFlags, groupName);
        for (NetworkService serv : services) {
            // Context wrappers are removed so the group holds the wrapped objects; for tcp-udp
            // groups a shared value is applied to the whole group below.
            if (serv instanceof ContextualObject)
                sg.addMember(((ContextualObject) serv).getWrappedObject());
            else
                sg.addMember(serv);
        }
        if (sg.getFlags() == 64) {
            // TCP-UDP group: check port numbers and apply context
            int port = services.get(0).getPortNumber();
            for (NetworkService s : services) {
                if (port != s.getPortNumber()) {
                    name = MessageFormat.format("{0} cannot contain services of different types.  " +
                            "All the services should be of the same type.", name);
                    throw new IllegalArgumentException(name);
                }
            }
            // A common value of -6 (tcp-udp) leaves the group unwrapped; any other common value
            // becomes the group's context.
            if (port != -6)
                sg = new ContextualObject(port, sg);
        }
        return sg;
    }

    /**
     * True when ServiceGroup.isAllowedFor accepts every service for the type. An empty list is
     * true for every type, so it matches the first candidate, 64.
     */
    private static boolean matchesAllOfType(int flags, List<NetworkService> services) {
        Iterator<NetworkService> itr = services.iterator();
        while (itr.hasNext()) {
            NetworkService serv = itr.next();
            if (!ServiceGroup.isAllowedFor(flags, serv)) return false;
        }
        return true;
    }

    /**
     * With feature 169 enabled, a name-table hit is returned as it is, without the read-only or
     * "any" handling in parseServices. Otherwise the text is parsed with ALL_MASK, the default
     * protocols and port mode off.
     */
    public static NetworkService parseService(String servSpec) {
        NetworkService serv;
        if (MainFrameController.currentDevice().isFeatureEnabled(169)) {
            serv = lookupObject(servSpec);
            if (serv != null) return serv;
        }
        serv = parseServiceSpec(servSpec, false, ALL_MASK, DEFAULT_PROTOCOLS);
        if (serv != null) return serv;
        else throw new IllegalArgumentException("Invalid service.");
    }

    /**
     * Returns the name table's match for the key, or null when there is none.
     */
    private static NetworkService lookupObject(String servSpec) {
        ProtocolObject serv = MainFrameController.currentDevice().getNameTable().findServiceByKey(servSpec);
        if (serv != null) return serv;
        return null;
    }

    /**
     * Tries each reading in a fixed order and returns the first that succeeds: bare number or
     * protocol name, object group, port or port range, ICMP6 message, then ICMP message. It never
     * returns null; if nothing fits, it throws.
     */
    private static NetworkService parseServiceSpec(String servSpec, boolean portMode, int mask, int[] protocolFilter) {
        // Text with no operator prefix means equal. For example, ">tcp/1024" sets op to 3 and
        // parsing continues with "tcp/1024".
        int op = 1;
        if (servSpec.startsWith("="))
            servSpec = servSpec.substring(1);
        else if (servSpec.startsWith("!=")) {
            op = 2;
            servSpec = servSpec.substring(2);
        } else if (servSpec.startsWith("<")) {
            op = 4;
            servSpec = servSpec.substring(1);
        } else if (servSpec.startsWith(">")) {
            op = 3;
            servSpec = servSpec.substring(1);
        }
        // Rejects an operator with nothing after it, such as "!=".
        if (servSpec.length() == 0) throw new IllegalArgumentException("Invalid service");

        // IP protocol numbers; -6 stands for tcp-udp.
        int protocol = -1;
        int i = servSpec.indexOf('/');
        if (i != -1) {
            String protocolStr = servSpec.substring(0, i);
            if (protocolStr.equalsIgnoreCase("tcp")) protocol = 6;
            else if (protocolStr.equalsIgnoreCase("udp")) protocol = 17;
            else if (protocolStr.equalsIgnoreCase("tcp-udp")) protocol = -6;
            else if (protocolStr.equalsIgnoreCase("icmp")) protocol = 1;
            else if (protocolStr.equalsIgnoreCase("icmp6")) protocol = 58;
            else if (protocolStr.equalsIgnoreCase("sctp")) protocol = 132;
            // An unknown word before the slash leaves the text whole, so the slash stays part of
            // the name tried below.
            if (protocol != -1) servSpec = servSpec.substring(i + 1);
        }
        // Without a protocol prefix, a number is tried first. In port mode it becomes the one
        // allowed kind; for example, "80" under mask 2 with filter {6} becomes a PortMatch for 6
        // with the parsed operator. Otherwise the number is taken as a protocol.
        if (protocol == -1) {
            try {
                int n = Integer.parseInt(servSpec);
                if (portMode) {
                    if (mask == 1)
                        return new ProtocolObject(1, n);
                    else if (mask == 2)
                        return new PortMatch(protocolFilter[0], op, n);
                    else if (mask == 4)
                        return new IcmpService(n);
                    else if (mask == 512)
                        return new IcmpMessage(n);
                }
                return new ProtocolObject(1, servSpec);
            } catch (NumberFormatException nfe) {
                // A word that is not a number is tried as a protocol name; if the constructor
                // rejects it, parsing goes on with the other kinds.
                try {
                    return new ProtocolObject(1, servSpec);
                } catch (IllegalArgumentException iae) {
                    // Pass
                }
            }
        }

        // A one-entry filter supplies the protocol when the text named none.
        if (protocol == -1 && protocolFilter.length == 1)
            protocol = protocolFilter[0];
        // Try to determine group type from protocol specifier.
        ServiceGroup groupObj = MainFrameController.currentDevice().getNameTable().findNetworkGroup(servSpec);
        if (groupObj != null) {
            int type = groupObj.getFlags();
            // A group is used only when its type suits the protocol: tcp accepts tcp or tcp-udp
            // groups, udp accepts udp or tcp-udp groups, tcp-udp and icmp accept only their own
            // type, and no protocol accepts any group. Otherwise the name falls through to port
            // parsing.
            if (protocol == -1 ||
                    protocol == 6 && (type == 16 || type == 64) ||
                    protocol == 17 && (type == 32 || type == 64) ||
                    protocol == -6 && type == 64 ||
                    protocol == 1 && type == 128) {
                // A tcp-udp group written with tcp/ or udp/ is wrapped with that protocol; for
                // example, "tcp/web" for a tcp-udp group named web gives a ContextualObject
                // carrying 6.
                if (groupObj.getFlags() == 64
                        && (protocol == 6 || protocol == 17)) {
                    return new ContextualObject(protocol, groupObj);
                } else
                    return groupObj;
            }
        }
        // assume it is a port number, service name or range.
        int[] types = new int[]{6, 17, -6, 132};
        // Tries tcp, udp, tcp-udp and sctp in that order, or only the protocol that was asked for.
        // With no protocol, the first constructor that accepts the text decides the protocol.
        for (int i1 = 0; i1 < types.length; i1++) {
            if (protocol == -1 || protocol == types[i1]) {
                try {
                    return new PortMatch(types[i1], op, servSpec, "");
                } catch (IllegalArgumentException e) {
                    // Check if it was a range.
                    int index = servSpec.indexOf('-');
                    if (index != -1) {
                        String begin = servSpec.substring(0, index);
                        String end = servSpec.substring(index + 1);
                        try {
                            return new PortMatch(types[i1], 5, begin, end);
                        } catch (IllegalArgumentException e2) {
                            // Pass
                        }
                    }
                }
            }
        }
        // Check for ICMP message.
        boolean icmpCodeSupported = MainFrameController.currentDevice().isFeatureEnabled(212);
        // ICMP6 is tried only when it is named or implied by a filter of {58}. After the prefix is
        // removed, "type/code" is split and the code is limited to 0-255; any failure here moves
        // on to the ICMP attempt.
        if (protocol == 58) {
            int index = servSpec.indexOf('/');
            try {
                if (index != -1 && icmpCodeSupported) {
                    String type = servSpec.substring(0, index);
                    String code = servSpec.substring(index + 1);
                    int codevalue = Integer.parseInt(code);
                    if (code.length() > 0 && (codevalue < 0 || codevalue > 255))
                        throw new IllegalArgumentException("ICMP6 Code must be in the range of 0 to 255.");
                    return new IcmpMessage(type, codevalue);
                } else
                    return new IcmpMessage(servSpec);
            } catch (IllegalArgumentException iae) {
                // Pass
            }

        }
        // ICMP is also tried for text with no protocol, so a word that fits no earlier kind can
        // still parse as an ICMP type.
        if (protocol == -1 || protocol == 1) {
            int index = servSpec.indexOf('/');
            try {
                if (index != -1 && icmpCodeSupported) {
                    String type = servSpec.substring(0, index);
                    String code = servSpec.substring(index + 1);
                    int codevalue = Integer.parseInt(code);
                    if (code.length() > 0 && (codevalue < 0 || codevalue > 255))
                        throw new IllegalArgumentException("ICMP Code must be in the range of 0 to 255.");
                    return new IcmpService(type, codevalue);
                } else
                    return new IcmpService(servSpec);
            } catch (IllegalArgumentException iae) {
                // Pass
            }
        }
        // Nothing matched; parseServices turns this into a message naming the token.
        throw new IllegalArgumentException("Invalid Service");
    }

    /**
     * Adds one table row for each format the current mask admits, and an operator table only when
     * more than one operator is set and mask bit 2 is on.
     */
    private String buildHelpHtml(String msg) {
        StringBuffer buf = new StringBuffer("<html>");
        buf.append("<p><b>");
        buf.append(msg);
        buf.append("</b></p><br>");
        buf.append("<p>Accepted formats are:</p>");
        buf.append("<table border=1>");
        buf.append("<tr><td><b>Usage</b></td><td><b>Description</b></td></tr>");

        if ((mask & 1) != 0)
            buf.append("<tr><td>&lt;<em>protocol</em>&gt; </td><td><em>protocol</em> = 1-255 or a well-known protocol string e.g. tcp, udp, gre, etc.</td></tr>");

        boolean tcp = false, udp = false, sctp = false, tcpudp = false;
        // Port rows appear only for protocols present in the sorted protocolFilter; the flags set
        // here choose the protocol shown in the operator examples.
        if ((mask & 2) != 0) {
            if (Arrays.binarySearch(protocolFilter, 6) >= 0) {
                buf.append("<tr><td>tcp/&lt;<em>port_number</em>&gt; </td><td><em>port number</em> = 1-65535 or a well-known service name e.g. http, ftp, etc.</td></tr>");
                tcp = true;
            }
            if (Arrays.binarySearch(protocolFilter, 17) >= 0) {
                buf.append("<tr><td>udp/&lt;<em>port_number</em>&gt; </td><td><em>port number</em> = 0-65535 or a well-known service name e.g. snmp, tftp, etc.</td></tr>");
                udp = true;
            }
            if (Arrays.binarySearch(protocolFilter, 132) >= 0) {
                buf.append("<tr><td>sctp/&lt;<em>port_number</em>&gt; </td><td><em>port number</em> = 0-65535 or a well-known service name e.g. http, ftp, etc.</td></tr>");
                sctp = true;
            }
            if (Arrays.binarySearch(protocolFilter, -6) >= 0) {
                buf.append("<tr><td>tcp-udp/&lt;<em>port_number</em>&gt; </td><td><em>port number</em> = 1-65535 or a well-known service name e.g. cifs, echo, etc.</td></tr>");
                tcpudp = true;
            }
        }

        boolean icmpCodeSupported = MainFrameController.currentDevice().isFeatureEnabled(212);
        if ((mask & 4) != 0) {
            if (icmpCodeSupported)
                buf.append("<tr><td>icmp/&lt;<em>icmp_message_type</em>&gt;[/&lt;<em>icmp_message_code</em>&gt;] </td><td><em>icmp_message_type</em> = 1-255 or any well-known icmp message type.<br><em>icmp_message_code</em> = 0-255.</td></tr>");
            else
                buf.append("<tr><td>icmp/&lt;<em>icmp_message_type</em>&gt; </td><td><em>icmp_message_type</em> = 1-255 or any well-known icmp message type.</td></tr>");
        }
        if ((mask & 0x200) != 0) {
            if (icmpCodeSupported)
                buf.append("<tr><td>icmp6/&lt;<em>icmp6_message_type</em>&gt;[/&lt;<em>icmp6_message_code</em>&gt;] </td><td><em>icmp6_message_type</em> = 1-255 or any well-known icmp6 message type.<br><em>icmp6_message_code</em> = 0-255.</td></tr>");
            else
                buf.append("<tr><td>icmp6/&lt;<em>icmp6_message_type</em>&gt; </td><td><em>icmp6_message_type</em> = 1-255 or any well-known icmp6 message type.</td></tr>");
        }
        if ((mask & 0x1f8) != 0) {
            buf.append("<tr><td valign=top>&lt;<em>object_group_name</em>&gt; </td><td><em>object_group_name</em> is the name of a service object group.");
            buf.append("<br><br>Usage of a TCP-UDP service object group can be specified by using<br>");
            buf.append("tcp/&lt;<em>object_group_name</em>&gt; or udp/&lt;<em>object_group_name</em>&gt;.</td></tr>");
        }
        if ((mask & 0x800) != 0) {
            buf.append("<tr><td>any</td><td>Any service.</td></tr>");
        }
        if ((mask & 0x400) != 0) {
            buf.append("<tr><td>&lt;<em>service_object_name</em>&gt; </td><td><em>service_object_name</em> is the name of a service object.");
        }
        buf.append("</table>");
        // The example protocol is chosen with tcp first, then udp, sctp and tcp-udp, so filter {6,
        // 17} gives examples such as "!=tcp/8000".
        if (operators.length > 1 && (mask & 2) != 0) {
            String proto = "";
            buf.append("<br>Following operators can be specified with the ");
            if (tcp && udp && tcpudp) {
                buf.append("tcp, udp and tcp-udp services:");
                proto = "tcp";
            } else if (tcp && udp) {
                buf.append("tcp and udp services:");
                proto = "tcp";
            } else if (tcp) {
                buf.append("tcp service:");
                proto = "tcp";
            } else if (udp) {
                buf.append("udp service:");
                proto = "udp";
            } else if (sctp) {
                buf.append("sctp service:");
                proto = "sctp";
            } else if (tcpudp) {
                buf.append("tcp-udp service:");
                proto = "tcp-udp";
            } else {
                buf.append("service:");
            }
            buf.append("<br><table border=1>");
            buf.append("<tr><td><b>Operator</b></td><td><b>Description</b></td></tr>");
            // Equal gets no row; only !=, <, > and range are listed, each when it is present in
            // operators.
            if (Arrays.binarySearch(operators, 2) >= 0)
                buf.append("<tr><td><b>!= </b></td><td>Not equal e.g. !=" + proto + "/8000.</td></tr>");
            if (Arrays.binarySearch(operators, 4) >= 0)
                buf.append("<tr><td><b>&lt; </b></td><td>Less than e.g. &lt;" + proto + "/1500.</td></tr>");
            if (Arrays.binarySearch(operators, 3) >= 0)
                buf.append("<tr><td><b>&gt; </b></td><td>Greater than e.g. &gt;" + proto + "/1024.</td></tr>");
            if (Arrays.binarySearch(operators, 5) >= 0)
                buf.append("<tr><td><b>- </b></td><td>Range e.g. " + proto + "/2000-2100.</td></tr>");
            buf.append("</table>");
        }
        return buf.toString();
    }
}
