package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Stack;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Holds the scansafe general-options settings. It turns the difference between a previous and the
 * current copy into CLI lines for that submode.
 */
public class ScansafeConfig extends AbstractDMObject {

    public static final String scansafeKeyword = "scansafe";

    static public final String displayName = "Cloud Web Security";

    public static final int minNameLength = 1;
    public static final int maxNameLength = 65;

    public static final int minPort = 0;
    public static final int maxPort = 65535;

    public static final int minRetryCount = 2;
    public static final int maxRetryCount = 100;

    /**
     * matches() must cover the whole string, so the key must be exactly 32 hex digits, in either
     * case. A longer or shorter string fails, and a null value throws.
     */
    public static final Pattern licenseKeyPattern = 
          Pattern.compile("[a-f0-9]{32}", Pattern.CASE_INSENSITIVE);

    public static final int minHealthCheckTimeout = 5;
    public static final int maxHealthCheckTimeout = 120;

    public static final int defaultPort = 8080;
    public static final int defaultHttpsPort = 443;
    /**
     * This is an instance field, not a static one. It is the starting value in the first
     * constructor and the baseline timeout in generateDelta when there is no previous config.
     */
    private final int defaultHealthCheckTimeout = 15;
    public static final int defaultRetryCount = 5;

    private String primaryIp = "";
    private String primaryFqdn = "";
    private int primaryPort;
    private String backupIp = "";
    private String backupFqdn = "";
    private int backupPort;
    private int retryCount;
    private String licenseKey;
    private boolean encrypted;
    private String healthCheckUrl;
    private int healthCheckTimeout;
    private String dnsServerGroup = "";

    public ScansafeConfig(AbstractDMObject owner) {
        super(owner);

        retryCount = defaultRetryCount;
        primaryPort = defaultPort;
        backupPort = defaultPort;
        healthCheckTimeout = defaultHealthCheckTimeout;
    }

    /**
     * Copies every setting field by value. A new field must be copied here too, or copies fall
     * back to the field initializers and the delta treats the field as changed.
     */
    public ScansafeConfig(AbstractDMObject owner, ScansafeConfig c) {

        super(owner);

        primaryIp = c.primaryIp;
        primaryFqdn = c.primaryFqdn;
        primaryPort = c.primaryPort;
        backupIp = c.backupIp;
        backupFqdn = c.backupFqdn;
        backupPort = c.backupPort;
        retryCount = c.retryCount;
        licenseKey = c.licenseKey;
        encrypted = c.encrypted;
        healthCheckUrl = c.healthCheckUrl;
        healthCheckTimeout = c.healthCheckTimeout;
        dnsServerGroup = c.dnsServerGroup;
    }

    @Override
    public void resetModified() {

        super.resetModified();
    }

    /**
     * There are no references here.
     *
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#updateReferences()
     */
    @Override
    public void updateReferences() {
        super.updateReferences();
    }

    public String getPrimaryIp() {
        return primaryIp;
    }

    public void setPrimaryIp(String value) {
        // setModified is called only on a real change, so setting the same value leaves the object
        // unmodified. The other setters follow the same rule.
        if (equalsNullable(primaryIp, value) == false) {
            primaryIp = value;
            setModified();
        }
    }

    /**
     * Retrieves primary Fully Qualified Domain Name (instance variable)
     */
    public String getPrimaryFqdn() {
        return primaryFqdn;
    }

    /**
     * The primary Fully Qualified Domain Name.
     * @param value the primary Fully Qualified Domain Name.
     */
    public void setPrimaryFqdn(String value) {
        if (equalsNullable(primaryFqdn, value) == false) {
            primaryFqdn = value;
            setModified();
        }
    }

    /**
     * s must not be null. Lengths 1 to 65 inclusive pass.
     */
    public static boolean isValidHostnameLength(String s){
        
        final int len = s.length();
        return len >= minNameLength && len <= maxNameLength;
    }
    
    /**
     * Retrieves the TCP port that is the destination of the proxy. (instance variable)
     */
    public int getPrimaryPort() {
        return primaryPort;
    }

    /**
     * Checks whether the port lies in the valid TCP port range.
     */
    public static boolean isValidPort(int port){
        // Port 0 passes as well as 65535.
        return(port >= (minPort) && port <= (maxPort));
    }

    /**
     * The TCP port that is the destination of the proxy.
     * 
     * @param value the TCP port that is the destination of the proxy.
     */
    public void setPrimaryPort(int value) {
        if (primaryPort != value) {
            primaryPort = value;
            setModified();
        }
    }

    /**
     * Retrieves secondary IpV4 address (instance variable)
     */
    public String getBackupIp() {
        return backupIp;
    }

    /**
     * The secondary IpV4 address
     * 
     * @param value the secondary IpV4
     */
    public void setBackupIp(String value) {
        if (equalsNullable(backupIp, value) == false) {
            backupIp = value;
            setModified();
        }
    }

    /**
     * Retrieves secondary Fully Qualified Domain Name (instance variable)
     */
    public String getBackupFqdn() {
        return backupFqdn;
    }

