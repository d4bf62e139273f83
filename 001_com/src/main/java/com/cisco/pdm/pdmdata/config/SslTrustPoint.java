/*
 * Records which trust point, and which separate vpnlb-ip trust point, an SSL setup uses on one
 * interface, keyed by the interface name. Setters mark the object modified only on a change.
 * dispatch reports where a named trust point is used, and generateDelete and generateDelta emit
 * the matching command lines.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class SslTrustPoint extends ConfigObject implements MessageCodes {
    private String interfaceName;
    private String trustPoint;
    private String vpnlbTrustPoint;
    /**
     * Always throws: an instance needs an interface name, given through the one-argument
     * constructor.
     */
    public SslTrustPoint() {
        throw new IllegalArgumentException(
            "SSL trustpoint must be linked to an interface");
    }
    public SslTrustPoint(String i) {
        interfaceName = i;
    }
    public String getInterfaceName() {
        return interfaceName;
    }
    public void setInterfaceName(String s) {
        if(!bothEqual(interfaceName, s)) {
            interfaceName = s;
            setModified();
        }
    }
    
    public String getTrustPoint() {
        return trustPoint;
    }
    public void setTrustPoint(String s) {
        if(!bothEqual(trustPoint, s)) {
            trustPoint = s;
            setModified();
        }
        
    }
    public String getVpnlbTrustPoint() {
        return vpnlbTrustPoint;
    }
    public void setVpnlbTrustPoint(String s) {
        if(!bothEqual(vpnlbTrustPoint, s)) {
            vpnlbTrustPoint = s;
            setModified();
        }
        
    }
    /**
     * Only command 22 is handled: when ruleName equals either trust point, one Assignment naming
     * this interface is added to response. Other commands do nothing.
     */
    @Override
    public void dispatch(
            final int command,
            final String ruleName,
            final Vector response)
    {
        switch(command) {
        case 22: {
            if((trustPoint != null && trustPoint.equals(ruleName)) ||
               (vpnlbTrustPoint != null && vpnlbTrustPoint.equals(ruleName))) { 
                Assignment msg = new Assignment();
                msg.update(this,
                    "interface " +
                    interfaceName + " of the SSL configuration");
                response.add(msg);
            }
            break;
        }
        default:
            break;
        }
    }
    /**
     * The interface name is the key, so two trust-point entries for one interface share a key.
     */
    @Override
    public String getObjectKey() {
        return getInterfaceName();
    }
    /**
     * Compares the interface and both trust points, treating two nulls as equal through bothEqual.
     */
    @Override
    public boolean equals(Object o) {
        if((o == null) || !(o instanceof SslTrustPoint)) {
            return false;
        }
        SslTrustPoint t = (SslTrustPoint) o;
        return bothEqual(interfaceName, t.interfaceName) &&
            bothEqual(trustPoint, t.trustPoint) &&
            bothEqual(vpnlbTrustPoint, t.vpnlbTrustPoint);
    }
    /**
     * Emits a removal line for each trust point that is set, the vpnlb one with the vpnlb-ip
     * suffix; nothing is emitted when both are null.
     */
    @Override
    public void generateDelete(Vector retval){
       if(getTrustPoint() != null)
           appendLine(retval, "no ssl trust-point " +
                   trustPoint +" " + interfaceName);
       if(getVpnlbTrustPoint() != null)
           appendLine(retval, "no ssl trust-point " +
                   vpnlbTrustPoint +" " + interfaceName +" " + "vpnlb-ip");
    }
    /**
     * A null oldOne is allowed and is treated as both old values being empty strings. The new
     * value fills {0} in each template, and each template ends with the interface name.
     */
    @Override
    public void generateDelta(ConfigObject oldOne, Vector deltas) {
        if(oldOne != null && !(oldOne instanceof SslTrustPoint)) {
            throw new IllegalArgumentException();
        }
        SslTrustPoint oldTrust = (SslTrustPoint) oldOne;
        addStringDeltaSimple(
            deltas,
            oldTrust == null ? "" : oldTrust.trustPoint, 
            trustPoint,
            "ssl trust-point {0} " + interfaceName);
        addStringDeltaSimple(
            deltas,
            oldTrust == null ? "" : oldTrust.vpnlbTrustPoint,
            vpnlbTrustPoint,
            "ssl trust-point {0} " + interfaceName + " vpnlb-ip");
            
    }
}
