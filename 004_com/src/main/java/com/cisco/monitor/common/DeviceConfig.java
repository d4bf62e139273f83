/*
 * Holds a module's network, DNS, proxy, host, notification, access-list, key and password
 * settings. loadConfig fills the fields by running a get-config command through the current
 * FirewallConfig and parsing the reply line by line. Setters change fields and call
 * propagateModified. saveSnapshot clones the object as a baseline, and addChangeCommands compares
 * the current values with that baseline to append CommandNode setup commands to a Vector.
 * saveSnapshot must run before addChangeCommands, because snapshot starts null and diffAgainst
 * rejects a null operand.
 */
package com.cisco.monitor.common;

import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallContextPaths;
import com.cisco.pdm.pdmdata.Md5Digest;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.security.MessageDigest;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A validator to manage configuration.
 */
public class DeviceConfig extends ValidatorBase {
    /**
     * isModuleActivated runs this command and looks for "Yes" anywhere in its output.
     */
    private static final String MODULE_STATUS_COMMAND =
        "show module 1 details | grep Activated";
    /**
     * Most generated change commands start with this prefix; the address and gateway commands use
     * "session 1 ip " instead.
     */
    private static final String SETUP_COMMAND_PREFIX =
        "session 1 do setup ";
    /**
     * Each KEY_ string except KEY_ADDRESS is matched against the first token of a get-config line;
     * KEY_ADDRESS is used only when building the ip address command.
     */
    private static final String KEY_ACL = "acl";
    private static final String KEY_AC_KEY = "ac-key";
    /**
     * Sizes keys: slot 0 holds the base entry and slot 1 holds the other entry.
     */
    private static final int KEY_COUNT = 2;
    private static final String KEY_DNS = "dns";
    private static final String KEY_EMAIL_DOMAIN = "email-domain";
    private static final String KEY_GATEWAY = "gateway";
    private static final String KEY_HOST = "host"; // complex
    private static final String KEY_IP_ADDRESS = "ip-address"; // complex
    private static final String KEY_ADDRESS = "address"; // complex
    private static final String KEY_NTFN_EMAIL = "ntfn-email";
    private static final String KEY_NTFN_SVR_IP = "ntfn-svr-ip";
    private static final String KEY_NTFN_SVR_PORT = "ntfn-svr-port";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_PROXY = "proxy"; // complex
    private static final String VALUE_ENABLED = "enabled";
    private static final String ERROR_PREFIX = "Error:";
    /**
     * A line whose value token equals this is skipped whole, so the field keeps whatever value it
     * had before.
     */
    private static final String VALUE_NOT_AVAILABLE = "<not-available>";

    /** Snapshot of config data before any changes. */
    private DeviceConfig snapshot = null;
    /**
     * Set true on the copy made by saveSnapshot and set false again in restoreSnapshot; no method
     * in this class reads it.
     */
    private boolean isSnapshot = false;
    private String ipAddress = "";
    private String netmask = "";
    private String gateway = "";
    private String dnsServer = "";
    private String dnsSecondary = "";
    private String proxyHost = "";
    private String proxyPort = "";
    private boolean proxyEnabled = false;
    /** Do not include domain name fields. */
    private String hostName = "";
    /** Do not include host name fields. */
    private String domainName = "";
    private String emailDomain = "";
    private String notifyEmail = "";
    private String notifyServerIp = "";
    private String notifyServerPort = "";
    private Vector aclEntries = new Vector();

    /**
     * One parsed ac-key line. isBase marks a base entry, keyType holds the token after "plus",
     * value holds the key, and rest holds the text after the value. clone uses Object.clone, and
     * every field is a String or a boolean, so a copy shares nothing mutable.
     */
    public class KeyEntry implements Cloneable {
        boolean isBase = false;
        String keyType = "";
        String value = "";
        String rest = "";
        public String getRest() { return rest; }
        public String getValue() {return value;};
        public String getKeyType() {return keyType;};
        public Object clone() {
           KeyEntry keyEntry = null;
           try {
	       keyEntry = (KeyEntry) super.clone();
 	   } catch (Exception e) {e.printStackTrace();}
	
           return keyEntry;
        }
    };
    /**
     * parseKeyLine replaces the entries, loadConfig resets them to empty, and clone copies them
     * deeply.
     */
    private KeyEntry[] keys = new KeyEntry[KEY_COUNT];

