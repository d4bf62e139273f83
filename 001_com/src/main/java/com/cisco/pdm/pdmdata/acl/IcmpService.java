/*
 * Models an ICMP service entry built from a type number in 0..255 or from a keyword, with an
 * optional code where -1 means none. Keywords are resolved through the static NAME_TO_TYPE table,
 * which the static block fills. Numbers are mapped back to names through the same table, falling
 * back to the decimal text. The name and number strings are fixed at construction and feed every
 * text form. toString and getObjectKey give "icmp/name[/code]", while getLabel, getDisplayName,
 * getPortSpec and getNumberString give space-separated variants.
 */
package com.cisco.pdm.pdmdata.acl;

import java.util.Map;
import java.util.TreeMap;

public class IcmpService extends ProtocolObject {
   public int icmpType;
   public int code = -1;
   String typeName;
   String typeNumber;
   public static int ECHO_REPLY_TYPE = 0;
   public static int UNREACHABLE_TYPE = 3;
   public static int SOURCE_QUENCH_TYPE = 4;
   public static int REDIRECT_TYPE = 5;
   public static int ALTERNATE_ADDRESS_TYPE = 6;
   public static int ECHO_TYPE = 8;
   public static int ROUTER_ADVERTISEMENT_TYPE = 9;
   public static int ROUTER_SOLICITATION_TYPE = 10;
   public static int TIME_EXCEEDED_TYPE = 11;
   public static int PARAMETER_PROBLEM_TYPE = 12;
   public static int TIMESTAMP_REQUEST_TYPE = 13;
   public static int TIMESTAMP_REPLY_TYPE = 14;
   public static int INFORMATION_REQUEST_TYPE = 15;
   public static int INFORMATION_REPLY_TYPE = 16;
   public static int MASK_REQUEST_TYPE = 17;
   public static int MASK_REPLY_TYPE = 18;
   public static int TRACEROUTE_TYPE = 30;
   public static int CONVERSION_ERROR_TYPE = 31;
   public static int MOBILE_REDIRECT_TYPE = 32;
   public static String ECHO_REPLY_NAME = "echo-reply";
   public static String UNREACHABLE_NAME = "unreachable";
   public static String SOURCE_QUENCH_NAME = "source-quench";
   public static String REDIRECT_NAME = "redirect";
   public static String ALTERNATE_ADDRESS_NAME = "alternate-address";
   public static String ECHO_NAME = "echo";
   public static String ROUTER_ADVERTISEMENT_NAME = "router-advertisement";
   public static String ROUTER_SOLICITATION_NAME = "router-solicitation";
   public static String TIME_EXCEEDED_NAME = "time-exceeded";
   public static String PARAMETER_PROBLEM_NAME = "parameter-problem";
   public static String TIMESTAMP_REQUEST_NAME = "timestamp-request";
   public static String TIMESTAMP_REPLY_NAME = "timestamp-reply";
   public static String INFORMATION_REQUEST_NAME = "information-request";
   public static String INFORMATION_REPLY_NAME = "information-reply";
   public static String MASK_REQUEST_NAME = "mask-request";
   public static String MASK_REPLY_NAME = "mask-reply";
   public static String TRACEROUTE_NAME = "traceroute";
   public static String CONVERSION_ERROR_NAME = "conversion-error";
   public static String MOBILE_REDIRECT_NAME = "mobile-redirect";
   static TreeMap<String, Integer> NAME_TO_TYPE = new TreeMap();
   static TreeMap<String, String> keywordIndex;

   public IcmpService(int type) {
      super(4, 1);
      // This check also rejects the -1 that parseType returns for null, empty or unparsable
      // numeric text. It rejects large numbers too: "300" parses to 300 and ends in
      // IllegalArgumentException here.
      if (type >= 0 && type <= 255) {
         this.icmpType = type;
         this.typeName = nameForType(type);
         // When nameForType finds no keyword, the decimal text becomes the name; it then starts
         // with a digit, so isDynamic returns false for this entry.
         if (this.typeName == null) {
            this.typeName = String.valueOf(type);
         }

         this.typeNumber = String.valueOf(type);
      } else {
         throw new IllegalArgumentException("must be known ICMP type or must be in the range of 0 to 255.");
      }
   }

   public IcmpService(String keywordOrType) {
      this(parseType(keywordOrType));
   }

   public IcmpService(int type, int code) {
      this(type);
      // Any int is stored as the code; every method here treats only -1 as meaning no code.
      this.code = code;
   }

   public IcmpService(String keywordOrType, int code) {
      this(parseType(keywordOrType), code);
   }

   public int getType() {
      return this.icmpType;
   }

   public int getCode() {
      return this.code;
   }

   public String getCodeString() {
      return this.code == -1 ? "" : String.valueOf(this.code);
   }

   public String getTypeName() {
      return this.typeName;
   }

   public String getTypeNumber() {
      return this.typeNumber;
   }

   @Override
   public boolean isDynamic() {
      // True only for a keyword-named type with no code: "echo" alone is dynamic, while "echo"
      // with code 0, or a type named by its number, is not.
      return !Character.isDigit(this.typeName.charAt(0)) && this.code == -1;
   }

   public static int parseType(String keywordOrType) {
      if (keywordOrType != null && keywordOrType.length() != 0) {
         // A leading digit selects numeric parsing: "8" gives 8, and "8x" fails and gives -1. Text
         // such as "echo" or "-1" does not start with a digit, so it goes to the keyword lookup.
         if (Character.isDigit(keywordOrType.charAt(0))) {
            try {
               return Integer.parseInt(keywordOrType);
            } catch (NumberFormatException e) {
               return -1;
            }
         } else {
            return lookupType(keywordOrType);
         }
      } else {
         return -1;
      }
   }

