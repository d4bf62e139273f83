/*
 * Holds the state that a running manager applet shares with its panels: the current SystemConfig
 * session, the Firewall device info and an integer poll interval that defaults to 15. Whether the
 * UI may edit is derived from that interval and the login state in AppState. A block of alias
 * accessors exposes the same three fields under the names callers use.
 */
package com.cisco.pdm.ui;

import com.cisco.nm.dice.loader.SgzApplet;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.support.AppState;

/**
 * The top-level manager applet.
 */

public class ManagerApplet extends SgzApplet {
    
    private Firewall deviceInfo = null;
    
    private SystemConfig session = null;
    
    private int pollInterval = 15;
    

    public SystemConfig getSession() {
        return session;
    }

    public void setSession( SystemConfig session ) {
        this.session = session;
    }
    
    public Firewall getDeviceInfo() {
        return deviceInfo;
    }
    
    public void setDeviceInfo( Firewall info ) {
        this.deviceInfo = info;
    }   
    
    public int getPollInterval() {
        return pollInterval;
    }
    
    public void setPollInterval( int interval ) {
        this.pollInterval = interval;
    }
    
    /**
     * Restricted is false whenever pollInterval is exactly 5. For any other value it is true
     * unless the user is logged in and AppState also reports insecure, so with the default 15 a
     * logged-in, insecure state gives false.
     */
    public boolean isRestricted() {
        return pollInterval != 5 && ( !AppState.isLoggedIn() || !AppState.isInsecure() );
    }
    
    public boolean isEditable() {
        return !isRestricted();
    }

    public boolean isSupported() {
        return true;
    }
    
    public boolean isOffline() {

    	return false;
    }

    
    public static boolean isDemoMode() {

    	return false;
    }
    
    // The same members as callers name them.
    public SystemConfig getSystemConfig() { return getSession(); }
    public SystemConfig getConfig() { return getSession(); }
    public SystemConfig getDeviceConfig() { return getSession(); }
    public SystemConfig getConfiguration() { return getSession(); }
    public SystemConfig getFirewall() { return getSession(); }
    public SystemConfig getPartitionInfo() { return getSession(); }
    public SystemConfig getContextConfig() { return getSession(); }
    public SystemConfig getDevice() { return getSession(); }
    public SystemConfig getSystemDevice() { return getSession(); }
    public void setContextConfig( SystemConfig session ) { setSession( session ); }
    /**
     * Unlike the SystemConfig aliases above, this pair reads and writes deviceInfo.
     */
    public Firewall getConfigFirewall() { return getDeviceInfo(); }
    public void setConfigFirewall( Firewall info ) { setDeviceInfo( info ); }
    // isEditable() is the read-only test (isRestricted() the write access one).
    public boolean isReadOnly() { return isEditable(); }
    public boolean isReadOnlyMode() { return isEditable(); }
    public boolean isWritable() { return isRestricted(); }
    public boolean canModify() { return isRestricted(); }
    /**
     * Both return the poll interval itself, so the test in isRestricted of 5 against any other
     * value applies to them too.
     */
    public int getMode() { return getPollInterval(); }
    public int getPrivilegeLevel() { return getPollInterval(); }

}
