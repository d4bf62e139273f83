/*
 * Holds one CTL provider's settings (name, exported certificate, client credentials, service port
 * and install flag) plus a nested ObjectRegistry, and turns the difference from a previous copy
 * into CLI lines under the provider's mode. generateDelta writes the provider's own lines first
 * and then lets the nested registry add its delta, while generateDelete leaves the mode so that a
 * single "no" line removes it. The provider is keyed by its name, and dispatch reports it when a
 * trust-point it exports is referenced.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * 
 * CtlProvider object contains information of certificate, port and username/password of a CTL provider.
 *
 */
public class CtlProvider extends ConfigObject implements MessageCodes {

    /**
     * Service port bounds; DEFAULT_PORT, 2444, lies between them.
     */
    public static final int PORT_MIN = 2000;

    public static final int PORT_MAX = 9999;

    public static final int DEFAULT_PORT = 2444;

    /**
     * Copies the fields and gives the copy its own clone of the nested registry, whose owner is
     * reset to the copy rather than this provider.
     */
    public Object clone() {
        CtlProvider ctlProvider = (CtlProvider) super.clone();
        ctlProvider.providerName = this.getProviderName();
        ctlProvider.exportCertificate = this.getExportCertificate();
        ctlProvider.username = this.getUsername();
        ctlProvider.password = this.getPassword();
        ctlProvider.servicePort = servicePort;
        ctlProvider.installCtl = installCtl;

        if (this.ctlConfig != null) {
            ctlProvider.ctlConfig = (ObjectRegistry) this.ctlConfig.clone();
            ctlProvider.ctlConfig.setOwner(ctlProvider);
        }
        return ctlProvider;
    }

    public void resetModified() {
        super.resetModified();
        // The nested registry keeps its own modified state, so it is cleared here too; ctlConfig
        // must be non-null.
        this.ctlConfig.resetModified();
    }

    public void updateReferences() {
        super.updateReferences();
        ctlConfig.updateReferences();
    }

    public String getObjectKey() {
        return providerName;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CtlProvider))
            return false;
        CtlProvider other = (CtlProvider) obj;
        // providerName must be non-null on this object.
        if (!providerName.equals(other.getProviderName()))
            return false;
        if (!bothEqual(exportCertificate, other.getExportCertificate()))
            return false;
        if (!bothEqual(username, other.getUsername()))
            return false;
        if (!bothEqual(password, other.getPassword()))
            return false;
        if (servicePort != other.getServicePort())
            return false;
        if (installCtl != other.isInstallCtl())
            return false;
        // The nested registries are compared only when both sides have one; if either is null,
        // they do not affect the result.
        if (ctlConfig != null && other.ctlConfig != null) {
            if (!ctlConfig.equals(other.ctlConfig)) {
                return false;
            }
        }
        return true;
    }

    public void generateDelete(Vector commands) {
        // Clearing the mode command queues the removal at top level instead of inside
        // "ctl-provider" mode.
        setModeCommand(null);
        addLine(commands, "no ctl-provider " + providerName);
    }

    public void generateDelta(ConfigObject obj, Vector commands) {
        // A null previous object means the provider is new, and each delta below then compares
        // against a baseline: the port string "2444", empty strings for the certificate and
        // credentials, and true for the install flag.
        if (obj != null && !(obj instanceof CtlProvider))
            throw new IllegalArgumentException();

        CtlProvider otherProvider = (CtlProvider) obj;
        setModeCommand("ctl-provider " + this.providerName);
        addStringDeltaSimple(commands, otherProvider != null ? otherProvider.servicePort + ""
                : "2444", this.servicePort + "", "service port " + this.servicePort);
        addStringDeltaSimple(commands, otherProvider == null ? "" : otherProvider.exportCertificate,
                this.exportCertificate, "export certificate " + this.exportCertificate);
        // Username and password are diffed as one pair because the CLI sets both on a single
        // "client username ... password ..." line.
        addPairDelta(commands, otherProvider == null ? "" : otherProvider.username, username,
                otherProvider == null ? "" : otherProvider.password, password,
                "client username {0} password {1}", "no client username {0} password {1}",
                true);
        addFlagDelta(commands, otherProvider != null ? otherProvider.installCtl : true,
                this.installCtl, "ctl install");
        // The nested registry's delta comes last, after the provider's own lines, and receives
        // null when there is no previous provider.
        ctlConfig.generateDelta(otherProvider == null ? null : otherProvider.ctlConfig, commands);
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setServicePort(int servicePort) {
        this.servicePort = servicePort;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setExportCertificate(String exportCertificate) {
        this.exportCertificate = exportCertificate;
    }
    
    public void setInstallCtl(boolean installCtl) {
        this.installCtl = installCtl;
    }

    /**
     * Replaces the registry and marks the provider modified only when the new one differs by
     * equals; the current registry must be non-null.
     */
    public void setCtlConfig(ObjectRegistry ctlRegistry) {
        if (!this.ctlConfig.equals(ctlRegistry)) {

            this.ctlConfig = ctlRegistry;
            setModified();
        }
    }

    public String getProviderName() {
        return this.providerName;
    }

    public int getServicePort() {
        return this.servicePort;
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }

    public String getExportCertificate() {
        return this.exportCertificate;
    }

    public boolean isInstallCtl() {
        return installCtl;
    }

    public ObjectRegistry getCtlConfig() {
        return ctlConfig;
    }

    /**
     * Created with this provider as its owner; clone gives each copy its own registry.
     */
    private ObjectRegistry ctlConfig = new ObjectRegistry(this);

    /**
     * CTL provider name
     */
    private String providerName;

    /**
     * Service port id
     */
    private int servicePort = DEFAULT_PORT;

    /**
     * User name
     */
    private String username;

    /**
     * User password
     */
    private String password;

    /**
     * Certificate
     */
    private String exportCertificate;
    
    /**
     * CTL Install
     */
    private boolean installCtl = true;

    
    /**
     * Appends an Assignment labelled "CTL Provider" to assn when the code is 22 and messageText
     * equals exportCertificate exactly; other codes add nothing.
     */
    public void dispatch(int messageCode, String messageText, Vector assn) {
        
        switch (messageCode) {
        // messageText names a trust-point; report this provider if it exports it
        case 22:
            if (this.exportCertificate != null && this.exportCertificate.equals(messageText)) {
                Assignment a = new Assignment();
                a.update(this, "CTL Provider");
                assn.add(a);
            }
            break;
        }
    }
}
