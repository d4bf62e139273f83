/*
 * Pairs a FirewallInterface with three flags and compares keys by the interface's name plus all
 * three flags, so two keys built from different interface objects with the same name and flag
 * values are equal.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;

class ProfileKey
{
    public FirewallInterface settings;
    boolean enabledFlag;
    boolean cacheFlag;
    boolean staticFlag;

    ProfileKey(FirewallInterface settings, boolean enabledFlag, boolean cacheFlag, boolean staticFlag)
    {
        this.settings = settings;
        this.enabledFlag = enabledFlag;
        this.cacheFlag = cacheFlag;
        this.staticFlag = staticFlag;
    }

    /**
     * Takes the flags from the interface's current state, so the key records the settings as they
     * were when it was built.
     */
    ProfileKey(FirewallInterface settings)
    {
        this.settings = settings;
        // enabledFlag = SMTPS, cacheFlag = IMAP4S, staticFlag = POP3S (EmailProxyEditor's mapping)
        enabledFlag = settings.isSmtpsEnabled();
        cacheFlag = settings.isImap4sEnabled();
        staticFlag = settings.isPop3sEnabled();
    }

    /**
     * Both keys need non-null settings, and this key's name must be non-null, or the comparison
     * throws.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof ProfileKey))
            return false;
        ProfileKey td = (ProfileKey) obj;
        return (settings.getNameIf().equals(td.settings.getNameIf()) && enabledFlag == td.enabledFlag && cacheFlag == td.cacheFlag && staticFlag == td.staticFlag);
    }
}
