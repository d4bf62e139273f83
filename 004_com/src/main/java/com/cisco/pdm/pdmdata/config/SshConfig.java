/*
 * Holds SSH settings on top of an ObjectGroup named by PROTOCOL_NAME: a timeout limited to
 * MIN_TIMEOUT..MAX_TIMEOUT and a version taken from VERSIONS. Setters validate their input and
 * call propagateModified only on a change. diffAgainst emits a command for each differing setting
 * and then runs ObjectGroup's diff.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class SshConfig extends ObjectGroup {
    public static final int MIN_TIMEOUT = 1;
    public static final int MAX_TIMEOUT = 60;
    /**
     * VERSIONS[0] is the default, and describeVersion renders it as the no ssh version command.
     */
    public static final String[] VERSIONS = {"1 & 2", "1", "2"};
    public static final String PROTOCOL_NAME = "ssh";
    private String version;

    int timeout;

    public SshConfig(ValidatorBase parent) {
        super(parent, PROTOCOL_NAME);
        this.version = VERSIONS[0];
        // The default timeout of 5 lies inside the 1..60 range.
        this.timeout = 5;
    }

    /**
     * Returns false for non-numeric text instead of throwing; 0 and 61 parse but fail the range
     * check.
     */
    public static boolean isValidTimeoutString(String timeoutString) {
        try {
            return isValidTimeout(Integer.parseInt(timeoutString));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isValidTimeout(int timeout) {
        return timeout >= 1 && timeout <= 60;
    }

    public int getTimeout() {
        return this.timeout;
    }

    /**
     * Setting the current value does nothing, even before validation. A different out-of-range
     * value throws IllegalArgumentException.
     */
    public void setTimeout(int timeout) {
        if (this.timeout != timeout) {
            if (isValidTimeout(timeout)) {
                this.timeout = timeout;
                propagateModified();
                return;
            }
            throw new IllegalArgumentException();
        }
    }

    public static boolean isValidVersion(String version) {
        if (version == null) {
            return false;
        }
        for (int i = 0; i < VERSIONS.length; i++) {
            // The match is exact and case-sensitive, so a differently spaced form such as 1&2 is
            // rejected.
            if (VERSIONS[i].compareTo(version) == 0) {
                return true;
            }
        }
        return false;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String v) {
        if (!isValidVersion(v)) {
            throw new IllegalArgumentException();
        } else if (!this.version.equals(v)) {
            this.version = v;
            propagateModified();
        }
    }

    private String describeVersion() {
        if (this.version == null || this.version.compareTo(VERSIONS[0]) == 0) {
            return "no ssh version ";
        }
        return new StringBuffer().append("ssh version ").append(this.version).toString();
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof SshConfig) || this.timeout != ((SshConfig) o).timeout || this.version.compareTo(((SshConfig) o).getVersion()) != 0 || !super.equals(o)) {
            return false;
        }
        return true;
    }

    public void diffAgainst(ValidatorBase candidate, Vector changes) {
        // Throws when the candidate is null, is not an SshConfig, or when isNestedInParent is
        // true.
        if (candidate == null || !(candidate instanceof SshConfig) || isNestedInParent()) {
            throw new IllegalArgumentException();
        }
        SshConfig c = (SshConfig) candidate;
        compareStringsDefaultMsg(changes, String.valueOf(c.timeout), String.valueOf(this.timeout), "ssh timeout {0}");
        if (0 != this.version.compareTo(c.getVersion())) {
            FirewallUtils.addEntry(changes, describeVersion());
        }
        super.diffAgainst(candidate, changes);
    }
}
