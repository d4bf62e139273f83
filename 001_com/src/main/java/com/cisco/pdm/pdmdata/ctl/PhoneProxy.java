/*
 * Models the phone-proxy configuration and emits the device command lines that move from an old
 * copy to this one. It holds the proxy name, the enable and security-mode flags, TLS proxy and CTL
 * file references, either an inline media address or a media-termination reference, the proxy
 * server, the secure-phones timeout, the RTP ports and a keyed collection of TftpServer entries.
 * generateEntryDelta emits the removals and the inspection cleanup tied to this proxy name, while
 * generateDelta emits additions and changes under the phone-proxy sub-mode. setOwner resolves the
 * object references against the owning SystemSettings. equals also serves as change detection: it
 * marks this object modified when the TLS proxy or the media termination differs.
 */
package com.cisco.pdm.pdmdata.ctl;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.InspectProtocol;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.policy.TlsProxy;

import java.util.Enumeration;
import java.util.Vector;

public class PhoneProxy extends ConfigObject {
    public static final String DEFAULT_PROXY_NAME = "asdm_phone_proxy";
    public static final TimeoutDuration ONE_SECOND_TIMEOUT = new TimeoutDuration(0, 0, 1);
    public static final TimeoutDuration MAX_TIMEOUT = new TimeoutDuration(1193, 0, 0);
    public static final TimeoutDuration DEFAULT_TIMEOUT = new TimeoutDuration(0, 5, 0);
    public static final String DEFAULT_PROXY_PORT = "8080";
    private boolean enabled = false;
    private String proxyName = DEFAULT_PROXY_NAME;
    private String mediaAddress;
    private TlsProxy tlsProxy;
    private CtlFile ctlFile;
    private boolean nonSecure = true;
    private boolean serviceSettings = true;
    private String proxyAddress;
    private String proxyInterface;
    private String proxyPort = DEFAULT_PROXY_PORT;
    private boolean cipcAuthenticated;
    private TimeoutDuration securePhonesTimeout = DEFAULT_TIMEOUT;
    /**
     * The default range for the inline media-address form is 1024 to 65535. Its setters do not
     * call setModified, but equals and both delta methods still compare these values.
     */
    private int rtpMinPort = 1024;
    private int rtpMaxPort = 65535;
    /**
     * Stays null until it is set. When it is non-null and the firewall passes the feature check in
     * generateDelta, the proxy refers to the block by name instead of using the inline media
     * address.
     */
    private MediaTermination mediaTermination = null;
    private KeyedCollection<TftpServer> entries;
    
    public PhoneProxy(ConfigObject owner) {
        super(owner);
        setResponseParser(ResponseParser.PHONE_PROXY);
        mediaTermination = null;
        this.entries = new KeyedCollection<TftpServer>(this);
    }
    
    public void setMediaTermination(MediaTermination newTermination) {
        if (!bothEqual(mediaTermination, newTermination)) {
            mediaTermination = newTermination;
            setModified();
        }
    }
    
    public MediaTermination getMediaTermination() {
        return mediaTermination;
    }
    
    public void setProxyName(String name) {
        if (!bothEqual(proxyName, name)) {
            proxyName = name;
            setModified();
        }
    }
    
    public String getProxyName() {
        return proxyName;
    }
    
    public void setTlsProxy(TlsProxy newTlsProxy) {
        if (!bothEqual(tlsProxy, newTlsProxy)) {
            this.tlsProxy = newTlsProxy;
            setModified();
        }
    }
    
    public TlsProxy getTlsProxy() {
        return tlsProxy;
    }
    
    public void setCtlFile(CtlFile newCtlFile) {
        if (!bothEqual(ctlFile, newCtlFile)) {
            ctlFile = newCtlFile;
            setModified();
        }
    }
    
    public CtlFile getCtlFile() {
        return ctlFile;
    }
    
    public void setMediaAddress(String address) {
        if (!bothEqual(mediaAddress, address)) {
            mediaAddress = address;
            setModified();
        }
    }
    
    public String getMediaAddress() {
        // A null address reads as an empty string. generateDelta relies on this to tell "no media
        // address" apart from a real change.
        return mediaAddress == null ? "" : mediaAddress.toString();
    }
    
