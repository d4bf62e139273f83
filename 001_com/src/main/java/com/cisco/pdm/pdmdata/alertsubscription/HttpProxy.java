package com.cisco.pdm.pdmdata.alertsubscription;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * HTTP proxy configuration.
 */
public class HttpProxy extends ConfigObject {
    private int port;
    private String address;
    private boolean enabled;


    /**
     * Create a new HTTP proxy config group.
     */
    public HttpProxy() {
    }

    /**
     * Get the proxy's port.
     *
     * @return the port
     */
    public int getPort() {
        // An unset port of 0 is reported as -1.
        return (port == 0 ? -1 : port);
    }

    /**
     * Set the proxy's port.
     *
     * @param port the port
     */
    public void setPort(int port) {
        if (!bothEqual(this.port, port)) {
            this.port = port;
            setModified();
        }
    }

    /**
     * Get the proxy's address.
     *
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * Set the proxy's address.
     *
     * @param address the address
     */
    public void setAddress(String address) {
        if (!bothEqual(this.address, address)) {
            this.address = address;
            setModified();
        }
    }

    /**
     * Return true if the HTTP proxy is globally enabled.
     *
     * @return true if enabled, false if disabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Enable or disable the HTTP proxy.
     *
     * @param enabled true to enable, false to disable
     */
    public void setEnabled(boolean enabled) {
        if (!bothEqual(this.enabled, enabled)) {
            this.enabled = enabled;
            setModified();
        }
    }

    /**
     * Deleting the group produces no commands.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> settings) {
    }

    @Override
    public void generateDelta(ConfigObject original, Vector<ConfigSetting> settings) {
        HttpProxy base = (HttpProxy) original;

        // enable or disable
        if (enabled) {
            // While enabled, the proxy line is emitted whatever the original holds. It uses the
            // raw port field, so an unset port is written as 0, not -1.
            setResponseParser(ResponseParser.mtuParser);

            addLine(settings, "http-proxy " + address + " port " + port);
        } else if (base.enabled && !enabled) {
            // The removal names the original's address and port, because the current values may
            // already differ.
            appendLine(settings, "no http-proxy "
                    + base.address + " port " + base.port); // no http-proxy address port
        }
    }
}
