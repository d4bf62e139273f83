/*
 * Holds two SSH switches, secure copy and strict host-key checking, both off by default, and emits
 * "ssh" lines for them. Each setter flags a change only on an actual flip. generateDelta compares
 * each flag with a previous snapshot, while deletion negates both unconditionally.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class SshSettings extends ConfigObject {
    private boolean scopyEnabled = false;
    private boolean strictHostKeyCheck = false;

    public SshSettings(ConfigObject owner) {
        super(owner);
    }

    public void setScopyEnabled(boolean scopyEnabled) {
        if (this.scopyEnabled != scopyEnabled) {
            this.scopyEnabled = scopyEnabled;
            setModified();
        }
    }

    public void setStrictHostKeyCheck(boolean strictHostKeyCheck) {
        if (this.strictHostKeyCheck != strictHostKeyCheck) {
            this.strictHostKeyCheck = strictHostKeyCheck;
            setModified();
        }
    }

    public boolean isScopyEnabled() {
        return this.scopyEnabled;
    }

    public boolean isStrictHostKeyCheck() {
        return this.strictHostKeyCheck;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof SshSettings)) {
            return false;
        }
        SshSettings sshSettings = (SshSettings) object;
        if (this.scopyEnabled != sshSettings.scopyEnabled) {
            return false;
        }
        return this.strictHostKeyCheck == sshSettings.strictHostKeyCheck;
    }

    @Override
    public void generateDelete(Vector vector) {
        // Both negations are written regardless of the current flag values.
        appendLine(vector, "no ssh scopy enable");
        appendLine(vector, "no ssh stricthostkeycheck");
    }

    @Override
    public void generateDelta(ConfigObject previous, Vector vector) {
        if (previous != null && !(previous instanceof SshSettings)) {
            throw new IllegalArgumentException();
        }
        // A null previous counts as both flags off, so a new object is diffed from false to its
        // current values.
        SshSettings sshSettings = (SshSettings) previous;
        this.addFlagDelta(vector, sshSettings != null && sshSettings.isScopyEnabled(), this.scopyEnabled, "ssh scopy enable");
        this.addFlagDelta(vector, sshSettings != null && sshSettings.isStrictHostKeyCheck(), this.strictHostKeyCheck, "ssh stricthostkeycheck");
    }

    /** Whether an SSH service ("scopy", the one service this settings object holds) is enabled. */
    public boolean isServiceEnabled(String service) {
        // The name match ignores case, so "SCOPY" or "Scopy" reports the scopy flag. Any other
        // name, including null, gives false.
        return "scopy".equalsIgnoreCase(service) && isScopyEnabled();
    }
}
