/*
 * Handles match lines inside an untyped class-map mode and writes each one onto the current
 * ClassMap. The constructor builds the grammar and registers the object as the match handler on
 * ClassMapCommand. execute fetches the class map from getCurrentConfig, which throws while a typed
 * inspection is current. Each match keyword writes a type code into int slot 0; execute switches
 * on that code, reads the form's string arguments and calls one ClassMap setter. DSCP and
 * precedence lists go through parseIdList, which accepts both numbers and symbolic names.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.policy.ClassMap;

import java.util.StringTokenizer;
import java.util.Vector;

public class ClassMapMatchCommand extends StateMachine {

  /**
   * Source of the ClassMap being edited.
   */
  private ClassMapCommand classMapCommand;

  /**
   * rootNode is one past the last node id, here 24.
   */
  static int idCounter = 0;

  public static final int matchKeyword = idCounter++;
  public static final int noneKeyword = idCounter++;
  public static final int accessListKeyword = idCounter++;
  public static final int accessListArg = idCounter++;
  public static final int defaultInspectionKeyword = idCounter++;
  public static final int anyKeyword = idCounter++;
  public static final int dscpKeyword = idCounter++;
  public static final int dscpArg = idCounter++;
  public static final int flowKeyword = idCounter++;
  public static final int flowArg = idCounter++;
  public static final int flowPrefixArg = idCounter++;
  public static final int portKeyword = idCounter++;
  public static final int portNumberArg = idCounter++;
  public static final int precedenceOneArg = idCounter++;
  public static final int precedenceTwoArg = idCounter++;
  public static final int precedenceListArg = idCounter++;
  public static final int precedenceLastArg = idCounter++;
  public static final int precedenceKeyword = idCounter++;
  public static final int precedenceArg = idCounter++;
  public static final int rtpKeyword = idCounter++;
  public static final int rtpArg = idCounter++;
  public static final int rtpPortArg = idCounter++;
  public static final int tunnelGroupKeyword = idCounter++;
  public static final int tunnelGroupArg = idCounter++;
  public static final int rootNode = idCounter;

  /**
   * Int slot that holds the type code; each form's string arguments also start at slot 0.
   */
  private static int typeIndexArg = 0;

  /**
   * Type codes written by the keywords; accessListType (0) and defaultInspectionType (1) also
   * serve as string slot indexes in defineSyntax.
   */
  private static final int accessListType = 0;
  private static final int defaultInspectionType = 1;
  private static final int anyType = 2;
  private static final int dscpType = 3;
  private static final int flowType = 4;
  private static final int portType = 5;
  private static final int precedenceType = 6;
  private static final int rtpType = 7;
  private static final int tunnelGroupType = 8;

  public ClassMapMatchCommand(ClassMapCommand context) {
    this.classMapCommand = context;
    defineSyntax();
    registerMatch();
  }

  private void registerMatch() {
    classMapCommand.addMatchHandler("match", this);
  }

  @Override
  public Object execute(CommandArgs args) {
    Firewall fc = args.getConfig();
    // Called before the switch, so in a typed inspection mode every match form fails here.
    ClassMap classMap = classMapCommand.getCurrentConfig();
    switch (args.getInt(typeIndexArg)) {
    // The named access list is created empty if it does not exist yet, then linked to the class
    // map.
    case accessListType : {
      // get or create the acl
      String aclName = args.getString(0);
      ExtendedAccessList acl =
        fc.getExtendedAccessLists().findPrimary(aclName);
      if (acl == null) {
        acl = new ExtendedAccessList(aclName);
        fc.getExtendedAccessLists().addPrimary(acl);
      }
      classMap.setMatchAcl(acl);
      break;
    }
    case defaultInspectionType :
      classMap.setDefaultInspection(true);
      break;
    case anyType :
      classMap.setMatchAny(true);
      break;
    case dscpType :
      // true selects dscpValueOf for tokens that are not numbers.
      classMap.setDscpValues(parseIdList(args.getString(0), true));
      break;
    case flowType :
      classMap.setFlowIpDestination(true);
      break;
    // Slots 0-3 hold protocol, operator, start port and end port, as stored by the port nodes.
    case portType :
      // Get the port parameters.
      String protocolString = args.getString(0);
      String operatorString = args.getString(1);
      String portFromString = args.getString(2);
      String portToString = args.getString(3);

      // Set the protocol.
      int protocol;
      // Anything other than TCP, in any letter case, is taken as UDP; 6 and 17 are the IP protocol
      // numbers for TCP and UDP.
      if (protocolString.toUpperCase().equals("TCP"))
        protocol = 6;
      else // UDP
        protocol = 17;

      // Set the operator.
      int operator;
      // Anything other than EQ maps to 5; the port strings reach PortMatch unparsed, e.g. udp
      // range 1000 2000 gives PortMatch(17, 5, "1000", "2000").
      if (operatorString.toUpperCase().equals("EQ"))
        operator = 1;
      else // RANGE
        operator = 5;

      PortMatch portMatch = new PortMatch(
        protocol, operator, portFromString, portToString);
      classMap.setMatchPort(portMatch);
      break;
    case precedenceType :
      classMap.setPrecedences(parseIdList(args.getString(0), false));
      break;
    case rtpType :
      // Both rtp values are parsed here; a non-numeric string throws NumberFormatException out of
      // execute.
      classMap.setRtp(
        Integer.parseInt(args.getString(0)),
        Integer.parseInt(args.getString(1)));
      break;
    case tunnelGroupType :
      classMap.setTunnelGroup(args.getString(0));
      break;
    }
    return null;
  }

  /**
   * Splits on whitespace and returns one Integer per token, in input order; an empty or blank
   * string gives an empty Vector. Example: "af11 46" yields dscpValueOf("af11") and then 46.
   */
  private Vector parseIdList(String list, boolean forDscp) {
    Vector idList = new Vector();
    StringTokenizer tokens = new StringTokenizer(list);
    Integer valueObject = null;
    String nextValue;
    while (tokens.hasMoreElements()) {
      nextValue = (String)tokens.nextElement();
      try {
        // This parse only tests the token; any token that fails, including a number beyond int
        // range, is treated as a name.
        Integer.parseInt(nextValue);
        valueObject = new Integer(nextValue);
      } catch (NumberFormatException e) {
        if (forDscp)
         valueObject = new Integer(ClassMap.dscpValueOf(nextValue));
        else
          valueObject = new Integer(ClassMap.precedenceValueOf(nextValue));
      }
      idList.addElement(valueObject);
    }
    return idList;
  }

  // match
  private void defineSyntax() {

    // Forms are added last to first; each keyword's third argument links it to the keyword added
    // just before it, chaining tunnel-group, rtp, precedence, port, flow, dscp, any,
    // default-inspection-traffic and access-list behind none.
    resetToEmpty(rootNode);

    addNot(tunnelGroupArg, rootNode, -1, accessListType, "");
    addLiteralRange(tunnelGroupKeyword, tunnelGroupArg, rootNode,
        typeIndexArg, tunnelGroupType, "tunnel-group", "");

    // rtp takes two strings, stored in slots 0 and 1.
    addNot(rtpPortArg, rootNode, -1, defaultInspectionType, "");
    addNot(rtpArg, rtpPortArg, -1, accessListType, "");
    addLiteralRange(rtpKeyword, rtpArg, tunnelGroupKeyword,
        typeIndexArg, rtpType,  "rtp", "");

    // precedence and dscp each take one lookahead argument into slot 0, which execute splits with
    // parseIdList.
    addLookahead(precedenceArg, rootNode, -1, accessListType, "", 2000, "");
    addLiteralRange(precedenceKeyword, precedenceArg, rtpKeyword,
        typeIndexArg, precedenceType, "precedence", "");
    // The port form reuses the precedence-named nodes: portNumberArg stores slot 0, the next two
    // store slots 1 and 2, and the empty precedenceListArg links to rootNode and to
    // precedenceLastArg, which stores slot 3.
    addNot(precedenceLastArg, precedenceListArg, -1, 3, "");
    addEmpty(precedenceListArg, rootNode, precedenceLastArg);
    addNot(precedenceTwoArg, precedenceListArg, -1, 2, "");
    addNot(precedenceOneArg, precedenceTwoArg, -1, 1, "");
    addNot(portNumberArg, precedenceOneArg, -1, accessListType, "");
    addLiteralRange(portKeyword, portNumberArg, precedenceKeyword,
        typeIndexArg, portType, "port", "");

    addNot(flowPrefixArg, rootNode, -1, defaultInspectionType, "");
    addNot(flowArg, flowPrefixArg, -1, accessListType, "");
    addLiteralRange(flowKeyword, flowArg, portKeyword,
        typeIndexArg, flowType, "flow", "");

    addLookahead(dscpArg, rootNode, -1, accessListType, "", 2000, "");
    addLiteralRange(dscpKeyword, dscpArg, flowKeyword,
        typeIndexArg, dscpType, "dscp", "");

    // any and default-inspection-traffic take no arguments.
    addLiteralRange(anyKeyword, rootNode, dscpKeyword,
        typeIndexArg, anyType, "any", "");

    addLiteralRange(defaultInspectionKeyword, rootNode, anyKeyword,
        typeIndexArg,
        defaultInspectionType, "default-inspection-traffic", "");

    addNot(accessListArg, rootNode, -1, accessListType, "");
    addLiteralRange(accessListKeyword, accessListArg, defaultInspectionKeyword,
        typeIndexArg, accessListType, "access-list", "");

    // none is a plain literal and writes no type code.
    addLiteral(noneKeyword, rootNode, accessListKeyword, "none", "");
    addLiteral(matchKeyword, noneKeyword, -1, "match", "");
  }
}
