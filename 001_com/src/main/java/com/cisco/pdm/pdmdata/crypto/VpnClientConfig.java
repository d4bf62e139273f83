/*
 * Holds the hardware VPN client (Easy VPN remote) settings of a device and turns differences
 * between two copies into vpnclient commands. Setters store a value and usually call setModified,
 * several only when the value changes; setTrustpoint, setManagementTunnel, setPrimaryServer,
 * setBackupServer and removeServer store without marking. reset restores defaults without marking
 * anything, while clearAll also schedules a full clear. clone rebuilds the server array and both
 * vectors so the copy does not share them with this object. generateDelta takes the previous copy
 * and writes, in a fixed order, either the clear line alone or the mode, authentication, user,
 * enable, server, exemption, management, certificate, IPsec-over-TCP and secure-interface lines.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

public final class VpnClientConfig extends ConfigObject implements MessageCodes {
   /**
    * Slot count of the servers array; the code uses the literal 11 directly, with slot 0 for the
    * primary server and slots 1 to 10 for backups.
    */
   public static final int MAX_SERVER_COUNT = 11;
   /**
    * authType values: generateDelta writes a trustpoint line for 2 and a vpngroup line for 1; the
    * field starts at 2 and reset does not change it.
    */
   public static final int AUTH_NONE = 0;
   public static final int AUTH_GROUP = 1;
   public static final int AUTH_TRUSTPOINT = 2;
   public static final int MAX_NAME_LENGTH = 64;
   public static final int MAX_CERTIFICATE_LENGTH = 128;
   public static final int MAX_TUNNEL_LENGTH = 64;
   public static final int MAX_PASSWORD_LENGTH = 64;
   /**
    * mode values; reset sets mode to 0, which matches neither, so generateDelta writes no mode
    * line and no autoconnect line for it.
    */
   public static final int MODE_CLIENT = 1;
   public static final int MODE_NETWORK_EXTENSION = 2;
   private boolean enabled = false;
   /**
    * Set only by clearAll and cleared again by setEnabled and setAuthType; while it is true and
    * the old copy's flag is false, generateDelta writes only the clear line.
    */
   private boolean clearConfig = false;
   private int mode;
   /**
    * reset and clearAll leave authType, ipsecTcpPort, trustpoint, trustpointChain,
    * serverCertificate, ipsecOverTcp, autoConnect and both secure-interface fields as they are.
    */
   private int authType = 2;
   private int ipsecTcpPort = -1;
   private String groupName;
   private String groupPassword;
   /**
    * Password type 0 writes no type token; any other value is written as its number ahead of the
    * password.
    */
   private int groupPasswordType = 0;
   private String username;
   private String userPassword;
   private int userPasswordType = 0;
   /**
    * Filled from slot 0 without gaps: getServerCount and the server command both stop at the first
    * null, so anything after a gap is ignored.
    */
   private String[] servers;
   /**
    * Entries are "address/mask" strings, as are tunnelNetworks entries; generateDelta splits each
    * on "/" and reads both halves, so each entry needs both.
    */
   private Vector<String> macExempt = new Vector<>();
   private Vector<String> tunnelNetworks = new Vector<>();
   private boolean managementClear = false;
   private boolean managementTunnel = false;
   private String trustpoint = null;
   private String serverCertificate = null;
   private boolean ipsecOverTcp = false;
   private boolean trustpointChain = false;
   private boolean autoConnect = false;
   /** The Easy VPN secure interface ("vpnclient secure interface <nameif>") and whether it is enabled. */
   private String secureInterface = null;
   private boolean secureInterfaceEnabled = false;

   /**
    * reset has to run first because it allocates the servers array that every server method reads.
    */
   public VpnClientConfig() {
      this.reset();
      this.setResponseParser(ResponseParser.VPN_CLIENT);
   }

   @Override
   public Object clone() {
      // super.clone copies fields shallowly, so the array and both vectors are rebuilt below; the
      // String elements themselves are shared, as Strings cannot change.
      VpnClientConfig retObject = (VpnClientConfig)super.clone();
      retObject.servers = new String[11];

      int counter;
      for(counter = 0; counter < 11; ++counter) {
         if (this.servers[counter] != null) {
            retObject.servers[counter] = this.servers[counter];
         }
      }

      retObject.macExempt = new Vector<>();

      for(counter = 0; counter < this.macExempt.size(); ++counter) {
         retObject.macExempt.addElement(this.macExempt.elementAt(counter));
      }

      retObject.tunnelNetworks = new Vector<>();

      for(counter = 0; counter < this.tunnelNetworks.size(); ++counter) {
         retObject.tunnelNetworks.addElement(this.tunnelNetworks.elementAt(counter));
      }

      return retObject;
   }

   /**
    * Restores defaults without calling setModified; clearAll is the variant that marks the change.
    */
   public void reset() {
      this.enabled = false;
      this.clearConfig = false;
      this.mode = 0;
      this.username = null;
      this.userPassword = null;
      this.groupPassword = null;
      this.groupName = null;
      this.groupPasswordType = 0;
      this.userPasswordType = 0;
      this.servers = new String[11];
      this.macExempt.removeAllElements();
      this.tunnelNetworks.removeAllElements();
      this.managementClear = false;
      this.managementTunnel = false;
   }

   public void clearAll() {
      // Order matters: reset sets clearConfig to false, so the flag is raised only after it.
      this.setModified();
      this.reset();
      this.clearConfig = true;
   }

   public boolean isClearConfig() {
      return this.clearConfig;
   }

   @Override
   public boolean equals(Object obj) {
      if (obj != null) {
         if (obj == this) {
            return true;
         } else {
            VpnClientConfig v = (VpnClientConfig)obj;
            // Compares every scalar and string field first, then the chain flag, the servers slot
            // by slot, both vectors in order through AsdmDeviceUtils.isSameOrdered, and the
            // management flags.
            if (this.enabled == v.enabled && this.authType == v.authType && this.clearConfig == v.clearConfig && this.mode == v.mode && this.ipsecOverTcp == v.ipsecOverTcp && this.ipsecTcpPort == v.ipsecTcpPort && this.autoConnect == v.autoConnect && bothEqual(this.groupName, v.groupName) && bothEqual(this.groupPassword, v.groupPassword) && this.groupPasswordType == v.groupPasswordType && bothEqual(this.username, v.username) && bothEqual(this.userPassword, v.userPassword) && this.userPasswordType == v.userPasswordType && bothEqual(this.trustpoint, v.trustpoint) && bothEqual(this.serverCertificate, v.serverCertificate) && bothEqual(this.secureInterface, v.secureInterface) && this.secureInterfaceEnabled == v.secureInterfaceEnabled) {
               if (this.trustpointChain != v.trustpointChain) {
                  return false;
               } else if (!this.serversEqual(v.servers)) {
                  return false;
               } else if (!AsdmDeviceUtils.isSameOrdered(this.macExempt, v.macExempt)) {
                  return false;
               } else if (!AsdmDeviceUtils.isSameOrdered(this.tunnelNetworks, v.tunnelNetworks)) {
                  return false;
               } else if (this.managementClear != v.managementClear) {
                  return false;
               } else {
                  return this.managementTunnel == v.managementTunnel;
               }
            } else {
               return false;
            }
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return super.hashCode();
   }

   public boolean serversEqual(String[] servers) {
      // Compares all 11 slots with bothEqual, so the argument needs at least 11 entries.
      for(int i = 0; i < 11; ++i) {
         if (!bothEqual(this.servers[i], servers[i])) {
            return false;
         }
      }

      return true;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   /** Traffic goes through the hardware VPN client ("vpnclient enable"): the device model's isFirewallRouted. */
   public boolean isRouted() {
      return isEnabled();
   }

   public void setEnabled(boolean enable) {
      // Any real change also cancels a pending clearAll, as setAuthType does.
      if (this.enabled != enable) {
         this.enabled = enable;
         this.clearConfig = false;
         this.setModified();
      }

   }

   public int getAuthType() {
      return this.authType;
   }

   public void setAuthType(int authType) {
      if (this.authType != authType) {
         this.authType = authType;
         this.clearConfig = false;
         this.setModified();
      }

   }

   public int getMode() {
      return this.mode;
   }

   public boolean isClientMode() {
      return this.mode == 1;
   }

   public boolean isNetworkExtensionMode() {
      return this.mode == 2;
   }

   public void setMode(int mode) {
      if (this.mode != mode) {
         this.mode = mode;
         this.setModified();
      }

   }

   public String getGroupName() {
      return nullToEmpty(this.groupName);
   }

   public String getGroupPassword() {
      return nullToEmpty(this.groupPassword);
   }

   public int getGroupPasswordType() {
      return this.groupPasswordType;
   }

   public void setGroup(String name, String password, int passwordType) {
      // Only a change of name or password is stored; a new passwordType with the same name and
      // password changes nothing.
      if (!bothEqual(name, this.groupName) || !bothEqual(password, this.groupPassword)) {
         this.groupName = name;
         this.groupPassword = password;
         this.groupPasswordType = passwordType;
         this.setModified();
      }

   }

   public String getUsername() {
      return nullToEmpty(this.username);
   }

   public String getUserPassword() {
      return nullToEmpty(this.userPassword);
   }

   public int getUserPasswordType() {
      return this.userPasswordType;
   }

   public void setUser(String name, String password, int passwordType) {
      // Same rule as setGroup, applied to the user credentials.
      if (!bothEqual(name, this.username) || !bothEqual(password, this.userPassword)) {
         this.username = name;
         this.userPassword = password;
         this.userPasswordType = passwordType;
         this.setModified();
      }

   }

   public int getServerCount() {
      int serverCount;
      // Counts filled slots from slot 0 up to the first null; e.g. slots a, b, null, c give 2.
      for(serverCount = 0; serverCount < 11 && this.servers[serverCount] != null; ++serverCount) {
      }

      return serverCount;
   }

   public String getPrimaryServer() {
      return this.servers[0];
   }

   public String getBackupServer(int index) {
      // Backup index 0 is array slot 1, so index 9 is the last valid one.
      return this.servers[index + 1];
   }

   public Vector<String> getServers() {
      Vector serverList = null;
      // Returns null, not an empty vector, when no server is set.
      if (null != this.servers && this.getServerCount() > 0) {
         serverList = new Vector<>(this.getServerCount());

         for(int index = 0; index < this.getServerCount(); ++index) {
            serverList.add(this.servers[index]);
         }
      }

      return serverList;
   }

   public String getServerAt(int index) {
      return this.servers[index];
   }

   public void setPrimaryServer(String server) {
      // Writes slot 0 without setModified and without the duplicate check that setServer makes.
      this.servers[0] = new String(server);
   }

   public void setBackupServer(int index, String server) {
      this.servers[index + 1] = new String(server);
   }

   public void setServer(int index, String server) {
      // Skips a server already present in any slot, so this path cannot store the same name twice;
      // otherwise stores it and marks modified.
      if (this.servers != null && !Arrays.asList(this.servers).contains(server)) {
         this.servers[index] = new String(server);
         this.setModified();
      }

   }

   public void removeServer(int index) {
      // shift the following servers down by one slot
      for(; index < 10 && this.servers[index] != null; ++index) {
         this.servers[index] = this.servers[index + 1];
      }

      this.servers[index] = null;
   }

   public void clearServers() {
      // Arrays.asList over the 11-slot array is never empty, so whenever servers is non-null the
      // array is replaced and the object marked modified.
      if (this.servers != null && !Arrays.asList(this.servers).isEmpty()) {
         this.servers = new String[11];
         this.setModified();
      }

   }

   public Vector<String> getMacExempt() {
      // Returns the live vector; edits made through it are not marked modified, and
      // getTunnelNetworks behaves the same way.
      return this.macExempt;
   }

   public void setMacExempt(Vector<String> exemptions) {
      // Keeps the caller's vector itself, so later changes the caller makes to it show up here.
      this.macExempt = exemptions;
      this.setModified();
   }

   public void addMacExempt(String address) {
      this.macExempt.addElement(address);
      this.setModified();
   }

   public Vector<String> getTunnelNetworks() {
      return this.tunnelNetworks;
   }

   public void setTunnelNetworks(Vector<String> networks) {
      this.tunnelNetworks = networks;
      this.setModified();
   }

   public void addTunnelNetwork(String network) {
      this.tunnelNetworks.addElement(network);
      this.setModified();
   }

   public void setManagementClear(boolean enable) {
      if (this.managementClear != enable) {
         this.managementClear = enable;
         this.setModified();
      }

   }

   public boolean isManagementClear() {
      return this.managementClear;
   }

   public void setManagementTunnel(boolean enable) {
      this.managementTunnel = enable;
   }

   public void setTrustpoint(String trustpoint) {
      this.trustpoint = trustpoint;
   }

   public void setTrustpointChain(boolean chain) {
      if (this.trustpointChain != chain) {
         this.trustpointChain = chain;
         this.setModified();
      }

   }

   public void setIpsecTcpPort(int port) {
      if (this.ipsecTcpPort != port) {
         this.ipsecTcpPort = port;
         this.setModified();
      }

   }

   public void setServerCertificate(String serverCertificate) {
      if (!bothEqual(this.serverCertificate, serverCertificate)) {
         this.serverCertificate = serverCertificate;
         this.setModified();
      }

   }

   public void setAutoConnect(boolean autoConnect) {
      if (this.autoConnect != autoConnect) {
         this.autoConnect = autoConnect;
         this.setModified();
      }

   }

   public void setIpsecOverTcp(boolean ipsecOverTcp) {
      if (this.ipsecOverTcp != ipsecOverTcp) {
         this.ipsecOverTcp = ipsecOverTcp;
         this.setModified();
      }

   }

   public boolean isManagementTunnel() {
      return this.managementTunnel;
   }

   public String getTrustpoint() {
      return this.trustpoint;
   }

   public boolean isTrustpointChain() {
      return this.trustpointChain;
   }

   public boolean isAutoConnect() {
      return this.autoConnect;
   }

   public int getIpsecTcpPort() {
      return this.ipsecTcpPort;
   }

   public String getServerCertificate() {
      return this.serverCertificate;
   }

   public boolean isIpsecOverTcp() {
      return this.ipsecOverTcp;
   }

   public void setSecureInterfaceEnabled(boolean b) {
      if (this.secureInterfaceEnabled != b) {
         this.secureInterfaceEnabled = b;
         this.setModified();
      }
   }

   public void setSecureInterface(String s) {
      if (this.secureInterface != s) {
         this.secureInterface = s;
         this.setModified();
      }
   }

   public String getSecureInterface() {
      return this.secureInterface;
   }

   public boolean isSecureInterfaceEnabled() {
      return this.secureInterfaceEnabled;
   }

   /**
    * Emits no commands on delete.
    */
   @Override
   public void generateDelete(Vector<ConfigSetting> commands) {
   }

   @Override
   public void generateDelta(ConfigObject oldConfig, Vector<ConfigSetting> commands) {
      // A previous copy of another type is rejected; the method then reads oldClient fields
      // throughout, so it expects a non-null previous copy.
      if (null != oldConfig && !(oldConfig instanceof VpnClientConfig)) {
         throw new IllegalArgumentException();
      } else {
         VpnClientConfig oldClient = (VpnClientConfig)oldConfig;
         String base;
         // a freshly requested clear replaces every other command
         if (oldClient.clearConfig != this.clearConfig && this.clearConfig) {
            base = "vpnclient";
            this.addLine(commands, "clear config " + base);
         } else {
            // In client mode the autoconnect line goes before the mode line and in
            // network-extension mode after it; in any other mode it is not written at all.
            if (this.mode == 1) {
               this.addFlagDelta(commands, oldClient.autoConnect, this.autoConnect, "vpnclient nem-st-autoconnect");
            }

            if (this.mode != oldClient.mode) {
               if (this.mode == 1) {
                  this.addLine(commands, "vpnclient mode client-mode");
               } else if (this.mode == 2) {
                  this.addLine(commands, "vpnclient mode network-extension-mode");
               }
            }

            if (this.mode == 2) {
               this.addFlagDelta(commands, oldClient.autoConnect, this.autoConnect, "vpnclient nem-st-autoconnect");
            }

            StringBuffer cmd;
            // Switching to trustpoint or group authentication writes that method's full line; when
            // the type is unchanged or switched to any other value, the trustpoint with its chain
            // suffix and the group pair are diffed field by field.
            if (this.authType != oldClient.authType && this.authType == 2) {
               if (this.trustpointChain) {
                  this.addLine(commands, "vpnclient trustpoint " + this.getTrustpoint() + " chain");
               } else {
                  this.addLine(commands, "vpnclient trustpoint " + this.getTrustpoint());
               }
            } else if (this.authType != oldClient.authType && this.authType == 1) {
               // Example: group g, password p, type 0 gives "vpnclient vpngroup g password p".
               this.addLine(commands, "vpnclient vpngroup " + this.groupName + " password " + (this.groupPasswordType == 0 ? "" : this.groupPasswordType + " ") + this.groupPassword);
            } else {
               this.addStringDeltaSimple(commands, oldClient.trustpoint + (oldClient.trustpointChain ? " chain" : ""), this.trustpoint + (this.trustpointChain ? " chain" : ""), "vpnclient trustpoint {0}");
               this.addPairDeltaNoDefault(commands, oldClient.groupName, this.groupName, oldClient.groupPassword, this.groupPassword, "vpnclient vpngroup {0} " + (this.groupPasswordType == 0 ? "" : this.groupPasswordType + " ") + "password {1}", "no vpnclient vpngroup");
            }

            // Username and password go to the pair helper together, with "no vpnclient username"
            // as the removal line.
            this.addPairDeltaNoDefault(commands, oldClient.username, this.username, oldClient.userPassword, this.userPassword, "vpnclient username {0} " + (this.userPasswordType == 0 ? "" : this.userPasswordType + " ") + "password {1}", "no vpnclient username");
            this.addFlagDelta(commands, oldClient.enabled, this.enabled, "vpnclient enable");
            // Servers are rewritten as one line: s1 and s2 give "vpnclient server s1 s2", and no
            // servers give "no vpnclient server".
            if (!this.serversEqual(oldClient.servers)) {
               cmd = new StringBuffer("vpnclient server");

               int i;
               for(i = 0; i < 11 && this.servers[i] != null; ++i) {
                  cmd.append(' ');
                  cmd.append(this.servers[i].toString());
               }

               if (i == 0) {
                  cmd.insert(0, "no ");
               }

               this.addLine(commands, cmd.toString());
            }

            String temp;
            // Example: entries A/M and B/N give "vpnclient mac-exempt A M B N", and an empty list
            // gives "no vpnclient mac-exempt".
            if (!AsdmDeviceUtils.isSameOrdered(this.macExempt, oldClient.macExempt)) {
               cmd = new StringBuffer("vpnclient mac-exempt");

               int i;
               StringTokenizer tok;
               for(i = 0; i < this.macExempt.size(); ++i) {
                  cmd.append(' ');
                  tok = new StringTokenizer(this.macExempt.elementAt(i), "/");
                  temp = tok.nextToken();
                  cmd.append(temp);
                  cmd.append(' ');
                  temp = tok.nextToken();
                  cmd.append(temp);
               }

               if (i == 0) {
                  cmd.insert(0, "no ");
               }

               this.addLine(commands, cmd.toString());
            }

            String network;
            // The tunnel list is written only while tunnel management is on and clear is off; an
            // empty list writes nothing rather than a "no" form.
            if (this.managementTunnel && !this.managementClear && !AsdmDeviceUtils.isSameOrdered(this.tunnelNetworks, oldClient.tunnelNetworks)) {
               cmd = new StringBuffer("vpnclient management tunnel");

               int i;
               StringTokenizer tok;
               for(i = 0; i < this.tunnelNetworks.size(); ++i) {
                  cmd.append(' ');
                  tok = new StringTokenizer(this.tunnelNetworks.elementAt(i), "/");
                  network = tok.nextToken();
                  cmd.append(network);
                  cmd.append(' ');
                  network = tok.nextToken();
                  cmd.append(network);
               }

               if (i > 0) {
                  this.addLine(commands, cmd.toString());
               }
            }

            // Turning clear on takes precedence; otherwise turning tunnel management off removes
            // the management setting.
            if (oldClient.managementClear != this.managementClear && this.managementClear) {
               this.addLine(commands, "vpnclient management clear");
            } else if (oldClient.managementTunnel != this.managementTunnel && !this.managementTunnel) {
               this.addLine(commands, "no vpnclient management");
            }

            this.addStringDeltaPlain(commands, oldClient.serverCertificate, this.serverCertificate, "vpnclient server-certificate {0}", "no vpnclient server-certificate");
            // Turning IPsec over TCP off writes the "no" form; in every other case the old and new
            // ports, as strings such as "-1" and "10000", go to the port template.
            if (oldClient.ipsecOverTcp != this.ipsecOverTcp && !this.ipsecOverTcp) {
               this.addLine(commands, "no vpnclient ipsec-over-tcp");
            } else {
               temp = Integer.toString(oldClient.getIpsecTcpPort());
               network = Integer.toString(this.getIpsecTcpPort());
               this.addStringDeltaSimple(commands, temp, network, "vpnclient ipsec-over-tcp port {0}");
            }

            // Secure interface lines are written only while the client is disabled: the same
            // interface no longer enabled is removed (and cleared here), another one is set.
            if (!this.enabled && this.secureInterface != null) {
               boolean sameInterface = oldClient != null && this.secureInterface.equals(oldClient.secureInterface);
               // Cases: the same interface still enabled writes nothing, the same interface now
               // disabled writes the "no" line, a different interface enabled writes the set line,
               // and a different interface disabled writes nothing.
               if (sameInterface || !this.secureInterfaceEnabled) {
                  if (sameInterface && !this.secureInterfaceEnabled) {
                     this.addLine(commands, "no vpnclient secure interface " + this.secureInterface);
                     this.setSecureInterface(null);
                  }
               } else {
                  this.addLine(commands, "vpnclient secure interface " + this.secureInterface);
               }
            }

         }
      }
   }

   @Override
   public void dispatch(int id, String param, Vector<Assignment> nestedHelps) {
      switch(id) {
      case 22:
         // the trustpoint in use by an enabled trustpoint-authenticated client
         if (this.trustpoint != null && this.trustpoint.equals(param) && this.authType == 2 && this.enabled) {
            // The Assignment is tied to this object with the given description and appended to
            // nestedHelps, one per call when the condition holds.
            Assignment notify = new Assignment();
            notify.update(this, "group settings of Easy VPN Remote configuration");
            nestedHelps.add(notify);
         }
      default:
      }
   }
}