    /** Current module password. */
    private String password = "";

    /** New password of the KM module to set, if any. */
    private String newPassword = "";

    /** Whether the module reports itself as activated. */
    private boolean passwordSet = false;

    /**
     * If loading fails, this throws ExceptionInInitializerError (an Error, not the declared
     * Exception) that carries the error text.
     */
    public DeviceConfig()
            throws Exception {
        // A one-cell array through which loadConfig reports its error message.
        String[] errors = new String[1];
        for (int i = 0; i < KEY_COUNT; i++) {
            keys[i] = new KeyEntry();
        }
        if (!loadConfig(errors)) {
            throw new ExceptionInInitializerError(errors[0]);
        }
        // Set this *after* we have loaded in all the configuration.
        passwordSet = isModuleActivated();
    }

    public String getNetmask() {
        return netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public String getDnsServer() {
        return dnsServer;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public String getHostName() {
        return hostName;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getNotifyEmail() {
        return notifyEmail;
    }

    public String getNotifyServerIp() {
        return notifyServerIp;
    }

    public String getNotifyServerPort() {
        return notifyServerPort;
    }

    /**
     * Writes slot 0's value without calling propagateModified; diffAgainst still sees the change
     * because it compares values with the snapshot.
     */
    public void setBaseKey(String keyVal) {
        keys[0].value = keyVal;
    }
    /**
     * Writes slot 1's value, also without calling propagateModified.
     */
    public void setPlusKey(String string) {
        keys[1].value = string;
    }

    /**
     * Returns a new array, so changes to it do not reach the stored list.
     */
    public String[] getAclEntries() {
        int n = aclEntries.size();
        String[] result = new String[n];
        for (int i = 0; i < n; i++) {
            result[i] = (String) aclEntries.elementAt(i);
        }
        return result;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Return true if the module reports itself as activated.
     */
    private boolean isModuleActivated() {
        // In run mode two the command goes through sendCommand with a clone of the command lock
        // set to state 3. Otherwise it goes through executeCommand. A failure is rethrown as a
        // RuntimeException, so the constructor and saveSnapshot pass it on.
        FirewallConfig km = FirewallConfig.getCurrentFirewall();
        String result = null;
        try {
            if ( km.isRunModeTwo() ) {
                FirewallContextPaths fcp = (FirewallContextPaths) km.getCommandLock().clone();
                fcp.setFirewallState(3);
                result = km.sendCommand(MODULE_STATUS_COMMAND,fcp);
            } else {
                result = km.executeCommand(MODULE_STATUS_COMMAND);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return result.indexOf("Yes") != -1;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Hashes again on every call; nothing is cached.
     */
    public String getHashedPassword() {
        return md5Hex(password);
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getHashedNewPassword() {
        return md5Hex(newPassword);
    }

    /** Hash a string with MD5 and return the digest as hex. */
    private String md5Hex(final String string) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // getBytes uses the platform default charset, so the digest of a non-ASCII password
        // depends on that setting.
        md5.update(string.getBytes());
        byte[] base64Bytes = md5.digest();
        return Md5Digest.toHexString(base64Bytes);
    }

    public String getDnsSecondary() {
        return dnsSecondary;
    }

    public String getEmailDomain() {
        return emailDomain;
    }

    /**
     * line is the token after "ac-key", and stk is positioned just after it. For "ac-key base K1
     * x", value is "K1" and rest is " x". For "ac-key plus T K2", keyType is "T" and value is
     * "K2". For any other token, that token itself is the value and the entry goes to slot 1.
     * Missing tokens make nextToken throw NoSuchElementException.
     */
    private void parseKeyLine(final String line, final String entireLine,
                              final StringTokenizer stk) {
       KeyEntry entry = new KeyEntry();
       String rest = "";
       String value = line;

       if ("base".equals(line)) {
           entry.isBase = true;
           value = stk.nextToken();
       } else if ("plus".equals(line)) {
           entry.keyType = stk.nextToken();
           value = stk.nextToken();
       }
       entry.value = value;

       // rest starts after the first place the value text occurs anywhere in the whole line.
       int restIdx = entireLine.indexOf(value);
       restIdx += value.length();

       if (restIdx >= entireLine.length() ) entry.rest = "";
       else entry.rest = entireLine.substring(restIdx);

       // Base entries replace slot 0 and all others replace slot 1, so a later line of the same
       // kind overwrites an earlier one.
       if (entry.isBase == true) {
           keys[0] = entry;
       } else {
           keys[1] = entry;
       }

    }

    /**
     * Initialise the configuration held in this object from
     * the module's get-config output.
     * 
     * @param errors if non-null the first cell is filled with any error output
     * @return false if the output contains an error line.
     */
    public boolean loadConfig(String[] errors) {
        // Only the ACL list, newPassword and the keys are reset here. Scalar fields keep their
        // current values unless the output contains their line, so a reload keeps set values for
        // keys the reply leaves out.
        FirewallConfig km = FirewallConfig.getCurrentFirewall();
        aclEntries.clear();
        newPassword = "";
        for (int i = 0; i < KEY_COUNT; i++) {
            keys[i] = new KeyEntry();
        }
        String result = null;
        String cmd = "session 1 do get-config";
        try {
            if ( km.isRunModeTwo() ) {
                FirewallContextPaths fcp = (FirewallContextPaths) km.getCommandLock().clone();
                fcp.setFirewallState(3);
                result = km.sendCommand(cmd,fcp);
            } else {
                result = km.executeCommand(cmd);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            if (errors != null)
                errors[0] = e.toString();
            return false;
        }

        // Each line must give a key token and a value token; a line with fewer tokens makes
        // nextToken throw NoSuchElementException, which is not caught here.
        StringTokenizer tok = new StringTokenizer(result, "\n");
        // Iterate over the response.

        while (tok.hasMoreTokens()) {
            String line = tok.nextToken();
            StringTokenizer lineTokens = new StringTokenizer(line);
            String key = lineTokens.nextToken();
            String val = lineTokens.nextToken();
            if (VALUE_NOT_AVAILABLE.equals(val)) {
                continue;
            }

            if (KEY_IP_ADDRESS.equals(key)) {
                ipAddress = val;
                netmask = lineTokens.nextToken();
            }
            else if (KEY_GATEWAY.equals(key)) {
                gateway = val;
            }
            else if (KEY_DNS.equals(key)) {
                // A DNS line with one server clears the secondary, so an earlier secondary does
                // not survive the reload.
                dnsServer = val;
                // remove the secondary if not present
                dnsSecondary = "";
                if (lineTokens.hasMoreTokens()) {
                    dnsSecondary = lineTokens.nextToken();
                }
            }
            else if (KEY_PROXY.equals(key)) {
                proxyHost = val;
                proxyPort = lineTokens.nextToken();
                // The proxy counts as enabled only when the third token is exactly "enabled"; any
                // other word disables it.
                proxyEnabled = lineTokens.nextToken().equals(VALUE_ENABLED);
            }
            else if (KEY_HOST.equals(key)) {
                // handle host.domain as a single entry;
                int idx = val.indexOf('.');
                // "box.example.com" gives hostName "box" and domainName "example.com"; a value
                // with no dot leaves both fields unchanged.
                if (idx != -1) {
                    hostName = val.substring(0, idx);
                    domainName = val.substring(idx + 1);
                }
            }
            else if (KEY_ACL.equals(key)) {
                // The dotted mask is stored as its prefix length, so this list matches the form
                // setAclEntries accepts.
                String mask = lineTokens.nextToken();
                SubnetMask maskObj = new SubnetMask(mask);
                aclEntries.add(val + "/" + maskObj.getPrefixLength());
            }
            else if (KEY_EMAIL_DOMAIN.equals(key)) {
                emailDomain = val;
            }
            else if (KEY_NTFN_EMAIL.equals(key)) {
                notifyEmail = val;
            }
            else if (KEY_NTFN_SVR_IP.equals(key)) {
                notifyServerIp = val;
            }
            else if (KEY_NTFN_SVR_PORT.equals(key)) {
                notifyServerPort = val;
            }
            else if (ERROR_PREFIX.equals(key)) {
                // Parsing stops at once. Fields set from earlier lines stay, the whole line goes
                // into errors[0], and the method returns false.
                if (errors != null)
                    errors[0] = line;
                return false;
            } else if (KEY_AC_KEY.equals(key)) {
                parseKeyLine(val, line, lineTokens);
            } else {
                // An unknown key only prints a stack trace; parsing goes on with the next line.
                Exception y = new Exception("CSCConfiguration:initialize:unknown = " + key + " " + val);
                y.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Every setter below stores its value without checking it and then calls propagateModified;
     * diffAgainst checks the values when it builds commands.
     */
    public void setIpAddress(final String ipAddress) {
        this.ipAddress = ipAddress;
        propagateModified();
    }

    public void setNetmask(final String netmask) {
        this.netmask = netmask;
        propagateModified();
    }

    public void setGateway(final String gateway) {
        this.gateway = gateway;
        propagateModified();
    }

    public void setDnsServer(final String dnsServer) {
        this.dnsServer = dnsServer;
        propagateModified();
    }

    public void setProxyHost(final String proxyHost) {
        this.proxyHost = proxyHost;
        propagateModified();
    }

    public void setProxyPort(final String proxyPort) {
        this.proxyPort = proxyPort;
        propagateModified();
    }

    public void setHostName(final String hostName) {
        this.hostName = hostName;
        propagateModified();
    }

    public void setDomainName(final String domainName) {
        this.domainName = domainName;
        propagateModified();
    }

    public void setNotifyEmail(final String notifyEmail) {
        this.notifyEmail = notifyEmail;
        propagateModified();
    }

    public void setNotifyServerIp(final String notifyServerIp) {
        this.notifyServerIp = notifyServerIp;
        propagateModified();
    }

    public void setNotifyServerPort(final String notifyServerPort) {
        this.notifyServerPort = notifyServerPort;
        propagateModified();
    }

    public void setPassword(final String password) {
        this.password = password;
        propagateModified();
    }

    /**
     * Set the new KM module password.  This does not mark the object
     * as modified.
     */
    public void setNewPassword(final String password) {
        // saveSnapshot and loadConfig also clear this field, so a new password lasts only until
        // the next one of those calls.
        newPassword = password;
    }

    public void setDnsSecondary(final String dnsSecondary) {
        this.dnsSecondary = dnsSecondary;
        propagateModified();
    }

    public void setEmailDomain(final String emailDomain) {
        this.emailDomain = emailDomain;
        propagateModified();
    }
	
    /**
     * The entries are copied without any check; each one must be in "address/prefix" form, or
     * diffAgainst throws when it reaches it in aclArgument.
     */
    public void setAclEntries(final String[] entries) {
        int n = entries.length;
        aclEntries.clear();
        for (int i = 0; i < n; i++) {
            aclEntries.add(entries[i]);
        }
        propagateModified();
    }

    public void addChangeCommands(Vector result) {
        // Before saveSnapshot runs, snapshot is null and diffAgainst throws
        // IllegalArgumentException.
        diffAgainst(snapshot, result);
    }
	

    /**
     * Each value is sent to the module as a single argument of a
     * command line, so it must not contain whitespace or line breaks.
     */
    private static void checkCliTokens(final String[] values) {
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            // Null values are allowed and skipped; an empty string also passes.
            if (value == null) {
                continue;
            }
            for (int j = 0; j < value.length(); j++) {
                if (Character.isWhitespace(value.charAt(j))
                        || Character.isISOControl(value.charAt(j))) {
                    throw new IllegalArgumentException();
                }
            }
        }
    }

    private String aclArgument(String entry) {
        int slash = entry.indexOf('/');
        if (slash == -1) {
            throw new IllegalArgumentException();
        }
        String host = entry.substring(0, slash);
        checkCliTokens(new String[] { host });
        String prefixString = entry.substring(slash + 1);
        String netmask = SubnetMask.parseMaskString(prefixString);
        return host + " " + netmask;
    }
	
    /**
     * @return Vector listing all ACL entries that are present in the
     *         validator but are absent from the operand.
     */
    private Vector aclAddCommands(final DeviceConfig oth) {
        // Entries are compared as exact strings, taking O(mine*yours) time. A duplicate in this
        // list that is missing from the operand produces one add command per copy.
        Vector result = new Vector();
        CommandNode CmdNode = null;
        int mine = aclEntries.size();
        int yours = oth.aclEntries.size();
        String myline, yourline;
        for (int i = 0; i < mine; i++) {
            boolean have = false;
            myline = (String) aclEntries.elementAt(i);
            for (int j = 0; j < yours; j++) {
                yourline = (String) oth.aclEntries.elementAt(j);
                if (myline.equals(yourline)) {
                    have = true;
                    break;
                }
            }
            if (!have) {
                String add = aclArgument(myline);
                CmdNode = new CommandNode(SETUP_COMMAND_PREFIX +
					  KEY_ACL + " add " + add, com.cisco.pdm.pdmdata.OutputFilter.DEFAULT_MESSAGE_FILTER,null);
                result.add(CmdNode);
            }
	    
        }
        return result;
    }
	
    /**
     * @return Vector listing all ACL entries that are present in the
     *         operand but are absent from the incoming validator.
     */
    private Vector aclDeleteCommands(final DeviceConfig oth) {
        // Mirrors aclAddCommands with the roles swapped; each operand entry not found here becomes
        // an "acl del" command.
        Vector result = new Vector();
        CommandNode CmdNode = null;
        int mine = aclEntries.size();
        int yours = oth.aclEntries.size();
        String myline, yourline;
        for (int i = 0; i < yours; i++) {
            boolean have = false;
            yourline = (String) oth.aclEntries.elementAt(i);
            for (int j = 0; j < mine; j++) {
                myline = (String) aclEntries.elementAt(j);
                if (yourline.equals(myline)) {
                    have = true;
                    break;
                }
            }
	    
            if (!have) {
                String add = aclArgument(yourline);
                CmdNode = new CommandNode(SETUP_COMMAND_PREFIX +
					  KEY_ACL + " del " + add , com.cisco.pdm.pdmdata.OutputFilter.DEFAULT_MESSAGE_FILTER,null);
                result.add(CmdNode);
            }
        }
        return result;
    }
	

    /**
     * Append the contents of two Vectors into another vector,
     * interleaving them so that, while both have elements left,
     * the running count never goes above 8.
     * 
     * @param single Vector of elements that raise the count by one
     *               (ACL additions)
     * @param plurality Vector of elements that lower the count by one
     *               (ACL deletions)
     * @param count starting count - the number of entries in the
     *               operand's ACL list
     * @param result the target Vector
     */
    private void interleave(Vector single, Vector plurality, int count, Vector result) {
        // Only a count of exactly 8 makes the loop take a deletion first. Trace with a start of 7,
        // two adds and two deletes: add makes 8, delete makes 7, add makes 8, the first loop ends,
        // then the last delete runs, giving add, del, add, del.
        int nsingle = single.size();
        int ns = 0;
        int nplurality = plurality.size();
        int np = 0;
        while (ns < nsingle && np < nplurality) {
            if (count == 8) {
                result.add(plurality.elementAt(np++));
                count--;
                continue;
            }
            result.add(single.elementAt(ns++));
            count++;
        }
        while (ns < nsingle) {
            result.add(single.elementAt(ns++));
            count++;
        }
        while (np < nplurality) {
            result.add(plurality.elementAt(np++));
            count--;
        }
    }

    /**
     * Generate the vector of commands required to transform the other
     * instance into this instance.
     *
     * @throws IllegalArgumentException if the operand is not a
     *         DeviceConfig or this object is nested in a parent
     */
    public void diffAgainst(ValidatorBase oth, Vector result) {

        // A config nested in a parent cannot produce commands; only a top-level DeviceConfig with
        // a DeviceConfig operand is diffed.
        if ( oth == null || !(oth instanceof DeviceConfig) || isNestedInParent() ) {
            throw new IllegalArgumentException();
        }

        DeviceConfig that = (DeviceConfig) oth;
        // Every scalar value is checked before anything is appended, so a bad scalar leaves result
        // untouched. An ACL host that fails its check throws later, after the scalar commands are
        // already in result.
        checkCliTokens(new String[] {
            keys[0].value, keys[1].value, ipAddress, netmask, gateway,
            dnsServer, dnsSecondary, proxyHost, proxyPort, hostName,
            domainName, emailDomain, notifyEmail, notifyServerIp,
            notifyServerPort });
        final String ipAddrCmd = "session 1 ip ";
        CommandNode CmdNode = null;
        // Commands are appended in a fixed order: keys, address, gateway, DNS, proxy, host, email
        // domain, notification settings, ACL, password, then apply-config.
        if ( !keys[0].value.equals(that.keys[0].value)) {
           CmdNode = new CommandNode(SETUP_COMMAND_PREFIX + KEY_AC_KEY + " base 1 " + keys[0].value, com.cisco.pdm.pdmdata.OutputFilter.DEFAULT_MESSAGE_FILTER, null);
           result.add(CmdNode);
        }

        if ( !keys[1].value.equals(that.keys[1].value)) {
           CmdNode = new CommandNode(SETUP_COMMAND_PREFIX + KEY_AC_KEY + " plus 1 " + keys[1].value, com.cisco.pdm.pdmdata.OutputFilter.DEFAULT_MESSAGE_FILTER, null);
           result.add(CmdNode);
        }
	
        if (!ipAddress.equals(that.ipAddress) ||
            !netmask.equals(that.netmask)) {
            CmdNode = new CommandNode(ipAddrCmd + KEY_ADDRESS + " "
				      + ipAddress + " " + netmask, com.cisco.pdm.pdmdata.OutputFilter.DEFAULT_MESSAGE_FILTER,null);
        result.add(CmdNode);
        }
	
        if (!gateway.equals(that.gateway)) {
            CmdNode = new CommandNode(ipAddrCmd + KEY_GATEWAY + " " +
				      gateway, com.cisco.pdm.pdmdata.OutputFilter.DEFAULT_MESSAGE_FILTER,null);
            result.add(CmdNode);

        }

       // Both servers are always sent; an empty secondary leaves the command ending in a space.
       if (!dnsServer.equals(that.dnsServer) ||
	    !dnsSecondary.equals(that.dnsSecondary)) {
            CmdNode = new CommandNode(SETUP_COMMAND_PREFIX +
    					 KEY_DNS  + " " +
    					 dnsServer + " " + dnsSecondary, com.cisco.pdm.pdmdata.OutputFilter.DEFAULT_MESSAGE_FILTER,null);   
           result.add(CmdNode);
	}
	
        // proxyEnabled is not compared, so a change to it alone sends no command. Host "p.local"
        // with port "8080" gives "session 1 do setup proxy set p.local 8080"; an empty host sends
        // "proxy clear" in its place.
        if (!proxyHost.equals(that.proxyHost) ||
            !proxyPort.equals(that.proxyPort)) {
            String setHost = "set " + proxyHost;
	    if (proxyHost.length() == 0) { //value is not used when clearing
		    setHost = "clear";
            }

            String setPort = proxyPort;
            if (proxyPort.length() == 0) { //value is not used when clearing
		    setPort = "";
            }
            	
            CmdNode = new CommandNode(SETUP_COMMAND_PREFIX +
    					 KEY_PROXY + " " +
    					 setHost+ " " + setPort, com.cisco.pdm.pdmdata.OutputFilter.DEFAULT_MESSAGE_FILTER,null);
 

	
            result.add(CmdNode);
        }
	
        if (!hostName.equals(that.hostName) ||
            !domainName.equals(that.domainName)) {
            // Host and domain always go together as "host.domain"; if both are empty, only "." is
            // sent.
            CmdNode = new CommandNode(SETUP_COMMAND_PREFIX +
				      KEY_HOST + " " + hostName +
				      "." + domainName, com.cisco.pdm.pdmdata.OutputFilter.DEFAULT_MESSAGE_FILTER,null);
            result.add(CmdNode);
        }
	
        if (!emailDomain.equals(that.emailDomain)) {	
            CmdNode = new CommandNode(SETUP_COMMAND_PREFIX +
        				  KEY_EMAIL_DOMAIN + " " +
				      emailDomain, com.cisco.pdm.pdmdata.OutputFilter.DEFAULT_MESSAGE_FILTER,null);
           result.add(CmdNode);
        }

        if (!notifyEmail.equals(that.notifyEmail)) {
            CmdNode = new CommandNode(SETUP_COMMAND_PREFIX +
    					 KEY_NTFN_EMAIL + " " +
    					 notifyEmail, com.cisco.pdm.pdmdata.OutputFilter.DEFAULT_MESSAGE_FILTER,null);
            result.add(CmdNode);
        }
	
        if (!notifyServerIp.equals(that.notifyServerIp)) {
            CmdNode = new CommandNode(SETUP_COMMAND_PREFIX +
    					 KEY_NTFN_SVR_IP + " " +
    					 notifyServerIp, com.cisco.pdm.pdmdata.OutputFilter.DEFAULT_MESSAGE_FILTER,null);		 
            result.add(CmdNode);
        }

        if (!notifyServerPort.equals(that.notifyServerPort)) {
            CmdNode = new CommandNode(SETUP_COMMAND_PREFIX +
    					 KEY_NTFN_SVR_PORT + " " +
    					 notifyServerPort ,com.cisco.pdm.pdmdata.OutputFilter.DEFAULT_MESSAGE_FILTER,null);	
            result.add(CmdNode);
        }

        // The start count is the operand's ACL size, the size the module's list has before these
        // commands run.
        interleave(aclAddCommands(that), aclDeleteCommands(that), that.aclEntries.size(), result);
	
        // Sent only when both the current and the new password are non-empty and either they
        // differ or the module is not activated. The command carries the MD5 hex of the current
        // password and then of the new one.
        if (newPassword.length() > 0 && 
            password.length() > 0 && 
            (!newPassword.equals(password)
               || !passwordSet)) {
            CmdNode = new CommandNode(SETUP_COMMAND_PREFIX + KEY_PASSWORD + " " +
				      md5Hex(password) + " " + md5Hex(newPassword),
				      com.cisco.pdm.pdmdata.OutputFilter.DEFAULT_MESSAGE_FILTER,null);
            result.add(CmdNode);
        }	

        // apply-config is added only when at least one command was produced and the module was not
        // activated at construction or at the last saveSnapshot.
        if (result.size() > 0 && !isPasswordSet() ) {
            CmdNode = new CommandNode("session 1 do apply-config",
				      com.cisco.pdm.pdmdata.OutputFilter.DEFAULT_MESSAGE_FILTER,null);
            result.add(CmdNode);
        }

    }


    public void collectChanges(Vector changes) {
    }

    /**
     * @return true if the operand is equal to the current object
     */
    public boolean equals(Object other) {

        // Compares both key values and every scalar field except proxyEnabled. The ACL lists are
        // compared as sets, each entry having to appear in the other list, so order and duplicates
        // are ignored: [a, a, b] equals [b, a].
        if (other == null || !(other instanceof DeviceConfig)) {
            return false;
        }

        DeviceConfig that = (DeviceConfig) other;
	if (!keys[0].value.equals(that.keys[0].value)) {
           return false;
	}
	if (!keys[1].value.equals(that.keys[1].value)) {
           return false;
	}
        if (!ipAddress.equals(that.ipAddress) ||
            !netmask.equals(that.netmask)) {
            return false;
        }
		
        if (!gateway.equals(that.gateway)) {
            return false;
        }
		
        if (!dnsServer.equals(that.dnsServer)) {
            return false;
        }

        if (!dnsSecondary.equals(that.dnsSecondary)) {
            return false;
	}	
	
        if (!proxyHost.equals(that.proxyHost)) {
            return false;
        }
		
        if (!proxyPort.equals(that.proxyPort)) {
            return false;
        }
		
        if (!hostName.equals(that.hostName)) {
            return false;
        }
		
        if (!domainName.equals(that.domainName)) {
            return false;
        }

        if (!emailDomain.equals(that.emailDomain)) {
            return false ;
        }
		
        if (!notifyEmail.equals(that.notifyEmail)) {
            return false;
        }
		
        if (!notifyServerIp.equals(that.notifyServerIp)) {
            return false;
        }

        if (!notifyServerPort.equals(that.notifyServerPort)) {
            return false;
        }
	
        // O(|X|*|Y|)
        int mine = aclEntries.size();
        int yours = that.aclEntries.size();
        String myline, yourline;
        boolean have = false;
	
        for (int i = 0; i < mine; i++) {
            have = false;
            myline = (String)aclEntries.elementAt(i);
            for (int j = 0; j < yours; j++) {
                yourline = (String) that.aclEntries.elementAt(j);
                if (myline.equals(yourline)) {
                    have = true;
                    break;
				}
			}
            if (!have) {
                return false;
            }
	}
	
    	
    	for (int i = 0; i < yours; i++) {
    	    have = false;
    	    yourline = (String) that.aclEntries.elementAt(i);
	    for (int j = 0; j < mine; j++) {
	       myline = (String) aclEntries.elementAt(j);
 	       if (yourline.equals(myline)) {
                    have = true;
                    break;
               }
	    }		
	    if (!have) {
	       return false;
	    }			
    	}
	
	
    	// XXX MISSING password comparison?
    	
    	return true;

    }

    public Object clone() {
       DeviceConfig result = null;
       try {
         // The keys array, each KeyEntry and the ACL vector are copied, so editing the copy does
         // not change this object's keys or list. The Strings are shared, which is harmless
         // because they are immutable, and snapshot is copied as a reference.
         result = (DeviceConfig) super.clone();
         result.keys = keys.clone();
         for (int i = 0; i < keys.length; i++) {
            result.keys[i] = (KeyEntry) keys[i].clone();
         }
         result.aclEntries = (Vector) aclEntries.clone();
       } catch (RuntimeException ex) {
         throw ex;
       } catch (Exception ex) {
         throw new RuntimeException(ex);
       }
       return result;
    }

    public int hashCode() {
        // hash as the concatenation of everything
        String s = keys[0].value + keys[1].value +
	      ipAddress + gateway + dnsServer + dnsSecondary +
               proxyHost + proxyPort + hostName + domainName + emailDomain +
               notifyEmail + notifyServerIp + notifyServerPort;
        // The ACL goes through a HashSet so that order and duplicates do not change the hash, in
        // line with equals. Every field hashed here is also compared in equals, so equal objects
        // give equal hashes.
        int size = aclEntries.size();
        java.util.HashSet aclSet = new java.util.HashSet();
        for (int i = 0; i < size; i++) {
            aclSet.add(aclEntries.elementAt(i));
        }
        return s.hashCode() + aclSet.hashCode();
    }
	
    public void saveSnapshot() {
        // A nested config keeps no snapshot of its own and returns without changing anything.
        if (isNestedInParent()) {
	        return;
        }
        // Cleared before cloning so the new snapshot does not keep a reference to the previous
        // one.
        snapshot = null;
        // Cleared before the clone, so both this object and its baseline start with no pending new
        // password.
        newPassword = "";
        snapshot = (DeviceConfig) clone();
        snapshot.isSnapshot = true;
        // Re-read the activation state of the module.
        passwordSet = isModuleActivated();
        // Both objects are marked unmodified, so the saved state counts as the new starting point.
        resetModified();
        snapshot.resetModified();
    }

    /**
     * Returns the stored snapshot, first making it take its own snapshot so it works as a fresh
     * config with its own baseline and an activation state read again from the module. This object
     * is not changed; a missing snapshot throws.
     */
    public DeviceConfig restoreSnapshot() {
        if (isNestedInParent()) {
            return null;
        }
        if (snapshot == null) {
            throw new IllegalArgumentException();
        }
        snapshot.isSnapshot = false;
        snapshot.saveSnapshot();
        return snapshot;
    }

    /**
     * The array is new but the KeyEntry objects in it are the same ones this config holds.
     */
    public KeyEntry[] getKeys () {
       KeyEntry[] result = new KeyEntry[keys.length];
       System.arraycopy(keys, 0, result, 0, keys.length);
       return result;
    }

    /**
     * A filter class which drops empty lines and lines reporting
     * that the software is activated.
     */
    class ActivatedLineFilter implements com.cisco.pdm.pdmdata.OutputFilter {
      public String filter(String result) {
        // Returning null tells the caller to drop the line; null and empty input are both dropped.
        if (result == null || result.equals("")) {
           return null;
        }

        // Matched without regard to case, so "Software Activated" is dropped too.
        if ( result.toLowerCase().indexOf("software activated") >= 0 ) {
           return null;
        }

        return result;
      }
    } 

}
