package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 *  HTTP redirection settings for an interface.
 */
public class HttpRedirect extends ValidatorBase {

    /* Minimum allowable port value. */
    public static final int MIN_PORT = 1;

    /* Maximum allowable port value. */
    public static final int MAX_PORT = 65535;

    /* The HTTP default allowed state. */
    public static final boolean DEFAULT_ENABLED = false;

    /* The HTTP default port. */
    public static final int DEFAULT_PORT = 80;

    /* The HTTP authentication certificate default state. */
    public static final boolean DEFAULT_CERT_AUTH = false;
    
    private String url;
    private boolean enabled = DEFAULT_ENABLED;
    private int port = DEFAULT_PORT;
    private boolean certificateAuth = DEFAULT_CERT_AUTH;
    
    /** The default no-argument constructor is disabled for this 
     * class since an interface  must always be provided.
     */
    public HttpRedirect() {
        // This constructor always throws, so every instance has to be built with a url.
        throw new IllegalArgumentException("HTTP Redirection must be linked to an interface");
    }

    /**
     * Constructs the HTTP Redirection configuration based on an interface.  
     */
    public HttpRedirect(String url ) {
        // The url serves as the object key and as the name in every generated command.
        this.url = url;
    }

    /** Returns the interface that HTTP Redirection is associated with.
     * @return a string.
     */
    public String getUrl() {
        return url;
    }
    
    /** Sets the interface that we're configuring HTTP Redirection on.
     * @param url - an interface name object
     */
    public void setUrl(final String url) {
        if (!equalsNullSafe(this.url, url)) {
            this.url = url;
            propagateModified();
        }
    }
    
    /** Gets the enabled state of HTTP Redirection.
     * @return true if the service is enabled for the current interface, 
     * otherwise false.
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    /** Sets the enabled state of HTTP Redirection.
     * This instance is marked dirty if a change in the enabled status 
     * results.
     * @param newEnabled - true to enable the service
     */
    public void setEnabled(final boolean newEnabled) {
        if (enabled != newEnabled) {
            enabled = newEnabled;
            propagateModified();
        }        
    }
    
    /** Returns the port defined for HTTP Redirection.
     * @return an integer.
     */
    public int getPort() {
        return port;
    }
    
    /** Sets the port definition for HTTP Redirection.
     * This instance is marked dirty if this change results in a
     * state change.
     * @param newPort - an integer for the service port number
     */
    public void setPort(final int newPort) {
        // The port range is not checked here. isValidPort is a separate check.
        if (port != newPort) {
            port = newPort;
            propagateModified();
        }        
    }
    
    /** Verifies that a port reference is valid.
     * @param test - a prospective HTTP Redirection port
     * @return true if the port is valid, otherwise false.
     */
    public static boolean isValidPort(final int test) {
        return (test >= MIN_PORT && test <= MAX_PORT);
    }    
    
    /** Returns the authentication certificate state for the HTTP 
     * Redirection configuration.
     * @return true if authentication certificate are to be 
     * required for HTTP Redirection.
     */
    public boolean isCertificateAuth() {
        return certificateAuth;
    }
        
    /** Sets the authentication certificate state.
     * @param newFullCert - true if users must supply a 
     * authentication certficate on connection.
     */
    public void setCertificateAuth(final boolean newFullCert) {
        if (certificateAuth != newFullCert) {
            certificateAuth = newFullCert;
            propagateModified();
        }        
    }
    
   
    /** Returns an unique reference for the HttpRedirect instance,
     * which is the interface name.
     */
    public String getObjectKey() {
        // Equality and lookup depend on this value, so it must be non-null before either is used.
        return getUrl();
    }    
    
    /** Tests this instance for equality with another.  All properties which
     * define identity are compared.  The result is <CODE>true</CODE> only if
     * all compared properties are equal.
     * @param obj another instance of this class
     * @return <CODE>true</CODE> if both objects have equal content.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof HttpRedirect))
            return false;
        
        HttpRedirect entry = (HttpRedirect)obj;
        boolean same = getObjectKey().equals(entry.getObjectKey()) &&
            enabled == entry.enabled &&
            port == entry.port &&
            certificateAuth == entry.certificateAuth;
        
        return same;
    }
       
    /**
     * Builds the standard redirection commands.
     * @returns - the redirect command for the current interface and port. 
     */
    private String buildRedirectCommand() {
        StringBuffer redir = new StringBuffer("http redirect ");
        redir.append(getUrl()).append(" ").append(port);
        
        return redir.toString();
    }
    
    /**
     * Builds the redirection commands to change values.
     * @returns - the change command, or null if nothing changed. 
     */
    private String buildChangeCommand(final HttpRedirect old) {
        // Disabling emits "no" plus the redirect command with the current port, not the old one.
        // For example, old enabled on 80 with new disabled on 8080 gives "no http redirect <url>
        // 8080".
        if (old.enabled && !enabled) {
            //return the disable command
            StringBuffer redir = new StringBuffer("no ");
            redir.append(buildRedirectCommand());
            return redir.toString();
            
        } else if (enabled && ((old.port != port) || !old.enabled)) {
            //return enable, or enable+port command
            return buildRedirectCommand();
            
        } else {
            //no property was changed
            return null;
        }
    }
    
    /**
     * Builds the authentication certificate command.
     * @returns - the certificate command for the current interface. 
     */
    private String buildCertCommand() {
        StringBuffer redir = new StringBuffer("http authentication-certificate ");
        redir.append(getUrl());
        
        return redir.toString();
    }
    
    /**
     * Compares the current settings against the defaults.  
     */
    public void collectChanges(Vector list) {
        //compare the toggle command
        compareBooleans(list, enabled, DEFAULT_ENABLED, buildRedirectCommand());
        
        //compare the certificate command
        compareBooleans(list, certificateAuth, DEFAULT_CERT_AUTH, buildCertCommand());
    }

    public void diffAgainst( ValidatorBase o, Vector cmds) {
        // A null previous instance is compared against the default values.
        if (o == null || o instanceof HttpRedirect) {
            if (o == null) {
                // With no previous instance the port is not compared separately. The redirect
                // command already carries the current port.
                compareBooleans(cmds, DEFAULT_ENABLED, enabled, buildRedirectCommand());
                compareBooleans(cmds, DEFAULT_CERT_AUTH, certificateAuth, buildCertCommand());
            } else {
                HttpRedirect entry = (HttpRedirect)o;

                //check the port
                if (entry.enabled != enabled || (enabled && entry.port != port)) {
                    // This point is reached only when the enabled state or port differs, and in
                    // each such case buildChangeCommand returns a command.
                    addNewMessage(cmds, buildChangeCommand(entry));
                }
                
                //deal with certificates
                compareBooleans(cmds, entry.certificateAuth, certificateAuth, buildCertCommand());
            }
                       
        } else {
            throw new IllegalArgumentException();
        }
    }
}
