/*
 * Tests network services against a text spec of service names and '*' wildcards, and compile must
 * run before matching. compile splits the spec on whitespace, commas and semicolons, and looks
 * each token up in the firewall's name table, collecting objects into rules. It also turns
 * wildcard tokens into case-insensitive patterns, each paired with a protocol number. matches
 * checks a service against the rules, by equality or containment depending on mode, and otherwise
 * matches its name against the patterns. When group expansion is on, it goes one level into group
 * members.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ServiceMatcher {

   private String spec;
   // 1 matches services by equality, 2 by containment
   private int mode;
   private List<NetworkService> rules = new ArrayList<>();
   /**
    * patterns and protocols are parallel lists: entry i of protocols restricts pattern i, and -1
    * means any protocol.
    */
   private List<Pattern> patterns = new ArrayList<>();
   private List<Integer> protocols = new ArrayList<>();
   /**
    * When true, matches also tries the direct members of a non-inverted group; off by default.
    */
   private boolean expandGroups = false;

   public ServiceMatcher(String spec) {
      this(spec, 1);
   }

   /**
    * spec must be non-null, since compile tokenizes it and equals calls spec.equals.
    */
   public ServiceMatcher(String spec, int mode) {
      this.spec = spec;
      this.mode = mode;
   }

   /**
    * Clears earlier results first, so repeated calls rebuild the lists rather than add to them.
    */
   public void compile(Firewall fw) {
      this.rules.clear();
      this.patterns.clear();
      this.protocols.clear();
      StringTokenizer toks = new StringTokenizer(this.spec, " \t\n,;");

      while (toks.hasMoreTokens()) {
         String tok = toks.nextToken();
         // Name lookups are limited to these transports, codes that reappear as prefixes below: -6
         // tcp-udp, 6 tcp, 17 udp.
         int[] transports = new int[]{-6, 6, 17};
         fw.getNameTable().lookupObjectsMatching(tok, 4095, transports, this.rules, true);
         // tokens with '*' are wildcards, optionally prefixed with a protocol
         if (tok.indexOf(42) != -1) {
            // Prefix checks ignore case, and a token without a known prefix keeps -1. Example:
            // "TCP/http*" gives protocol 6 and the pattern "http.*".
            int protocol = -1;
            if (tok.regionMatches(true, 0, "tcp/", 0, 4)) {
               protocol = 6;
               tok = tok.substring(4);
            } else if (tok.regionMatches(true, 0, "udp/", 0, 4)) {
               protocol = 17;
               tok = tok.substring(4);
            } else if (tok.regionMatches(true, 0, "tcp-udp/", 0, 8)) {
               protocol = -6;
               tok = tok.substring(8);
            } else if (tok.regionMatches(true, 0, "icmp/", 0, 5)) {
               protocol = 1;
               tok = tok.substring(5);
            } else if (tok.regionMatches(true, 0, "icmp6/", 0, 6)) {
               protocol = 58;
               tok = tok.substring(6);
            }

            try {
               // Only '*' is converted, so other regex characters in the token keep their regex
               // meaning; a token that fails to compile adds no pattern or protocol, keeping the
               // two lists aligned.
               tok = tok.replaceAll("\\*", ".*");
               Pattern p = Pattern.compile(tok, Pattern.CASE_INSENSITIVE);
               this.patterns.add(p);
               this.protocols.add(new Integer(protocol));
            } catch (PatternSyntaxException ex) {
            }
         }
      }

   }

   public String getSpec() {
      return this.spec;
   }

   public void setExpandGroups(boolean expandGroups) {
      this.expandGroups = expandGroups;
   }

   public boolean matches(NetworkService service) {
      return this.matchesRecursive(service, this.expandGroups);
   }

   /**
    * Members are checked with recurse false, so expansion goes only one level deep.
    */
   private boolean matchesRecursive(NetworkService service, boolean recurse) {
      if (service == null) {
         return false;
      } else if (this.matchesRule(service)) {
         return true;
      } else {
         String label;
         // The label and protocol depend on the service kind: group and protocol names pass -1,
         // port labels pass getPortNumber(), ICMP types pass 1 and ICMPv6 types pass 58.
         if (this.patterns.size() > 0) {
            if (service.hasTransportFlags()) {
               label = ((ServiceGroup) service).getGroupName();
               if (this.matchesName(label, -1)) {
                  return true;
               }
            } else if (service.getFlags() == 1) {
               label = ((ProtocolObject) service).getProtocolName();
               if (this.matchesName(label, -1)) {
                  return true;
               }
            } else if (service.getFlags() == 2) {
               label = ((PortMatch) service).getPortLabel();
               if (this.matchesName(label, service.getPortNumber())) {
                  return true;
               }
            } else if (service.getFlags() == 4) {
               label = ((IcmpService) service).getTypeName();
               if (this.matchesName(label, 1)) {
                  return true;
               }
            } else if (service.getFlags() == 512) {
               label = ((IcmpMessage) service).getTypeName();
               if (this.matchesName(label, 58)) {
                  return true;
               }
            }
         }

         // Inverted groups are not expanded here; matchesRule already walks their members.
         if (recurse && service.hasTransportFlags() && !service.isInverted()) {
            NetworkService[] members = ((ServiceGroup) service).getMembers();

            for (NetworkService element : members) {
               if (this.matchesRecursive(element, false)) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   /**
    * True when a pattern matches the whole name and its protocol is -1 or equals proto. With proto
    * -1, only any-protocol patterns count. Example: "http.*" with protocol 6 matches "HTTPS" for
    * proto 6 but not for 17.
    */
   public boolean matchesName(String service, int proto) {
      if (service != null && service.length() != 0) {
         for (int i = 0; i < this.patterns.size(); ++i) {
            int protocol = this.protocols.get(i);
            if ((protocol == -1 || protocol == proto) && this.patterns.get(i).matcher(service).matches()) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * An inverted service is treated as a group and matches if any member does. Otherwise each
    * compiled rule is compared with equals in mode 1 or contains in mode 2, and any other mode
    * never matches.
    */
   private boolean matchesRule(NetworkService service) {
      if (service.isInverted()) {
         NetworkService[] members = ((ServiceGroup) service).getMembers();

         for (NetworkService element : members) {
            if (this.matchesRule(element)) {
               return true;
            }
         }
      } else {
         for (NetworkService svc : this.rules) {
            if (this.mode == 1) {
               if (service.equals(svc)) {
                  return true;
               }
            } else if (this.mode == 2 && service.contains(svc)) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Compares only mode and spec, not the compiled lists or expandGroups.
    */
   public boolean equals(Object obj) {
      if (obj instanceof ServiceMatcher) {
         ServiceMatcher other = (ServiceMatcher) obj;
         return this.mode == other.mode && this.spec.equals(other.spec);
      } else {
         return false;
      }
   }
}
