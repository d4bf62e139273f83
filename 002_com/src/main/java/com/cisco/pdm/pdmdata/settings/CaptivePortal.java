/*
 * Holds one captive-portal setting, either global or for one named interface, plus a port, and
 * turns it into a CLI line. Setters mark the object modified only when a value really changes.
 * generateDelta and generateDelete both build their line from buildCommand; the delete line is
 * prefixed with "no ".
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * Captive Portal Configuration
 */
public class CaptivePortal extends AbstractDMObject {

    public static final int DEFAULT_PORT          = 885;  //port 885 is used by default
    public static final int MIN_UNPRIVILEGED_PORT = 1024; //-- smallest allowed unprivileged port number
    public static final int MAX_PORT              = 65535; //-- highest allowed port number

    /**
     * Scope codes; buildCommand treats any value other than GLOBAL_SCOPE as interface scope.
     */
    public static final int GLOBAL_SCOPE    = 1;
    public static final int INTERFACE_SCOPE = 2;

    private int scope;
    private String interfaceName;
    private int port;

    /**
     * After the base-class constructor runs, this sets global scope and the default port.
     */
    public CaptivePortal(AbstractDMObject backupObject) {
        super(backupObject);
        setDefaults();
    }

    public CaptivePortal (int scope, String ifname, int port) {
        this.scope = scope;
        this.interfaceName = ifname;
        this.port = port;
    }

    /**
     * Fields stay at their Java defaults here: scope 0, port 0, interface null.
     */
    public CaptivePortal () {
    }

    private void setDefaults() {
        this.scope = GLOBAL_SCOPE;
        this.port = DEFAULT_PORT;
    }

    public int getScope(){
        return this.scope;
    }

    public void setScope(int scope){
        if (this.scope != scope){
            this.scope = scope;
            setModified();
        }
    }

    public String getInterfaceName(){
        return this.interfaceName;
    }

    public void setInterfaceName(String newInterfaceName){
        if (!equalsNullable(this.interfaceName, newInterfaceName)){
            this.interfaceName = newInterfaceName;
            setModified();
        }
    }

    public int getPort(){
        return port;
    }

    public void setPort(int port){
        if (this.port != port) {
            this.port = port;
            setModified();
        }
    }
    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof CaptivePortal)) {
            return false;
        }
        CaptivePortal o = (CaptivePortal) object;
        return scope==o.scope &&
                equalsNullable(interfaceName, o.interfaceName) &&
                port==o.port;
    }

    /**
     * Example: interface scope, interface "inside" and port 8443 give "captive-portal interface
     * inside port 8443". Global scope with port 885 gives just "captive-portal global", because
     * the default port is left out.
     */
    private String buildCommand() {
        StringBuilder buff = new StringBuilder();
        buff.append("captive-portal");
        if (scope == GLOBAL_SCOPE) {
            buff.append(" global");
        } else {
            buff.append(" interface " + interfaceName);
        }
        if( port != DEFAULT_PORT) {
            buff.append(" port " + port);
        }
        return buff.toString();
    }

    @Override
    public void generateDelete(Vector commandList) {
        addLine(commandList, "no " + buildCommand());
    }

    @Override
    public void generateDelta(AbstractDMObject backupObject, Vector commandList) {
        if (backupObject != null && !(backupObject instanceof CaptivePortal))
            throw new IllegalArgumentException();

        addLineDelta(commandList, buildCommand());
    }

    @Override
    public String getObjectKey() {
        return scope + interfaceName;
    }
 }
