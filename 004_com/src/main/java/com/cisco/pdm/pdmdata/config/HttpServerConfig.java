/*
 * Models the HTTP server setting as an ObjectGroup of protocol http with an added enabled flag and
 * a port that defaults to 443. Setters call propagateModified only on a real change. diffAgainst
 * first adds one command built from the current port, http server enable or its no form, when the
 * enabled flag or the port differs from the older copy. It then adds whatever ObjectGroup's own
 * diff finds.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class HttpServerConfig extends ObjectGroup {

    public static final int MIN_PORT = 1;
    public static final int MAX_PORT = 65535;
    public static final int DEFAULT_PORT=443;

    public int port = DEFAULT_PORT;
    public static final String HTTP_PROTOCOL = "http";

    /**
     * Constructor.
     */
    public HttpServerConfig(ValidatorBase parent) {
        super(parent, HTTP_PROTOCOL);
    }

    boolean enabled;

    /**
     * Returns whether HTTP server is enabled.
     *
     * @return true if enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Enables/disables HTTP server.
     *
     * @param enable
     */
    public void setEnabled(boolean enable) {
        if (enabled != enable) {
            enabled = enable;
            propagateModified();
        }
    }

    /**
     *  Returns HTTP server port
     *
     *  @return server port
     */
     public int getPort() {
         return port;
     }

     public void setPort(int prt) {
         if (port != prt) {
             port = prt;
             propagateModified();
         }
     }



    /**
     * The port is always included; for example, disabled with port 8443 gives no http server
     * enable 8443.
     */
    private String buildCommand(boolean enable) {
        String command = "http server enable " + getPort();
        if (enable)
            return command;
        return "no " + command;
    }

    public Object clone() {
        HttpServerConfig clone = (HttpServerConfig) super.clone();
        // After super.clone, the enabled flag is set explicitly on the copy.
        clone.enabled = enabled;
        return clone;
    }

    public boolean equals(Object obj) {
        if ((obj != null) && (obj instanceof HttpServerConfig)) {
            // Equality needs the same flag, the same port and equal ObjectGroup state.
            return (enabled == ((HttpServerConfig) obj).isEnabled()) && (port == ((HttpServerConfig) obj).getPort()) && super.equals(obj);
        }
        return false;
    }

    public void diffAgainst(ValidatorBase otherValidator, Vector messages) {
        // A null argument, another type, or a nested object throws.
        if ((otherValidator == null) || !(otherValidator instanceof HttpServerConfig) || isNestedInParent())
            throw new IllegalArgumentException();

        HttpServerConfig other = (HttpServerConfig) otherValidator;

        // The enable command goes into messages before the ObjectGroup messages.
        collectChanges(otherValidator, messages);

        super.diffAgainst(otherValidator, messages);
    }

    public void collectChanges(ValidatorBase otherValidator, Vector messages) {
        if ((otherValidator == null) || !(otherValidator instanceof HttpServerConfig) || isNestedInParent())
            throw new IllegalArgumentException();

        HttpServerConfig other = (HttpServerConfig) otherValidator;
        // emit the command when the enabled state or the port differs
        if ((enabled != other.isEnabled()) || (port != other.getPort()))
            addNewMessage(messages, buildCommand(enabled));
    }
}