    /**
     * The secondary Fully Qualified Domain Name
     * 
     * @param value the secondary Fully Qualified Domain Name
     */
    public void setBackupFqdn(String value) {
        if (equalsNullable(backupFqdn, value) == false) {
            backupFqdn = value;
            setModified();
        }
    }

    /**
     * Retrieves the TCP port that is the destination of the proxy. (instance variable)
     */
    public int getBackupPort() {
        return backupPort;
    }

    /**
     * The TCP port that is the destination of the proxy.
     * 
     * @param value the TCP port that is the destination of the proxy.
     */
    public void setBackupPort(int value) {
        if (backupPort != value) {
            backupPort = value;
            setModified();
        }
    }

    /**
     * Retrieves retry count (instance variable)
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Sets the retry count.
     * 
     * @param value the number of packet retries
     */
    public void setRetryCount(int value) {
        if (retryCount != value) {
            retryCount = value;
            setModified();
        }
    }

    /**
     * The accepted range is 2 to 100 inclusive; defaultRetryCount (5) lies inside it.
     */
    public static boolean isValidRetryCount(int retries){
        
        return retries >= minRetryCount && retries <= maxRetryCount;
    }
    
    /**
     * The accepted range is 5 to 120 inclusive; the default of 15 lies inside it.
     */
    public static boolean isValidHealthCheckTimeout(int timeout){
        
        return timeout >= minHealthCheckTimeout 
                       && timeout <= maxHealthCheckTimeout;
    }
    
    /**
     * Retrieves secret key (instance variable)
     */
    public String getLicenseKey() {
        return licenseKey;
    }

    /**
     * 32 hexadecimal digits
     * 
     * @param value 32 hexadecimal digits
     */
    public void setLicenseKey(String value) {
        if (equalsNullable(licenseKey, value) == false) {
            licenseKey = value;
            setModified();
        }
    }

    public static boolean isValidLicenseKey(String value){

        return licenseKeyPattern.matcher(value).matches();
    }
    
    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * key is encrypted
     * 
     * @param value key is encrypted
     */
    public void setEncrypted(boolean value) {
        if (encrypted != value) {
            encrypted = value;
            setModified();
        }
    }

    /**
     * Retrieves Health Check Url (instance variable)
     */
    public String getHealthCheckUrl() {
        return healthCheckUrl;
    }

    /**
     * healthCheckUrl
     * 
     * @param value the health check URL
     */
    public void setHealthCheckUrl(String value) {
        if (equalsNullable(healthCheckUrl, value) == false) {
            healthCheckUrl = value;
            setModified();
        }
    }

    /**
     * Retrieves connection timeout (instance variable)
     */
    public int getHealthCheckTimeout() {
        return healthCheckTimeout;
    }

    /**
     * Health-check Connection Timeout
     * 
     * @param value the health check timeout
     */
    public void setHealthCheckTimeout(int value) {
        if (healthCheckTimeout != value) {
            healthCheckTimeout = value;
            setModified();
        }
    }

    /**
     * DNS Server Group.
     * @return the DNS server group.
     */
    public String getDnsServerGroup() {
        
        return dnsServerGroup;
    }

    /**
     * Sets the DNS server group.
     * 
     * @param value The new value.
     */
    public void setDnsServerGroup(String value){
        
        if(!equalsNullable(dnsServerGroup,value)){
            dnsServerGroup = value;
            setModified();
        }
    }

    /**
     * The DNS server group is not checked; any value is accepted.
     */
    public static boolean isValidDnsServerGroup(String dnsServerGroup){
        
        return true;
    }

    public String getPrimaryServerCommand() {

        StringBuffer sb = new StringBuffer("server primary");
        if (primaryIp != null && primaryIp.length() > 0) {
            sb.append(" ip " + primaryIp);
        }
        if (primaryFqdn != null && primaryFqdn.length() > 0) {
            sb.append(" fqdn " + primaryFqdn);
        }
        sb.append(" port " + primaryPort);

        return sb.toString();
    }

    /**
     * Same layout as the primary command, built from the backup fields.
     */
    public String getBackupServerCommand() {

        StringBuffer sb = new StringBuffer("server backup");
        if (backupIp != null && backupIp.length() > 0) {
            sb.append(" ip " + backupIp);
        }
        if (backupFqdn != null && backupFqdn.length() > 0) {
            sb.append(" fqdn " + backupFqdn);
        }
        sb.append(" port " + backupPort);

        return sb.toString();
    }

    public String getHealthCheckUrlCommand() {

        StringBuffer sb = new StringBuffer("health-check application");
        if (healthCheckUrl != null && healthCheckUrl.length() > 0) {
            sb.append(" url " + healthCheckUrl);
        }
        return sb.toString();
    }

    /**
     * A timeout of 0 or less yields only "health-check application" with no value.
     */
    public String getHealthCheckTimeoutCommand() {

        StringBuffer sb = new StringBuffer("health-check application");
        if (healthCheckTimeout > 0) {
            sb.append(" timeout " + healthCheckTimeout);
        }
        return sb.toString();
    }

