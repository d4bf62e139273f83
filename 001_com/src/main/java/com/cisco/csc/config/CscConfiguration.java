package com.cisco.csc.config;

import com.cisco.pdm.pdmdata.CliResponseHandler;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Md5Digest;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.security.MessageDigest;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This a wrapper around the basic CSSM configuration data. It is used
 * to get and update the data from the CS-SSM unit.
 */
public class CscConfiguration extends ConfigObject {

    /**
     * This command is used to get the module activation status
     */
    private static final String showModuleActivatedCommand =
            "show module 1 details | grep Activated";

    /**
     * This command is used as a prefix to any setup command being
     * sent to the SSM unit
     */
    private static final String setupCommandPrefix = "session 1 do setup ";

    /**
     * This key is used to refer to the current list of incoming access control
     * lists
     */
    private static final String aclKeyword = "acl";

    /**
     * This key is used to refer to the module's ac-key entries
     */
    private static final String acKeyKeyword = "ac-key";

    /**
     * The number of key slots for the module
     */
    private static final int keySlotCount = 2;

    /**
     * This key is used to refer to the list of current dns servers
     */
    private static final String dnsKeyword = "dns";

    /**
     * This key is used to refer to the current email domain
     */
    private static final String emailDomainKeyword = "email-domain";

    /**
     * This key is used to refer to the current default gateway
     */
    private static final String gatewayKeyword = "gateway";

    /**
     * This key is used to refer to the current host name
     */
    private static final String hostKeyword = "host";

    /**
     * This key is used to refer to the current ip address
     */
    private static final String ipAddressKeyword = "ip-address";

    /**
     * This key is used to refer to the current ip address parameter.
     * Note, this is not a configuration item, just a parameter to
     * the ip command
     */
    private static final String addressKeyword = "address";

    /**
     * This key is used to refer to the current notification email
     */
    private static final String notificationEmailKeyword = "ntfn-email";

    /**
     * This key is used to refer to the current notification server ip
     */
    private static final String notificationServerIpKeyword = "ntfn-svr-ip";

    /**
     * This key is used to refer to the current notification server port
     */
    private static final String notificationServerPortKeyword = "ntfn-svr-port";

    /**
     * This key is used to refer to the current notification license emails
     */
    private static final String notificationLicenseEmailsKeyword = "ntfn-lic-emails";

    /**
     * This key is used to refer to the current user login password
     */
    private static final String passwordKeyword = "password";

    /**
     * This key is used to refer to the current proxy host and port information
     */
    private static final String proxyKeyword = "proxy";

    /**
     * This key is used along with the current proxy host and port information
     * to indicate whether the server is enabled or disabled.
     */
    private static final String enabledKeyword = "enabled";

    /**
     * This value shows the error string returned if the configuration cannot
     * be loaded from the SSM unit.
     */
    private static final String errorKeyword = "Error:";

    /**
     * The value used to indicate this value has not been set
     */
    private static final String notAvailableValue = "<not-available>";

    /**
     * An internal class to hold a single key entry and all of it's
     * parameters
     */
    public class KeyEntry implements Cloneable {

        /**
         * Holds if this key is a base key (default is false)
         */
        boolean baseFlag = false;

        /**
         * Holds the key slot (only set for plus keys)
         */
        String slot = "";

        /**
         * Holds the key itself
         */
        String key = "";

        /**
         * This is a copy of the rest of the fields returned
         * by the SSM chassis
         */
        String remainder = "";

        /**
         * This function return a copy of the remainder string
         *
         * @return the remainder field
         */
        public String getRemainder() {
            return remainder;
        }

        /**
         * This function returns the configured key
         *
         * @return the key string
         */
        public String getKey() {
            return key;
        }

        /**
         * This function returns the slot where the key resides
         *
         * @return the slot string
         */
        public String getSlot() {
            return slot;
        }

        /**
         * This function performs a clone on the key
         *
         * @return the cloned object
         */
        @Override
        public Object clone() {

            KeyEntry copy = null;

            // Try to do a clone on the key
            try {

                copy = (KeyEntry) super.clone();
            } catch(Exception ex) {

                ex.printStackTrace();
            }

            return copy;
        }
    }

    /**
     * A response filter that discards software activated messages
     */
    static class OutputFilter implements ResponseParser {

        @Override
        public String filter(final String response) {

            // Return a null result if a null response is received
            if ((null != response) && !response.equals("")) {

                // Check for the string 'Software activated', if it is in the text then return
                // a null string
                if (response.toLowerCase().indexOf("software activated") >= 0) {

                    return null;
                }

                return response;
            }

            // The response is null or empty, return null
            return null;
        }
    }

    /**
     * This member holds a copy of the configuration the last loaded
     * and checked into the SSM device
     */
    private CscConfiguration snapshot = null;

    /**
     * This flag specifies if this instance of the configuration class
     * is used as master (false) or used to provide a copy of the last
     * checked in copy.
     */
    private boolean backupMode = false;

    /**
     * This field stores the local ip address of the CSC module
     */
    private String ipAddress = "";

    /**
     * This field stores the network mask for the networks the CSC
     * module resides on
     */
    private String netmask = "";

    /**
     * This field stores the default gateway for the CSC module
     */
    private String gateway = "";

    /**
     * This field stores the primary dns server for the CSC module
     */
    private String dnsPrimary = "";

    /**
     * This field stores the secondary dns server for the CSC module
     */
    private String dnsSecondary = "";

    /**
     * This field stores the proxy host for the CSC module if used
     */
    private String proxyHost = "";

    /**
     * This field stores the proxy port for the CSC module if used
     */
    private String proxyPort = "";

    /**
     * This field indicates if the proxy host service is enabled or
     * disabled
     */
    private boolean proxyEnabled = false;

    /**
     * This field holds the configured host name for the CSC module
     */
    private String hostName = "";

    /**
     * This field holds the configured host domain for the CSC module
     */
    private String hostDomain = "";

    /**
     * This field holds the configured email domain for the CSC module
     */
    private String emailDomain = "";

    /**
     * This field holds the primary email address used for
     * sending notification messages
     */
    private String notificationEmail = "";

    /**
     * This field holds the notification server's configured ip address
     */
    private String notificationServerIp = "";

