package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * Field in the auth config object that affects the listeners
 */
public class AuthListenerConfig extends AbstractDMObject {

    /**
     * Protocol specifiers used for listener
     */
    public static String HTTP = "http";
    public static String HTTPS = "https";
    public static String NO_LOGOUT_BUTTON = "no-logout-button";
    public static String WWW = "www";
    public static String HTTP_WWW = "http/www";
    public static int NO_PORT = 0;
    public static int MAX_PORT = 65535;

    /**
     * Protocol used for listener
     */
    private String protocol;

    /**
     * Server used for listener
     */
    private String server;

    /**
     * Port used for listener
     */
    private String port = "0";

    /**
     * Flags whether listener uses redirect
     */
    private boolean redirect;



    /**
     * Sets protocol used for listener
     *
     * @param protocol protocol specifier
     */
    public void setProtocol(String protocol) {
        if (!equalsNullable(this.protocol, protocol)) {
            this.protocol = protocol;
            setModified();
        }
    }

    /**
     * Sets server used for listener
     *
     * @param server server specifier
     */
    public void setServer(String server) {
        if (!equalsNullable(this.server, server)) {
            this.server = server;
            setModified();
        }
    }

    /**
     * Sets port for listener
     *
     * @param port port specifier
     */
    public void setPort(String port) {
        // A null port is never stored, so port never becomes null, but the object is still marked
        // modified when the values differ.
        if (!equalsNullable(this.port, port)) {
            if (port != null) {
                this.port = port;
            }
            setModified();
        }
    }

    /**
     * Sets flag indicating listener uses redirect
     * @param redirect
     */
    public void setRedirect(boolean redirect) {
        if (this.redirect != redirect) {
            this.redirect = redirect;
            setModified();
        }
    }

    /**
     * Gets protocol used by listener
     */
    public String getProtocol() {
        return this.protocol;
    }

    /**
     * Gets server used by listener
     */
    public String getServer() {
        return this.server;
    }

    /**
     * Gets port for listener
     */
    public String getPort() {
        return this.port;
    }

    /**
     * Gets flag indicating whether listener uses redirect
     */
    public boolean isRedirect() {
        return this.redirect;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof AuthListenerConfig) {
            AuthListenerConfig that = (AuthListenerConfig) object;
            // All four fields must match, and this object's protocol and server must be set before
            // comparing.
            return (this.protocol.equals(that.protocol)) &&
                    (this.server.equals(that.server)) &&
                    (this.port.equals(that.port)) &&
                    (this.redirect == that.redirect);
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getObjectKey() {
        // Joins protocol and server with no separator, e.g. "https" and "inside" give
        // "httpsinside".
        return this.protocol + this.server;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() {
        return (AuthListenerConfig) super.clone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void generateDelete(Vector deltaListArg) {
        // http and https listeners are removed with their port and redirect flag, e.g. "no aaa
        // authentication listener https inside port 443 redirect"; other protocols need only
        // protocol and server.
        if ((this.protocol.equals(HTTP)) ||
                (this.protocol.equals(HTTPS))) {
            addLineDelta(
                    deltaListArg, "no aaa authentication listener " +
                        this.protocol + " " + this.server + " port " +
                            this.port +
                            (this.redirect ? " redirect" : ""));
        } else {
            addLineDelta(
                    deltaListArg, "no aaa authentication listener " +
                        this.protocol + " " + this.server);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void generateDelta(AbstractDMObject crObj, Vector deltas) {
        String oldRep[] = new String[4];
        String newRep[] = new String[4];
        // With no current object, the old values stay null.
        if (crObj != null) {
            AuthListenerConfig other = (AuthListenerConfig) crObj;
            oldRep[0] = other.protocol;
            oldRep[1] = other.server;
            oldRep[2] = other.port;
            // The redirect flag becomes the word or an empty string, filling the {3} slot of the
            // format.
            oldRep[3] = (other.redirect ? "redirect" : "");
        }
        newRep[0] = this.protocol;
        newRep[1] = this.server;
        newRep[2] = this.port;
        newRep[3] = (this.redirect ? "redirect" : "");
        String format = "aaa authentication listener {0} {1}";
        // http and https use the strict four-field format, e.g. "aaa authentication listener http
        // outside port 80 redirect"; other protocols use only protocol and server, through
        // addArrayDeltaDefault.
        if ((this.protocol.equals(HTTP)) ||
                (this.protocol.equals(HTTPS))) {
            format = "aaa authentication listener {0} {1} port {2} {3}";
            addArrayDeltaStrict(deltas, oldRep, newRep, format, null);
        } else {
            addArrayDeltaDefault(deltas, oldRep, newRep, format);
        }
    }

}
