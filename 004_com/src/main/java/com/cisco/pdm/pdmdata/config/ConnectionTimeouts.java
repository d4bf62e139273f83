package com.cisco.pdm.pdmdata.config;

import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * Represents the currently supported set of connection timeouts known to the
 * PDM. These timeouts are of the form "0:10:0", which would be understood as
 * hours, minutes, and seconds. Timeouts may be 0.
 *
 */
public class ConnectionTimeouts extends ValidatorBase {
   /**
    * Each timeout is held as an h:m:s string, not as seconds. The setters compare these strings,
    * so "0:10:0" and "00:10:00" count as different values.
    */
   private String connTimeout;

   private String halfClosedTimeout;

   private String udpTimeout;

   private String icmpTimeout;

   private String sunrpcTimeout;

   private String h323Timeout;

   private String h225Timeout;

   private String mgcpTimeout;

   private String mgcpPatTimeout;

   private String sipTimeout;

   private String sipMediaTimeout;

   private String uauthAbsoluteTimeout;

   private String uauthInactivityTimeout;

   private String xlateTimeout;

   /**
    * Creates a formatted timeout of the form 00:00:00 from the given
    * hours/minutes/seconds, which are assumed to be valid integer values.
    * 
    * @param hours
    *            The hour value.
    * @param minutes
    *            The minute value.
    * @param seconds
    *            The second value.
    * @return The formatted timeout string in the form 00:00:00
    */
   public static String formatTime(int hours, int minutes, int seconds) {
      // The values are boxed because MessageFormat.format takes an Object array.
      Object[] args = { new Integer(hours), new Integer(minutes),
            new Integer(seconds), };

      // The "00" pattern pads each part to at least two digits and never truncates. For example,
      // formatTime(1, 5, 0) gives "01:05:00" and formatTime(1192, 59, 59) gives "1192:59:59".
      return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}",
            args);
   }

   /**
    * Sets the global Conn timeout.
    * 
    * @param newTimeout
    *            The new timeout value.
    */
   public void setConnTimeout(String newTimeout) {
      // Only a real change calls propagateModified, so setting the current value again does not
      // mark the configuration modified.
      if (!connTimeout.equals(newTimeout)) {
         connTimeout = newTimeout;
         propagateModified();
      }
   }

   /**
    * Returns the global Conn timeout.
    * 
    * @return The Conn timeout.
    */
   public String getConnTimeout() {
      return connTimeout;
   }

   /**
    * Sets the half-closed timeout.
    * 
    * @param newTimeout
    *            The new timeout value.
    */
   public void setHalfClosedTimeout(String newTimeout) {
      if (!halfClosedTimeout.equals(newTimeout)) {
         halfClosedTimeout = newTimeout;
         propagateModified();
      }
   }

   /**
    * Returns the half-closed timeout.
    * 
    * @return The timeout.
    */
   public String getHalfClosedTimeout() {
      return halfClosedTimeout;
   }

   /**
    * Sets the UDP timeout.
    * 
    * @param newTimeout
    *            The new timeout value.
    */
   public void setUdpTimeout(String newTimeout) {
      if (!udpTimeout.equals(newTimeout)) {
         udpTimeout = newTimeout;
         propagateModified();
      }
   }

   /**
    * Returns the UDP timeout.
    * 
    * @return The timeout.
    */
   public String getUdpTimeout() {
      return udpTimeout;
   }

   /**
    * Sets the ICMP timeout.
    * 
    * @param newTimeout
    *            The new timeout value.
    */
   public void setIcmpTimeout(String newTimeout) {
      if (!equalsNullSafe(icmpTimeout, newTimeout)) {
         icmpTimeout = newTimeout;
         propagateModified();
      }
   }

   /**
    * Returns the ICMP timeout.
    * 
    * @return The timeout.
    */
   public String getIcmpTimeout() {
      return icmpTimeout;
   }

   /**
    * Sets the SunRPC timeout.
    * 
    * @param newTimeout
    *            The new timeout value.
    */
   public void setSunrpcTimeout(String newTimeout) {
      if (!sunrpcTimeout.equals(newTimeout)) {
         sunrpcTimeout = newTimeout;
         propagateModified();
      }
   }

   /**
    * Returns the SunRPC timeout.
    * 
    * @return The timeout.
    */
   public String getSunrpcTimeout() {
      return sunrpcTimeout;
   }

   /**
    * Sets the H323 timeout.
    * 
    * @param newTimeout
    *            The new timeout value.
    */
   public void setH323Timeout(String newTimeout) {
      if (!h323Timeout.equals(newTimeout)) {
         h323Timeout = newTimeout;
         propagateModified();
      }
   }

   /**
    * Returns the H323 timeout.
    * 
    * @return The timeout.
    */
   public String getH323Timeout() {
      return h323Timeout;
   }

   /**
    * Sets the H225 timeout.
    * 
    * @param newTimeout
    *            The new timeout value.
    */
   public void setH225Timeout(String newTimeout) {
      if (!h225Timeout.equals(newTimeout)) {
         h225Timeout = newTimeout;
         propagateModified();
      }
   }

   /**
    * Returns the H225 timeout.
    * 
    * @return The timeout.
    */
   public String getH225Timeout() {
      return h225Timeout;
   }

   /**
    * Sets the MGCP timeout.
    * 
    * @param newTimeout
    *            The new timeout value.
    */
   public void setMgcpTimeout(String newTimeout) {
      if (!mgcpTimeout.equals(newTimeout)) {
         mgcpTimeout = newTimeout;
         propagateModified();
      }
   }

   /**
    * Returns the MGCP timeout.
    * 
    * @return The timeout.
    */
   public String getMgcpTimeout() {
      return mgcpTimeout;
   }

   /**
    * Sets the MGCP PAT timeout.
    * 
    * @param newTimeout
    *            The new timeout value.
    */
   public void setMgcpPatTimeout(String newTimeout) {
      if (!mgcpPatTimeout.equals(newTimeout)) {
         mgcpPatTimeout = newTimeout;
         propagateModified();
      }
   }

   /**
    * Returns the MGCP PAT timeout.
    * 
    * @return The timeout.
    */
   public String getMgcpPatTimeout() {
      return mgcpPatTimeout;
   }

   /**
    * Sets the SIP timeout.
    * 
    * @param newTimeout
    *            The new timeout value.
    */
   public void setSipTimeout(String newTimeout) {
      if (!sipTimeout.equals(newTimeout)) {
         sipTimeout = newTimeout;
         propagateModified();
      }
   }

   /**
    * Returns the SIP timeout.
    * 
    * @return The timeout.
    */
   public String getSipTimeout() {
      return sipTimeout;
   }

   /**
    * Sets the SIP media timeout.
    * 
    * @param newTimeout
    *            The new timeout value.
    */
   public void setSipMediaTimeout(String newTimeout) {
      if (!sipMediaTimeout.equals(newTimeout)) {
         sipMediaTimeout = newTimeout;
         propagateModified();
      }
   }

   /**
    * Returns the SIP media timeout.
    * 
    * @return The timeout.
    */
   public String getSipMediaTimeout() {
      return sipMediaTimeout;
   }

   /**
    * Sets the UAUTH absolute timeout.
    * 
    * @param newTimeout
    *            The new timeout value.
    */
   public void setUauthAbsoluteTimeout(String newTimeout) {
      if (!uauthAbsoluteTimeout.equals(newTimeout)) {
         uauthAbsoluteTimeout = newTimeout;
         propagateModified();
      }
   }

   /**
    * Returns the UAUTH absolute timeout.
    * 
    * @return The timeout.
    */
   public String getUauthAbsoluteTimeout() {
      return uauthAbsoluteTimeout;
   }

   /**
    * Sets the UAUTH inactivity timeout.
    * 
    * @param newTimeout
    *            The new timeout value.
    */
   public void setUauthInactivityTimeout(String newTimeout) {
      if (!uauthInactivityTimeout.equals(newTimeout)) {
         uauthInactivityTimeout = newTimeout;
         propagateModified();
      }
   }

   /**
    * Returns the UAUTH inactivity timeout.
    * 
    * @return The timeout.
    */
   public String getUauthInactivityTimeout() {
      return uauthInactivityTimeout;
   }

   /**
    * Sets the translation slot maintenance timeout.
    * 
    * @param newTimeout
    *            The new timeout value.
    */
   public void setXlateTimeout(String newTimeout) {
      if (!xlateTimeout.equals(newTimeout)) {
         xlateTimeout = newTimeout;
         propagateModified();
      }
   }

   /**
    * Returns the translation slot maintenance timeout.
    * 
    * @return The timeout.
    */
   public String getXlateTimeout() {
      return xlateTimeout;
   }

   /**
    * Tests two ConnectionTimeout objects for equality.
    * 
    * @param o
    *            The other connection timeouts to test against.
    * @return True if the timeouts are equivalent, and false otherwise.
    */
   public boolean equals(Object o) {
      // The type is checked before super.equals, so the base comparison only runs against another
      // ConnectionTimeouts.
      if ((o == null) || (!(o instanceof ConnectionTimeouts))) {
         return false;
      }
      ConnectionTimeouts ct = (ConnectionTimeouts) o;

      // Base-class state must match before the fourteen timeout strings are compared.
      if (!super.equals(o)) {
         return false;
      }

      if (!equalsNullSafe(connTimeout, ct.connTimeout)) {
         return false;
      }

      if (!equalsNullSafe(halfClosedTimeout, ct.halfClosedTimeout)) {
         return false;
      }

      if (!equalsNullSafe(udpTimeout, ct.udpTimeout)) {
         return false;
      }

      if (!equalsNullSafe(icmpTimeout, ct.icmpTimeout)) {
         return false;
      }

      if (!equalsNullSafe(sunrpcTimeout, ct.sunrpcTimeout)) {
         return false;
      }

      if (!equalsNullSafe(h323Timeout, ct.h323Timeout)) {
         return false;
      }

      if (!equalsNullSafe(h225Timeout, ct.h225Timeout)) {
         return false;
      }

      if (!equalsNullSafe(mgcpTimeout, ct.mgcpTimeout)) {
         return false;
      }

      if (!equalsNullSafe(mgcpPatTimeout, ct.mgcpPatTimeout)) {
         return false;
      }

      if (!equalsNullSafe(sipTimeout, ct.sipTimeout)) {
         return false;
      }

      if (!equalsNullSafe(sipMediaTimeout, ct.sipMediaTimeout)) {
         return false;
      }

      if (!equalsNullSafe(uauthAbsoluteTimeout, ct.uauthAbsoluteTimeout)) {
         return false;
      }

      if (!equalsNullSafe(uauthInactivityTimeout, ct.uauthInactivityTimeout)) {
         return false;
      }

      if (!equalsNullSafe(xlateTimeout, ct.xlateTimeout)) {
         return false;
      }

      return true;
   }

   /**
    * Default time for the conn timeout.
    */
   public static final String DEFAULT_CONN_TIMEOUT = "01:00:00";

   /**
    * Default time for the half-closed connection timeout.
    */
   public static final String DEFAULT_HALF_CLOSED_TIMEOUT = "00:10:00";

   /**
    * Default time for the UDP connection timeout.
    */
   public static final String DEFAULT_UDP_TIMEOUT = "00:02:00";

   /**
    * Default time for the ICMP connection timeout.
    */
   public static final String DEFAULT_ICMP_TIMEOUT = "00:00:02";

   /**
    * Default time for the SunRPC connection timeout.
    */
   public static final String DEFAULT_SUNRPC_TIMEOUT = "00:10:00";

   /**
    * Default time for the H.323 connection timeout.
    */
   public static final String DEFAULT_H323_TIMEOUT = "00:05:00";

   /**
    * Default time for the H.225 connection timeout.
    */
   public static final String DEFAULT_H225_TIMEOUT = "01:00:00";

   /**
    * Default time for the MGCP connection timeout.
    */
   public static final String DEFAULT_MGCP_TIMEOUT = "00:05:00";

   /**
    * Default time for the MGCP PAT connection timeout.
    */
   public static final String DEFAULT_MGCP_PAT_TIMEOUT = "00:05:00";

   /**
    * Default time for the SIP connection timeout.
    */
   public static final String DEFAULT_SIP_TIMEOUT = "00:30:00";

   /**
    * Default time for the SIP media connection timeout.
    */
   public static final String DEFAULT_SIP_MEDIA_TIMEOUT = "00:02:00";

   /**
    * Default time for the UAUTH absolute timeout.
    */
   public static final String DEFAULT_UAUTH_ABSOLUTE_TIMEOUT = "00:05:00";

   /**
    * Default time for the UAUTH inactivity timeout.
    */
   public static final String DEFAULT_UAUTH_INACTIVITY_TIMEOUT = "00:00:00";

   /**
    * Default time for the Xlate maintenance timeout.
    */
   public static final String DEFAULT_XLATE_TIMEOUT = "03:00:00";

   /**
    * Names of the timeout protocols, indexed by the PROTO_ constants.
    */
   public static final String[] PROTOCOL_NAMES = { "conn", "half-closed",
         "udp", "icmp", "sunrpc", "h323", "h225", "mgcp", "mgcp-pat", "sip",
         "sip_media", "uauth" };

   /**
    * Numeric index of the conn protocol.
    */
   public static final int PROTO_CONN = 0;

   /**
    * Numeric index of the half-closed protocol.
    */
   public static final int PROTO_HALF_CLOSED = 1;

   /**
    * Numeric index of the UDP protocol.
    */
   public static final int PROTO_UDP = 2;

   /**
    * Numeric index of the ICMP protocol.
    */
   public static final int PROTO_ICMP = 3;

   /**
    * Numeric index of the SunRPC protocol.
    */
   public static final int PROTO_SUNRPC = 4;

   /**
    * Numeric index of the h323 protocol.
    */
   public static final int PROTO_H323 = 5;

   /**
    * Numeric index of the h225 protocol.
    */
   public static final int PROTO_H225 = 6;

   /**
    * Numeric index of the mgcp protocol.
    */
   public static final int PROTO_MGCP = 7;

   /**
    * Numeric index of the mgcp-pat protocol.
    */
   public static final int PROTO_MGCP_PAT = 8;

   /**
    * Numeric index of the sip protocol.
    */
   public static final int PROTO_SIP = 9;

   /**
    * Numeric index of the sip_media protocol.
    */
   public static final int PROTO_SIP_MEDIA = 10;

   /**
    * Numeric index of the UAuth protocol.
    */
   public static final int PROTO_UAUTH = 11;

   /**
    * The maximum allowed timeout in seconds. Note: this is predicated on the
    * max value of 1192:59:59.
    */
   public static final int MAX_TIMEOUT_SECONDS = 4294799;

   /**
    * The maximum text string allowed for a timeout.
    */
   public static final String MAX_TIMEOUT = "1192:59:59";

   /**
    * Alternative lower timeout value.
    */
   public static final String DEFAULT_TIMEOUT_ALT_1 = "00:05:00";

   /**
    * Alternative lower timeout value.
    */
   public static final String DEFAULT_TIMEOUT_ALT_2 = "00:05:00";

   /**
    * Lower limit used when validating the SIP timeout.
    */
   public static final String DEFAULT_TIMEOUT_ALT_3 = "00:01:00";

   /**
    * Alternative lower timeout value.
    */
   public static final String DEFAULT_TIMEOUT_ALT_4 = "00:00:02";

   /**
    * Lower limit used when validating the SIP media timeout.
    */
   public static final String DEFAULT_TIMEOUT_ALT_5 = "00:01:00";

   /**
    * Lower limit used when validating the UAUTH timeout.
    */
   public static final String DEFAULT_TIMEOUT_ALT_6 = "00:05:00";

   /**
    * Lower limit used when validating the Xlate timeout.
    */
   public static final String DEFAULT_TIMEOUT_ALT_7 = "00:01:00";

   /**
    * Indicates OK and that the converted value was at least as great as the
    * minimum.
    */
   public static final int RESULT_OK3 = 0;

   /**
    * Indicates that the converted value was invalid.
    */
   public static final int RESULT_INVALID = -1;

   /**
    * Indicates OK but that the converted value was not at least as great as the
    * minimum.
    */
   public static final int RESULT_OUT_OF_RANGE2 = -2;

   /**
    * Specified time is zero.
    */
   public static final int ZERO_TIMEOUT = 0;

   /**
    * Default zero time for timeouts.
    */
   public static final String DEFAULT_ZERO_TIMEOUT = "00:00:00";

   // Methods

   /**
    * Construct a timeout object.
    */
   public ConnectionTimeouts(ValidatorBase n) {
      super(n);
      // Every timeout starts at its default, so no field is null on a fresh object. The setters
      // that call equals on the current value rely on this.
      connTimeout = DEFAULT_CONN_TIMEOUT;
      halfClosedTimeout = DEFAULT_HALF_CLOSED_TIMEOUT;
      udpTimeout = DEFAULT_UDP_TIMEOUT;
      icmpTimeout = DEFAULT_ICMP_TIMEOUT;
      sunrpcTimeout = DEFAULT_SUNRPC_TIMEOUT;
      h323Timeout = DEFAULT_H323_TIMEOUT;
      h225Timeout = DEFAULT_H225_TIMEOUT;
      mgcpTimeout = DEFAULT_MGCP_TIMEOUT;
      mgcpPatTimeout = DEFAULT_MGCP_PAT_TIMEOUT;
      sipTimeout = DEFAULT_SIP_TIMEOUT;
      sipMediaTimeout = DEFAULT_SIP_MEDIA_TIMEOUT;
      uauthAbsoluteTimeout = DEFAULT_UAUTH_ABSOLUTE_TIMEOUT;
      uauthInactivityTimeout = DEFAULT_UAUTH_INACTIVITY_TIMEOUT;
      xlateTimeout = DEFAULT_XLATE_TIMEOUT;
   }

   public static int validateIcmpTimeout(String timeout) {
      // The ICMP, MGCP and MGCP PAT minimums are their own defaults. A value below 00:00:02,
      // 00:05:00 or 00:05:00 respectively is out of range.
      return checkTimeoutAtLeast(timeout, DEFAULT_ICMP_TIMEOUT);
   }

   public static int validateMgcpTimeout(String timeout) {
      return checkTimeoutAtLeast(timeout, DEFAULT_MGCP_TIMEOUT);
   }

   public static int validateMgcpPatTimeout(String timeout) {
      return checkTimeoutAtLeast(timeout, DEFAULT_MGCP_PAT_TIMEOUT);
   }

   public static int validateSipTimeout(String timeout) {
      // SIP, SIP media, UAUTH and Xlate use the separate lower limits. For example, SIP accepts
      // anything from 00:01:00 (60 seconds) up.
      return checkTimeoutAtLeast(timeout, DEFAULT_TIMEOUT_ALT_3);
   }

   public static int validateSipMediaTimeout(String timeout) {
      return checkTimeoutAtLeast(timeout, DEFAULT_TIMEOUT_ALT_5);
   }

   public static int validateUauthTimeout(String timeout) {
      return checkTimeoutAtLeast(timeout, DEFAULT_TIMEOUT_ALT_6);
   }

   public static int validateXlateTimeout(String timeout) {
      return checkTimeoutAtLeast(timeout, DEFAULT_TIMEOUT_ALT_7);
   }

   /**
    * Parse a timeout, which is of the form h:m:s into a total second value.
    * 
    * @param timeS
    *            The timeout to convert into seconds.
    * @return The number of seconds contained in the entered timeout,
    *         RESULT_INVALID if the timeout string was invalid, or
    *         RESULT_OUT_OF_RANGE2 if the timeout value was valid, but was
    *         outside of the accepted range.
    */
   public static int parseTimeoutSeconds(String timeS) {
      // RESULT_INVALID doubles as "no override" here. Only the range checks replace it, and any
      // other value is returned instead of the computed seconds.
      int resultOverride = RESULT_INVALID;
      String first = "";
      String second = "";
      String third = "";

      int dHours = 0;
      int dMins = 0;
      int dSecs = 0;

      // A bare "0" is the one form accepted without colons, and it yields 0 seconds. Every other
      // input needs at least three colon-separated parts. timeS must not be null.
      if (!timeS.equalsIgnoreCase("0")) {
         // StringTokenizer skips empty tokens, and anything after the third token is ignored. So
         // "1::2:3" reads as 1:2:3, and "1:2:3:4" also reads as 1:2:3.
         StringTokenizer st = new StringTokenizer(timeS, ":");
         if (st.hasMoreTokens()) {
            first = st.nextToken();
         } else {
            return RESULT_INVALID;
         }

         if (st.hasMoreTokens()) {
            second = st.nextToken();
         } else {
            return RESULT_INVALID;
         }

         if (st.hasMoreTokens()) {
            third = st.nextToken();
         } else {
            return RESULT_INVALID;
         }

         // A non-numeric part, including one with surrounding spaces, makes the whole value
         // invalid.
         try {
            dHours = Integer.parseInt(first);
            dMins = Integer.parseInt(second);
            dSecs = Integer.parseInt(third);
         } catch (NumberFormatException e) {
            return RESULT_INVALID;
         }
      }

      // Validate the upper limit on each part and on the total value.
      if (dHours > 1192 || dMins > 59 || dSecs > 59) {
         resultOverride = RESULT_OUT_OF_RANGE2;
      }

      // Hours far above 1192 can overflow this product. The per-part check has already set the
      // override in that case, so the wrapped total is never returned.
      int result = dHours * 3600 + dMins * 60 + dSecs;

      // 1192*3600 + 59*60 + 59 = 4,294,799. With each part in range, the total can reach this
      // limit but not pass it.
      if (result > MAX_TIMEOUT_SECONDS) {
         resultOverride = RESULT_OUT_OF_RANGE2;
      }

      // Out-of-range values return -2 and invalid text returns -1. Otherwise the result is the
      // second count, e.g. "0:10:0" gives 600.
      if (resultOverride != RESULT_INVALID) {
         return resultOverride;
      }
      return result;
   }

   /**
    * Compares two timeouts. Returns 0 if both are equal, 1 if tim1 is greater
    * than tim2 and -1 if tim1 is less than tim2. The caller must perform error
    * checking.
    */
   public static int compareTimeouts(String tim1, String tim2) {
      int x;
      int result = 0; // Assume the two timeouts are equal.

      // Error codes are compared as ordinary numbers. Invalid (-1) or out-of-range (-2) text
      // therefore sorts below every valid timeout, so callers have to validate both strings first.
      x = parseTimeoutSeconds(tim1);
      int y = parseTimeoutSeconds(tim2);

      if (x > y) {
         result = 1; // tim1 is greater than tim2
      }
      if (x < y) {
         result = -1; // tim1 is less than tim2
      }
      return result;
   }

   /**
    * Checks that the first timeout is valid and at least as great as the
    * second.
    */
   public static int checkTimeoutAtLeast(String timeS1, String timeS2) {
      // The minimum is parsed with the same rules, and every minimum passed in this class is a
      // valid constant.
      int res1 = parseTimeoutSeconds(timeS1);
      int res2 = parseTimeoutSeconds(timeS2);

      // Only unparseable text is reported as invalid. An over-limit value parses to -2, which is
      // below any minimum, so it returns RESULT_OUT_OF_RANGE2 just like a value that is too small.
      // For example, "1193:0:0" against "00:01:00" compares -2 with 60. A bare "0" is also out of
      // range against any positive minimum.
      if (res1 == RESULT_INVALID) {
         return RESULT_INVALID;
      } else if (res1 < res2) {
         return RESULT_OUT_OF_RANGE2;
      }
      return RESULT_OK3;
   }

   // Timeouts produce no removal commands.
   public void collectChanges(Vector changes) {
   }

   /**
    * Appends a timeout command to the changes for each timeout that differs
    * from the old timeouts.
    */
   public void diffAgainst(ValidatorBase old, Vector changes) {
      // A null or foreign old object is rejected. There is no default base to diff against here.
      if ((old == null) || !(old instanceof ConnectionTimeouts)) {
         throw new IllegalArgumentException();
      }
      ConnectionTimeouts oldTimeouts = (ConnectionTimeouts) old;

      compareStringsDefaultMsg(changes, oldTimeouts.connTimeout, connTimeout,
            "timeout conn {0}");

      compareStringsDefaultMsg(changes, oldTimeouts.halfClosedTimeout,
            halfClosedTimeout, "timeout half-closed {0}");

      compareStringsDefaultMsg(changes, oldTimeouts.udpTimeout, udpTimeout,
            "timeout udp {0}");

      compareStringsDefaultMsg(changes, oldTimeouts.icmpTimeout, icmpTimeout,
            "timeout icmp {0}");

      compareStringsDefaultMsg(changes, oldTimeouts.sunrpcTimeout,
            sunrpcTimeout, "timeout sunrpc {0}");

      compareStringsDefaultMsg(changes, oldTimeouts.h323Timeout, h323Timeout,
            "timeout H323 {0}");

      compareStringsDefaultMsg(changes, oldTimeouts.h225Timeout, h225Timeout,
            "timeout h225 {0}");

      compareStringsDefaultMsg(changes, oldTimeouts.mgcpTimeout, mgcpTimeout,
            "timeout mgcp {0}");

      compareStringsDefaultMsg(changes, oldTimeouts.mgcpPatTimeout,
            mgcpPatTimeout, "timeout mgcp-pat {0}");

      compareStringsDefaultMsg(changes, oldTimeouts.sipTimeout, sipTimeout,
            "timeout sip {0}");

      compareStringsDefaultMsg(changes, oldTimeouts.sipMediaTimeout,
            sipMediaTimeout, "timeout sip_media {0}");

      // The uauth templates put the value placeholder before the absolute or inactivity keyword,
      // unlike the other templates.
      compareStringsDefaultMsg(changes, oldTimeouts.uauthAbsoluteTimeout,
            uauthAbsoluteTimeout, "timeout uauth {0} absolute");

      compareStringsDefaultMsg(changes, oldTimeouts.uauthInactivityTimeout,
            uauthInactivityTimeout, "timeout uauth {0} inactivity");

      compareStringsDefaultMsg(changes, oldTimeouts.xlateTimeout, xlateTimeout,
            "timeout xlate {0}");
   }
}
