/*
 * Parses the OSPF "area <id> ..." command and applies it to one area of the current OSPFv3
 * process. The constructor builds a keyword tree with the inherited add methods and registers this
 * handler under "area" with the OspfConfigHandler2 it is given. Parsing stores each matched
 * keyword or value into a numbered argument slot. execute then reads slot 27 to pick the
 * sub-command (default-cost, encryption, nssa, range, stub or virtual-link) and copies the other
 * slots into the area, one of its ranges or a virtual link. The process comes from
 * OspfConfigHandler2.execute, so an "ospf" command must have run first.
 */
package com.cisco.pdm.i.ospf;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.ospf2.AreaAuthentication;
import com.cisco.pdm.pdmdata.ospf2.AreaRange;
import com.cisco.pdm.pdmdata.ospf2.EncryptionAlgorithm;
import com.cisco.pdm.pdmdata.ospf2.HashAlgorithm;
import com.cisco.pdm.pdmdata.ospf2.OspfArea;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.VirtualLink;

import java.util.Arrays;
import java.util.List;

/**
 * Handler to parse and handle "area" commands
 */
public final class AreaConfigHandler extends StateMachine {

  /**
   * Shared counter that numbers the node IDs below in declaration order, from 0 up to ROOT last;
   * adding or moving a constant renumbers every ID declared after it.
   */
  private static int idCounter = 0;

  private static final int AREA = idCounter++;
  private static final int AREA_ID = idCounter++;
  private static final int DEFAULT_COST = idCounter++;
  private static final int EXTERNAL_METRIC = idCounter++;
  private static final int NSSA_ENCRYPTION = idCounter++;

  private static final int NSSA_IPSEC = idCounter++;
  private static final int NSSA_SPI = idCounter++;
  private static final int NSSA_SPI_VALUE = idCounter++;
  private static final int NSSA_ESP = idCounter++;
  private static final int NSSA_ENCRYPTION_ALGORITHM = idCounter++;
  private static final int NSSA_ENCRYPTION_TYPE_NULL = idCounter++;
  private static final int NSSA_ENCRYPTION_TYPE_AES = idCounter++;
  private static final int NSSA_KEY_SIZE = idCounter++;
  private static final int NSSA_KEY_ENCRYPTION_TYPE = idCounter++;
  private static final int NSSA_ENCRYPTION_KEY = idCounter++;
  private static final int NSSA_AUTH_ALGORITHM = idCounter++;
  private static final int NSSA_AUTH_KEY_ENCRYPTION_TYPE = idCounter++;
  private static final int NSSA_AUTH_KEY = idCounter++;
  private static final int NSSA_AREA = idCounter++;
  private static final int NSSA_NO_REDISTRIBUTION = idCounter++;
  private static final int NSSA_DEFAULT_INFORMATION_ORIGINATE = idCounter++;
  private static final int NSSA_DEFAULT_METRIC = idCounter++;
  private static final int METRIC_VALUE = idCounter++;
  private static final int DEFAULT_METRIC_TYPE = idCounter++;
  private static final int DEFAULT_LINK_STATE_TYPE = idCounter++;
  private static final int NSSA_NO_SUMMARY = idCounter++;
  private static final int RANGE = idCounter++;
  private static final int RANGE_PREFIX = idCounter++;
  private static final int RANGE_ADVERTISE = idCounter++;
  private static final int RANGE_NOT_ADVERTISE = idCounter++;
  private static final int RANGE_COST = idCounter++;
  private static final int RANGE_METRIC_VALUE = idCounter++;
  private static final int STUB = idCounter++;
  private static final int STUB_NO_SUMMARY = idCounter++;
  private static final int VIRTUAL_LINK = idCounter++;
  private static final int VIRTUAL_LINK_ROUTER_ID = idCounter++;
  private static final int VIRTUAL_LINK_GROUP = idCounter++;
  private static final int RETRANSMIT_INTERVAL = idCounter++;
  private static final int RETRANSMIT_SECONDS = idCounter++;
  private static final int TRANSMIT_DELAY = idCounter++;
  private static final int TRANSMIT_DELAY_SECONDS = idCounter++;
  private static final int HELLO_INTERVAL = idCounter++;
  private static final int HELLO_INTERVAL_SECONDS = idCounter++;
  private static final int DEAD_INTERVAL = idCounter++;
  private static final int DEAD_INTERVAL_SECONDS = idCounter++;
  private static final int VIRTUAL_LINK_ENCRYPTION = idCounter++;
  private static final int VIRTUAL_LINK_IPSEC = idCounter++;
  private static final int VIRTUAL_LINK_SPI = idCounter++;
  private static final int VIRTUAL_LINK_SPI_VALUE = idCounter++;
  private static final int VIRTUAL_LINK_ESP = idCounter++;
  private static final int VIRTUAL_LINK_ENCRYPTION_ALGORITHM = idCounter++;
  private static final int VIRTUAL_LINK_ENCRYPTION_TYPE_NULL = idCounter++;
  private static final int VIRTUAL_LINK_ENCRYPTION_TYPE_AES = idCounter++;
  private static final int VIRTUAL_LINK_KEY_SIZE = idCounter++;
  private static final int VIRTUAL_LINK_ENCRYPTION_KEY_TYPE = idCounter++;
  private static final int VIRTUAL_LINK_ENCRYPTION_KEY = idCounter++;
  private static final int VIRTUAL_LINK_AUTH_ALGORITHM= idCounter++;
  private static final int VIRTUAL_LINK_KEY_ENCRYPTION_TYPE = idCounter++;
  private static final int VIRTUAL_LINK_AUTH_KEY = idCounter++;
  private static final int TTL_SECURITY = idCounter++;
  private static final int HOPS = idCounter++;
  private static final int MAX_HOPS_VALUE = idCounter++;
  /**
   * ROOT is numbered last and is the node that finished commands lead back to.
   */
  private static final int ROOT = idCounter++;


