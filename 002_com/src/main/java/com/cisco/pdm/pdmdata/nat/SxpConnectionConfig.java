/*
 * Holds one connection entry keyed by its peer address and turns it into CLI lines. The key is the
 * peer's string form in lower case, so keyEquals matches entries by peer alone, while equals also
 * compares source, password, mode and role. A delta writes the negated command first when an old
 * entry exists, and then writes the full connection command. A delete writes only the negated
 * command for the peer.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.RuleHolder;

import java.util.Stack;
import java.util.Vector;

/**
 * A CTS SXP connection, for example:
 * cts sxp connection peer 192.168.1.1 password default mode local speaker
 * cts sxp connection peer 172.16.1.2 source 172.16.1.4 password default mode local listener
 */
public final class SxpConnectionConfig extends RuleHolder
        implements DeltaGenerator {
    
    public static final String PASSWORD_DEFAULT = "default";
    public static final String PASSWORD_NONE = "none";
    public static final String MODE_LOCAL = "local";
    public static final String MODE_PEER = "peer";
    public static final String ROLE_SPEAKER = "speaker";
    public static final String ROLE_LISTENER = "listener";

    private IpAddress peer;
    private IpAddress source;

    private boolean passwordDefault;
    private boolean localMode;
    private boolean speaker;
    
    public SxpConnectionConfig(IpAddress peer, IpAddress source) {
        // The defaults are the default password, peer mode (localMode false) and the speaker role.
        this(peer, source, true, false, true);
    }

    public SxpConnectionConfig(IpAddress peer, IpAddress source,
            boolean passwordDefault, boolean localMode, boolean speaker) {
        this.peer = peer;
        this.source = source;
        this.passwordDefault = passwordDefault;
        this.localMode = localMode;
        this.speaker = speaker;
    }

    @Override
    public boolean equals(Object compare) {
        if (compare == this)
            return true;
        if (!(compare instanceof SxpConnectionConfig)) {
            return false;
        }
        SxpConnectionConfig other = (SxpConnectionConfig) compare;

        // Unlike keyEquals, every field takes part here. Two entries for the same peer that differ
        // only in role are keyEqual but not equal.
        return equalsNullable(peer, other.peer) && equalsNullable(source, other.source)
                && passwordDefault == other.passwordDefault
                && localMode == other.localMode
                && speaker == other.speaker;
    }

    @Override
    public boolean keyEquals(Object compare) {
        if (compare == this)
            return true;
        if (!(compare instanceof SxpConnectionConfig)) {
            return false;
        }
        SxpConnectionConfig other = (SxpConnectionConfig) compare;

        return equalsNullable(getObjectKey(), other.getObjectKey());
    }

    @Override
    public String getObjectKey() {
        // The peer must be non-null here, because its toString is called directly.
        return normalizeKey(peer.toString());
    }

    /**
     * Lower-casing the key makes key comparisons between entries ignore case.
     */
    public static String normalizeKey(String key) {
        return key.toLowerCase();
    }


    @Override
    public void updateReferences() {
    }
    
    public IpAddress getPeer() {
        return peer;
    }

    public void setPeer(IpAddress peer) {
        this.peer = peer;
    }

    public IpAddress getSource() {
        return source;
    }

    public void setSource(IpAddress source) {
        this.source = source;
    }

    public boolean isPasswordDefault() {
        return passwordDefault;
    }

    public void setPasswordDefault(boolean passwordDefault) {
        this.passwordDefault = passwordDefault;
    }

    public boolean isLocalMode() {
        return localMode;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public boolean isSpeaker() {
        return speaker;
    }

    public void setSpeaker(boolean speaker) {
        this.speaker = speaker;
    }

    private String noConnectionCommand() {
        StringBuilder builder = new StringBuilder();
        builder.append("no cts sxp connection peer ");
        builder.append(peer);
        return builder.toString();
    }

    private String connectionCommand() {
        StringBuilder builder = new StringBuilder();
        builder.append("cts sxp connection peer ");
        builder.append(peer);
        // The source clause is left out when source matches an empty string. Source must be
        // non-null, because matchesString is called on it.
        if (!source.matchesString(""))
            builder.append(" source " + source);
        builder.append(" password " + (passwordDefault?PASSWORD_DEFAULT:PASSWORD_NONE));
        builder.append(" mode " + (localMode?MODE_LOCAL:MODE_PEER));
        builder.append(speaker?" " + ROLE_SPEAKER:" " + ROLE_LISTENER);
        return builder.toString();
    }
    
    @Override
    public void generateDelete(Vector<CliCommand> cmds) {
        addLine(cmds, noConnectionCommand());
    }

    @Override
    public void generateDelta(AbstractDMObject other, Vector<CliCommand> cmds) {
        // The three-argument form receives a stack. Anything pushed onto it is appended after the
        // lines already written straight into cmds, which preserves that order.
        Stack stack = new Stack<CliCommand>();
        generateDelta(other, stack, cmds);
        cmds.addAll(stack);
    }

    @Override
    public void generateDelta(AbstractDMObject other, Stack<CliCommand> stack, Vector<CliCommand> errCmds) {
        SxpConnectionConfig oldItem = (SxpConnectionConfig) other;
        // A null other means the entry is new, so only the add line is written. Otherwise the old
        // connection is removed first, because the whole entry is issued again.
        if (oldItem != null) {
            addLine(errCmds, noConnectionCommand());
        }
        addLineDelta(errCmds, connectionCommand());
    }
}
