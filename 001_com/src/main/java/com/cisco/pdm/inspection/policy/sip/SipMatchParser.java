/*
 * Turns one parsed SIP "match" line into an InspectMatch and passes it to the inherited class-map
 * or policy-map handling, depending on which constructor built the parser. defineKeywords
 * registers a grammar that fills numeric slots with the optional negation, the match type and
 * sub-choices, plus string slots with regex, regex class or request-method names. execute reads
 * those slots, builds the matching InspectMatch subclass, and looks up named regexes or regex
 * classes in the firewall configuration through resolveMapTarget. Lookup failures come back as
 * strings that execute returns in place of a match.
 */
package com.cisco.pdm.inspection.policy.sip;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli.policy.ClassMapCommand;
import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.inspect.sip.CalledPartyMatch;
import com.cisco.pdm.pdmdata.inspect.sip.CallingPartyMatch;
import com.cisco.pdm.pdmdata.inspect.sip.ContentLengthMatch;
import com.cisco.pdm.pdmdata.inspect.sip.ContentTypeMatch;
import com.cisco.pdm.pdmdata.inspect.sip.ImSubscriberMatch;
import com.cisco.pdm.pdmdata.inspect.sip.MessagePathMatch;
import com.cisco.pdm.pdmdata.inspect.sip.RequestMethodMatch;
import com.cisco.pdm.pdmdata.inspect.sip.ThirdPartyRegistrationMatch;
import com.cisco.pdm.pdmdata.inspect.sip.UriMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;

public class SipMatchParser extends InspectionCommand {
  /**
   * Chooses the final step of execute: true sends the match to parseClassMapKeyword, false to
   * parsePolicyMapKeyword.
   */
  private boolean fromDatabase;

  private static int n = 0;

  private static final int k_match = n++;
  private static final int k_not = n++;
  private static final int k_called_party = n++;
  private static final int k_calling_party = n++;
  private static final int k_im_subscriber = n++;
  private static final int k_message_path = n++;
  private static final int k_third_party = n++;
  private static final int k_content = n++;
  private static final int k_type = n++;
  private static final int k_sdp = n++;
  private static final int k_uri = n++;
  private static final int k_sip_uri = n++;
  private static final int k_tel_uri = n++;
  private static final int k_request_method = n++;
  private static final int v_request_method = n++;
  private static final int k_regex = n++;
  private static final int k_class = n++;
  private static final int v_class = n++;
  private static final int v_regex = n++;
  private static final int k_length = n++;
  private static final int k_gt = n++;
  private static final int v_length = n++;
  /**
   * Number of keyword states, passed to resetToEmpty; new states must be declared above it.
   */
  private static final int r_start = n;

  /**
   * Numeric slots read with getInt, counted from 1: s_not 1, s_type 2, s_map_type 3,
   * s_content_type_present 4, s_content_type_none 5, s_numeric 6, s_sip_uri 7.
   */
  private static int p = 1;

  private static final int s_not = p++;
  private static final int s_type = p++;
  private static final int s_map_type = p++;
  private static final int s_content_type_present = p++;
  private static final int s_content_type_none = p++;
  private static final int s_numeric = p++;
  private static final int s_sip_uri = p++;

  private static final int c_called_party = 1;
  private static final int c_name = 1;
  private static final int c_calling_party = 2;
  private static final int c_class = 2;
  private static final int c_im_subscriber = 3;
  private static final int c_message_path = 4;
  private static final int c_third_party = 5;
  private static final int c_content = 6;
  private static final int c_uri = 7;
  private static final int c_request_method = 8;

  private static final int c_sip = 1;
  private static final int c_tel = 2;

  /**
   * state1 and state2 serve as values stored in slots; state1 equals v_on, so the type and sdp
   * keywords, which store state1, pass the v_on tests in execute.
   */
  private static final int state1 = 1;
  private static final int state2 = 2;
  private static final int state3 = 3;

  /**
   * String slots counted separately from 0 and only read with getString: regex name 0, regex class
   * name 1, request-method name 2.
   */
  private static int s_destinaton = 0;