  /**
   * Argument slot numbers and the values keywords write into slots. The slot a tree node writes
   * must match the index execute reads; for example hello-interval writes 1 into slot 13 and its
   * seconds into slot 14.
   */
  private static final int OPTION_ONE_A = 1;
  private static final int OPTION_TWO_A = 2;
  private static final int OPTION_THREE_A = 3;
  private static final int OPTION_FOUR_A = 4;
  private static final int OPTION_FIVE_A = 5;
  private static final int OPTION_SIX_A = 6;
  private static final int OPTION_SEVEN_A = 7;
  private static final int OPTION_EIGHT_A = 8;
  private static final int OPTION_NINE_A = 9;
  private static final int OPTION_TEN_A = 10;
  private static final int OPTION_ELEVEN_A = 11;
  private static final int OPTION_TWELVE_A = 12;
  private static final int OPTION_THIRTEEN_A = 13;
  private static final int OPTION_FOURTEEN_A = 14;
  private static final int OPTION_FIFTEEN_A = 15;
  private static final int OPTION_SIXTEEN_A = 16;
  private static final int OPTION_SEVENTEEN_A = 17;
  private static final int OPTION_EIGHTEEN_A = 18;
  private static final int OPTION_NINETEEN_A = 19;
  private static final int OPTION_TWENTY_A = 20;
  private static final int OPTION_TWENTY_ONE_A = 21;
  private static final int OPTION_TWENTY_TWO_A = 22;
  private static final int OPTION_TWENTY_THREE_A = 23;
  private static final int OPTION_TWENTY_FOUR_A = 24;
  private static final int OPTION_TWENTY_FIVE_A = 25;
  private static final int OPTION_TWENTY_SIX_A = 26;

  /**
   * Slot holding the sub-command code. Each top-level keyword writes its own value here
   * (default-cost 0, encryption 1, nssa 2, range 3, stub 4, virtual-link 5), and execute switches
   * on it.
   */
  private static final int ACTION_SELECTOR_INDEX = 27;

  /**
   * Small constants used both as slot numbers and as compared values; in the != tests of execute,
   * 0 stands for an option that was not entered.
   */
  private static final int OPTION_ZERO_A = 0;
  private static final int OPTION_ONE_B = 1;
  private static final int OPTION_TWO_B = 2;

