/*
 * Parses the parameter lines of a SIP inspection map and writes each one into the SipInspectMap
 * that the parent ParametersCommand is currently editing. The constructor registers the keyword
 * grammar with the inherited StateMachine and tells the parent to route SIP parameter words to
 * this object, except rtp-conformance, which gets its own command. The grammar stores an option
 * number in slot s_option and, for some options, an action code or address/port in s_action and a
 * log flag in s_privacy. execute switches on the option number, and applyAction turns the action
 * code into a TypedAction call.
 */
package com.cisco.pdm.inspection.policy.sip;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.cli.policy.RtpConformanceCommand;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.inspect.sip.SipInspectMap;

public class SipInspectOptions extends StateMachine {
  private ParametersCommand parent;

  /**
   * Counter used only during static initialisation to give each keyword state a distinct index, so
   * r_start ends up equal to the number of states (21) and is what resetToEmpty receives; any new
   * state must be declared before r_start.
   */
  private static int n = 0;

  private static final int k_option = n++;
  private static final int k_ip_address_privacy = n++;
  private static final int k_traffic_non_sip = n++;
  private static final int k_software_version = n++;
  private static final int k_uri_non_sip = n++;
  private static final int k_state_checking = n++;
  private static final int k_max_forwards_validation = n++;
  private static final int k_strict_header_validation = n++;
  private static final int k_trust_verification_server = n++;
  private static final int v_ip = n++;
  private static final int k_ipv4 = n++;
  private static final int k_ipv6 = n++;
  private static final int v_port = n++;
  private static final int r_port = n++;
  private static final int k_action = n++;

  private static final int k_mask = n++;
  private static final int k_drop = n++;
  private static final int k_drop_connection = n++;
  private static final int k_reset = n++;
  private static final int k_log = n++;
  private static final int k_log2 = n++;

  private static final int r_start = n;

  /**
   * Argument slots counted from 1, so s_option is 1, s_action 2 and s_privacy 3; slot 0 is not
   * assigned here but is read by execute as the on/off flag.
   */
  private static int p = 1;

  private static final int s_option = p++;
  private static final int s_action = p++;
  private static final int s_privacy = p++;

  /**
   * Action codes written into s_action by the action keywords below and compared in applyAction,
   * so both places must keep the same numbers.
   */
  private static final int c_log = 5;
  private static final int c_reset = 4;
  private static final int c_drop_connection = 3;
  private static final int c_drop = 2;
  private static final int c_mask = 1;

  private static final int v_on = 1;

  public SipInspectOptions(ParametersCommand parent) {
    this.parent = parent;
    registerKeywords();
    registerHandlers();
  }

  /**
   * Each call hands one word under "sip" to this object, so execute must cover every option number
   * the grammar can produce for these words.
   */
  private void registerHandlers() {
    parent.configure("sip", "im", this);
    parent.configure("sip", "ip-address-privacy", this);
    parent.configure("sip", "traffic-non-sip", this);
    parent.configure("sip", "rtp-conformance",
        new RtpConformanceCommand(parent));
    parent.configure("sip", "software-version", this);
    parent.configure("sip", "uri-non-sip", this);
    parent.configure("sip", "state-checking", this);
    parent.configure("sip", "max-forwards-validation", this);
    parent.configure("sip", "strict-header-validation", this);
    parent.configure("sip", "trust-verification-server", this);
  }

  /**
   * Returns null on success or an error string; option numbers 1 to 10 are the values the grammar
   * writes into s_option.
   */
  @Override
  public Object execute(CommandArgs args) throws ConfigException {
    SipInspectMap map =
        (SipInspectMap) parent.getCurrentEntry();
    int option = args.getInt(s_option);
    // slot 0 is read as the on/off flag of the option
    boolean sense = (args.getInt(0) == v_on);

    switch (option) {
      case 1:
        map.setSipIMEnabled(sense);
        break;
      case 2:
        map.setHideIpAddresses(sense);
        break;
      case 3:
        map.setPermitNonSipTraffic(sense);
        break;
      // Options 4 to 8 each select one TypedAction on the map and delegate to applyAction, whose
      // result is returned directly.
      case 4:
        return applyAction(option, map
            .getSoftwareVersionInspect(), args);
      case 5:
        return applyAction(option, map.getNonSipInspect(),
            args);
      case 6:
        return applyAction(option, map
            .getStateTransitionChecking(), args);
      case 7:
        return applyAction(option, map
            .getEnsureHopsGreaterThan0(), args);
      case 8:
        return applyAction(option, map
            .getStrictHeaderFieldValidation(), args);
      // Fills the first empty entry of the server address array in order 0 to 3; when all four are
      // taken the new address is dropped without any message and null is still returned.
      case 9:
        IpAddress addresses[] = map.getTvsServerIps();
        if (addresses[0] == null) {
          addresses[0] =
              new IpAddress(args.getObject(s_action));
        } else if (addresses[1] == null) {
          addresses[1] =
              new IpAddress(args.getObject(s_action));
        } else if (addresses[2] == null) {
          addresses[2] =
              new IpAddress(args.getObject(s_action));
        } else if (addresses[3] == null) {
          addresses[3] =
              new IpAddress(args.getObject(s_action));
        }
        break;
      // For example "trust-verification-server port 5061" stores 10 in s_option and 5061 in
      // s_action, the grammar range allowing 1024 to 32768.
      case 10:
        map.setTvsServerPort(args.getInt(s_action));
        break;
      default:
        return "Parameter " + option + " not found.";
    }
    return null;
  }

