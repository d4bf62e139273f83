/*
 * Assembles the settings used under webvpn mode, namely a password, a server with port and cxsc
 * switches, a keyed list of MgmtAccessRule objects and two host names, as children of one
 * ModelList, keeping the index each child received. Before deletes or deltas are generated, the
 * mode command is forced to webvpn on this object, and on the old one for deltas, then pushed into
 * every child and every element of keyed child collections. The enabled flag is read by the nested
 * server to choose between per-switch commands and one legacy command, and lines starting with "no
 * " go to the delete stack while others go to the add list.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.FormattedString;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.ValidatedString;

import java.util.Stack;
import java.util.Vector;

public class MusConfig extends ModelList implements DeltaGenerator {

    public static final String MUS_KEYWORD = "mus";
    private static final String WEBVPN_MODE = "webvpn";
    public static final String MUS_DOMAIN = "mus.vendor.example";
    /**
     * Marks a command as a removal; the delta code sorts lines into the delete stack or add list
     * by this prefix.
     */
    public static final String NO_PREFIX = "no ";
    /**
     * Changing this does not mark anything modified; MusServer reads it directly to pick its delta
     * style.
     */
    private boolean enabled = false;
    private int serverIndex;
    private int ruleListIndex;
    private int passwordIndex;
    /**
     * Public so callers can pass these child indexes to getHost.
     */
    public int primaryHostIndex;
    public int secondaryHostIndex;

    public MusConfig() {
        ValidatedString primaryHost = new ValidatedString("mus host", 63);
        ValidatedString secondaryHost = new ValidatedString("mus host", 63);
        // A host must be at least two dot-separated labels of word characters and hyphens: "a.b"
        // matches, a single label "a" does not.
        primaryHost.setPattern("^[\\w-]+(\\.[\\w-]+)+$");
        secondaryHost.setPattern("^[\\w-]+(\\.[\\w-]+)+$");
        // Children are added in this order and the index each addChild call returns is kept; the
        // typed getters cast whatever sits at these indexes.
        passwordIndex = addChild(new MusPassword());
        serverIndex = addChild(new MusServer(this));
        ruleListIndex = addChild(new KeyedCollection<MgmtAccessRule>());
        primaryHostIndex = addChild(primaryHost);
        secondaryHostIndex = addChild(secondaryHost);
    }

    @Override
    public void setModeCommand(String command) {
        super.setModeCommand(command);
        for (int j = 0; j < childCount(); j++) {
            ConfigObject child = get(j);
            // Keyed collections do not receive the command themselves, only their current elements
            // do, so an element added later gets it on the next call.
            if (child instanceof KeyedCollection) {
                KeyedCollection kc = (KeyedCollection) child;
                for (ConfigObject nested : (KeyedCollection<ConfigObject>) kc) {
                    nested.setModeCommand(command);
                }
            } else {
                child.setModeCommand(command);
            }
        }
    }

    public MusServer getServer() {
        return (MusServer)get(serverIndex);
    }

    public FormattedString getPassword() {
        return (FormattedString)get(passwordIndex);
    }

    /**
     * num is a child index such as primaryHostIndex or secondaryHostIndex, not a host number;
     * values at or past childCount give null, and the index of a non-host child fails the cast.
     */
    public ValidatedString getHost(int num) {
        ValidatedString host = null;
        if (num < childCount()) {
            host = (ValidatedString) get(num);
        }
        return host;
    }

    public KeyedCollection<MgmtAccessRule> getRuleList() {
        return (KeyedCollection)get(ruleListIndex);
    }

    @Override
    public void generateDelete(Vector delta) {
        setModeCommand(WEBVPN_MODE);
        super.generateDelete(delta);
    }

    @Override
    public void generateDelta(ConfigObject old, Vector delta) {
        // old must be a MusConfig; its mode command is overwritten too so both sides carry the
        // same mode before the base comparison.
        setModeCommand(WEBVPN_MODE);
        ((MusConfig) old).setModeCommand(WEBVPN_MODE);
        super.generateDelta(old, delta);
    }

    @Override
    public void generateDelta(ConfigObject old, Stack delta1, Vector delta2) {
        setModeCommand(WEBVPN_MODE);
        ((MusConfig) old).setModeCommand(WEBVPN_MODE);
        super.generateDelta(old, delta1, delta2);
    }

    /**
     * Requires a firewall from getFirewall whose version compareVersion reports at or above 8.3f,
     * 0, 0.
     */
    public boolean supportsMusVersion() {
        return getFirewall().compareVersion(8.3f, 0, 0) >= 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The main switch is the inherited boolean value; port, cxsc and server flags are extra state
     * that equals compares and the diff methods turn into commands.
     */
    public static class MusServer extends BooleanSetting implements DeltaGenerator {

        public static final int DEFAULT_PORT = 11999;
        protected int port = DEFAULT_PORT;
        private boolean cxscEnabled = false;
        private boolean serverEnabled = false;
        private MusConfig musConfig;

        public MusServer(MusConfig musConfig) {
            super("mus server");
            this.musConfig = musConfig;
        }

        @Override
        public boolean equals(Object s) {
            if(!super.equals(s)) return false;
            MusServer mus = (MusServer)s;
            return this.port == mus.port
                    && this.cxscEnabled == mus.cxscEnabled
                    && this.serverEnabled == mus.serverEnabled;
        }

        /**
         * Hashes only inherited state, which stays consistent because equals requires super.equals
         * before comparing the extra fields.
         */
        @Override
        public int hashCode() {
            return super.hashCode();
        }

        public boolean isEnabled() {
            return getValue();
        }

        public void setEnabled(boolean val) {
            setValue(val);
        }

        public boolean isCxscEnabled() {
            return cxscEnabled;
        }

        public boolean isServerEnabled() {
            return serverEnabled;

        }

        public void setCxscEnabled(boolean cxscEnabled) {
            if (cxscEnabled != this.cxscEnabled) {
                this.cxscEnabled = cxscEnabled;
                setModified();
            }
        }

        public void setServerEnabled(boolean serverEnabled) {
            if (serverEnabled != this.serverEnabled) {
                this.serverEnabled = serverEnabled;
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

        /**
         * Returns null; the delta code below calls super.describe() directly whenever it needs the
         * inherited text.
         */
        @Override
        public String describe() {
            return null;
        }

        /**
         * Emits a line when the server flag toggles, or when it stays on and the port changes.
         * Turning off negates the old port: old on at 11999, new off gives "no " + description + "
         * enable port 11999"; a port change while off gives null.
         */
        public String diffPortCommand(MusServer oldLoc) {
            String portCmd = null;
            if (oldLoc.serverEnabled != serverEnabled || (serverEnabled && oldLoc.port != port)) {
                if (!serverEnabled) {
                    portCmd = NO_PREFIX + description + " enable port " + oldLoc.port;
                } else {
                    portCmd = description + " enable port " + port;
                }
            }
            return portCmd;
        }

        /**
         * Only a change of the cxsc flag yields a line, with the "no " prefix when the flag was
         * turned off.
         */
        public String diffCxscCommand(MusServer oldLoc) {
            String cxscCmd = null;
            if (oldLoc.cxscEnabled != cxscEnabled) {
                cxscCmd = description + " enable " + "cxsc";
                if (!cxscEnabled) {
                    cxscCmd = NO_PREFIX + cxscCmd;
                }
            }
            return cxscCmd;
        }

        /**
         * Ignores oldLoc: when the switch is on it writes the current port, otherwise it falls
         * back to the inherited description text.
         */
        public String diffLegacyCommand(MusServer oldLoc) {
            String legacyCmd = null;
            if (getValue()) {
                legacyCmd = description + " enable port " + port;
            } else {
                legacyCmd = super.describe();
            }
            return legacyCmd;
        }

        @Override
        public void generateDelete(Vector delta) {
            super.generateDelete(delta);
        }

        @Override
        public void generateDelta(ConfigObject old, Stack deleteDelta, Vector addDelta) {
            // Equal servers add nothing. With the parent enabled, an active server or cxsc flag
            // yields separate port and cxsc lines; both flags off yields the inherited text forced
            // into a "no " form; with the parent disabled the single legacy line is used.
            if (equals(old))
                return;
            MusServer musServerOld= (MusServer)old;
            if (musConfig.enabled) {
                if (serverEnabled || cxscEnabled) {
                    addCommand(diffPortCommand(musServerOld), deleteDelta, addDelta);
                    addCommand(diffCxscCommand(musServerOld), deleteDelta, addDelta);
                } else {
                    String cmd = super.describe();
                    if (!cmd.startsWith(NO_PREFIX)) {
                        cmd = NO_PREFIX + cmd;
                    }
                    addCommand(cmd, deleteDelta, addDelta);
                }
            } else {
                addCommand(diffLegacyCommand(musServerOld), deleteDelta, addDelta);
            }
        }

        // Removal commands go to the delete stack, all others to the add list.
        private void addCommand(String cmd, Stack deleteDelta, Vector addDelta) {
            // Null means the diff found nothing to write, so no line is added.
            if (cmd != null) {
                if (cmd.startsWith(NO_PREFIX)) addLine(deleteDelta, cmd);
                else addLine(addDelta, cmd);
            }
        }
    }

    /**
     * Password child built with the bounds 8 and 20 and a pattern of word characters plus . , : ;
     * / and hyphen.
     */
    private static class MusPassword extends FormattedString implements DeltaGenerator {

        MusPassword() {
            super("mus password", 8, 20);
            setPattern("^[\\w\\.,:;/-]+$");
        }

        /**
         * Deleting the configuration writes no password line at all.
         */
        @Override
        public void generateDelete(Vector vector) {
        }

        @Override
        public void generateDelta(ConfigObject configObject, Stack stack, Vector vector) {
            // Unchanged passwords add nothing; otherwise the described line is filed by its "no "
            // prefix, the same way the server sorts its commands.
            if (this.equals(configObject))
                return;
            String fst = describe();
            if (fst.startsWith("no ")) addLine(stack, fst);
            else addLine(vector, fst);
        }
    }
}