  private static final int s_regex_name = s_destinaton++;
  private static final int s_regex_type = s_destinaton++;
  private static final int requestMethod = s_destinaton++;

  private static final int v_on = 1;

  public SipMatchParser(PolicyMapHandler parent) {
    super("sip", parent);
    fromDatabase = false;
  }

  public SipMatchParser(ClassMapCommand parent) {
    super("sip", parent);
    fromDatabase = true;
  }

  /**
   * s_type holds the code stored by the type keyword (1 to 8); any other value yields "Invalid
   * type." without building a match.
   */
  @Override
  public Object execute(CommandArgs args) throws ConfigException {
    InspectMatch match = null;
    Object target = null;

    // true unless the "not" keyword was given
    boolean sense = (args.getInt(s_not) != v_on);

    switch (args.getInt(s_type)) {
      case c_called_party:
        target = resolveMapTarget(args, "Called Party");
        // The five regex-based types share one pattern: a regex or regex class becomes the match
        // target, and anything else is the error string from resolveMapTarget, returned unchanged.
        if (target instanceof RegularExpression) {
          match =
              new CalledPartyMatch((RegularExpression) target, sense);
        } else if (target instanceof RegexClass) {
          match =
              new CalledPartyMatch((RegexClass) target, sense);
        } else {
          return target;
        }
        break;

      case c_calling_party:
        target = resolveMapTarget(args, "Calling Party");
        if (target instanceof RegularExpression) {
          match = new CallingPartyMatch(
              (RegularExpression) target, sense);
        } else if (target instanceof RegexClass) {
          match =
              new CallingPartyMatch((RegexClass) target, sense);
        } else {
          return target;
        }
        break;

      case c_im_subscriber:
        target = resolveMapTarget(args, "IM Subscriber");
        if (target instanceof RegularExpression) {
          match = new ImSubscriberMatch(
              (RegularExpression) target, sense);
        } else if (target instanceof RegexClass) {
          match =
              new ImSubscriberMatch((RegexClass) target, sense);
        } else {
          return target;
        }
        break;

      case c_message_path:
        target = resolveMapTarget(args, "Message Path");
        if (target instanceof RegularExpression) {
          match = new MessagePathMatch(
              (RegularExpression) target, sense);
        } else if (target instanceof RegexClass) {
          match =
              new MessagePathMatch((RegexClass) target, sense);
        } else {
          return target;
        }
        break;

      case c_third_party:
        target =
            resolveMapTarget(args, "Third-Party Registration");
        if (target instanceof RegularExpression) {
          match = new ThirdPartyRegistrationMatch(
              (RegularExpression) target, sense);
        } else if (target instanceof RegexClass) {
          match = new ThirdPartyRegistrationMatch(
              (RegexClass) target, sense);
        } else {
          return target;
        }
        break;

      case c_content:
        // With the type keyword, sdp builds a content-type match with no pattern, and otherwise a
        // regex or class is required; without it the line is a length test, for example "match
        // content length gt 1000" giving ContentLengthMatch(1000, true).
        if (args.getInt(s_content_type_present) == v_on) {
          if (args.getInt(s_content_type_none) == v_on) {
            match = new ContentTypeMatch(sense);
          } else {
            target = resolveMapTarget(args, "Content Type");
            if (target instanceof RegularExpression) {
              match = new ContentTypeMatch(
                  (RegularExpression) target, sense);
            } else if (target instanceof RegexClass) {
              match = new ContentTypeMatch(
                  (RegexClass) target, sense);
            } else {
              return target;
            }
          }
        } else {
          match = new ContentLengthMatch(
              args.getInt(s_numeric), sense);
        }
        break;

      // For example "match not uri tel length gt 200" stores 1 in s_not, 2 in s_sip_uri and 200 in
      // s_numeric, giving UriMatch(false, 200, false).
      case c_uri:
        match = new UriMatch(args.getInt(s_sip_uri) == c_sip,
            args.getInt(s_numeric), sense);
        break;

      case c_request_method:
        match = new RequestMethodMatch(
            args.getString(requestMethod), sense);
        break;

      default:
        return "Invalid type.";
    }

    return fromDatabase ? parseClassMapKeyword(match)
        : parsePolicyMapKeyword(match);
  }