   public static Map.Entry<String, Integer>[] getNameEntries() {
      // The entries come out in the TreeMap's sorted key order, alphabetically by keyword.
      return NAME_TO_TYPE.entrySet().toArray(new Map.Entry[NAME_TO_TYPE.size()]);
   }

   public static int lookupType(String keyword) {
      // keywordIndex is created empty in the static block and is passed along with the name table
      // on every lookup.
      return lookupProtocol(keyword, NAME_TO_TYPE, keywordIndex);
   }

   public static String nameForType(int type) {
      return findNameByNumber(type, NAME_TO_TYPE);
   }

   @Override
   public IcmpService copy() {
      return new IcmpService(this.getType(), this.getCode());
   }

   @Override
   public boolean isSameProtocol(Object other) {
      if (!(other instanceof IcmpServiceObject) && !(other instanceof IcmpService)) {
         return false;
      } else {
         IcmpService o = (IcmpService)other;
         // Type and code must both match, so echo with no code (-1) and echo with code 0 are
         // different protocols.
         return this.icmpType == o.icmpType && this.code == o.code;
      }
   }

   @Override
   public boolean equals(Object other) {
      // super.equals decides first; only when it passes is the other object cast, and then type
      // and code must both match.
      if (!super.equals(other)) {
         return false;
      } else {
         IcmpService o = (IcmpService)other;
         return this.icmpType == o.icmpType && this.code == o.code;
      }
   }

   @Override
   public boolean contains(NetworkService other) {
      if (!super.contains(other)) {
         return false;
      } else if (other.getFlags() != 4) {
         return false;
      } else {
         IcmpService icmpOther = (IcmpService)other;
         return this.icmpType == icmpOther.icmpType && this.code == icmpOther.code;
      }
   }

   @Override
   public String toString() {
      String ending = "";
      if (this.code != -1) {
         ending = "/" + this.code;
      }

      // Type 3 with code 1 gives "icmp/unreachable/1"; type 3 alone gives "icmp/unreachable".
      return "icmp/" + this.typeName + ending;
   }

   @Override
   public String getLabel() {
      String ending = "";
      if (this.code != -1) {
         ending = " " + this.code;
      }

      // Type 3 with code 1 gives "unreachable 1".
      return this.typeName + ending;
   }

   @Override
   public String getDisplayName() {
      String ending = "";
      if (this.code != -1) {
         ending = " " + this.code;
      }

      return "icmp " + this.typeName + ending;
   }

   @Override
   public String getObjectKey() {
      return this.toString();
   }

   @Override
   public String getPortSpec() {
      String ending = "";
      if (this.code != -1) {
         ending = " " + this.code;
      }

      // Uses the number rather than the name: type 3 with code 1 gives "3 1".
      return String.valueOf(this.icmpType) + ending;
   }

   @Override
   public String getNumberString() {
      String ending = "";
      if (this.code != -1) {
         ending = " " + this.code;
      }

      // Type 3 with code 1 gives "icmp/3 1": a slash before the type, a space before the code.
      return "icmp/" + String.valueOf(this.icmpType) + ending;
   }

   static {
      // Registers each of the 19 keyword constants with its type number, so keyword parsing and
      // name lookup share one table.
      NAME_TO_TYPE.put(ALTERNATE_ADDRESS_NAME, ALTERNATE_ADDRESS_TYPE);
      NAME_TO_TYPE.put(CONVERSION_ERROR_NAME, CONVERSION_ERROR_TYPE);
      NAME_TO_TYPE.put(ECHO_NAME, ECHO_TYPE);
      NAME_TO_TYPE.put(ECHO_REPLY_NAME, ECHO_REPLY_TYPE);
      NAME_TO_TYPE.put(INFORMATION_REPLY_NAME, INFORMATION_REPLY_TYPE);
      NAME_TO_TYPE.put(INFORMATION_REQUEST_NAME, INFORMATION_REQUEST_TYPE);
      NAME_TO_TYPE.put(MASK_REPLY_NAME, MASK_REPLY_TYPE);
      NAME_TO_TYPE.put(MASK_REQUEST_NAME, MASK_REQUEST_TYPE);
      NAME_TO_TYPE.put(MOBILE_REDIRECT_NAME, MOBILE_REDIRECT_TYPE);
      NAME_TO_TYPE.put(PARAMETER_PROBLEM_NAME, PARAMETER_PROBLEM_TYPE);
      NAME_TO_TYPE.put(REDIRECT_NAME, REDIRECT_TYPE);
      NAME_TO_TYPE.put(ROUTER_ADVERTISEMENT_NAME, ROUTER_ADVERTISEMENT_TYPE);
      NAME_TO_TYPE.put(ROUTER_SOLICITATION_NAME, ROUTER_SOLICITATION_TYPE);
      NAME_TO_TYPE.put(SOURCE_QUENCH_NAME, SOURCE_QUENCH_TYPE);
      NAME_TO_TYPE.put(TIMESTAMP_REPLY_NAME, TIMESTAMP_REPLY_TYPE);
      NAME_TO_TYPE.put(TIMESTAMP_REQUEST_NAME, TIMESTAMP_REQUEST_TYPE);
      NAME_TO_TYPE.put(TIME_EXCEEDED_NAME, TIME_EXCEEDED_TYPE);
      NAME_TO_TYPE.put(TRACEROUTE_NAME, TRACEROUTE_TYPE);
      NAME_TO_TYPE.put(UNREACHABLE_NAME, UNREACHABLE_TYPE);
      keywordIndex = new TreeMap();
   }
}
