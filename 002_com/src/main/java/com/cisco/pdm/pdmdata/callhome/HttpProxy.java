package com.cisco.pdm.pdmdata.callhome;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * This class represents the http-proxy configuration for the call-home
 * feature.
 */
public class HttpProxy extends AbstractDMObject
{
    /** Port number. */
    private int port;

    /** Proxy host name or IP address. */
    private String host;

    /** Whether the proxy is enabled. */
    private boolean enabled;
    
    /**
     * @return the proxy servers port.
     */
    public int getPort()
    {
        // An unset port (the int default 0) is reported as -1.
        return (port == 0)? -1 : port;
    }

    /**
     * @param port the proxy server port to set.
     */
    public void setPort(int port)
    {
        // Only a real change marks the object modified. host and enabled follow the same rule.
        if (!equalsNullable(this.port, port)) {
            this.port = port;
            setModified();
        }
    }

    /**
     * @return the hostname or ip address.
     */
    public String getHost()
    {
        return host;
    }

    /**
     * @param host the IP address or hostname to set.
     */
    public void setHost(String host)
    {
        if (!equalsNullable(this.host, host)) {
            this.host = host;
            setModified();
        }
    }

    /**
     * @return the on/off status.
     */
    public boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * Enables/disables the proxy.
     * @param enabled true to enable the proxy.
     */
    public void setEnabled(boolean enabled)
    {
        if (!equalsNullable(this.enabled, enabled)) {
            this.enabled = enabled;
            setModified();
        }
    }

    /**
     * Generates the CLI commands necessary to delete this object from the configuration.
     * @param v          The Vector containing CliCommands to add to.
     */
    public void generateDelete(Vector<CliCommand> v)
    {
        // Do nothing.
    }

    /**
     * Generates the CLI commands necessary to remove any configuration from v1
     * that is present in current configuration (this object).
     * @param obj        The object representing the configuration to compare against.
     * @param v          The Vector containing CliCommands to add to.
     */
    public void generateDelta(AbstractDMObject obj, Vector<CliCommand> v) {
        // obj must be an HttpProxy. It must also be non-null whenever this proxy is disabled,
        // since prev.enabled is read in that case.
        HttpProxy prev = (HttpProxy) obj;
        if (enabled) {
            // The default response filter is attached before the proxy command is queued.
            setResponseParser(LineFilter.DEFAULT_FILTER);
            addLineDelta(v, "http-proxy " + host + " port " +  port);
        } else if (prev.enabled && !enabled) {
            // The removal uses the previous host and port, not the current ones.
            addLine(v, "no http-proxy " + prev.host + " port " +  prev.port);
        }
    }
}
