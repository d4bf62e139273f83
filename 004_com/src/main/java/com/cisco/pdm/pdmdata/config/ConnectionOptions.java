/*
 * Keeps one set of device-wide connection options in bit masks, integers and booleans: permit-vpn
 * and two other connection bits, TCP MSS limits, time-wait, pl-compatible, DNS alias directions,
 * RADIUS secret handling, HTTP cache, intra-interface traffic and three compression kinds. The
 * constructor fills in defaults through initDefaults, and the same defaults act as the baseline
 * when diffAgainst is given no old object. Most setters check their range, store a value only when
 * it changes, and then call propagateModified. diffAgainst compares each setting with an older
 * copy, in a fixed order, and passes the old value, the new value and a command text to the
 * inherited compare helpers.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class ConnectionOptions extends ValidatorBase
{
   /**
    * Bits of connectionFlags; setConnectionFlags accepts any combination of these three bits, so
    * any value from 0 through 7.
    */
   public static final byte FLAG_NONE = 0x0;
   public static final byte FLAG_ONE = 0x1;
   public static final byte FLAG_TWO = 0x2;
   public static final byte PERMIT_VPN_FLAG = 0x4;

   /**
    * Bits of dnsAliasFlags; inbound and outbound may be set together, which gives the range 0
    * through 3 that setDnsAliasFlags enforces.
    */
   public static final byte DNS_ALIAS_NONE = 0x0;
   public static final byte DNS_ALIAS_INBOUND = 0x1;
   public static final byte DNS_ALIAS_OUTBOUND = 0x2;

   // TCP maximum segment size limits, in bytes.
   public static final int MIN_TCP_MSS = 0x30;
   /**
    * MIN_TCP_MSS is 48 and MAX_TCP_MSS is 65535; zero is accepted as the no-value case by both MSS
    * setters and by validateTcpMss.
    */
   public static final int MAX_TCP_MSS = 0xFFFF;
   public static final int DEFAULT_TCP_MSS = 1380;
   public static final int NO_TCP_MSS = 0x0;
   public static final int NO_TCP_MSS_MINIMUM = 0x0;

   /**
    * Bits of compressionFlags; bit 0x1 is not used, so all three kinds on gives 0x0E.
    */
   public static final int SVC_COMPRESSION_BIT = 0x2;
   public static final int HTTP_COMPRESSION_BIT = 0x4;
   public static final int IP_COMPRESSION_BIT = 0x8;

   public static final String SVC_NAME = "svc";
   public static final String HTTP_COMP_NAME = "http-comp";
   public static final String IP_COMP_NAME = "ip-comp";

   /**
    * These initial values are set after super(parent) and before the constructor runs
    * initDefaults, which then ORs in the permit-vpn and compression bits.
    */
   private byte connectionFlags = FLAG_NONE;
   private int tcpMss = DEFAULT_TCP_MSS;
   private int tcpMssMinimum = NO_TCP_MSS_MINIMUM;
   private boolean timewait = false;
   private boolean plCompatible = false;
   private byte dnsAliasFlags = DNS_ALIAS_NONE;
   private boolean radiusIgnoreSecret = false;
   private boolean allowHttpCache = false;
   private boolean sameSecurityIntraInterface = false;
   private byte compressionFlags = 0;

   public ConnectionOptions(ValidatorBase parent)
   {
      super(parent);
      initDefaults();
   }

   /**
    * Afterwards connectionFlags is 0x04 and compressionFlags is 2|4|8 = 14; the default instance
    * that diffAgainst builds for a null old object gets exactly these values.
    */
   private void initDefaults()
   {
      // permit-vpn and all compression types are on by default.
      connectionFlags |= PERMIT_VPN_FLAG;
      compressionFlags |= SVC_COMPRESSION_BIT | HTTP_COMPRESSION_BIT
         | IP_COMPRESSION_BIT;
   }

   public boolean getSameSecurityIntraInterface()
   {
      return sameSecurityIntraInterface;
   }

   public void setSameSecurityIntraInterface(boolean sameSecurityIntraInterface)
   {
      // Checking first means that setting the same value again raises no modified event.
      if (this.sameSecurityIntraInterface != sameSecurityIntraInterface)
      {
         this.sameSecurityIntraInterface = sameSecurityIntraInterface;
         propagateModified();
      }
   }

   /**
    * Two objects are equal only when all ten stored settings match; the instanceof test also
    * returns false for null.
    */
   public boolean equals(Object obj)
   {
      if (this == obj)
      {
         return true;
      }
      if (!(obj instanceof ConnectionOptions))
      {
         return false;
      }
      ConnectionOptions other = (ConnectionOptions) obj;
      if (connectionFlags != other.connectionFlags)
      {
         return false;
      }
      if (tcpMssMinimum != other.tcpMssMinimum)
      {
         return false;
      }
      if (tcpMss != other.tcpMss)
      {
         return false;
      }
      if (timewait != other.timewait)
      {
         return false;
      }
      if (plCompatible != other.plCompatible)
      {
         return false;
      }
      if (dnsAliasFlags != other.dnsAliasFlags)
      {
         return false;
      }
      if (radiusIgnoreSecret != other.radiusIgnoreSecret)
      {
         return false;
      }
      if (allowHttpCache != other.allowHttpCache)
      {
         return false;
      }
      if (sameSecurityIntraInterface != other.sameSecurityIntraInterface)
      {
         return false;
      }
      if (compressionFlags != other.compressionFlags)
      {
         return false;
      }
      return true;
   }

   /**
    * We have no children to ask here.
    */
   public void collectChanges(Vector messages)
   {
   }

   /**
    * We generate the commands to set ourselves. A null old object is
    * compared as a ConnectionOptions with default values.
    *
    * @param oldOne the old object to compare to
    * @param messages the vectors to which messages are to be added
    */
   public void diffAgainst(ValidatorBase oldOne, Vector messages)
   {
      ConnectionOptions old;
      // With no old object, a fresh default instance stands in, so only settings that differ from
      // the defaults produce commands; a non-null argument of another type fails the cast with
      // ClassCastException.
      if (oldOne == null)
      {
         old = new ConnectionOptions(null);
      }
      else
      {
         old = (ConnectionOptions) oldOne;
      }

      // Flag bits become booleans by masking; for example connectionFlags 0x05 & 0x04 gives 0x04,
      // so permit-vpn counts as on.
      compareBooleans(messages,
         (old.connectionFlags & PERMIT_VPN_FLAG) == PERMIT_VPN_FLAG,
         (connectionFlags & PERMIT_VPN_FLAG) == PERMIT_VPN_FLAG,
         "sysopt connection permit-vpn");
      // The MSS values are passed as decimal strings together with a template that holds a {0}
      // placeholder.
      compareStringsDefaultMsg(messages, Integer.toString(old.tcpMss),
         Integer.toString(tcpMss), "sysopt connection tcpmss {0}");
      compareStringsDefaultMsg(messages, Integer.toString(old.tcpMssMinimum),
         Integer.toString(tcpMssMinimum), "sysopt connection tcpmss minimum {0}");
      compareBooleans(messages, old.timewait, timewait,
         "sysopt connection timewait");
      compareBooleans(messages, old.plCompatible, plCompatible,
         "sysopt ipsec pl-compatible");
      // Each DNS alias direction is tested as its own bit, so flags value 3 counts as both inbound
      // and outbound.
      compareBooleans(messages,
         (old.dnsAliasFlags & DNS_ALIAS_INBOUND) == DNS_ALIAS_INBOUND,
         (dnsAliasFlags & DNS_ALIAS_INBOUND) == DNS_ALIAS_INBOUND,
         "sysopt nodnsalias inbound");
      compareBooleans(messages,
         (old.dnsAliasFlags & DNS_ALIAS_OUTBOUND) == DNS_ALIAS_OUTBOUND,
         (dnsAliasFlags & DNS_ALIAS_OUTBOUND) == DNS_ALIAS_OUTBOUND,
         "sysopt nodnsalias outbound");
      compareBooleans(messages, old.radiusIgnoreSecret, radiusIgnoreSecret,
         "sysopt radius ignore-secret");
      compareBooleans(messages, old.allowHttpCache, allowHttpCache,
         "sysopt uauth allow-http-cache");
      compareBooleans(messages, old.sameSecurityIntraInterface,
         sameSecurityIntraInterface, "same-security-traffic permit intra-interface");
      // Compression is compared through the getters, each of which reads a single bit of
      // compressionFlags.
      compareBooleans(messages, old.getIpCompression(), getIpCompression(),
         "compression ip-comp");
      compareBooleans(messages, old.getHttpCompression(), getHttpCompression(),
         "compression http-comp");
      compareBooleans(messages, old.getSvcCompression(), getSvcCompression(),
         "compression svc");
   }

   public byte getConnectionFlags()
   {
      return connectionFlags;
   }

   /**
    * @param connectionFlags the connection flag bits, from 0 to 7
    */
   public void setConnectionFlags(byte connectionFlags)
   {
      // Validate.
      if (connectionFlags < 0 || connectionFlags > 0x07)
      {
         // Reached for values outside 0 through 7, for example 8 or any negative byte; 5, which is
         // permit-vpn plus FLAG_ONE, is accepted.
         throw new IllegalArgumentException();
      }
      // The mask is stored and reported as modified only if it differs from the current one.
      if (connectionFlags != this.connectionFlags)
      {
         this.connectionFlags = connectionFlags;
         propagateModified();
      }
   }

   public int getTcpMss()
   {
      return tcpMss;
   }

   /**
    * Note that it is possible to generate an old config that had a lower-than
    * valid TCP MSS with this method. When diffs are being done, it is the
    * responsibility of the diffAgainst() method to do the right thing.
    *
    * @param tcpMss
    */
   public void setTcpMss(int tcpMss)
   {
      // Validate.
      if (tcpMss < ConnectionOptions.MIN_TCP_MSS && tcpMss != NO_TCP_MSS)
      {
         // Reached for 1 through 47 and for negative values; only the lower bound is tested here,
         // while validateTcpMss tests both bounds.
         throw new IllegalArgumentException();
      }
      if (tcpMss != this.tcpMss)
      {
         this.tcpMss = tcpMss;
         propagateModified();
      }
   }

   /**
    * Checks if the supplied TCP MSS is valid.
    *
    * @param tcpMss the TCP MSS
    * @return 0 if valid, 1 otherwise
    */
   public final static int validateTcpMss(int tcpMss)
   {
      // A value is out of range on either side unless it is zero: 40 gives 1, 0 gives 0, 1380
      // gives 0 and 70000 gives 1.
      if ((tcpMss < ConnectionOptions.MIN_TCP_MSS || tcpMss > ConnectionOptions.MAX_TCP_MSS)
         && tcpMss != NO_TCP_MSS)
      {
         return 1;
      }
      return 0;
   }

   public int getTcpMssMinimum()
   {
      return tcpMssMinimum;
   }

   /**
    * Note that it is possible to generate an old config that had a lower-than
    * valid TCP MSS Minimum with this method. When diffs are being done, it is
    * the responsibility of the diffAgainst() method to do the right thing.
    *
    * @param tcpMssMinimum minimum TCP MSS.
    */
   public void setTcpMssMinimum(int tcpMssMinimum)
   {
      // Validate.
      if (tcpMssMinimum < ConnectionOptions.MIN_TCP_MSS
         && tcpMssMinimum != NO_TCP_MSS_MINIMUM)
      {
         // Same lower-bound rule as setTcpMss: 1 through 47 or a negative value throws, and zero
         // means no minimum.
         throw new IllegalArgumentException();
      }
      if (tcpMssMinimum != this.tcpMssMinimum)
      {
         this.tcpMssMinimum = tcpMssMinimum;
         propagateModified();
      }
   }

   public boolean getTimewait()
   {
      return timewait;
   }

   public void setTimewait(boolean timewait)
   {
      if (timewait != this.timewait)
      {
         this.timewait = timewait;
         propagateModified();
      }
   }

   public boolean getPlCompatible()
   {
      return plCompatible;
   }

   /**
    * Set the pl-compatible flag. No modified event is propagated.
    *
    * @param plCompatible The new value for this element.
    */
   public void setPlCompatible(boolean plCompatible)
   {

      if (plCompatible != this.plCompatible)
      {
         this.plCompatible = plCompatible;
      }
   }

   public byte getDnsAliasFlags()
   {
      return dnsAliasFlags;
   }

   public void setDnsAliasFlags(byte dnsAliasFlags)
   {
      // Validate.
      if (dnsAliasFlags < 0 || dnsAliasFlags > 3)
      {
         // Values other than 0, 1, 2 or 3 (none, inbound, outbound, both) are rejected.
         throw new IllegalArgumentException();
      }
      if (dnsAliasFlags != this.dnsAliasFlags)
      {
         this.dnsAliasFlags = dnsAliasFlags;
         propagateModified();
      }
   }

   public boolean getRadiusIgnoreSecret()
   {
      return radiusIgnoreSecret;
   }

   public void setRadiusIgnoreSecret(boolean radiusIgnoreSecret)
   {
      if (radiusIgnoreSecret != this.radiusIgnoreSecret)
      {
         this.radiusIgnoreSecret = radiusIgnoreSecret;
         propagateModified();
      }
   }

   public boolean getAllowHttpCache()
   {
      return allowHttpCache;
   }

   public void setAllowHttpCache(boolean allowHttpCache)
   {
      if (allowHttpCache != this.allowHttpCache)
      {
         this.allowHttpCache = allowHttpCache;
      }
   }

   public void setSvcCompression(boolean svcCompr)
   {
      if (svcCompr)
      {
         // The bit is set and the change reported only if the bit was clear before.
         if ((compressionFlags & SVC_COMPRESSION_BIT) != SVC_COMPRESSION_BIT)
         {
            compressionFlags |= SVC_COMPRESSION_BIT;
            propagateModified();
         }
      }
      else if ((compressionFlags & SVC_COMPRESSION_BIT) == SVC_COMPRESSION_BIT)
      {
         // XOR here always clears the bit, because this branch runs only when the bit is set; for
         // example 14 ^ 2 gives 12.
         compressionFlags ^= SVC_COMPRESSION_BIT;
         propagateModified();
      }
   }

   public boolean getSvcCompression()
   {
      return ((compressionFlags & SVC_COMPRESSION_BIT) == SVC_COMPRESSION_BIT);
   }

   /**
    * Same set-or-clear pattern as setSvcCompression, applied to the HTTP bit 0x4; for example 14 ^
    * 4 gives 10.
    */
   public void setHttpCompression(boolean httpCompr)
   {
      if (httpCompr)
      {
         if ((compressionFlags & HTTP_COMPRESSION_BIT) != HTTP_COMPRESSION_BIT)
         {
            compressionFlags |= HTTP_COMPRESSION_BIT;
            propagateModified();
         }
      }
      else if ((compressionFlags & HTTP_COMPRESSION_BIT) == HTTP_COMPRESSION_BIT)
      {
         compressionFlags ^= HTTP_COMPRESSION_BIT;
         propagateModified();
      }
   }

   public boolean getHttpCompression()
   {
      return ((compressionFlags & HTTP_COMPRESSION_BIT) == HTTP_COMPRESSION_BIT);
   }

   /**
    * Same set-or-clear pattern, applied to the IP bit 0x8; turning it on when the flags are 0
    * gives 8.
    */
   public void setIpCompression(boolean ipCompr)
   {
      if (ipCompr)
      {
         if ((compressionFlags & IP_COMPRESSION_BIT) != IP_COMPRESSION_BIT)
         {
            compressionFlags |= IP_COMPRESSION_BIT;
            propagateModified();
         }
      }
      else if ((compressionFlags & IP_COMPRESSION_BIT) == IP_COMPRESSION_BIT)
      {
         compressionFlags ^= IP_COMPRESSION_BIT;
         propagateModified();
      }
   }

   public boolean getIpCompression()
   {
      return ((compressionFlags & IP_COMPRESSION_BIT) == IP_COMPRESSION_BIT);
   }

   public void clearCompression()
   {
      // Clears all three compression bits at once; nothing is reported when they are already
      // clear.
      if (compressionFlags != 0)
      {
         compressionFlags = 0;
         propagateModified();
      }
   }

}
