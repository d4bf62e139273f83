/*
 * Contract between the updater's main class and its host: setters pass in a product key and
 * platform flags, init passes callbacks and a PasswordAuthentication, and two methods check for
 * and perform an upgrade.
 */
package com.cisco.upgrade.api;

import java.net.PasswordAuthentication;

/**
 * The updater's main class (loaded from the updater package) implements this.
 */
public interface UpdaterImpl
{
    public void setProductKey(String productKey);
    public void setKnownPlatform(boolean knownPlatform);
    public void setFeatureEnabled(boolean enabled);
    public void setLocalUpdate(boolean localUpdate);
    public void setXenAws(boolean xenAws);

    public void init(UpdaterCallbacks callbacks, PasswordAuthentication authentication);
    public boolean isUpgradeAvailable();
    public void performUpgrade();
}
