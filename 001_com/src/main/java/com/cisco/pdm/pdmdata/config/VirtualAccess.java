/*
 * Keeps the virtual telnet, http and ssh settings, plus a host and a warning flag that only shape
 * the http command. Each setter marks the object modified only when the value changes.
 * generateDelta compares with an older VirtualAccess to emit set or "no" lines, and generateDelete
 * emits nothing.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class VirtualAccess extends ConfigObject {

    private String telnet;
    private String http;
    private String ssh;
    private boolean warning = false;
    private String httpHost;

    public VirtualAccess(final ConfigObject parent) {
        super(parent);
    }

    public String getHttp() {
        return http;
    }

    public String getTelnet() {
        return telnet;
    }
    public String getSsh() {
        return ssh;
    }

    public boolean isWarning() {
        return warning;
    }

    public String getHttpHost() {
        return httpHost;
    }

    public void setHttpHost(String httpHost) {
        if (!bothEqual(this.httpHost, httpHost)) {
            this.httpHost = httpHost;
            setModified();
        }
    }

    public void setWarning(boolean warning) {
        if (this.warning != warning) {
            this.warning = warning;
            setModified();
        }
    }

    public void setSsh(String protocol) {
        if (!bothEqual(this.ssh, protocol)) {
            ssh = protocol;
            setModified();
        }
    }
    public void setTelnet(String protocol) {
        if (!bothEqual(this.telnet, protocol)) {
            telnet = protocol;
            setModified();
        }
    }
    public void setHttp(String protocol) {
        if (!bothEqual(this.http, protocol)) {
            http = protocol;
            setModified();
        }
    }

    @Override
    public void generateDelete(Vector output) {
    }

    /**
     * A null oldDef is treated as all old values being null. http is compared as the whole built
     * command, so changing only httpHost or warning still re-emits the "virtual http" line, and a
     * null command yields "no virtual http".
     */
    @Override
    public void generateDelta(final ConfigObject oldDef, final Vector output) {
        if((oldDef != null) && !(oldDef instanceof VirtualAccess)) {
            throw new IllegalArgumentException();
        }
        VirtualAccess old = (VirtualAccess) oldDef;
        addStringDelta(output, old == null ? null : old.telnet, telnet, "virtual telnet {0}", "no virtual telnet", false);
        String httpCommand = getHttpCommand();
        if (!bothEqual(httpCommand, old == null ? null : old.getHttpCommand())) {
            if(httpCommand == null) {
                addLine(output, "no virtual http");
            } else {
            addLine(output, httpCommand);
            }
        }
        addStringDelta(output, old == null ? null : old.ssh, ssh, "virtual ssh {0}", "no virtual ssh", false);
    }

    /**
     * Returns null when http is null or empty, in which case host and warning are ignored. With
     * http "A", httpHost " B " and warning set, the result is "virtual http A host B warning".
     */
    public String getHttpCommand() {
        if (http != null && http.length() != 0) {
            String command = "virtual http " + http.trim();
            if (httpHost != null && httpHost.length() > 0) {
                command += " host " + httpHost.trim();
            }
            if (warning) {
                command += " warning";
            }
            return command;
        }
        return null;
    }

    /**
     * Compares all five fields, host and warning included; a null argument fails the instanceof
     * test and returns false.
     */
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof VirtualAccess)) {
            return false;
        }
        VirtualAccess va = (VirtualAccess) o;
        if (!bothEqual(telnet, va.telnet)) {
            return false;
        }
        if (!bothEqual(http, va.http)) {
            return false;
        }
        if (!bothEqual(ssh, va.ssh)) {
            return false;
        }
        if (warning != va.warning) {
            return false;
        }
        if (!bothEqual(httpHost, va.httpHost)) {
            return false;
        }
        return true;
    }

    @Override
    public Object clone()
    {
        Object retval = super.clone();
        return retval;
    }
}