  /**
   * Returns a RegularExpression when s_map_type is 1, a RegexClass when it is 2, or an error
   * string naming the missing entry; any other s_map_type value yields a failure message built
   * from which.
   */
  private Object resolveMapTarget(CommandArgs args, String which) {
    Firewall root = args.getConfig();
    if (args.getInt(s_map_type) == state1) {
      RegularExpression regex = args
          .getConfig().getExtraSettings().getRegularExpressions()
          .getEntry(
              args
                  .getString(s_regex_name));
      if (regex == null) {
        return "Regex " + args.getString(s_regex_name)
            + " not found.";
      } else {
        return regex;
      }
    } else if (args.getInt(s_map_type) == state2) {
      RegexClass clazz = root
          .getExtraSettings().getRegexClasses()
          .getEntry(
              args
                  .getString(s_regex_type));
      if (clazz == null) {
        return "Regex class map "
            + args.getString(s_regex_type)
            + " not found.";
      } else {
        return clazz;
      }
    }
    return "Failed to parse SIP " + which + ".";
  }

  /**
   * The value after the slot argument is what each keyword stores; the eight type keywords store
   * codes 1 to 8 in s_type, matching the switch in execute.
   */
  @Override
  public void defineKeywords() {
    resetToEmpty(r_start);

    addRange(v_length, r_start, -1, s_numeric, 0, 0xffff,
        "length value");
    addLiteral(k_gt, v_length, -1, "gt", "keyword gt");
    addLiteral(k_length, k_gt, k_regex, "length",
        "keyword length");

    addNot(v_class, r_start, -1, s_regex_type,
        "regex class name");
    addNot(v_regex, r_start, -1, s_regex_name, "regex name");

    // regex stores 1 in s_map_type and class stores 2, so when class is also given the later value
    // 2 is what resolveMapTarget sees and the name is taken from the regex class name slot.
    addLiteralRange(k_class, v_class, v_regex, s_map_type,
        state2, "class", "keyword class");
    addLiteralRange(k_regex, k_class, -1, s_map_type,
        state1, "regex", "keyword regex");

    addNot(v_request_method, r_start, -1, requestMethod,
        "request method name");
    addLiteralRange(k_request_method, v_request_method, -1,
        s_type, c_request_method, "request-method",
        "keyword request-method");

    addLiteralRange(k_tel_uri, k_length, -1, s_sip_uri,
        c_tel, "tel", "tel uri");
    addLiteralRange(k_sip_uri, k_length, k_tel_uri,
        s_sip_uri, c_sip, "sip", "sip uri");
    addLiteralRange(k_uri, k_sip_uri, k_request_method,
        s_type, c_uri, "uri", "keyword uri");

    addLiteralRange(k_sdp, r_start, k_regex,
        s_content_type_none, state1, "sdp", "keyword sdp");
    addLiteralRange(k_type, k_sdp, k_length,
        s_content_type_present, state1, "type",
        "keyword content");
    addLiteralRange(k_content, k_type, k_uri, s_type,
        c_content, "content", "keyword content");

    addLiteralRange(k_third_party, k_regex, k_content,
        s_type, c_third_party, "third-party-registration",
        "third-party-registration request");

    addLiteralRange(k_message_path, k_regex,
        k_third_party, s_type, c_message_path,
        "message-path", "keyword message-path");
    addLiteralRange(k_im_subscriber, k_regex,
        k_message_path, s_type, c_im_subscriber,
        "im-subscriber", "keyword im-subscriber");
    addLiteralRange(k_calling_party, k_regex,
        k_im_subscriber, s_type, c_calling_party,
        "calling-party", "keyword calling-party");
    addLiteralRange(k_called_party, k_regex, k_calling_party,
        s_type, c_called_party, "called-party",
        "keyword called-party");
    // The optional not stores 1 in s_not, which execute turns into a negated match.
    addLiteralRange(k_not, k_called_party, k_called_party,
        s_not, 1, "not", "keyword not");
    addLiteral(k_match, k_not, -1, "match", "keyword match");
  }
}
