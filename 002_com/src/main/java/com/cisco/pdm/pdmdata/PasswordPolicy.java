/*
 * Holds password policy settings, checks a candidate password against them, and emits the
 * configuration lines that turn a partner policy into this one. Numeric limits start at -1,
 * meaning unset; checkPassword skips unset minimums and falls back to 3 when the minimum length is
 * unset. maxLength, currentMaxLength and defaultMaxLength are static and shared by all instances,
 * and every constructor call resets them. The two-argument generateDelta runs the three-argument
 * one with a fresh stack and then appends that stack after the buffer's lines.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

public class PasswordPolicy extends ConfigObject {

    // --- fields for configuring password policy attributes and validation
    private int minLength;
    private int minChanges;
    private int lifetime;
    private int minLowercase;
    private int minUppercase;
    private int minSpecial;
    private int minNumeric;
    private int reuseInterval;
    private boolean authenticateEnable;
    private boolean usernameCheck;
    private boolean reuseEnabled;
    /**
     * Overwritten with the uname argument on each checkPassword call and read only by the username
     * check there.
     */
    private String username;

    public PasswordPolicy(ConfigObject partner) {
        super(partner);
        this.minLength = -1;
        this.minChanges = -1;
        this.lifetime = -1;
        this.minLowercase = -1;
        this.minUppercase = -1;
        this.minSpecial = -1;
        this.minNumeric = -1;
        this.reuseInterval = -1;
        this.usernameCheck = false;
        this.reuseEnabled = false;
        this.username = "";
        // Set to 127 when Firewall.compareVersion(9.6) is non-negative and to 32 otherwise; the
        // three statics then hold the same value.
        PasswordPolicy.maxLength = (Firewall.compareVersion((float) 9.6) >= 0) ? 127
                : 32;
        PasswordPolicy.currentMaxLength = PasswordPolicy.maxLength;

        PasswordPolicy.defaultMaxLength = PasswordPolicy.maxLength;
    }

    public boolean getAuthenticateEnabled() {
        return authenticateEnable;
    }

    public boolean isAuthenticateEnabled() {
        return authenticateEnable;
    }

    public void setAuthenticateEnable(boolean authenticateEnable) {
        this.authenticateEnable = authenticateEnable;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int min_length) {
        minLength = min_length;
    }

    public int getMinChanges() {
        return minChanges;
    }

    public void setMinChanges(int min_changes) {
        minChanges = min_changes;

    }

    public int getLifetime() {
        return lifetime;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public int getMinLowercase() {
        return minLowercase;
    }

    public void setMinLowercase(int min_lowercase) {
        minLowercase = min_lowercase;
    }

    public int getMinUppercase() {
        return minUppercase;
    }

    public void setMinUppercase(int min_uppercase) {
        minUppercase = min_uppercase;
    }

    public int getMinNumeric() {
        return minNumeric;
    }

    public void setMinNumeric(int min_numeric) {
        minNumeric = min_numeric;
    }

    public int getMinSpecial() {
        return minSpecial;
    }

    public void setMinSpecial(int min_special) {
        minSpecial = min_special;
    }

    public boolean isUsernameCheck() {
        return usernameCheck;
    }

    public void setUsernameCheck(boolean enabled) {
        usernameCheck = enabled;
    }

    public boolean isReuseEnabled() {
        return reuseEnabled;
    }

    public void setReuseEnabled(boolean enabled) {
        reuseEnabled = enabled;
    }

    // --- configured default values for password policy attributes
    public final static int DEFAULT_VALUE_3 = 3;
    public final static int DEFAULT_ZERO_1 = 0;
    public final static int DEFAULT_ZERO_2 = 0;
    public final static int DEFAULT_ZERO_4 = 0;
    public final static int MAX_UNSIGNED_16 = 0x0ffff;
    public final static int DEFAULT_SEVEN = 7;
    public final static int DEFAULT_TWO = 2;
    public final static int DEFAULT_ZERO_6 = 0;
    public final static int DEFAULT_ZERO_5 = 0;
    public final static int DEFAULT_ZERO_7 = 0;
    public final static int DEFAULT_ZERO_8 = 0;
    public final static int DEFAULT_ZERO_9 = 0;
    public static int defaultMaxLength;
    public static int currentMaxLength;

    public static int maxLength;

    // Returns 0 when the password is acceptable, otherwise one of the RESULT_ codes.
    public final int checkPassword(String password, String uname) {

        int lowercase_ctr = 0;
        int uppercase_ctr = 0;
        int numeric_ctr = 0;
        int special_ctr = 0;
        username = uname;

        // --- don't validate null and empty string – valid
        if ((password == null) || (password.length() == 0)) {
            return 0;
        }

        // A space or question mark anywhere in the password yields 1 before any length check runs.
        if ((password.indexOf(' ') >= 0) || (password.indexOf('?') >= 0)) {
            return 1;
        }

        // With minLength unset, "ab" yields 2; a password whose length equals maxLength passes the
        // next check.
        if (password.length() < ((minLength == -1) ? 3 : minLength)) {
            return 2;
        }

        if ((password.length() > maxLength)) {
            return 3;
        }

        // --- check the password content
        for (int i = 0; i < password.length(); i++) {
            // Each character is counted in exactly one class, and anything Character does not
            // report as lowercase, uppercase or digit counts as special.
            if (Character.isLowerCase(password.charAt(i))) {
                lowercase_ctr++;
            } else if (Character.isUpperCase(password.charAt(i))) {
                uppercase_ctr++;
            } else if (Character.isDigit(password.charAt(i))) {
                numeric_ctr++;
            } else {
                special_ctr++;
            }
        }

        // Only the first failing minimum is reported, checked in the order lowercase, uppercase,
        // numeric, special. For example, minUppercase 2 with "abC1" yields 5 even if other
        // minimums also fail.
        if (minLowercase != -1 && lowercase_ctr < minLowercase) {
            return 4;
        } else if (minUppercase != -1 && uppercase_ctr < minUppercase) {
            return 5;
        } else if (minNumeric != -1 && numeric_ctr < minNumeric) {
            return 7;
        } else if (minSpecial != -1 && special_ctr < minSpecial) {
            return 6;
        }

        // Requires a non-null uname while usernameCheck is on; the comparison ignores case, so
        // user "Admin" with password "admin" yields 8.
        if (usernameCheck && username.equalsIgnoreCase(password)) {
            return 8;
        }

        return 0;
    }

    static final public char[] specialChars = {'!', '@', '#', '$', '%', '^',
        '&', '*', '(', ')'};

    @Override
    public void generateDelta(ConfigObject partner,
            java.util.Vector<ConfigSetting> b) {
        java.util.Stack<ConfigSetting> s = new java.util.Stack<ConfigSetting>();
        this.generateDelta(partner, s, b);
        b.addAll(s);
    }

    @Override
    public void generateDelta(ConfigObject partner2,
            java.util.Stack<ConfigSetting> s,
            java.util.Vector<ConfigSetting> b) {
        // A non-null partner of another type is rejected with IllegalArgumentException.
        if ((partner2 != null) && !(partner2 instanceof PasswordPolicy)) {
            throw new IllegalArgumentException();
        }

        PasswordPolicy partner;
        if (partner2 == null) {
            // With no partner, compare against an unconfigured policy; the shared limits are kept.
            int savedMax = maxLength, savedCurrent = currentMaxLength, savedDefault = defaultMaxLength;
            partner = new PasswordPolicy(null);
            maxLength = savedMax;
            currentMaxLength = savedCurrent;
            defaultMaxLength = savedDefault;
        } else {
            partner = (PasswordPolicy) partner2;
        }

        // Each numeric setting that differs from the partner emits its command with this policy's
        // value, even -1 when it is unset here. Against an unconfigured partner, whose values are
        // all -1 and flags all false, only the settings that were changed produce lines.
        if (minLength != partner.minLength) {
            addLine(b, "password-policy minimum-length " + minLength);
        }
        if (minChanges != partner.minChanges) {
            addLine(b, "password-policy minimum-changes " + minChanges);
        }
        if (lifetime != partner.lifetime) {
            addLine(b, "password-policy lifetime " + lifetime);
        }
        if (minUppercase != partner.minUppercase) {
            addLine(b,
                    "password-policy minimum-uppercase " + minUppercase);
        }
        if (minLowercase != partner.minLowercase) {
            addLine(b,
                    "password-policy minimum-lowercase " + minLowercase);
        }
        if (minSpecial != partner.minSpecial) {
            addLine(b,
                    "password-policy minimum-special " + minSpecial);
        }
        if (minNumeric != partner.minNumeric) {
            addLine(b,
                    "password-policy minimum-numeric " + minNumeric);
        }
        // Each boolean setting emits the bare command when it is turned on and a "no "-prefixed
        // command when it is turned off.
        if (authenticateEnable != partner.authenticateEnable) {
            addLine(b, (authenticateEnable ? "" : "no ")
                    + "password-policy authenticate-enable");
        }
        if (usernameCheck != partner.usernameCheck) {
            addLine(b, (usernameCheck ? "" : "no ")
                    + "password-policy username-check");
        }
        // Turning reuse on emits this policy's interval, and turning it off emits the "no " form
        // with the partner's interval. If reuse stays on, a line is emitted only when the interval
        // changed; for example, partner on with 5 and this policy on with 10 emits the interval
        // 10.
        if (reuseEnabled != partner.reuseEnabled) {
            addLine(b, (reuseEnabled ? "" : "no ")
                    + " password-policy reuse-interval "
                    + (reuseEnabled ? reuseInterval : partner.reuseInterval));
        } else if (reuseEnabled && (partner.reuseInterval != reuseInterval)) {
            addLine(b, " password-policy reuse-interval "
                    + reuseInterval);
        }
    }

    public int getReuseInterval() {
        return reuseInterval;
    }

    public void setReuseInterval(int interval) {
        reuseInterval = interval;
    }

    /**
     * Deletion clears the whole password-policy configuration in one line rather than removing
     * settings one by one.
     */
    @Override
    public void generateDelete(java.util.Vector<ConfigSetting> b) {
        addLine(b, "clear config password-policy");
    }

    public static final int RESULT_INVALID_CHARS = 1;
    public static final int RESULT_TOO_SHORT = 2;
    public static final int RESULT_TOO_LONG = 3;
    public static final int RESULT_MIN_LOWERCASE = 4;
    public static final int RESULT_MIN_UPPERCASE = 5;
    public static final int RESULT_MIN_SPECIAL = 6;
    public static final int RESULT_MIN_NUMERIC = 7;
    public static final int RESULT_USERNAME = 8;
    public static final int RESULT_REUSED = 9;
}
