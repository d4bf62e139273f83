/*
 * Models one portal-access-rule line that either permits a matching user agent or denies it with a
 * code, and turns changes into webvpn commands. generateDelta adds the rule when there is no old
 * rule; when the old rule differs, it first deletes the old one by ordinal and then adds the full
 * new line.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class PortalAccessRule extends ConfigObject {
    private int ordinal = 0;
    private String userAgent = "";
    private boolean permit;
    private int denyCode = 0;

    public static final int MIN_RULE_NUMBER = 1;
    public static final int MAX_RULE_NUMBER = (1 << 16) - 1;
    public static final int MIN_DENY_CODE   = 200;
    public static final int MAX_DENY_CODE   = 599;
    public static final int DEFAULT_DENY_CODE = 403;
    public static final int MAX_USER_AGENT_LENGTH  = 128;

    public PortalAccessRule(final int ordinal, final String userAgent,
                            final boolean permit, final int denyCode) {
        // A negative ordinal is reported as NullPointerException, the same as a null user agent.
        if (ordinal < 0 || userAgent == null) {
            throw new NullPointerException();
        }
        this.ordinal = ordinal;
        this.userAgent = userAgent;
        this.permit = permit;
        // The deny code is stored only for deny rules; permit rules keep 0, so two permit rules
        // compare equal whatever code was passed in.
        if (!this.permit) this.denyCode = denyCode;
        setModeCommand("webvpn");
    }

    public boolean equals(final Object obj) {
        if (obj == null || !(obj instanceof PortalAccessRule)) {
            return false;
        }
        final PortalAccessRule rule = (PortalAccessRule)obj;

        return ordinal == rule.ordinal &&
               permit == rule.permit &&
               denyCode == rule.denyCode &&
               userAgent.equals(rule.userAgent);
    }

    public int hashCode() {
        throw new UnsupportedOperationException("TODO: Implement 'hashCode()'");
    }

    public String getObjectKey() {
        return "%d³" + String.valueOf(ordinal) + '²';
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isPermit() {
        return permit;
    }

    public int getDenyCode() {
        return denyCode;
    }

    private String ruleCommand() {
        // For example ordinal 3, deny, code 403 and agent abc give portal-access-rule 3 deny code
        // 403 user-agent match abc; the agent goes through quoteIfSpaced.
        return "portal-access-rule " + ordinal + (permit? " permit" : " deny code " + denyCode) +
               " user-agent match " + quoteIfSpaced(userAgent);
    }

    public void generateDelete(final Vector cmds) {
        addLine(cmds, "no portal-access-rule " + ordinal);
    }

    public void generateDelta(final ConfigObject old, final Vector cmds) {
        if (old != null && !(old instanceof PortalAccessRule)) {
            throw new IllegalArgumentException();
        }
        if (old == null) {
            appendLine(cmds, ruleCommand());
        } else if (!equals(old)) {
            old.generateDelete(cmds);
            appendLine(cmds, ruleCommand());
        }
    }
}