  private static final int OPTION_ZERO_B = 0;

  private static final int OPTION_ZERO_C = 0;
  private static final int OPTION_ONE_C = 1;
  private static final int OPTION_TWO_C = 2;

  private static final int OPTION_ZERO_D = 0;
  private static final int OPTION_ONE_D = 1;
  private static final int OPTION_TWO_D = 2;
  private static final int OPTION_THREE_B = 3;
  private static final int OPTION_FOUR_B = 4;
  private static final int OPTION_FIVE_B = 5;

  private static final int OPTION_ONE_E = 1;
  private static final int OPTION_TWO_E = 2;

  /**
   * Enum values in declaration order. The parser stores a list index for the chosen algorithm and
   * execute turns it back with get(index), so the tree and execute must use these same lists.
   */
  private static final List<HashAlgorithm> hashAlgorithms = Arrays.asList(HashAlgorithm.values());
  private static final List<EncryptionAlgorithm> encryptionAlgorithms = Arrays.asList(EncryptionAlgorithm.values());

  /**
   * Parent handler; supplies the current process and the command registry this handler joins.
   */
  private final OspfConfigHandler2 ospf;

  /**
   * The tree is built before registerHandler adds this handler to the parent's command snapshot
   * under "area".
   */
  public AreaConfigHandler(OspfConfigHandler2 ospf) {
    this.ospf = ospf;
    defineAreaTree();
    ospf.registerHandler("area", this);
  }

