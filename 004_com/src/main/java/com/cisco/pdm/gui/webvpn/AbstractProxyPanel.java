/*
 * Binds a host text field and a port text field to one proxy's host and port in a WebVpnConfig,
 * with subclasses supplying the four abstract accessors that pick which proxy. loadFields copies
 * the config into the fields, validate checks the user's entries and returns an error message or
 * null, and saveFields writes the fields back. Only the host field is listened to: caret moves
 * enable the port field just when the trimmed host is non-empty, and any key typed enables the
 * supplied button.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

import java.awt.Button;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

abstract class AbstractProxyPanel implements CaretListener, KeyListener {

    protected static final String invalidIpMessage = " proxy IP address is invalid.";
    /**
     * The {0} and {1} placeholders are filled by validate through MessageFormat with 1 and 65535,
     * after the message is prefixed with proxyName.
     */
    protected static final String invalidPortMessage = " port must be in the range from {0} to {1}.";

    protected JTextField hostField;
    protected JTextField portField;
    protected final Button button;

    protected String proxyName;
    /**
     * Port written by saveFields when the port field is enabled but left blank.
     */
    protected int defaultPort;

    AbstractProxyPanel(JTextField hostField, JTextField portField, Button button,
                       String proxyName, int defaultPort) {

        this.hostField = hostField;
        this.portField = portField;
        this.proxyName = proxyName;
        this.defaultPort = defaultPort;
        this.button = button;

        hostField.addCaretListener(this);
        hostField.addKeyListener(this);
    }

    /**
     * Returns null when the entries pass, otherwise a message, after selecting and focusing the
     * field at fault. With an empty host nothing is checked, so any port text passes.
     */
    public String validate() {
        String errorMessage = null;
        String hostname = null;

        String hostFieldText = hostField.getText();
        String portFieldText = portField.getText();
        // -1 marks a blank port field, which is left to the default; -2 marks text that is not an
        // int, and it still goes through WebVpnConfig.isValidPort.
        int port = -1;

        hostname = hostFieldText.trim();
        portFieldText = portFieldText.trim();

        if (portFieldText.length() != 0) {

            try {
                port = Integer.parseInt(portFieldText);
            } catch (NumberFormatException ex) {
                port = -2;
            }
        }

        if (hostname.length() != 0) {

            // Check host name
            if (!IpAddress.isValidAddress(hostname)) {
                errorMessage = proxyName + invalidIpMessage;
                hostField.selectAll();
                hostField.requestFocus();

            // -1 indicates the default; otherwise check manual value
            } else if ((port != -1)
                       && (!WebVpnConfig.isValidPort(port))) {
                // For proxyName "HTTP" this yields "HTTP port must be in the range from 1 to
                // 65535."
                errorMessage = MessageFormat.format(proxyName + invalidPortMessage,
                                    Integer.toString(1),
                                    Integer.toString(65535));
                portField.selectAll();
                portField.requestFocus();
            }
        }
        return errorMessage;
    }

    public void loadFields(WebVpnConfig config) {
        hostField.setText(getHost(config));
        portField.setText("" + getPort(config));
        // The event argument is unused, so passing null just re-syncs the port field's enabled
        // state with the loaded host.
        caretUpdate(null);
    }

    public void saveFields(WebVpnConfig config) {
        String host = hostField.getText().trim();
        // A blank host is stored as null.
        setHost(config, (host.length() == 0) ? null : host);
        // The port field is disabled whenever the host is blank, and then the config's port is
        // left as it was.
        if (portField.isEnabled()) {
            int port = defaultPort;

            String portText = portField.getText().trim();

            if (portText.length() != 0) {
                port = Integer.parseInt(portText);
            }
            setPort(config, port);
        }
    }

    // *** CaretListener *********************************
    public void caretUpdate(CaretEvent evt) {
        String hostname = hostField.getText().trim();
        boolean enable = true;

        if (hostname.length() == 0) {
            enable = false;
        }

        portField.setEnabled(enable);
    }

    // *** KeyListener *******************
    public void keyPressed(KeyEvent evt) {
    }

    public void keyReleased(KeyEvent evt) {
    }

    /**
     * Any key typed in the host field enables the button, whether or not the text actually
     * changed.
     */
    public void keyTyped(KeyEvent evt) {
        button.setEnabled(true);
    }

    protected abstract String getHost(WebVpnConfig config);

    protected abstract void setHost(WebVpnConfig config, String host);

    protected abstract int getPort(WebVpnConfig config);

    protected abstract void setPort(WebVpnConfig config, int port);

}
