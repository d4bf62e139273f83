/*
 * Handles the service-object line inside a service group. defineSyntax builds the grammar for a
 * protocol keyword with optional source and destination port clauses, for ICMP or ICMP6 with a
 * type and code, or for the object keyword naming a defined service. While parsing, the grammar
 * fills numbered int and string slots in CommandArgs. execute reads those slots, builds one
 * protocol object and adds it to the group that the registry returns. The slot numbers in
 * defineSyntax and execute must stay in step, because the index is the only link between them.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.acl.IcmpMessage;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;

public class ServiceObjectHandler extends StateMachine
{
    /**
     * Supplies the target group through getService2 and receives this handler under
     * "service-object".
     */
    private ServiceCommand registry;
    static int counter;
    private static final int serviceObjectToken;
    private static final int serviceToken;
    private static final int tcpServiceToken;
    private static final int udpServiceToken;
    private static final int sctpServiceToken;
    private static final int tcpFlagServiceToken;
    private static final int icmpServiceToken;
    private static final int icmp6ServiceToken;
    private static final int objectToken;
    private static final int sourceToken;
    private static final int sourceEqToken;
    private static final int sourceNeqToken;
    private static final int sourceLtToken;
    private static final int sourceGtToken;
    private static final int sourceRangeToken;
    private static final int sourcePortOperatorToken;
    private static final int destinationPortArgToken;
    private static final int destinationPortToken;
    private static final int destinationToken;
    private static final int destinationEqToken;
    private static final int destinationNeqToken;
    private static final int destinationLtToken;
    private static final int destinationGtToken;
    private static final int destinationRangeToken;
    private static final int destinationOperatorToken;
    private static final int icmpTypeArgToken;
    private static final int icmpTypeToken;
    private static final int icmpTypeNameToken;
    private static final int icmpCodeToken;
    private static final int icmpCodeValueToken;
    private static final int icmp6TypeToken;
    private static final int icmp6CodeToken;
    private static final int icmp6CodeValueToken;
    private static final int protocolToken;
    private static final int rootToken;
    private static final int oneArg = 1;
    private static final int twoArg = 2;
    private static final int threeArg = 3;
    private static final int fourArg = 4;
    private static final int oneOption = 1;
    private static final int twoOption = 2;
    private static final int threeOption = 3;
    private static final int fourOption = 4;
    private static final int fiveOption = 5;
    private static final int fiveValue = 5;
    private static final int sixValue = 6;
    private static final int sevenValue = 7;

    public ServiceObjectHandler(ServiceCommand registry) {
        this.registry = registry;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler()
    {
        registry.addRule("service-object", this);
    }

    @Override
    public Object execute(final CommandArgs args) {
        // A call that does not throw adds exactly one member to this group.
        final ServiceGroup sObjectGroup = registry.getService2();
        ProtocolObject pObject = null;
        // Int slot 1 holds the value that the matching protocol entry in defineSyntax writes: 6,
        // 17, 132 or -6 for the port-based kinds, 1 for ICMP and 58 for ICMP6.
        int pValue = args.getInt(1);
        switch (pValue) {
            case 1: {
                // String slot 5 holds the ICMP type name. Without a type, pObject stays null, and
                // the fallback below builds a plain protocol object for protocol 1.
                String icmpString = args.getString(5);
                if (icmpString != null) {
                    // Int slot 7 is the optional code, which the grammar limits to 0 through 255.
                    final int icmpCode = args.getInt(7);
                    pObject = new IcmpService(icmpString, icmpCode);
                    break;
                }
                break;
            }
            // The four port-based values share one path, and -6 is passed to PortMatch like the
            // other protocol numbers.
            case 6:
            case 132:
            case 17:
            case -6: {
                // Slots 2 and 3 hold the source and destination operator codes: eq 1, neq 2, gt 3,
                // lt 4 and range 5. A zero means that clause was absent.
                final int sourceOrDestination = args.getInt(2);
                final int destinationOrTcpflag = args.getInt(3);
                PortMatch portMatch = null;
                // With a destination clause, the match takes its operator and the port strings in
                // slots 4 and 5, the second one filled for range.
                if (destinationOrTcpflag != 0) {
                    portMatch = new PortMatch(pValue, destinationOrTcpflag, args.getString(4), args.getString(5));
                }
                else if (sourceOrDestination != 0) {
                    // With only a source clause, a bare PortMatch for the protocol is built so
                    // that the source setter below has an object.
                    portMatch = new PortMatch(pValue);
                }
                // portMatch is non-null whenever the source operator is nonzero, because one of
                // the two branches above created it. The source ports come from string slots 2 and
                // 3.
                if (sourceOrDestination != 0) {
                    portMatch.setSourcePortsFromStrings(sourceOrDestination, args.getString(2), args.getString(3));
                }
                // With neither clause, portMatch stays null. For example, a bare udp gives slots 2
                // and 3 both 0, and the fallback below turns 17 into a plain ProtocolObject.
                pObject = portMatch;
                break;
            }
            case 58: {
                // ICMP6 mirrors the ICMP case, building an IcmpMessage from the same slots 5 and
                // 7.
                String icmpString = args.getString(5);
                if (icmpString != null) {
                    final int icmpCode = args.getInt(7);
                    pObject = new IcmpMessage(icmpString, icmpCode);
                    break;
                }
                break;
            }
        }
        // The object keyword writes 1 into int slot 4 and its name into string slot 6. A service
        // found by that name replaces whatever the switch built.
        if (args.getInt(4) == 1) {
            final String objectName = args.getString(6);
            if (objectName != null) {
                pObject = args.config.getNameTable().findServiceByKey(objectName);
                if (pObject == null) {
                    // An unknown name aborts the command before the group is touched.
                    throw new IllegalArgumentException("Service object " + objectName + " not found");
                }
            }
        }
        if (pObject == null) {
            // This covers a protocol with no port or ICMP detail and any value the switch does not
            // list, and pValue is passed in unchanged.
            pObject = new ProtocolObject(1, pValue);
        }
        sObjectGroup.addMember(pObject);
        return null;
    }

    public void defineSyntax()
    {
        // Entries are declared back to front. The second argument names the next token, the third
        // names an alternative (-1 for none), and the slot number and value or text follow.
        resetToEmpty(ServiceObjectHandler.rootToken);
        addNot(ServiceObjectHandler.protocolToken, ServiceObjectHandler.rootToken, ServiceObjectHandler.rootToken, 6, "");
        // The ICMP6 and ICMP codes are range-checked from 0 to 255 into int slot 7, and the code
        // word before each is optional.
        addRange(ServiceObjectHandler.icmp6CodeValueToken, ServiceObjectHandler.rootToken, ServiceObjectHandler.rootToken, 7, 0, 255, "ICMP6 code");
        addOptional(ServiceObjectHandler.icmp6CodeToken, ServiceObjectHandler.icmp6CodeValueToken, 7, -1);
        addNot(ServiceObjectHandler.icmp6TypeToken, ServiceObjectHandler.icmp6CodeToken, ServiceObjectHandler.rootToken, 5, "");
        addRange(ServiceObjectHandler.icmpCodeValueToken, ServiceObjectHandler.rootToken, ServiceObjectHandler.rootToken, 7, 0, 255, "ICMP code");
        addOptional(ServiceObjectHandler.icmpCodeToken, ServiceObjectHandler.icmpCodeValueToken, 7, -1);
        // The ICMP type name goes to string slot 5, the same slot that execute reads for both ICMP
        // kinds.
        addNot(ServiceObjectHandler.icmpTypeNameToken, ServiceObjectHandler.icmpCodeToken, ServiceObjectHandler.rootToken, 5, "");
        addNot(ServiceObjectHandler.icmpTypeToken, ServiceObjectHandler.rootToken, -1, 5, "");
        // After the destination range literal, two words fill string slots 4 and 5 through the
        // icmpTypeArg and icmpType entries, and execute uses them as the destination port pair.
        addNot(ServiceObjectHandler.icmpTypeArgToken, ServiceObjectHandler.icmpTypeToken, -1, 4, "");
        addLiteralRange(ServiceObjectHandler.destinationRangeToken, ServiceObjectHandler.icmpTypeArgToken, ServiceObjectHandler.rootToken, 3, 5, "range", "");
        // A single destination port after eq, neq, gt or lt goes to string slot 4, and the line
        // then ends.
        addNot(ServiceObjectHandler.destinationOperatorToken, ServiceObjectHandler.rootToken, ServiceObjectHandler.rootToken, 4, "");
        // The destination operators write their codes into int slot 3. Each alternative points to
        // the next, from eq through neq and lt to gt and finally range.
        addLiteralRange(ServiceObjectHandler.destinationGtToken, ServiceObjectHandler.destinationOperatorToken, ServiceObjectHandler.destinationRangeToken, 3, 3, "gt", "");
        addLiteralRange(ServiceObjectHandler.destinationLtToken, ServiceObjectHandler.destinationOperatorToken, ServiceObjectHandler.destinationGtToken, 3, 4, "lt", "");
        addLiteralRange(ServiceObjectHandler.destinationNeqToken, ServiceObjectHandler.destinationOperatorToken, ServiceObjectHandler.destinationLtToken, 3, 2, "neq", "");
        addLiteralRange(ServiceObjectHandler.destinationEqToken, ServiceObjectHandler.destinationOperatorToken, ServiceObjectHandler.destinationNeqToken, 3, 1, "eq", "");
        addLiteral(ServiceObjectHandler.destinationToken, ServiceObjectHandler.destinationEqToken, ServiceObjectHandler.destinationEqToken, "destination", "");
        addNot(ServiceObjectHandler.destinationPortToken, ServiceObjectHandler.destinationToken, -1, 3, "");
        // The source range reads two words into string slots 2 and 3 through entries named for
        // destination ports, which matches what execute passes to setSourcePortsFromStrings.
        addNot(ServiceObjectHandler.destinationPortArgToken, ServiceObjectHandler.destinationPortToken, -1, 2, "");
        addLiteralRange(ServiceObjectHandler.sourceRangeToken, ServiceObjectHandler.destinationPortArgToken, -1, 2, 5, "range", "");
        // A single source port goes to string slot 2, and the destination clause may follow.
        addNot(ServiceObjectHandler.sourcePortOperatorToken, ServiceObjectHandler.destinationToken, -1, 2, "");
        // The source operators write the same codes as the destination ones, but into int slot 2.
        addLiteralRange(ServiceObjectHandler.sourceGtToken, ServiceObjectHandler.sourcePortOperatorToken, ServiceObjectHandler.sourceRangeToken, 2, 3, "gt", "");
        addLiteralRange(ServiceObjectHandler.sourceLtToken, ServiceObjectHandler.sourcePortOperatorToken, ServiceObjectHandler.sourceGtToken, 2, 4, "lt", "");
        addLiteralRange(ServiceObjectHandler.sourceNeqToken, ServiceObjectHandler.sourcePortOperatorToken, ServiceObjectHandler.sourceLtToken, 2, 2, "neq", "");
        addLiteralRange(ServiceObjectHandler.sourceEqToken, ServiceObjectHandler.sourcePortOperatorToken, ServiceObjectHandler.sourceNeqToken, 2, 1, "eq", "");
        // The source keyword's alternative is destination, so the source clause may be left out.
        addLiteral(ServiceObjectHandler.sourceToken, ServiceObjectHandler.sourceEqToken, ServiceObjectHandler.destinationToken, "source", "");
        // The object keyword writes 1 into int slot 4, and protocolToken then stores the service
        // name in string slot 6.
        addLiteralRange(ServiceObjectHandler.objectToken, ServiceObjectHandler.protocolToken, ServiceObjectHandler.rootToken, 4, 1, "object", "");
        // The protocol keywords form one chain of alternatives, and each entry writes its value
        // into int slot 1 for the switch in execute. The four port-based entries lead to the
        // source clause, ICMP leads to its type name and ICMP6 to its own type.
        addRepeat(ServiceObjectHandler.icmp6ServiceToken, ServiceObjectHandler.icmp6TypeToken, ServiceObjectHandler.rootToken, 1, 58);
        addRepeat(ServiceObjectHandler.icmpServiceToken, ServiceObjectHandler.icmpTypeNameToken, ServiceObjectHandler.icmp6ServiceToken, 1, 1);
        addRepeat(ServiceObjectHandler.tcpFlagServiceToken, ServiceObjectHandler.sourceToken, ServiceObjectHandler.icmpServiceToken, 1, -6);
        addRepeat(ServiceObjectHandler.sctpServiceToken, ServiceObjectHandler.sourceToken, ServiceObjectHandler.tcpFlagServiceToken, 1, 132);
        addRepeat(ServiceObjectHandler.udpServiceToken, ServiceObjectHandler.sourceToken, ServiceObjectHandler.sctpServiceToken, 1, 17);
        addRepeat(ServiceObjectHandler.tcpServiceToken, ServiceObjectHandler.sourceToken, ServiceObjectHandler.udpServiceToken, 1, 6);
        // When no protocol entry matches, the service token falls back to the object keyword.
        addBounded(ServiceObjectHandler.serviceToken, ServiceObjectHandler.tcpServiceToken, ServiceObjectHandler.objectToken, 1, 1, "");
        addLiteral(ServiceObjectHandler.serviceObjectToken, ServiceObjectHandler.serviceToken, ServiceObjectHandler.rootToken, "service-object", "");
    }

    static {
        // Ids follow declaration order, from serviceObject 0 through protocol 33, and root gets
        // 34. Each id must stay distinct within this grammar.
        ServiceObjectHandler.counter = 0;
        serviceObjectToken = ServiceObjectHandler.counter++;
        serviceToken = ServiceObjectHandler.counter++;
        tcpServiceToken = ServiceObjectHandler.counter++;
        udpServiceToken = ServiceObjectHandler.counter++;
        sctpServiceToken = ServiceObjectHandler.counter++;
        tcpFlagServiceToken = ServiceObjectHandler.counter++;
        icmpServiceToken = ServiceObjectHandler.counter++;
        icmp6ServiceToken = ServiceObjectHandler.counter++;
        objectToken = ServiceObjectHandler.counter++;
        sourceToken = ServiceObjectHandler.counter++;
        sourceEqToken = ServiceObjectHandler.counter++;
        sourceNeqToken = ServiceObjectHandler.counter++;
        sourceLtToken = ServiceObjectHandler.counter++;
        sourceGtToken = ServiceObjectHandler.counter++;
        sourceRangeToken = ServiceObjectHandler.counter++;
        sourcePortOperatorToken = ServiceObjectHandler.counter++;
        destinationPortArgToken = ServiceObjectHandler.counter++;
        destinationPortToken = ServiceObjectHandler.counter++;
        destinationToken = ServiceObjectHandler.counter++;
        destinationEqToken = ServiceObjectHandler.counter++;
        destinationNeqToken = ServiceObjectHandler.counter++;
        destinationLtToken = ServiceObjectHandler.counter++;
        destinationGtToken = ServiceObjectHandler.counter++;
        destinationRangeToken = ServiceObjectHandler.counter++;
        destinationOperatorToken = ServiceObjectHandler.counter++;
        icmpTypeArgToken = ServiceObjectHandler.counter++;
        icmpTypeToken = ServiceObjectHandler.counter++;
        icmpTypeNameToken = ServiceObjectHandler.counter++;
        icmpCodeToken = ServiceObjectHandler.counter++;
        icmpCodeValueToken = ServiceObjectHandler.counter++;
        icmp6TypeToken = ServiceObjectHandler.counter++;
        icmp6CodeToken = ServiceObjectHandler.counter++;
        icmp6CodeValueToken = ServiceObjectHandler.counter++;
        protocolToken = ServiceObjectHandler.counter++;
        rootToken = ServiceObjectHandler.counter++;
    }
}
