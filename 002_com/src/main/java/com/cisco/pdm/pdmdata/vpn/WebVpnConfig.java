/*
 * Holds the webvpn-mode settings as an ObjectList of five children: a mus password, a mus server
 * flag, a keyed collection of entries, and a primary and secondary host string, whose positions
 * are stored when the constructor adds them. Before every delete or delta, "webvpn" is set as the
 * mode command on this object and, for deltas, on the remote copy, and is pushed down to each
 * child. The superclass then walks the children. MusServer and MusPassword split their output so
 * that lines starting with "no " go to the negation stack and all other lines go to the command
 * vector.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.DisplayRegexValue;
import com.cisco.pdm.pdmdata.model.FlagAttribute;
import com.cisco.pdm.pdmdata.model.ObjectList;

import java.util.Stack;
import java.util.Vector;

/**
 * Web VPN configuration with mus server settings.
 */
public class WebVpnConfig extends ObjectList implements DeltaGenerator {

    public static final String MUS_KEYWORD = "mus";

    private static final String WEBVPN_KEYWORD = "webvpn";

    public static final String MUS_HOST_DEFAULT = "update-server.example";

    public static final String NO_PREFIX = "no ";

    private boolean musEnabled = false;

    /**
     * Child positions returned by add2; the getters read children through these, so they stay
     * valid only while children are never reordered.
     */
    private int musServerIndex;

    private int listIndex;

    private int musPasswordIndex;

    /**
     * Public so callers can pass it to getHost.
     */
    public int primaryHostIndex;

    public int secondaryHostIndex;

    public WebVpnConfig() {
        ValidatedString ph;
        ValidatedString sh;

        ph = new ValidatedString("mus host", 63);

        sh = new ValidatedString("mus host", 63);

        // host names of the form x.x.x where x can only be word characters
        // (0-9, A-Z, a-z, _) and -
        ph.setPattern("^[\\w-]+(\\.[\\w-]+)+$");
        sh.setPattern("^[\\w-]+(\\.[\\w-]+)+$");

        // The stored indices follow this add order: password, server, collection, primary host,
        // secondary host.
        musPasswordIndex = add2(new MusPassword());
        musServerIndex = add2(new MusServer(this));
        listIndex = add2(new KeyedCollection<ConfigObject>());
        primaryHostIndex = add2(ph);
        secondaryHostIndex = add2(sh);
    }

    // Overloading inherited method to propagate mode command to all
    // children.
    public void setModeCommand(String cmd) {
        super.setModeCommand(cmd);
        // A KeyedCollection child gets no mode command itself; each of its elements gets cmd
        // instead.
        for (int i = 0; i < size2(); i++) {
            ConfigObject o = get(i);
            if (o instanceof KeyedCollection) {
                // The raw cast lets the loop iterate the elements as ConfigObject.
                for (ConfigObject element : (KeyedCollection<ConfigObject>) (KeyedCollection) o) {
                    element.setModeCommand(cmd);
                }
            } else {
                o.setModeCommand(cmd);
            }
        }
    }

    public MusServer getMusServer() {
        return (MusServer) get(musServerIndex);
    }

    public DisplayRegexValue getMusPassword() {
        return (DisplayRegexValue) get(musPasswordIndex);
    }

    public ValidatedString getHost(int index) {
        // An index at or past size2() yields null. Any index below it is cast to ValidatedString,
        // so it must be one of the two host indices.
        ValidatedString host = null;
        if (index < size2()) {
            host = (ValidatedString) get(index);
        }
        return host;
    }

    public KeyedCollection<MgmtAccessRule> getMusEntries() {
        return (KeyedCollection<MgmtAccessRule>) get(listIndex);
    }

    public void generateDelete(Vector cmds) {
        setModeCommand(WEBVPN_KEYWORD);
        super.generateDelete(cmds);
    }

    public void generateDelta(ConfigObject remoteDmo, Vector cmds) {
        setModeCommand(WEBVPN_KEYWORD);
        ((WebVpnConfig) remoteDmo).setModeCommand(WEBVPN_KEYWORD);
        super.generateDelta(remoteDmo, cmds);
    }

    public void generateDelta(ConfigObject remoteDmo, Stack negationCmds, Vector cmds) {
        setModeCommand(WEBVPN_KEYWORD);
        ((WebVpnConfig) remoteDmo).setModeCommand(WEBVPN_KEYWORD);
        super.generateDelta(remoteDmo, negationCmds, cmds);
    }

    public boolean isMusSupported() {
        return getFirewall().compareVersion(8.3f, 0, 0) >= 0;
    }

    public boolean isMusEnabled() {
        return musEnabled;
    }

    public void setMusEnabled(boolean musEnabled) {
        // Unlike the MusServer setters, this does not call setModified. It only changes which
        // branch MusServer.generateDelta takes.
        this.musEnabled = musEnabled;
    }

    public static class MusServer extends FlagAttribute implements DeltaGenerator {

        public static final int DEFAULT_PORT = 11999;

        protected int port = DEFAULT_PORT;

        private boolean cxscEnabled = false;

        private boolean portEnabled = false;

        private WebVpnConfig owner;