  /**
   * The trailing log keyword stores v_on in s_privacy and becomes the second argument; for example
   * "state-checking action drop-connection log" gives option 6, action 3 and flag 1, so
   * setDropConnection(false, true) is called on getStateTransitionChecking().
   */
  private Object applyAction(int option, TypedAction action,
      CommandArgs args) {
    if (args.getInt(s_action) == c_mask) {
      action.setMask(true, args.getInt(s_privacy) == v_on);
    } else if (args.getInt(s_action) == c_drop) {
      action.setDropPacket(false, args.getInt(s_privacy) == v_on);
    } else if (args.getInt(s_action) == c_drop_connection) {
      action.setDropConnection(false, args
          .getInt(s_privacy) == v_on);
    } else if (args.getInt(s_action) == c_reset) {
      action.setReset(false, args.getInt(s_privacy) == v_on);
    } else if (args.getInt(s_action) == c_log) {
      // The log action takes no flag, so any s_privacy value is ignored here.
      action.setLogAction();
    } else {
      return "Parameter " + option + " has no action.";
    }
    return null;
  }

  /**
   * The value after the slot argument is what a keyword stores; im, ip-address-privacy and
   * traffic-non-sip store 1 to 3 and take no action, while options 4 to 8 lead to the action
   * keyword.
   */
  public void registerKeywords() {
    resetToEmpty(r_start);

    addLiteralRange(k_log2, r_start, r_start, s_privacy, v_on,
        "log", "log option");
    addLiteralRange(k_log, k_log2, r_start, s_action, c_log,
        "log", "action log");
    addLiteralRange(k_reset, k_log2, k_log, s_action, c_reset,
        "reset", "action reset");
    addLiteralRange(k_drop_connection, k_log2, k_reset,
        s_action, c_drop_connection, "drop-connection",
        "action drop-connection");
    addLiteralRange(k_drop, k_log2, k_drop_connection,
        s_action, c_drop, "drop", "action drop");
    addLiteralRange(k_mask, k_log2, k_drop, s_action, c_mask,
        "mask", "action mask");

    addLiteral(k_action, k_mask, -1, "action", "keyword action");

    addRange(r_port, r_start, r_start, s_action, 1024, 32768,
        "port");
    // The port and ip words store 10 and 9 as the option number, which is how execute tells the
    // two trust-verification-server forms apart.
    addLiteralRange(v_port, r_port, -1, s_option, 10, "port",
        "port");

    addSpace(k_ipv6, r_start, r_start, s_action, "ipv6");
    addChar(k_ipv4, r_start, k_ipv6, s_action, "ipv4");
    addLiteralRange(v_ip, k_ipv4, v_port, s_option, 9, "ip",
        "ip");

    addLiteral(k_trust_verification_server, v_ip, -1,
        "trust-verification-server",
        "trust-verification-server");
    addLiteralRange(k_strict_header_validation, k_action,
        k_trust_verification_server, s_option, 8,
        "strict-header-validation",
        "keyword strict-header-validation");
    addLiteralRange(k_max_forwards_validation, k_action,
        k_strict_header_validation, s_option, 7,
        "max-forwards-validation",
        "keyword max-forwards-validation");
    addLiteralRange(k_state_checking, k_action,
        k_max_forwards_validation, s_option, 6,
        "state-checking", "keyword state-checking");
    addLiteralRange(k_uri_non_sip, k_action,
        k_state_checking, s_option, 5, "uri-non-sip",
        "keyword uri-non-sip");
    addLiteralRange(k_software_version, k_action,
        k_uri_non_sip, s_option, 4, "software-version",
        "keyword software-version");
    addLiteralRange(k_traffic_non_sip, r_start,
        k_software_version, s_option, 3, "traffic-non-sip",
        "keyword traffic-non-sip");
    addLiteralRange(k_ip_address_privacy, r_start,
        k_traffic_non_sip, s_option, 2,
        "ip-address-privacy", "keyword ip-address-privacy");
    addLiteralRange(k_option, r_start, k_ip_address_privacy,
        s_option, 1, "im", "keyword im");
  }
}
