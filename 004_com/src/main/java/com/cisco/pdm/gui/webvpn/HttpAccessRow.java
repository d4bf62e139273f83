/*
 * Supplies AbstractProxyPanel with the form's HTTP address and port fields and reads and writes
 * the HTTP proxy host and port of a WebVpnConfig.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

import java.awt.Button;

class HttpAccessRow extends AbstractProxyPanel {

    HttpAccessRow(ProxyPanel panel, Button primaryButton) {
        super(panel.httpIpField, panel.httpPortField, primaryButton, "HTTP", 80);
    }

    protected String getHost(WebVpnConfig webVpnConfig) {
        return webVpnConfig.getHttpProxyHost();
    }

    protected void setHost(WebVpnConfig webVpnConfig, String host) {
        webVpnConfig.setHttpProxyHost(host);
    }

    protected int getPort(WebVpnConfig webVpnConfig) {
        return webVpnConfig.getHttpProxyPort();
    }

    protected void setPort(WebVpnConfig webVpnConfig, int port) {
        webVpnConfig.setHttpProxyPort(port);
    }

}