    /**
     * This field holds the notification server's configured port
     */
    private String notificationServerPort = "";

    /**
     * This field holds a list of email addresses where the module
     * sends license expiration notifications to
     */
    private String licenseNotificationEmails = "";

    /**
     * This field holds the list of current configured network
     * masks for allowable hosts to connect
     */
    private Vector aclList = new Vector();

    /**
     * This array of key entries holds the key entries for the
     * module.  The first entry is base and second entry is plus entry
     */
    private KeyEntry[] keyEntries = new KeyEntry[keySlotCount];

    /**
     * This field holds the temporary new password field
     */
    private String newPassword = "";

    /**
     * This field holds the current password entered by the user
     */
    private String oldPassword = "";

    /**
     * This field holds if the module has been activated or not
     */
    private boolean moduleActivated = false;

    /**
     * This holds a connection to the SSM device
     */
    private CliResponseHandler connection = null;

    /**
     * A constructor for the CscConfiguration object.  This constructor
     * automatically loads the configuration for the current CS-SSM unit.
     * If the the configuration cannot be loaded it will throw an exception.
     *
     * @param connection the command connection to load the configuration
     * @throws Exception any exception in case fetching the information
     * fails
     */
    public CscConfiguration(CliResponseHandler connection) throws Exception {

        // Set the local connection
        this.connection = connection;

        // Initialize the string array to hold an error message.  If the
        // configuration cannot be loaded we will throw an
        // ExceptionInInitializerError with this message.
        final String[] errorMessage = new String[1];

        // Iterate over the entire key entry array and create a new object
        // for each.  This creates the storage for the objects when parsing
        // the configuration.
        for (int i = 0; i < keySlotCount; i++) {

            keyEntries[i] = new KeyEntry();
        }

        // Load the current configuration (we pass the error message array
        // in case we won't load))
        if (false == loadConfiguration(errorMessage)) {

            // An error occurred, thrown an initialization exception
            throw new ExceptionInInitializerError(errorMessage[0]);
        }

        // Check if the module has been activated
        moduleActivated = checkModuleActivated();
    }

    /**
     * This function returns the currently loaded netmask field of the
     * modules ip interface
     *
     * @return the netmask field as a string
     */
    public String getNetmask() {

        return netmask;
    }

    /**
     * This function returns the currently loaded default gateway address.
     *
     * @return the gateway address as a string
     */
    public String getGateway() {

        return gateway;
    }

    /**
     * This function returns the current primary dns server for the module.
     *
     * @return the primary dns server as a string
     */
    public String getDnsPrimary() {

        return dnsPrimary;
    }

    /**
     * This function returns the host name for the currently configured
     * HTTP proxy.
     *
     * @return the configured HTTP proxy host name as a string
     */
    public String getProxyHost() {

        return proxyHost;
    }

    /**
     * This function returns the port for the currently configured
     * HTTP proxy.
     *
     * @return the configured HTTP proxy port as a string
     */
    public String getProxyPort() {

        return proxyPort;
    }

    /**
     * This function returns if the proxy has been enabled or not
     * for the module
     *
     * @return true if it is enabled, false otherwise
     */
    public boolean getProxyEnabled() {

        return proxyEnabled;
    }

    /**
     * This function returns the module's host name as a string
     *
     * @return the configured hostname as a string
     */
    public String getHostName() {

        return hostName;
    }

    /**
     * This function returns the module's host domain as a string
     *
     * @return the host's domain name as a string
     */
    public String getHostDomain() {

        return hostDomain;
    }

    /**
     * This function returns the notification email address the module
     * uses to send messages from.
     *
     * @return the current notification primary notification email
     * address as a string
     */
    public String getNotificationEmail() {

        return notificationEmail;
    }

    /**
     * This function returns the current notification self-notification
     * server ip address.
     *
     * @return the module's current self-notification IP address as a
     * string
     */
    public String getNotificationServerIp() {

        return notificationServerIp;
    }

    /**
     * This function returns the module's current configured
     * self-notification port
     *
     * @return the module's self-notification port as a string
     */
    public String getNotificationServerPort() {

        return notificationServerPort;
    }

    /**
     * This function returns the module's current list of email address
     * for sending license expiration information
     *
     * @return the string of comma separated email addresses for
     * license expiration information
     */
    public String getLicenseNotificationEmails() {

        return licenseNotificationEmails;
    }

    /**
     * This function sets the base key for the module
     *
     * @param value the key as a string
     */
    public void setBaseKey(String value) {

        keyEntries[0].key = value;
    }

    /**
     * This function sets the plus key for the module
     *
     * @param value the key as a string
     */
    public void setPlusKey(String value) {

        keyEntries[1].key = value;
    }

    /**
     * This functions returns the current list of network masks
     * for the modules allowed connections
     *
     * @return an array of network masks configured for the allowed
     * hosts list.
     */
    public String[] getAclList() {

        // Determine the total number of ACL entries for the modules
        // network access list.
        final int aclListSize = aclList.size();

        // Create a new array of the appropriate size for the list
        final String[] items = new String[aclListSize];

        // Iterate over each of the entries in the acllist and
        // add them to the string array.
        for (int i = 0; i < aclListSize; i++) {

            items[i] = (String) aclList.elementAt(i);
        }

        return items;
    }

    /**
     * This function retrieves the ip address of the module
     *
     * @return a string with the ip address
     */
    public String getIpAddress() {

        return ipAddress;
    }

