/*
 * Holds the mail server address and host name and produces "smtp-server" lines from them. Each
 * setter flags a change only when the value differs under bothEqual. generateDelta hands the old
 * and new pairs to addArrayDelta with a two-slot template.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class SmtpServer extends ConfigObject {
    private String hostAddress;
    private String hostName;

    public SmtpServer(ConfigObject owner) {
        super(owner);
    }

    public String getHostAddress() {
        return this.hostAddress;
    }

    public String getHostName() {
        return this.hostName;
    }

    public void setHostAddress(String hostAddress) {
        if (!bothEqual(this.hostAddress, hostAddress)) {
            this.hostAddress = hostAddress;
            setModified();
        }
    }

    public void setHostName(String hostName) {
        if (!bothEqual(this.hostName, hostName)) {
            this.hostName = hostName;
            setModified();
        }
    }

    @Override
    public void generateDelta(ConfigObject previous, Vector vector) {
        String[] oldValues;
        if (previous != null && !(previous instanceof SmtpServer)) {
            throw new IllegalArgumentException();
        }
        // A null previous is treated as both values null, so a new server is diffed against an
        // empty pair.
        SmtpServer smtpServer = (SmtpServer) previous;
        if (smtpServer == null) {
            oldValues = new String[]{null, null};
        } else {
            oldValues = new String[]{smtpServer.hostAddress, smtpServer.hostName};
        }
        // In the template, {0} takes hostAddress and {1} takes hostName, following the order of
        // the new-values array.
        addArrayDelta(vector, oldValues, new String[]{this.hostAddress, this.hostName}, "smtp-server {0} {1}", "no smtp-server", false);
    }

    @Override
    public void generateDelete(Vector vector) {
        // Deletion writes "no smtp-server" whatever values are stored.
        appendLine(vector, "no smtp-server");
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so a null argument returns false without a separate check.
        if (!(object instanceof SmtpServer)) {
            return false;
        }
        SmtpServer smtpServer = (SmtpServer) object;
        if (!bothEqual(this.hostAddress, smtpServer.hostAddress)) {
            return false;
        }
        return bothEqual(this.hostName, smtpServer.hostName);
    }

    @Override
    public Object clone() {
        return (SmtpServer) super.clone();
    }
}