        public MusServer(WebVpnConfig owner) {
            // The "mus server" text is passed to the superclass and read back below as description
            // when commands are built.
            super(WebVpnConfig.MUS_KEYWORD + " " + "server");
            this.owner = owner;
        }

        public boolean equals(Object rightSide) {
            if (!super.equals(rightSide)) return false;
            MusServer musServer = (MusServer) rightSide;
            // super.equals runs first, so the cast is reached only after it has accepted
            // rightSide.
            return (this.port == musServer.port && this.cxscEnabled == musServer.cxscEnabled && this.portEnabled == musServer.portEnabled);
        }

        public int hashCode() {
            return super.hashCode();
        }

        public boolean isEnabled() {
            return getValue().booleanValue();
        }

        public void setEnabled(boolean b) {
            setValue(b);
        }

        public boolean isCxscEnabled() {
            return cxscEnabled;
        }

        public boolean isPortEnabled() {
            return portEnabled;
        }

        public void setCxscEnabled(boolean cxscEnabled) {
            if (cxscEnabled != this.cxscEnabled) {
                this.cxscEnabled = cxscEnabled;
                setModified();
            }
        }

        public void setPortEnabled(boolean portEnabled) {
            if (portEnabled != this.portEnabled) {
                this.portEnabled = portEnabled;
                setModified();
            }
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            if (port != this.port) {
                this.port = port;
                setModified();
            }
        }

        public String describe() {
            return null;
        }

        public String portCommand(MusServer remote) {
            String command = null;
            // A port change counts only while the port is enabled here. With both sides disabled,
            // differing ports give null.
            if (remote.portEnabled != this.portEnabled || (this.portEnabled && remote.port != this.port)) {
                if (!this.portEnabled) {
                    // Disabling negates the remote's port. For example, remote enabled on 12000
                    // and this disabled gives "no <description> enable port 12000".
                    command = NO_PREFIX + this.description + " enable port " + remote.port;
                } else {
                    command = this.description + " enable port " + this.port;
                }
            }
            return command;
        }

        public String cxscCommand(MusServer remote) {
            String command = null;
            // The command is emitted only when the two cxsc flags differ. Its prefix follows the
            // local flag.
            if (remote.cxscEnabled != this.cxscEnabled) {
                command = this.description + " enable " + "cxsc";
                if (!this.cxscEnabled) {
                    command = NO_PREFIX + command;
                }
            }
            return command;
        }

        public String enableCommand(MusServer remote) {
            String command = null;
            // When the flag value is true, the enable line carries the local port, 11999 unless
            // setPort changed it. Otherwise the superclass describe() text is used.
            if (getValue().booleanValue()) {
                command = this.description + " enable port " + this.port;
            } else {
                command = super.describe();
            }
            return command;
        }

        public void generateDelete(Vector cmds) {
            super.generateDelete(cmds);
        }

        public void generateDelta(ConfigObject remoteDmo, Stack negationCmds, Vector cmds) {
            // Equal objects produce no lines at all.
            if (equals(remoteDmo)) {
                return;
            }
            MusServer remote = (MusServer) remoteDmo;
            if (owner.isMusEnabled()) {
                // With mus enabled, the port and cxsc deltas are sent separately, and either one
                // may be null and skipped.
                if (this.portEnabled || this.cxscEnabled) {
                    dispatchCommand(portCommand(remote), negationCmds, cmds);
                    dispatchCommand(cxscCommand(remote), negationCmds, cmds);
                } else {
                    // With both options off, the superclass text is forced into a negation so it
                    // lands on the negation stack.
                    String command = super.describe();
                    if (!command.startsWith(NO_PREFIX)) {
                        command = NO_PREFIX + command;
                    }
                    dispatchCommand(command, negationCmds, cmds);
                }
            } else {
                // With mus disabled on the owner, only the enable line is considered.
                dispatchCommand(enableCommand(remote), negationCmds, cmds);
            }
        }

        private void dispatchCommand(String command, Stack negationCmds, Vector cmds) {
            // Null means no change, so nothing is added.
            if (command == null) return;
            if (command.startsWith(NO_PREFIX)) {
                addLine(negationCmds, command);
            } else {
                addLine(cmds, command);
            }
        }
    }

    /**
     * MusPassword Represents the password used for authenticating to the mus
     * server.
     */
    private static class MusPassword extends DisplayRegexValue implements DeltaGenerator {
        MusPassword() {
            // The pattern set next allows word characters plus . , : ; / and -.
            super(MUS_KEYWORD + " " + "password", 8, 20);
            setPattern("^[\\w\\.,:;/-]+$");
        }

        // No delete command is generated for the password
        public void generateDelete(Vector cmds) {
        }

        public void generateDelta(ConfigObject remoteDmo, Stack negationCmds, Vector cmds) {
            // Equal passwords generate nothing. Otherwise the local describe() text is routed by
            // its prefix, like MusServer.dispatchCommand.
            if (equals(remoteDmo)) {
                return;
            }
            // Use stock method of display val in "this" to generate command;
            // a command starting with "no " goes to the negation commands.
            String s = describe();
            if (s.startsWith(NO_PREFIX)) {
                addLine(negationCmds, s);
            } else {
                addLine(cmds, s);
            }
        }
    }
}