    public void setRtpMinPort(int newRtpMinPort) {
        rtpMinPort = newRtpMinPort;
    }
    
    public int getRtpMinPort() {
        return rtpMinPort;
    }
    
    public void setRtpMaxPort(int newRtpMaxPort) {
        rtpMaxPort = newRtpMaxPort;
    }
    
    public int getRtpMaxPort() {
        return rtpMaxPort;
    }
    
    public void setSecurePhonesTimeout(TimeoutDuration timeout) {
        if (!bothEqual(securePhonesTimeout, timeout)) {
            securePhonesTimeout = timeout;
            setModified();
        }
    }
    
    public TimeoutDuration getSecurePhonesTimeout() {
        return securePhonesTimeout;
    }
    
    public TimeoutDuration getDefaultTimeout() {
        return DEFAULT_TIMEOUT;
    }
    
    public void setNonSecure(boolean value) {
        if (nonSecure != value) {
            nonSecure = value;
            setModified();
        }
    }
    
    public boolean isNonSecure() {
        return nonSecure;
    }
    
    public void setServiceSettings(boolean value) {
        if (serviceSettings != value) {
            serviceSettings = value;
            setModified();
        }
    }
    
    public boolean isServiceSettings() {
        return serviceSettings;
    }
    
    public void setEnabled(boolean value) {
        if (enabled != value) {
            enabled = value;
            setModified();
        }
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setProxyAddress(String address) {
        if (!bothEqual(proxyAddress, address)) {
            this.proxyAddress = address;
            setModified();
        }
    }
    
    public String getProxyAddress() {
        return proxyAddress;
    }
    
    public void setProxyInterface(String interfaceName) {
        if (!bothEqual(proxyInterface, interfaceName)) {
            proxyInterface = interfaceName;
            setModified();
        }
    }
    
    public void setProxyPort(String port) {
        if (!bothEqual(proxyPort, port)) {
            proxyPort = port;
            setModified();
        }
    }
    
    public String getProxyPort() {
        return proxyPort;
    }
    
    public String getProxyInterface() {
        return proxyInterface;
    }
    
    /**
     * Resets the server only when an interface is set. The port goes back to 8080, and no modified
     * flag is raised.
     */
    public void clearProxyServer() {
        if (proxyInterface != null) {
            proxyInterface = null;
            proxyAddress = null;
            proxyPort = DEFAULT_PROXY_PORT;
        }
    }
    
    public void setCipcAuthenticated(boolean value) {
        if (cipcAuthenticated != value) {
            cipcAuthenticated = value;
            setModified();
        }
    }
    
    public boolean isCipcAuthenticated() {
        return cipcAuthenticated;
    }
    
    public KeyedCollection getEntries() {
        return entries;
    }
    
    public void addEntry(TftpServer newEntry) {
        entries.addItem(newEntry);
    }
    
    public void clearEntries() {
        entries.clearItems();
    }
    
    /**
     * Removing any entry with the same address key first keeps exactly one entry per address;
     * addEntry adds without this check.
     */
    public void putEntry(TftpServer tftpServer) {
        if (tftpServer == null)
            throw new IllegalArgumentException();
        entries.removeKey(tftpServer.getObjectKey());
        entries.addItem(tftpServer);
    }
    
    public void removeEntry(String address) {
        entries.removeKey(address);
    }
    
    public boolean containsEntry(String address) {
        return entries.containsKey(address);
    }
    
    public TftpServer getEntry(String address) {
        return entries.getByKey(address);
    }
    
    public String getObjectKey() {
        return proxyName;
    }
    
    public void updateReferences() {
        super.updateReferences();
        entries.updateReferences();
    }
    
    /**
     * Entries are reset as well, because they are held in a separate collection whose modified
     * state is tracked on its own.
     */
    public void resetModified() {
        super.resetModified();
        entries.resetModified();
    }
    
    public boolean equals(Object object) {
        if (object != null && object instanceof PhoneProxy) {
            PhoneProxy other = (PhoneProxy) object;
            if (!bothEqual(proxyName, other.getProxyName()))
                return false;
            // Side effect: a differing TLS proxy marks this object modified before false is
            // returned, so equals is not a pure query.
            if (!bothEqual(tlsProxy, other.getTlsProxy())) {
                setModified();
                return false;
            }
            if (!bothEqual(ctlFile, other.getCtlFile()))
                return false;
            if (!bothEqual(mediaAddress, other.mediaAddress))
                return false;
            if (rtpMinPort != other.rtpMinPort)
                return false;
            if (rtpMaxPort != other.rtpMaxPort)
                return false;
            if (!bothEqual(securePhonesTimeout, other.securePhonesTimeout))
                return false;
            if (nonSecure != other.nonSecure)
                return false;
            if (serviceSettings != other.serviceSettings)
                return false;
            if (!bothEqual(proxyAddress, other.getProxyAddress()))
                return false;
            if (!bothEqual(proxyInterface, other.getProxyInterface()))
                return false;
            if (!bothEqual(proxyPort, other.getProxyPort()))
                return false;
            if (cipcAuthenticated != other.cipcAuthenticated)
                return false;
            if (!entries.equals(other.entries))
                return false;
            // A differing media-termination reference also marks this object modified.
            if (!bothEqual(mediaTermination, other.mediaTermination)) {
                setModified();
                return false;
            }
            if (enabled != other.enabled)
                return false;
            // The edit state is compared too, so two proxies with identical values but different
            // modified flags compare unequal.
            if (isModified() != other.isModified())
                return false;
            return super.equals(object);
        }
        return false;
    }
    
    public int hashCode() {
        return super.hashCode();
    }
    
    public Object clone() {
        // Only the timeout and the entry collection are cloned here. The copied entries are
        // re-owned by the copy so that edits to them stay with it.
        PhoneProxy copy = (PhoneProxy) super.clone();
        copy.securePhonesTimeout = (TimeoutDuration) securePhonesTimeout.clone();
        copy.entries = (KeyedCollection) entries.clone();
        copy.entries.setOwner(copy);
        return copy;
    }
    
    public void setOwner(ModelObject owner)
    {
        super.setOwner(owner);

        // The new owner must be a SystemSettings or the cast fails. Each non-null reference is
        // replaced by the object the new owner holds: the TLS proxy is looked up by profile name,
        // and the CTL file and media termination are taken as the owner's single instances.
        SystemSettings settings = (SystemSettings) owner;

        if(tlsProxy != null)
            tlsProxy = settings.getTlsProxies().getByKey(tlsProxy.getProfileName());

        if(ctlFile != null)
            ctlFile = settings.getCtlFile();

        if(mediaTermination != null)
            mediaTermination = settings.getMediaTermination();
    }
    
    public void generateDelete(Vector vector)
    {
        // A null mode command is set so that the delete line is not placed under the phone-proxy
        // sub-mode.
        setModeCommand((String)null);
        appendLine(vector, "no phone-proxy " + proxyName);
    }

    public void generateDelta(ConfigObject config, Vector vector)
    {
        // An old PhoneProxy is required; null or any other type is rejected.
        if(config == null || !(config instanceof PhoneProxy)) {
            throw new IllegalArgumentException();
        }
        PhoneProxy other = (PhoneProxy)config;
        // Disabling deletes the old proxy. This object is then replaced in extra settings by a new
        // default PhoneProxy owned by this one.
        if (other != null && enabled != other.isEnabled() && !enabled) {
            config.generateDelete(vector);
            getFirewall().getExtraSettings().setPhoneProxy(new PhoneProxy(this));
            return;
        }
        // Nothing is emitted when the two proxies are equal or while this proxy is disabled.
        // Equality is checked through equals, which may also set modified.
        if (equals(other) || !enabled)
            return;
        setModeCommand("phone-proxy " + proxyName, ResponseParser.SUB_MODE);
        // The TLS proxy and CTL file are emitted only when they are set and differ. The "no" forms
        // for removed values are produced by generateEntryDelta.
        if (tlsProxy != null
            && (other.tlsProxy == null
                || !other.tlsProxy.equals(tlsProxy)))
            addLine(vector, "tls-proxy " + tlsProxy.getProfileName());
        if (ctlFile != null
            && (other.ctlFile == null
                || !other.ctlFile.equals(ctlFile)))
            addLine(vector, "ctl-file " + ctlFile.getFileName());

        // The timeout line is emitted only when the old and new timeouts differ.
        emitTimeout(vector, other != null ? other.securePhonesTimeout : null, securePhonesTimeout, "timeout secure-phones ");

        // getModeString returns "nonsecure" or "mixed" while the proxy is enabled and an empty
        // string otherwise. The old and new mode strings are compared through the cluster-mode
        // template.
        this.addStringDeltaSimple(vector, other.getModeString(), this.getModeString(), "cluster-mode {0}");        
        // When there is no old object, service settings are assumed to have been on.
        this.addFlagDelta(vector, (other != null ?  other.serviceSettings : true), this.serviceSettings, "disable service-settings");
        
        // The server is compared as its full formatted text, so a change of address, port or
        // interface counts. With a proxy address set, the new values are emitted; otherwise "no
        // proxy-server" is emitted with the old values.
        this.addStringDeltaSimple(vector,
        					other == null
        					? "" :
        					this.formatAddress(other.getProxyAddress(),
                              other.getProxyPort(),
                              other.getProxyInterface()),
        					this.formatAddress(this.proxyAddress, 
                              this.proxyPort, 
                              this.proxyInterface),
                              proxyAddress != null ?
                                      "proxy-server " + this.formatAddress(this.proxyAddress, 
                                                                      this.proxyPort, 
                                                                      this.proxyInterface) :                              	
                              "no proxy-server " + this.formatAddress(other.getProxyAddress(),
                                              other.getProxyPort(),
                                              other.getProxyInterface()));
        
        // Add CIPC security mode command
        this.addFlagDelta(vector, other != null ?  other.cipcAuthenticated : false, this.cipcAuthenticated, "cipc security-mode authenticated");
        
        // Add tftp entries
        entries.generateDelta(other.entries, vector);
        
        // Firewalls that pass this feature check refer to the named media-termination block.
        // Others use the inline "media-termination address" command with the RTP range.
        if (getFirewall().supportsFeature(151)) {
            if (mediaTermination != null
                    && (other.mediaTermination == null
                            || !other.mediaTermination.equals(mediaTermination))) {
                addLine(vector, "media-termination " + mediaTermination.getName());
            }
        } else {
            // An empty new address removes the old inline command; any other address change emits
            // the new command.
            if (!other.getMediaAddress().equals(getMediaAddress())) {
                if (getMediaAddress().equals("")) 
                    addLine(vector, other.getMediaTerminationCommand(true));
                else 
                    addLine(vector, getMediaTerminationCommand(false));
            } else if (other.rtpMinPort != rtpMinPort
                    || other.rtpMaxPort != rtpMaxPort) {

                if (!getMediaAddress().equals("")) {
                    // Delete and then add
                    addLine(vector, other.getMediaTerminationCommand(true));
                    addLine(vector, getMediaTerminationCommand(false));
                }
            } 
        }
    }
            
    // Build formatted address string
    private String formatAddress(String address, String port, String interfaceName) {
        String ret = "address " + address;
        if (port != null)
            ret += " " + port;
        ret += " interface " + interfaceName;
        return ret;
    }

    private String getModeString() {
        StringBuilder sb = new StringBuilder();
        
        if(enabled) {
            sb.append(this.isNonSecure() ? "nonsecure" : "mixed");
        }
        
        return sb.toString();
    }
    
    private void emitTimeout(Vector lines, TimeoutDuration previous, TimeoutDuration current, String keyword)
    {
        // Lines are emitted only on a change, and always in the positive form, keyword followed by
        // the new timeout text.
        if(bothEqual(previous, current)) {
            return;
        }
        addLine(lines, keyword + current.toString());
    }

    public String getMediaTerminationCommand(boolean remove) {
        String cmd_str;
        cmd_str = "media-termination address " + mediaAddress +
		    " rtp-min-port " + rtpMinPort +
		    " rtp-max-port " + rtpMaxPort;
        if (remove)
            cmd_str = "no " + cmd_str;
        return cmd_str;
    }

    // Removes the sip/skinny inspections that refer to this proxy, then the changed proxy settings
    public void generateEntryDelta(PhoneProxy previous, Vector vector) {
        // When nothing changed there is nothing to remove. The equals call may still mark this
        // object modified.
        if(equals(previous)) {
            return;
        }
        // The first pass searches the previous model's access lists for assignments tied to this
        // proxy name. For each rule its policy map still holds in the current model, the sip
        // inspection is removed, or the skinny one if there is no sip inspection, each under that
        // inspection's own mode command.
        Vector matches = new Vector();
        previous.getFirewall().getExtendedAccessLists()
            .dispatch(29, proxyName, matches);
        if (matches.size() > 0) {
            Enumeration enumeration = matches.elements();
            while (enumeration.hasMoreElements()) {
                Assignment assignment
                    = (Assignment) enumeration.nextElement();
                ServicePolicyRule servicepolicyrule
                    = (ServicePolicyRule) assignment.getType();
                PolicyMap policymap
                    = (getFirewall().getPolicyMaps().getPolicyMap
                       (servicepolicyrule.getPolicyOwner()
                            .getPolicyMapName()));
                if (policymap != null
                    && (policymap.getByKey
                        (servicepolicyrule.getObjectKey())) != null) {
                    InspectProtocol inspectAction
                        = servicepolicyrule.getInspectAction("sip");
                    if (inspectAction == null)
                        inspectAction
                            = servicepolicyrule.getInspectAction("skinny");
                    if (inspectAction != null) {
                        setModeCommand(inspectAction.getModeCommand());
                        addLine(vector, "no " + inspectAction.toCommand());
                    }
                }
            }
        }
        // The list is cleared and then refilled from the current model. Each matching rule then
        // gets its sip inspection, or failing that its skinny one, marked modified.
        matches.removeAllElements();
        getFirewall().getExtendedAccessLists().dispatch(29,
                                     proxyName, matches);
        if (matches.size() > 0) {
            Enumeration enumeration = matches.elements();
            while (enumeration.hasMoreElements()) {
                Assignment assignment
                    = (Assignment) enumeration.nextElement();
                ServicePolicyRule servicepolicyrule
                    = (ServicePolicyRule) assignment.getType();
                if (servicepolicyrule.getInspectAction("sip") != null)
                    servicepolicyrule.getInspectAction("sip").setModified();
                else if (servicepolicyrule.getInspectAction("skinny") != null)
                    servicepolicyrule.getInspectAction("skinny")
                        .setModified();
            }
        }
        // Removal lines are collected first, so the phone-proxy mode command is set only when
        // there is something to emit.
        Vector commands = new Vector();
        if (previous.tlsProxy != null
            && !previous.tlsProxy.equals(tlsProxy))
            commands.add(("no tls-proxy "
                        + previous.tlsProxy.getProfileName()));
        if (previous.ctlFile != null
            && !previous.ctlFile.equals(ctlFile))
            commands.add(("no ctl-file " + previous.ctlFile.getFileName()));
        // A changed media-termination reference is removed by the previous block's name. "exit"
        // follows only when the current block in extra settings is itself modified.
        if (previous.mediaTermination != null) {
            if (!previous.mediaTermination.equals(mediaTermination)) {
                commands.add(("no media-termination "
                            + previous.mediaTermination.getName()));
                if (getFirewall().getExtraSettings().getMediaTermination().isModified())
                    commands.add("exit");
            }
        } else if (mediaTermination != null && mediaAddress != null) {
            String media_term_str = previous.getMediaTerminationCommand(true);
            commands.add(media_term_str);
            // Exit mediatermination mode
            commands.add("exit");
        }
        if (commands.size() > 0) {
            setModeCommand("phone-proxy " + proxyName, ResponseParser.SUB_MODE);
            Enumeration enumeration = commands.elements();
            while (enumeration.hasMoreElements()) {
                String command = (String) enumeration.nextElement();
                addLine(vector, command);
            }
        }
    }
}