    /**
     * This function issues a command to the SSM device to check if the
     * current unit has been activated.
     *
     * @return true if the unit has been activated, return false otherwise
     */
    private boolean checkModuleActivated() {

        // Get the device instance
        final Firewall device = Firewall.getInstance();

        // Create a string response to hold the server data
        String response = null;

        // Try fetching the activation status for the device
        try {

            // Check if we are in multimode (Phase 2), configuration since in Phase 1
            // we must send the command directly to the CSC Device.
            if (device.isPhaseTwo()) {

                // Execute the command for phase 2 with SSM session
                response =
                        connection.handleWithSession(showModuleActivatedCommand,
                                device.getDatabase());

            } else {

                // Execute the command with timeouts to prevent a blocking command thread
                response = connection.handleWithTimeout(showModuleActivatedCommand);
            }

        } catch(Exception e) {

            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // Parse the response, if we see the string 'Yes' somewhere the module has
        // been activated.
        return response.indexOf("Yes") != -1;
    }

    /**
     * This function returns the current activation status for the
     * CSC Module.
     *
     * @return true if the unit has been activated, returns false otherwise
     */
    public boolean getModuleActivated() {

        return moduleActivated;
    }

    /**
     * This function returns the current new password instered by the
     * user.
     *
     * @return the new new password entered by the user as a string
     */
    public String getNewPassword() {

        return newPassword;
    }

    /**
     * This function returns the hex code md5 hash for the new password
     * the current user has entered.
     *
     * @return the md5 hash of the new password entered by the user
     */
    public String getNewPasswordHash() {

        return md5Hex(newPassword);
    }

    /**
     * This function returns the current old password instered by the
     * user.
     *
     * @return the new old password entered by the user
     */
    public String getOldPassword() {

        return oldPassword;
    }

    /**
     * This function returns the hex code md5 hash for the old password
     * the current user has entered.
     *
     * @return the md5 hash of the old password entered by the user
     */
    public String getOldPasswordHash() {

        return md5Hex(oldPassword);
    }

    /**
     * This function computes the hex encoded md5 hash of a string
     *
     * @param value the string to hash
     * @return the md5 hash as a hex string
     */
    private String md5Hex(final String value) {

        MessageDigest digest = null;

        // Get the md5 digest
        try {

            digest = MessageDigest.getInstance("MD5");

        } catch(Exception e) {

            e.printStackTrace();
        }

        digest.update(value.getBytes());

        return Md5Digest.toHexString(digest.digest());
    }

    /**
     * This function returns the current secondary dns entry value
     *
     * @return the secondary dns server as a string
     */
    public String getDnsSecondary() {

        return dnsSecondary;
    }

    /**
     * This function returns the host email domain list as a string
     *
     * @return a list of comma delimited host accessible domains
     */
    public String getEmailDomain() {

        return emailDomain;
    }

    /**
     * This function parse the ac-key parameters from the module
     * returns and stores the results in the key entries array.
     *
     * @param next the next key in the entry
     * @param entry the full string representing the key entry parameters
     * @param st the current string tokenizer parsing the key parameters
     */
    private void parseAcKey(final String next, final String entry,
            final StringTokenizer st) {

        // Create a new key entry object
        final KeyEntry keyEntry = new KeyEntry();

        // Reset the slot field
        String slot = "";

        // The key defaults to the token itself
        String key = next;

        // Check if the entry is a base or a plus key
        if ("base".equals(next)) {

            // Set the base key indicator
            keyEntry.baseFlag = true;

            // The next token is the base key
            key = st.nextToken();

        } else if ("plus".equals(next)) {

            // Parse the slot parameter
            slot = st.nextToken();

            // Get the plus key value
            key = st.nextToken();
        }

        // Save the key and slot fields
        keyEntry.key = key;
        keyEntry.slot = slot;

        // Locate the index of the key string in the entry string
        int index = entry.indexOf(key);

        // Increment the index by the length of the key
        index += key.length();

        // Check to make sure the entry is not the last token
        if (index < entry.length()) {

            // Get the rest of the part of the entry string
            keyEntry.remainder = entry.substring(index);
        }

        // Determine if this is the base or plus entry, base entries
        // use index 0 while the plus entry uses index 1
        if (keyEntry.baseFlag) {

            keyEntries[0] = keyEntry;

        } else {

            keyEntries[1] = keyEntry;
        }
    }

    /**
     * This function loads the configuration from the CS-SSM unit
     * and loads parses the data.
     *
     * @param errorMessage a return location to place any error
     * messages
     * @return true if the unit was sucessfully loaded and parsed,
     * false otherwise
     */
    /**
     * Reloads the configuration and keeps the error message of this load (null when it loaded)
     * for getError.
     */
    public boolean load() {
        final String[] errorMessage = new String[1];
        final boolean loaded = loadConfiguration(errorMessage);
        lastError = errorMessage[0];
        return loaded;
    }

    /**
     * Puts the error message of the last load into list[0], null if it loaded.
     */
    public void getError(final String[] list) {
        list[0] = lastError;
    }

    private String lastError = null;

    public boolean loadConfiguration(final String[] errorMessage) {

        // Get the device instance
        final Firewall device = Firewall.getInstance();

        // Clear out the current ACL List
        aclList.clear();

        // Clear out the old plaintext password
        oldPassword = "";

        // Reset the key entry aarray
        for (int i = 0; i < keySlotCount; i++) {

            // Create a new key entry
            keyEntries[i] = new KeyEntry();
        }

        // Create a string holder for the get-config command response
        String getConfigResponse = null;

        // Build the get-config command
        final String getConfig = "session 1 do get-config";

        // Try to get the configuration for the device
        try {

            // Check if we are in multimode (Phase 2), configuration since
            // in Phase 1 we must send the command directly to the
            // CSC Device.
            if (device.isPhaseTwo()) {

                // We need to issue the command for phase 2 with the ssm session
                getConfigResponse =
                        connection.handleWithSession(getConfig,
                        device.getDatabase());

            } else {

                // Execute the command with enhanced feature containing timeout support
                getConfigResponse =
                        connection.handleWithTimeout(getConfig);
            }

        } catch(Exception e) {

            e.printStackTrace();
        }

        // If the get-config result is null, return false, its values are not set
        if (null == getConfigResponse) {

            // The system get config is null, it did not load
            return false;
        }

        // Create a tokenizer for the return value of the get-config command.  The
        // overall response is a list of lines holding a keyword and its values.
        StringTokenizer st = new StringTokenizer(getConfigResponse, "\n");

        String next = null;

        // Iterate over each line in the response from the host
        // and parse it into the correct fields
        while (st.hasMoreTokens()) {

            // Get the next token
            final String entry = st.nextToken();

            // Create a new tokenizer from the entry string that is space delimited
            final StringTokenizer et = new StringTokenizer(entry);

            // Get the next keyword from the entry
            final String keyword = et.nextToken();

            // Get the next associated value from the entry
            final String value = et.nextToken();

            // Check if the data is not-available, i.e. has not been set yet
            if (notAvailableValue.equals(value)) {

                // Continue to the next entry
                continue;
            }

            // Check if the keyword is for the modules ip address
            if (ipAddressKeyword.equals(keyword)) {

                // Save the ip address
                ipAddress = value;

                // Get the module's network mask
                netmask = et.nextToken();

            } else if (gatewayKeyword.equals(keyword)) {

                // Save the default gateway ip address
                gateway = value;

            } else if (dnsKeyword.equals(keyword)) {

                // Save the primary dns server, there could be multiple
                // dns server entries
                dnsPrimary = value;

                // Reset the secondary server field, we'll only set it
                // if it exists
                dnsSecondary = "";

                // if there are more tokens, assign the second dns entry
                if (et.hasMoreTokens()) {

                    // Save the secondary dns entry
                    dnsSecondary = et.nextToken();
                }

            } else if (proxyKeyword.equals(keyword)) {

                // Save the proxy hostname
                proxyHost = value;

                // Get the proxy port field
                proxyPort = et.nextToken();

                // Check if the proxy value is enabled
                proxyEnabled =
                        et.nextToken().equals(enabledKeyword);

            } else if (hostKeyword.equals(keyword)) {

                // Locate the separator between host name and domain
                final int index = value.indexOf('.');

                // Check if the index was found in the value string
                if (index != -1) {

                    // Extract the host name portion of the host.
                    hostName = value.substring(0, index);

                    // Extract the domain portion of the host's configured
                    // hostname
                    hostDomain = value.substring(index + 1);
                }

            } else if (aclKeyword.equals(keyword)) {

                // Get the module's network mask field from the
                // tokenizer
                final String maskString = et.nextToken();

                // Create an new netmask object
                final NetworkMask mask = new NetworkMask(maskString);

                // Add the new acl to the acl list
                aclList.add(value + '/' + mask.getPrefixLength());

            } else if (emailDomainKeyword.equals(keyword)) {

                // Save the host email domain
                emailDomain = value;

            } else if (notificationEmailKeyword.equals(keyword)) {

                // Save the notification email
                notificationEmail = value;

            } else if (notificationServerIpKeyword.equals(keyword)) {

                // Save the notification server ip
                notificationServerIp = value;

            } else if (notificationServerPortKeyword.equals(keyword)) {

                // Save the notification server port
                notificationServerPort = value;

            } else if (notificationLicenseEmailsKeyword.equals(keyword)) {

                // Save the license notification email
                licenseNotificationEmails = value;

            } else if (errorKeyword.equals(keyword)) {

                // If this appears in the get-config command we encountered
                // an error when fetching the configuration
                if (null != errorMessage) {

                    errorMessage[0] = entry;
                }

                // Indicate that the configuration could not be loaded
                return false;

            } else if (acKeyKeyword.equals(keyword)) {

                // Parse the key parameters
                parseAcKey(value, entry, et);

            } else {
                // If we reach here we have unhandled data
                final Exception badData =
                        new Exception("CSCConfiguration:initialize:unknown = " + keyword
                        + " " + value);

                // Print the unhandled fields
                badData.printStackTrace();
            }
        }

        // Return true we've succesffuly initialized
        return true;
    }

    /**
     * This function sets the configured ip address for the internal
     * interface.
     *
     * @param value the ipv4 address string in dotted decimal format
     */
    public void setIpAddress(final String value) {

        // Set the internal pv4 address field
        ipAddress = value;

        // Indicate the object has been modified
        setModified();
    }

    /**
     * This field sets the CS-SSM internal network netmask
     *
     * @param value this value sets the ipv4 netmask in dotted decimal format
     * as a string
     */
    public void setNetmask(final String value) {

        // Set the network mask
        netmask = value;

        // Indicate the object has been modified
        setModified();
    }

    /**
     * This function sets the configured network default gateway field.
     *
     * @param value the new ipv4 address in dotted decimal format as
     * a string
     */
    public void setGateway(final String value) {

        // Set the gateway field
        gateway = value;

        // Indicate the configuration has been modified
        setModified();
    }

    /**
     * This function sets the primary network dns field
     *
     * @param value the new dns address as a string
     */
    public void setDnsPrimary(final String value) {

        // Set the primary dns field
        dnsPrimary = value;

        // Indicate the configuration has been modified
        setModified();
    }

    /**
     * This function sets the configured proxy host field
     *
     * @param value the host portion of the http proxy
     */
    public void setProxyHost(final String value) {

        // Set the proxy host
        proxyHost = value;

        // Indicate the configuration has been modified
        setModified();
    }

    /**
     * This function set the configured port for the HTTP proxy
     *
     * @param value the port portion of the http proxy
     */
    public void setProxyPort(final String value) {

        // Set the proxy port
        proxyPort = value;

        // Indicate the configuration has been modified
        setModified();
    }

    /**
     * This functions sets the host name for the current module
     *
     * @param value the new hostname for the cssm module
     */
    public void setHostName(final String value) {

        // Set the host's name
        hostName = value;

        // Indicate the configuration has been modified
        setModified();
    }

    /**
     * This function set the host domain for the current module
     *
     * @param value the host's domain as a string
     */
    public void setHostDomain(final String value) {

        // Set the host's domain field
        hostDomain = value;

        // Indicate the configuration has been modified
        setModified();
    }

    /**
     * This function set the modules primary notification email address
     * for sending messages
     *
     * @param value the notification email address as a string
     */
    public void setNotificationEmail(final String value) {

        // Set the notification email address
        notificationEmail = value;

        // Indicate the configuration has been modified
        setModified();
    }

    /**
     * This functions sets the module's ip address for the notification
     * service.
     *
     * @param value the notification ip address as a string
     */
    public void setNotificationServerIp(final String value) {

        // Set the notification server ip address
        notificationServerIp = value;

        // Indicate the configuration has been modified
        setModified();
    }

    /**
     * This function set the current port notification server for
     * sending email messages
     *
     * @param value the notification port for sending messages
     */
    public void setNotificationServerPort(final String value) {

        // Set the notification server port
        notificationServerPort = value;

        // Indicate the configuration has been modified
        setModified();
    }

    /**
     * This function sets the current module notification list
     * of emails where license expiration messages are sent.
     *
     * @param value the new list of comma delimited email
     * addresses.
     */
    public void setLicenseNotificationEmails(final String value) {

        // Set the licensing notification emails
        licenseNotificationEmails = value;

        // Indicate the configuration has been modified
        setModified();
    }

    /**
     * This function sets the new password field.
     *
     * @param value sets the new password to configure
     * for the module
     */
    public void setNewPassword(final String value) {

        // Set the new configured password
        newPassword = value;

        // Indicate the configuration has been modified
        setModified();
    }

    /**
     * This function sets the old plaintext password for
     * the module.  Unlike the other setters, it does not mark
     * the configuration as modified.
     *
     * @param value the old password entered by the user
     */
    public void setOldPassword(final String value) {

        // Set the old plaintext password
        oldPassword = value;
    }

    /**
     * This function sets the secondary dns server.
     *
     * @param value the value of the secondary dns server for
     * the module a string
     */
    public void setDnsSecondary(final String value) {

        // Set the secondary dns server field
        dnsSecondary = value;

        // Indicate the configuration has been modified
        setModified();
    }

    /**
     * This function set the current list of approved domains for the
     * inbound connections of the module.
     *
     * @param value the new list of comma delimited domains
     * currently allowed to connect
     */
    public void setEmailDomain(final String value) {

        // Set the host domains where the modules can send
        // email messages
        emailDomain = value;

        // Indicate the configuration has been modified
        setModified();
    }

    /**
     * This function set the current list of approved acl entries for the
     * modules.
     *
     * @param value the new list of acl entries
     * currently allowed to connect
     */
    public void setAclList(final String[] value) {

        // Determine how many entries exist
        final int entryRange = value.length;

        // Clear out the old acl list
        aclList.clear();

        // Iterate over the set of incoming entries and add them to the new list
        for (int i = 0; i < entryRange; i++) {

            // Add this entry to the new list
            aclList.add(value[i]);
        }

        // Indicate the configuration has been modified
        setModified();
    }

    /**
     * This method gergnerates the set of delta commands from the
     * current configuration and the stored snapshot.
     *
     * @param updateCommands the configuration commands holding the
     * difference of changes.
     */
    public void generateDeltaFromSnapshot(Vector updateCommands) {

        // Perform the generate delta function using the snapshot
        generateDelta(snapshot, updateCommands);
    }

    /**
     * This method formats the argument used with the ACL add and delete
     * commands to work properly with the SSM software.  Essentially, we
     * need to convert the /nn net mask notation to a real ip netmask
     * applied to acl object.
     *
     * @param argument the acl entry being added or deleted
     * @return the formats argument for the acl entry
     */
    private String formatAclArgument(final String argument) {

        // Locate in index of the / for indicating a prefix length
        final int index = argument.indexOf('/');

        // If the network mask is not valid assert
        if (index == -1) {

            throw new IllegalArgumentException();
        }

        // Get the IP address portion
        final String address = argument.substring(0, index);

        // Get the prefix length portion
        final String prefix = argument.substring(index + 1);

        // Compute the default netmask from the prefix length
        return address + " " + NetworkMask.parseMaskFromLength(prefix);
    }

    /**
     * This method generates all of the add acl commands in the
     * new cssm configuration.
     *
     * @param oldConfiguration the old configuration used to find
     * the new acl entries
     * @return a vector of command strings used to add the new acl
     * entries
     */
    private Vector aclAddCommands(CscConfiguration oldConfiguration) {

        // Create a new vector for storing the acl add commands
        Vector aclAddCommands = new Vector();

        // Get the current configuration acl list size
        final int newListLength = aclList.size();

        // Get the old configuration list length
        final int oldListLength = oldConfiguration.aclList.size();

        String add = null;

        // Iterate over the current list
        for (int i = 0; i < newListLength; i++) {

            // Create a new exists flag
            boolean exists = false;

            // Save the current acl entry
            final String oldString = (String) aclList.elementAt(i);

            // Iterate over the old list
            for (int j = 0; j < oldListLength; j++) {

                // Check if the current entry matches the old string
                if (oldString.equals(oldConfiguration.aclList.elementAt(j))) {

                    // Mark the entry exists flag
                    exists = true;

                    // Break out of the for loop
                    break;
                }
            }

            // Check if this entry does not exist
            if (!exists) {

                // Format the acl argument
                final String argument = formatAclArgument(oldString);

                // The entry is not in the old list, create the new add
                // command
                final ConfigSetting addCommand = new ConfigSetting(setupCommandPrefix +
                        "acl add " + argument, ResponseParser.DEFAULT, null);

                // Add the new command to the vector
                aclAddCommands.add(addCommand);
            }
        }

        return aclAddCommands;
    }

    /**
     * This method generates a list of acl delete commands for the
     * entries removed from the old configuration.
     *
     * @param oldConfiguration the old message configuration
     * @return a vector containing the aclDeleteCommands
     */
    private Vector aclDeleteCommands(CscConfiguration oldConfiguration) {

        // Create a new vector for storing the acl delete commands
        Vector aclDeleteCommands = new Vector();

        // Get the current configuration acl list size
        final int newListLength = aclList.size();

        // Get the old configuration list length
        final int oldListLength = oldConfiguration.aclList.size();

        String delete = null;

        // Iterate over the old list
        for (int i = 0; i < oldListLength; i++) {

            // Create a new exists flag
            boolean exists = false;

            // Save the old acl entry
            final String oldString = (String) oldConfiguration.aclList.elementAt(i);

            // Iterate over the new list
            for (int j = 0; j < newListLength; j++) {

                // Check if the current entry matches the old string
                if (oldString.equals(aclList.elementAt(j))) {

                    // Mark the entry exists flag
                    exists = true;

                    // Break out of the for loop
                    break;
                }
            }

            // Check if this entry does not exist
            if (!exists) {

                // Format the acl argument
                final String argument = formatAclArgument(oldString);

                // The entry is not in the new list, create the new delete
                // command
                final ConfigSetting deleteCommand = new ConfigSetting(setupCommandPrefix +
                        "acl del " + argument, ResponseParser.DEFAULT, null);

                // Add the new command to the vector
                aclDeleteCommands.add(deleteCommand);
            }
        }

        return aclDeleteCommands;
    }

    /**
     * This function merges the acl add and delete commands.  If the
     * old list holds 8 entries the delete commands come first,
     * otherwise the add commands come first.
     *
     * @param aclAdds the add commands
     * @param aclDeletes the delete commands
     * @param length the length of the old acl list
     * @param mergedCommands the merged command list for the ACL's
     */
    private void mergeCommands(Vector aclAdds, Vector aclDeletes,
            final int length, Vector mergedCommands) {

        // Get the number of entries in the add and delete lists
        final int addCount = aclAdds.size();
        final int deleteCount = aclDeletes.size();

        // Set up the indices of the acl add and delete arrays
        int i = 0;
        int j = 0;

        // Iterate while both lists have entries left
        while (i < addCount && j < deleteCount) {

            // Check if the old acl list holds 8 entries (deletes go first)
            if (length == 8) {

                // Add the next acl delete to the command list
                mergedCommands.add(aclDeletes.elementAt(j++));

            } else {

                // Add the next acl add to the command list
                mergedCommands.add(aclAdds.elementAt(i++));
            }
        }

        // Add all remaining adds
        while (i < addCount) {

            // Add the rest of the acl adds to the command list
            mergedCommands.add(aclAdds.elementAt(i++));
        }

        // Add all remaining deletes
        while (j < deleteCount) {

            // Add the rest of the acl deletes to the command list
            mergedCommands.add(aclDeletes.elementAt(j++));
        }
    }

    /**
     * This function generates the delta configurations based on the differences
     * between the current configuration versus the one it was passed.
     *
     * @param configObject the to compute the differences from
     * @param updateCommands the configuration settings holding the
     * difference of changes.
     * @throws IllegalArgumentException if the passed object is null or not a
     * CscConfiguration, or if this is the backup copy
     */
    @Override
    public void generateDelta(ConfigObject configObject, Vector updateCommands) {

        // The input configuration must be set, of the right type, and this
        // must not be the backup copy
        if (null == configObject) {

            throw new IllegalArgumentException();

        } else if (!(configObject instanceof CscConfiguration)) {

            // The passed data is not the correct object
            throw new IllegalArgumentException();

        } else if (isBackup()) {

            // We are the backup object only, this shouldn't try
            // to generate any delta
            throw new IllegalArgumentException();
        }

        // Type cast the input to CSC Configuration object so we can
        // easily access its internal fields
        final CscConfiguration oldConfiguration = (CscConfiguration) configObject;

        // The base ip post fix for setting the modules configuration
        final String setupIpPostFix = "session 1 ip ";

        // Build each command as needed if the set of values to change differs
        if (!keyEntries[0].key.equals(oldConfiguration.keyEntries[0].key)) {

            // Build the new base key command
            final ConfigSetting baseKey =
                    new ConfigSetting(setupCommandPrefix + "ac-key base 1 " +
                    keyEntries[0].key, ResponseParser.DEFAULT, null);

            // Add the base key command to the command vector
            updateCommands.add(baseKey);
        }

        if (!keyEntries[1].key.equals(oldConfiguration.keyEntries[1].key)) {

            // Build the new plus key command
            final ConfigSetting plusKey =
                    new ConfigSetting(setupCommandPrefix + "ac-key plus 1 " +
                    keyEntries[1].key, ResponseParser.DEFAULT, null);

            // Add the plus key command to the command vector
            updateCommands.add(plusKey);
        }

        // Check if the address and netmask have changed
        if (!ipAddress.equals(oldConfiguration.ipAddress) ||
                !netmask.equals(oldConfiguration.netmask)) {

            // Create the command string
            final String addressStringCommand = setupIpPostFix +
                    addressKeyword + " " + ipAddress +
                    " " + netmask;

            // Build the new address and netmask command
            final ConfigSetting ipCommand = new ConfigSetting(addressStringCommand,
                    ResponseParser.DEFAULT, null);

            // Add the ip address command to the command vector
            updateCommands.add(ipCommand);
        }

        // Check if the gateway has changed
        if (!gateway.equals(oldConfiguration.gateway)) {

            // Create the command string
            final String gatewayCommand = setupIpPostFix +
                    gatewayKeyword + " " + gateway;

            // The gateway has changed generate the new command
            final ConfigSetting gatewayConfig =
                    new ConfigSetting(gatewayCommand, ResponseParser.DEFAULT, null);

            // Store the new gateway command in the command vector
            updateCommands.add(gatewayConfig);
        }

        // Check for changes in the primary or secondary dns server fields
        if (!dnsPrimary.equals(oldConfiguration.dnsPrimary) ||
                !dnsSecondary.equals(oldConfiguration.dnsSecondary)) {

            // The primary or secondary dns servers have changed
            final ConfigSetting dnsConfig =
                    new ConfigSetting(setupCommandPrefix + "dns " + dnsPrimary +
                    " " + dnsSecondary, ResponseParser.DEFAULT, null);

            // Add the dns change to the command vector
            updateCommands.add(dnsConfig);
        }

        // Check for changes in the proxy server
        if (!proxyHost.equals(oldConfiguration.proxyHost) ||
                !proxyPort.equals(oldConfiguration.proxyPort)) {

            // Create a referance to the proxy host name to use
            // for the command to set the CSSM's configuration
            String tempProxyHost = "set " + proxyHost;

            // If the proxy host is not set, then use 'clear' as the
            // command prefix
            if (0 == proxyHost.length()) {

                // Use the clear command to turn off the proxy
                tempProxyHost = "clear";
            }

            // Set the temporary proxy port string to the current proxy port setting
            String tempProxyPort = proxyPort;

            // Check if the proxy port is empty, if so
            // use an empty string
            if (0 == proxyPort.length()) {

                // Set the temporary proxy port to an empty string
                tempProxyPort = "";
            }

            // Build the proxy command
            final ConfigSetting proxyConfig =
                    new ConfigSetting(setupCommandPrefix + "proxy " + tempProxyHost +
                    " " + tempProxyPort, ResponseParser.DEFAULT, null);

            // Add the proxy change to the command vector
            updateCommands.add(proxyConfig);
        }

        // Check if the host name has changed
        if (!hostName.equals(oldConfiguration.hostName) ||
                !hostDomain.equals(oldConfiguration.hostDomain)) {

            // Build the host command
            final ConfigSetting hostConfig =
                    new ConfigSetting(setupCommandPrefix + "host " +
                    hostName + "." + hostDomain, ResponseParser.DEFAULT, null);

            // Add the host command to the update commands
            updateCommands.add(hostConfig);
        }

        // Check if the email domain has changed
        if (!emailDomain.equals(oldConfiguration.emailDomain)) {

            // Build the email domain configuration command
            final ConfigSetting emailDomainConfig =
                    new ConfigSetting(setupCommandPrefix + "email-domain " +
                    emailDomain, ResponseParser.DEFAULT, null);

            // Add the command to the update command vector
            updateCommands.add(emailDomainConfig);
        }

        // Check if the notification email has changed
        if (!notificationEmail.equals(oldConfiguration.notificationEmail)) {

            // Build the new command for the notification email 
            final ConfigSetting notificationEmailCommand =
                    new ConfigSetting(setupCommandPrefix + "ntfn-email " +
                    notificationEmail, ResponseParser.DEFAULT, null);

            // Add the command to the update vector
            updateCommands.add(notificationEmailCommand);
        }

        // Check if the notification server ip has changed
        if (!notificationServerIp.equals(oldConfiguration.notificationServerIp)) {

            // Build the new command for the notification server ip
            final ConfigSetting notificationIpCommand =
                    new ConfigSetting(setupCommandPrefix + "ntfn-svr-ip " +
                    notificationServerIp, ResponseParser.DEFAULT, null);

            // Add the command to the update vector
            updateCommands.add(notificationIpCommand);
        }

        // Check if the notification server port has changed
        if (!notificationServerPort.equals(oldConfiguration.notificationServerPort)) {

            // Build the new command for the notification server port
            final ConfigSetting notificationPortCommand =
                    new ConfigSetting(setupCommandPrefix + "ntfn-svr-port " +
                    notificationServerPort, ResponseParser.DEFAULT, null);

            // Add the command to the update vector
            updateCommands.add(notificationPortCommand);
        }

        // Check if the license notification emails have changed
        if (!licenseNotificationEmails.equals(oldConfiguration.licenseNotificationEmails)) {

            // Build the new command for the notification license
            final ConfigSetting licenseNotificationCommand =
                    new ConfigSetting(setupCommandPrefix + "ntfn-lic-emails " +
                    licenseNotificationEmails, ResponseParser.DEFAULT, null);

            // Add the command to the update vector
            updateCommands.add(licenseNotificationCommand);
        }

        // Generate the add and delete acl commands
        final Vector aclAddCommands = aclAddCommands(oldConfiguration);
        final Vector aclDeleteCommands = aclDeleteCommands(oldConfiguration);

        // Merge the acl add and delete commands
        mergeCommands(aclAddCommands, aclDeleteCommands,
                oldConfiguration.aclList.size(), updateCommands);

        // Check if both passwords have been entered from the user interface
        if (0 < oldPassword.length() &&
                0 < newPassword.length()) {

            // Send the password change if the passwords differ or the
            // module is not activated
            if (!oldPassword.equals(newPassword) || !moduleActivated) {

                // Add the password command with the new and old password hashes
                final ConfigSetting passwordCommand =
                        new ConfigSetting(setupCommandPrefix + "password " +
                        md5Hex(newPassword) + " " + md5Hex(oldPassword),
                        ResponseParser.DEFAULT, null);

                // Add the password to the update commands vector
                updateCommands.add(passwordCommand);
            }
        }

        // Check if we added any commands and if so issue the apply-config command
        if ((0 < updateCommands.size()) &&
                !getModuleActivated()) {

            // Create the do apply-config command
            final ConfigSetting commitCommand =
                    new ConfigSetting("session 1 do apply-config",
                    ResponseParser.DEFAULT, null);

            // Add the apply-config command to the delta's vector
            updateCommands.add(commitCommand);
        }
    }

    /**
     * This function generates the delete commands for this object.
     * This object only requires deltas, so this method is a no-op.
     *
     * @param updateCommands the configuration commands for deleting
     * this object's settings.
     */
    @Override
    public void generateDelete(Vector updateCommands) {

        // Do nothing
    }

    /**
     * This method compares this configuration with another one.
     *
     * @return true if both configurations match, false otherwise
     */
    @Override
    public boolean equals(Object object) {

        // Check if the object is null or the class types don't match
        if (null == object ||
                !(object instanceof CscConfiguration)) {

            // Return false since the instances don't match
            return false;
        }

        // Cast the object to a configuration object
        final CscConfiguration config = (CscConfiguration) object;

        // Check if the base key is the same
        if (!keyEntries[0].key.equals(config.keyEntries[0].key)) {

            // Return false since a difference has been detected
            return false;
        }

        // Check if the plus key is the same
        if (!keyEntries[1].key.equals(config.keyEntries[1].key)) {

            // Return false since a difference has been detected
            return false;
        }

        // Since the parameters for the IP Address use a command we must
        // compare each ip item individually
        if (!(ipAddress.equals(config.ipAddress) && netmask.equals(config.netmask))) {

            // Return false since a difference has been detected
            return false;
        }

        // If the gateways don't match return a false result
        if (!gateway.equals(config.gateway)) {

            // Return false since a difference has been detected
            return false;
        }

        // Check if the primary dns fields match
        if (!dnsPrimary.equals(config.dnsPrimary)) {

            // Return false since there is a difference
            return false;
        }

        // Check if the secondary servers match
        if (!dnsSecondary.equals(config.dnsSecondary)) {

            // Return false since there is a difference
            return false;
        }

        // If the proxy hosts don't match return a false result
        if (!proxyHost.equals(config.proxyHost)) {

            // Return false since a difference has been detected
            return false;
        }

        // If the proxy ports don't match return a false result
        if (!proxyPort.equals(config.proxyPort)) {

            // Return false since a difference has been detected
            return false;
        }

        // If the modules host name don't match return a false result
        if (!hostName.equals(config.hostName)) {

            // Return false since a difference has been detected
            return false;
        }

        // If the modules host domain don't match return a false result
        if (!hostDomain.equals(config.hostDomain)) {

            // Return false since a difference has been detected
            return false;
        }

        // If the email domain don't match return a false result
        if (!emailDomain.equals(config.emailDomain)) {

            // Return false since a difference has been detected
            return false;
        }

        // If the  notification email don't match return a false result
        if (!notificationEmail.equals(config.notificationEmail)) {

            // Return false since a difference has been detected
            return false;
        }

        // If the notification server ip don't match return a false result
        if (!notificationServerIp.equals(config.notificationServerIp)) {

            // Return false since a difference has been detected
            return false;
        }

        // If the notification server port don't match return a false result
        if (!notificationServerPort.equals(config.notificationServerPort)) {

            // Return false since a difference has been detected
            return false;
        }

        // if the license notification emails don't match return a false result
        if (!licenseNotificationEmails.equals(config.licenseNotificationEmails)) {

            // Return false since a difference has been detected
            return false;
        }

        // Get the current acl list length
        final int aclListLength = aclList.size();

        // Get the input acl list length
        final int configAclListLength = config.aclList.size();

        // A variable used for holding the current comparison value
        boolean match = false;

        // Iterate over the everything in the current configuration array
        for (int i = 0; i < aclListLength; i++) {

            // Get the string from the current acl list entry
            final String entry = (String) aclList.elementAt(i);

            // Reset the match flag for this entry
            match = false;

            // Iterate over the new acl list entries
            for (int j = 0; j < configAclListLength; j++) {

                // Get the current string from the new acl string
                final String newConfigEntry =
                        (String) config.aclList.elementAt(j);

                // Check if the strings match
                if (entry.equals(newConfigEntry)) {

                    // Mark that we found a match
                    match = true;

                    // The entries are the same
                    break;
                }
            }

            // If the strings don't match return false since the list differs
            if (!match) {

                // The acl list is different return false
                return false;
            }
        }

        // Iterate over the new configuration array and check if any entries
        // do not exist in the current.
        for (int i = 0; i < configAclListLength; i++) {

            // Get the string from the current acl list entry
            final String entry =
                    (String) config.aclList.elementAt(i);

            // Reset the match flag for this entry
            match = false;

            // Iterate over the new acl list entries
            for (int j = 0; j < aclListLength; j++) {

                // Get the current string from the new acl string
                final String newConfigEntry =
                        (String) aclList.elementAt(j);

                // Check if the strings match
                if (entry.equals(newConfigEntry)) {

                    // Mark that we found a match
                    match = true;

                    // The entries are the same
                    break;
                }
            }

            // If the strings don't match return false since the list differs
            if (!match) {

                // The acl list is different return false
                return false;
            }
        }

        // All of the listed items are the same
        return true;
    }

    /**
     * This method performs a deep clone of the current configuration object. It
     * produces a single clone all data items below the current node
     */
    @Override
    public Object clone() {

        // Clone the configuration object
        final CscConfiguration config = (CscConfiguration) super.clone();

        // Clone the key entries array
        config.keyEntries = keyEntries.clone();

        // Iterate over each key entry
        for (int i = 0; i < keyEntries.length; i++) {

            // Perform a clone on the key entry
            config.keyEntries[i] = (KeyEntry) keyEntries[i].clone();
        }

        // Clone the array list
        config.aclList = (Vector) aclList.clone();

        // Return the new object
        return config;
    }

    /**
     * This method computes the string hash code value for this node. To compute
     * this hash code, it uses the key value parameters and the current string
     * hash code function.
     */
    @Override
    public int hashCode() {

        // Create a new acl string to build up
        String combineString = "";

        // Concatenate all of the string data into a string and calculate that
        // values hash code
        combineString = keyEntries[0].key + keyEntries[1].key + ipAddress +
                gateway + dnsPrimary + dnsSecondary + proxyHost + proxyPort +
                hostName + hostDomain + emailDomain + notificationEmail +
                notificationServerIp + notificationServerPort;

        // Get the size of the acl list
        final int aclListSize = aclList.size();
        java.util.HashSet aclSet = new java.util.HashSet();

        // Iterate over the list adding each acl entry to the acl set
        for (int i = 0; i < aclListSize; i++) {

            // Append the acl entry
            aclSet.add(aclList.elementAt(i));
        }

        return combineString.hashCode() + aclSet.hashCode();
    }

    /**
     * This function creates a snapshot of the modules configuration in it's
     * current state for use with delta comparison and backups.  Basically
     * this method takes the master copy and makes it the backup copy (to
     * compare against new configuration fetches).
     */
    public void takeSnapshot() {

        // Check if we're in backup mode, the backup copy takes no snapshot
        if (isBackup()) {

            // Nothing to do for the backup copy
            return;
        }

        // Set old snapshot to null
        snapshot = null;

        // Reset the old password of the module to an empty value.
        oldPassword = "";

        // Clone the master copy and make it the new backup copy
        snapshot = (CscConfiguration) this.clone();

        // Set the cloned object's backup flag
        snapshot.backupMode = true;

        // Check if the module is activated
        moduleActivated = checkModuleActivated();

        // Clear out any changes for the current object and the snapshot backup copy
        resetModified();
        snapshot.resetModified();
    }

    /**
     * This function returns the a reference to a backup object storing the
     * last known configuration loaded for the master copy of configuration
     * data.
     *
     * @return the backup object
     */
    public CscConfiguration getSnapshot() {

        // Check if we're in backup mode.  If we are don't give the snapshot caller
        // a copy of the data.
        if (isBackup()) {

            // Return a null value
            return null;

        } else if (null == snapshot) {

            // The snapshot was not made before this method was called, raise
            // an exception
            throw new IllegalArgumentException();
        }

        // Reset the backup object state
        snapshot.backupMode = false;

        // Let the backup object take its own snapshot so
        // it can be compared to new updates.
        snapshot.takeSnapshot();

        return snapshot;
    }

    /**
     * This method returns all of the key entries for use
     * in determining what module keys are loaded
     *
     * @return all of the key entries
     */
    public KeyEntry[] getKeyEntries() {

        // Create a new array to hold the configured keys
        final KeyEntry[] keys = new KeyEntry[keyEntries.length];

        // Copy the key entries to the new storage
        System.arraycopy(keyEntries, 0, keys, 0, keyEntries.length);

        return keys;
    }
}
