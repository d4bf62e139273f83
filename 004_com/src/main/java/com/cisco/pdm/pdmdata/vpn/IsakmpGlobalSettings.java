package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * This class encapsulates the global isakmp settings.
 * 
 * @type public
 */
public class IsakmpGlobalSettings extends ValidatorBase {
    /**
     * Defaults: identity "hostname", an empty key id, and all switches off.
     */
    private String identity = "hostname";

    private String keyId = "";

    private boolean natTraversal = false;

    private int natKeepalive = 0;

    private boolean ipsecOverTcp = false;

    private String ipsecOverTcpPorts = "";

    private boolean amDisable = false;

    private boolean disconnectNotify = false;

    private boolean reloadWait = false;

    public IsakmpGlobalSettings() {
    }

    public void setNatTraversal(boolean nt) {
        // Fires even when the value is unchanged, unlike setAmDisable and the setters after it.
        natTraversal = nt;
        propagateModified();
    }

    public boolean isNatTraversal() {
        return natTraversal;
    }

    public void setIpsecOverTcp(boolean itc) {
        ipsecOverTcp = itc;
        propagateModified();
    }

    public boolean isIpsecOverTcp() {
        return ipsecOverTcp;
    }

    public void setIpsecOverTcpPort(String iotp) {
        ipsecOverTcpPorts = iotp;
        propagateModified();
    }

    public void setIpsecOverTcpPorts(Vector portsList) {
    	// Joins the elements with single spaces and fires no event. Example: [10000, 10001] gives
    	// "10000 10001"; an empty vector gives "".
    	ipsecOverTcpPorts = "";
    	for (int i = 0; i < portsList.size(); i++) {
        	ipsecOverTcpPorts = ipsecOverTcpPorts + portsList.elementAt(i) + " ";
    	}
    	ipsecOverTcpPorts = ipsecOverTcpPorts.trim();
    }
    
    public String getIpsecOverTcpPort() {
        return ipsecOverTcpPorts;
    }

    public void setNatKeepalive(int nka) {
        natKeepalive = nka;
        propagateModified();
    }

    public int getNatKeepalive() {
        return natKeepalive;
    }

    public void setIdentity(String id) {
        identity = id;

        propagateModified();
    }

    public void setKeyId(String id) {
        keyId = id;

        propagateModified();

    }

    public String getIdentity() {
        return identity;
    }

    public String getKeyId() {
        return keyId;
    }

    /**
     * Set to true to globally disable Interactive Client Authentication.
     * 
     * @param amDisable
     */
    public void setAmDisable(boolean amDisable) {
        // If the value has changed update it, else do nothing
        if (amDisable != this.amDisable) {
            this.amDisable = amDisable;
            propagateModified();
        }
    }

    /**
     * @return true if Interactive Client Authentication is disabled.
     */
    public boolean isAmDisable() {
        return amDisable;
    }

    /**
     * Set to true to allow the peer to notify this device.
     * 
     * @param disconnectNotify
     *            boolean value
     */
    public void setDisconnectNotify(boolean disconnectNotify) {
        // If the value has changed update it, else do nothing
        if (disconnectNotify != this.disconnectNotify) {
            this.disconnectNotify = disconnectNotify;
            propagateModified();
        }
    }

    /**
     * @return true if the device will notify the peer when it disconnects
     */
    public boolean isDisconnectNotify() {
        return disconnectNotify;
    }

    /**
     * Set to true to wait for all active sessions to terminate before rebooting
     * 
     * @param reloadWait
     *            boolean value
     */
    public void setReloadWait(boolean reloadWait) {
        // If the value has changed update it, else do nothing
        if (reloadWait != this.reloadWait) {
            this.reloadWait = reloadWait;
            propagateModified();
        }
    }

    /**
     * @return true if the system will wait for all active session to terminate
     *         before rebooting
     */
    public boolean isReloadWait() {
        return reloadWait;
    }

    /**
     * Get changes against an empty entry. Nothing is done in this function.
     * 
     * @param messages :
     *            vector to hold difference messages.
     * @type public
     */
    public void collectChanges(Vector messages) {
        // A missing global settings object produces no removal lines.
        return;
    }

    /**
     * Compare this entry with another.
     * 
     * @param expectedObject :
     *            the expected object.
     * @param messages :
     *            vector to hold difference messages.
     * @type public
     */
    public void diffAgainst(ValidatorBase expectedObject,
            Vector messages) {

        String cmdPrefix;

        // Ensure the correct class
        if (expectedObject != null
                && ! (expectedObject instanceof IsakmpGlobalSettings))
            throw new IllegalArgumentException();

        IsakmpGlobalSettings o = expectedObject == null ? new IsakmpGlobalSettings()
                : (IsakmpGlobalSettings) expectedObject;

        cmdPrefix = "isakmp nat-traversal ";
        // Turning traversal off emits "no isakmp nat-traversal ". Otherwise only the keepalive is
        // compared, as "isakmp nat-traversal <keepalive>".
        if (o.isNatTraversal() && !this.natTraversal) {
            addNewMessage(messages, new StringBuffer().append("no ").append(
                    cmdPrefix).toString());
        } else {
            compareStringsDefaultMsg(messages, String.valueOf(o
                    .getNatKeepalive()), String.valueOf(this.natKeepalive),
                    new StringBuffer().append(cmdPrefix).append(
                            this.natKeepalive).toString());
        }

        cmdPrefix = "isakmp ipsec-over-tcp ";
        // NEW_FILTER_LONG covers only the ipsec-over-tcp messages. It must be reset before the
        // next command.
        setOrigin(OutputFilter.NEW_FILTER_LONG);
        if (o.isIpsecOverTcp() && !this.ipsecOverTcp) {
            addNewMessage(messages, new StringBuffer().append("no ").append(
                    cmdPrefix).toString());
        } else {
            // Compares the joined port strings. Example: "isakmp ipsec-over-tcp port 10000 10001".
            compareStringsDefaultMsg(messages, o.getIpsecOverTcpPort(),
                                     this.ipsecOverTcpPorts,
                    new StringBuffer().append(cmdPrefix).append(
                            "port ").append(this.ipsecOverTcpPorts).toString());
        }
        resetOrigin();

        compareBooleans(messages, o.isAmDisable(), amDisable,
                "isakmp am-disable");

        compareBooleans(messages, o.isReloadWait(), reloadWait,
                "isakmp reload-wait");

        compareBooleans(messages, o.isDisconnectNotify(), disconnectNotify,
                "isakmp disconnect-notify");

        cmdPrefix = "isakmp identity ";
        // With identity "key-id", only the key id is compared, giving "isakmp identity key-id
        // <keyId>".
        if (identity.equals("key-id")) {
            compareStringsDefaultMsg(messages, o.getKeyId(), keyId, new StringBuffer()
                    .append(cmdPrefix).append(identity).append(" ").append(
                            keyId).toString());
        }
        else {
            compareStringsDefaultMsg(messages, o.getIdentity(), identity,
                    new StringBuffer().append(cmdPrefix).append(identity)
                            .toString());
        }
    }
}