    /**
     * The removal forms name the keyword but not the value, for example "health-check application
     * url".
     */
    public String getHealthCheckUrlRemoveCommand() {

        StringBuffer sb = new StringBuffer("health-check application");
        if (healthCheckUrl != null && healthCheckUrl.length() > 0) {
            sb.append(" url");
        }
        return sb.toString();
    }

    public String getHealthCheckTimeoutRemoveCommand() {

        StringBuffer sb = new StringBuffer("health-check application");
        if (healthCheckTimeout > 0) {
            sb.append(" timeout");
        }
        return sb.toString();
    }

    /**
     * Emits no commands when this object is deleted.
     */
    @Override
    public void generateDelete(Vector<CliCommand> list) {
    }

    /**
     * Line commands come first. Whatever the three-argument form pushes on the stack is appended
     * afterwards in push order, because Stack is a Vector.
     */
    @Override
    public void generateDelta(AbstractDMObject prev, Vector<CliCommand> list) {
        Stack<CliCommand> stack = new Stack<CliCommand>();
        generateDelta(prev, stack, list);
        list.addAll(stack);
    }

    @Override
    public void generateDelta(AbstractDMObject p, Stack<CliCommand> stack, Vector<CliCommand> list) {
        ScansafeConfig pv = (ScansafeConfig) p;

        // Every command added until setModeCommand(null) is issued inside the scansafe
        // general-options submode.
        setModeCommand("scansafe general-options");

        // The primary server line is considered only when ip or fqdn is set. With no previous
        // config the baseline is "", so any current value is emitted.
        if ((primaryIp != null && !primaryIp.equals("")) || (primaryFqdn != null && !primaryFqdn.equals(""))) {

            String prevPrimary = ((pv == null) ? "" : pv.getPrimaryServerCommand());
            String currentPrimary = getPrimaryServerCommand();
            addValueDeltaSimple(list, prevPrimary, currentPrimary, currentPrimary);
        }

        // When an existing backup server changed, its old line is removed with "no" before the new
        // backup line is added below.
        if ((pv != null) && (equalsNullable(pv.backupIp, backupIp) == false || equalsNullable(pv.backupFqdn, backupFqdn) == false)
                && (pv != null && ((pv.backupIp != null && !pv.backupIp.equals("")) || (pv.backupFqdn != null && !pv.backupFqdn.equals(""))))) {

            StringBuffer sb = new StringBuffer("no ").append(pv.getBackupServerCommand());
            addLineDelta(list, sb.toString());
        }

        if ((backupIp != null && !backupIp.equals("")) || (backupFqdn != null && !backupFqdn.equals(""))) {

            String prevBackup = ((pv == null) ? "" : pv.getBackupServerCommand());
            String currentBackup = getBackupServerCommand();
            addValueDeltaSimple(list, prevBackup, currentBackup, currentBackup);
        }

        // With no previous config, the count is compared against defaultRetryCount rather than 0.
        addIntPairDelta(list, ((pv == null) ? defaultRetryCount : pv.retryCount), retryCount, "retry-count {0}");
        String encrPrev = "";
        // The "encrypted" suffix follows the current flag.
        if (encrypted) {
            encrPrev = "encrypted";
        }

        String prevLicKey = ((pv == null) ? "" : pv.licenseKey);
        String encr = encrPrev;
        String curLicKey = licenseKey;

        // The {0} placeholder is passed through AsdmDeviceUtils.maskValue before the key is
        // substituted, and the suffix is appended after it.
        addValueDeltaSimple(list, prevLicKey, curLicKey, "license " + AsdmDeviceUtils.maskValue("{0}") + " " + encr);

        // A previous non-empty URL that changed is removed first, mirroring the backup server
        // handling.
        if ((pv != null && equalsNullable(pv.healthCheckUrl, healthCheckUrl) == false)
                && (pv != null && (pv.healthCheckUrl != null && !pv.healthCheckUrl.equals("")))) {

            StringBuffer sb = new StringBuffer("no ").append(pv.getHealthCheckUrlRemoveCommand());

            addLineDelta(list, sb.toString());
        }

        if ((healthCheckUrl != null && !healthCheckUrl.equals(""))) {

            String prevUrl = ((pv == null) ? "" : pv.getHealthCheckUrlCommand());
            String currentUrl = getHealthCheckUrlCommand();
            addValueDeltaSimple(list, prevUrl, currentUrl, currentUrl);
        }

        // With no previous config, the timeout is compared against the default of 15.
        addIntPairDelta(list, ((pv == null) ? defaultHealthCheckTimeout : pv.healthCheckTimeout),
                healthCheckTimeout, "health-check application timeout {0}");

        String prevDnsServerGroup = pv==null ? "" : pv.dnsServerGroup;
        addValueDeltaSimple(list, prevDnsServerGroup, dnsServerGroup,
                            "dns-server-group {0}");

        // Clears the submode and restores the default parser so commands generated afterwards are
        // not issued inside scansafe general-options.
        setModeCommand(null);
        setDefaultResponseParser();
    }
}
