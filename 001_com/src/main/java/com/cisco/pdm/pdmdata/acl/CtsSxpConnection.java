/*
 * Models one SXP connection to a peer address and writes it as cts sxp connection commands. Keyed
 * lookup uses the peer address alone, lower-cased. equals compares peer, source and all three
 * flags, so two connections to one peer with different modes are key-equal but not equal. A delta
 * writes a delete of this peer followed by the full connection line. The two-argument delta form
 * places any unsupported lines after the rest.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.Stack;
import java.util.Vector;

public final class CtsSxpConnection extends ValidatedModel implements DeltaGenerator {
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

    public CtsSxpConnection(IpAddress peer, IpAddress source) {
        // Defaults are the default password, peer mode and speaker role.
        this(peer, source, true, false, true);
    }

    public CtsSxpConnection(IpAddress peer, IpAddress source, boolean passwordDefault, boolean localMode, boolean speaker) {
        this.peer = peer;
        this.source = source;
        this.passwordDefault = passwordDefault;
        this.localMode = localMode;
        this.speaker = speaker;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof CtsSxpConnection)) return false;
        CtsSxpConnection other = (CtsSxpConnection) obj;
        return bothEqual(peer, other.peer) && bothEqual(source, other.source) && passwordDefault == other.passwordDefault
                && localMode == other.localMode && speaker == other.speaker;
    }

    @Override
    public boolean keyEquals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof CtsSxpConnection)) return false;
        return bothEqual(getObjectKey(), ((CtsSxpConnection) obj).getObjectKey());
    }

    @Override
    public String getObjectKey() {
        // Lower-casing means keys differing only in letter case match in keyEquals.
        return normalizeKey(peer.toString());
    }

    public static String normalizeKey(String key) {
        return key.toLowerCase();
    }

    @Override
    public void updateReferences() { }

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

    private String describeDelete() {
        StringBuilder s = new StringBuilder("no cts sxp connection peer ");
        s.append(peer);
        return s.toString();
    }

    /**
     * With the two-argument constructor and an empty source this gives cts sxp connection peer
     * <peer> password default mode peer speaker.
     */
    private String describeConnection() {
        StringBuilder s = new StringBuilder("cts sxp connection peer ");
        s.append(peer);
        // The source clause is left out when the source equals the empty string.
        if (!source.equalsString("")) s.append(" source " + source);
        s.append(" password " + (passwordDefault ? PASSWORD_DEFAULT : PASSWORD_NONE));
        s.append(" mode " + (localMode ? MODE_LOCAL : MODE_PEER));
        s.append(speaker ? " speaker" : " listener");
        return s.toString();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> v) {
        appendLine(v, describeDelete());
    }

    @Override
    public void generateDelta(ConfigObject newConnections, Vector<ConfigSetting> v) {
        Stack<ConfigSetting> notSupported = new Stack<>();
        generateDelta(newConnections, notSupported, v);
        // Unsupported lines end up after every regular line in v.
        v.addAll(notSupported);
    }

    @Override
    public void generateDelta(ConfigObject newConnection, Stack<ConfigSetting> notSupported, Vector<ConfigSetting> v) {
        // A non-null object first gets a delete of this peer; both the delete and the connection
        // line are built from this object's fields, not from the passed object's.
        if ((CtsSxpConnection) newConnection != null) appendLine(v, describeDelete());
        addLine(v, describeConnection());
    }
}
