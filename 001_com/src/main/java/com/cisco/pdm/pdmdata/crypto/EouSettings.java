/*
 * Holds the eou settings with their defaults and turns changes into eou command lines. Setters
 * mark the object modified only when a value changes. generateDelta compares this object with a
 * previous one, or with fresh defaults when none is given, and writes nothing unless this object
 * is modified and differs from it.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class EouSettings extends ConfigObject {

    private int retransmitTimeout;
    private int holdPeriod;
    private int maxRetry;
    private int port;
    private boolean enabled;
    private String clientlessUsername;
    private String clientlessPassword;
    /**
     * 0 selects the password command without a type number; generateDelta inserts any other value
     * into the command.
     */
    private int clientlessPasswordType = 0;

    /**
     * Limits and defaults for callers to check against; the setters below store any value they are
     * given.
     */
    public final static int MIN_RETRANSMIT = 1;
    public final static int MIN_HOLD_PERIOD = 60;
    public final static int DEFAULT_RETRANSMIT = 3;
    public final static int MAX_HOLD_PERIOD_MIN = 60;
    public final static int MAX_HOLD_PERIOD = 86400;
    public final static int DEFAULT_HOLD_PERIOD = 180;
    public final static int MIN_MAX_RETRY = 1;
    public final static int DEFAULT_MAX_RETRY = 3;
    public final static int MAX_RETRY = 3;
    public final static int MAX_USERNAME_LENGTH_LIMIT = 1024;
    public final static int MAX_PORT = 65535;
    public final static int DEFAULT_PORT = 21862;
    public final static int MIN_PORT = 1;
    public final static int MAX_USERNAME_LENGTH = 64;
    public final static String DEFAULT_USERNAME = "clientless";
    public final static int MIN_PASSWORD_LENGTH = 4;
    public final static int MAX_PASSWORD_LENGTH = 32;
    public final static String DEFAULT_PASSWORD = "clientless";
    public final static int ALLOW_NONE = 0;
    public final static int ALLOW_AUDIT = 1;
    public final static int ALLOW_CLIENTLESS = 2;
    /**
     * Indexed by ALLOW_NONE, ALLOW_AUDIT and ALLOW_CLIENTLESS; generateDelta looks up both the old
     * and the new allow mode here, so both must stay within 0 to 2.
     */
    public final static String[] ALLOW_MODES = { "none", "audit", "clientless" };

    private int allowMode = ALLOW_CLIENTLESS;

    public EouSettings() {
        retransmitTimeout = DEFAULT_RETRANSMIT;
        holdPeriod = DEFAULT_HOLD_PERIOD;
        maxRetry = DEFAULT_MAX_RETRY;

        port = DEFAULT_PORT;
        enabled = true;
        clientlessUsername = DEFAULT_USERNAME;
        clientlessPassword = DEFAULT_PASSWORD;
        allowMode = ALLOW_CLIENTLESS;
    }

    /**
     * Compares every field, including enabled and the password type, but not any inherited state.
     */
    public boolean equals(Object o) {
        if (o == null || !(o instanceof EouSettings)) {
            return false;
        }

        EouSettings settings = (EouSettings)o;
        return (retransmitTimeout == settings.retransmitTimeout &&
                holdPeriod == settings.holdPeriod &&
                maxRetry == settings.maxRetry &&
                port == settings.port &&
                enabled == settings.enabled &&
                clientlessUsername.equals(settings.clientlessUsername) &&
                clientlessPassword.equals(settings.clientlessPassword) &&
                clientlessPasswordType == settings.clientlessPasswordType &&
                allowMode == settings.allowMode);
    }

    /**
     * Leaves out enabled and the password type. It still agrees with equals, because equal objects
     * give equal sums, and overflow only wraps the sum.
     */
    public int hashCode() {
        return (retransmitTimeout + holdPeriod + maxRetry + port + allowMode + clientlessUsername.hashCode() +
                clientlessPassword.hashCode());

    }

    public void generateDelete(Vector<ConfigSetting> diffs) {
    }

    public void generateDelta(ConfigObject val, Vector<ConfigSetting> diffs) {
        if (val != null && !(val instanceof EouSettings)) {
            throw new IllegalArgumentException();
        }

        // With no previous object the comparison is against defaults, so only settings changed
        // from those defaults can produce lines.
        EouSettings old = val != null ? (EouSettings)val : new EouSettings();
        // An unmodified object yields no lines even when it differs from the previous one, because
        // the modified check runs before the equals check.
        if (!isModified()) {
            return;
        }
        if (equals(old)) {
            return;
        }

        addStringDeltaSimple(diffs, String.valueOf(old.getRetransmitTimeout()),
            String.valueOf(retransmitTimeout), "eou timeout retransmit {0}");

        addStringDeltaSimple(diffs, String.valueOf(old.getHoldPeriod()),
            String.valueOf(holdPeriod), "eou timeout hold-period {0}");

        addStringDeltaSimple(diffs, String.valueOf(old.getMaxRetry()),
            String.valueOf(maxRetry), "eou max-retry {0}");

        addStringDeltaSimple(diffs, String.valueOf(old.getPort()),
            String.valueOf(port), "eou port {0}");

        addStringDeltaSimple(diffs, ALLOW_MODES[old.getAllowMode()],
            ALLOW_MODES[getAllowMode()], "eou allow {0}");

        addStringDeltaSimple(diffs, old.getClientlessUsername(),
            clientlessUsername, "eou clientless username {0}");

        // Type 0 gives "eou clientless password {0}"; type 7, for example, gives "eou clientless
        // password 7 {0}".
        String cmd = clientlessPasswordType == 0 ? "eou clientless password {0}" : "eou clientless password " + clientlessPasswordType + " {0}";

        addStringDeltaSimple(diffs, old.getClientlessPassword(),
            clientlessPassword, cmd);
    }

    public int getRetransmitTimeout() {
        return retransmitTimeout;
    }

    public void setRetransmitTimeout(int timeout) {
        if (retransmitTimeout != timeout) {
            retransmitTimeout = timeout;
            setModified();
        }
    }

    public int getHoldPeriod() {
        return holdPeriod;
    }

    public void setHoldPeriod(int period) {
        if (holdPeriod != period) {
            holdPeriod = period;
            setModified();
        }
    }

    public int getAllowMode() {
        return allowMode;
    }

    public void setAllowMode(int allowMode) {
        if (this.allowMode != allowMode) {
            this.allowMode = allowMode;
            setModified();
        }
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int max) {
        if (maxRetry != max) {
            maxRetry = max;
            setModified();
        }
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        if (this.port != port) {
            this.port = port;
            setModified();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            setModified();
        }
    }

    public String getClientlessUsername() {
        return clientlessUsername;
    }

    /**
     * Null is rejected up front, so equals and hashCode can call methods on the username without a
     * null check; the password setter does the same.
     */
    public void setClientlessUsername(String username) {
        if (username == null) {
            throw new NullPointerException();
        }
        if (!username.equals(clientlessUsername)) {
            clientlessUsername = username;
            setModified();
        }
    }

    public String getClientlessPassword() {
        return clientlessPassword;
    }

    public void setClientlessPassword(String password) {
        if (password == null) {
            throw new NullPointerException();
        }
        if (!password.equals(clientlessPassword)) {
            clientlessPassword = password;
            setModified();
        }
    }

    public int getClientlessPasswordType() {
        return clientlessPasswordType;
    }

    public void setClientlessPasswordType(int type) {
        if (clientlessPasswordType != type) {
            clientlessPasswordType = type;
            setModified();
        }
    }

    /**
     * Accepts lengths 1 through 64 inclusive; the lower bound comes from MIN_PORT, which is 1.
     */
    public static boolean isValidUsernameLength(int length) {
        return length >= MIN_PORT && length <= MAX_USERNAME_LENGTH;
    }

    /**
     * Accepts lengths 4 through 32 inclusive.
     */
    public static boolean isValidPasswordLength(int length) {
        return length >= MIN_PASSWORD_LENGTH && length <= MAX_PASSWORD_LENGTH;
    }
}