  /**
   * Applies one parsed area command, reading only the slots that belong to the chosen sub-command;
   * it always returns null, so an unknown code gives no error result.
   */
  @Override
  public Object execute(CommandArgs args) throws ConfigException {

    // Process chosen by the last "ospf" command; the parent's field stays null until
    // OspfConfigHandler2.execute has run.
    Ospfv3Process process = ospf.getProcess();
    String areaSpec = args.getString(0);
    // Slot 0 holds the area ID text; findArea is tried first and getArea is used only when it
    // returns null.
    OspfArea area = process.findArea(areaSpec);
    if (area == null) {
      area = process.getArea(areaSpec);
    }

    // Any code without a case falls to default and changes nothing beyond the area lookup above.
    switch (args.getInt(ACTION_SELECTOR_INDEX)) {

      case OPTION_ZERO_A:  // default-cost
        // The default-cost value, 0 to 16777215 in the tree, sits in slot 5.
        area.setDefaultCost(args.getInt(5));
        break;

      // Slot 10 indexes encryptionAlgorithms. With NULL no encryption key is set; with AES_CBC the
      // key size from slot 12 (128 to 256) is applied before the key. The encryption key is stored
      // with its key-type number from slot 11, and the authentication key from slot 1 with its key
      // type from slot 3.
      case OPTION_ONE_A: { // authentication
        area.setAuthenticationEnabled(true);
        AreaAuthentication auth = area.getAuthentication();
        auth.setSpi(args.getLong(0));
        EncryptionAlgorithm enc = encryptionAlgorithms.get(args.getInt(10)); //ENCRYPTION
        auth.setEncryption(enc);
        if (enc != EncryptionAlgorithm.NULL) {
          if (enc == EncryptionAlgorithm.AES_CBC) {
            auth.setAesKeySize(args.getInt(12));
          }
          auth.setEncryptionKeyWithId(args.getString(2), args.getInt(11));
        }
        // The hash algorithm and authentication key are set for every encryption choice, including
        // NULL.
        auth.setHashAlgorithm(hashAlgorithms.get(args.getInt(2)));
        auth.setKeyWithId(args.getString(1), args.getInt(3));
        break;
      }

      case OPTION_TWO_A: // nssa
        area.setAreaType(OspfArea.AreaType.NSSA);
        // Each keyword flag reads 1 when entered: no-redistribution (slot 20) turns redistribution
        // off, and default-information-originate (slot 8) turns origination on; both are written
        // on every nssa command.
        area.setRedistribution(args.getInt(20) == OPTION_ZERO_B);
        area.setDefaultInformationOriginate(args.getInt(8) == OPTION_ONE_C);

        // Metric (slot 19, 0 to 16777214) and metric type (slot 18, 1 or 2) are applied only when
        // their keywords set slots 16 and 17. Example: "nssa metric 10" sets the metric to 10 and
        // does not touch the metric type.
        if (args.getInt(16) != OPTION_ZERO_C) {  // metric
          area.setNssaDefaultMetric(args.getInt(19));
        }

        if (args.getInt(17) != OPTION_ZERO_C) { // metric-type
          area.setNssaDefaultMetricType(args.getInt(18));
        }
        // no-summary writes 1 into slot 21, so summary is on unless it was entered; the stub case
        // reads the same slot.
        area.setSummary(args.getInt(21) == OPTION_ZERO_B);
        break;

      case OPTION_THREE_A: { // range
        // Slots 0 and 1 give the prefix address and mask that pick the range entry.
        AreaRange range = area.getInterface(new NetworkObject(args.getObject(0), (NetworkMask) args.getObject(1)));
        // Slot 1 is 1 for advertise and 2 for not-advertise; any other value leaves the range's
        // advertise setting as it was.
        switch (args.getInt(1)) {
          case OPTION_ONE_B: // advertise
            range.setAdvertise(true);
            break;
          case OPTION_TWO_B: // not-advertise
            range.setAdvertise(false);
            break;
          default:
            break;
        }
        // The cost keyword sets slot 4 and its metric, 0 to 16777215, lands in slot 5. Example:
        // "range <prefix> cost 100" calls setCost(100).
        if (args.getInt(4) != OPTION_ZERO_C) { // cost
          range.setCost(args.getInt(5));
        }
        break;
      }

      case OPTION_FOUR_A:  // stub
        // Stub sets only the area type and the summary flag from slot 21.
        area.setAreaType(OspfArea.AreaType.STUB);
        area.setSummary(args.getInt(21) == OPTION_ZERO_B);
        break;

      case OPTION_FIVE_A: { // virtual link
        // Slot 2 holds the neighbor router ID entered after virtual-link; it is wrapped in a
        // NetworkObject to get the virtual link.
        VirtualLink vlink = area.addSummaryAddress(new NetworkObject(args.getObject(2)));

        // Each timer is applied only when its keyword flag is non-zero; the tree limits all four
        // second values to 1 to 8192, and timers not entered are left unchanged.
        if (args.getInt(13) != OPTION_ZERO_C) { // hello interval
          vlink.setHelloInterval(args.getInt(14));
        }

        if (args.getInt(22) != OPTION_ZERO_C) { // retransmit interval
          vlink.setRetransmitInterval(args.getInt(23));
        }

        if (args.getInt(24) != OPTION_ZERO_C) { // transmit delay
          vlink.setTransmitDelay(args.getInt(25));
        }

        if (args.getInt(6) != OPTION_ZERO_C) { // dead interval
          vlink.setDeadInterval(args.getInt(7));
        }

        // ttl-security writes 1 into slot 26 and the hop count, 1 to 254, into slot 15.
        if (args.getInt(OPTION_TWENTY_SIX_A) != OPTION_ZERO_C) {
          vlink.setTtlSecurityHops(args.getInt(OPTION_FIFTEEN_A));
        }

        // Same key handling as the area encryption case, applied to the virtual link's
        // authentication after it is enabled; encryption writes 1 into slot 9 here instead of
        // selecting a sub-command.
        if (args.getInt(9) != OPTION_ZERO_C) { // authentication ipsec
          vlink.setAuthEnabled(true);
          AreaAuthentication auth = vlink.getAuthentication(); // Ref Vals:
          auth.setSpi(args.getLong(0)); // Long spi
          EncryptionAlgorithm enc = encryptionAlgorithms.get(args.getInt(10));
          auth.setEncryption(enc); // Enum Val
          if (enc != EncryptionAlgorithm.NULL) {
            if (enc == EncryptionAlgorithm.AES_CBC) {
              auth.setAesKeySize(args.getInt(12)); // Int BIT_SIZE
            }
            auth.setEncryptionKeyWithId(args.getString(2), args.getInt(11)); // String, Int
          }
          auth.setHashAlgorithm(hashAlgorithms.get(args.getInt(2))); // Enum
          auth.setKeyWithId(args.getString(1), args.getInt(3)); // String, Int
        }
        break;
      }

      default:
        break;
    }
    return null;
  }

