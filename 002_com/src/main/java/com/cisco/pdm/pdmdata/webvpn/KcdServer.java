/*
 * Holds the WebVPN kcd-server setting: a server, username, password and a validate-certificate
 * flag. The flag matters only when device feature 491 is enabled. Setters call setModified only on
 * a real change, and clearing the server also clears the credentials. generateDelta feeds old and
 * new values into a single kcd-server template, or its "no kcd-server" form. It picks the template
 * ending in validate-server-certificate only when the flag is set and feature 491 is on.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class KcdServer extends ConfigObject {
    private String username;
    private String password;
    private String server;
    private boolean validateCertificate = false;

    public KcdServer(ConfigObject parent) {
        super(parent);
    }

    public KcdServer() {}

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        // Setting server to null resets username and password to null. With feature 491 on, it
        // also resets validateCertificate to false; with the feature off, the flag keeps its
        // value.
        if (!bothEqual(this.server, server)) {
            this.server = server;
            if (null == server) {
                username = null;
                password = null;
                if (MainFrameController.getFirePowerDevice()
                        .isFeatureEnabled(491)) {
                    validateCertificate = false;
                }
            }
            setModified();
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        if (!bothEqual(this.username, username)) {
            this.username = username;
            setModified();
        }
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        if (!bothEqual(this.password, password)) {
            this.password = password;
            setModified();
        }
    }

    public boolean getValidateCertificate() {
        return validateCertificate;
    }

    public void setValidateCertificate(boolean certificate) {
        if (!bothEqual(this.validateCertificate, certificate)) {
            this.validateCertificate = certificate;
            setModified();
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof KcdServer)) {
            return false;
        }
        KcdServer kcd = (KcdServer) obj;
        // The certificate flag takes part in equality only while feature 491 is enabled on the
        // current device.
        if (MainFrameController.getFirePowerDevice()
                .isFeatureEnabled(491)) {
            return bothEqual(server, kcd.getServer())
                    && bothEqual(username, kcd.getUsername())
                    && bothEqual(password, kcd.getPassword())
                    && bothEqual(validateCertificate, kcd.getValidateCertificate());
        } else {
            return bothEqual(server, kcd.getServer())
                    && bothEqual(username, kcd.getUsername())
                    && bothEqual(password, kcd.getPassword());
        }
    }

    public void generateDelete(Vector vector) {
        addLine(vector, "no kcd-server");
    }

    public void generateDelta(ConfigObject previous, Vector vector) {
        if (previous != null && !(previous instanceof KcdServer)) {
            throw new IllegalArgumentException();
        }
        KcdServer pre = (KcdServer) previous;
        // Without a previous server the old values are four nulls. With one, the flag is carried
        // as a fourth string, while the new arrays hold only three values.
        String[] old = pre == null ? new String[4] : new String[]{ pre.server, pre.username, pre.password,
                String.valueOf(pre.getValidateCertificate() ) };
        // The response parser is set before the modified check, so it is in place even when no
        // command is produced.
        setResponseParser(ResponseParser.RESPONSE_FILTER);
        // Returns without any command when isModified is false, regardless of how previous
        // differs.
        if (!isModified()) {
            return;
        }
        setModeCommand("webvpn");
        // With validation on and feature 491 enabled, the form ending in validate-server-certificate is added.
        if (validateCertificate && MainFrameController.getFirePowerDevice()
                .isFeatureEnabled(491)) {
            addArrayDeltaNoDefault( vector, old, new String[]{ server, username, password },
                    "kcd-server {0}  username {1} password {2} validate-server-certificate", "no kcd-server" );
        }
        // This condition is the exact negation of the one above, so each call uses exactly one of
        // the two templates.
        if (!(validateCertificate && MainFrameController.getFirePowerDevice()
                .isFeatureEnabled(491))) {
            addArrayDeltaNoDefault( vector, old, new String[]{ server, username, password },
                    "kcd-server {0}  username {1} password {2}", "no kcd-server" );
        }
    }

    public static boolean isSupported(Firewall firewall) {
        // Reports support when compareVersionFloat with 8.4f, 0, 0 returns zero or more.
        return firewall.compareVersionFloat(8.4f, 0, 0) >= 0;
    }
}
