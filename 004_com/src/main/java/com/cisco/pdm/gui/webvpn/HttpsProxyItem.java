/*
 * Binds the HTTPS proxy host and port fields of a ProxyPanel to the HTTPS proxy properties of
 * WebVpnConfig through the AbstractProxyPanel hooks.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

import java.awt.Button;

/**
 * Proxy entry for the HTTPS proxy host and port.
 */
class HttpsProxyItem extends AbstractProxyPanel {
    /**
     * Hands the master's HTTPS host and port fields, the label HTTPS and 443, the standard HTTPS
     * port, to the base class.
     */
    HttpsProxyItem(ProxyPanel master, Button browseButton) {
        super(master.httpsIpField, master.httpsPortField, browseButton,
            "HTTPS",
            443);
    }

    protected String getHost(WebVpnConfig config) {
        return config.getHttpsProxyHost();
    }

    protected void setHost(WebVpnConfig config,
            String proxyHost) {
        config.setHttpsProxyHost(proxyHost);
    }

    protected int getPort(WebVpnConfig config) {
        return config.getHttpsProxyPort();
    }

    protected void setPort(WebVpnConfig config,
            int proxyPort) {
        config.setHttpsProxyPort(proxyPort);
    }
}