  //.............................................................................

  /** Define the command tree for configuring this OSPF config handler.
  */
  private void defineAreaTree() {
    // Builds each command from its end back to the "area" keyword. Every virtual-link option ends
    // at VIRTUAL_LINK_GROUP, which leads to ROOT or back into the option chain that starts at
    // retransmit-interval, so several options can follow one router ID.
    resetToEmpty(ROOT);

    // TTL Security
    addRange(MAX_HOPS_VALUE, VIRTUAL_LINK_GROUP, -1, OPTION_FIFTEEN_A, 1, 254,
      "maximum number of hops allowed");
    addLiteral(HOPS, MAX_HOPS_VALUE, -1, "hops", "IPv6 hops");
    // Writes 1 into slot 26, the flag execute tests before reading the hop count.
    addLiteralRange(TTL_SECURITY, HOPS, -1, OPTION_TWENTY_SIX_A, 1, "ttl-security", "TTL Security");

    //  authentication
    addNot(VIRTUAL_LINK_AUTH_KEY, VIRTUAL_LINK_GROUP, -1, OPTION_ONE_B, "Authentication key");
    // The key type's alternative is the key node itself, so the key may follow the algorithm with
    // or without a type number.
    addRange(VIRTUAL_LINK_KEY_ENCRYPTION_TYPE, VIRTUAL_LINK_AUTH_KEY, VIRTUAL_LINK_AUTH_KEY, OPTION_THREE_B, OPTION_ZERO_C, OPTION_EIGHT_A, "Key encryption type");
    addListOf(VIRTUAL_LINK_AUTH_ALGORITHM, VIRTUAL_LINK_KEY_ENCRYPTION_TYPE, -1, OPTION_TWO_B, hashAlgorithms, "Authentication algorithm");
    addNot(VIRTUAL_LINK_ENCRYPTION_KEY, VIRTUAL_LINK_AUTH_ALGORITHM, -1, OPTION_TWO_B, "Encryption key");
    addRange(VIRTUAL_LINK_ENCRYPTION_KEY_TYPE, VIRTUAL_LINK_ENCRYPTION_KEY, VIRTUAL_LINK_ENCRYPTION_KEY, OPTION_ELEVEN_A, OPTION_ZERO_C, OPTION_EIGHT_A, "Key encryption type");
    addRange(VIRTUAL_LINK_KEY_SIZE, VIRTUAL_LINK_ENCRYPTION_KEY_TYPE, -1, OPTION_TWELVE_A, 128, 256, "Key size");
    // These two nodes branch on slot 10: the NULL index goes straight to the authentication
    // algorithm, the AES_CBC index goes to the key size, and any other algorithm goes to the key
    // type.
    addRepeat(VIRTUAL_LINK_ENCRYPTION_TYPE_AES, VIRTUAL_LINK_KEY_SIZE, VIRTUAL_LINK_ENCRYPTION_KEY_TYPE, OPTION_TEN_A, encryptionAlgorithms.indexOf(EncryptionAlgorithm.AES_CBC));
    addRepeat(VIRTUAL_LINK_ENCRYPTION_TYPE_NULL, VIRTUAL_LINK_AUTH_ALGORITHM, VIRTUAL_LINK_ENCRYPTION_TYPE_AES, OPTION_TEN_A, encryptionAlgorithms.indexOf(EncryptionAlgorithm.NULL));
    addListOf(VIRTUAL_LINK_ENCRYPTION_ALGORITHM, VIRTUAL_LINK_ENCRYPTION_TYPE_NULL, -1, OPTION_TEN_A, encryptionAlgorithms, "Encryption algorithm");
    addLiteral(VIRTUAL_LINK_ESP, VIRTUAL_LINK_ENCRYPTION_ALGORITHM, -1, "esp", "Use ESP encapsulation");
    // The SPI range 256 to 4294967295 needs addLongRange because the top value exceeds int;
    // execute reads it back with getLong(0).
    addLongRange(VIRTUAL_LINK_SPI_VALUE, VIRTUAL_LINK_ESP, -1, OPTION_ZERO_C, 256, 4294967295L, "SPI");
    addLiteral(VIRTUAL_LINK_SPI, VIRTUAL_LINK_SPI_VALUE, -1, "spi", "Set the SPI (Security Parameters Index)");
    addLiteral(VIRTUAL_LINK_IPSEC, VIRTUAL_LINK_SPI, -1, "ipsec", "Use IPsec encryption");
    // Writes 1 into slot 9; its alternative is ttl-security, the last virtual-link option.
    addLiteralRange(VIRTUAL_LINK_ENCRYPTION, VIRTUAL_LINK_IPSEC, TTL_SECURITY, OPTION_NINE_A, OPTION_ONE_B, "encryption", "Enable encryption");
    
    //  dead-interval
    addRange(DEAD_INTERVAL_SECONDS, VIRTUAL_LINK_GROUP, -1, OPTION_SEVEN_A, 1, 8192, "Seconds");
    addLiteralRange(DEAD_INTERVAL, DEAD_INTERVAL_SECONDS, VIRTUAL_LINK_ENCRYPTION, OPTION_SIX_A, OPTION_ONE_B, "dead-interval", "Dead router detection time");
    
    //  hello-interval
    addRange(HELLO_INTERVAL_SECONDS, VIRTUAL_LINK_GROUP, -1, OPTION_FOURTEEN_A, 1, 8192, "Seconds");
    addLiteralRange(HELLO_INTERVAL, HELLO_INTERVAL_SECONDS, DEAD_INTERVAL, OPTION_THIRTEEN_A, OPTION_ONE_B, "hello-interval", "Hello packet interval");
    
    //  transmit-delay
    addRange(TRANSMIT_DELAY_SECONDS, VIRTUAL_LINK_GROUP, -1, OPTION_TWENTY_FIVE_A, 1, 8192, "Seconds");
    addLiteralRange(TRANSMIT_DELAY, TRANSMIT_DELAY_SECONDS, HELLO_INTERVAL, OPTION_TWENTY_FOUR_A, OPTION_ONE_B, "transmit-delay", "LSA transmission delay");
    
    //  retransmit-interval
    addRange(RETRANSMIT_SECONDS, VIRTUAL_LINK_GROUP, -1, OPTION_TWENTY_THREE_A, 1, 8192, "Seconds");
    // The virtual-link options chain as alternatives: retransmit-interval, transmit-delay,
    // hello-interval, dead-interval, encryption, ttl-security.
    addLiteralRange(RETRANSMIT_INTERVAL, RETRANSMIT_SECONDS, TRANSMIT_DELAY, OPTION_TWENTY_TWO_A, OPTION_ONE_B, "retransmit-interval", "LSA retransmit interval");

    //  Virtual Link
    addEmpty(VIRTUAL_LINK_GROUP, ROOT, RETRANSMIT_INTERVAL); // VL group
    // Router ID goes to slot 2, read back by execute with getObject(2).
    addChar(VIRTUAL_LINK_ROUTER_ID, VIRTUAL_LINK_GROUP, -1, OPTION_TWO_B, "RouterID associated with virtual link "
          + "neighbor"); // RouterID
    // virtual-link writes 5 into slot 27, selecting the virtual-link case.
    addLiteralRange(VIRTUAL_LINK, VIRTUAL_LINK_ROUTER_ID, -1, ACTION_SELECTOR_INDEX,
          OPTION_FIVE_A, "virtual-link", "Define a virtual link and its parameters"); // Virtual Link

    // NoSummary
    addLiteralRange(STUB_NO_SUMMARY, ROOT, ROOT, OPTION_TWENTY_ONE_A, OPTION_ONE_B, "no-summary",
                    "Do not send summary LSA into stub area"); // No-Summary
    
    //  Stub
    addLiteralRange(STUB, STUB_NO_SUMMARY, VIRTUAL_LINK, ACTION_SELECTOR_INDEX,
                    OPTION_FOUR_A, "stub", "Specify a stub area"); // Stub

    //  cost
    addRange(RANGE_METRIC_VALUE, ROOT, -1, OPTION_FIVE_A, 0, 16777215, "Advertised metric for this range");
    // Range options chain as advertise, not-advertise and cost after the prefix; cost writes 1
    // into slot 4 and ends at ROOT after its metric.
    addLiteralRange(RANGE_COST, RANGE_METRIC_VALUE, ROOT, OPTION_FOUR_A, OPTION_ONE_B, "cost", "User specified "
                    + "metric for this range");

    //  not-advertise
    addLiteralRange(RANGE_NOT_ADVERTISE, RANGE_COST, RANGE_COST, OPTION_ONE_A, OPTION_TWO_B,
                    "not-advertise", "DoNotAdvertise "
                    + "this range");

    //  advertise
    addLiteralRange(RANGE_ADVERTISE, RANGE_COST, RANGE_NOT_ADVERTISE, OPTION_ONE_A, OPTION_ONE_B,
                    "advertise", "Advertise this range (default)");

    //  prefix
    addOptionalSpace(RANGE_PREFIX, RANGE_ADVERTISE, -1, OPTION_ZERO_A, OPTION_ONE_B, "IPv6 prefix x:x::y/z");

    //  range
    addLiteralRange(RANGE, RANGE_PREFIX, STUB, ACTION_SELECTOR_INDEX, OPTION_THREE_A, "range", "Summarize routes "
                    + "matching address/mask (border routers only)");

    //  no-summary
    addLiteralRange(NSSA_NO_SUMMARY, ROOT, ROOT, OPTION_TWENTY_ONE_A, OPTION_ONE_B, "no-summary",
                    "Do not send summary LSA into NSSA"); // NSSA no-summary

    //  link state type
    addRange(DEFAULT_LINK_STATE_TYPE, NSSA_NO_SUMMARY, -1, OPTION_EIGHTEEN_A, OPTION_ONE_B, OPTION_TWO_B,
                    "OSPF Link State type");

    //  metric-type
    addLiteralRange(DEFAULT_METRIC_TYPE, DEFAULT_LINK_STATE_TYPE, NSSA_NO_SUMMARY, OPTION_SEVENTEEN_A, OPTION_ONE_B,
                    "metric-type", "OSPF metric type for default routes");

    //  metric
    addRange(METRIC_VALUE, DEFAULT_METRIC_TYPE, -1, OPTION_NINETEEN_A, OPTION_ZERO_B, 16777214, "OSPF metric");
    // metric writes 1 into slot 16 and its value into slot 19; metric-type, its alternative,
    // writes slot 17 and the type 1 or 2 into slot 18.
    addLiteralRange(NSSA_DEFAULT_METRIC, METRIC_VALUE, DEFAULT_METRIC_TYPE, OPTION_SIXTEEN_A, OPTION_ONE_B, "metric",
                    "OSPF default metric");

    //  default-information-originate
    addLiteralRange(NSSA_DEFAULT_INFORMATION_ORIGINATE, NSSA_DEFAULT_METRIC, NSSA_NO_SUMMARY, OPTION_EIGHT_A,
                    OPTION_ONE_B, "default-information-originate", "Originate Type 7 default into NSSA area");

    //  no-redistribution
    addLiteralRange(NSSA_NO_REDISTRIBUTION, NSSA_DEFAULT_INFORMATION_ORIGINATE, NSSA_DEFAULT_INFORMATION_ORIGINATE,
                    OPTION_TWENTY_A, OPTION_ONE_B, "no-redistribution", "No redistribution into this NSSA area");

    //  nssa
    addLiteralRange(NSSA_AREA, NSSA_NO_REDISTRIBUTION, RANGE, ACTION_SELECTOR_INDEX, OPTION_TWO_A, "nssa", 
                    "Specify a NSSA area"); // NSSA

    //  authentication
    addNot(NSSA_AUTH_KEY, ROOT, -1, OPTION_ONE_B, "Authentication key");
    // This subtree repeats the virtual-link encryption nodes with the same slots, so execute reads
    // both with the same indexes; changing a slot in one tree needs the same change in the other
    // and in execute. Here the key leads to ROOT instead of VIRTUAL_LINK_GROUP.
    addRange(NSSA_AUTH_KEY_ENCRYPTION_TYPE, NSSA_AUTH_KEY, NSSA_AUTH_KEY, OPTION_THREE_B, OPTION_ZERO_C, OPTION_EIGHT_A, "Key encryption type");
    addListOf(NSSA_AUTH_ALGORITHM, NSSA_AUTH_KEY_ENCRYPTION_TYPE, -1, OPTION_TWO_B, hashAlgorithms, "Authentication algorithm");
    addNot(NSSA_ENCRYPTION_KEY, NSSA_AUTH_ALGORITHM, -1, OPTION_TWO_B, "Encryption key");
    addRange(NSSA_KEY_ENCRYPTION_TYPE, NSSA_ENCRYPTION_KEY, NSSA_ENCRYPTION_KEY, OPTION_ELEVEN_A, OPTION_ZERO_C, OPTION_EIGHT_A, "Key encryption type");
    addRange(NSSA_KEY_SIZE, NSSA_KEY_ENCRYPTION_TYPE, -1, OPTION_TWELVE_A, 128, 256, "Key size");
    addRepeat(NSSA_ENCRYPTION_TYPE_AES, NSSA_KEY_SIZE, NSSA_KEY_ENCRYPTION_TYPE, OPTION_TEN_A, encryptionAlgorithms.indexOf(EncryptionAlgorithm.AES_CBC));
    addRepeat(NSSA_ENCRYPTION_TYPE_NULL, NSSA_AUTH_ALGORITHM, NSSA_ENCRYPTION_TYPE_AES, OPTION_TEN_A, encryptionAlgorithms.indexOf(EncryptionAlgorithm.NULL));
    addListOf(NSSA_ENCRYPTION_ALGORITHM, NSSA_ENCRYPTION_TYPE_NULL, -1, OPTION_TEN_A, encryptionAlgorithms, "Encryption algorithm");
    addLiteral(NSSA_ESP, NSSA_ENCRYPTION_ALGORITHM, -1, "esp", "Use ESP encapsulation");
    addLongRange(NSSA_SPI_VALUE, NSSA_ESP, -1, OPTION_ZERO_C, 256, 4294967295L, "SPI");
    addLiteral(NSSA_SPI, NSSA_SPI_VALUE, -1, "spi", "Set the SPI (Security Parameters Index)");
    addLiteral(NSSA_IPSEC, NSSA_SPI, -1, "ipsec", "Use IPsec encryption");
    // Top-level encryption writes 1 into slot 27, selecting the area authentication case, and its
    // alternative is nssa.
    addLiteralRange(NSSA_ENCRYPTION, NSSA_IPSEC, NSSA_AREA, ACTION_SELECTOR_INDEX, OPTION_ONE_A, "encryption", "Enable encryption");

    // default-cost
    addRange(EXTERNAL_METRIC, ROOT, -1, OPTION_FIVE_A, 0, 16777215, "Advertised external route metric");
    // default-cost writes 0 into slot 27 and starts the chain of top-level alternatives:
    // encryption, nssa, range, stub, virtual-link.
    addLiteralRange(DEFAULT_COST, EXTERNAL_METRIC, NSSA_ENCRYPTION, ACTION_SELECTOR_INDEX, 0, "default-cost", "Set "
                    + "the summary default-cost of a NSSA/stub area");

    // Area ID
    addNot(AREA_ID, DEFAULT_COST, -1, 0, "OSPF area ID");
    // The area ID is taken as free text into slot 0, which execute passes to findArea and getArea.
    addLiteral(AREA, AREA_ID, -1, "area", "OSPF area parameters");
  }

}
